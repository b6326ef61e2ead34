package tw.com.lanrizo.view

import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.presenter.MainTabPresenter

/**
 * The offer list tab of role "2" as its presenter sees it: the presenter it shares with the main
 * tab, and the list it fills (first page, next pages, or empty again).
 */
interface OfferListView : BaseView {
    var presenter: MainTabPresenter
    fun bindPresenter()
    fun resetList()
    fun setOfferItems(items: ArrayList<Slot2>)
    fun appendOfferItems(items: ArrayList<Slot2>)
}
