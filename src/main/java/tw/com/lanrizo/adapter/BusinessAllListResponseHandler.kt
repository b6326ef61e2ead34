/*
 * Handles a works-list search response that arrives as seven values. invoke passes them unchanged
 * to updateWorksList, which reads dataStatus from the Bundle and picks one of three paths: build
 * the list as an empty-result page, build it with results and a filter-aware header, or leave the
 * list as it is. State is shared through the presenter's row at position and through Ref holders,
 * whose elements are read and cast at call time. Each call first stops the refresh indicator, and
 * it rebinds the sidebar last unless dataStatus is absent.
 */
package tw.com.lanrizo.adapter

import tw.com.lanrizo.item.SidebarInfo
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import kotlin.jvm.functions.Function7
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.model.Banner
import tw.com.lanrizo.model.BookRecord
import tw.com.lanrizo.model.LinkOptions
import tw.com.lanrizo.model.MoreInfo
import tw.com.lanrizo.model.OtherInfo
import tw.com.lanrizo.model.SearchState2
import tw.com.lanrizo.model.SectionWithHeader
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.model.TimedPromo
import tw.com.lanrizo.scrollview.NoConflictRecyclerView
import tw.com.lanrizo.scrollview.VerticalSwipeRefreshLayout

/**
 * 作品列表查詢結果的回呼：依 dataStatus 更新作品列表、篩選結果標題與側欄。
 */
