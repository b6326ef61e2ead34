/*
 * Applies one page of search results, delivered as a status Bundle plus a list of Slot2 rows, to
 * the grid adapter held in a SearchState2 and to the views found under view. ResultHandler is
 * itself the five-argument callback function type, so it can be passed wherever such a result
 * callback is expected, and invoke hands every call to applyResult. The dataStatus entry picks one
 * of three paths: mark the end row as at the bottom, build an empty-result grid, or append rows
 * and update the header and paging values. onDone runs after whichever path was taken.
 */
package tw.com.lanrizo.adapter

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import tw.com.lanrizo.R
import tw.com.lanrizo.model.Banner
import tw.com.lanrizo.model.BusinessVideoListItem
import tw.com.lanrizo.model.MoreInfo
import tw.com.lanrizo.model.SearchState2
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.model.TimedPromo
import tw.com.lanrizo.scrollview.NoConflictRecyclerView

/**
 * position indexes the SearchState2 entry in adapter.items that receives the paging values;
 * shouldScroll decides whether a successful page moves the list.
 */
internal class ResultHandler(
    private val view: View,
    private val adapter: BusinessAllListAdapter,
    private val state: SearchState2,
    private val position: Int,
    private val shouldScroll: Boolean,
    private val onDone: () -> Unit
) : (Bundle, ArrayList<Slot2>, TimedPromo, Banner, MoreInfo) -> Unit {

    /**
     * Lets an instance be called directly as the function it implements, with the same arguments
     * passed through unchanged.
     */
    override fun invoke(
        info: Bundle,
        data: ArrayList<Slot2>,
        timelimitData: TimedPromo,
        corporationStudioData: Banner,
        moreInfo: MoreInfo
    ) = applyResult(info, data, timelimitData, corporationStudioData, moreInfo)

    /**
     * Every branch casts state.gridAdapter to BusinessVideoListAdapter, so that must be its
     * runtime type or the cast throws.
     */
    @Suppress("UNUSED_PARAMETER")
    fun applyResult(
        info: Bundle,
        data: ArrayList<Slot2>,
        timelimitData: TimedPromo,
        corporationStudioData: Banner,
        moreInfo: MoreInfo
    ) {
        // A Bundle without dataStatus, or with a value matching none of the three strings, changes
        // nothing and falls through to onDone.
        if (info.containsKey("dataStatus")) {
            // dataBottom makes the last row unclickable and loaded, then redraws just that row
            // through highlightItem.
            if (info.get("dataStatus") == "dataBottom") {
                ((state.gridAdapter as BusinessVideoListAdapter).items[(state.gridAdapter as BusinessVideoListAdapter).itemCount - 1] as BusinessVideoListItem).clickable = false
                ((state.gridAdapter as BusinessVideoListAdapter).items[(state.gridAdapter as BusinessVideoListAdapter).itemCount - 1] as BusinessVideoListItem).loaded = true
                (state.gridAdapter as BusinessVideoListAdapter).highlightItem((state.gridAdapter as BusinessVideoListAdapter).itemCount - 1)

            } else if (info.get("dataStatus") == "notData") {
                (state.gridAdapter as BusinessVideoListAdapter).moreInfo = moreInfo
                (state.gridAdapter as BusinessVideoListAdapter).buildItems(data)
                ((state.gridAdapter as BusinessVideoListAdapter).items[0] as BusinessVideoListItem).enabled = false
                ((state.gridAdapter as BusinessVideoListAdapter).items[0] as BusinessVideoListItem).name = "很可惜！沒有找到適合的作品"
                // The itemCount - 1 >= 0 checks skip these writes when the list is empty;
                // otherwise the last row is left unclickable and not loaded.
                if ((state.gridAdapter as BusinessVideoListAdapter).itemCount - 1 >= 0) ((state.gridAdapter as BusinessVideoListAdapter).items[(state.gridAdapter as BusinessVideoListAdapter).itemCount - 1] as BusinessVideoListItem).clickable = false
                if ((state.gridAdapter as BusinessVideoListAdapter).itemCount - 1 >= 0) ((state.gridAdapter as BusinessVideoListAdapter).items[(state.gridAdapter as BusinessVideoListAdapter).itemCount - 1] as BusinessVideoListItem).loaded = false
                // Attaching the grid adapter, showing the list, hiding il_loading and showing
                // ll_no_data together replace the loading state with the empty-result layout.
                view.findViewById<NoConflictRecyclerView>(R.id.rv_business_all_list).adapter = state.gridAdapter as BusinessVideoListAdapter
                view.findViewById<NoConflictRecyclerView>(R.id.rv_business_all_list).visibility = View.VISIBLE
                view.findViewById<View>(R.id.il_loading).visibility = View.GONE
                view.findViewById<LinearLayout>(R.id.ll_no_data).visibility = View.VISIBLE
            } else if (info.get("dataStatus") == "ok") {
                // preCount is the row count before this page is appended and is the base for the
                // later scroll target.
                val preCount = (state.gridAdapter as BusinessVideoListAdapter).itemCount

                (state.gridAdapter as BusinessVideoListAdapter).moreInfo = moreInfo
                (state.gridAdapter as BusinessVideoListAdapter).showTopPadding = false
                // i starts at 1, so the first addItem call gets true as its first flag and the
                // call for the last element gets true as its second; a one-element list gets both.
                // The range reported later starts at itemCount - data.size - 1: with 10 rows after
                // appending and 3 new items it covers rows 6 to 8, leaving the final row outside
                // the range.
                var i = 1
                data.forEach {
                    (state.gridAdapter as BusinessVideoListAdapter).addItem(it, (i == 1), (i == data.size))
                    i++
                }

                // True only when nothing narrows the results: w_tl and w_pr absent or all, w_tc
                // absent, empty or 0, kwds absent or empty, and the three array Bundles missing or
                // of size 0.
                val isFilterAllClear = (!state.filters.containsKey("w_tl") || state.filters["w_tl"]!! == "all") &&
                        (!state.filters.containsKey("w_tc") || state.filters["w_tc"]!! == "" || state.filters["w_tc"]!! == "0") &&
                        (!state.filters.containsKey("w_pr") || state.filters["w_pr"]!! == "all") &&
                        (!state.filters.containsKey("kwds") || state.filters["kwds"]!! == "") &&
                        ((state.filters["w_cp_arr"] as Bundle?)?.size() ?: 0 == 0) && ((state.filters["w_st_arr"] as Bundle?)?.size() ?: 0 == 0) &&
                        ((state.filters["w_dv_arr"] as Bundle?)?.size() ?: 0 == 0)
                // With no filters the header row at index 0 is disabled and blank; otherwise it is
                // enabled and shows a count built from total_count. Afterwards lpk, npk, nowpk,
                // total_count and total_count_n are stored as strings in title, sortOrder,
                // subtitle, minPrice and maxPrice of the SearchState2 at position, where a missing
                // key becomes the text null.
                if (isFilterAllClear) {
                    ((state.gridAdapter as BusinessVideoListAdapter).items[0] as BusinessVideoListItem).enabled = false
                    ((state.gridAdapter as BusinessVideoListAdapter).items[0] as BusinessVideoListItem).name = ""
                } else {
                    ((state.gridAdapter as BusinessVideoListAdapter).items[0] as BusinessVideoListItem).enabled = true
                    ((state.gridAdapter as BusinessVideoListAdapter).items[0] as BusinessVideoListItem).name = "你的篩選結果有" + info.get("total_count") + "本作品"
                }

                // An empty npk means no further pages remain, so the last row is marked loaded.
                if (info.containsKey("npk") && info.getString("npk").isNullOrEmpty()) {
                    ((state.gridAdapter as BusinessVideoListAdapter).items[(state.gridAdapter as BusinessVideoListAdapter).itemCount - 1] as BusinessVideoListItem).clickable = false
                    ((state.gridAdapter as BusinessVideoListAdapter).items[(state.gridAdapter as BusinessVideoListAdapter).itemCount - 1] as BusinessVideoListItem).loaded = true
                }

                (adapter.items[position] as SearchState2).title = info.get("lpk").toString()
                (adapter.items[position] as SearchState2).sortOrder = info.get("npk").toString()
                (adapter.items[position] as SearchState2).subtitle = info.get("nowpk").toString()
                (adapter.items[position] as SearchState2).minPrice = info.get("total_count").toString()
                (adapter.items[position] as SearchState2).maxPrice = info.get("total_count_n").toString()
                (state.gridAdapter as BusinessVideoListAdapter).notifyRangeInserted((state.gridAdapter as BusinessVideoListAdapter).itemCount - data.size - 1, data.size)
                if (shouldScroll) {
                    // The target is preCount + 1, so with 5 rows before this page the list jumps
                    // to index 6.
                    view.findViewById<NoConflictRecyclerView>(R.id.rv_business_all_list).scrollToPosition(preCount+ 1)
                }
            }
        }
        // Runs once per result on every normal return, whichever branch ran or if none did.
        onDone()
    }
}

/** Redraws the row at position (the end row, once it has learned the list is at its bottom). */
private fun BusinessVideoListAdapter.highlightItem(position: Int) = notifyItemChanged(position)

/** Tells the list that count rows came in at start. */
private fun BusinessVideoListAdapter.notifyRangeInserted(start: Int, count: Int) = notifyItemRangeInserted(start, count)
