/*
 * Takes one page of business search results, delivered as a status Bundle plus a list of slots,
 * and applies it to the studio list adapter held in the search state. The Bundle's dataStatus
 * picks one of three paths: end of list, no results, or a loaded page that is appended with
 * row-insert notifications. On the loaded path, paging keys and counts from the Bundle are copied
 * onto the SearchState2 entry at the given position of the outer adapter. The list's loading flag
 * is then cleared. The private extensions at the bottom map the handler's names onto the adapter's
 * row count, its change and insert notifications, and the footer row's flags.
 */
package tw.com.lanrizo.adapter

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import kotlin.jvm.functions.Function5
import tw.com.lanrizo.R
import tw.com.lanrizo.model.Banner
import tw.com.lanrizo.model.MoreInfo
import tw.com.lanrizo.model.SearchState2
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.model.StudioItem2
import tw.com.lanrizo.model.TimedPromo
import tw.com.lanrizo.scrollview.NoConflictRecyclerView
import tw.com.lanrizo.adapter.BusinessStudioListAdapter as StudioListAdapter

/**
 * Built for each request from the screen's view, the outer list adapter, the search state (whose
 * headerAdapter must be a BusinessStudioListAdapter or every cast fails), that search state's
 * index in the outer adapter's items, whether to scroll to the new rows, and a callback run after
 * every response.
 */
