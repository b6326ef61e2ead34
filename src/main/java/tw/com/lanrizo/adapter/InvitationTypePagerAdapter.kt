/*
 * Drives a ViewPager in which each page is a two-column RecyclerView of invitation types or
 * invitation sets, filled in batches from InvitationTypePresenter. populatePages inflates one page
 * view per TypeConfig record. instantiateItem reattaches that stored view, starts the first fetch
 * when the config is not yet visible, and installs a scroll listener that asks for the next batch
 * on a scroll-state change while the list cannot scroll further down. Each page's paging state
 * lives in its TypeConfig; the fetch callbacks fill it from the returned Bundle, and resetItem
 * clears it. Pull-to-refresh runs resetItem after a short delay, and because getItemPosition
 * returns POSITION_NONE, the resulting notifyDataSetChanged rebuilds the pages, so the cleared
 * config starts a fresh first load.
 */
package tw.com.lanrizo.adapter

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.model.ItemInvitationSetType as InvitationSetTypeItem
import tw.com.lanrizo.model.ItemInvitationType as InvitationTypeItem
import tw.com.lanrizo.model.Record2
import tw.com.lanrizo.model.TypeConfig
import tw.com.lanrizo.presenter.InvitationTypePresenter
import tw.com.lanrizo.scrollview.INAToRightViewPagerV2
import tw.com.lanrizo.scrollview.NoConflictRecyclerView
import tw.com.lanrizo.scrollview.VerticalSwipeRefreshLayout
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.view.ViewMyInvitationTypeActivity

class InvitationTypePagerAdapter(act: AppCompatActivity) : PagerAdapter() {
    /**
     * Set from the constructor argument in init. It is cast to ViewMyInvitationTypeActivity to
     * reach the presenter and the outer pager, so any other activity type throws
     * ClassCastException at the first fetch.
     */
    lateinit var act : AppCompatActivity
    /**
     * One record per page. getCount comes from its size, and every element is cast to TypeConfig
     * when its page is built or reset, so only TypeConfig instances may be stored here.
     */
    lateinit var items : ArrayList<Record2>
    /**
     * Pages are inflated once and kept here across destroyItem. A page's view, its RecyclerView
     * adapter and its scroll listener therefore survive being scrolled off and are added back as
     * they were by instantiateItem.
     */
    private var pageViews = ArrayList<View>()
    /**
     * Keyed by page view, so instantiateItem can detach the listener it attached last time before
     * it attaches a new one.
     */
    private val scrollListeners = HashMap<View, RecyclerView.OnScrollListener>()
    private var onDataChanged = {}
    @JvmField
    var position = 0
    fun setPosition(v: Int) { position = v }

    init {
        this.act = act
        items = ArrayList<Record2>()
    }

