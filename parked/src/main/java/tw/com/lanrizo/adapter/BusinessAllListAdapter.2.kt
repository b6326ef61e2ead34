package tw.com.lanrizo.adapter

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import tw.com.lanrizo.R
import tw.com.lanrizo.model.ServiceItem as BusinessServiceItem
import tw.com.lanrizo.model.Banner
import tw.com.lanrizo.model.MoreInfo
import tw.com.lanrizo.model.SearchState2
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.model.TimedPromo
import tw.com.lanrizo.scrollview.NoConflictRecyclerView
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function5

class BusinessAllListAdapter {
    // 空的 callback
    private object NoOpCallback : Function0<Unit> {
        override fun invoke() {}
    }

    // 處理商家服務列表的載入結果
    private class BusinessListResultHandler(
        private val rootView: View,
        private val adapter: BusinessAllListAdapter,   // 外部 adapter，用於更新外部項目
        private val state: SearchState2, // 內部 pagerAdapter 與篩選狀態
        private val position: Int, // 外部 items 中的位置
        private val shouldScroll: Boolean,
        private val onDone: () -> Unit
    ) : Function5<Bundle, ArrayList<Slot2>, TimedPromo, Banner, MoreInfo, Unit> {

        /**
         * Handles one page of results. Every effect depends on the "dataStatus" key in info,
         * except onDone, which always runs.
         */
        override operator fun invoke(
            info: Bundle,
            data: ArrayList<Slot2>,
            timelimitData: TimedPromo,
            corporationStudioData: Banner,
            moreInfo: MoreInfo
        ) {
            // Without "dataStatus" nothing is updated and the loading flag is left as it was. An
            // unrecognised status value still clears the loading flag.
            if (info.containsKey("dataStatus")) {
                when (info.get("dataStatus")) {
                    "dataBottom" -> {
                        ((state.pagerAdapter as BusinessServiceListAdapter).items[(state.pagerAdapter as BusinessServiceListAdapter).itemCount - 1] as BusinessServiceItem).setFooterVisible(false)
                        ((state.pagerAdapter as BusinessServiceListAdapter).items[(state.pagerAdapter as BusinessServiceListAdapter).itemCount - 1] as BusinessServiceItem).setMoreVisible(true)
                        (state.pagerAdapter as BusinessServiceListAdapter).notifyItemChanged((state.pagerAdapter as BusinessServiceListAdapter).itemCount - 1)
                    }
                    "notData" -> {
                        (state.pagerAdapter as BusinessServiceListAdapter).setMoreInfo(moreInfo)
                        (state.pagerAdapter as BusinessServiceListAdapter).buildItemList(data)
                        ((state.pagerAdapter as BusinessServiceListAdapter).items[0] as BusinessServiceItem).setHeaderVisible(false)
                        ((state.pagerAdapter as BusinessServiceListAdapter).items[0] as BusinessServiceItem).setTip("很可惜！沒有找到適合的方案")
                        // The footer and "more" flags live on the last item. Both are hidden so
                        // the no-data state shows no paging controls.
                        if ((state.pagerAdapter as BusinessServiceListAdapter).itemCount - 1 >= 0) {
                            ((state.pagerAdapter as BusinessServiceListAdapter).items[(state.pagerAdapter as BusinessServiceListAdapter).itemCount - 1] as BusinessServiceItem).setFooterVisible(false)
                        }
                        if ((state.pagerAdapter as BusinessServiceListAdapter).itemCount - 1 >= 0) {
                            ((state.pagerAdapter as BusinessServiceListAdapter).items[(state.pagerAdapter as BusinessServiceListAdapter).itemCount - 1] as BusinessServiceItem).setMoreVisible(false)
                        }
                        // The adapter is reattached and the list stays visible, so the header tip
                        // shows together with the no-data layout.
                        rootView.findViewById<NoConflictRecyclerView>(R.id.rv_business_all_list).adapter = state.pagerAdapter as BusinessServiceListAdapter
                        rootView.findViewById<NoConflictRecyclerView>(R.id.rv_business_all_list).visibility = View.VISIBLE
                        rootView.findViewById<View>(R.id.il_loading).visibility = View.GONE
                        rootView.findViewById<LinearLayout>(R.id.ll_no_data).visibility = View.VISIBLE
                    }
                    "ok" -> {
                        // Captured before appending, so it counts only rows that were already
                        // loaded. The scroll below then lands past those rows: with 10 earlier
                        // items it scrolls to position 11.
                        val previousSize = (state.pagerAdapter as BusinessServiceListAdapter).itemCount
                        (state.pagerAdapter as BusinessServiceListAdapter).setMoreInfo(moreInfo)
                        (state.pagerAdapter as BusinessServiceListAdapter).setShowHeaderPadding(false)

                        // The first/last flags refer to this page only, not the whole list. With 3
                        // results, index 0 is first and index 2 is last; a single result is both.
                        var index = 0
                        for (dt1 in data) {
                            val isFirst = (index == 0)
                            val isLast = (index == data.size - 1)
                            (state.pagerAdapter as BusinessServiceListAdapter).addItemWithTips(dt1, isFirst, isLast)
                            index++
                        }

                        // header & 篩選顯示邏輯
                        val shouldShowDefaultHeader = (!state.filters.containsKey("w_tl") || state.filters["w_tl"]!! == "all") &&
                                (!state.filters.containsKey("w_tc") || state.filters["w_tc"]!! == "" || state.filters["w_tc"]!! == "0") &&
                                (!state.filters.containsKey("w_pr") || state.filters["w_pr"]!! == "all") &&
                                (!state.filters.containsKey("kwds") || state.filters["kwds"]!! == "") &&
                                (!state.filters.containsKey("w_sl") || state.filters["w_sl"]!! == "") &&
                                (!state.filters.containsKey("w_cp_arr") || state.filters["w_cp_arr"] == null || (state.filters["w_cp_arr"] as Bundle).isEmpty()) &&
                                (!state.filters.containsKey("w_st_arr") || state.filters["w_st_arr"] == null || (state.filters["w_st_arr"] as Bundle).isEmpty()) &&
                                (!state.filters.containsKey("w_dv_arr") || state.filters["w_dv_arr"] == null || (state.filters["w_dv_arr"] as Bundle).isEmpty())

                        // The default header applies only when every filter is absent or at its
                        // neutral value ("all", "", "0", or an empty or null bundle). In that case
                        // the tip is cleared; otherwise it shows total_count.
                        if (shouldShowDefaultHeader) {
                            ((state.pagerAdapter as BusinessServiceListAdapter).items[0] as BusinessServiceItem).setHeaderVisible(false)
                            ((state.pagerAdapter as BusinessServiceListAdapter).items[0] as BusinessServiceItem).setTip("")
                        } else {
                            ((state.pagerAdapter as BusinessServiceListAdapter).items[0] as BusinessServiceItem).setHeaderVisible(true)
                            ((state.pagerAdapter as BusinessServiceListAdapter).items[0] as BusinessServiceItem).setTip("你的篩選結果有${info.get("total_count")}筆方案")
                        }

                        // 沒有下一頁時顯示底部
                        if (info.containsKey("npk") && info.getString("npk").equals("")) {
                            ((state.pagerAdapter as BusinessServiceListAdapter).items[(state.pagerAdapter as BusinessServiceListAdapter).itemCount - 1] as BusinessServiceItem).setFooterVisible(false)
                            ((state.pagerAdapter as BusinessServiceListAdapter).items[(state.pagerAdapter as BusinessServiceListAdapter).itemCount - 1] as BusinessServiceItem).setMoreVisible(true)
                        }

                        // 更新外部 adapter 項目
                        (adapter.items[position] as SearchState2).setTitle("${info.get("lpk")}")
                        (adapter.items[position] as SearchState2).setSortOrder("${info.get("npk")}")
                        (adapter.items[position] as SearchState2).setSubtitle("${info.get("nowpk")}")
                        (adapter.items[position] as SearchState2).setMinPrice("${info.get("total_count")}")
                        (adapter.items[position] as SearchState2).setMaxPrice("${info.get("total_count_n")}")

                        // 部分更新
                        (state.pagerAdapter as BusinessServiceListAdapter).notifyItemRangeChanged((state.pagerAdapter as BusinessServiceListAdapter).itemCount - 1 - data.size, data.size)
                        // Scrolling is left to the caller's flag, so a load can refresh the list
                        // without moving it.
                        if (shouldScroll) rootView.findViewById<NoConflictRecyclerView>(R.id.rv_business_all_list).scrollToPosition(previousSize + 1)
                    }
                }
                // Loading ends for any status value, so a later page request is not blocked.
                state.setLoading(false)
            }
            // Runs even when info has no "dataStatus", so the caller is always notified.
            onDone()
        }
    }
}