class BusinessAllListResponseHandler(
    private val rootView: View,
    private val presenter: BusinessAllListAdapter,
    private val position: Int,
    private val searchRef: Ref.ObjectRef<*>,
    private val viewRef: Ref.ObjectRef<*>,
    private val refF: Ref.ObjectRef<*>,
    private val refG: Ref.ObjectRef<*>,
    private val refH: Ref.ObjectRef<*>,
    private val refI: Ref.ObjectRef<*>,
) : Function7<Bundle, ArrayList<Slot2>, TimedPromo, Banner, LinkOptions, MoreInfo, OtherInfo, Unit> {

    /**
     * Lets this handler stand wherever a seven-argument callback is expected, forwarding the
     * arguments in the same order.
     */
    override fun invoke(
        p1: Bundle,
        p2: ArrayList<Slot2>,
        p3: TimedPromo,
        p4: Banner,
        p5: LinkOptions,
        p6: MoreInfo,
        p7: OtherInfo
    ) {
        updateWorksList(p1,p2,p3,p4,p5,p6,p7)
    }

    fun updateWorksList(
        info: Bundle,
        data: ArrayList<Slot2>,
        timelimit_data: TimedPromo,
        corporation_studio_data: Banner,
        worksListActiveInfo: LinkOptions,
        moreInfo: MoreInfo,
        otherInfo: OtherInfo,
    ) {
        // The presenter's row at position must be a SearchState2, or the cast throws. This row is
        // separate from the SearchState2 held in searchRef, which supplies the adapter and
        // filters.
        val item = presenter.items[position] as SearchState2

        // These steps run before the dataStatus check, so even a Bundle without that key stops the
        // refresh spinner.
        item.moreAvailable = true

        val swipeRefreshLayout =
            rootView.findViewById<VerticalSwipeRefreshLayout>(ResourceIds.ViewIds.srl_business_all_list)
        swipeRefreshLayout.setRefreshing(false)

        // Returning here also skips the sidebar binding at the end.
        if (info.containsKey("dataStatus") == false) return

        val search = searchRef.element as SearchState2

        when (info.get("dataStatus")) {
            "notData" -> {
                // searchRef's bannerAdapter must be a BusinessWorksAdapter.
                val adapter = search.bannerAdapter as BusinessWorksAdapter

                adapter.moreInfo = moreInfo
                adapter.bannerData = otherInfo

                adapter.buildItemList(data)

                // Resetting after the build means the adapter keeps an empty OtherInfo afterwards
                // instead of the otherInfo it was given.
                adapter.bannerData = OtherInfo()

                (adapter.items[0] as SectionWithHeader).isEnabled = false

                (adapter.items[0] as SectionWithHeader).title =
                    "很可惜！沒有找到適合的作品"

                // Guards the last-row lookup against an empty item list. The header edits above
                // still assume a SectionWithHeader at index 0.
                if (adapter.itemCount - 1 >= 0) {
                    (adapter.items[adapter.itemCount - 1] as SectionWithHeader).isClickable = false
                }

                // Here the last row ends up not loaded, whereas the "ok" path with an empty npk
                // marks it loaded.
                if (adapter.itemCount - 1 >= 0) {
                    (adapter.items[adapter.itemCount - 1] as SectionWithHeader).isLoaded = false
                }

                // The list stays visible with its header while the no-data panel is shown
                // alongside it.
                val rv =
                    rootView.findViewById<NoConflictRecyclerView>(ResourceIds.ViewIds.rv_business_all_list)
                rv.adapter = adapter

                rootView.findViewById<NoConflictRecyclerView>(ResourceIds.ViewIds.rv_business_all_list)
                    .visibility = View.VISIBLE

                rootView.findViewById<View>(ResourceIds.ViewIds.il_loading)
                    .visibility = View.GONE

                rootView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_no_data)
                    .visibility = View.VISIBLE
            }

            "ok" -> {
                val adapter = search.bannerAdapter as BusinessWorksAdapter

                adapter.setShowHeaderPadding(false)

                adapter.setTimeLimitData(timelimit_data)

                adapter.setCorporationData(corporation_studio_data)

                adapter.trackInfo = worksListActiveInfo

                adapter.moreInfo = moreInfo

                adapter.bannerData = otherInfo

                adapter.buildItemList(data)

                // 任一篩選條件不是預設值時，標題顯示篩選結果的作品數
                val filters = search.filters
                // True when any filter differs from its default. For example, {w_tl:"all",
                // w_tc:"0", kwds:""} gives false, and adding kwds "x" gives true. An array filter
                // counts when its Bundle is non-empty, and for w_bs_arr only when that Bundle also
                // lacks an "all" key.
                val isQuickSearch = (filters.containsKey("w_tl") && filters["w_tl"]!! != "all")
                        || (filters.containsKey("w_tc") && filters["w_tc"]!! != "" && filters["w_tc"]!! != "0")
                        || (filters.containsKey("w_pr") && filters["w_pr"]!! != "all")
                        || (filters.containsKey("kwds") && filters["kwds"]!! != "")
                        || (filters.containsKey("w_bs_arr") && filters["w_bs_arr"] != null && (filters["w_bs_arr"] as Bundle).isEmpty() == false && (filters["w_bs_arr"] as Bundle).containsKey("all") == false)
                        || (filters.containsKey("w_cp_arr") && filters["w_cp_arr"] != null && (filters["w_cp_arr"] as Bundle).isEmpty() == false)
                        || (filters.containsKey("w_st_arr") && filters["w_st_arr"] != null && (filters["w_st_arr"] as Bundle).isEmpty() == false)
                        || (filters.containsKey("w_dv_arr") && filters["w_dv_arr"] != null && (filters["w_dv_arr"] as Bundle).isEmpty() == false)
                // With total_count 12, the title embeds 12. A missing key would embed "null",
                // because string concatenation renders a null value that way.
                if (!isQuickSearch) {
                    (adapter.items[0] as SectionWithHeader).isEnabled = false
                    (adapter.items[0] as SectionWithHeader).title = ""
                } else {
                    (adapter.items[0] as SectionWithHeader).isEnabled = true
                    (adapter.items[0] as SectionWithHeader).title =
                        "你的篩選結果有" + info.get("total_count") + "本作品"
                }

                // No itemCount guard here, so this assumes buildItemList left at least one row.
                if (info.containsKey("npk") && info.getString("npk").equals("")) {
                    (adapter.items[adapter.itemCount - 1] as SectionWithHeader).isClickable = false
                    (adapter.items[adapter.itemCount - 1] as SectionWithHeader).isLoaded = true
                }

                // Bundle.get returns null for missing keys, and toString turns that into the text
                // "null" rather than failing. The two count fields are stored in minPrice and
                // maxPrice.
                item.title = info.get("lpk").toString()
                item.sortOrder = info.get("npk").toString()
                item.subtitle = info.get("nowpk").toString()

                item.minPrice = info.get("total_count").toString()
                item.maxPrice = info.get("total_count_n").toString()

                // The Refs are read when the callback fires, not when it is registered, so later
                // changes to their elements are seen.
                adapter.setOnWhereClick { fCallback ->
                    presenter.verifyItem(
                        true,
                        viewRef.element as View,
                        position,
                        searchRef.element as SearchState2,
                        fCallback
                    )
                }

                val rv =
                    rootView.findViewById<NoConflictRecyclerView>(ResourceIds.ViewIds.rv_business_all_list)
                // Each "ok" response installs a new layout manager built with the presenter's
                // activity as context.
                rv.layoutManager = object : LinearLayoutManager(presenter.activity) {}


                // Keeps up to 20 off-screen item views before they go back to the shared recycled
                // pool.
                rootView.findViewById<NoConflictRecyclerView>(ResourceIds.ViewIds.rv_business_all_list)
                    .setItemViewCacheSize(20)

                rootView.findViewById<NoConflictRecyclerView>(ResourceIds.ViewIds.rv_business_all_list).adapter =
                    adapter
                rootView.findViewById<NoConflictRecyclerView>(ResourceIds.ViewIds.rv_business_all_list).visibility =
                    View.VISIBLE
                rootView.findViewById<View>(ResourceIds.ViewIds.il_loading)
                    .visibility = View.GONE
            }

            "dataBottom" -> {}
        }

        // Both values keep these defaults when the key is absent. The binding below runs for every
        // dataStatus, including "dataBottom" and unrecognized values.
        var isShowActiveSidebar = false
        var trackBookRecord = SidebarInfo()
        if (info.containsKey("is_show_active_sidebar")) {
            isShowActiveSidebar = info.getBoolean("is_show_active_sidebar")
            trackBookRecord = presenter.parseSidebarInfo(info)
        }
        presenter.bindSidebar(
            viewRef.element as View,
            searchRef.element as SearchState2,
            isShowActiveSidebar,
            trackBookRecord
        )
    }
}

// The works rows' flags under the property names this handler sets them by.
private var SectionWithHeader.isEnabled: Boolean
    get() = enabled
    set(v) { enabled = v }
private var SectionWithHeader.isClickable: Boolean
    get() = clickable
    set(v) { clickable = v }
/**
 * Being private, these aliases exist only in this file. Reads and writes go straight through to
 * the underlying field.
 */
private var SectionWithHeader.isLoaded: Boolean
    get() = loaded
    set(v) { loaded = v }
