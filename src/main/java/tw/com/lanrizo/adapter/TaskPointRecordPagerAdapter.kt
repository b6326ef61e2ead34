/*
 * Runs a ViewPager in which each page shows one paged list of point records. It loads the first
 * batch when a page is first built and loads more when the page's list is scrolled to the bottom.
 * inflatePages inflates every page up front, one per record in items, and instantiateItem
 * reattaches that same stored view each time the pager asks for the page. Each record, cast to
 * PointExchangeStatus, carries its page's load state: visible marks the first batch as loaded,
 * enabled blocks a second request while one is pending, and the values copied from the presenter's
 * info stay on the record that is handed back on the next call. A pull to refresh calls
 * resetItemRecord, which clears that state and notifies the pager; because getItemPosition answers
 * POSITION_NONE, the pager rebuilds the page and the first batch is fetched again.
 */
package tw.com.lanrizo.adapter

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import tw.com.lanrizo.R
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.model.PointExchangeStatus
import tw.com.lanrizo.model.PromoItem
import tw.com.lanrizo.model.PromoSummary
import tw.com.lanrizo.model.Record2
import tw.com.lanrizo.presenter.TaskPointRecordPresenter
import tw.com.lanrizo.scrollview.NoConflictRecyclerView
import tw.com.lanrizo.scrollview.VerticalSwipeRefreshLayout
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.EventTracker
import tw.com.lanrizo.view.ViewMyTaskPointRecordActivity
import tw.com.lanrizo.view.ViewMyTaskStoreActivity

/**
 * Page state lives by index: items[i], pageViews[i] and scrollListeners[i] all belong to page i,
 * and ppk is that index throughout. act must be a ViewMyTaskPointRecordActivity whose presenter is
 * a TaskPointRecordPresenter, because both casts are made unchecked before every load.
 */
class TaskPointRecordPagerAdapter(var act: AppCompatActivity) : PagerAdapter() {
    /**
     * inflatePages replaces this list wholesale. Every element is cast to PointExchangeStatus when
     * its page is built or reset, so any other Record2 type here throws a ClassCastException.
     */
    var items = ArrayList<Record2>()
    @JvmField
    var position = 0
    fun setPosition(v: Int) { position = v }
    /**
     * Holds one inflated page per record, added in items order. destroyItem only detaches a view
     * from the container, so the same view comes back with its RecyclerView adapter and scroll
     * listener still in place.
     */
    private val pageViews = ArrayList<View>()
    private var onEmpty: () -> Unit = {}
    /**
     * Remembers the scroll listener last installed on each page's list, keyed by page index, so a
     * rebuilt page can remove it before adding a new one. Without this, each rebuild would stack
     * another listener, and one bottom reach would start several loads.
     */
    private val scrollListeners = HashMap<Int, RecyclerView.OnScrollListener>()

    /**
     * Returns page ppk to its never-loaded state. enabled false releases the load lock, and
     * visible false makes the next instantiateItem fetch the first batch. sortOrder goes back to
     * "first" in place of the value last copied from "npk", both index strings go to "0", and
     * count and total go to 0. ppk must be a valid index into items.
     */
    fun resetItemRecord(ppk: Int){
        (items[ppk] as PointExchangeStatus).enabled = false
        (items[ppk] as PointExchangeStatus).hint = ""
        (items[ppk] as PointExchangeStatus).label = ""
        (items[ppk] as PointExchangeStatus).sortOrder = "first"
        (items[ppk] as PointExchangeStatus).startIndex = "0"
        (items[ppk] as PointExchangeStatus).endIndex = "0"
        (items[ppk] as PointExchangeStatus).visible = false
        (items[ppk] as PointExchangeStatus).count = 0
        (items[ppk] as PointExchangeStatus).total = 0
        // Because getItemPosition answers POSITION_NONE, this makes the ViewPager destroy and
        // re-instantiate its current pages, which is what actually starts the reload. Pages still
        // marked visible only get their refresh and scroll setup redone.
        notifyDataSetChanged()
    }

