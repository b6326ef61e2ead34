/*
 * Presenter that keeps the given view and creates its own MsgRepositoryImpl at construction; the
 * restore, resume and pause hooks do nothing.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import tw.com.lanrizo.itemcount.MsgRepositoryImpl
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.view.BaseView

open class MsgPresenter(value: BaseView) : MainTabPresenter {

    open lateinit var view: BaseView
    open lateinit var repository: ProfileListContract

    init {
        // Both fields are assigned here, so they are set before any other member can read them.
        view = value
        repository = MsgRepositoryImpl()
    }

    override fun onRestoreState(bundle: Bundle?) {}
    override fun onResume() {}
    override fun onPause() {}
}
