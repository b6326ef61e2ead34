/*
 * Handles the answer to the studio list's first-page search. It stops the pull-to-refresh spinner,
 * then fills the BusinessStudioListAdapter kept as the search state's headerAdapter according to
 * the answer's dataStatus, and puts that adapter on the list view. On "ok" it also builds the
 * first row's result-count header, marks the end row when there is no next page, stores the paging
 * keys on the page's SearchState2, and routes loading more back to presenter.verifyItem. The
 * sidebar is bound last for every answer that has a status, so searchRef and viewRef must hold the
 * search state and the page view by the time the answer arrives.
 */
package tw.com.lanrizo.adapter

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import kotlin.jvm.functions.Function7
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.item.SidebarInfo
import tw.com.lanrizo.model.ActiveInfo
import tw.com.lanrizo.model.Banner
import tw.com.lanrizo.model.MoreInfo
import tw.com.lanrizo.model.OtherInfo
import tw.com.lanrizo.model.SearchState2
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.model.StudioItem2
import tw.com.lanrizo.model.TimedPromo
import tw.com.lanrizo.scrollview.NoConflictRecyclerView
import tw.com.lanrizo.scrollview.VerticalSwipeRefreshLayout

/**
 * 店家列表第一頁查詢結果的回呼：依 dataStatus 更新店家列表、篩選結果標題與側欄，
 * as the works list's BusinessAllListResponseHandler does for works.
 */
