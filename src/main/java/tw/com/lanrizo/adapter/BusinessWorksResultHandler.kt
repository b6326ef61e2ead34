/*
 * Turns one page of business-works results into list updates, with the Bundle's dataStatus
 * choosing the path: "dataBottom" closes the last row, "notData" rebuilds the list under an
 * empty-result header and shows the no-data view, and "ok" appends rows, sets the filter header
 * and stores paging keys. Every call ends with onDone, whatever the status. All list changes go
 * through searchState.bannerAdapter cast to AdapterBusinessWorksListV3, while position selects the
 * SearchState2 row in listAdapter that keeps the paging values.
 */
package tw.com.lanrizo.adapter

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import kotlin.jvm.functions.Function5
import tw.com.lanrizo.ResourceIds.ViewIds
import tw.com.lanrizo.model.Banner
import tw.com.lanrizo.model.MoreInfo
import tw.com.lanrizo.model.SearchState2
import tw.com.lanrizo.model.SectionWithHeader
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.model.TimedPromo
import tw.com.lanrizo.scrollview.NoConflictRecyclerView

/** Applies search/load results to the business works list and updates loading UI. */
internal class BusinessWorksResultHandler(
    private val root: View,
    private val listAdapter: BusinessAllListAdapter,
    private val searchState: SearchState2,
    private val position: Int,
    private val shouldScroll: Boolean,
    private val onDone: () -> Unit
) : Function5<Bundle, ArrayList<Slot2>, TimedPromo, Banner, MoreInfo, Unit> {

    /**
     * Implementing Function5 lets this handler be passed wherever a five-argument result callback
     * is expected; the arguments arrive in the same order applyResult takes them.
     */
    override fun invoke(
        info: Bundle,
        data: ArrayList<Slot2>,
        timelimitData: TimedPromo,
        corporationStudioData: Banner,
        moreInfo: MoreInfo
    ) {
        applyResult(info, data, timelimitData, corporationStudioData, moreInfo)
    }

    private fun applyResult(
        info: Bundle,
        data: ArrayList<Slot2>,
        timelimitData: TimedPromo,
        corporationStudioData: Banner,
        moreInfo: MoreInfo
    ) {
        // Without a dataStatus key nothing in the list changes, but onDone still runs.
        if (info.containsKey("dataStatus")) {
            // The value is compared with String literals through ==, so any status other than the
            // three below is ignored.
            val dataStatus = info.get("dataStatus")
            // This branch expects at least one item in the adapter, since it indexes itemCount - 1
            // without a check; only that single row is redrawn.
            if (dataStatus == "dataBottom") {
                ((searchState.bannerAdapter as AdapterBusinessWorksListV3).items[(searchState.bannerAdapter as AdapterBusinessWorksListV3).itemCount - 1]
                    as SectionWithHeader).clickable = false
                ((searchState.bannerAdapter as AdapterBusinessWorksListV3).items[(searchState.bannerAdapter as AdapterBusinessWorksListV3).itemCount - 1]
                    as SectionWithHeader).loaded = true
                (searchState.bannerAdapter as AdapterBusinessWorksListV3).notifyItemChanged((searchState.bannerAdapter as AdapterBusinessWorksListV3).itemCount - 1)
            } else if (dataStatus == "notData") {
                (searchState.bannerAdapter as AdapterBusinessWorksListV3).moreInfo = moreInfo
                (searchState.bannerAdapter as AdapterBusinessWorksListV3).buildItemList(data)
                ((searchState.bannerAdapter as AdapterBusinessWorksListV3).items[0] as SectionWithHeader).enabled = false
                ((searchState.bannerAdapter as AdapterBusinessWorksListV3).items[0] as SectionWithHeader).title = "很可惜！沒有找到適合的作品"
                // These guards keep an empty rebuilt list from indexing position -1.
                if ((searchState.bannerAdapter as AdapterBusinessWorksListV3).itemCount - 1 >= 0) {
                    ((searchState.bannerAdapter as AdapterBusinessWorksListV3).items[(searchState.bannerAdapter as AdapterBusinessWorksListV3).itemCount - 1]
                        as SectionWithHeader).clickable = false
                }
                // Unlike the "dataBottom" path, the last row is left not loaded here.
                if ((searchState.bannerAdapter as AdapterBusinessWorksListV3).itemCount - 1 >= 0) {
                    ((searchState.bannerAdapter as AdapterBusinessWorksListV3).items[(searchState.bannerAdapter as AdapterBusinessWorksListV3).itemCount - 1]
                        as SectionWithHeader).loaded = false
                }
                (root.findViewById(ViewIds.rv_business_all_list) as NoConflictRecyclerView)
                    .setAdapter(searchState.bannerAdapter as AdapterBusinessWorksListV3)
                (root.findViewById(ViewIds.rv_business_all_list) as NoConflictRecyclerView)
                    .visibility = View.VISIBLE
                // Only this branch switches the loading and no-data views; the "ok" branch leaves
                // them untouched.
                root.findViewById<View>(ViewIds.il_loading).visibility = View.GONE
                (root.findViewById(ViewIds.ll_no_data) as LinearLayout).visibility = View.VISIBLE
            } else if (dataStatus == "ok") {
                // The count before appending gives the scroll target used at the end.
                val tmp_cnt = (searchState.bannerAdapter as AdapterBusinessWorksListV3).itemCount
                (searchState.bannerAdapter as AdapterBusinessWorksListV3).moreInfo = moreInfo
                (searchState.bannerAdapter as AdapterBusinessWorksListV3).showHeaderPadding = false
                // A page's time-limited offers replace the strip's; a page without any leaves it.
                if (timelimitData.offers.size > 0) {
                    (searchState.bannerAdapter as AdapterBusinessWorksListV3).setTimeLimitData(timelimitData)
                }
                // countNumber is 1-based, so the first and last flags come out right: with 3 items
                // the calls get (true,false), (false,false), (false,true), and a single item gets
                // (true,true). Empty data adds nothing.
                var countNumber = 1
                for (item2 in data) {
                    (searchState.bannerAdapter as AdapterBusinessWorksListV3).addItemWithHeaders(
                        item2,
                        countNumber == 1,
                        countNumber == data.size
                    )
                    // The counter advances after each add so that the last flag matches data.size
                    // exactly.
                    countNumber += 1
                }
                // Any active filter shows the result count in the header
                if ((searchState.filters.containsKey("w_tl") && searchState.filters["w_tl"]!! != "all") ||
                    (searchState.filters.containsKey("w_tc") && searchState.filters["w_tc"]!! != "" &&
                            searchState.filters["w_tc"]!! != "0") ||
                    (searchState.filters.containsKey("w_pr") && searchState.filters["w_pr"]!! != "all") ||
                    (searchState.filters.containsKey("kwds") && searchState.filters["kwds"]!! != "") ||
                    (searchState.filters.containsKey("w_bs_arr") &&
                            searchState.filters["w_bs_arr"] != null &&
                            !(searchState.filters["w_bs_arr"] as Bundle).isEmpty() &&
                            !(searchState.filters["w_bs_arr"] as Bundle).containsKey("all")) ||
                    (searchState.filters.containsKey("w_cp_arr") && searchState.filters["w_cp_arr"] != null &&
                            !(searchState.filters["w_cp_arr"] as Bundle).isEmpty()) ||
                    (searchState.filters.containsKey("w_st_arr") && searchState.filters["w_st_arr"] != null &&
                            !(searchState.filters["w_st_arr"] as Bundle).isEmpty()) ||
                    (searchState.filters.containsKey("w_dv_arr") && searchState.filters["w_dv_arr"] != null &&
                            !(searchState.filters["w_dv_arr"] as Bundle).isEmpty())
                ) {
                    ((searchState.bannerAdapter as AdapterBusinessWorksListV3).items[0] as SectionWithHeader).enabled = true
                    ((searchState.bannerAdapter as AdapterBusinessWorksListV3).items[0] as SectionWithHeader).title =
                        "你的篩選結果有" + info.get("total_count") + "本作品"
                } else {
                    ((searchState.bannerAdapter as AdapterBusinessWorksListV3).items[0] as SectionWithHeader).enabled = false
                    ((searchState.bannerAdapter as AdapterBusinessWorksListV3).items[0] as SectionWithHeader).title = ""
                }
                // If npk is missing, the bottom row keeps its state and more pages stay possible.
                if (info.containsKey("npk")) {
                    // npk.equals("") on a null String? gives false, so a null npk does not mark
                    // the bottom row.
                    val npk: String? = info.getString("npk")
                    // No next page key: the last item becomes the loaded bottom item
                    if (npk.equals("")) {
                        ((searchState.bannerAdapter as AdapterBusinessWorksListV3).items[(searchState.bannerAdapter as AdapterBusinessWorksListV3).itemCount - 1]
                            as SectionWithHeader).clickable = false
                        ((searchState.bannerAdapter as AdapterBusinessWorksListV3).items[(searchState.bannerAdapter as AdapterBusinessWorksListV3).itemCount - 1]
                            as SectionWithHeader).loaded = true
                    }
                }
                (listAdapter.items[position] as SearchState2).title = info.get("lpk").toString()
                (listAdapter.items[position] as SearchState2).sortOrder =
                    info.get("npk").toString()
                (listAdapter.items[position] as SearchState2).subtitle =
                    info.get("nowpk").toString()
                (listAdapter.items[position] as SearchState2).minPrice =
                    info.get("total_count").toString()
                (listAdapter.items[position] as SearchState2).maxPrice =
                    info.get("total_count_n").toString()

                (searchState.bannerAdapter as AdapterBusinessWorksListV3).notifyItemRangeChanged(
                    (searchState.bannerAdapter as AdapterBusinessWorksListV3).itemCount - data.size - 2,
                    data.size
                )
                // The scroll target is one past the old count; for example, tmp_cnt 7 scrolls to
                // position 8. Each value copied above comes from info.get(...).toString(), so a
                // missing key is stored as the text "null".
                if (shouldScroll) {
                    (root.findViewById(ViewIds.rv_business_all_list) as NoConflictRecyclerView)
                        .scrollToPosition(tmp_cnt + 1)
                }
            }
        }
        // Runs on every path, including a missing or unknown status, so the caller's completion
        // step is never skipped.
        onDone()
    }
}
