/*
 * Applies a finished search-page result to one row of a BusinessAllListAdapter. The class is a
 * seven-argument function object, so it can be passed where a callback is expected, and invoke
 * forwards straight to applyResult. applyResult reads the "dataStatus" key of the result Bundle.
 * On "ok" it fills the row's pager adapter with header data and items, marks the first and last
 * items, and stores paging values on the row's SearchState2. On "notData" it shows an empty-result
 * tip and panel. In every case where "dataStatus" is present, the sidebar is bound afterwards.
 */
package tw.com.lanrizo.adapter

import tw.com.lanrizo.item.SidebarInfo
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.R
import tw.com.lanrizo.model.Banner
import tw.com.lanrizo.model.BookRecord
import tw.com.lanrizo.model.ServiceItem as BusinessServiceItem
import tw.com.lanrizo.model.LinkRecord
import tw.com.lanrizo.model.MoreInfo
import tw.com.lanrizo.model.OtherInfo
import tw.com.lanrizo.model.SearchState2
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.model.TimedPromo
import tw.com.lanrizo.scrollview.NoConflictRecyclerView
import tw.com.lanrizo.scrollview.VerticalSwipeRefreshLayout

/**
 * The Ref.ObjectRef holders are read through .element only when the callback fires. The search
 * state and item view used are therefore whatever those holders contain at that moment, not when
 * the updater was built.
 */