internal class BusinessListResponseHandler(
    private val view: View,
    private val adapter: BusinessAllListAdapter,
    private val searchState: SearchState2,
    private val position: Int,
    private val scrollOnLoad: Boolean,
    private val callback: () -> Unit
) : Function5<Bundle, ArrayList<Slot2>, TimedPromo, Banner, MoreInfo, Unit> {
    /**
     * The timed-promo and banner arguments are never read; only the Bundle, the slot list and
     * moreInfo shape the result.
     */
    override fun invoke(
        info: Bundle, data: ArrayList<Slot2>, timelimitData: TimedPromo, corporationStudioData: Banner, moreInfo: MoreInfo
    ) {
        // A Bundle without dataStatus changes nothing and leaves isLoading as it was; only the
        // callback runs.
        if (info.containsKey("dataStatus")) {
            // dataBottom marks the last row (index itemCount - 1, the footer) as no longer loading
            // and as the end, then redraws just that row; a status other than the three named here
            // changes no rows but still clears isLoading below.
            when (info.get("dataStatus")) {
                "dataBottom" -> {
                    ((searchState.headerAdapter as StudioListAdapter).items[(searchState.headerAdapter as StudioListAdapter).selectedPosition - 1] as StudioItem2).checked =
                        false
                    ((searchState.headerAdapter as StudioListAdapter).items[(searchState.headerAdapter as StudioListAdapter).selectedPosition - 1] as StudioItem2).highlighted =
                        true
                    (searchState.headerAdapter as StudioListAdapter).selectPosition((searchState.headerAdapter as StudioListAdapter).selectedPosition - 1)
                }

                "notData" -> {
                    (searchState.headerAdapter as StudioListAdapter).moreInfo = moreInfo
                    (searchState.headerAdapter as StudioListAdapter).buildList(data)
                    ((searchState.headerAdapter as StudioListAdapter).items[0] as StudioItem2).isHeaderVisible =
                        false
                    ((searchState.headerAdapter as StudioListAdapter).items[0] as StudioItem2).message =
                        "很可惜！沒有找到適合的店家"
                    // This guards against an empty list, where itemCount - 1 would be -1; when
                    // rows are present, the footer's loading and end flags are both cleared.
                    if ((searchState.headerAdapter as StudioListAdapter).selectedPosition - 1 >= 0) {
                        ((searchState.headerAdapter as StudioListAdapter).items[(searchState.headerAdapter as StudioListAdapter).selectedPosition - 1] as StudioItem2).checked =
                            false
                    }
                    if ((searchState.headerAdapter as StudioListAdapter).selectedPosition - 1 >= 0) {
                        ((searchState.headerAdapter as StudioListAdapter).items[(searchState.headerAdapter as StudioListAdapter).selectedPosition - 1] as StudioItem2).highlighted =
                            false
                    }
                    // The adapter is attached to the recycler view here; the list is then shown,
                    // with the loading view hidden and the no-data panel made visible.
                    view.findViewById<NoConflictRecyclerView>(R.id.rv_business_all_list).adapter =
                        searchState.headerAdapter as StudioListAdapter
                    view.findViewById<NoConflictRecyclerView>(R.id.rv_business_all_list).visibility =
                        View.VISIBLE
                    view.findViewById<View>(R.id.il_loading).visibility =
                        View.GONE
                    view.findViewById<LinearLayout>(R.id.ll_no_data).visibility =
                        View.VISIBLE
                }

                "ok" -> {
                    // This holds the row count before this page is added, and it becomes the base
                    // of the scroll target below.
                    val total = (searchState.headerAdapter as StudioListAdapter).selectedPosition
                    (searchState.headerAdapter as StudioListAdapter).moreInfo = moreInfo
                    (searchState.headerAdapter as StudioListAdapter).isTopPadded = false
                    // This counter is one-based, so the slot at 1 gets true for the first flag and
                    // the slot at data.size gets true for the last. With three slots the flags run
                    // (true,false), (false,false), (false,true); a single slot gets both true.
                    var was = 1
                    for (item in data) {
                        (searchState.headerAdapter as StudioListAdapter).addItemWithTips(
                            item,
                            was == 1,
                            was == data.size
                        )
                        was++
                    }
                    // The header count shows when any filter differs from its default: w_tl or
                    // w_pr is not all, w_tc is neither empty nor 0, kwds is non-empty, is_vc or
                    // is_wc equals 1, or any of the w_*_arr Bundles is non-empty, with w_bs_arr
                    // also required to lack an all key. Because && binds before ||, is_sc counts
                    // only together with that same w_bs_arr condition.
                    if (searchState.filters.containsKey("w_tl") && searchState.filters["w_tl"]!! != "all" ||
                        searchState.filters.containsKey("w_tc") && searchState.filters["w_tc"]!! != "" && searchState.filters["w_tc"]!! != "0" ||
                        searchState.filters.containsKey("w_pr") && searchState.filters["w_pr"]!! != "all" ||
                        searchState.filters.containsKey("kwds") && searchState.filters["kwds"]!! != "" ||
                        searchState.filters.containsKey("w_bs_arr") && searchState.filters["w_bs_arr"] != null && !(searchState.filters["w_bs_arr"] as Bundle).isEmpty() && !(searchState.filters["w_bs_arr"] as Bundle).containsKey("all") ||
                        searchState.filters.containsKey("is_vc") && searchState.filters["is_vc"]!!.toString().toInt() == 1 ||
                        searchState.filters.containsKey("is_wc") && searchState.filters["is_wc"]!!.toString().toInt() == 1 ||
                        searchState.filters.containsKey("is_sc") && searchState.filters["is_sc"]!!.toString().toInt() == 1 &&
                        searchState.filters["w_bs_arr"] != null && !(searchState.filters["w_bs_arr"] as Bundle).isEmpty() &&
                        !(searchState.filters["w_bs_arr"] as Bundle).containsKey("all") ||
                        searchState.filters.containsKey("w_dv_arr") && searchState.filters["w_dv_arr"] != null && !(searchState.filters["w_dv_arr"] as Bundle)
                            .isEmpty() ||
                        searchState.filters.containsKey("w_cp_arr") && searchState.filters["w_cp_arr"] != null && !(searchState.filters["w_cp_arr"] as Bundle)
                            .isEmpty() ||
                        searchState.filters.containsKey("w_st_arr") && searchState.filters["w_st_arr"] != null && !(searchState.filters["w_st_arr"] as Bundle)
                            .isEmpty() ||
                        searchState.filters.containsKey("w_pu_arr") && searchState.filters["w_pu_arr"] != null && !(searchState.filters["w_pu_arr"] as Bundle)
                            .isEmpty() ||
                        searchState.filters.containsKey("w_pn_arr") && searchState.filters["w_pn_arr"] != null && !(searchState.filters["w_pn_arr"] as Bundle)
                            .isEmpty()
                    ) {
                        ((searchState.headerAdapter as StudioListAdapter).items[0] as StudioItem2).isHeaderVisible =
                            true
                        ((searchState.headerAdapter as StudioListAdapter).items[0] as StudioItem2).message =
                            "你的篩選結果有" + info.get("total_count") + "位店家"
                    } else {
                        ((searchState.headerAdapter as StudioListAdapter).items[0] as StudioItem2).isHeaderVisible =
                            false
                        ((searchState.headerAdapter as StudioListAdapter).items[0] as StudioItem2).message =
                            ""
                    }
                    // An empty npk means there is no next page, so the footer is marked as the end
                    // of the list.
                    if (info.containsKey("npk") && info.getString("npk").isNullOrEmpty()) {
                        ((searchState.headerAdapter as StudioListAdapter).items[(searchState.headerAdapter as StudioListAdapter).selectedPosition - 1] as StudioItem2).checked =
                            false
                        ((searchState.headerAdapter as StudioListAdapter).items[(searchState.headerAdapter as StudioListAdapter).selectedPosition - 1] as StudioItem2).highlighted =
                            true
                    }
                    (adapter.items[position] as SearchState2).title =
                        info.get("lpk").toString()
                    (adapter.items[position] as SearchState2).setSortOrder(
                        info.get("npk").toString()
                    )
                    (adapter.items[position] as SearchState2).subtitle =
                        info.get("nowpk").toString()
                    (adapter.items[position] as SearchState2).setMinPrice(
                        info.get("total_count").toString()
                    )
                    (adapter.items[position] as SearchState2).setMaxPrice(
                        info.get("total_count_n").toString()
                    )
                    (searchState.headerAdapter as StudioListAdapter).updateRange((searchState.headerAdapter as StudioListAdapter).selectedPosition - data.size - 1, data.size)
                    // The insert range just before this covers data.size rows ending one short of
                    // the last row, so the footer is left out. For example, with 8 rows after
                    // three slots, start is 8 - 3 - 1 = 4, which notifies rows 4 to 6. Scrolling
                    // goes to total + 1, one past the row count held before the page was added.
                    if (scrollOnLoad) {
                        view.findViewById<NoConflictRecyclerView>(R.id.rv_business_all_list).scrollToPosition(
                            total + 1
                        )
                    }
                }

                else -> {}
            }
            // This is cleared for every status once dataStatus is present, and on the ok path it
            // comes after lpk, npk, nowpk, total_count and total_count_n have been copied onto the
            // position's SearchState2.
            searchState.isLoading = false
        }
        // This runs on every response, including ones without dataStatus, and only after all list
        // and view updates.
        callback.invoke()
    }
}

// The studio list adapter the business list holds as its headerAdapter, under the names this
// handler reads it by: its row count, a changed row, and a range of rows just added.
private val StudioListAdapter.selectedPosition: Int get() = itemCount
/**
 * Redraws one row by index; the dataBottom path uses it for the footer.
 */
private fun StudioListAdapter.selectPosition(position: Int) = notifyItemChanged(position)
/**
 * Announces count rows inserted from start, so the recycler view binds only the new page's rows.
 */
private fun StudioListAdapter.updateRange(start: Int, count: Int) = notifyItemRangeInserted(start, count)

// The footer row's state: still loading the next page, and the end of the list reached.
private var StudioItem2.checked: Boolean
    get() = isLoading
    set(v) { isLoading = v }
/**
 * highlighted maps to isBottom, the end-of-list flag that is set when dataBottom arrives or npk
 * comes back empty.
 */
private var StudioItem2.highlighted: Boolean
    get() = isBottom
    set(v) { isBottom = v }
