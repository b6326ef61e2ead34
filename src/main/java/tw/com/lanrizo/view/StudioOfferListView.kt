package tw.com.lanrizo.view

import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.presenter.MainTabPresenter

/**
 * A studio's offer list as its presenter sees it: the presenter it holds, its layout, and the
 * list it fills (first page, next pages, or empty).
 */
interface StudioOfferListView : BaseView {
    var presenter: MainTabPresenter
    fun setContentLayout()
    fun showEmptyState()
    fun showItems(items: ArrayList<Slot2>)
    fun appendItems(items: ArrayList<Slot2>)
}
