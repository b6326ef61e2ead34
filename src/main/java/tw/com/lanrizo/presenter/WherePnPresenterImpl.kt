/*
 * Presenter pairing a view with an ItemCountReporter model created in init. insertPn and queryPn
 * each forward their Bundle filter to one reporter method and hand its String result to the
 * callback.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.itemcount.ItemCountReporter
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewBusinessWherePn

open class WherePnPresenterImpl(value: BaseView) : MainTabPresenter {

    open lateinit var view: BaseView
    /**
     * Both Pn methods cast this to ItemCountReporter, so setting another ProfileListContract makes
     * them throw.
     */
    open lateinit var model: ProfileListContract

    init {
        view = value
        model = ItemCountReporter()
    }

    override fun onResume() {
    }

    override fun onPause() {
    }

    open fun insertPn(where: Bundle, f: (String) -> Unit) {
        (model as ItemCountReporter).reportStudioItemsCount(where) { f(it) }
    }

    /**
     * The data argument is ignored; the view refreshes even when it is null.
     */
    override fun onLoadData(data: Bundle?) {
        (view as ViewBusinessWherePn).refreshView()
    }

    open fun queryPn(where: Bundle, f: (String) -> Unit) {
        (model as ItemCountReporter).reportServiceItemsCount(where) { f(it) }
    }
}