internal class BusinessAllListUpdater(
    private val rootView: View, private val adapter: BusinessAllListAdapter, private val position: Int, private val searchStateRef: Ref.ObjectRef<SearchState2>, private val itemViewRef: Ref.ObjectRef<View>,
    private val extraRef1: Ref.ObjectRef<*>, private val extraRef2: Ref.ObjectRef<*>, private val extraRef3: Ref.ObjectRef<*>, private val extraRef4: Ref.ObjectRef<*>
) : Function7<Bundle, java.util.ArrayList<Slot2>, TimedPromo, Banner, LinkRecord, MoreInfo, OtherInfo, Unit> {
    /**
     * This is the Function7 entry point, so callers can invoke the updater like a lambda; all of
     * the logic lives in applyResult.
     */
    override operator fun invoke(info: Bundle, data: java.util.ArrayList<Slot2>, timelimit_data: TimedPromo, corporation_studio_data: Banner, serviceListActiveInfo: LinkRecord, moreInfo: MoreInfo, otherInfo: OtherInfo) {
        applyResult(info, data, timelimit_data, corporation_studio_data, serviceListActiveInfo, moreInfo, otherInfo)
    }
    fun applyResult(info: Bundle, data: java.util.ArrayList<Slot2>, timelimit_data: TimedPromo, corporation_studio_data: Banner, serviceListActiveInfo: LinkRecord, moreInfo: MoreInfo, otherInfo: OtherInfo): Unit {
        (adapter.getItems()[position] as SearchState2).setMoreAvailable(true)
        // The refresh indicator is stopped before the status is checked, so it stops even when the
        // Bundle has no "dataStatus" key.
        val srl_business_all_list = rootView.findViewById<VerticalSwipeRefreshLayout>(R.id.srl_business_all_list)
        srl_business_all_list.setRefreshing(false)
        // Without "dataStatus", only the two steps above run: the list, loading view and sidebar
        // are left untouched.
        if (info.containsKey("dataStatus")) {
            // Only the strings "ok" and "notData" match. Any other value skips both branches, but
            // the sidebar code after this when still runs.
            when (info.get("dataStatus")) {
                "ok" -> {
                    // All header data is handed to the pager adapter before buildItemList. The
                    // items at index 0 and at the last index, cast to BusinessServiceItem below,
                    // are read from the list that buildItemList produced.
                    searchStateRef.element.getPagerAdapter()!!.setShowHeaderPadding(false)
                    searchStateRef.element.getPagerAdapter()!!.setTimeLimitData((timelimit_data))
                    searchStateRef.element.getPagerAdapter()!!.setCorporationData((corporation_studio_data))
                    searchStateRef.element.getPagerAdapter()!!.setActiveInfo((serviceListActiveInfo))
                    searchStateRef.element.getPagerAdapter()!!.setMoreInfo(moreInfo)
                    searchStateRef.element.getPagerAdapter()!!.setHeaderTips(otherInfo)
                    searchStateRef.element.getPagerAdapter()!!.buildItemList(data)
                    // true when every filter is still at its default value
                    val isFilterNotSelected =
                        if (searchStateRef.element.getFilters().containsKey("w_tl") && searchStateRef.element.getFilters().get("w_tl")!! != "all") {
                            // The first filter found at a non-default value ends the chain with
                            // false. For example, filters {w_tl: "all", w_tc: "3"} pass the w_tl
                            // check and stop here at w_tc. For w_tc, both "" and "0" count as
                            // default.
                            false
                        } else if (searchStateRef.element.getFilters().containsKey("w_tc") && searchStateRef.element.getFilters().get("w_tc")!! != "" && searchStateRef.element.getFilters().get("w_tc")!! != "0") {
                            false
                        } else if (searchStateRef.element.getFilters().containsKey("w_pr") && searchStateRef.element.getFilters().get("w_pr")!! != "all") {
                            false
                        } else if (searchStateRef.element.getFilters().containsKey("kwds") && searchStateRef.element.getFilters().get("kwds")!! != "") {
                            false
                        } else if (searchStateRef.element.getFilters().containsKey("w_sl") && searchStateRef.element.getFilters().get("w_sl")!! != "") {
                            false
                        } else if (searchStateRef.element.getFilters().containsKey("w_dv_arr") && searchStateRef.element.getFilters().get("w_dv_arr") != null && !((searchStateRef.element.getFilters()
                                .get("w_dv_arr")) as Bundle)
                                .isEmpty() == true
                        ) {
                            // For the five "_arr" keys, a filter counts as set only when its value
                            // is a Bundle that is non-empty; a missing key, a null value or an
                            // empty Bundle all count as default.
                            false
                        } else if (searchStateRef.element.getFilters().containsKey("w_cp_arr") && searchStateRef.element.getFilters().get("w_cp_arr") != null && !((searchStateRef.element.getFilters()
                                .get("w_cp_arr")) as Bundle)
                                .isEmpty() == true
                        ) {
                            false
                        } else if (searchStateRef.element.getFilters().containsKey("w_st_arr") && searchStateRef.element.getFilters().get("w_st_arr") != null && !((searchStateRef.element.getFilters()
                                .get("w_st_arr")) as Bundle)
                                .isEmpty() == true
                        ) {
                            false
                        } else if (searchStateRef.element.getFilters().containsKey("w_pu_arr") && searchStateRef.element.getFilters().get("w_pu_arr") != null && !((searchStateRef.element.getFilters()
                                .get("w_pu_arr")) as Bundle)
                                .isEmpty() == true
                        ) {
                            false
                        } else if (searchStateRef.element.getFilters().containsKey("w_pn_arr") && searchStateRef.element.getFilters().get("w_pn_arr") != null && !((searchStateRef.element.getFilters()
                                .get("w_pn_arr")) as Bundle)
                                .isEmpty() == true
                        ) {
                            false
                        } else {
                            // This is reached only when every check above fails. For example,
                            // {w_tl: "all", w_tc: "0", kwds: ""} gives true, so item 0 gets an
                            // empty tip and is not marked first-selected.
                            true
                        }
                    // ##### Filter Or Not #####
                    if (!isFilterNotSelected) {
                        (searchStateRef.element.getPagerAdapter()!!.getItems()[0] as BusinessServiceItem).setFirstSelected(true)
                        (searchStateRef.element.getPagerAdapter()!!.getItems()[0] as BusinessServiceItem).setTip("你的篩選結果有" + info.get("total_count") + "筆方案")
                    } else {
                        (searchStateRef.element.getPagerAdapter()!!.getItems()[0] as BusinessServiceItem).setFirstSelected(false)
                        (searchStateRef.element.getPagerAdapter()!!.getItems()[0] as BusinessServiceItem).setTip("")
                    }
                    // This runs only when npk is empty (no next page). The last index is not
                    // guarded here, unlike the notData
                    // branch.
                    if (info.containsKey("npk") && info.getString("npk").isNullOrEmpty()) {
                        (searchStateRef.element.getPagerAdapter()!!.getItems()[searchStateRef.element.getPagerAdapter()!!.getItemCount() - 1] as BusinessServiceItem).setLastSelected(false)
                        (searchStateRef.element.getPagerAdapter()!!.getItems()[searchStateRef.element.getPagerAdapter()!!.getItemCount() - 1] as BusinessServiceItem).setHasMore(true)
                    }
                    (adapter.getItems()[position] as SearchState2).setTitle("${info.get("lpk")}")
                    (adapter.getItems()[position] as SearchState2).setSortOrder("${info.get("npk")}")
                    (adapter.getItems()[position] as SearchState2).setSubtitle("${info.get("nowpk")}")
                    (adapter.getItems()[position] as SearchState2).setMinPrice("${info.get("total_count")}")
                    (adapter.getItems()[position] as SearchState2).setMaxPrice("${info.get("total_count_n")}")
                    // The scroll callback forwards to adapter.verifyMembership with true, this
                    // row's position and the current item view and search state, along with the
                    // f_callback it receives.
                    searchStateRef.element.getPagerAdapter()!!.setScrollListener { f_callback ->
                        adapter.verifyMembership(true, itemViewRef.element, position, searchStateRef.element, f_callback)
                    }
                    // A cache size of 20 lets RecyclerView keep up to 20 off-screen item views
                    // before they go back to the shared pool.
                    rootView.findViewById<NoConflictRecyclerView>(R.id.rv_business_all_list).setItemViewCacheSize(20)
                    // The pager adapter is attached before the list is made visible and the
                    // loading view is hidden, so the list appears already filled.
                    rootView.findViewById<NoConflictRecyclerView>(R.id.rv_business_all_list).adapter = searchStateRef.element.getPagerAdapter()!!
                    rootView.findViewById<NoConflictRecyclerView>(R.id.rv_business_all_list).visibility = View.VISIBLE
                    val il_loading = rootView.findViewById<View>(R.id.il_loading)
                    il_loading.visibility = View.GONE
                }
                "notData" -> {
                    // This path sets only the more info and the header tips. The time-limit data,
                    // corporation data, active info and header-padding flag keep whatever values
                    // the pager adapter already held.
                    searchStateRef.element.getPagerAdapter()!!.setMoreInfo(moreInfo)
                    searchStateRef.element.getPagerAdapter()!!.setHeaderTips(otherInfo)
                    searchStateRef.element.getPagerAdapter()!!.buildItemList(data)
                    (searchStateRef.element.getPagerAdapter()!!.getItems()[0] as BusinessServiceItem).setFirstSelected(false)
                    (searchStateRef.element.getPagerAdapter()!!.getItems()[0] as BusinessServiceItem).setTip("很可惜！沒有找到適合的方案")
                    // The check ensures the list has at least one item. With exactly one item,
                    // index 0 is both the first and the last item, so the same item gets both the
                    // tip and these flags.
                    if (searchStateRef.element.getPagerAdapter()!!.getItemCount() - 1 >= 0) {
                        (searchStateRef.element.getPagerAdapter()!!.getItems()[searchStateRef.element.getPagerAdapter()!!.getItemCount() - 1] as BusinessServiceItem).setLastSelected(false)
                    }
                    // This uses the same guard, so hasMore is set to false on the last item only
                    // when the list is non-empty.
                    if (searchStateRef.element.getPagerAdapter()!!.getItemCount() - 1 >= 0) {
                        (searchStateRef.element.getPagerAdapter()!!.getItems()[searchStateRef.element.getPagerAdapter()!!.getItemCount() - 1] as BusinessServiceItem).setHasMore(false)
                    }
                    rootView.findViewById<NoConflictRecyclerView>(R.id.rv_business_all_list).adapter = searchStateRef.element.getPagerAdapter()!!
                    rootView.findViewById<NoConflictRecyclerView>(R.id.rv_business_all_list).visibility = View.VISIBLE
                    val il_loading = rootView.findViewById<View>(R.id.il_loading)
                    il_loading.visibility = View.GONE
                    // The no-data panel is shown in addition to the list, which stays visible and
                    // carries the "no plans found" tip on its first item.
                    val ll_no_data = rootView.findViewById<LinearLayout>(R.id.ll_no_data)
                    ll_no_data.visibility = View.VISIBLE
                }
            }
            // These defaults mean the sidebar is bound as hidden with an empty SidebarInfo when
            // the Bundle has no "is_show_active_sidebar" key.
            var is_show_active_sidebar = false
            var activeSidebarInfo = SidebarInfo()
            if (info.containsKey("is_show_active_sidebar")) {
                is_show_active_sidebar = info.getBoolean("is_show_active_sidebar")

                // Parsing happens only when the flag key exists. The info passed to bindSidebar is
                // therefore filled from the Bundle only in that case.
                activeSidebarInfo = adapter.parseSidebarInfo(info)
            }

            // This runs for every "dataStatus" value, including ones that matched neither branch,
            // and passes the item view and search state held at call time.
            adapter.bindSidebar(itemViewRef.element, searchStateRef.element, is_show_active_sidebar, activeSidebarInfo)
        }
    }
}
