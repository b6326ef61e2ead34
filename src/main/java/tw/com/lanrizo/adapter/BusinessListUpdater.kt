/*
 * Handles one page of business search results delivered as a callback: invoke reads the
 * "dataStatus" entry of the result Bundle and either appends the slots to the footer adapter held
 * by the SearchState2, loads them as a fresh list with a no-results notice, or updates the last
 * item without adding rows. In the "ok" case it also compares the state's filters with their
 * defaults to choose the first item's notice, copies values from the Bundle into the SearchState2
 * at the given position of the business adapter, refreshes the changed range and may scroll. The
 * loading flag on the shared SearchState2 is cleared only when "dataStatus" is present, while
 * onDone runs after every call.
 */
package tw.com.lanrizo.adapter

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import kotlin.jvm.functions.Function5
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.model.Banner
import tw.com.lanrizo.model.BusinessServiceItem2
import tw.com.lanrizo.model.MoreInfo
import tw.com.lanrizo.model.SearchState2
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.model.TimedPromo
import tw.com.lanrizo.scrollview.NoConflictRecyclerView

/**
 * Acts as a five-argument callback taking the result Bundle, slots, TimedPromo, Banner and
 * MoreInfo; the constructor fixes which row (position) and which SearchState2 the results are
 * written to.
 */
