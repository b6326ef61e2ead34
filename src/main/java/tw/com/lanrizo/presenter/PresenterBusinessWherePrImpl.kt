/*
 * Presenter joining a view, which must be a ViewBusinessWherePr, with an ItemCountQuery model
 * built at construction. Each of the four Pr methods forwards its Bundle filter to one
 * ItemCountQuery fetch and passes the resulting String to the caller's callback. onLoadData only
 * asks the view to refresh, and onResume and onPause do nothing.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.itemcount.ItemCountQuery
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewBusinessWherePr

open class PresenterBusinessWherePrImpl(value: BaseView) : MainTabPresenter {

    open lateinit var view: BaseView
    /**
     * Every Pr method casts this to ItemCountQuery, so assigning any other ProfileListContract
     * makes them throw ClassCastException.
     */
    open lateinit var model: ProfileListContract

    init {
        view = value
        model = ItemCountQuery()
    }

    override fun onResume() {
    }

    override fun onPause() {
    }

    open fun insertPr(where: Bundle, f: (String) -> Unit) {
        (model as ItemCountQuery).fetchStudioCount(where) { f(it) }
    }

    override fun onLoadData(data: Bundle?) {
        (view as ViewBusinessWherePr).refreshView()
    }

    open fun deletePr(where: Bundle, f: (String) -> Unit) {
        (model as ItemCountQuery).fetchServiceCount(where) { f(it) }
    }

    open fun queryPr(where: Bundle, f: (String) -> Unit) {
        (model as ItemCountQuery).fetchBusinessCount(where) { f(it) }
    }

    open fun updatePr(where: Bundle, f: (String) -> Unit) {
        (model as ItemCountQuery).fetchVideoCount(where) { f(it) }
    }
}