class BusinessStudioListResultHandler(
    private val rootView: View,
    private val presenter: BusinessAllListAdapter,
    private val position: Int,
    private val searchRef: Ref.ObjectRef<*>,
    private val viewRef: Ref.ObjectRef<*>,
    private val refF: Ref.ObjectRef<*>,
    private val refG: Ref.ObjectRef<*>,
    private val refH: Ref.ObjectRef<*>,
    private val refI: Ref.ObjectRef<*>,
) : Function7<Bundle, ArrayList<Slot2>, TimedPromo, Banner, ActiveInfo, MoreInfo, OtherInfo, Unit> {

    /**
     * Passes the seven callback values unchanged to updateStudioList, so this handler can be given
     * wherever a seven-argument function is expected.
     */
    override fun invoke(
        p1: Bundle,
        p2: ArrayList<Slot2>,
        p3: TimedPromo,
        p4: Banner,
        p5: ActiveInfo,
        p6: MoreInfo,
        p7: OtherInfo
    ) {
        updateStudioList(p1, p2, p3, p4, p5, p6, p7)
    }

    fun updateStudioList(
        info: Bundle,
        data: ArrayList<Slot2>,
        timelimit_data: TimedPromo,
        corporation_studio_data: Banner,
        studioListActiveInfo: ActiveInfo,
        moreInfo: MoreInfo,
        otherInfo: OtherInfo,
    ) {
        // The presenter's row at position must be a SearchState2; any other type throws a
        // ClassCastException here.
        val item = presenter.items[position] as SearchState2
        // Set on every response, so the page is not asked for again.
        item.moreAvailable = true
        // The spinner is stopped before the dataStatus check, so it also stops on answers that
        // carry no status.
        rootView.findViewById<VerticalSwipeRefreshLayout>(ResourceIds.ViewIds.srl_business_all_list).setRefreshing(false)

        // An answer without dataStatus returns here, which leaves the list, its headers and the
        // sidebar untouched.
        if (info.containsKey("dataStatus") == false) return

        val search = searchRef.element as SearchState2
        // searchRef's element must be a SearchState2 whose headerAdapter is a
        // BusinessStudioListAdapter, or these casts throw.
        val adapter = search.headerAdapter as BusinessStudioListAdapter
        val rv = rootView.findViewById<NoConflictRecyclerView>(ResourceIds.ViewIds.rv_business_all_list)

        when (info.get("dataStatus")) {
            "notData" -> {
                // For "notData" only the more-info and header tips are set; the time-limit,
                // corporation and active data keep whatever values they already had.
                adapter.moreInfo = moreInfo
                adapter.setHeaderTips(otherInfo)
                // buildList must run before items[0] is read below, since those lines take the
                // first row to exist and to be a StudioItem2.
                adapter.buildList(data)
                (adapter.items[0] as StudioItem2).isHeaderVisible = false
                (adapter.items[0] as StudioItem2).message = "很可惜！沒有找到適合的店家"
                // The end row shows neither the spinner nor the end marker.
                if (adapter.itemCount - 1 >= 0) {
                    (adapter.items[adapter.itemCount - 1] as StudioItem2).isLoading = false
                    (adapter.items[adapter.itemCount - 1] as StudioItem2).isBottom = false
                }
                // The list is shown together with the no-data view, so the header and its "nothing
                // found" message stay visible.
                rv.adapter = adapter
                rv.visibility = View.VISIBLE
                rootView.findViewById<View>(ResourceIds.ViewIds.il_loading).visibility = View.GONE
                rootView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_no_data).visibility = View.VISIBLE
            }

            "ok" -> {
                // All header inputs are set ahead of buildList, in the same order the notData
                // branch uses for its two.
                adapter.isTopPadded = false
                adapter.setTimeLimitData(timelimit_data)
                adapter.corporationData = corporation_studio_data
                adapter.setActiveInfo(studioListActiveInfo)
                adapter.moreInfo = moreInfo
                adapter.setHeaderTips(otherInfo)
                adapter.buildList(data)

                // 任一篩選條件不是預設值時，標題顯示篩選結果的店家數
                val filters = search.filters
                // For example, w_tl "all", w_tc "0", empty kwds and a w_bs_arr holding "all" all
                // count as defaults, while w_tc "3" alone marks the search as filtered. The other
                // array filters count once their Bundle has any entry.
                val isFiltered = (filters.containsKey("w_tl") && filters["w_tl"]!! != "all")
                        || (filters.containsKey("w_tc") && filters["w_tc"]!! != "" && filters["w_tc"]!! != "0")
                        || (filters.containsKey("w_pr") && filters["w_pr"]!! != "all")
                        || (filters.containsKey("kwds") && filters["kwds"]!! != "")
                        || (filters.containsKey("w_bs_arr") && filters["w_bs_arr"] != null && (filters["w_bs_arr"] as Bundle).isEmpty() == false && (filters["w_bs_arr"] as Bundle).containsKey("all") == false)
                        || (filters.containsKey("w_dv_arr") && filters["w_dv_arr"] != null && (filters["w_dv_arr"] as Bundle).isEmpty() == false)
                        || (filters.containsKey("w_cp_arr") && filters["w_cp_arr"] != null && (filters["w_cp_arr"] as Bundle).isEmpty() == false)
                        || (filters.containsKey("w_st_arr") && filters["w_st_arr"] != null && (filters["w_st_arr"] as Bundle).isEmpty() == false)
                        || (filters.containsKey("w_pu_arr") && filters["w_pu_arr"] != null && (filters["w_pu_arr"] as Bundle).isEmpty() == false)
                        || (filters.containsKey("w_pn_arr") && filters["w_pn_arr"] != null && (filters["w_pn_arr"] as Bundle).isEmpty() == false)
                // With total_count 12 the header reads "你的篩選結果有12位店家"; an unfiltered search hides
                // the header and clears its text.
                if (isFiltered) {
                    (adapter.items[0] as StudioItem2).isHeaderVisible = true
                    (adapter.items[0] as StudioItem2).message = "你的篩選結果有" + info.get("total_count") + "位店家"
                } else {
                    (adapter.items[0] as StudioItem2).isHeaderVisible = false
                    (adapter.items[0] as StudioItem2).message = ""
                }

                // An empty npk means this was the last page: the end row shows the end marker.
                if (info.containsKey("npk") && info.getString("npk").equals("") && adapter.itemCount - 1 >= 0) {
                    (adapter.items[adapter.itemCount - 1] as StudioItem2).isLoading = false
                    (adapter.items[adapter.itemCount - 1] as StudioItem2).isBottom = true
                }

                // The paging keys go into fields named for other things: lpk into title, npk into
                // sortOrder, nowpk into subtitle, and the two totals into minPrice and maxPrice. A
                // missing key is stored as the text "null".
                item.title = info.get("lpk").toString()
                item.sortOrder = info.get("npk").toString()
                item.subtitle = info.get("nowpk").toString()
                item.minPrice = info.get("total_count").toString()
                item.maxPrice = info.get("total_count_n").toString()

                // The more-info button asks the page for the next results.
                adapter.onLoadMore = { fCallback ->
                    presenter.verifyItem(
                        true,
                        viewRef.element as View,
                        position,
                        searchRef.element as SearchState2,
                        fCallback
                    )
                }

                // Each "ok" answer puts a fresh LinearLayoutManager on the list and keeps up to 20
                // off-screen rows cached.
                rv.layoutManager = LinearLayoutManager(presenter.activity)
                rv.setItemViewCacheSize(20)
                rv.adapter = adapter
                rv.visibility = View.VISIBLE
                rootView.findViewById<View>(ResourceIds.ViewIds.il_loading).visibility = View.GONE
            }

            "dataBottom" -> {}
        }

        // The sidebar is bound for every status; without the flag it is hidden.
        var isShowActiveSidebar = false
        // When the answer has no is_show_active_sidebar key, the flag stays false and an empty
        // SidebarInfo is passed on, since parseSidebarInfo runs only when the key is present.
        var sidebarInfo = SidebarInfo()
        if (info.containsKey("is_show_active_sidebar")) {
            isShowActiveSidebar = info.getBoolean("is_show_active_sidebar")
            sidebarInfo = presenter.parseSidebarInfo(info)
        }
        // viewRef must hold a View at this point; this runs after every status branch,
        // "dataBottom" included.
        presenter.bindSidebar(viewRef.element as View, searchRef.element as SearchState2, isShowActiveSidebar, sidebarInfo)
    }
}