internal class BusinessListUpdater(
    private val rootView: View,
    private val businessAdapter: BusinessAllListAdapter,
    private val searchState: SearchState2,
    private val position: Int,
    private val shouldScroll: Boolean,
    private val onDone: () -> Unit
) : Function5<Bundle, ArrayList<Slot2>, TimedPromo, Banner, MoreInfo, Unit> {
    /**
     * Read through searchState on every access and cast each time, so it follows whatever adapter
     * the shared state currently holds; an adapter of another type there makes the cast throw
     * ClassCastException.
     */
    private val footerAdapter: AdapterBusinessServiceListV2Product
        get() = searchState.footerAdapter as AdapterBusinessServiceListV2Product

    override fun invoke(
        result: Bundle,
        slots: ArrayList<Slot2>,
        timedPromo: TimedPromo,
        banner: Banner,
        moreInfo: MoreInfo
    ) {
        // Without a "dataStatus" entry no branch runs and isLoading is left as it was, but onDone
        // below still fires.
        if (result.containsKey("dataStatus")) {
            when (result.get("dataStatus")) {
                "ok" -> {
                    // Captured before appending so the scroll at the end can target the row after
                    // the old content; for example, with 10 existing rows it scrolls to position
                    // 11.
                    val previousItemCount = footerAdapter.itemCount
                    footerAdapter.moreInfo = moreInfo
                    footerAdapter.setShowTopPadding(false)
                    // index is 1-based, so the first slot gets the first-item flag and the last
                    // slot the last-item flag; with a single slot both flags are true, and an
                    // empty list appends nothing.
                    var index = 1
                    for (slot2 in slots) {
                        footerAdapter.appendItemWithTips(slot2, index == 1, index == slots.size)
                        ++index
                    }
                    // true when no search filter is active
                    val hasNoFilters: Boolean =
                        if (!this.searchState.filters.containsKey("w_tl") || this.searchState.filters.get(
                                "w_tl"
                            )!! == "all") {
                            // A filter counts as inactive when its key is missing or holds its
                            // default: "all" for w_tl and w_pr, "" or "0" for w_tc, "" for kwds
                            // and w_sl; any one non-default value makes the whole result false.
                            if (!this.searchState.filters.containsKey("w_tc") || this.searchState.filters.get(
                                    "w_tc"
                                )!! == "" || this.searchState.filters.get("w_tc")!! == "0") {
                                if (!this.searchState.filters.containsKey("w_pr") || this.searchState.filters.get(
                                        "w_pr"
                                    )!! == "all") {
                                    if (!this.searchState.filters.containsKey("kwds") || this.searchState.filters.get(
                                            "kwds"
                                        )!! == "") {
                                        if (!this.searchState.filters.containsKey("w_sl") || this.searchState.filters.get(
                                                "w_sl"
                                            )!! == "") {
                                            // The *_arr filters are Bundles and count as inactive
                                            // when absent, null or empty, so a Bundle with any
                                            // entry marks the search as filtered.
                                            if (!this.searchState.filters.containsKey("w_dv_arr") || this.searchState.filters.get(
                                                    "w_dv_arr"
                                                ) == null || (this.searchState.filters.get(
                                                    "w_dv_arr"
                                                ) as Bundle).isEmpty) {
                                                if (!this.searchState.filters.containsKey("w_cp_arr") || this.searchState.filters.get(
                                                        "w_cp_arr"
                                                    ) == null || (this.searchState.filters.get(
                                                        "w_cp_arr"
                                                    ) as Bundle).isEmpty) {
                                                    if (!this.searchState.filters.containsKey("w_st_arr") || this.searchState.filters.get(
                                                            "w_st_arr"
                                                        ) == null || (this.searchState.filters.get(
                                                            "w_st_arr"
                                                        ) as Bundle).isEmpty) {
                                                        if (!this.searchState.filters.containsKey("w_pu_arr") || this.searchState.filters.get(
                                                                "w_pu_arr"
                                                            ) == null || (this.searchState.filters.get(
                                                                "w_pu_arr"
                                                            ) as Bundle).isEmpty) {
                                                            if (!this.searchState.filters.containsKey("w_pn_arr") || this.searchState.filters.get(
                                                                    "w_pn_arr"
                                                                ) == null || (this.searchState.filters.get(
                                                                    "w_pn_arr"
                                                                ) as Bundle).isEmpty) true else false
                                                        } else false
                                                    } else false
                                                } else false
                                            } else false
                                        } else false
                                    } else false
                                } else false
                            } else false
                        } else false
                    // Item 0 serves as the header: with no filters it is unselected with a blank
                    // notice, otherwise it is selected and shows a message saying the filtered
                    // results contain total_count products.
                    if (hasNoFilters) {
                        (footerAdapter.items.get(0) as BusinessServiceItem2).isSelected = false
                        (footerAdapter.items.get(0) as BusinessServiceItem2).setNotice("")
                    } else {
                        (footerAdapter.items.get(0) as BusinessServiceItem2).isSelected = true
                        (footerAdapter.items.get(0) as BusinessServiceItem2).setNotice(
                            "你的篩選結果有" + result.get("total_count") + "筆商品"
                        )
                    }
                    // An "npk" that is present but empty unhighlights the last item and shows its
                    // footer; when "npk" is absent or non-empty, the last item is left untouched.
                    if (result.containsKey("npk") && result.getString("npk")!!
                            .isEmpty()
                    ) {
                        (footerAdapter.items.get(
                            footerAdapter.itemCount - 1
                        ) as BusinessServiceItem2).setHighlighted(false)
                        (footerAdapter.items.get(
                            footerAdapter.itemCount - 1
                        ) as BusinessServiceItem2).isFooterVisible = true
                    }
                    // The row at position in businessAdapter is cast to SearchState2 and receives
                    // the Bundle values as strings; a missing key becomes the text "null" through
                    // toString.
                    val mainItem =
                        businessAdapter.items.get(position) as SearchState2
                    mainItem.title =
                        result.get("lpk").toString()
                    mainItem.sortOrder =
                        result.get("npk").toString()
                    mainItem.subtitle =
                        result.get("nowpk").toString()
                    mainItem.minPrice =
                        result.get("total_count").toString()
                    mainItem.maxPrice =
                        result.get("total_count_n").toString()
                    // The start is itemCount minus the new slots minus one; for example, with 15
                    // items after appending 5 slots, the range starts at 9 with length 5, covering
                    // rows 9 through 13.
                    footerAdapter.updateRange(footerAdapter.itemCount - slots.size - 1, slots.size)
                    if (shouldScroll)
                           (rootView.findViewById(ResourceIds.ViewIds.rv_business_all_list) as NoConflictRecyclerView).scrollToPosition(
                               previousItemCount + 1
                           )
                }

                "notData" -> {
                    // Unlike "ok", this branch replaces the adapter contents through loadItems
                    // instead of appending, then sets the header to an unselected state with a
                    // message that no suitable products were found.
                    footerAdapter.moreInfo = moreInfo
                    footerAdapter.loadItems(slots)
                    (footerAdapter.items.get(0) as BusinessServiceItem2).isSelected = false
                    (footerAdapter.items.get(0) as BusinessServiceItem2).setNotice("很可惜！沒有找到適合的商品")
                    // The guards skip the last-item updates when the list is empty; here the
                    // footer is hidden, the opposite of the end case in "ok".
                    if (footerAdapter.itemCount - 1 >= 0) {
                        (footerAdapter.items.get(
                            footerAdapter.itemCount - 1
                        ) as BusinessServiceItem2).setHighlighted(false)
                    }
                    if (footerAdapter.itemCount - 1 >= 0) {
                        (footerAdapter.items.get(
                            footerAdapter.itemCount - 1
                        ) as BusinessServiceItem2).isFooterVisible = false
                    }
                    (rootView.findViewById(ResourceIds.ViewIds.rv_business_all_list) as NoConflictRecyclerView).adapter =
                        footerAdapter
                    (rootView.findViewById(ResourceIds.ViewIds.rv_business_all_list) as NoConflictRecyclerView).visibility =
                        View.VISIBLE
                    // The list has just been given the footer adapter and made visible; now the
                    // loading view is hidden and the no-data layout shown beside it, with every
                    // view looked up by id again at each step.
                    rootView.findViewById<View>(ResourceIds.ViewIds.il_loading).visibility =
                        View.GONE
                    (rootView.findViewById(ResourceIds.ViewIds.ll_no_data) as LinearLayout).visibility =
                        View.VISIBLE
                }

                "dataBottom" -> {
                    (footerAdapter.items.get(
                        footerAdapter.itemCount - 1
                    ) as BusinessServiceItem2).setHighlighted(false)
                    (footerAdapter.items.get(
                        footerAdapter.itemCount - 1
                    ) as BusinessServiceItem2).isFooterVisible = true
                    // No slots are appended in this branch; after unhighlighting the last item and
                    // showing its footer, its index is passed to setSelectedIndex.
                    footerAdapter.setSelectedIndex(footerAdapter.itemCount - 1)
                }
            }
            // Reached after any status value, including ones no branch matches, so the next load
            // can start once any status has arrived.
            searchState.isLoading = false
        }
        // Runs on every invocation, whether or not the Bundle carried a status.
        onDone()
    }
}