    /**
     * Must run before the pager asks for pages, since instantiateItem indexes pageViews directly
     * with the page index. Pages are appended in item order, so pageViews[i] belongs to items[i].
     */
    fun populatePages(items: ArrayList<Record2>) {
        this.items = items
        for (item in this.items) {
            val page = LayoutInflater.from(act.applicationContext).inflate(
                R.layout.item_invitation_type_list_page, null, false)!!
            // Inflated without a parent, the root gets no layout params from the XML, so full-size
            // params are set by hand before the pager adds it.
            page.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0f)
            pageViews.add(page)
        }
    }

    override fun getCount(): Int {
        return items.size
    }

    /**
     * The key object of each page is its view, as returned by instantiateItem.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    /**
     * Only detaches the view from the pager. The view stays in pageViews and is reused unchanged
     * for this index.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    /**
     * POSITION_NONE makes every notifyDataSetChanged destroy and re-instantiate each page. This is
     * how resetItem leads to a reload: the page is rebuilt, and with visible now false it fetches
     * from scratch.
     */
    override fun getItemPosition(obj: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    fun resetItem(index: Int) {
        // Throws ClassCastException if the record is not a TypeConfig, and
        // IndexOutOfBoundsException for an index outside items.
        val config = items[index] as TypeConfig
        // Clearing enabled also releases a load-more request that is still marked in flight, even
        // if its callback never ran.
        config.enabled = false
        config.hint = ""
        config.title = ""
        config.order = "first"
        config.index = "0"
        config.count = "0"
        // With visible false, the next instantiateItem runs the first-load branch and replaces the
        // page's list adapter. position and size go back to 0 until the next scroll event updates
        // them.
        config.visible = false
        config.position = 0
        config.size = 0
        // Rebuilds every page, not only this one, because getItemPosition always answers
        // POSITION_NONE.
        notifyDataSetChanged()
    }

    /**
     * The view is the stored page for this index, so its widgets keep earlier state. The steps
     * below reset the refresh spinner, set the layout manager, start a first fetch if needed, and
     * swap in a fresh scroll listener before adding the view.
     */
    override fun instantiateItem(container: ViewGroup, index: Int): Any {
        // This config is captured by the refresh, fetch and scroll callbacks below, which all
        // write paging state into it.
        val config = items[index] as TypeConfig
        val view = pageViews[index]
        // A reused page may still show the spinner from an earlier pull, so it is stopped here.
        view.findViewById<VerticalSwipeRefreshLayout>(ResourceIds.ViewIds.srl_invitation_type_list).isRefreshing = false
        // The spinner starts 40 dp and rests 80 dp from the top. dpToPx converts these to pixels
        // for the current screen.
        view.findViewById<VerticalSwipeRefreshLayout>(ResourceIds.ViewIds.srl_invitation_type_list).setProgressViewOffset(false, DensityTools.helper.dpToPx(40f).toInt(), DensityTools.helper.dpToPx(80f).toInt())
        view.findViewById<VerticalSwipeRefreshLayout>(ResourceIds.ViewIds.srl_invitation_type_list).setColorSchemeResources(
            android.R.color.holo_red_light,
            android.R.color.holo_blue_light,
            android.R.color.holo_green_light,
            android.R.color.holo_orange_light)
        // Refresh trace: the spinner shows, and 400 ms later resetItem clears this config and
        // calls notifyDataSetChanged. The pager then rebuilds this page, and the first-fetch
        // branch runs again because visible is false.
        view.findViewById<VerticalSwipeRefreshLayout>(ResourceIds.ViewIds.srl_invitation_type_list).setOnRefreshListener {
            view.findViewById<VerticalSwipeRefreshLayout>(ResourceIds.ViewIds.srl_invitation_type_list).isRefreshing = true
            // A Handler made with no looper argument posts to the looper of the calling thread,
            // here the UI thread that runs the refresh callback.
            Handler().postDelayed( {
                resetItem(index)
            }, 400)
        }
        // A fresh two-column grid is set on every instantiation, even when visible is already true
        // and the existing adapter is kept.
        val mLayoutManager = GridLayoutManager(act, 2)
        view.findViewById<NoConflictRecyclerView>(ResourceIds.ViewIds.rv_invitation_type_list).layoutManager = mLayoutManager
        // The first batch is fetched only while visible is false. The callbacks set it to true, so
        // later rebuilds of the page reuse the adapter already attached.
        if (!config.visible) {
            // kind picks the fetch call and the field that holds the list adapter: "set_type" uses
            // fetchInvitationSets and config.handler with an ItemAdapter, and "type" uses
            // fetchInvitationTypes and config.adapter with an InvitationTypeAdapter. The scroll
            // listener casts by the same mapping. Any other kind fetches nothing.
            when (config.kind) {
                "set_type" -> {
                    // A new adapter on each first load means a refresh drops every batch that
                    // load-more appended earlier.
                    config.handler = ItemAdapter(act)
                    // Only the loading view shows until the callback decides between the list and
                    // the empty view.
                    view.findViewById<NoConflictRecyclerView>(ResourceIds.ViewIds.rv_invitation_type_list).visibility = View.GONE
                    view.findViewById<View>(ResourceIds.ViewIds.il_loading).visibility = View.VISIBLE
                    view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_no_data).visibility = View.GONE
                    ((act as ViewMyInvitationTypeActivity).presenter as InvitationTypePresenter).fetchInvitationSets(config) { bundle, data ->
                        (items[index] as TypeConfig).visible = true
                        // visible was set to true just above, whatever dataStatus says. So even an
                        // empty result or a missing status stops refetching until resetItem runs.
                        view.findViewById<VerticalSwipeRefreshLayout>(ResourceIds.ViewIds.srl_invitation_type_list).isRefreshing = false
                        // Without a dataStatus key, only visible and the spinner change, and the
                        // loading view stays shown. "dataBottom" likewise changes nothing more
                        // here.
                        if (bundle.containsKey("dataStatus")) {
                            when (bundle.get("dataStatus")) {
                                "dataBottom" -> {}
                                "notData" -> {
                                    // An empty first result swaps the list and the loading view
                                    // for the no-data view.
                                    view.findViewById<NoConflictRecyclerView>(ResourceIds.ViewIds.rv_invitation_type_list).visibility = View.GONE
                                    view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_no_data).visibility = View.VISIBLE
                                    view.findViewById<View>(ResourceIds.ViewIds.il_loading).visibility = View.GONE
                                    // The button on the empty view logs an event with an empty
                                    // bundle and a no-op callback, then moves the activity's outer
                                    // pager to its first page.
                                    view.findViewById<Button>(ResourceIds.ViewIds.tv_no_data_title2).setOnClickListener {
                                        val options = Bundle()
                                        ServerApi.logEventWithBundle("invitation_type_list", "select_invitation_type", options) {}
                                        (act as ViewMyInvitationTypeActivity).findViewById<INAToRightViewPagerV2>(ResourceIds.ViewIds.vp_invitation_type_list).currentItem = 0
                                    }
                                }
                                "ok" -> {
                                    (config.handler as ItemAdapter).hideFooter = true
                                    (config.handler as ItemAdapter).replaceItems(data)
                                    ((config.handler as ItemAdapter).items[0] as InvitationSetTypeItem).size = 0
                                    ((config.handler as ItemAdapter).items[0] as InvitationSetTypeItem).shown = false
                                    ((config.handler as ItemAdapter).items[0] as InvitationSetTypeItem).label = ""
                                    // getString returns null when npk is absent, and Kotlin's
                                    // null-safe equals of null with "" is false. So only an npk
                                    // that is present and empty clears locked and active on the
                                    // item at a() - 1.
                                    if (bundle.containsKey("npk") && bundle.getString("npk").equals("")) {
                                        ((config.handler as ItemAdapter).items[(config.handler as ItemAdapter).a() - 1] as InvitationSetTypeItem).locked = false
                                        ((config.handler as ItemAdapter).items[(config.handler as ItemAdapter).a() - 1] as InvitationSetTypeItem).active = false
                                    }
                                    (items[index] as TypeConfig).hint = bundle.get("lpk").toString()
                                    (items[index] as TypeConfig).order = bundle.get("npk").toString()
                                    (items[index] as TypeConfig).title = bundle.get("nowpk").toString()
                                    (items[index] as TypeConfig).index = bundle.get("total_count").toString()
                                    (items[index] as TypeConfig).count = bundle.get("total_count_n").toString()
                                    // The values copied above are lpk to hint, npk to order, nowpk
                                    // to title, total_count to index and total_count_n to count.
                                    // They go through Kotlin's Any?.toString(), so a missing key
                                    // is stored as the text "null".
                                    val mLayoutManager = GridLayoutManager(act, 2)
                                    view.findViewById<NoConflictRecyclerView>(ResourceIds.ViewIds.rv_invitation_type_list).layoutManager = mLayoutManager
                                    // The adapter is attached only now, after replaceItems and the
                                    // item tweaks, so the list first appears with the complete
                                    // batch.
                                    view.findViewById<NoConflictRecyclerView>(ResourceIds.ViewIds.rv_invitation_type_list).adapter = (config.handler as ItemAdapter)
                                    view.findViewById<NoConflictRecyclerView>(ResourceIds.ViewIds.rv_invitation_type_list).visibility = View.VISIBLE
                                    // The new batch is shown from its top, not from the scroll
                                    // offset the reused view had before.
                                    view.findViewById<NoConflictRecyclerView>(ResourceIds.ViewIds.rv_invitation_type_list).scrollToPosition(0)
                                    view.findViewById<View>(ResourceIds.ViewIds.il_loading).visibility = View.GONE
                                }
                            }
                        }
                    }
                }
                "type" -> {
                    // Same flow as the set branch, but the adapter lives in config.adapter and is
                    // filled through allLoaded and populateItems.
                    config.adapter = InvitationTypeAdapter(act)
                    view.findViewById<NoConflictRecyclerView>(ResourceIds.ViewIds.rv_invitation_type_list).visibility = View.GONE
                    view.findViewById<View>(ResourceIds.ViewIds.il_loading).visibility = View.VISIBLE
                    view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_no_data).visibility = View.GONE
                    ((act as ViewMyInvitationTypeActivity).presenter as InvitationTypePresenter).fetchInvitationTypes(config) { bundle, data ->
                        (items[index] as TypeConfig).visible = true
                        // As in the set branch, visible is already true here whatever the status,
                        // and the spinner stops.
                        view.findViewById<VerticalSwipeRefreshLayout>(ResourceIds.ViewIds.srl_invitation_type_list).isRefreshing = false
                        if (bundle.containsKey("dataStatus")) {
                            when (bundle.get("dataStatus")) {
                                "dataBottom" -> {}
                                "notData" -> {
                                    // Unlike the set branch, the empty view of a type page gets no
                                    // button listener.
                                    view.findViewById<NoConflictRecyclerView>(ResourceIds.ViewIds.rv_invitation_type_list).visibility = View.GONE
                                    view.findViewById<View>(ResourceIds.ViewIds.il_loading).visibility = View.GONE
                                    view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_no_data).visibility = View.VISIBLE
                                }
                                "ok" -> {
                                    (config.adapter as InvitationTypeAdapter).allLoaded = true
                                    (config.adapter as InvitationTypeAdapter).populateItems(data)
                                    ((config.adapter as InvitationTypeAdapter).items[0] as InvitationTypeItem).lineHeight = 0
                                    ((config.adapter as InvitationTypeAdapter).items[0] as InvitationTypeItem).shown = false
                                    ((config.adapter as InvitationTypeAdapter).items[0] as InvitationTypeItem).title = ""
                                    // Same npk rule as the set branch: only a present, empty npk
                                    // clears locked and active on the item at a() - 1.
                                    if (bundle.containsKey("npk") && bundle.getString("npk").equals("")) {
                                        ((config.adapter as InvitationTypeAdapter).items[(config.adapter as InvitationTypeAdapter).a() - 1] as InvitationTypeItem).locked = false
                                        ((config.adapter as InvitationTypeAdapter).items[(config.adapter as InvitationTypeAdapter).a() - 1] as InvitationTypeItem).active = false
                                    }
                                    (items[index] as TypeConfig).hint = bundle.get("lpk").toString()
                                    (items[index] as TypeConfig).order = bundle.get("npk").toString()
                                    (items[index] as TypeConfig).title = bundle.get("nowpk").toString()
                                    (items[index] as TypeConfig).index = bundle.get("total_count").toString()
                                    (items[index] as TypeConfig).count = bundle.get("total_count_n").toString()
                                    // Bundle fields were copied into the config above under the
                                    // same mapping and "null" rule as the set branch. The grid is
                                    // set again before the adapter is attached.
                                    val mLayoutManager = GridLayoutManager(act, 2)
                                    view.findViewById<NoConflictRecyclerView>(ResourceIds.ViewIds.rv_invitation_type_list).layoutManager = mLayoutManager
                                    view.findViewById<NoConflictRecyclerView>(ResourceIds.ViewIds.rv_invitation_type_list).adapter = (config.adapter as InvitationTypeAdapter)
                                    view.findViewById<NoConflictRecyclerView>(ResourceIds.ViewIds.rv_invitation_type_list).visibility = View.VISIBLE
                                    view.findViewById<NoConflictRecyclerView>(ResourceIds.ViewIds.rv_invitation_type_list).scrollToPosition(0)
                                    view.findViewById<View>(ResourceIds.ViewIds.il_loading).visibility = View.GONE
                                }
                            }
                        }
                    }
                }
            }
        }
        // Because POSITION_NONE rebuilds pages often, the listener from the previous instantiation
        // is removed first, so listeners don't pile up on one list.
        scrollListeners.remove(view)?.let { view.findViewById<NoConflictRecyclerView>(ResourceIds.ViewIds.rv_invitation_type_list).removeOnScrollListener(it) }
        // The listener captures config, index and view from this call. After each rebuild it is
        // replaced, so it always writes to the current config.
        view.findViewById<NoConflictRecyclerView>(ResourceIds.ViewIds.rv_invitation_type_list).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            private var scrollDown = false
            // Copied into the adapter's loading flag on each scroll-state change.
            private var scrolling = false

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as GridLayoutManager
                layoutManager.itemCount
                // position and size hold the first and last fully visible adapter positions. They
                // are RecyclerView.NO_POSITION (-1) when no item is fully visible.
                config.position = layoutManager.findFirstCompletelyVisibleItemPosition()
                config.size = layoutManager.findLastCompletelyVisibleItemPosition()
                // A positive dy means the content moved up as the user scrolls toward the end. A
                // dy of 0, as in a layout pass, calls neither hook.
                if (dy > 0) {
                    config.onScrollDown()
                }
                if (dy < 0) {
                    config.onScrollUp()
                }
                scrollDown = if (dy > 0) {
                    true
                } else if (dy < 0) {
                    false
                } else {
                    false
                }
            }

            // Runs on each state change: dragging, settling and idle. The paging check at the end
            // therefore runs several times per gesture.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // GridLayoutManager extends LinearLayoutManager, so this cast holds for the grid
                // set in instantiateItem.
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                config.position = layoutManager.findFirstCompletelyVisibleItemPosition()
                config.size = layoutManager.findLastCompletelyVisibleItemPosition()
                // Trace: on DRAGGING or SETTLING the adapter's loading becomes true. On IDLE it is
                // set to true and then back to false in the same call, so it ends false.
                scrolling = true
                when (config.kind) {
                    "set_type" -> {
                        (config.handler as ItemAdapter).loading = scrolling
                    }
                    "type" -> {
                        (config.adapter as InvitationTypeAdapter).loading = scrolling
                    }
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scrolling = false
                    when (config.kind) {
                        "set_type" -> {
                            (config.handler as ItemAdapter).loading = scrolling
                        }
                        "type" -> {
                            (config.adapter as InvitationTypeAdapter).loading = scrolling
                        }
                    }
                }
                recyclerView.canScrollVertically(-1)
                // the list can no longer scroll down: load the next page
                if (!recyclerView.canScrollVertically(1)) {
                    // Works only from state changes, so a list too short to scroll asks for more
                    // only after the user drags it.
                    when (config.kind) {
                        "set_type" -> {
                            // enabled marks a request in flight. At the bottom, dragging, settling
                            // and idle each find canScrollVertically(1) false, but only the first
                            // call starts a fetch until the callback clears the flag.
                            if (!config.enabled) {
                                config.enabled = true
                                ((act as ViewMyInvitationTypeActivity).presenter as InvitationTypePresenter).fetchInvitationSets(config) { bundle, data ->
                                    if (bundle.containsKey("dataStatus")) {
                                        // dataBottom adds no items. It marks the item at a() - 1
                                        // as unlocked and active and calls d(). A missing
                                        // dataStatus changes nothing but the flag.
                                        when (bundle.get("dataStatus")) {
                                            "dataBottom" -> {
                                                ((config.handler as ItemAdapter).items[(config.handler as ItemAdapter).a() - 1] as InvitationSetTypeItem).locked = false
                                                ((config.handler as ItemAdapter).items[(config.handler as ItemAdapter).a() - 1] as InvitationSetTypeItem).active = true
                                                (config.handler as ItemAdapter).d()
                                            }
                                            "notData" -> {
                                                // Whatever items come back with "notData" are still
                                                // appended before the page is shown.
                                                for (item2 in data) {
                                                    (config.handler as ItemAdapter).addItem(item2)
                                                }
                                                // Skips when a() is 0 or less, so items is never
                                                // indexed at -1 when the list is empty.
                                                if ((config.handler as ItemAdapter).a() - 1 >= 0) {
                                                    ((config.handler as ItemAdapter).items[(config.handler as ItemAdapter).a() - 1] as InvitationSetTypeItem).locked = false
                                                }
                                                if ((config.handler as ItemAdapter).a() - 1 >= 0) {
                                                    ((config.handler as ItemAdapter).items[(config.handler as ItemAdapter).a() - 1] as InvitationSetTypeItem).active = false
                                                }
                                                // The adapter is set on the list again and shown,
                                                // since a first load that ended in "notData" left
                                                // the list hidden.
                                                view.findViewById<NoConflictRecyclerView>(ResourceIds.ViewIds.rv_invitation_type_list).adapter = (config.handler as ItemAdapter)
                                                view.findViewById<NoConflictRecyclerView>(ResourceIds.ViewIds.rv_invitation_type_list).visibility = View.VISIBLE
                                                view.findViewById<View>(ResourceIds.ViewIds.il_loading).visibility = View.GONE
                                                // The list stays visible and the no-data view is
                                                // hidden here.
                                                view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_no_data).visibility = View.GONE
                                            }
                                            "ok" -> {
                                                // A normal batch is appended to the existing items;
                                                // it does not replace them.
                                                for (item2 in data) {
                                                    (config.handler as ItemAdapter).addItem(item2)
                                                }
                                                ((config.handler as ItemAdapter).items[0] as InvitationSetTypeItem).shown = false
                                                ((config.handler as ItemAdapter).items[0] as InvitationSetTypeItem).label = ""
                                                // Unlike the first load, which sets active to false,
                                                // a present and empty npk here sets active to true
                                                // on the item at a() - 1.
                                                if (bundle.containsKey("npk") && bundle.getString("npk").equals("")) {
                                                    ((config.handler as ItemAdapter).items[(config.handler as ItemAdapter).a() - 1] as InvitationSetTypeItem).locked = false
                                                    ((config.handler as ItemAdapter).items[(config.handler as ItemAdapter).a() - 1] as InvitationSetTypeItem).active = true
                                                }
                                                (items[index] as TypeConfig).hint = bundle.get("lpk").toString()
                                                (items[index] as TypeConfig).order = bundle.get("npk").toString()
                                                (items[index] as TypeConfig).title = bundle.get("nowpk").toString()
                                                (items[index] as TypeConfig).index = bundle.get("total_count").toString()
                                                (items[index] as TypeConfig).count = bundle.get("total_count_n").toString()
                                                (config.handler as ItemAdapter).d()
                                            }
                                        }
                                    }
                                    // Cleared at the end of every callback, whatever the status,
                                    // so the next scroll-state change at the bottom may request
                                    // again. If the callback never runs, only resetItem clears it.
                                    config.enabled = false
                                }
                            }
                        }
                        "type" -> {
                            // Same in-flight guard as the set branch, using config.enabled.
                            if (!config.enabled) {
                                config.enabled = true
                                ((act as ViewMyInvitationTypeActivity).presenter as InvitationTypePresenter).fetchInvitationTypes(config) { bundle, data ->
                                    if (bundle.containsKey("dataStatus")) {
                                        // Statuses are handled as in the set branch, applied to
                                        // InvitationTypeAdapter items.
                                        when (bundle.get("dataStatus")) {
                                            "dataBottom" -> {
                                                ((config.adapter as InvitationTypeAdapter).items[(config.adapter as InvitationTypeAdapter).a() - 1] as InvitationTypeItem).locked = false
                                                ((config.adapter as InvitationTypeAdapter).items[(config.adapter as InvitationTypeAdapter).a() - 1] as InvitationTypeItem).active = true
                                                (config.adapter as InvitationTypeAdapter).d()
                                            }
                                            "notData" -> {
                                                // As in the set branch, items returned with
                                                // "notData" are appended, guarded against an empty
                                                // list, and the list is shown.
                                                for (item2 in data) {
                                                    (config.adapter as InvitationTypeAdapter).addItem(item2)
                                                }
                                                if ((config.adapter as InvitationTypeAdapter).a() - 1 >= 0) {
                                                    ((config.adapter as InvitationTypeAdapter).items[(config.adapter as InvitationTypeAdapter).a() - 1] as InvitationTypeItem).locked = false
                                                }
                                                if ((config.adapter as InvitationTypeAdapter).a() - 1 >= 0) {
                                                    ((config.adapter as InvitationTypeAdapter).items[(config.adapter as InvitationTypeAdapter).a() - 1] as InvitationTypeItem).active = false
                                                }
                                                // The adapter is set on the list again so that a
                                                // page whose first load was empty becomes visible.
                                                view.findViewById<NoConflictRecyclerView>(ResourceIds.ViewIds.rv_invitation_type_list).adapter = (config.adapter as InvitationTypeAdapter)
                                                view.findViewById<NoConflictRecyclerView>(ResourceIds.ViewIds.rv_invitation_type_list).visibility = View.VISIBLE
                                                view.findViewById<View>(ResourceIds.ViewIds.il_loading).visibility = View.GONE
                                                view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_no_data).visibility = View.GONE
                                            }
                                            "ok" -> {
                                                // The batch is appended. items[0] then gets shown
                                                // and title cleared, and the bundle fields are
                                                // copied into the config.
                                                for (item2 in data) {
                                                    (config.adapter as InvitationTypeAdapter).addItem(item2)
                                                }
                                                ((config.adapter as InvitationTypeAdapter).items[0] as InvitationTypeItem).shown = false
                                                ((config.adapter as InvitationTypeAdapter).items[0] as InvitationTypeItem).title = ""
                                                // A present and empty npk marks the item at a() - 1
                                                // as unlocked and active, as in the set branch.
                                                if (bundle.containsKey("npk") && bundle.getString("npk").equals("")) {
                                                    ((config.adapter as InvitationTypeAdapter).items[(config.adapter as InvitationTypeAdapter).a() - 1] as InvitationTypeItem).locked = false
                                                    ((config.adapter as InvitationTypeAdapter).items[(config.adapter as InvitationTypeAdapter).a() - 1] as InvitationTypeItem).active = true
                                                }
                                                (items[index] as TypeConfig).hint = bundle.get("lpk").toString()
                                                (items[index] as TypeConfig).order = bundle.get("npk").toString()
                                                (items[index] as TypeConfig).title = bundle.get("nowpk").toString()
                                                (items[index] as TypeConfig).index = bundle.get("total_count").toString()
                                                (items[index] as TypeConfig).count = bundle.get("total_count_n").toString()
                                                (config.adapter as InvitationTypeAdapter).d()
                                            }
                                        }
                                    }
                                    // Cleared for every status, so a later scroll-state change at
                                    // the bottom can fetch the next batch.
                                    config.enabled = false
                                }
                            }
                        }
                    }
                }
            }
        }.also { scrollListeners[view] = it })
        // The stored page is added back to the container, with the state its widgets kept from
        // earlier.
        container.addView(view)
        // Returning the view itself pairs with isViewFromObject's equality check.
        return view
    }

}
