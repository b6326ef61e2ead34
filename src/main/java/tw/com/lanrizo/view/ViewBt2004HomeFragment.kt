/*
 * Runs the BT2004 home tab inside ViewMainTabActivity, showing a RecyclerView of Slot2 items
 * through HomeListAdapter plus a live-stream tips banner. The tab activity's presenter supplies
 * the data: onPageEnter asks it once for defineHomeSections, showHomeItems installs the list and
 * then asks it to loadHome2004, and addHomeItem and refreshItem change single items. Almost every
 * entry point first copies view into rootView and returns if there is still no view. Tips state is
 * kept in fields so onResume can rebind the banner, and tipsHandler holds at most one pending tips
 * refetch, which onPause cancels.
 */
package tw.com.lanrizo.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds.ViewIds
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.adapter.HomeListAdapter
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.fragment.PublicFragment
import tw.com.lanrizo.model.LiveStreamTips
import tw.com.lanrizo.model.ServerConfig
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.presenter.PresenterMainTabImpl
import tw.com.lanrizo.util.DebugLog
import tw.com.lanrizo.util.EventTracker
import tw.com.lanrizo.util.ServerApi

open class ViewBt2004HomeFragment : PublicFragment(),Bt2004HomeView {
    /**
     * Starts as a presenter built on this fragment. initPresenterAndAdapter and onResume replace
     * it with the host activity's presenter.
     */
    open var presenter: MainTabPresenter = PresenterMainTabImpl(this)
    /**
     * Built when the fragment object is constructed, before onAttach, so the static host activity
     * is read at that point. onAttach then replaces it with a fresh adapter.
     */
    var adapter: HomeListAdapter = HomeListAdapter(PublicFragment.getHostActivity() as AppCompatActivity)
        private set
    var liveStreamTipsInfo: LiveStreamTips = LiveStreamTips()
    /**
     * Makes onPageEnter request defineHomeSections only once for each fragment instance.
     */
    private var isDataRequested = false
    var isRefreshing = false
    var isScrolling = false
    /**
     * Becomes true the first time tips with non-empty content arrive, and nothing in this class
     * sets it back to false.
     */
    private var hasLiveStreamTips = false
    /**
     * Holds only the delayed tips refetch, so removeCallbacksAndMessages(null) on it cancels
     * nothing else.
     */
    private val tipsHandler = Handler()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initPresenterAndAdapter()
    }

    /**
     * If the host is not a ViewMainTabActivity, or its presenter is not a PresenterMainTabImpl,
     * the exception is only logged and presenter keeps its current value. The adapter and page
     * layout are still set up.
     */
    open fun initPresenterAndAdapter() {
        try {
            presenter =
                (PublicFragment.getHostActivity() as ViewMainTabActivity).getPresenter() as PresenterMainTabImpl
        } catch (ex: Exception) {
            DebugLog.logDebug(ex.toString())
        }
        adapter =
            HomeListAdapter(PublicFragment.getHostActivity() as AppCompatActivity)
        showPage(R.layout.act_bt2004_home_fragment, "ViewBt2004HomeFragmentNew")
    }

    /**
     * Replaces the shared ActivityAppCompat.extras with an empty Bundle, sets the header title,
     * wires the search clicks through refreshView and highlights this tab in the host's
     * navigation.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (rootView == null) {
            rootView = view
            if (rootView == null) return
        }
        ActivityAppCompat.extras = Bundle()
        rootView?.findViewById<View>(ViewIds.il_head_main)
            ?.findViewById<TextView>(ViewIds.tv_head_title)
            ?.setText(getString(R.string.nav_icon_title_bt2004_home))
        refreshView()
        (PublicFragment.getHostActivity() as ViewMainTabActivity).updateNavTabs(R.id.navigation_bt2004_home)
    }

    /**
     * Gives the adapter the new items and then configures the list, which is the only place it
     * gets its layout manager. updateVisibleItems elsewhere depends on that.
     */
    fun showHomeItems(homeItems: ArrayList<Slot2>) {
        if (rootView == null) {
            rootView = view
            if (rootView == null) return
        }
        adapter.setItemsWithEndCaps(homeItems)
        val layoutManager = LinearLayoutManager(PublicFragment.getHostActivity())
        rootView?.findViewById<RecyclerView>(ViewIds.rv_bt2004_home_list)?.layoutManager =
            layoutManager
        rootView?.findViewById<RecyclerView>(ViewIds.rv_bt2004_home_list)?.isNestedScrollingEnabled = false
        rootView?.findViewById<RecyclerView>(ViewIds.rv_bt2004_home_list)?.adapter = adapter
        rootView?.findViewById<RecyclerView>(ViewIds.rv_bt2004_home_list)?.visibility =
            View.VISIBLE
        rootView?.findViewById<RecyclerView>(ViewIds.rv_bt2004_home_list)?.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            // The header flag is true on any scroll state change and false again only at
            // SCROLL_STATE_IDLE, so it stays on while the list is dragged or settling.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                adapter.setHasHeader(true)
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        adapter.setHasHeader(false)
                    }
                }
            }
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                // Reports the visible range on every scroll step, tagged "scroll".
                adapter.updateVisibleItems(layoutManager, "scroll")
            }
        })
        // A zero delay still posts the call to the main thread's queue, so loadHome2004 runs after
        // showHomeItems returns and the list is already set up.
        Handler().postDelayed({
            ((PublicFragment.getHostActivity() as ViewMainTabActivity).getPresenter() as PresenterMainTabImpl).loadHome2004()
        }, 0L)
    }

    /**
     * A null slot is ignored. A non-null slot that is not a Slot2 makes the cast throw.
     */
    fun addHomeItem(slot: ServerConfig?) {
        if (slot != null) {
            this.adapter.addItem(slot as Slot2)
        }
    }

    /**
     * A null slot is treated as position 0. With scroll false, nothing happens after the replace.
     */
    fun refreshItem(slot: ServerConfig?, scroll: Boolean) {
        if (rootView == null) {
            rootView = view
            if (rootView == null) return
        }
        val pos: Int = if (slot != null) {
            this.adapter.replaceItemAndGetIndex(slot as Slot2)
        } else {
            0
        }
        // Position 0 counts as the header: it gets notifyHeaderChanged and the list scrolls to the
        // top. For example, a slot that replaces index 3 gets notifyItemChanged(3) and a smooth
        // scroll to position 3.
        if (scroll) {
            adapter.setShowAdvert(false)
            if (pos == 0) {
                this.adapter.notifyHeaderChanged()
                rootView?.findViewById<RecyclerView>(ViewIds.rv_bt2004_home_list)?.smoothScrollToPosition(0)
            } else {
                this.adapter.notifyItemChanged(pos)
                rootView?.findViewById<RecyclerView>(ViewIds.rv_bt2004_home_list)?.smoothScrollToPosition(pos)
            }
        }
    }

    /**
     * Tips with empty content leave the earlier tips and their flag unchanged, so a banner already
     * shown stays bound. The adapter footer follows the same flag.
     */
    fun showLiveStreamTips(info: LiveStreamTips) {
        if (rootView == null) {
            rootView = view
            if (rootView == null) return
        }
        if (info.content != "") {
            hasLiveStreamTips = true
            liveStreamTipsInfo = info
        }
        adapter.setHasFooter(hasLiveStreamTips)
        if (rootView?.findViewById<View>(ViewIds.il_live_stream_tips_info_main) != null) {
            if (hasLiveStreamTips) {
                bindLiveStreamTips()
            } else {
                rootView?.findViewById<View>(ViewIds.il_live_stream_tips_info_main)?.visibility =
                    View.GONE
            }
        } else {
            rootView?.findViewById<View>(ViewIds.il_live_stream_tips_info_main)?.visibility =
                View.GONE
        }
    }

    /**
     * Expects rootView to be set, because both !! uses throw otherwise. The same binder fills in
     * the banner first from liveStreamTipsInfo and later from the refetched tips.
     */
    fun bindLiveStreamTips() {
        rootView!!.findViewById<View>(ViewIds.il_live_stream_tips_info_main)?.visibility = View.VISIBLE
        val binder: (View, LiveStreamTips) -> Unit = { vTmp, info ->
            if (info.type == 1) {
                vTmp.findViewById<View>(ViewIds.il_live_stream_tips_info_main)?.findViewById<ImageView>(ViewIds.iv_live_stream_live_tips)?.visibility =
                    View.VISIBLE
            } else {
                vTmp.findViewById<View>(ViewIds.il_live_stream_tips_info_main)?.findViewById<ImageView>(ViewIds.iv_live_stream_live_tips)?.visibility =
                    View.GONE
            }
            vTmp.findViewById<View>(ViewIds.il_live_stream_tips_info_main)?.findViewById<TextView>(ViewIds.tv_live_stream_title)?.setText(info.title)
            vTmp.findViewById<View>(ViewIds.il_live_stream_tips_info_main)?.findViewById<TextView>(ViewIds.tv_live_stream_go)?.setText(info.goText)
            vTmp.findViewById<View>(ViewIds.il_live_stream_tips_info_main)?.findViewById<LinearLayout>(ViewIds.ll_live_stream_tips_main)?.setOnClickListener {
                // The click opens ViewUrlOpenActivity with the tips' link and title, and "link" as
                // the type, then records the session event.
                val mainActivity = PublicFragment.getHostActivity()
                val intent = Intent(mainActivity.applicationContext, ViewUrlOpenActivity::class.java)
                val bundle = Bundle()
                bundle.putString("link", info.link)
                bundle.putString("title", info.title)
                bundle.putString("type", "link")
                intent.putExtras(bundle)
                PublicFragment.getHostActivity().startActivity(intent)
                EventTracker.track(Routes.UserSession.getSessionId())
            }
            vTmp.findViewById<LinearLayout>(ViewIds.ll_head_custom_line)?.visibility = View.GONE
        }
        binder(rootView!!, liveStreamTipsInfo)
        // Reload the tips once their duration plus five seconds has passed
        if (liveStreamTipsInfo.duration > 0) {
            // For example, a duration of 10 gives a delay of 5000 + 10 × 1000 = 15000 ms. Each
            // call to bindLiveStreamTips, including every resume, replaces any pending fetch.
            tipsHandler.removeCallbacksAndMessages(null)
            tipsHandler.postDelayed({
                // The fetched tips are rebound but no further refresh is scheduled. The callback
                // only binds while the fragment still has a view.
                ServerApi.fetchTips("role1_venue_home_page") { info ->
                    liveStreamTipsInfo = info
                    if (isAdded) view?.let { binder(it, info) }
                }
            }, (5000 + (liveStreamTipsInfo.duration * 1000)).toLong())
        }
    }

    /**
     * Runs from onResume every time, but because of isDataRequested the sections are requested
     * only the first time.
     */
    override fun onPageEnter() {
        super.onPageEnter()
        if (rootView == null) {
            rootView = view
            if (rootView == null) return
        }
        if (!isDataRequested) {
            isDataRequested = true
            ((PublicFragment.getHostActivity() as ViewMainTabActivity).getPresenter() as PresenterMainTabImpl).defineHomeSections()
        }
    }

    /**
     * Does nothing beyond trying to restore rootView from view.
     */
    override fun onPageLeave() {
        super.onPageLeave()
        if (rootView == null) {
            rootView = view
            if (rootView == null) return
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * The visible-only block registers this fragment with the host, records the current layout id,
     * highlights the tab, reports the visible items tagged "resume" and sets item exposure for the
     * home page. Once the list has a layout manager, it can report visible items.
     */
    override fun onResume() {
        super.onResume()
        DebugLog.logDebugTagged("onResume::" + this.toString())
        if (rootView == null) {
            rootView = view
        }
        if (isVisible) {
            (PublicFragment.getHostActivity() as ViewMainTabActivity).bindFragment(this)
            ActivityAppCompat.setCurrentFragmentLayoutId(R.layout.act_bt2004_home_fragment)
            (PublicFragment.getHostActivity() as ViewMainTabActivity).updateNavTabs(R.id.navigation_bt2004_home)
            if (rootView!!.findViewById<RecyclerView>(ViewIds.rv_bt2004_home_list)?.layoutManager != null) {
                adapter.updateVisibleItems(rootView!!.findViewById<RecyclerView>(ViewIds.rv_bt2004_home_list)?.layoutManager as LinearLayoutManager, "resume")
            }
            ServerApi.setDataItemExposure(
                (PublicFragment.getHostActivity() as ViewMainTabActivity).getPageCltk(
                    "role1_venue_home_page",
                ),
            )
        }
        // Runs whether or not the fragment is visible, so both the presenter lookup and
        // onPageEnter happen on every resume.
        presenter = (PublicFragment.getHostActivity() as ViewMainTabActivity).getPresenter() as PresenterMainTabImpl
        onPageEnter()
        // Rebinding here also schedules the tips refetch again, which onPause cancelled.
        if (hasLiveStreamTips) {
            bindLiveStreamTips()
        } else {
            rootView!!.findViewById<View>(ViewIds.il_live_stream_tips_info_main)?.visibility =
                View.GONE
        }
    }

    /**
     * Cancels a pending tips refetch so it does not run while the fragment is paused.
     */
    override fun onPause() {
        super.onPause()
        tipsHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Acts only when the fragment becomes shown. It repeats the visible-items report, tagged
     * "show", and the exposure call from onResume. rootView must already be set.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            onPageLeave()
            if (rootView!!.findViewById<RecyclerView>(ViewIds.rv_bt2004_home_list)?.layoutManager != null) {
                adapter.updateVisibleItems(rootView!!.findViewById<RecyclerView>(ViewIds.rv_bt2004_home_list)?.layoutManager as LinearLayoutManager, "show")
            }
            ServerApi.setDataItemExposure(
                (PublicFragment.getHostActivity() as ViewMainTabActivity).getPageCltk(
                    "role1_venue_home_page",
                ),
            )
        }
    }

    /**
     * An empty string for w_sl, w_sl_title or w_sl_id_top_list leaves that key out of the extras.
     * The business type is fixed to "2004", the search type to "service" and the keywords to an
     * empty string.
     */
    fun toBusinessAllListActivity(
        w_sl: String,
        w_sl_title: String,
        w_sl_id_top_list: String,
        is_search: Boolean,
    ) {
        val mainActivity = PublicFragment.getHostActivity()
        val intent = Intent(mainActivity.applicationContext, ViewBusinessAllListActivity::class.java)
        val bundle = Bundle()
        bundle.putString("w_bt", "2004")
        bundle.putString("searchType", "service")
        if (w_sl != "") {
            bundle.putString("w_sl", w_sl)
        }
        if (w_sl_title != "") {
            bundle.putString("w_sl_title", w_sl_title)
        }
        if (w_sl_id_top_list != "") {
            bundle.putString("w_sl_id_top_list", w_sl_id_top_list)
        }
        bundle.putString("kwds", "")
        intent.putExtras(bundle)
        PublicFragment.getHostActivity().startActivity(intent)
        EventTracker.track(Routes.UserSession.getSessionId())
    }

    /**
     * With the defaults, as the header search calls it, only w_bt, is_by_bt2004_home, is_search
     * and search_back_is_finish are put into the extras.
     */
    fun toBusinessStudioListActivity(
        w_sl: String = "",
        w_sl_title: String = "",
        w_sl_id_top_list: String = "",
        is_search: Boolean = true,
    ) {
        val mainActivity = PublicFragment.getHostActivity()
        val intent = Intent(mainActivity.applicationContext, ViewBusinessStudioListActivity::class.java)
        val bundle = Bundle()
        bundle.putString("w_bt", "2004")
        if (w_sl != "") {
            bundle.putString("w_sl", w_sl)
        }
        if (w_sl_title != "") {
            bundle.putString("w_sl_title", w_sl_title)
        }
        if (w_sl_id_top_list != "") {
            bundle.putString("w_sl_id_top_list", w_sl_id_top_list)
        }
        bundle.putBoolean("is_by_bt2004_home", true)
        if (is_search) {
            bundle.putBoolean("is_search", true)
            bundle.putBoolean("search_back_is_finish", true)
        }
        intent.putExtras(bundle)
        PublicFragment.getHostActivity().startActivity(intent)
        EventTracker.track(Routes.UserSession.getSessionId())
    }

    /**
     * Uses the same rule as the other list launchers: empty strings are omitted and w_bt is
     * "2004". It also marks the launch as coming from this home tab.
     */
    fun toTopicListActivity(
        w_sl: String,
        w_sl_title: String,
        w_sl_id_top_list: String,
    ) {
        val mainActivity = PublicFragment.getHostActivity()
        val intent = Intent(mainActivity.applicationContext, ViewTopicListActivity::class.java)
        val bundle = Bundle()
        bundle.putString("w_bt", "2004")
        if (w_sl != "") {
            bundle.putString("w_sl", w_sl)
        }
        if (w_sl_title != "") {
            bundle.putString("w_sl_title", w_sl_title)
        }
        if (w_sl_id_top_list != "") {
            bundle.putString("w_sl_id_top_list", w_sl_id_top_list)
        }
        bundle.putBoolean("is_by_bt2004_home", true)
        intent.putExtras(bundle)
        PublicFragment.getHostActivity().startActivity(intent)
        EventTracker.track(Routes.UserSession.getSessionId())
    }

    /**
     * The search key area and the search icon do the same thing. Each logs the bt2004_search event
     * with an empty Bundle and opens the studio list in search mode.
     */
    override fun refreshView() {
        if (rootView == null) {
            rootView = view
            if (rootView == null) return
        }
            rootView?.findViewById<View>(ViewIds.il_head_main)?.findViewById<LinearLayout>(ViewIds.ll_head_search_key_main)?.setOnClickListener {
                val st0 = Bundle()
                ServerApi.logEventWithBundle("bt2004_tab", "bt2004_search", st0) {}
                toBusinessStudioListActivity()
            }
            rootView?.findViewById<View>(ViewIds.il_head_main)?.findViewById<LinearLayout>(ViewIds.ll_head_search)?.setOnClickListener {
                val st0 = Bundle()
                ServerApi.logEventWithBundle("bt2004_tab", "bt2004_search", st0) {}
                toBusinessStudioListActivity()
            }
    }

    /**
     * Does nothing when the fragment has no view yet.
     */
    open fun scrollToTop() {
        if (rootView == null) {
            rootView = view
            if (rootView == null) return
        }
        rootView?.findViewById<RecyclerView>(ViewIds.rv_bt2004_home_list)?.smoothScrollToPosition(0)
    }

}