    /**
     * Must run before the pager asks for pages, since getCount reads items and instantiateItem
     * reads pageViews at the same index. One view is inflated per record in list order, so
     * pageViews[i] is the page for items[i].
     */
    fun inflatePages(items: ArrayList<Record2>) {
        this.items = items
        for (item in this.items) {
            // Inflated with no parent, so the root layout params from the XML are not applied; the
            // MATCH_PARENT params are set by hand just below.
            val v = LayoutInflater.from(act.applicationContext).inflate(R.layout.item_task_point_record_list_page, null, false)!!
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT,
                0.0f
            )
            v.layoutParams = params
            pageViews.add(v)
        }
    }

    /**
     * One page per record; the count changes only when inflatePages replaces items.
     */
    override fun getCount(): Int {
        return items.size
    }

    /**
     * instantiateItem returns the page view itself as its key, so identity with the view is the
     * whole test.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    /**
     * Only detaches the view. It stays in pageViews for reuse, with its adapter and listeners
     * still attached.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    /**
     * Runs the page setup on the stored view for index ppk, then attaches the view and returns it
     * as the page key. This runs again every time the pager rebuilds the page, including after any
     * notifyDataSetChanged, so every step inside must tolerate repeats.
     */
    override fun instantiateItem(container: ViewGroup, ppk: Int): Any {

        val item = items[ppk] as PointExchangeStatus
        val view = pageViews[ppk]!!

        // Takes the same three values as the enclosing scope under the same names, so inside it
        // they shadow the outer ones. It configures pull-to-refresh and sets a fresh
        // LinearLayoutManager. It starts the first load only if item.visible is false, then swaps
        // in a new scroll listener for paging.
        fun inPageLoad(ppk: Int, view: View, item: PointExchangeStatus) {
            // Clears any spinner left over from the pull that may have led to this rebuild.
            view.findViewById<VerticalSwipeRefreshLayout>(R.id.srl_task_point_record_list)
                .setRefreshing(false)
            // The spinner starts 40dp and settles 80dp from the top, converted to pixels for this
            // screen's density; false turns off scaling as it appears.
            view.findViewById<VerticalSwipeRefreshLayout>(R.id.srl_task_point_record_list)
                .setProgressViewOffset(
                    false,
                    DensityTools.helper.dpToPx(40f).toInt(),
                    DensityTools.helper.dpToPx(80f).toInt()
                )
            // The spinner cycles through these four colours while refreshing.
            view.findViewById<VerticalSwipeRefreshLayout>(R.id.srl_task_point_record_list)
                .setColorSchemeResources(
                    android.R.color.holo_red_light,
                    android.R.color.holo_blue_light,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light
                )
            // A pull keeps the spinner showing and calls resetItemRecord for this page 400 ms
            // later. That rebuild re-runs the first-batch load, whose callback turns the spinner
            // off. Handler() binds to the looper of the thread running this listener, so the reset
            // runs on that same thread.
            view.findViewById<VerticalSwipeRefreshLayout>(R.id.srl_task_point_record_list)
                .setOnRefreshListener {
                    view.findViewById<VerticalSwipeRefreshLayout>(R.id.srl_task_point_record_list)
                        .isRefreshing = true
                    Handler().postDelayed({
                        resetItemRecord(ppk)
                    }, 400)
                }

            // A new LinearLayoutManager is set on every build. The scroll listener below casts
            // recyclerView.layoutManager to LinearLayoutManager, so the list must keep one.
            val layoutManager = LinearLayoutManager(act)
            view.findViewById<NoConflictRecyclerView>(R.id.rv_task_point_record_list)
                .setLayoutManager(layoutManager)

            // visible works as the first-batch-loaded flag: false at the start and after
            // resetItemRecord, set true as soon as a load callback runs. When it is already true,
            // the existing adapter stays on the RecyclerView and nothing is fetched. Categories
            // other than "point_use" and "point" get no load at all.
            if (!item.visible){
                when(item.category){
                    "point_use" ->{
                        // A fresh adapter replaces any earlier one on the record, so a reload
                        // starts from an empty list. "point_use" pages keep theirs in listAdapter,
                        // while "point" pages use the adapter field.
                        item.listAdapter = TaskPointUseAdapter(act)
                        // Before the request only the loading placeholder shows; the list and the
                        // no-data panel stay hidden until the callback picks one.
                        view.findViewById<NoConflictRecyclerView>(R.id.rv_task_point_record_list)
                            .setVisibility(View.GONE)
                        view.findViewById<View>(R.id.il_loading)
                            .setVisibility(View.VISIBLE)
                        view.findViewById<LinearLayout>(R.id.ll_no_data)
                            .setVisibility(View.GONE)

                        ((act as ViewMyTaskPointRecordActivity).presenter as TaskPointRecordPresenter).loadPointUseList(
                            item
                        ) { info, data ->
                            (this.items[ppk] as PointExchangeStatus).visible = true
                            // The callback has just marked the record visible. Here it also ends
                            // any pull-to-refresh spinner, whatever status came back.
                            view.findViewById<VerticalSwipeRefreshLayout>(R.id.srl_task_point_record_list)
                                .setRefreshing(false)
                            // With no "dataStatus" key nothing below runs, so the loading
                            // placeholder stays up even though the page now counts as loaded.
                            if (info.containsKey("dataStatus")) {
                                // On a first load, "ok" fills and shows the list, "notData" fills
                                // it and also shows the no-data panel, and "dataBottom" changes
                                // nothing on screen.
                                when (info.get("dataStatus")) {
                                    "ok" -> {
                                        (item.listAdapter as TaskPointUseAdapter).setItemsWithHeader(data)
                                        ((item.listAdapter as TaskPointUseAdapter).items[0] as PromoSummary).maxCount = 0
                                        ((item.listAdapter as TaskPointUseAdapter).items[0] as PromoSummary).enabled = false
                                        ((item.listAdapter as TaskPointUseAdapter).items[0] as PromoSummary).label = ""
                                        // Row 0 has just been reset (maxCount 0, enabled false,
                                        // empty label). When info has "npk" and it is an empty
                                        // string, the last row gets visible and selected false.
                                        // The lines after this copy lpk, npk, nowpk, total_count
                                        // and total_count_n into hint, sortOrder, label,
                                        // startIndex and endIndex through string templates, so an
                                        // absent key is stored as the text "null".
                                        if (info.containsKey("npk") && info.getString("npk")
                                                .isEmpty()
                                        ) {
                                            ((item.listAdapter as TaskPointUseAdapter).items[(item.listAdapter as TaskPointUseAdapter).itemCount - 1] as PromoSummary).visible = false
                                            ((item.listAdapter as TaskPointUseAdapter).items[(item.listAdapter as TaskPointUseAdapter).itemCount - 1] as PromoSummary).selected = false
                                        }

                                        (this.items[ppk] as PointExchangeStatus).hint =
                                            "${info.get("lpk")}"
                                        (this.items[ppk] as PointExchangeStatus).sortOrder =
                                            "${info.get("npk")}"
                                        (this.items[ppk] as PointExchangeStatus).label =
                                            "${info.get("nowpk")}"
                                        (this.items[ppk] as PointExchangeStatus).startIndex =
                                            "${info.get("total_count")}"
                                        (this.items[ppk] as PointExchangeStatus).endIndex =
                                            "${info.get("total_count_n")}"

                                        // The adapter is attached only after its rows and the
                                        // record's fields are set, so the list's first layout
                                        // already has the full batch.
                                        view.findViewById<NoConflictRecyclerView>(R.id.rv_task_point_record_list)
                                            .setAdapter(item.listAdapter as TaskPointUseAdapter)

                                        // Swaps the placeholder for the list; the no-data panel
                                        // stays hidden from before the request.
                                        view.findViewById<NoConflictRecyclerView>(R.id.rv_task_point_record_list)
                                            .setVisibility(View.VISIBLE)
                                        view.findViewById<View>(R.id.il_loading)
                                            .setVisibility(View.GONE)
                                    }
                                    "dataBottom" -> {
                                    }
                                    "notData" -> {
                                        (item.listAdapter as TaskPointUseAdapter).setItemsWithHeader(data)
                                        ((item.listAdapter as TaskPointUseAdapter).items[0] as PromoSummary).maxCount = 0

                                        // Guards the last-row writes for an adapter with no rows.
                                        // With exactly one row, itemCount - 1 is 0, so both flags
                                        // land on row 0, the same row whose maxCount was just
                                        // zeroed.
                                        if ((item.listAdapter as TaskPointUseAdapter).itemCount - 1 >= 0) {
                                            ((item.listAdapter as TaskPointUseAdapter).items[(item.listAdapter as TaskPointUseAdapter).itemCount - 1] as PromoSummary).visible =
                                                false
                                        }
                                        if ((item.listAdapter as TaskPointUseAdapter).itemCount - 1 >= 0) {
                                            ((item.listAdapter as TaskPointUseAdapter).items[(item.listAdapter as TaskPointUseAdapter).itemCount - 1] as PromoSummary).selected =
                                                false
                                        }

                                        // Unlike "ok", this shows the list and the no-data panel
                                        // together, with the loading placeholder hidden.
                                        view.findViewById<NoConflictRecyclerView>(R.id.rv_task_point_record_list)
                                            .setAdapter(item.listAdapter as TaskPointUseAdapter)
                                        view.findViewById<NoConflictRecyclerView>(R.id.rv_task_point_record_list)
                                            .setVisibility(View.VISIBLE)
                                        view.findViewById<View>(R.id.il_loading)
                                            .setVisibility(View.GONE)
                                        view.findViewById<LinearLayout>(R.id.ll_no_data)
                                            .setVisibility(View.VISIBLE)

                                        // setOnClickListener replaces any earlier listener, so
                                        // repeated "notData" results leave a single handler. A tap
                                        // logs a "my_task_record"/"go_my_store" event with an
                                        // empty Bundle and an empty callback. It then opens
                                        // ViewMyTaskStoreActivity and passes the session user id
                                        // to EventTracker.
                                        view.findViewById<Button>(R.id.tv_no_data_title2)
                                            .setOnClickListener {
                                                val extras = Bundle()
                                                ServerApi.logEventWithBundle(
                                                    "my_task_record",
                                                    "go_my_store",
                                                    extras
                                                ) {
                                                }
                                                // The application context only names the target
                                                // class; the intent is started from the activity, so
                                                // no new-task flag is needed.
                                                val intent = Intent(
                                                    act.applicationContext,
                                                    ViewMyTaskStoreActivity::class.java
                                                )
                                                // An empty Bundle is attached, so the store screen
                                                // receives no extras from here.
                                                val bundle = Bundle()
                                                intent.putExtras(bundle)
                                                act.startActivity(intent)

                                                val eventTracker = EventTracker
                                                eventTracker.track(Routes.UserSession.userId)
                                            }
                                    }
                                }
                            }
                        }
                    }
                    "point" ->{
                        // Mirrors the "point_use" branch with TaskPointAdapter and PromoItem rows.
                        // The adapter lives in item.adapter, and updateItems fills it where the
                        // other branch uses setItemsWithHeader.
                        item.adapter = TaskPointAdapter(act)

                        // Same placeholder-first state as the other branch.
                        view.findViewById<NoConflictRecyclerView>(R.id.rv_task_point_record_list)
                            .setVisibility(View.GONE)
                        view.findViewById<View>(R.id.il_loading)
                            .setVisibility(View.VISIBLE)
                        view.findViewById<LinearLayout>(R.id.ll_no_data)
                            .setVisibility(View.GONE)

                        ((act as ViewMyTaskPointRecordActivity).presenter as TaskPointRecordPresenter).loadPointList(
                            item
                        ) { info, data ->
                            (this.items[ppk] as PointExchangeStatus).visible = true
                            // Ends any refresh spinner once the list request answers, as in the
                            // "point_use" branch.
                            view.findViewById<VerticalSwipeRefreshLayout>(R.id.srl_task_point_record_list)
                                .setRefreshing(false)
                            if (info.containsKey("dataStatus")) {
                                // Same three statuses as above, handled the same way for this
                                // adapter type.
                                when (info.get("dataStatus")) {
                                    "ok" -> {
                                        (item.adapter as TaskPointAdapter).updateItems(data)
                                        ((item.adapter as TaskPointAdapter).items[0] as PromoItem).maxCount = 0
                                        ((item.adapter as TaskPointAdapter).items[0] as PromoItem).enabled = false
                                        ((item.adapter as TaskPointAdapter).items[0] as PromoItem).label = ""
                                        // Row 0 is reset as in the other branch. With an empty
                                        // "npk", the last row's visible and selected are both
                                        // cleared, and then the five info values are copied into
                                        // the record as strings.
                                        if (info.containsKey("npk") && info.getString("npk")
                                                .isEmpty()
                                        ) {
                                            ((item.adapter as TaskPointAdapter).items[(item.adapter as TaskPointAdapter).itemCount - 1] as PromoItem).visible = false
                                            ((item.adapter as TaskPointAdapter).items[(item.adapter as TaskPointAdapter).itemCount - 1] as PromoItem).selected = false
                                        }

                                        (this.items[ppk] as PointExchangeStatus).hint =
                                            "${info.get("lpk")}"
                                        (this.items[ppk] as PointExchangeStatus).sortOrder =
                                            "${info.get("npk")}"
                                        (this.items[ppk] as PointExchangeStatus).label =
                                            "${info.get("nowpk")}"
                                        (this.items[ppk] as PointExchangeStatus).startIndex =
                                            "${info.get("total_count")}"
                                        (this.items[ppk] as PointExchangeStatus).endIndex =
                                            "${info.get("total_count_n")}"

                                        // Attaches the adapter after filling it, then shows the
                                        // list in place of the placeholder.
                                        view.findViewById<NoConflictRecyclerView>(R.id.rv_task_point_record_list)
                                            .setAdapter(item.adapter as TaskPointAdapter)

                                        view.findViewById<NoConflictRecyclerView>(R.id.rv_task_point_record_list)
                                            .setVisibility(View.VISIBLE)
                                        view.findViewById<View>(R.id.il_loading)
                                            .setVisibility(View.GONE)
                                    }
                                    "dataBottom" -> {
                                    }
                                    "notData" -> {
                                        (item.adapter as TaskPointAdapter).updateItems(data)
                                        ((item.adapter as TaskPointAdapter).items[0] as PromoItem).maxCount = 0

                                        // Guards the last-row writes; with a single row, both
                                        // flags fall on row 0.
                                        if ((item.adapter as TaskPointAdapter).itemCount - 1 >= 0) {
                                            ((item.adapter as TaskPointAdapter).items[(item.adapter as TaskPointAdapter).itemCount - 1] as PromoItem).visible =
                                                false
                                        }
                                        if ((item.adapter as TaskPointAdapter).itemCount - 1 >= 0) {
                                            ((item.adapter as TaskPointAdapter).items[(item.adapter as TaskPointAdapter).itemCount - 1] as PromoItem).selected =
                                                false
                                        }

                                        // The list and the no-data panel both become visible here
                                        // too.
                                        view.findViewById<NoConflictRecyclerView>(R.id.rv_task_point_record_list)
                                            .setAdapter(item.adapter as TaskPointAdapter)
                                        view.findViewById<NoConflictRecyclerView>(R.id.rv_task_point_record_list)
                                            .setVisibility(View.VISIBLE)
                                        view.findViewById<View>(R.id.il_loading)
                                            .setVisibility(View.GONE)
                                        view.findViewById<LinearLayout>(R.id.ll_no_data)
                                            .setVisibility(View.VISIBLE)
                                        // Only this branch rewinds the list to its first row after
                                        // a "notData" result.
                                        view.findViewById<NoConflictRecyclerView>(R.id.rv_task_point_record_list)
                                            .scrollToPosition(0)

                                        // Same handler as the "point_use" no-data button: log the
                                        // event, open the store screen, track the user id.
                                        view.findViewById<Button>(R.id.tv_no_data_title2)
                                            .setOnClickListener {
                                                val extras = Bundle()
                                                ServerApi.logEventWithBundle(
                                                    "my_task_record",
                                                    "go_my_store",
                                                    extras
                                                ) {
                                                }
                                                val intent = Intent(
                                                    act.applicationContext,
                                                    ViewMyTaskStoreActivity::class.java
                                                )
                                                val bundle = Bundle()
                                                intent.putExtras(bundle)
                                                act.startActivity(intent)

                                                val eventTracker = EventTracker
                                                eventTracker.track(Routes.UserSession.userId)
                                            }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The page view is reused across builds, so the listener left by the previous build
            // must come off first; otherwise both would react to each scroll.
            scrollListeners[ppk]?.let {
                view.findViewById<NoConflictRecyclerView>(R.id.rv_task_point_record_list)
                    .removeOnScrollListener(it)
            }
            // The new listener captures this build's item, view and ppk.
            view.findViewById<NoConflictRecyclerView>(R.id.rv_task_point_record_list)
                .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    // The initializer runs while the object is constructed, before
                    // addOnScrollListener, so the map always holds the listener currently attached
                    // to page ppk.
                    init { scrollListeners[ppk] = this }
                    // Set from the direction of each onScrolled call.
                    private var scrolledDown = false
                    // Tracks whether the list is mid-scroll and is pushed into the adapter's
                    // bottom or hasMore flag on each state change.
                    private var loading = false

                    // RecyclerView calls this for each scroll step, and also with dx and dy of 0
                    // after a layout pass.
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)

                        val layoutManager =
                            recyclerView.layoutManager as LinearLayoutManager

                        layoutManager.itemCount

                        // count and total track the first and last fully visible positions. Each
                        // is RecyclerView.NO_POSITION (-1) when no row is fully visible, and
                        // resetItemRecord sets them back to 0.
                        item.count = layoutManager.findFirstCompletelyVisibleItemPosition()
                        item.total = layoutManager.findLastCompletelyVisibleItemPosition()

                        // A dy of 0 calls neither hook; only real movement reports a direction to
                        // the record.
                        if (dy > 0) { //scrolled down
                            item.onScrolledDown()
                        }

                        if (dy < 0) {//scrolled up
                            item.onScrolledUp()
                        }

                        scrolledDown = dy > 0
                    }

                    // Runs on every change among idle, dragging and settling. The paging check
                    // below is made here, not in onScrolled, so a load starts only when the scroll
                    // state changes while the list is at the bottom.
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        val layoutManager =
                            recyclerView.layoutManager as LinearLayoutManager

                        item.count = layoutManager.findFirstCompletelyVisibleItemPosition()
                        item.total = layoutManager.findLastCompletelyVisibleItemPosition()

                        // Worked case: a drag reports DRAGGING and the flag goes true, and a fling
                        // then reports SETTLING and it stays true. When the list stops, IDLE sets
                        // it true and then false within the same call, so the adapter ends up
                        // holding false.
                        loading = true

                        // Only the adapter field that matches the category is touched; this class
                        // never fills the other field for that category.
                        when(item.category){
                            "point_use" ->{
                                (item.listAdapter as TaskPointUseAdapter).bottom = loading
                            }
                            "point" ->{
                                (item.adapter as TaskPointAdapter).hasMore = loading
                            }
                        }

                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            loading = false

                            when(item.category){
                                "point_use" ->{
                                    (item.listAdapter as TaskPointUseAdapter).bottom = loading
                                }
                                "point" ->{
                                    (item.adapter as TaskPointAdapter).hasMore = loading
                                }
                            }
                        }

                        if (!recyclerView.canScrollVertically(-1)) {
                            // 已经到顶了
                        }
                        // canScrollVertically(1) is false when the list cannot move further down,
                        // which also holds when all rows fit on screen.
                        if (!recyclerView.canScrollVertically(1)) {
                            // reached the bottom: load the next page unless one is already loading
                            when(item.category){
                                "point_use" ->{
                                    // enabled is the per-record request lock. A set lock makes the
                                    // whole state-change handler return, and the lock is cleared
                                    // only when the load callback runs or resetItemRecord runs.
                                    if (item.enabled) return else item.enabled = true

                                    ((act as ViewMyTaskPointRecordActivity).presenter as TaskPointRecordPresenter).loadPointUseList(
                                        item
                                    ) { info, data ->
                                        if (info.containsKey("dataStatus")) {
                                            // For a later batch, "dataBottom" keeps the rows and
                                            // only flags the last one, "ok" appends the batch, and
                                            // "notData" replaces all rows and shows the no-data
                                            // panel.
                                            when (info.get("dataStatus")) {
                                                "dataBottom" -> {
                                                    ((item.listAdapter as TaskPointUseAdapter).items[(item.listAdapter as TaskPointUseAdapter).itemCount - 1] as PromoSummary).visible =
                                                        false
                                                    ((item.listAdapter as TaskPointUseAdapter).items[(item.listAdapter as TaskPointUseAdapter).itemCount - 1] as PromoSummary).selected =
                                                        true
                                                    (item.listAdapter as TaskPointUseAdapter).notifyDataChanged()
                                                }
                                                "ok" -> {
                                                    // Rows are appended one by one; after the record is
                                                    // updated, notifyDataChanged runs once for the whole
                                                    // batch. Unlike the first load, row 0's maxCount is
                                                    // left alone here.
                                                    for (item2 in data) {
                                                        (item.listAdapter as TaskPointUseAdapter).appendItem(item2)
                                                    }
                                                    ((item.listAdapter as TaskPointUseAdapter).items[0] as PromoSummary).enabled =
                                                        false
                                                    ((item.listAdapter as TaskPointUseAdapter).items[0] as PromoSummary).label =
                                                        ""
                                                    if (info.containsKey("npk") && info.getString(
                                                            "npk"
                                                        ).isEmpty()
                                                    ) {
                                                        ((item.listAdapter as TaskPointUseAdapter).items[(item.listAdapter as TaskPointUseAdapter).itemCount - 1] as PromoSummary).visible =
                                                            false
                                                        ((item.listAdapter as TaskPointUseAdapter).items[(item.listAdapter as TaskPointUseAdapter).itemCount - 1] as PromoSummary).selected =
                                                            true
                                                    }

                                                    (this@TaskPointRecordPagerAdapter.items[ppk] as PointExchangeStatus).hint =
                                                        "${info.get("lpk")}"
                                                    (this@TaskPointRecordPagerAdapter.items[ppk] as PointExchangeStatus).sortOrder =
                                                        "${info.get("npk")}"
                                                    (this@TaskPointRecordPagerAdapter.items[ppk] as PointExchangeStatus).label =
                                                        "${info.get("nowpk")}"
                                                    (this@TaskPointRecordPagerAdapter.items[ppk] as PointExchangeStatus).startIndex =
                                                        "${info.get("total_count")}"
                                                    (this@TaskPointRecordPagerAdapter.items[ppk] as PointExchangeStatus).endIndex =
                                                        "${info.get("total_count_n")}"

                                                    (item.listAdapter as TaskPointUseAdapter).notifyDataChanged()
                                                }
                                                "notData" -> {
                                                    (item.listAdapter as TaskPointUseAdapter).setItemsWithHeader(data)
                                                    // Same guarded last-row writes as on the first load;
                                                    // the adapter is then re-attached and the no-data
                                                    // view shown.
                                                    if ((item.listAdapter as TaskPointUseAdapter).itemCount - 1 >= 0) {
                                                        ((item.listAdapter as TaskPointUseAdapter).items[(item.listAdapter as TaskPointUseAdapter).itemCount - 1] as PromoSummary).visible =
                                                            false
                                                    }
                                                    if ((item.listAdapter as TaskPointUseAdapter).itemCount - 1 >= 0) {
                                                        ((item.listAdapter as TaskPointUseAdapter).items[(item.listAdapter as TaskPointUseAdapter).itemCount - 1] as PromoSummary).selected =
                                                            false
                                                    }

                                                    // Same visibility state as a first-load "notData":
                                                    // list and no-data panel shown, placeholder hidden.
                                                    view.findViewById<NoConflictRecyclerView>(R.id.rv_task_point_record_list)
                                                        .setAdapter(item.listAdapter as TaskPointUseAdapter)
                                                    view.findViewById<NoConflictRecyclerView>(R.id.rv_task_point_record_list)
                                                        .setVisibility(View.VISIBLE)
                                                    view.findViewById<View>(R.id.il_loading)
                                                        .setVisibility(View.GONE)
                                                    view.findViewById<LinearLayout>(R.id.ll_no_data)
                                                        .setVisibility(View.VISIBLE)

                                                    // Re-registers the store button handler, replacing
                                                    // the one set earlier.
                                                    view.findViewById<Button>(R.id.tv_no_data_title2)
                                                        .setOnClickListener {
                                                            val extras = Bundle()
                                                            ServerApi.logEventWithBundle(
                                                                "my_task_record",
                                                                "go_my_store",
                                                                extras
                                                            ) {
                                                            }
                                                            val intent = Intent(
                                                                act.applicationContext,
                                                                ViewMyTaskStoreActivity::class.java
                                                            )
                                                            val bundle = Bundle()
                                                            intent.putExtras(bundle)
                                                            act.startActivity(intent)

                                                            val eventTracker =
                                                                EventTracker
                                                            eventTracker.track(Routes.UserSession.userId)
                                                        }
                                                }
                                            }
                                        }
                                        // The lock is released after any result, including an
                                        // unknown or missing "dataStatus", so the next bottom
                                        // reach can request again.
                                        item.enabled = false
                                    }
                                }
                                "point" ->{
                                    // Same lock and request flow for "point" pages, using
                                    // loadPointList and TaskPointAdapter.
                                    if (item.enabled) return else item.enabled = true

                                    ((act as ViewMyTaskPointRecordActivity).presenter as TaskPointRecordPresenter).loadPointList(
                                        item
                                    ) { info, data ->
                                        if (info.containsKey("dataStatus")) {
                                            // Same status handling as the "point_use" branch
                                            // above.
                                            when (info.get("dataStatus")) {
                                                "dataBottom" -> {
                                                    ((item.adapter as TaskPointAdapter).items[(item.adapter as TaskPointAdapter).itemCount - 1] as PromoItem).visible =
                                                        false
                                                    ((item.adapter as TaskPointAdapter).items[(item.adapter as TaskPointAdapter).itemCount - 1] as PromoItem).selected =
                                                        true
                                                    (item.adapter as TaskPointAdapter).notifyDataChanged()
                                                }
                                                "ok" -> {
                                                    // addItem appends each row; notifyDataChanged runs
                                                    // once after the record fields are updated.
                                                    for (item2 in data) {
                                                        (item.adapter as TaskPointAdapter).addItem(item2)
                                                    }
                                                    ((item.adapter as TaskPointAdapter).items[0] as PromoItem).enabled =
                                                        false
                                                    ((item.adapter as TaskPointAdapter).items[0] as PromoItem).label = ""
                                                    // As above, an empty "npk" leaves the last row with
                                                    // visible false and selected true.
                                                    if (info.containsKey("npk") && info.getString(
                                                            "npk"
                                                        ).isEmpty()
                                                    ) {
                                                        ((item.adapter as TaskPointAdapter).items[(item.adapter as TaskPointAdapter).itemCount - 1] as PromoItem).visible =
                                                            false
                                                        ((item.adapter as TaskPointAdapter).items[(item.adapter as TaskPointAdapter).itemCount - 1] as PromoItem).selected =
                                                            true
                                                    }

                                                    (this@TaskPointRecordPagerAdapter.items[ppk] as PointExchangeStatus).hint =
                                                        "${info.get("lpk")}"
                                                    (this@TaskPointRecordPagerAdapter.items[ppk] as PointExchangeStatus).sortOrder =
                                                        "${info.get("npk")}"
                                                    (this@TaskPointRecordPagerAdapter.items[ppk] as PointExchangeStatus).label =
                                                        "${info.get("nowpk")}"
                                                    (this@TaskPointRecordPagerAdapter.items[ppk] as PointExchangeStatus).startIndex =
                                                        "${info.get("total_count")}"
                                                    (this@TaskPointRecordPagerAdapter.items[ppk] as PointExchangeStatus).endIndex =
                                                        "${info.get("total_count_n")}"

                                                    (item.adapter as TaskPointAdapter).notifyDataChanged()
                                                }
                                                "notData" -> {
                                                    (item.adapter as TaskPointAdapter).updateItems(data)
                                                    // Guarded last-row writes after updateItems has
                                                    // replaced the rows.
                                                    if ((item.adapter as TaskPointAdapter).itemCount - 1 >= 0) {
                                                        ((item.adapter as TaskPointAdapter).items[(item.adapter as TaskPointAdapter).itemCount - 1] as PromoItem).visible =
                                                            false
                                                    }
                                                    if ((item.adapter as TaskPointAdapter).itemCount - 1 >= 0) {
                                                        ((item.adapter as TaskPointAdapter).items[(item.adapter as TaskPointAdapter).itemCount - 1] as PromoItem).selected =
                                                            false
                                                    }

                                                    // List and no-data panel both shown and placeholder
                                                    // hidden; unlike the first-load "notData", there is
                                                    // no scroll back to row 0 here.
                                                    view.findViewById<NoConflictRecyclerView>(R.id.rv_task_point_record_list)
                                                        .setAdapter(item.adapter as TaskPointAdapter)
                                                    view.findViewById<NoConflictRecyclerView>(R.id.rv_task_point_record_list)
                                                        .setVisibility(View.VISIBLE)
                                                    view.findViewById<View>(R.id.il_loading)
                                                        .setVisibility(View.GONE)
                                                    view.findViewById<LinearLayout>(R.id.ll_no_data)
                                                        .setVisibility(View.VISIBLE)

                                                    // Same store-button handler as the other no-data
                                                    // paths.
                                                    view.findViewById<Button>(R.id.tv_no_data_title2)
                                                        .setOnClickListener {
                                                            val extras = Bundle()
                                                            ServerApi.logEventWithBundle(
                                                                "my_task_record",
                                                                "go_my_store",
                                                                extras
                                                            ) {
                                                            }
                                                            val intent = Intent(
                                                                act.applicationContext,
                                                                ViewMyTaskStoreActivity::class.java
                                                            )
                                                            val bundle = Bundle()
                                                            intent.putExtras(bundle)
                                                            act.startActivity(intent)

                                                            val eventTracker =
                                                                EventTracker
                                                            eventTracker.track(Routes.UserSession.userId)
                                                        }
                                                }
                                            }
                                        }
                                        // Released after every callback, whatever the status.
                                        item.enabled = false
                                    }
                                }
                            }


                        }
                    }
                })


        }


        // The page is fully configured before it is added to the container. also here only orders
        // addView after the setup, since inPageLoad returns Unit.
        inPageLoad(ppk,
                view,
                item
            ).also { (container).addView(view) }
        // The view doubles as the key object handed back to isViewFromObject and destroyItem.
        return view
    }

    /**
     * POSITION_NONE tells the ViewPager that no page keeps its place, so each notifyDataSetChanged
     * tears down and rebuilds every instantiated page. resetItemRecord depends on this to trigger
     * a reload.
     */
    override fun getItemPosition(obj: Any): Int {
        return PagerAdapter.POSITION_NONE
    }


}
