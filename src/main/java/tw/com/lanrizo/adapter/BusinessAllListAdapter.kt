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
import tw.com.lanrizo.model.LinkRecord
import tw.com.lanrizo.model.LinkOptions
import tw.com.lanrizo.model.MoreInfo
import tw.com.lanrizo.model.OtherInfo
import tw.com.lanrizo.model.SearchState2
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.model.ThemeItem
import tw.com.lanrizo.model.TimedPromo
import tw.com.lanrizo.scrollview.NoConflictRecyclerView
import tw.com.lanrizo.scrollview.VerticalSwipeRefreshLayout
import tw.com.lanrizo.model.ServiceItem as BusinessServiceItem
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function5
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Handler
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import org.json.JSONObject
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.model.Badge
import tw.com.lanrizo.model.SearchState2 as ItemBusinessAllListMain
import tw.com.lanrizo.model.Record2
import tw.com.lanrizo.item.SidebarInfo
import tw.com.lanrizo.model.TransferRecord
import tw.com.lanrizo.presenter.PresenterBusinessAllListImpl
import tw.com.lanrizo.util.ContentNavigator
import tw.com.lanrizo.util.CovidPrecautionRepo
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.ActivityGate as LoginState
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.TransitionHelper
import tw.com.lanrizo.view.ViewBusinessAllListActivity
import tw.com.lanrizo.view.ViewLoginAndRegActivity
import tw.com.lanrizo.view.ViewMatchmakingActivity

/**
 * Adapter for BusinessAllList
 */
class BusinessAllListAdapter : PagerAdapter {
    /**
     * Handles the first response for a page whose sort key is "200202": VideoListLoadCallback
     * builds it for fetchWorksWithSort. The record and page view arrive in ObjectRef holders and
     * are read through element when the response is applied, and position indexes the pager
     * adapter's items, so the element at that index must still be a SearchState2 when the callback
     * fires. The class itself implements the seven-argument function type that call expects, so no
     * wrapping lambda is needed.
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
        /**
         * Forwards the seven arguments in the same order to applyResult, which does all the work.
         */
        override fun invoke(p1: Bundle, p2: ArrayList<Slot2>, p3: TimedPromo, p4: Banner, p5: LinkSettings, p6: MoreInfo, p7: OtherInfo) {
            applyResult(p1, p2, p3, p4, p5, p6, p7)
        }

        /**
         * Applies one response to the page. Before reading the status it marks the record
         * moreAvailable, which keeps instantiateItem from starting another first fetch and lets
         * loadPage report exposure. On "ok" it fills the grid adapter, sets the header and footer
         * rows, copies lpk, npk, nowpk, total_count and total_count_n from the bundle into the
         * record through toString (a missing key becomes "null"), hooks the adapter's onRefresh to
         * verifyItem(true, ...) and shows the list; "notData" shows the empty state; "dataBottom"
         * changes nothing in the list.
         */
        fun applyResult(info: Bundle,
                        data: ArrayList<Slot2>,
                        timelimitData: TimedPromo,
                        corporationStudioData: Banner,
                        videoListActiveInfo: LinkSettings,
                        moreInfo: MoreInfo,
                        otherInfo: OtherInfo
        ) {
            (adapter.items[position] as SearchState2).moreAvailable = true
            // The spinner is switched off on every response, before the status is read, so a
            // refresh started from the swipe layout ends even when the status is unknown or
            // missing.
            rootView.findViewById<VerticalSwipeRefreshLayout>(R.id.srl_business_all_list).isRefreshing = false

            // A response without dataStatus stops here: the list adapter is not touched and
            // bindSidebar is not called, though moreAvailable has already been set above.
            if (info.containsKey("dataStatus")) {
                // The Bundle value is compared with String literals, so only a String equal to one
                // of them selects a branch; any other status, like "dataBottom", leaves the list
                // as it was and goes on to the sidebar step below.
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
                                // Each rule answers false as soon as one filter holds a
                                // non-default value; only when none does is the result true.
                                // Example: {w_tl="all", w_tc="0", kwds=""} gives true, and adding
                                // w_pr="x" gives false. For w_tl, w_tc, w_pr and kwds a key that
                                // is present must not map to null, because the !! throws a
                                // NullPointerException.
                                it.filters.containsKey("w_tl") && it.filters["w_tl"]!! != "all" -> false
                                // For w_tc both an empty string and "0" count as the default, so
                                // w_tc="0" leaves the page counted as unfiltered.
                                it.filters.containsKey("w_tc") && it.filters["w_tc"]!! != "" && it.filters["w_tc"]!! != "0" -> false
                                it.filters.containsKey("w_pr") && it.filters["w_pr"]!! != "all" -> false
                                it.filters.containsKey("kwds") && it.filters["kwds"]!! != "" -> false
                                // The three array filters count only when the key exists, its
                                // value is not null and the Bundle holds at least one entry; a
                                // value under these keys that is not a Bundle fails the cast with
                                // ClassCastException.
                                it.filters.containsKey("w_cp_arr") && it.filters["w_cp_arr"] != null && (it.filters["w_cp_arr"] as Bundle).isEmpty == false -> false
                                it.filters.containsKey("w_st_arr") && it.filters["w_st_arr"] != null && (it.filters["w_st_arr"] as Bundle).isEmpty == false -> false
                                it.filters.containsKey("w_dv_arr") && it.filters["w_dv_arr"] != null && (it.filters["w_dv_arr"] as Bundle).isEmpty == false -> false
                                else -> true
                            }
                        }

                        // Row 0 produced by buildItems must be a ThemeItem, or the cast throws.
                        // Unfiltered pages disable it with an empty name; filtered ones enable it
                        // with the result count, e.g. total_count 37 gives "你的篩選結果有37則作品", and a
                        // missing total_count prints "null" in the text.
                        if (isUnfiltered(stateRef.element)) {
                            ((stateRef.element.gridAdapter as AdapterBusinessVideoListV2).getItems()[0] as ThemeItem).enabled = false
                            ((stateRef.element.gridAdapter as AdapterBusinessVideoListV2).getItems()[0] as ThemeItem).name = ""
                        }
                        else {
                            ((stateRef.element.gridAdapter as AdapterBusinessVideoListV2).getItems()[0] as ThemeItem).enabled = true
                            ((stateRef.element.gridAdapter as AdapterBusinessVideoListV2).getItems()[0] as ThemeItem).name = "你的篩選結果有" + info["total_count"] + "則作品"
                        }

