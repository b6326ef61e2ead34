/*
 * Ends the Facebook login flow. onCreate refreshes the view and immediately calls its onTimeout,
 * so the presenter itself waits on nothing.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import tw.com.lanrizo.itemcount.BlankRepository
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewTimerCallback

class FbLoginEndPresenter(value: BaseView): MainTabPresenter {
    lateinit var view: BaseView
    lateinit var model: ProfileListContract
    init {
        this.view = value
        this.model = BlankRepository()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        (view as ViewTimerCallback).refreshView()
        (view as ViewTimerCallback).onTimeout()
    }

    override fun onPause() {
    }

    override fun onDestroy() {
    }

}
