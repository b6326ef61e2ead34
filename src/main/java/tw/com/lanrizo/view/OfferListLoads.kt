package tw.com.lanrizo.view

import org.json.JSONObject
import tw.com.lanrizo.fragment.PublicFragment
import tw.com.lanrizo.itemcount.OfferItemRepository
import tw.com.lanrizo.model.ItemOfferList
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.presenter.HomeListPresenter
import tw.com.lanrizo.presenter.MainTabPresenter

/*
 * The offer list tab's loads, on the presenter the tab shares with the main tab: the member's own
 * offers ("member","offer_items"), 30 to a page from the tab's pageCursor ("first" for the first
 * page; the answer's npk next, "" once the last page is in), and an offer's removal
 * ("member","del_offer_info").
 */

// The main tab's presenter, which its tabs share
internal val ViewMainTabActivity.mainTabPresenter: MainTabPresenter get() = presenter

// The offer tab this presenter serves: its own view, or the tab inside the main tab's screen.
private fun HomeListPresenter.offerTab(): ViewOfferListFragment? {
    (view as? ViewOfferListFragment)?.let { return it }
    return PublicFragment.getHostActivity().supportFragmentManager.fragments
        .filterIsInstance<ViewOfferListFragment>().firstOrNull()
}

// One page's offers, in the server's sort_id order
private fun parseOffers(json: JSONObject): ArrayList<Slot2> {
    val rows = ArrayList<Slot2>()
    val data = JSONObject(json.optString("data"))
    val item = data.optString("item")
    if (item == "" || item == "null") return rows
    val items = JSONObject(item)
    for (key in items.keys()) {
        val one = JSONObject(items.optString(key))
        val row = ItemOfferList()
        row.sortId = one.optInt("sort_id")
        row.id = one.optString("o_id")
        row.title = one.optString("title")
        row.description = one.optString("descri")
        row.cTime = one.optString("time_show")
        row.startTime = one.optString("start_time_show")
        row.endTime = one.optString("end_time_show")
        rows.add(row)
    }
    rows.sortBy { it.index }
    return rows
}

// Loads the tab's page at its pageCursor; the first page replaces the list, later ones add to it
private fun HomeListPresenter.loadOfferPage(first: Boolean, f: () -> Unit) {
    val tab = offerTab() ?: return f()
    OfferItemRepository().loadOfferItems(tab.pageCursor) { json ->
        if (json.optBoolean("dataBottom")) {
            f()
            return@loadOfferItems
        }
        if (json.optBoolean("notData")) {
            if (first) tab.resetList()
            f()
            return@loadOfferItems
        }
        tab.pageCursor = JSONObject(json.optString("data")).optString("npk")
        val rows = parseOffers(json)
        if (first) tab.setOfferItems(rows) else tab.appendOfferItems(rows)
        f()
    }
}

/** The offer tab's first page; f runs once it is shown. */
fun HomeListPresenter.loadItems(f: () -> Unit) = loadOfferPage(true, f)

/** The offer tab's next page, while there is one; f runs once it is in. */
fun HomeListPresenter.loadMoreOffers(f: () -> Unit) = loadOfferPage(false, f)

/** Takes the offer off the list on the server; f runs once the server has done it. */
fun HomeListPresenter.loadTopicList(offerId: String, f: () -> Unit) {
    OfferItemRepository().deleteOfferInfo(offerId) { json ->
        if (!json.optBoolean("notData")) f()
    }
}
