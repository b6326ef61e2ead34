package tw.com.lanrizo.adapter

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import kotlin.jvm.internal.Ref.ObjectRef
import tw.com.lanrizo.R
import tw.com.lanrizo.model.Banner
import tw.com.lanrizo.model.BookRecord
import tw.com.lanrizo.model.LinkSettings
import tw.com.lanrizo.model.MoreInfo
import tw.com.lanrizo.model.OtherInfo
import tw.com.lanrizo.model.SearchState2
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.model.ThemeItem
import tw.com.lanrizo.model.TimedPromo
import tw.com.lanrizo.scrollview.NoConflictRecyclerView
import tw.com.lanrizo.scrollview.VerticalSwipeRefreshLayout

/**
 * Adapter for BusinessAllList
 */
class BusinessAllListAdapter {
    /**
     * Callable with the seven result values, so an instance can be passed wherever that function
     * type is expected. The ObjectRef holders are read through `.element` at call time, so later
     * reassignments of the state or view are seen.
     */
    class BusinessAllListResultHandler(
        private val rootView: View,
        private val adapter: BusinessAllListAdapter,
        private val position: Int,
        private val stateRef: ObjectRef<SearchState2>,
        private val viewRef: ObjectRef<View>,
        private val unusedRefOne: ObjectRef<*>,
        private val unusedRefTwo: ObjectRef<*>,
        private val unusedRefThree: ObjectRef<*>,
        private val unusedRefFour: ObjectRef<*>
    ) : (Bundle, ArrayList<Slot2>, TimedPromo, Banner, LinkSettings, MoreInfo, OtherInfo) -> Unit {
        override fun invoke(p1: Bundle, p2: ArrayList<Slot2>, p3: TimedPromo, p4: Banner, p5: LinkSettings, p6: MoreInfo, p7: OtherInfo) {
            applyResult(p1, p2, p3, p4, p5, p6, p7)
        }

        fun applyResult(info: Bundle,
                        data: ArrayList<Slot2>,
                        timelimitData: TimedPromo,
                        corporationStudioData: Banner,
                        videoListActiveInfo: LinkSettings,
                        moreInfo: MoreInfo,
                        otherInfo: OtherInfo
        ) {
            (adapter.items[position] as SearchState2).moreAvailable = true
            // Runs before the `dataStatus` check, so the refresh spinner stops and `moreAvailable`
            // becomes true even when the bundle carries no status.
            rootView.findViewById<VerticalSwipeRefreshLayout>(R.id.srl_business_all_list).isRefreshing = false

            // Without a `dataStatus` key nothing else happens, including the sidebar binding
            // below.
            if (info.containsKey("dataStatus")) {
                when (info["dataStatus"]) {
                    "ok" -> {
                        (stateRef.element.gridAdapter as AdapterBusinessVideoListV2).setShowTopPadding(false)
                        (stateRef.element.gridAdapter as AdapterBusinessVideoListV2).timeLimitData = timelimitData
                        (stateRef.element.gridAdapter as AdapterBusinessVideoListV2).setCorporationData(corporationStudioData)
                        (stateRef.element.gridAdapter as AdapterBusinessVideoListV2).activeInfo = videoListActiveInfo
                        // 更多資訊
                        (stateRef.element.gridAdapter as AdapterBusinessVideoListV2).setMoreInfo(moreInfo)
                        // 其他資訊
                        (stateRef.element.gridAdapter as AdapterBusinessVideoListV2).headerTips = otherInfo

                        (stateRef.element.gridAdapter as AdapterBusinessVideoListV2).buildItems(data)

                        // Any filter that is set to a non-default value counts as filtered
                        val isUnfiltered: (SearchState2) -> Boolean = {
                            when {
                                // A filter counts as set when it differs from its default: "all"
                                // for `w_tl` and `w_pr`, "" or "0" for `w_tc`, "" for `kwds`, and
                                // a non-empty Bundle for the `*_arr` keys. A missing key counts as
                                // default.
                                it.filters.containsKey("w_tl") && it.filters["w_tl"]!! != "all" -> false
                                it.filters.containsKey("w_tc") && it.filters["w_tc"]!! != "" && it.filters["w_tc"]!! != "0" -> false
                                it.filters.containsKey("w_pr") && it.filters["w_pr"]!! != "all" -> false
                                it.filters.containsKey("kwds") && it.filters["kwds"]!! != "" -> false
                                it.filters.containsKey("w_cp_arr") && it.filters["w_cp_arr"] != null && (it.filters["w_cp_arr"] as Bundle).isEmpty == false -> false
                                it.filters.containsKey("w_st_arr") && it.filters["w_st_arr"] != null && (it.filters["w_st_arr"] as Bundle).isEmpty == false -> false
                                it.filters.containsKey("w_dv_arr") && it.filters["w_dv_arr"] != null && (it.filters["w_dv_arr"] as Bundle).isEmpty == false -> false
                                else -> true
                            }
                        }

                        // Item 0 is the header ThemeItem, so this must follow `buildItems`. For
                        // example, filtered with `total_count` 12, the header reads
                        // "你的篩選結果有12則作品".
                        if (isUnfiltered(stateRef.element)) {
                            ((stateRef.element.gridAdapter as AdapterBusinessVideoListV2).getItems()[0] as ThemeItem).enabled = false
                            ((stateRef.element.gridAdapter as AdapterBusinessVideoListV2).getItems()[0] as ThemeItem).name = ""
                        }
                        else {
                            ((stateRef.element.gridAdapter as AdapterBusinessVideoListV2).getItems()[0] as ThemeItem).enabled = true
                            ((stateRef.element.gridAdapter as AdapterBusinessVideoListV2).getItems()[0] as ThemeItem).name = "你的篩選結果有" + info["total_count"] + "則作品"
                        }

                        when {
                            // An empty `npk` is treated as the last page, so the final ThemeItem
                            // is marked loaded and not clickable. Unlike the "notData" branch,
                            // there is no empty-list check here.
                            info.containsKey("npk") && info.getString("npk").equals("") -> {
                                ((stateRef.element.gridAdapter as AdapterBusinessVideoListV2).getItems()[(stateRef.element.gridAdapter as AdapterBusinessVideoListV2).getItemCount() - 1] as ThemeItem).clickable = false
                                ((stateRef.element.gridAdapter as AdapterBusinessVideoListV2).getItems()[(stateRef.element.gridAdapter as AdapterBusinessVideoListV2).getItemCount() - 1] as ThemeItem).loaded = true
                            }
                        }

                        (adapter.items[position] as SearchState2).setTitle(info["lpk"].toString())
                        (adapter.items[position] as SearchState2).sortOrder = info["npk"].toString()
                        (adapter.items[position] as SearchState2).setSubtitle(info["nowpk"].toString())
                        (adapter.items[position] as SearchState2).setMinPrice(info["total_count"].toString())
                        (adapter.items[position] as SearchState2).setMaxPrice(info["total_count_n"].toString())

                        (stateRef.element.gridAdapter as AdapterBusinessVideoListV2).onRefresh = { fCallback -> adapter.verifyItem(true, viewRef.element, position, stateRef.element, fCallback) }

                        // A new layout manager is attached on every "ok" result. A RecyclerView
                        // needs one before its adapter can lay out items.
                        rootView.findViewById<NoConflictRecyclerView>(R.id.rv_business_all_list).setLayoutManager(object : LinearLayoutManager(adapter.activity) {})
                        rootView.findViewById<NoConflictRecyclerView>(R.id.rv_business_all_list).setItemViewCacheSize(20)
                        rootView.findViewById<NoConflictRecyclerView>(R.id.rv_business_all_list).setAdapter(stateRef.element.gridAdapter as AdapterBusinessVideoListV2)
                        rootView.findViewById<NoConflictRecyclerView>(R.id.rv_business_all_list).setVisibility(View.VISIBLE)
                        // The loading view is hidden only after the list has its adapter and is
                        // visible.
                        rootView.findViewById<View>(R.id.il_loading).setVisibility(View.GONE)
                    }
                    "dataBottom" -> {}
                    "notData" -> {
                        (stateRef.element.gridAdapter as AdapterBusinessVideoListV2).setMoreInfo(moreInfo)
                        (stateRef.element.gridAdapter as AdapterBusinessVideoListV2).headerTips = otherInfo
                        (stateRef.element.gridAdapter as AdapterBusinessVideoListV2).buildItems(data)
                        ((stateRef.element.gridAdapter as AdapterBusinessVideoListV2).getItems()[0] as ThemeItem).enabled = false
                        ((stateRef.element.gridAdapter as AdapterBusinessVideoListV2).getItems()[0] as ThemeItem).name = "很可惜！沒有找到適合的作品"
                        // This guard keeps an empty item list from indexing -1. Here the footer
                        // stays not loaded and not clickable.
                        if ((stateRef.element.gridAdapter as AdapterBusinessVideoListV2).getItemCount() - 1 >= 0) ((stateRef.element.gridAdapter as AdapterBusinessVideoListV2).getItems()[(stateRef.element.gridAdapter as AdapterBusinessVideoListV2).getItemCount() - 1] as ThemeItem).clickable = false
                        if ((stateRef.element.gridAdapter as AdapterBusinessVideoListV2).getItemCount() - 1 >= 0) ((stateRef.element.gridAdapter as AdapterBusinessVideoListV2).getItems()[(stateRef.element.gridAdapter as AdapterBusinessVideoListV2).getItemCount() - 1] as ThemeItem).loaded = false
                        rootView.findViewById<NoConflictRecyclerView>(R.id.rv_business_all_list).setAdapter(stateRef.element.gridAdapter as AdapterBusinessVideoListV2)
                        rootView.findViewById<NoConflictRecyclerView>(R.id.rv_business_all_list).setVisibility(View.VISIBLE)
                        rootView.findViewById<View>(R.id.il_loading).setVisibility(View.GONE)
                        rootView.findViewById<LinearLayout>(R.id.ll_no_data).setVisibility(View.VISIBLE)
                    }
                }

                // These defaults apply when the bundle has no sidebar key: hidden, with an empty
                // BookRecord.
                var hasSidebar = false
                var sidebarBean = BookRecord()
                if (info.containsKey("is_show_active_sidebar")) {
                    hasSidebar = info.getBoolean("is_show_active_sidebar")
                    sidebarBean = adapter.parseSidebarInfo(info)
                }

                // This runs for every `dataStatus` value, including "dataBottom" and unmatched
                // ones, so the sidebar is rebound even when the list is untouched.
                adapter.bindSidebar(viewRef.element, stateRef.element, hasSidebar, sidebarBean)
            }
        }
    }
}