                        when {
                            // An empty npk string marks the last page: the final row, which must
                            // be a ThemeItem, becomes non-clickable and loaded. A missing npk key,
                            // or a non-empty one, leaves that row untouched so further pages can
                            // still be requested.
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

                        // A new LinearLayoutManager replaces the one instantiateItem installed, so
                        // the initial prefetch count of 10 set there is not carried over. The
                        // adapter is attached only after buildItems and the header and footer
                        // changes above, and the list is revealed and the loading view hidden only
                        // after that.
                        rootView.findViewById<NoConflictRecyclerView>(R.id.rv_business_all_list).setLayoutManager(object : LinearLayoutManager(adapter.activity) {})
                        // Keeps up to 20 scrolled-off rows bound in the view cache before they go
                        // to the recycled pool, so short scrolls back do not rebind them.
                        rootView.findViewById<NoConflictRecyclerView>(R.id.rv_business_all_list).setItemViewCacheSize(20)
                        rootView.findViewById<NoConflictRecyclerView>(R.id.rv_business_all_list).setAdapter(stateRef.element.gridAdapter as AdapterBusinessVideoListV2)
                        rootView.findViewById<NoConflictRecyclerView>(R.id.rv_business_all_list).setVisibility(View.VISIBLE)
                        rootView.findViewById<View>(R.id.il_loading).setVisibility(View.GONE)
                    }
                    "dataBottom" -> {}
                    "notData" -> {
                        (stateRef.element.gridAdapter as AdapterBusinessVideoListV2).setMoreInfo(moreInfo)
                        (stateRef.element.gridAdapter as AdapterBusinessVideoListV2).headerTips = otherInfo
                        (stateRef.element.gridAdapter as AdapterBusinessVideoListV2).buildItems(data)
                        ((stateRef.element.gridAdapter as AdapterBusinessVideoListV2).getItems()[0] as ThemeItem).enabled = false
                        ((stateRef.element.gridAdapter as AdapterBusinessVideoListV2).getItems()[0] as ThemeItem).name = "很可惜！沒有找到適合的作品"
                        // On an empty result the footer is disabled and, unlike on the "ok" path,
                        // marked not loaded. The itemCount - 1 >= 0 test keeps index -1 from being
                        // read; with exactly one row, index 0 is both header and footer and
                        // receives both sets of changes.
                        if ((stateRef.element.gridAdapter as AdapterBusinessVideoListV2).getItemCount() - 1 >= 0) ((stateRef.element.gridAdapter as AdapterBusinessVideoListV2).getItems()[(stateRef.element.gridAdapter as AdapterBusinessVideoListV2).getItemCount() - 1] as ThemeItem).clickable = false
                        if ((stateRef.element.gridAdapter as AdapterBusinessVideoListV2).getItemCount() - 1 >= 0) ((stateRef.element.gridAdapter as AdapterBusinessVideoListV2).getItems()[(stateRef.element.gridAdapter as AdapterBusinessVideoListV2).getItemCount() - 1] as ThemeItem).loaded = false
                        rootView.findViewById<NoConflictRecyclerView>(R.id.rv_business_all_list).setAdapter(stateRef.element.gridAdapter as AdapterBusinessVideoListV2)
                        rootView.findViewById<NoConflictRecyclerView>(R.id.rv_business_all_list).setVisibility(View.VISIBLE)
                        rootView.findViewById<View>(R.id.il_loading).setVisibility(View.GONE)
                        // ll_no_data is shown here and this handler never hides it again;
                        // instantiateItem hides it before each first fetch.
                        rootView.findViewById<LinearLayout>(R.id.ll_no_data).setVisibility(View.VISIBLE)
                    }
                }

                // Without is_show_active_sidebar the sidebar step still runs, with isActiveInfo
                // false and an empty SidebarInfo, so setupSidebar may still show the matchmaking
                // sidebar but never the active-info one.
                var hasSidebar = false
                var sidebarBean = SidebarInfo()
                if (info.containsKey("is_show_active_sidebar")) {
                    // Bundle.getBoolean answers false when the stored value is not a Boolean, so a
                    // string "true" under this key leaves the flag off.
                    hasSidebar = info.getBoolean("is_show_active_sidebar")
                    // parseSidebarInfo runs whenever the key exists, whatever its value; with the
                    // flag false, setupSidebar does not use the parsed info.
                    sidebarBean = adapter.parseSidebarInfo(info)
                }

                // Runs for every response that has dataStatus, including "dataBottom" and unknown
                // statuses, after the list branch has finished.
                adapter.bindSidebar(viewRef.element, stateRef.element, hasSidebar, sidebarBean)
            }
        }
    }

    // 空的 callback
    private object NoOpCallback : Function0<Unit> {
        /**
         * A stateless singleton that returns at once; passing it where a () -> Unit is needed
         * allocates nothing new.
         */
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
         * Handles a page of service results for a non-product list; ServicePageCallback builds it
         * for verifyMembership, passing the append flag as shouldScroll and the caller's
         * continuation as onDone. The record arrives directly rather than in a holder, and its
         * pagerAdapter must be a BusinessServiceListAdapter, because every branch casts to that
         * type. onDone runs on every call, after the status handling, even when dataStatus is
         * missing or unknown.
         */
        override operator fun invoke(
            info: Bundle,
            data: ArrayList<Slot2>,
            timelimitData: TimedPromo,
            corporationStudioData: Banner,
            moreInfo: MoreInfo
        ) {
            // Without dataStatus neither the list nor setLoading is touched; only onDone runs.
            if (info.containsKey("dataStatus")) {
                // "dataBottom" turns the last row's footer off and its more-row on, then redraws
                // just that row with notifyItemChanged; this needs at least one row, since index
                // itemCount - 1 is read without a check.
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
                        // The >= 0 guards keep the footer updates from reading index -1 when
                        // buildItemList produced no rows; with one row, row 0 receives both the
                        // header and the footer changes.
                        if ((state.pagerAdapter as BusinessServiceListAdapter).itemCount - 1 >= 0) {
                            ((state.pagerAdapter as BusinessServiceListAdapter).items[(state.pagerAdapter as BusinessServiceListAdapter).itemCount - 1] as BusinessServiceItem).setFooterVisible(false)
                        }
                        if ((state.pagerAdapter as BusinessServiceListAdapter).itemCount - 1 >= 0) {
                            ((state.pagerAdapter as BusinessServiceListAdapter).items[(state.pagerAdapter as BusinessServiceListAdapter).itemCount - 1] as BusinessServiceItem).setMoreVisible(false)
                        }
                        // In the empty case the adapter is attached here, then the list and
                        // ll_no_data are shown together and the loading view is hidden.
                        rootView.findViewById<NoConflictRecyclerView>(R.id.rv_business_all_list).adapter = state.pagerAdapter as BusinessServiceListAdapter
                        rootView.findViewById<NoConflictRecyclerView>(R.id.rv_business_all_list).visibility = View.VISIBLE
                        rootView.findViewById<View>(R.id.il_loading).visibility = View.GONE
                        rootView.findViewById<LinearLayout>(R.id.ll_no_data).visibility = View.VISIBLE
                    }
                    "ok" -> {
                        // previousSize is read before any row is added, so it is the row count of
                        // the earlier pages; the scroll at the end of this branch uses it.
                        // Example: 11 rows before a 10-row page gives a jump to position 12.
                        val previousSize = (state.pagerAdapter as BusinessServiceListAdapter).itemCount
                        (state.pagerAdapter as BusinessServiceListAdapter).setMoreInfo(moreInfo)
                        (state.pagerAdapter as BusinessServiceListAdapter).setShowHeaderPadding(false)

                        // Rows are appended one at a time with first and last markers: isFirst
                        // holds only for data[0] and isLast only for the final element, so a
                        // one-item page passes true for both and an empty page adds nothing.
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

                        // The header is hidden with an empty tip when every filter is at its
                        // default; the rules match the works handler's, plus w_sl, where any
                        // non-empty value counts as filtered. Otherwise it shows the count, e.g.
                        // total_count 5 gives "你的篩選結果有5筆方案". Row 0 must exist and be a
                        // BusinessServiceItem, or the access or cast throws.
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
                        (state.pagerAdapter as BusinessServiceListAdapter).notifyItemRangeInserted((state.pagerAdapter as BusinessServiceListAdapter).itemCount - 1 - data.size, data.size)
                        // Just above, an empty npk gives the last row the same footer-off, more-on
                        // state as "dataBottom", and the paging values are copied into the outer
                        // record as strings, a missing key becoming "null". The insert notice
                        // starts at itemCount - 1 - data.size and spans data.size rows, e.g. 21
                        // rows after adding 10 gives start 10, count 10. The list jumps to
                        // previousSize + 1 only when shouldScroll, the append flag given to
                        // verifyMembership, is true.
                        if (shouldScroll) rootView.findViewById<NoConflictRecyclerView>(R.id.rv_business_all_list).scrollToPosition(previousSize + 1)
                    }
                }
                // setLoading(false) is called for every status, recognised or not, whenever
                // dataStatus is present; a response without that key skips this call.
                state.setLoading(false)
            }
            // onDone is the then argument of verifyMembership, a no-op by default; it runs last,
            // after all list changes.
            onDone()
        }
    }

    /**
     * The host activity; methods below cast it to ActivityAppCompat and to
     * ViewBusinessAllListActivity, so it must be an instance of both or those casts throw
     * ClassCastException.
     */
    lateinit var act: AppCompatActivity
    /**
     * One record per page; every element is cast to SearchState2 where it is used, so any other
     * Record2 type in the list throws ClassCastException.
     */
    lateinit var items: ArrayList<Record2>
    /**
     * Page views in the same order as items; updateItems only appends, and pages are looked up by
     * views[position], so the two lists have to stay the same length.
     */
    val views = ArrayList<View>()
    /**
     * The scroll listener last added to each page view, keyed by that view, so instantiateItem can
     * remove it before adding a new one and a page never holds two.
     */
    private val scrollListeners = HashMap<View, RecyclerView.OnScrollListener>()
    /**
     * Index of the page that loadPage works on; it is set through setPosition and must be a valid
     * index into both items and views when loadPage runs.
     */
    var now_position = 0
    /**
     * When true, instantiateItem hides the type selector and its divider in each page header; it
     * is read at bind time, so a change takes effect on the next rebuild.
     */
    var hideWhere = false

    /**
     * items starts empty, so getCount is 0 until updateItems supplies the records.
     */
    constructor(act: AppCompatActivity) : super() {
        this.act = act
        items = ArrayList()
    }

    /**
     * Replaces the record list and inflates one page view per record, appended to views in the
     * same order. views is not cleared here, so views[p] pairs with items[p] only when views was
     * empty before the call.
     */
    fun updateItems(items: ArrayList<Record2>) {
        this.items = items
        this.items.forEach({
            views.add(
                LayoutInflater.from(act.applicationContext)
                    .inflate(R.layout.item_business_all_list_page, null, false)!!.apply {
                        this.layoutParams =
                            LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                0F
                            )
                    }
            )
        })
    }

    override fun getCount(): Int {
        return items.size
    }

    /**
     * instantiateItem returns the page view itself as the key, so a view belongs to a key only
     * when it is that same object.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    /**
     * Only detaches the view from the pager; it stays in views with its adapter, click listeners
     * and scroll listener, and instantiateItem reattaches the same object later.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    /**
     * Resets the page's paging fields to their start values, the same set updateWhere and
     * updateTimeLoc reset: sortOrder back to "first", counters to zero and moreAvailable to false
     * so the next bind refetches. notifyDataSetChanged, together with POSITION_NONE, then rebuilds
     * every page, not only this one.
     */
    fun resetItem(position: Int) {
        val dataStorage = items.get(position) as ItemBusinessAllListMain
        dataStorage.loading = false
        dataStorage.title = ""
        dataStorage.subtitle = ""
        dataStorage.sortOrder = "first"
        dataStorage.minPrice = "0"
        dataStorage.maxPrice = "0"
        dataStorage.moreAvailable = false
        dataStorage.resultCount = 0
        dataStorage.pageIndex = 0
        this.notifyDataSetChanged()
    }

    /**
     * When LoginState.isLoggedIn() is false, a click event is logged and the login screen opens
     * with is_use_fun_login set; otherwise the matchmaking screen opens with w_bt and a start
     * event carrying the same w_bt is logged. In both cases the default transition is applied
     * right after startActivity.
     */
    fun startMatchmaking(w_bt: String) {
        if (!LoginState.isLoggedIn()) {
            ServerApi.logClickEvent("business_alllist", "login") {}
            val intent = Intent(act.applicationContext, ViewLoginAndRegActivity::class.java)
            val bundle = Bundle()
            bundle.putBoolean("is_use_fun_login", true)
            intent.putExtras(bundle)
            act.startActivity(intent)
            TransitionHelper.apply(Routes.defaultTransition())
        } else {
            val intent = Intent(act.applicationContext, ViewMatchmakingActivity::class.java)
            val bundle = Bundle()
            bundle.putString("w_bt", w_bt)
            intent.putExtras(bundle)
            act.startActivity(intent)
            TransitionHelper.apply(Routes.defaultTransition())
            val eventParams = Bundle()
            eventParams.putString("w_bt", w_bt)
            ServerApi.logEventWithBundle("business_alllist", "match_start_sidebar_btn", eventParams) {}
        }
    }

    /**
     * Shows at most one of two sidebars for a page. Both are hidden first; the matchmaking one is
     * considered only when the "inc" setting has show_matchmaking_sidebar "1", the user counts as
     * a member and isActiveInfo is false, and the active-info one only when isActiveInfo is true
     * and picLink is not empty. The opposite conditions on isActiveInfo keep both from showing
     * together.
     */
    fun setupSidebar(
        v_tmp: View,
        item_tmp: ItemBusinessAllListMain,
        isActiveInfo: Boolean,
        sidebar_info: SidebarInfo
    ) {
        // incInfo must be valid JSON text; JSONObject throws JSONException on an empty or
        // malformed setting, and the same holds for the nested business_type value read below.
        val incInfo = PreferenceStore.loadSetting("setting", "inc")
        // optString gives "" when the key is missing, which never equals "1", so the matchmaking
        // sidebar stays hidden.
        val showMatchmakingSidebar = JSONObject(incInfo).optString("show_matchmaking_sidebar")
        // An empty role counts as a member, so the matchmaking sidebar can show before any role is
        // stored; a stored role other than "1" does not count.
        var isMember = true
        if (PreferenceStore.loadSetting("login_data", "role") != "") {
            isMember = PreferenceStore.loadSetting("login_data", "role") == "1"
        }
        v_tmp.findViewById<LinearLayout>(R.id.ll_sidebar_matchmaking_main).visibility = View.GONE
        v_tmp.findViewById<LinearLayout>(R.id.ll_sidebar_active_info_main).visibility = View.GONE
        if (showMatchmakingSidebar == "1" && isMember && !isActiveInfo) {
            val businessTypeJson = JSONObject(JSONObject(incInfo).optString("business_type"))
            // Keys of business_type.matchmaking are compared with the first four characters of
            // sortKey, which must be at least four characters long or substring throws. Example:
            // key "2004" matches sortKey "200401".
            val matchmakingKeys = JSONObject(businessTypeJson.optString("matchmaking")).keys()
            var matched = false
            while (matchmakingKeys.hasNext()) {
                val key = matchmakingKeys.next()
                if (key == item_tmp.sortKey.substring(0, 4)) {
                    matched = true
                }
            }
            // INVISIBLE keeps the bar in layout while it is not drawn. The animator runs from
            // minus the bar's current width up to 0 over 500 ms, e.g. width 240 gives values from
            // -240 to 0; a bar that has not been laid out yet reads width 0.
            if (matched) {
                v_tmp.findViewById<LinearLayout>(R.id.ll_sidebar_matchmaking_main).visibility =
                    View.INVISIBLE
                val animator = ValueAnimator.ofInt(
                    -v_tmp.findViewById<LinearLayout>(R.id.ll_sidebar_matchmaking_main).width,
                    0
                )
                animator.addListener(SidebarAnimatorListener())
                animator.addUpdateListener(SidebarSlideUpdateListener(v_tmp))
                animator.duration = 500L
                // The start is delayed by 1000 ms on a Handler bound to the calling thread's
                // Looper, so setupSidebar has to run on a thread that has one, such as the main
                // thread.
                Handler().postDelayed(SidebarAnimatorStarter(animator), 1000L)
            } else {
                v_tmp.findViewById<LinearLayout>(R.id.ll_sidebar_matchmaking_main).visibility =
                    View.GONE
            }
            // Both click listeners are set whenever the matchmaking conditions hold, even when no
            // key matched and the bar stays GONE; the go button starts matchmaking with the first
            // four characters of sortKey.
            v_tmp.findViewById<LinearLayout>(R.id.ll_sidebar_matchmaking_go).setOnClickListener {
                startMatchmaking(item_tmp.sortKey.substring(0, 4))
            }
            // Tapping the bar itself runs SidebarMatchmakingClickListener, a typealias of
            // SidebarSlideOutClickListener, with the page view.
            v_tmp.findViewById<LinearLayout>(R.id.ll_sidebar_matchmaking_main)
                .setOnClickListener(SidebarMatchmakingClickListener(v_tmp))
        }
        if (isActiveInfo && sidebar_info.picLink != "") {
            v_tmp.findViewById<LinearLayout>(R.id.ll_sidebar_active_info_main).visibility =
                View.VISIBLE
            // The image width is the stored widthPixels setting times 0.32222223, truncated, and
            // the height keeps the picture's aspect ratio in integer arithmetic. Example:
            // widthPixels 1080 gives width 348, and a 400 by 600 picture gives height 600 * 348 /
            // 400 = 522. widthPixels must parse as an Int, and picWidth 0 throws
            // ArithmeticException.
            val width =
                (PreferenceStore.loadSetting("setting", "widthPixels").toInt() * 0.32222223F).toInt()
            val height = sidebar_info.picHeight * width / sidebar_info.picWidth
            // Glide loads the picture at exactly that size through the application context, so the
            // request follows the application's lifecycle rather than the activity's;
            // SidebarImageListener receives the page view for the load's success or failure
            // callbacks.
            Glide.with(act.applicationContext)
                .load(sidebar_info.picLink)
                .override(width, height)
                .listener(SidebarImageListener(v_tmp))
                .into(v_tmp.findViewById<ImageView>(R.id.ib_sidebar_info_go))
            v_tmp.findViewById<ImageView>(R.id.iv_sidebar_info_close)
                .setOnClickListener(SidebarInfoCloseClickListener(v_tmp))
            // Exposure for the sidebar is reported on every bind that reaches this branch, not on
            // tap.
            ServerApi.setDataItemExposure(sidebar_info.exposureData)
            // A tap logs active_sidebar_btn with an empty bundle, then opens the sidebar's target
            // through ContentNavigator with two empty callbacks.
            v_tmp.findViewById<ImageView>(R.id.ib_sidebar_info_go).setOnClickListener {
                val clickParams = Bundle()
                ServerApi.logEventWithBundle("business_alllist", "active_sidebar_btn", clickParams) {}
                val navigator = ContentNavigator(act)
                navigator.setSidebarInfo(sidebar_info)
                navigator.open({}, {})
            }
        }
    }

    /**
     * Binds the page at position and returns its view as the pager key. The order is: read lookup
     * tables, reset the refresh and list widgets, start the first fetch only if moreAvailable is
     * false, paint every filter button from the record's filters, set click listeners, then add a
     * scroll listener, again only when moreAvailable is false. The header code also writes into
     * filters, adding empty Bundles or removing obop, so binding itself can change the record's
     * filters.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val dataStorage = items.get(position) as ItemBusinessAllListMain
        // Each table below comes from a nested JSON string inside the "inc" setting; optString
        // gives "" for a missing key and JSONObject("") throws, so business_type, times_loc,
        // business_device and tablecount_range must be present, and price_range_new must have an
        // entry for the sortKey's first four characters.
        val incInfo = PreferenceStore.loadSetting("setting", "inc")
        //業態(大)
        val businessType = JSONObject(
            JSONObject(JSONObject(incInfo).optString("business_type")).optString(
                "basic"
            )
        )

        //時間(區域)
        val timeLoc = JSONObject(JSONObject(incInfo).optString("times_loc"))
        //預算
        val priceRange = JSONObject(
            JSONObject(JSONObject(incInfo).optString("price_range_new")).optString(
                dataStorage.sortKey.substring(0, 4)
            )
        )
        //設備
        val businessDevice = JSONObject(JSONObject(incInfo).optString("business_device"))
        //桌數
        val tableCountRange = JSONObject(JSONObject(incInfo).optString("tablecount_range"))
        // The view comes from views and keeps whatever an earlier bind left in it, which is why
        // visibility, text, colours and listeners below are set again on every bind.
        val view = views[position]

        view.findViewById<VerticalSwipeRefreshLayout>(R.id.srl_business_all_list).isRefreshing =
            false
        // The spinner appears between 60 dp and 100 dp from the top, converted to pixels with
        // DensityTools.
        view.findViewById<VerticalSwipeRefreshLayout>(R.id.srl_business_all_list).setProgressViewOffset(
            false,
            DensityTools.helper.dpToPx(60F).toInt(),
            DensityTools.helper.dpToPx(100F).toInt()
        )
        view.findViewById<VerticalSwipeRefreshLayout>(R.id.srl_business_all_list)
            .setColorSchemeResources(
                android.R.color.holo_red_light,
                android.R.color.holo_blue_light,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light
            )
        // The refresh listener gets sortKey, query and each lookup table as strings captured now,
        // so a later change to the record's sortKey or query is not seen by it until the page is
        // bound again.
        view.findViewById<VerticalSwipeRefreshLayout>(R.id.srl_business_all_list)
            .setOnRefreshListener(
                BusinessAllListRefreshListener(
                    view,
                    this,
                    position,
                    dataStorage,
                    timeLoc,
                    priceRange,
                    businessDevice,
                    tableCountRange
                )
            )

        // A fresh layout manager with an initial prefetch of 10 is set on each bind; the "200202"
        // result handler later swaps in its own.
        val linearLayoutManager = LinearLayoutManager(act)
        linearLayoutManager.setInitialPrefetchItemCount(10)
        view.findViewById<NoConflictRecyclerView>(R.id.rv_business_all_list)
            .setLayoutManager(linearLayoutManager)
        view.findViewById<NoConflictRecyclerView>(R.id.rv_business_all_list)
            .setNestedScrollingEnabled(false)
        view.findViewById<NoConflictRecyclerView>(R.id.rv_business_all_list)
            .setNestedScrollingEnabled(false)
        // With hideWhere false these two views are left as they are.
        if (hideWhere) {
            view.findViewById<View>(R.id.il_head_where)
                .findViewById<TextView>(R.id.tv_where_type).visibility = View.GONE
            view.findViewById<View>(R.id.il_head_where).findViewById<TextView>(R.id.ll_where_type_line).visibility = View.GONE
        }

        // One tips handler per bind, shared by whichever branch below fetches tips; it holds the
        // record, the page view and the four lookup tables.
        val tipsHandler = ListPageTipsHandler(
            view,
            this,
            position,
            dataStorage,
            timeLoc,
            priceRange,
            businessDevice,
            tableCountRange
        )

        // Each branch sets the type label, but builds a new list adapter and starts a fetch only
        // while moreAvailable is false; once a response has set it, rebinding keeps the existing
        // adapter and rows. An unknown query neither labels the type nor fetches.
        when (dataStorage.query) {
            "service" -> {
                // A page counts as a product list when its full sortKey is a key of the activity's
                // productBusinessTypes; this test recurs below for labels, sort names and the
                // adapter the scroll listener asks.
                if ((act as ActivityAppCompat).productBusinessTypes.containsKey(dataStorage.sortKey)) {
                    view.findViewById<View>(R.id.il_head_where)
                        .findViewById<TextView>(R.id.tv_where_type).setText("找商品")
                } else {
                    view.findViewById<View>(R.id.il_head_where)
                        .findViewById<TextView>(R.id.tv_where_type).setText("找方案")
                }
                if (dataStorage.moreAvailable == false) {
                    // Tips for the page are requested under service_list_page before the list
                    // request below is issued, and the result is handed to tipsHandler.
                    ServerApi.fetchTips("service_list_page") { tipsHandler(it) }

                    // Product pages keep their adapter in footerAdapter and other service pages in
                    // pagerAdapter; the scroll listener and verifyMembership pick between the two
                    // with the same productBusinessTypes test, so the field used here is the one
                    // they read.
                    if ((act as ActivityAppCompat).productBusinessTypes.containsKey(dataStorage.sortKey)) {
                        dataStorage.footerAdapter = AdapterBusinessServiceListV2Product(act)
                        (dataStorage.footerAdapter as AdapterBusinessServiceListV2Product).setOnWhereClick {
                            this@BusinessAllListAdapter.findWhere(position)
                        }
                        (dataStorage.footerAdapter as AdapterBusinessServiceListV2Product).setOnItemSelected {
                            this@BusinessAllListAdapter.showCovidPrecaution(it)
                        }
                        (dataStorage.footerAdapter as AdapterBusinessServiceListV2Product).businessType =
                            dataStorage.sortKey.substring(0, 4)
                        (dataStorage.footerAdapter as AdapterBusinessServiceListV2Product).keyword =
                            dataStorage.sortKey
                        (dataStorage.footerAdapter as AdapterBusinessServiceListV2Product).searchText =
                            if (dataStorage.filters.containsKey("kwds")) {
                                (dataStorage.filters["kwds"]).toString()
                            } else {
                                ""
                            }
                        // A product page with no sort chosen starts with obop "62", which the sort
                        // label code below shows as "瘋搶熱度" for product service pages.
                        if (!dataStorage.filters.containsKey("obop")) {
                            dataStorage.filters["obop"] = "62"
                        }

                        // Every first fetch starts from the loading state: list hidden, loading
                        // view shown and ll_no_data hidden.
                        view.findViewById<NoConflictRecyclerView>(R.id.rv_business_all_list)
                            .visibility = View.GONE
                        view.findViewById<View>(R.id.il_loading).visibility = View.VISIBLE
                        view.findViewById<LinearLayout>(R.id.ll_no_data).visibility =
                            View.GONE
                        ((act as ViewBusinessAllListActivity).presenter as PresenterBusinessAllListImpl).fetchWorksFiltered(
                            dataStorage,
                            ServiceProductListLoadCallback(
                                view,
                                this,
                                position,
                                dataStorage,
                                timeLoc,
                                priceRange,
                                businessDevice,
                                tableCountRange
                            )
                        )
                    } else {
                        // Non-product service pages use AdapterBusinessServiceListV2 in
                        // pagerAdapter, with listType set to the full sortKey and keyword to the
                        // kwds filter, or "" when it is absent.
                        dataStorage.pagerAdapter = AdapterBusinessServiceListV2(act)
                        (dataStorage.pagerAdapter as AdapterBusinessServiceListV2).setOnWhereClick {
                            this@BusinessAllListAdapter.findWhere(position)
                        }
                        (dataStorage.pagerAdapter as AdapterBusinessServiceListV2).setOnItemSelected {
                            this@BusinessAllListAdapter.showCovidPrecaution(it)
                        }
                        (dataStorage.pagerAdapter as AdapterBusinessServiceListV2).businessType =
                            dataStorage.sortKey.substring(0, 4)
                        (dataStorage.pagerAdapter as AdapterBusinessServiceListV2).listType =
                            dataStorage.sortKey
                        (dataStorage.pagerAdapter as AdapterBusinessServiceListV2).keyword =
                            if (dataStorage.filters.containsKey("kwds")) {
                                (dataStorage.filters["kwds"]).toString()
                            } else {
                                ""
                            }
                        //call presenter
                        view.findViewById<NoConflictRecyclerView>(R.id.rv_business_all_list)
                            .visibility = View.GONE
                        view.findViewById<View>(R.id.il_loading).visibility = View.VISIBLE
                        view.findViewById<LinearLayout>(R.id.ll_no_data).visibility =
                            View.GONE
                        ((act as ViewBusinessAllListActivity).presenter as PresenterBusinessAllListImpl).fetchWorksFiltered(
                            dataStorage,
                            ServiceListLoadCallback(
                                view,
                                this,
                                position,
                                dataStorage,
                                timeLoc,
                                priceRange,
                                businessDevice,
                                tableCountRange
                            )
                        )
                    }
                }
            }
            //works
            "works" -> {
                // Works pages branch on sortKey: "200202" uses the video grid adapter and
                // fetchWorksWithSort, any other key the works list adapter and fetchWorksFull.
                view.findViewById<View>(R.id.il_head_where)
                    .findViewById<TextView>(R.id.tv_where_type).setText("找作品")
                if (dataStorage.moreAvailable == false) {
                    //隱藏側邊欄
                    fun hideSidebar() {
                        view.findViewById<LinearLayout>(R.id.ll_sidebar_matchmaking_main)
                            .visibility = View.GONE
                        view.findViewById<LinearLayout>(R.id.ll_sidebar_active_info_main)
                            .visibility = View.GONE
                    }

                    hideSidebar()
                    if (dataStorage.sortKey == "200202") {
                        ServerApi.fetchTips("video_list_page") { tipsHandler(it) }

                        // The grid adapter's callbacks open the advanced filter screen for this
                        // page and the precaution sheet for a tapped badge; position is captured,
                        // so they always refer to this page index.
                        dataStorage.gridAdapter = AdapterBusinessVideoListV2(act)
                        (dataStorage.gridAdapter as AdapterBusinessVideoListV2).setOnLoaded {
                            this@BusinessAllListAdapter.findWhere(position)
                        }
                        (dataStorage.gridAdapter as AdapterBusinessVideoListV2).setOnItemTap {
                            this@BusinessAllListAdapter.showCovidPrecaution(it)
                        }
                        (dataStorage.gridAdapter as AdapterBusinessVideoListV2).businessType =
                            dataStorage.sortKey.substring(0, 4)
                        (dataStorage.gridAdapter as AdapterBusinessVideoListV2).listType =
                            dataStorage.sortKey
                        (dataStorage.gridAdapter as AdapterBusinessVideoListV2).searchKeyword =
                            if (dataStorage.filters.containsKey("kwds")) {
                                (dataStorage.filters["kwds"]).toString()
                            } else {
                                ""
                            }
                        //call presenter
                        view.findViewById<NoConflictRecyclerView>(R.id.rv_business_all_list)
                            .visibility = View.GONE
                        // BusinessAllListResultHandler undoes this loading state on "ok" and
                        // "notData"; any other status leaves the loading view showing.
                        view.findViewById<View>(R.id.il_loading).visibility = View.VISIBLE
                        view.findViewById<LinearLayout>(R.id.ll_no_data).visibility =
                            View.GONE
                        ((act as ViewBusinessAllListActivity).presenter as PresenterBusinessAllListImpl).fetchWorksWithSort(
                            dataStorage,
                            VideoListLoadCallback(
                                view,
                                this,
                                position,
                                dataStorage,
                                timeLoc,
                                priceRange,
                                businessDevice,
                                tableCountRange
                            )
                        )
                    } else {
                        // Other works keys fetch tips under works_list_page and keep their adapter
                        // in bannerAdapter.
                        ServerApi.fetchTips("works_list_page") { tipsHandler(it) }

                        dataStorage.bannerAdapter = AdapterBusinessWorksListV3(act)
                        (dataStorage.bannerAdapter as AdapterBusinessWorksListV3).setOnEmptyAction {
                            this@BusinessAllListAdapter.findWhere(position)
                        }
                        (dataStorage.bannerAdapter as AdapterBusinessWorksListV3).setOnItemSelected {
                            this@BusinessAllListAdapter.showCovidPrecaution(it)
                        }
                        (dataStorage.bannerAdapter as AdapterBusinessWorksListV3).businessCode =
                            dataStorage.sortKey.substring(0, 4)
                        (dataStorage.bannerAdapter as AdapterBusinessWorksListV3).searchKeyword =
                            if (dataStorage.filters.containsKey("kwds")) {
                                (dataStorage.filters["kwds"]).toString()
                            } else {
                                ""
                            }
                        view.findViewById<NoConflictRecyclerView>(R.id.rv_business_all_list)
                            .visibility = View.GONE
                        view.findViewById<View>(R.id.il_loading).visibility = View.VISIBLE
                        view.findViewById<LinearLayout>(R.id.ll_no_data).visibility =
                            View.GONE
                        ((act as ViewBusinessAllListActivity).presenter as PresenterBusinessAllListImpl).fetchWorksFull(
                            dataStorage,
                            WorksListLoadCallback(
                                view,
                                this,
                                position,
                                dataStorage,
                                timeLoc,
                                priceRange,
                                businessDevice,
                                tableCountRange
                            )
                        )
                    }
                }
            }
            //studio
            "studio" -> {
                // Studio pages follow the same pattern with headerAdapter, targetId set to the
                // full sortKey, and fetchWorksByBt for the first page.
                view.findViewById<View>(R.id.il_head_where)
                    .findViewById<TextView>(R.id.tv_where_type).setText("找店家")
                if (dataStorage.moreAvailable == false) {
                    ServerApi.fetchTips("studio_list_page") { tipsHandler(it) }

                    dataStorage.headerAdapter = AdapterBusinessStudioListV2(act)
                    (dataStorage.headerAdapter as AdapterBusinessStudioListV2).setOnFindWhere {
                        this@BusinessAllListAdapter.findWhere(position)
                    }
                    (dataStorage.headerAdapter as AdapterBusinessStudioListV2).setOnItemSelected {
                        this@BusinessAllListAdapter.showCovidPrecaution(it)
                    }
                    (dataStorage.headerAdapter as AdapterBusinessStudioListV2).businessType =
                        dataStorage.sortKey.substring(0, 4)
                    (dataStorage.headerAdapter as AdapterBusinessStudioListV2).targetId =
                        dataStorage.sortKey
                    (dataStorage.headerAdapter as AdapterBusinessStudioListV2).searchKeyword =
                        if (dataStorage.filters.containsKey("kwds")) {
                            (dataStorage.filters["kwds"]).toString()
                        } else {
                            ""
                        }
                    view.findViewById<NoConflictRecyclerView>(R.id.rv_business_all_list)
                        .visibility = View.GONE
                    view.findViewById<View>(R.id.il_loading).visibility = View.VISIBLE
                    view.findViewById<LinearLayout>(R.id.ll_no_data).visibility =
                        View.GONE
                    ((act as ViewBusinessAllListActivity).presenter as PresenterBusinessAllListImpl).fetchWorksByBt(
                        dataStorage,
                        StudioListLoadCallback(
                            view,
                            this,
                            position,
                            dataStorage,
                            timeLoc,
                            priceRange,
                            businessDevice,
                            tableCountRange
                        )
                    )
                }
            }
            else -> {

            }
        }

        // 安心好店
        val more =
            CovidPrecautionRepo.getGroup("1")
        val wifi =
            CovidPrecautionRepo.getGroup("2")

        val diaper =
            CovidPrecautionRepo.getGroup("3")
        // The precaution button shows when any of the groups "1", "2" or "3" has items, first in
        // the default colour; with all three empty it is hidden.
        if (more.items.size > 0 || wifi.items.size > 0 || diaper.items.size > 0) {
            view.findViewById<View>(R.id.il_head_where)
                .findViewById<TextView>(R.id.tv_covid_precaution_where).visibility = View.VISIBLE
            view.findViewById<View>(R.id.il_head_where)
                .findViewById<TextView>(R.id.tv_covid_precaution_where).setTextColor(
                    ContextCompat.getColor(
                        act,
                        R.color.focus_bg_text_color
                    )
                )
            // The button switches to the selected colour only when w_cp_arr is present, not null
            // and holds at least one entry.
            if (dataStorage.filters.containsKey("w_cp_arr") && dataStorage.filters.get("w_cp_arr") != null && !(dataStorage.filters["w_cp_arr"] as Bundle).isEmpty()) {
                view.findViewById<View>(R.id.il_head_where)
                    .findViewById<TextView>(R.id.tv_covid_precaution_where).setTextColor(
                        ContextCompat.getColor(
                            act,
                            R.color.where_select_color
                        )
                    )
            }
            view.findViewById<View>(R.id.il_head_where)
                .findViewById<TextView>(R.id.tv_covid_precaution_where).setText("安心好店")
        } else {
            view.findViewById<View>(R.id.il_head_where)
                .findViewById<TextView>(R.id.tv_covid_precaution_where).visibility = View.GONE
        }

        // guided service type list
        val guided_service_type_list = CovidPrecautionRepo.getServiceTypeList()
        val guided_service_type_list_showed = ArrayList<TransferRecord>()
        // The chip container is emptied first, so rebinding a page does not add the same chips
        // twice.
        view.findViewById<View>(R.id.il_head_where)
            .findViewById<LinearLayout>(R.id.ll_where_v2_service_type_list).removeAllViews()
        if (guided_service_type_list.size > 0) {
            val iterator = guided_service_type_list.iterator()
            while (iterator.hasNext()) {
                val serviceRecord = iterator.next()
                // A record whose token is "all" is shown on every page; any other shows only when
                // its token contains the sortKey wrapped in commas. Example: token
                // ",200401,200402," matches sortKey "200401", while a token of just "200401"
                // matches nothing.
                if (serviceRecord.token == "all") {
                    guided_service_type_list_showed.add(serviceRecord)
                } else {
                    if (serviceRecord.token.indexOf("," + dataStorage.sortKey + ",") != -1) {
                        guided_service_type_list_showed.add(serviceRecord)
                    }
                }
            }
            if (guided_service_type_list_showed.size > 0) {
                val iterator = guided_service_type_list_showed.iterator()
                while (iterator.hasNext()) {
                    val serviceRecord = iterator.next()
                    // The record's url field is used as the token passed to the click listeners,
                    // and host as the chip label.
                    val guided_service_type_list_token = serviceRecord.url
                    val guided_service_type_list_name = serviceRecord.host
                    val serviceTypeConditions = LayoutInflater.from(act.applicationContext)
                        .inflate(
                            R.layout.item_where_v2_service_type_list_item,
                            null,
                            false
                        )!!
                    // Each chip is 30 dp high with wrap-content width and an 8 dp right margin;
                    // one params object is given to both the selected and the unselected TextView.
                    val param = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        DensityTools.helper.dpToPx(30F).toInt()
                    )
                    param.rightMargin = DensityTools.helper.dpToPx(8F).toInt()
                    serviceTypeConditions
                        .findViewById<TextView>(R.id.tv_where_v2_service_type_list_no_selected)
                        .setLayoutParams(param)
                    serviceTypeConditions
                        .findViewById<TextView>(R.id.tv_where_v2_service_type_list_selected)
                        .setLayoutParams(param)
                    // Records with width 1 get the fire drawable on the left of both chip states,
                    // 4 dp from the text, with primary500 text and a background per state; other
                    // records keep the layout's styling.
                    if (serviceRecord.width == 1) {
                        serviceTypeConditions
                            .findViewById<TextView>(R.id.tv_where_v2_service_type_list_no_selected)
                            .setCompoundDrawablesWithIntrinsicBounds(
                                ContextCompat.getDrawable(
                                    act,
                                    R.drawable.fire
                                ), null, null, null)
                        serviceTypeConditions
                            .findViewById<TextView>(R.id.tv_where_v2_service_type_list_no_selected)
                            .setCompoundDrawablePadding(DensityTools.helper.dpToPx(4F).toInt())
                        serviceTypeConditions
                            .findViewById<TextView>(R.id.tv_where_v2_service_type_list_no_selected)
                            .setBackgroundResource(R.drawable.service_sub_type_background_default)
                        serviceTypeConditions
                            .findViewById<TextView>(R.id.tv_where_v2_service_type_list_no_selected)
                            .setTextColor(act.getResources().getColor(R.color.primary500))

                        serviceTypeConditions
                            .findViewById<TextView>(R.id.tv_where_v2_service_type_list_selected)
                            .setCompoundDrawablesWithIntrinsicBounds(
                                ContextCompat.getDrawable(
                                    act,
                                    R.drawable.fire
                                ), null, null, null)
                        serviceTypeConditions
                            .findViewById<TextView>(R.id.tv_where_v2_service_type_list_selected)
                            .setCompoundDrawablePadding(DensityTools.helper.dpToPx(4F).toInt())
                        serviceTypeConditions
                            .findViewById<TextView>(R.id.tv_where_v2_service_type_list_selected)
                            .setBackgroundResource(R.drawable.service_sub_type_background_selected)
                        serviceTypeConditions
                            .findViewById<TextView>(R.id.tv_where_v2_service_type_list_selected)
                            .setTextColor(act.getResources().getColor(R.color.primary500))
                    }

                    serviceTypeConditions
                        .findViewById<TextView>(R.id.tv_where_v2_service_type_list_selected)
                        .setText(guided_service_type_list_name)
                    serviceTypeConditions
                        .findViewById<TextView>(R.id.tv_where_v2_service_type_list_no_selected)
                        .setText(guided_service_type_list_name)

                    // A chip shows its selected state when its label equals the record's
                    // emptyMessage and the unselected state otherwise; exactly one of its two
                    // TextViews is visible.
                    if (dataStorage.emptyMessage == guided_service_type_list_name) {
                        serviceTypeConditions
                            .findViewById<TextView>(R.id.tv_where_v2_service_type_list_selected)
                            .visibility = View.VISIBLE
                        serviceTypeConditions
                            .findViewById<TextView>(R.id.tv_where_v2_service_type_list_no_selected)
                            .visibility = View.GONE
                    } else {
                        serviceTypeConditions
                            .findViewById<TextView>(R.id.tv_where_v2_service_type_list_selected)
                            .visibility = View.GONE
                        serviceTypeConditions
                            .findViewById<TextView>(R.id.tv_where_v2_service_type_list_no_selected)
                            .visibility = View.VISIBLE
                    }

                    // The selected chip's listener gets the token only, the unselected one's both
                    // label and token, each with the page position, record, view and lookup
                    // tables.
                    serviceTypeConditions
                        .findViewById<TextView>(R.id.tv_where_v2_service_type_list_selected)
                        .setOnClickListener(
                            ServiceFirstClickListener(
                                guided_service_type_list_token,
                                this,
                                position,
                                dataStorage,
                                view,
                                timeLoc,
                                priceRange,
                                businessDevice,
                                tableCountRange
                            )
                        )
                    serviceTypeConditions
                        .findViewById<TextView>(R.id.tv_where_v2_service_type_list_no_selected)
                        .setOnClickListener(
                            ServiceSecondClickListener(
                                guided_service_type_list_name,
                                guided_service_type_list_token,
                                this,
                                position,
                                dataStorage,
                                view,
                                timeLoc,
                                priceRange,
                                businessDevice,
                                tableCountRange
                            )
                        )

                    // Chips are added in list order, so they appear in the order
                    // CovidPrecautionRepo returned the records.
                    view.findViewById<View>(R.id.il_head_where)
                        .findViewById<LinearLayout>(R.id.ll_where_v2_service_type_list)
                        .addView(serviceTypeConditions)
                }
            }
        }

        //區域
        if (dataStorage.filters.containsKey("w_tl")) {
            // w_tl "all" shows the default "地區" label; any other value is looked up in times_loc,
            // where optString gives an empty label for an unknown key. Without a w_tl key the
            // button keeps the text and colour it already had. The !! throws when w_tl is present
            // but null, and the String cast throws for other value types.
            if (dataStorage.filters["w_tl"]!! == "all") {
                view.findViewById<View>(R.id.il_head_where).findViewById<TextView>(R.id.tv_tl_where)
                    .setTextColor(
                        ContextCompat.getColor(
                            act,
                            R.color.focus_bg_text_color
                        )
                    )
                view.findViewById<View>(R.id.il_head_where).findViewById<TextView>(R.id.tv_tl_where)
                    .setText("地區")
            } else {
                view.findViewById<View>(R.id.il_head_where).findViewById<TextView>(R.id.tv_tl_where)
                    .setTextColor(
                        ContextCompat.getColor(
                            act,
                            R.color.where_select_color
                        )
                    )
                view.findViewById<View>(R.id.il_head_where).findViewById<TextView>(R.id.tv_tl_where)
                    .setText(
                        timeLoc.optString(
                            dataStorage.filters["w_tl"]!! as String
                        )
                    )
            }
        }

        //排序
        if (dataStorage.filters.containsKey("obop")) {
            // The sort button shows one label per obop code in the selected colour, while "00"
            // gives the default label and colour. A missing obop key leaves the button as it was,
            // a non-String value fails the cast, and an unknown code shows "排序" in the selected
            // colour.
            when (dataStorage.filters["obop"]!! as String) {
                "00" -> {
                    view.findViewById<View>(R.id.il_head_where)
                        .findViewById<TextView>(R.id.tv_ob_where).setTextColor(
                            ContextCompat.getColor(
                                act,
                                R.color.focus_bg_text_color
                            )
                        )
                    view.findViewById<View>(R.id.il_head_where)
                        .findViewById<TextView>(R.id.tv_ob_where).setText("排序")
                }
                "11" -> {
                    view.findViewById<View>(R.id.il_head_where)
                        .findViewById<TextView>(R.id.tv_ob_where).setTextColor(
                            ContextCompat.getColor(
                                act,
                                R.color.where_select_color
                            )
                        )
                    view.findViewById<View>(R.id.il_head_where)
                        .findViewById<TextView>(R.id.tv_ob_where).setText("更新舊到新")
                }
                "12" -> {
                    view.findViewById<View>(R.id.il_head_where)
                        .findViewById<TextView>(R.id.tv_ob_where).setTextColor(
                            ContextCompat.getColor(
                                act,
                                R.color.where_select_color
                            )
                        )
                    view.findViewById<View>(R.id.il_head_where)
                        .findViewById<TextView>(R.id.tv_ob_where).setText("最近更新")
                }
                "21" -> {
                    view.findViewById<View>(R.id.il_head_where)
                        .findViewById<TextView>(R.id.tv_ob_where).setTextColor(
                            ContextCompat.getColor(
                                act,
                                R.color.where_select_color
                            )
                        )
                    // Code "21" picks its label by productBusinessTypes alone, while "22" and the
                    // codes "61" to "72" also require query "service".
                    if ((act as ActivityAppCompat).productBusinessTypes
                            .containsKey(dataStorage.sortKey)
                    ) {
                        view.findViewById<View>(R.id.il_head_where)
                            .findViewById<TextView>(R.id.tv_ob_where).setText("最多人看低到高")
                    } else {
                        view.findViewById<View>(R.id.il_head_where)
                            .findViewById<TextView>(R.id.tv_ob_where).setText("最高人氣低到高")

                    }
                }
                "22" -> {
                    view.findViewById<View>(R.id.il_head_where)
                        .findViewById<TextView>(R.id.tv_ob_where).setTextColor(
                            ContextCompat.getColor(
                                act,
                                R.color.where_select_color
                            )
                        )
                    if (dataStorage.query == "service" && (act as ActivityAppCompat).productBusinessTypes
                            .containsKey(dataStorage.sortKey)
                    ) {
                        view.findViewById<View>(R.id.il_head_where)
                            .findViewById<TextView>(R.id.tv_ob_where).setText("最多人看")
                    } else {
                        view.findViewById<View>(R.id.il_head_where)
                            .findViewById<TextView>(R.id.tv_ob_where).setText("最高人氣")
                    }
                }
                "61" -> {
                    view.findViewById<View>(R.id.il_head_where)
                        .findViewById<TextView>(R.id.tv_ob_where).setTextColor(
                            ContextCompat.getColor(
                                act,
                                R.color.where_select_color
                            )
                        )
                    // Codes "61", "62", "71" and "72" are kept only on product service pages.
                    // Elsewhere the button falls back to "排序" in the default colour and obop is
                    // removed from the record's filters, e.g. obop "62" on a works page is dropped
                    // during this bind.
                    if (dataStorage.query == "service" && (act as ActivityAppCompat).productBusinessTypes
                            .containsKey(dataStorage.sortKey)
                    ) {
                        view.findViewById<View>(R.id.il_head_where)
                            .findViewById<TextView>(R.id.tv_ob_where).setText("瘋搶熱度低到高")
                    } else {
                        view.findViewById<View>(R.id.il_head_where)
                            .findViewById<TextView>(R.id.tv_ob_where).setText("排序")
                        dataStorage.filters.remove("obop")
                        view.findViewById<View>(R.id.il_head_where)
                            .findViewById<TextView>(R.id.tv_ob_where).setTextColor(
                                ContextCompat.getColor(
                                    act,
                                    R.color.focus_bg_text_color
                                )
                            )
                    }

                }
                "62" -> {
                    view.findViewById<View>(R.id.il_head_where)
                        .findViewById<TextView>(R.id.tv_ob_where).setTextColor(
                            ContextCompat.getColor(
                                act,
                                R.color.where_select_color
                            )
                        )
                    if (dataStorage.query == "service" && (act as ActivityAppCompat).productBusinessTypes
                            .containsKey(dataStorage.sortKey)
                    ) {
                        view.findViewById<View>(R.id.il_head_where)
                            .findViewById<TextView>(R.id.tv_ob_where).setText("瘋搶熱度")
                    } else {
                        view.findViewById<View>(R.id.il_head_where)
                            .findViewById<TextView>(R.id.tv_ob_where).setText("排序")
                        dataStorage.filters.remove("obop")
                        view.findViewById<View>(R.id.il_head_where)
                            .findViewById<TextView>(R.id.tv_ob_where).setTextColor(
                                ContextCompat.getColor(
                                    act,
                                    R.color.focus_bg_text_color
                                )
                            )
                    }
                }
                "71" -> {
                    view.findViewById<View>(R.id.il_head_where)
                        .findViewById<TextView>(R.id.tv_ob_where).setTextColor(
                            ContextCompat.getColor(
                                act,
                                R.color.where_select_color
                            )
                        )
                    if (dataStorage.query == "service" && (act as ActivityAppCompat).productBusinessTypes
                            .containsKey(dataStorage.sortKey)
                    ) {
                        view.findViewById<View>(R.id.il_head_where)
                            .findViewById<TextView>(R.id.tv_ob_where).setText("最新上架舊到新")
                    } else {
                        view.findViewById<View>(R.id.il_head_where)
                            .findViewById<TextView>(R.id.tv_ob_where).setText("排序")
                        dataStorage.filters.remove("obop")
                        view.findViewById<View>(R.id.il_head_where)
                            .findViewById<TextView>(R.id.tv_ob_where).setTextColor(
                                ContextCompat.getColor(
                                    act,
                                    R.color.focus_bg_text_color
                                )
                            )
                    }

                }
                "72" -> {
                    view.findViewById<View>(R.id.il_head_where)
                        .findViewById<TextView>(R.id.tv_ob_where).setTextColor(
                            ContextCompat.getColor(
                                act,
                                R.color.where_select_color
                            )
                        )
                    if (dataStorage.query == "service" && (act as ActivityAppCompat).productBusinessTypes
                            .containsKey(dataStorage.sortKey)
                    ) {
                        view.findViewById<View>(R.id.il_head_where)
                            .findViewById<TextView>(R.id.tv_ob_where).setText("最新上架")
                    } else {
                        view.findViewById<View>(R.id.il_head_where)
                            .findViewById<TextView>(R.id.tv_ob_where).setText("排序")
                        dataStorage.filters.remove("obop")
                        view.findViewById<View>(R.id.il_head_where)
                            .findViewById<TextView>(R.id.tv_ob_where).setTextColor(
                                ContextCompat.getColor(
                                    act,
                                    R.color.focus_bg_text_color
                                )
                            )
                    }

                }
                "81" -> {
                    view.findViewById<View>(R.id.il_head_where)
                        .findViewById<TextView>(R.id.tv_ob_where)
                        .setTextColor(
                            ContextCompat.getColor(
                                act,
                                R.color.where_select_color
                            )
                        )
                    view.findViewById<View>(R.id.il_head_where)
                        .findViewById<TextView>(R.id.tv_ob_where).setText("預算低到高")
                }
                "82" -> {
                    view.findViewById<View>(R.id.il_head_where)
                        .findViewById<TextView>(R.id.tv_ob_where)
                        .setTextColor(
                            ContextCompat.getColor(
                                act,
                                R.color.where_select_color
                            )
                        )
                    view.findViewById<View>(R.id.il_head_where)
                        .findViewById<TextView>(R.id.tv_ob_where).setText("預算")
                }
                "91" -> {
                    view.findViewById<View>(R.id.il_head_where)
                        .findViewById<TextView>(R.id.tv_ob_where).setTextColor(
                            ContextCompat.getColor(
                                act,
                                R.color.where_select_color
                            )
                        )
                    view.findViewById<View>(R.id.il_head_where)
                        .findViewById<TextView>(R.id.tv_ob_where).setText("評價低到高")
                }
                "92" -> {
                    view.findViewById<View>(R.id.il_head_where)
                        .findViewById<TextView>(R.id.tv_ob_where).setTextColor(
                            ContextCompat.getColor(
                                act,
                                R.color.where_select_color
                            )
                        )
                    view.findViewById<View>(R.id.il_head_where)
                        .findViewById<TextView>(R.id.tv_ob_where).setText("最多評價")
                }
                else -> {
                    view.findViewById<View>(R.id.il_head_where)
                        .findViewById<TextView>(R.id.tv_ob_where).setTextColor(
                            ContextCompat.getColor(
                                act,
                                R.color.where_select_color
                            )
                        )
                    view.findViewById<View>(R.id.il_head_where)
                        .findViewById<TextView>(R.id.tv_ob_where).setText("排序")
                }
            }
        }

        //預算
        if (dataStorage.filters.containsKey("w_pr")) {
            // w_pr "all" gives the default "預算" label; other values are looked up in the budget
            // table chosen earlier by the sortKey prefix. Without a w_pr key only the text is
            // reset, not the colour.
            if (dataStorage.filters["w_pr"]!! == "all") {
                view.findViewById<View>(R.id.il_head_where)
                    .findViewById<TextView>(R.id.tv_pr_where).setTextColor(
                        ContextCompat.getColor(
                            act,
                            R.color.focus_bg_text_color
                        )
                    )
                view.findViewById<View>(R.id.il_head_where)
                    .findViewById<TextView>(R.id.tv_pr_where).setText("預算")
            } else {
                view.findViewById<View>(R.id.il_head_where)
                    .findViewById<TextView>(R.id.tv_pr_where).setTextColor(
                        ContextCompat.getColor(
                            act,
                            R.color.where_select_color
                        )
                    )
                view.findViewById<View>(R.id.il_head_where)
                    .findViewById<TextView>(R.id.tv_pr_where).setText(
                        priceRange.optString(
                            dataStorage.filters["w_pr"]!! as String
                        )
                    )
            }
        } else {
            view.findViewById<View>(R.id.il_head_where)
                .findViewById<TextView>(R.id.tv_pr_where).setText("預算")
        }

        // The budget button is hidden on "200202" pages and shown on all others, whatever its
        // filter state.
        if (dataStorage.sortKey == "200202") {
            view.findViewById<View>(R.id.il_head_where)
                .findViewById<TextView>(R.id.tv_pr_where).visibility = View.GONE
        } else {
            view.findViewById<View>(R.id.il_head_where)
                .findViewById<TextView>(R.id.tv_pr_where).visibility = View.VISIBLE
        }

        //進階
        var advanced_filters = dataStorage.filters["w_bs_arr"]
        // The advanced button depends on business_device having an entry for the sortKey prefix;
        // an empty entry or the text "null" hides it and resets w_bs_arr, w_dv_arr and w_st_arr to
        // empty Bundles in the record's filters.
        if (businessDevice.optString(dataStorage.sortKey.substring(0, 4)).equals("") || businessDevice.optString(
                dataStorage.sortKey.substring(0, 4)
            ).equals("null")) {
            dataStorage.filters.put("w_bs_arr", Bundle())
            dataStorage.filters.put("w_dv_arr", Bundle())
            dataStorage.filters.put("w_st_arr", Bundle())
            view.findViewById<View>(R.id.il_head_where)
                .findViewById<TextView>(R.id.tv_advanced_where).visibility = View.GONE
        } else {
            view.findViewById<View>(R.id.il_head_where)
                .findViewById<TextView>(R.id.tv_advanced_where).visibility = View.VISIBLE
            // The first condition that holds gives the selected colour: w_bs_arr non-empty and
            // without an "all" key, then a non-empty w_dv_arr, then w_st_arr, then is_vc, is_wc or
            // is_sc equal to 1. The is_* values are turned into text and parsed as Int, so a
            // non-numeric value throws NumberFormatException. With none set the colour is the
            // default.
            if (dataStorage.filters.containsKey("w_bs_arr") && dataStorage.filters.get("w_bs_arr") != null && !(dataStorage.filters["w_bs_arr"] as Bundle).isEmpty() && !(dataStorage.filters["w_bs_arr"] as Bundle).containsKey("all")) {
                view.findViewById<View>(R.id.il_head_where)
                    .findViewById<TextView>(R.id.tv_advanced_where).setTextColor(
                        ContextCompat.getColor(
                            act,
                            R.color.where_select_color
                        )
                    )
            } else if (dataStorage.filters.containsKey("w_dv_arr") && dataStorage.filters.get("w_dv_arr") != null && !(dataStorage.filters["w_dv_arr"] as Bundle).isEmpty()) {
                view.findViewById<View>(R.id.il_head_where)
                    .findViewById<TextView>(R.id.tv_advanced_where).setTextColor(
                        ContextCompat.getColor(
                            act,
                            R.color.where_select_color
                        )
                    )
            } else if (dataStorage.filters.containsKey("w_st_arr") && dataStorage.filters.get("w_st_arr") != null && !(dataStorage.filters["w_st_arr"] as Bundle).isEmpty()) {
                view.findViewById<View>(R.id.il_head_where)
                    .findViewById<TextView>(R.id.tv_advanced_where).setTextColor(
                        ContextCompat.getColor(
                            act,
                            R.color.where_select_color
                        )
                    )
            } else if (dataStorage.filters.containsKey("is_vc") && dataStorage.filters["is_vc"]!!.toString().toInt() == 1) {
                view.findViewById<View>(R.id.il_head_where)
                    .findViewById<TextView>(R.id.tv_advanced_where).setTextColor(
                        ContextCompat.getColor(
                            act,
                            R.color.where_select_color
                        )
                    )
            } else if (dataStorage.filters.containsKey("is_wc") && dataStorage.filters["is_wc"]!!.toString().toInt() == 1) {
                view.findViewById<View>(R.id.il_head_where)
                    .findViewById<TextView>(R.id.tv_advanced_where).setTextColor(
                        ContextCompat.getColor(
                            act,
                            R.color.where_select_color
                        )
                    )
            } else if (dataStorage.filters.containsKey("is_sc") && dataStorage.filters["is_sc"]!!.toString().toInt() == 1) {
                view.findViewById<View>(R.id.il_head_where)
                    .findViewById<TextView>(R.id.tv_advanced_where).setTextColor(
                        ContextCompat.getColor(
                            act,
                            R.color.where_select_color
                        )
                    )
            } else {
                view.findViewById<View>(R.id.il_head_where)
                    .findViewById<TextView>(R.id.tv_advanced_where).setTextColor(
                        ContextCompat.getColor(
                            act,
                            R.color.focus_bg_text_color
                        )
                    )
            }
        }

        // Product pages colour the pu and pn buttons by whether w_pu_arr and w_pn_arr hold
        // entries; other pages reset both to empty Bundles and hide the buttons.
        if ((act as ActivityAppCompat).productBusinessTypes.containsKey(dataStorage.sortKey)) {
            if (dataStorage.filters.containsKey("w_pu_arr") && dataStorage.filters.get("w_pu_arr") != null && !(dataStorage.filters["w_pu_arr"] as Bundle).isEmpty()) {
                view.findViewById<View>(R.id.il_head_where)
                    .findViewById<TextView>(R.id.tv_pu_where).setTextColor(
                        ContextCompat.getColor(
                            act,
                            R.color.where_select_color
                        )
                    )

            } else {
                view.findViewById<View>(R.id.il_head_where)
                    .findViewById<TextView>(R.id.tv_pu_where).setTextColor(
                        ContextCompat.getColor(
                            act,
                            R.color.focus_bg_text_color
                        )
                    )
            }

            if (dataStorage.filters.containsKey("w_pn_arr") && dataStorage.filters.get("w_pn_arr") != null && !(dataStorage.filters["w_pn_arr"] as Bundle).isEmpty()) {
                view.findViewById<View>(R.id.il_head_where)
                    .findViewById<TextView>(R.id.tv_pn_where).setTextColor(
                        ContextCompat.getColor(
                            act,
                            R.color.where_select_color
                        )
                    )
            } else {
                view.findViewById<View>(R.id.il_head_where)
                    .findViewById<TextView>(R.id.tv_pn_where).setTextColor(
                        ContextCompat.getColor(
                            act,
                            R.color.focus_bg_text_color
                        )
                    )
            }

            view.findViewById<View>(R.id.il_head_where).findViewById<TextView>(R.id.tv_pu_where).visibility =
                View.VISIBLE
            view.findViewById<View>(R.id.il_head_where)
                .findViewById<TextView>(R.id.tv_pu_where).visibility = View.VISIBLE
        } else {
            dataStorage.filters.put("w_pu_arr", Bundle())
            view.findViewById<View>(R.id.il_head_where).findViewById<TextView>(R.id.tv_pu_where).visibility =
                View.GONE
            dataStorage.filters.put("w_pn_arr", Bundle())
            view.findViewById<View>(R.id.il_head_where)
                .findViewById<TextView>(R.id.tv_pn_where).visibility = View.GONE
        }

        //桌數
        when (dataStorage.sortKey.substring(0, 4)) {
            "2004" -> {
                // Only sortKeys beginning with "2004" show the table-count button; a w_tc other
                // than "" or "0" is labelled from tablecount_range, otherwise "桌數" appears in the
                // default colour.
                if (dataStorage.filters.containsKey("w_tc") && dataStorage.filters["w_tc"]!! != "" && dataStorage.filters["w_tc"]!! != "0") {
                    view.findViewById<View>(R.id.il_head_where)
                        .findViewById<TextView>(R.id.tv_tc_where).setTextColor(
                            ContextCompat.getColor(
                                act,
                                R.color.where_select_color
                            )
                        )
                    view.findViewById<View>(R.id.il_head_where)
                        .findViewById<TextView>(R.id.tv_tc_where).setText(
                            tableCountRange.optString(
                                dataStorage.filters["w_tc"]!! as String
                            )
                        )
                } else {
                    view.findViewById<View>(R.id.il_head_where)
                        .findViewById<TextView>(R.id.tv_tc_where).setTextColor(
                            ContextCompat.getColor(
                                act,
                                R.color.focus_bg_text_color
                            )
                        )
                    view.findViewById<View>(R.id.il_head_where)
                        .findViewById<TextView>(R.id.tv_tc_where).setText("桌數")
                }
                view.findViewById<View>(R.id.il_head_where)
                    .findViewById<TextView>(R.id.tv_tc_where).visibility = View.VISIBLE
            }
            else -> {
                view.findViewById<View>(R.id.il_head_where)
                    .findViewById<TextView>(R.id.tv_tc_where).visibility = View.GONE
            }
        }

        // These checks run after the blocks above and settle the final state: product pages show
        // pu and pn, other pages hide them.
        if ((act as ActivityAppCompat).productBusinessTypes.containsKey(dataStorage.sortKey)) {
            view.findViewById<View>(R.id.il_head_where)
                .findViewById<TextView>(R.id.tv_pu_where).visibility = View.VISIBLE
            view.findViewById<View>(R.id.il_head_where)
                .findViewById<TextView>(R.id.tv_pn_where).visibility = View.VISIBLE
        } else {
            view.findViewById<View>(R.id.il_head_where)
                .findViewById<TextView>(R.id.tv_pu_where).visibility = View.GONE
            view.findViewById<View>(R.id.il_head_where)
                .findViewById<TextView>(R.id.tv_pn_where).visibility = View.GONE
        }

        // On product pages the advanced and region buttons end hidden, even when the
        // business_device entry made the advanced button visible above.
        if ((act as ActivityAppCompat).productBusinessTypes.containsKey(dataStorage.sortKey)) {
            view.findViewById<View>(R.id.il_head_where)
                .findViewById<TextView>(R.id.tv_advanced_where).visibility = View.GONE
            view.findViewById<View>(R.id.il_head_where).findViewById<TextView>(R.id.tv_tl_where).visibility =
                View.GONE
        }

        //padding
        view.findViewById<View>(R.id.il_head_where)
            .findViewById<TextView>(R.id.tv_covid_precaution_where)
            .setPadding(
                DensityTools.helper.dpToPx(12F)
                    .toInt(), 0, DensityTools.helper.dpToPx(12F).toInt(), 0
            )

        // Every header button gets 12 dp horizontal padding and none vertically, applied in code
        // on each bind.
        view.findViewById<View>(R.id.il_head_where).findViewById<TextView>(R.id.tv_tl_where)
            .setPadding(
                DensityTools.helper.dpToPx(12F)
                    .toInt(), 0, DensityTools.helper.dpToPx(12F).toInt(), 0
            )
        view.findViewById<View>(R.id.il_head_where).findViewById<TextView>(R.id.tv_pu_where)
            .setPadding(
                DensityTools.helper.dpToPx(12F)
                    .toInt(), 0, DensityTools.helper.dpToPx(12F).toInt(), 0
            )
        view.findViewById<View>(R.id.il_head_where).findViewById<TextView>(R.id.tv_pn_where)
            .setPadding(
                DensityTools.helper.dpToPx(12F)
                    .toInt(), 0, DensityTools.helper.dpToPx(12F).toInt(), 0
            )
        view.findViewById<View>(R.id.il_head_where).findViewById<TextView>(R.id.tv_tc_where)
            .setPadding(
                DensityTools.helper.dpToPx(12F)
                    .toInt(), 0, DensityTools.helper.dpToPx(12F).toInt(), 0
            )
        view.findViewById<View>(R.id.il_head_where).findViewById<TextView>(R.id.tv_ob_where)
            .setPadding(
                DensityTools.helper.dpToPx(12F)
                    .toInt(), 0, DensityTools.helper.dpToPx(12F).toInt(), 0
            )
        view.findViewById<View>(R.id.il_head_where).findViewById<TextView>(R.id.tv_pr_where)
            .setPadding(
                DensityTools.helper.dpToPx(12F)
                    .toInt(), 0, DensityTools.helper.dpToPx(12F).toInt(), 0
            )
        view.findViewById<View>(R.id.il_head_where)
            .findViewById<TextView>(R.id.tv_advanced_where).setPadding(
                DensityTools.helper.dpToPx(12F)
                    .toInt(), 0, DensityTools.helper.dpToPx(12F).toInt(), 0
            )

        //點選事件安心好店
        view.findViewById<View>(R.id.il_head_where)
            .findViewById<TextView>(R.id.tv_covid_precaution_where).setOnClickListener(object :
            View.OnClickListener {
            // Each header button logs an event under "business_" + query + "list", e.g.
            // "business_workslist" for query "works", with an empty bundle, then asks the activity
            // to open the matching filter screen with the query and the record's live filters map.
            // Both are read at tap time, so an updateWhere made in between is reflected.
            override fun onClick(v: View) {
                val clickAdPtParams: Bundle = Bundle()
                ServerApi.logEventWithBundle(
                    "business_" + dataStorage.query + "list",
                    "find_store",
                    clickAdPtParams
                ) {}
                (act as ViewBusinessAllListActivity).launchWhereCovidPrecaution(
                    dataStorage.query,
                    dataStorage.filters
                )
            }
        })

        //點選事件類型
        view.findViewById<View>(R.id.il_head_where).findViewById<TextView>(R.id.tv_where_type)
            .setOnClickListener(object : View.OnClickListener {
                // The type selector follows the same pattern with the type_where event and
                // startWhereTypeActivity.
                override fun onClick(v: View) {
                    val clickAdPtParams: Bundle = Bundle()
                    ServerApi.logEventWithBundle(
                        "business_" + dataStorage.query + "list",
                        "type_where",
                        clickAdPtParams
                    ) {}
                    (act as ViewBusinessAllListActivity).startWhereTypeActivity(
                        dataStorage.query,
                        dataStorage.filters
                    )
                }
            })

        //點選事件地區
        view.findViewById<View>(R.id.il_head_where).findViewById<TextView>(R.id.tv_tl_where)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val clickAdPtParams: Bundle = Bundle()
                    ServerApi.logEventWithBundle(
                        "business_" + dataStorage.query + "list",
                        "tl_where",
                        clickAdPtParams
                    ) {}
                    (act as ViewBusinessAllListActivity).startWhereTlActivity(
                        dataStorage.query,
                        dataStorage.filters
                    )
                }
            })

        //點選事件預算
        view.findViewById<View>(R.id.il_head_where).findViewById<TextView>(R.id.tv_pr_where)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val clickAdPtParams: Bundle = Bundle()
                    ServerApi.logEventWithBundle(
                        "business_" + dataStorage.query + "list",
                        "pr_where",
                        clickAdPtParams
                    ) {}
                    (act as ViewBusinessAllListActivity).launchWherePr(
                        dataStorage.query,
                        dataStorage.filters
                    )
                }
            })

        //點選事件排序
        view.findViewById<View>(R.id.il_head_where).findViewById<TextView>(R.id.tv_ob_where)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val clickAdPtParams: Bundle = Bundle()
                    ServerApi.logEventWithBundle(
                        "business_" + dataStorage.query + "list",
                        "ob_where",
                        clickAdPtParams
                    ) {}
                    (act as ViewBusinessAllListActivity).launchWhereOb(
                        dataStorage.query,
                        dataStorage.filters
                    )
                }
            })

        //點選事件進階
        view.findViewById<View>(R.id.il_head_where)
            .findViewById<TextView>(R.id.tv_advanced_where).setOnClickListener(object :
            View.OnClickListener {
            // The advanced button opens the same screen findWhere opens, but logs advanced_where
            // instead of find_where.
            override fun onClick(v: View) {
                val clickAdPtParams: Bundle = Bundle()
                ServerApi.logEventWithBundle(
                    "business_" + dataStorage.query + "list",
                    "advanced_where",
                    clickAdPtParams
                ) {}
                (act as ViewBusinessAllListActivity).launchWhereAdvanced(
                    dataStorage.query,
                    dataStorage.filters
                )
            }
        })

        //點選事件桌數
        view.findViewById<View>(R.id.il_head_where).findViewById<TextView>(R.id.tv_tc_where)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val clickAdPtParams: Bundle = Bundle()
                    ServerApi.logEventWithBundle(
                        "business_" + dataStorage.query + "list",
                        "tc_where",
                        clickAdPtParams
                    ) {}
                    (act as ViewBusinessAllListActivity).launchWhereTc(
                        dataStorage.query,
                        dataStorage.filters
                    )
                }
            })

        //點選事件 pu
        view.findViewById<View>(R.id.il_head_where).findViewById<TextView>(R.id.tv_pu_where)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val clickAdPtParams: Bundle = Bundle()
                    ServerApi.logEventWithBundle(
                        "business_" + dataStorage.query + "list",
                        "pu_where",
                        clickAdPtParams
                    ) {}
                    (act as ViewBusinessAllListActivity).launchWherePu(
                        dataStorage.query,
                        dataStorage.filters
                    )
                }
            })

        //點選事件 pn
        view.findViewById<View>(R.id.il_head_where).findViewById<TextView>(R.id.tv_pn_where)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val clickAdPtParams: Bundle = Bundle()
                    ServerApi.logEventWithBundle(
                        "business_" + dataStorage.query + "list",
                        "pn_where",
                        clickAdPtParams
                    ) {}
                    (act as ViewBusinessAllListActivity).launchWherePn(
                        dataStorage.query,
                        dataStorage.filters
                    )
                }
            })

        //目錄捲動監聽(載入新資料)
        if (dataStorage.moreAvailable == false) {
            // The listener stored for this view is removed before a new one is added, so rebinding
            // a page never stacks listeners; a listener is added only when a first fetch was just
            // started.
            scrollListeners.remove(view)?.let {
                view.findViewById<NoConflictRecyclerView>(R.id.rv_business_all_list).removeOnScrollListener(it)
            }
            view.findViewById<NoConflictRecyclerView>(R.id.rv_business_all_list)
                .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    var scrollingDown = false
                    var scrolling = false

                    // On each scroll step the first and last completely visible positions are
                    // stored in resultCount and pageIndex, the record is told the direction by the
                    // sign of dy, and loadPage("scroll") reports visibility for the page at
                    // now_position, which may differ from this listener's page.
                    override fun onScrolled(
                        recyclerView: RecyclerView,
                        dx: Int,
                        dy: Int
                    ) {
                        super.onScrolled(recyclerView, dx, dy)
                        val manager =
                            recyclerView.getLayoutManager() as LinearLayoutManager
                        manager.itemCount
                        // Both positions are RecyclerView.NO_POSITION (-1) when no row is fully
                        // visible.
                        dataStorage.resultCount = manager.findFirstCompletelyVisibleItemPosition()
                        dataStorage.pageIndex = manager.findLastCompletelyVisibleItemPosition()
                        if (dy > 0) {
                            dataStorage.onScrollDown()
                        }
                        if (dy < 0) {
                            dataStorage.onScrollUp()
                        }
                        if (dy > 0) {
                            scrollingDown = true
                        } else if (dy < 0) {
                            scrollingDown = false
                        } else {
                            scrollingDown = false
                        }
                        loadPage("scroll")
                    }

                    // The bottom check runs on every scroll state change: when the list cannot
                    // scroll further down and the record is not loading, the loading flag is set
                    // before any request, so a second state change cannot send another.
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        val manager =
                            recyclerView.getLayoutManager() as LinearLayoutManager
                        dataStorage.resultCount = manager.findFirstCompletelyVisibleItemPosition()
                        dataStorage.pageIndex = manager.findLastCompletelyVisibleItemPosition()
                        scrolling = true
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            scrolling = false
                        }
                        recyclerView.canScrollVertically(-1)
                        //已捲到底且未在載入中
                        if (!recyclerView.canScrollVertically(1) && !dataStorage.loading) {
                            // The flag is cleared here only when no request is made because the
                            // adapter's moreInfo.status is not empty; when a request is made it
                            // stays set until cleared elsewhere, e.g. by setLoading(false) in
                            // BusinessListResultHandler.
                            dataStorage.loading = true
                            when (dataStorage.query) {
                                "studio" -> {
                                    // moreInfo.status is the row's btnTitle; an empty one lets the
                                    // next studio page be requested, which verifyStudio does with
                                    // append false.
                                    if ((dataStorage.headerAdapter as AdapterBusinessStudioListV2).moreInfo.status == "") {
                                        verifyStudio(false, view, position, dataStorage)
                                    } else {
                                        dataStorage.loading = false
                                    }
                                }
                                "works" -> {
                                    // For works the adapter asked depends on sortKey, matching the
                                    // one instantiateItem created for the page.
                                    val canLoadMore = if (dataStorage.sortKey == "200202") {
                                        (dataStorage.gridAdapter as AdapterBusinessVideoListV2).moreInfo.status == ""
                                    } else {
                                        (dataStorage.bannerAdapter as AdapterBusinessWorksListV3).moreInfo.status == ""
                                    }
                                    if (canLoadMore) {
                                        verifyItem(false, view, position, dataStorage)
                                    } else {
                                        dataStorage.loading = false
                                    }
                                }
                                "service" -> {
                                    // Service pages pick footerAdapter or pagerAdapter by
                                    // productBusinessTypes, the same test instantiateItem used
                                    // when creating them.
                                    val canLoadMore = if ((act as ActivityAppCompat).productBusinessTypes
                                            .containsKey(dataStorage.sortKey)
                                    ) {
                                        (dataStorage.footerAdapter as AdapterBusinessServiceListV2Product).moreInfo.status == ""
                                    } else {
                                        (dataStorage.pagerAdapter as AdapterBusinessServiceListV2).moreInfo.status == ""
                                    }
                                    if (canLoadMore) {
                                        verifyMembership(false, view, position, dataStorage)
                                    } else {
                                        dataStorage.loading = false
                                    }
                                }
                                else -> {
                                }
                            }
                        }
                    }
                }.also { scrollListeners[view] = it })
        }
        // The returned view is the pager key that isViewFromObject compares and destroyItem
        // detaches.
        container.addView(view)
        return view
    }

    /**
     * Reports visible rows for the page at now_position, not a page chosen by the caller. It does
     * nothing until that record's moreAvailable is true and its list has a layout manager; a type
     * other than "scroll" also sends a page-view exposure keyed by the list page name and the
     * sortKey prefix, then the query's adapter marks the visible rows.
     */
    fun loadPage(type: String) {
        val dataStorage = items[now_position] as ItemBusinessAllListMain
        val view = views[now_position]
        if (dataStorage.moreAvailable) {
            // A page view that has never been bound has no layout manager yet, so nothing is
            // reported for it.
            if (view.findViewById<NoConflictRecyclerView>(R.id.rv_business_all_list)
                    .getLayoutManager() != null
            ) {
                val linearLayoutManager =
                    view.findViewById<NoConflictRecyclerView>(R.id.rv_business_all_list)
                        .getLayoutManager() as LinearLayoutManager
                when (dataStorage.query) {
                    "studio" -> {
                        if (type != "scroll") {
                            ServerApi.setDataItemExposure(
                                (act as ViewBusinessAllListActivity).pageViewParams(
                                    "studio_list_page",
                                    dataStorage.sortKey.substring(0, 4)
                                )
                            )
                        }
                        (dataStorage.headerAdapter as AdapterBusinessStudioListV2).markVisibleItems(
                            linearLayoutManager,
                            type,
                            view.findViewById<NoConflictRecyclerView>(R.id.rv_business_all_list)
                        )
                    }
                    "works" -> {
                        if (dataStorage.sortKey == "200202") {
                            if (type != "scroll") {
                                ServerApi.setDataItemExposure(
                                    (act as ViewBusinessAllListActivity).pageViewParams(
                                        "video_list_page",
                                        dataStorage.sortKey.substring(0, 4)
                                    )
                                )
                            }
                            (dataStorage.gridAdapter as AdapterBusinessVideoListV2).markVisibleItems(
                                linearLayoutManager,
                                type,
                                view.findViewById<NoConflictRecyclerView>(R.id.rv_business_all_list)
                            )
                        } else {
                            if (type != "scroll") {
                                ServerApi.setDataItemExposure(
                                    (act as ViewBusinessAllListActivity).pageViewParams(
                                        "works_list_page",
                                        dataStorage.sortKey.substring(0, 4)
                                    )
                                )
                            }
                            (dataStorage.bannerAdapter as AdapterBusinessWorksListV3).refreshVisibleItems(
                                linearLayoutManager,
                                type,
                                view.findViewById<NoConflictRecyclerView>(R.id.rv_business_all_list)
                            )
                        }

                    }
                    "service" -> {
                        if (type != "scroll") {
                            ServerApi.setDataItemExposure(
                                (act as ViewBusinessAllListActivity).pageViewParams(
                                    "service_list_page",
                                    dataStorage.sortKey.substring(0, 4)
                                )
                            )
                        }
                        // The product test picks footerAdapter or pagerAdapter, as in
                        // instantiateItem.
                        if ((act as ActivityAppCompat).productBusinessTypes
                                .containsKey(dataStorage.sortKey)
                        ) {
                            (dataStorage.footerAdapter as AdapterBusinessServiceListV2Product).trackVisibleItems(
                                linearLayoutManager,
                                type,
                                view.findViewById<NoConflictRecyclerView>(R.id.rv_business_all_list)
                            )
                        } else {
                            (dataStorage.pagerAdapter as AdapterBusinessServiceListV2).updateVisibleSelection(
                                linearLayoutManager,
                                type,
                                view.findViewById<NoConflictRecyclerView>(R.id.rv_business_all_list)
                            )
                        }
                    }
                    else -> {
                    }
                }
            }
        }

    }

    /**
     * Applies a new query and filter set to every record whose sortKey equals w_bt; if several
     * records share it, all of them change. The map is assigned by reference, so later changes to
     * where also show in the record. Paging fields go back to their start values and moreAvailable
     * to false, but nothing is redrawn until notifyDataSetChanged runs.
     */
    fun updateWhere(w_bt: String, searchType: String, where: HashMap<String, Any>) {
        var index = 0
        for (record in items) {
            if ((record as ItemBusinessAllListMain).sortKey == w_bt) {
                val dataStorage = items[index] as ItemBusinessAllListMain
                dataStorage.query = searchType
                dataStorage.filters = where
                // keyword changes only when kwds is present; without it the record keeps its old
                // keyword.
                if (where.containsKey("kwds")) {
                    dataStorage.keyword = where["kwds"].toString()
                }
                dataStorage.title = ""
                dataStorage.subtitle = ""
                dataStorage.sortOrder = "first"
                dataStorage.minPrice = "0"
                dataStorage.maxPrice = "0"
                dataStorage.moreAvailable = false
                dataStorage.resultCount = 0
                dataStorage.pageIndex = 0
            }
            index++
        }
    }

    /**
     * Sets w_tl on every record that lacks it or holds another value, and resets those records'
     * paging; records already at w_tl keep their loaded state. Example: pages at "all", "all" and
     * "x" with w_tl "x" reset only the first two. The !! throws for a w_tl key that is present but
     * null.
     */
    fun updateTimeLoc(w_tl: String) {
        var index = 0
        for (record in items) {
            val dataStorage = items[index] as ItemBusinessAllListMain
            if (!dataStorage.filters.containsKey("w_tl") || dataStorage.filters["w_tl"]!! != w_tl) {
                dataStorage.filters.put("w_tl", w_tl)
                dataStorage.title = ""
                dataStorage.subtitle = ""
                dataStorage.sortOrder = "first"
                dataStorage.minPrice = "0"
                dataStorage.maxPrice = "0"
                dataStorage.moreAvailable = false
                dataStorage.resultCount = 0
                dataStorage.pageIndex = 0
            }
            index++
        }
    }

    /**
     * Hands a tapped badge to the activity's precaution sheet; act must be a
     * ViewBusinessAllListActivity.
     */
    fun showCovidPrecaution(covidPrecautionItem: Badge) {
        (act as ViewBusinessAllListActivity).showCovidPrecautionSheet(covidPrecautionItem)
    }

    /**
     * Logs find_where under the page's query, then opens the advanced filter screen with its query
     * and filters; the list adapters call it from their where or empty actions.
     */
    fun findWhere(position: Int) {
        val dataStorage = items[position] as ItemBusinessAllListMain
        val clickAdPtParams: Bundle = Bundle()
        ServerApi.logEventWithBundle(
            "business_" + dataStorage.query + "list",
            "find_where",
            clickAdPtParams
        ) {}
        //重新查找
        (act as ViewBusinessAllListActivity).launchWhereAdvanced(dataStorage.query, dataStorage.filters)
    }

    /**
     * Requests the next page of works for a page. append and then are handed to the page callback;
     * then defaults to a no-op and carries the fCallback passed from the grid adapter's onRefresh.
     * The scroll listener calls this with append false, the onRefresh hook with append true.
     */
    fun verifyItem(
        append: Boolean,
        view: View,
        position: Int,
        dataStorage: ItemBusinessAllListMain,
        then: () -> Unit = {}
    ) {
        //call presenter
        if (dataStorage.sortKey == "200202") {
            ((act as ViewBusinessAllListActivity).presenter as PresenterBusinessAllListImpl).fetchWorksWithSortPage(
                dataStorage,
                VideoPageCallback(view, this, dataStorage, position, append, then)
            )
        } else {
            ((act as ViewBusinessAllListActivity).presenter as PresenterBusinessAllListImpl).fetchWorksFullPage(
                dataStorage,
                WorksPageCallback(view, this, dataStorage, position, append, then)
            )
        }
    }

    /**
     * Studio pages request their next page through fetchWorksByBtPage with the same append and
     * then values.
     */
    fun verifyStudio(
        append: Boolean,
        view: View,
        position: Int,
        dataStorage: ItemBusinessAllListMain,
        then: () -> Unit = {}
    ) {
        //call presenter
        ((act as ViewBusinessAllListActivity).presenter as PresenterBusinessAllListImpl).fetchWorksByBtPage(
            dataStorage,
            StudioPageCallback(view, this, dataStorage, position, append, then)
        )
    }

    /**
     * Product pages go to ServiceProductPageCallback and others to ServicePageCallback, both
     * through fetchWorksFilteredPage; for the latter, append decides whether the list scrolls to
     * the new rows.
     */
    fun verifyMembership(
        append: Boolean,
        view: View,
        position: Int,
        dataStorage: ItemBusinessAllListMain,
        then: () -> Unit = {}
    ) {
        //call presenter
        if ((act as ActivityAppCompat).productBusinessTypes.containsKey(dataStorage.sortKey)) {
            ((act as ViewBusinessAllListActivity).presenter as PresenterBusinessAllListImpl).fetchWorksFilteredPage(
                dataStorage,
                ServiceProductPageCallback(view, this, dataStorage, position, append, then)
            )
        } else {
            ((act as ViewBusinessAllListActivity).presenter as PresenterBusinessAllListImpl).fetchWorksFilteredPage(
                dataStorage,
                ServicePageCallback(view, this, dataStorage, position, append, then)
            )
        }
    }

    /**
     * Builds a SidebarInfo from the sidebar_info JSON text in the bundle; a missing key or the
     * literal text "null" gives an empty SidebarInfo. Missing fields become "" for strings and 0
     * for ints, and a picWidth of 0 matters in setupSidebar whenever picLink is set.
     */
    fun parseSidebarInfo(info: Bundle): SidebarInfo {
        val sidebarInfo = SidebarInfo()
        if (info.containsKey("sidebar_info") && info.getString("sidebar_info") != "null") {
            val sidebarInfoJson = JSONObject(info.getString("sidebar_info"))
            sidebarInfo.type = sidebarInfoJson.optString("type")
            sidebarInfo.title = sidebarInfoJson.optString("title")
            sidebarInfo.link = sidebarInfoJson.optString("link")
            sidebarInfo.linkOpenNew = sidebarInfoJson.optString("link_open_new")
            sidebarInfo.targetName = sidebarInfoJson.optString("target_name")
            sidebarInfo.targetPicLink = sidebarInfoJson.optString("target_pic_link")
            sidebarInfo.picLink = sidebarInfoJson.optString("pic_link")
            sidebarInfo.picWidth = sidebarInfoJson.optInt("pic_width")
            sidebarInfo.picHeight = sidebarInfoJson.optInt("pic_height")
            sidebarInfo.topicId = sidebarInfoJson.optInt("topic_id")
            sidebarInfo.aId = sidebarInfoJson.optInt("a_id")
            sidebarInfo.sIdE = sidebarInfoJson.optString("s_id_e")
            sidebarInfo.mIdE = sidebarInfoJson.optString("m_id_e")
            sidebarInfo.wIdE = sidebarInfoJson.optString("w_id_e")
            sidebarInfo.ptIdE = sidebarInfoJson.optString("pt_id_e")
            sidebarInfo.wBt = sidebarInfoJson.optString("w_bt")
            sidebarInfo.cltk = sidebarInfoJson.optString("cltk")
            sidebarInfo.recommendData = sidebarInfoJson.optString("recommend_data")
            sidebarInfo.recommendTitle = sidebarInfoJson.optString("recommend_title")
        }
        return sidebarInfo
    }

    /**
     * POSITION_NONE makes the pager destroy and re-instantiate every page on notifyDataSetChanged,
     * so resetItem and the filter updates take effect on the next rebuild.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    // The page binding's listeners and result callbacks, built from the handler classes beside
    // this adapter. Those take the page's values as ObjectRef holders: the SearchState2 first,
    // then the page view, then the "inc" lookup tables.
    private fun <T> holder(value: T): ObjectRef<T> = ObjectRef<T>().also { it.element = value }

    /**
     * Each value is wrapped in a fresh ObjectRef holder for the handler classes. The refresh
     * listener receives snapshots: sortKey and query as they are now, and each lookup table as its
     * JSON text.
     */
    private fun BusinessAllListRefreshListener(view: View, adapter: BusinessAllListAdapter, position: Int, state: ItemBusinessAllListMain,
            timeLoc: JSONObject, priceRange: JSONObject, businessDevice: JSONObject, tableCountRange: JSONObject) =
        DelayedRefreshListener(view, adapter, position, holder(state.sortKey), holder(state.query), holder(timeLoc.toString()),
            holder(priceRange.toString()), holder(businessDevice.toString()), holder(tableCountRange.toString()))

    /**
     * Unlike the refresh listener, the tips handler gets the record, view and tables themselves in
     * holders, so it sees later changes to the record's fields.
     */
    private fun ListPageTipsHandler(view: View, adapter: BusinessAllListAdapter, position: Int, state: ItemBusinessAllListMain,
            timeLoc: JSONObject, priceRange: JSONObject, businessDevice: JSONObject, tableCountRange: JSONObject) =
        LiveStreamTipsBinder(view, adapter, position, holder(state), holder(view), holder(timeLoc), holder(priceRange), holder(businessDevice), holder(tableCountRange))

    /**
     * The first chip listener gets only the token; the second also gets the label.
     */
    private fun ServiceFirstClickListener(token: String, adapter: BusinessAllListAdapter, position: Int, state: ItemBusinessAllListMain, view: View,
            timeLoc: JSONObject, priceRange: JSONObject, businessDevice: JSONObject, tableCountRange: JSONObject) =
        BusinessListFirstClickListener(holder(token), adapter, position, holder(state), holder(view), holder(timeLoc), holder(priceRange), holder(businessDevice), holder(tableCountRange))

    private fun ServiceSecondClickListener(name: String, token: String, adapter: BusinessAllListAdapter, position: Int, state: ItemBusinessAllListMain, view: View,
            timeLoc: JSONObject, priceRange: JSONObject, businessDevice: JSONObject, tableCountRange: JSONObject) =
        BusinessListSecondClickListener(holder(name), holder(token), adapter, position, holder(state), holder(view), holder(timeLoc), holder(priceRange), holder(businessDevice), holder(tableCountRange))

    /**
     * The handler is wrapped in a seven-argument lambda with LinkRecord in fifth place, which
     * passes all seven arguments on in order; the four table holders are typed Any? for this
     * handler.
     */
    private fun ServiceProductListLoadCallback(view: View, adapter: BusinessAllListAdapter, position: Int, state: ItemBusinessAllListMain,
            timeLoc: JSONObject, priceRange: JSONObject, businessDevice: JSONObject, tableCountRange: JSONObject) =
        BusinessListDataHandler(view, adapter, position, holder(state), holder(view), holder<Any?>(timeLoc), holder<Any?>(priceRange), holder<Any?>(businessDevice), holder<Any?>(tableCountRange)).let { h -> { p1: Bundle, p2: ArrayList<Slot2>, p3: TimedPromo, p4: Banner, p5: LinkRecord, p6: MoreInfo, p7: OtherInfo -> h.invoke(p1, p2, p3, p4, p5, p6, p7) } }

    private fun ServiceListLoadCallback(view: View, adapter: BusinessAllListAdapter, position: Int, state: ItemBusinessAllListMain,
            timeLoc: JSONObject, priceRange: JSONObject, businessDevice: JSONObject, tableCountRange: JSONObject) =
        BusinessAllListUpdater(view, adapter, position, holder(state), holder(view), holder(timeLoc), holder(priceRange), holder(businessDevice), holder(tableCountRange)).let { h -> { p1: Bundle, p2: ArrayList<Slot2>, p3: TimedPromo, p4: Banner, p5: LinkRecord, p6: MoreInfo, p7: OtherInfo -> h.invoke(p1, p2, p3, p4, p5, p6, p7) } }

    /**
     * No lambda here: BusinessAllListResultHandler already is a seven-argument function with
     * LinkSettings in fifth place.
     */
    private fun VideoListLoadCallback(view: View, adapter: BusinessAllListAdapter, position: Int, state: ItemBusinessAllListMain,
            timeLoc: JSONObject, priceRange: JSONObject, businessDevice: JSONObject, tableCountRange: JSONObject) =
        BusinessAllListResultHandler(view, adapter, position, holder(state), holder(view), holder(timeLoc), holder(priceRange), holder(businessDevice), holder(tableCountRange))

    /**
     * The works list wrapper uses LinkOptions as the fifth type and the studio one ActiveInfo; all
     * five list-load callbacks take the same nine constructor values.
     */
    private fun WorksListLoadCallback(view: View, adapter: BusinessAllListAdapter, position: Int, state: ItemBusinessAllListMain,
            timeLoc: JSONObject, priceRange: JSONObject, businessDevice: JSONObject, tableCountRange: JSONObject) =
        BusinessAllListResponseHandler(view, adapter, position, holder(state), holder(view), holder(timeLoc), holder(priceRange), holder(businessDevice), holder(tableCountRange)).let { h -> { p1: Bundle, p2: ArrayList<Slot2>, p3: TimedPromo, p4: Banner, p5: LinkOptions, p6: MoreInfo, p7: OtherInfo -> h.invoke(p1, p2, p3, p4, p5, p6, p7) } }

    private fun StudioListLoadCallback(view: View, adapter: BusinessAllListAdapter, position: Int, state: ItemBusinessAllListMain,
            timeLoc: JSONObject, priceRange: JSONObject, businessDevice: JSONObject, tableCountRange: JSONObject) =
        BusinessStudioListResultHandler(view, adapter, position, holder(state), holder(view), holder(timeLoc), holder(priceRange), holder(businessDevice), holder(tableCountRange)).let { h -> { p1: Bundle, p2: ArrayList<Slot2>, p3: TimedPromo, p4: Banner, p5: tw.com.lanrizo.model.ActiveInfo, p6: MoreInfo, p7: OtherInfo -> h.invoke(p1, p2, p3, p4, p5, p6, p7) } }

    /**
     * Page callbacks take the record directly rather than in a holder, together with append and
     * the continuation; ResultHandler is returned as is, the others are wrapped in five-argument
     * lambdas.
     */
    private fun VideoPageCallback(view: View, adapter: BusinessAllListAdapter, state: ItemBusinessAllListMain, position: Int, append: Boolean, then: () -> Unit) =
        ResultHandler(view, adapter, state, position, append, then)

    private fun WorksPageCallback(view: View, adapter: BusinessAllListAdapter, state: ItemBusinessAllListMain, position: Int, append: Boolean, then: () -> Unit) =
        BusinessWorksResultHandler(view, adapter, state, position, append, then).let { h -> { p1: Bundle, p2: ArrayList<Slot2>, p3: TimedPromo, p4: Banner, p5: MoreInfo -> h.invoke(p1, p2, p3, p4, p5) } }

    private fun StudioPageCallback(view: View, adapter: BusinessAllListAdapter, state: ItemBusinessAllListMain, position: Int, append: Boolean, then: () -> Unit) =
        BusinessListResponseHandler(view, adapter, state, position, append, then).let { h -> { p1: Bundle, p2: ArrayList<Slot2>, p3: TimedPromo, p4: Banner, p5: MoreInfo -> h.invoke(p1, p2, p3, p4, p5) } }

    private fun ServiceProductPageCallback(view: View, adapter: BusinessAllListAdapter, state: ItemBusinessAllListMain, position: Int, append: Boolean, then: () -> Unit) =
        BusinessListUpdater(view, adapter, state, position, append, then).let { h -> { p1: Bundle, p2: ArrayList<Slot2>, p3: TimedPromo, p4: Banner, p5: MoreInfo -> h.invoke(p1, p2, p3, p4, p5) } }

    /**
     * The service page callback is this file's BusinessListResultHandler: append becomes
     * shouldScroll and then becomes onDone.
     */
    private fun ServicePageCallback(view: View, adapter: BusinessAllListAdapter, state: ItemBusinessAllListMain, position: Int, append: Boolean, then: () -> Unit) =
        BusinessListResultHandler(view, adapter, state, position, append, then).let { h -> { p1: Bundle, p2: ArrayList<Slot2>, p3: TimedPromo, p4: Banner, p5: MoreInfo -> h.invoke(p1, p2, p3, p4, p5) } }

    // The pager's page, filters and where-selector flag under the names the screen uses.
    fun setPosition(position: Int) { now_position = position }
    @JvmName("itemList")
    fun getItems() = items
    @JvmName("setHideWhereFn")
    fun setHideWhere(hide: Boolean) { hideWhere = hide }
    /**
     * Same as updateWhere and updateTimeLoc; no rebuild is triggered.
     */
    fun applyWhere(w_bt: String, searchType: String, where: HashMap<String, Any>) = updateWhere(w_bt, searchType, where)
    fun applyAreaWhere(w_tl: String) = updateTimeLoc(w_tl)

    /** The host activity, as the result handlers name it. */
    val activity: AppCompatActivity get() = act
    /** Shows or hides the page's sidebar for the record a list request returned. */
    fun bindSidebar(v_tmp: View, item_tmp: ItemBusinessAllListMain, isActiveInfo: Boolean, sidebar_info: SidebarInfo) =
        setupSidebar(v_tmp, item_tmp, isActiveInfo, sidebar_info)
}

/** A list's more-info row: while it offers its button (btnTitle) no next page is asked for. */
private val MoreInfo.status: String get() = btnTitle

/** The studio list adapter under the name this pager uses for its studio pages. */
typealias AdapterBusinessStudioListV2 = BusinessStudioListAdapter

/** The matchmaking sidebar tap: slides the sidebar back out. */
internal typealias SidebarMatchmakingClickListener = SidebarSlideOutClickListener
