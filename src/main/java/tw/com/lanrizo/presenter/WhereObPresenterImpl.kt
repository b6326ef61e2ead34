/*
 * Presenter that holds a view and an ItemCounterProviderImpl model but uses only the view.
 * onCreate casts the view to ViewBusinessWhereOb and asks it to refresh, and the other callbacks
 * do nothing.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.itemcount.ItemCounterProviderImpl
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewBusinessWhereOb

open class WhereObPresenterImpl(value: BaseView) : MainTabPresenter {

    open lateinit var view: BaseView
    open lateinit var model: ProfileListContract

    init {
        view = value
        model = ItemCounterProviderImpl()
    }

    override fun onResume() {
    }

    override fun onPause() {
    }

    override fun onCreate(data: Bundle?) {
        (view as ViewBusinessWhereOb).refreshView()
    }
}
