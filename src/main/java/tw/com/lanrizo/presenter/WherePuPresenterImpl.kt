/*
 * Presenter pairing a view with an ItemCountLoader model created in init. insertPu and queryPu
 * each pass their Bundle filter to one loader fetch and forward its String result to the callback.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.itemcount.ItemCountLoader
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewBusinessWherePu

open class WherePuPresenterImpl(value: BaseView) : MainTabPresenter {

    open lateinit var view: BaseView
    /**
     * Both Pu methods cast this to ItemCountLoader, so a different ProfileListContract here makes
     * them throw.
     */
    open lateinit var model: ProfileListContract

    init {
        view = value
        model = ItemCountLoader()
    }

    override fun onResume() {
    }

    override fun onPause() {
    }

    open fun insertPu(where: Bundle, f: (String) -> Unit) {
        (model as ItemCountLoader).fetchStudioItemCount(where) { f(it) }
    }

    /**
     * The bundle is not read; the view is told to refresh for any input, null included.
     */
    override fun onCreate(data: Bundle?) {
        (view as ViewBusinessWherePu).refreshView()
    }

    open fun queryPu(where: Bundle, f: (String) -> Unit) {
        (model as ItemCountLoader).fetchServiceItemCount(where) { f(it) }
    }
}
