/*
 * Builds a ViewPager page for each exchange-status record, each page holding a swipe-to-refresh
 * list. addItemViews must run first: it stores the records and inflates one page view per record
 * in the same order, so instantiateItem can pick the view by index. When a page is built and its
 * record is not enabled, the page picks a list adapter by the record's status string, shows the
 * loading view and asks the activity's presenter to load that list. A pull-to-refresh resets the
 * record after 400 ms and calls notifyDataSetChanged. Because getItemPosition always answers
 * POSITION_NONE, every page is then rebuilt and the reset record loads again.
 */
package tw.com.lanrizo.adapter

import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.PagerAdapter

import kotlin.jvm.internal.Ref.ObjectRef

import tw.com.lanrizo.R
import tw.com.lanrizo.model.ExchangeStatus as ItemTaskPointChangeMain
import tw.com.lanrizo.model.Record2
import tw.com.lanrizo.presenter.PresenterMyTaskPointChangeImpl
import tw.com.lanrizo.scrollview.NoConflictRecyclerView
import tw.com.lanrizo.scrollview.VerticalSwipeRefreshLayout
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.view.ViewMyTaskPointChangeActivity

class TaskPointChangePagerAdapter : PagerAdapter {
    /**
     * Must be a ViewMyTaskPointChangeActivity whose presenter is a PresenterMyTaskPointChangeImpl,
     * or the casts in instantiateItem throw.
     */
    lateinit var act: AppCompatActivity
    // The page callbacks start the store from here
    val context: AppCompatActivity
        get() = act

    /**
     * Page views kept in the same order as items; destroyItem only detaches them, so a page is
     * re-added later with its child views intact.
     */
    private val itemViews: ArrayList<View>
    @JvmField
    var position = 0
    fun setPosition(v: Int) { position = v }

    lateinit var items: ArrayList<Record2>

    private var callback:() -> Unit = {}

    /**
     * Keyed by page view so that each page has at most one scroll listener attached.
     */
    private val scrollListeners = HashMap<View, TaskPointChangeScrollListener>()

    constructor(act: AppCompatActivity) : super() {
        this.act = act
        this.items = ArrayList()
        this.itemViews = ArrayList()
    }

    /**
     * Views are inflated with no parent, so the layout params set here are what make each page
     * fill the pager.
     */
    fun addItemViews(items: ArrayList<Record2>) {
        this.items = items
        for(item in this.items) {
            val view = LayoutInflater.from(this.act.applicationContext).inflate(R.layout.item_task_point_change_list_page, null, false)
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0F)
            view!!.layoutParams = layoutParams
            this.itemViews.add(view)
        }
    }

    override fun getCount(): Int {
        return this.items.size
    }

    /**
     * The object returned by instantiateItem is the page view itself, so identity of view and key
     * is the test.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun destroyItem(container: ViewGroup, index: Int, `object`: Any) {
        container.removeView(`object` as View?)
    }

    /**
     * Returns the record to its unloaded state: enabled false makes the next instantiateItem start
     * a fresh load, indexes "0" and counts 0 restart paging, and sort order becomes "first".
     * notifyDataSetChanged rebuilds every page, and that rebuild clears the refresh spinner.
     */
    fun resetItem(index: Int) {
        (this.items.get(index) as ItemTaskPointChangeMain).enabled = false
        (this.items.get(index) as ItemTaskPointChangeMain).hint = ""
        (this.items.get(index) as ItemTaskPointChangeMain).label = ""
        (this.items.get(index) as ItemTaskPointChangeMain).sortOrder = "first"
        (this.items.get(index) as ItemTaskPointChangeMain).startIndex = "0"
        (this.items.get(index) as ItemTaskPointChangeMain).endIndex = "0"
        (this.items.get(index) as ItemTaskPointChangeMain).visible = false
        (this.items.get(index) as ItemTaskPointChangeMain).count = 0
        (this.items.get(index) as ItemTaskPointChangeMain).total = 0
        this.notifyDataSetChanged()
    }

    override fun instantiateItem(container: ViewGroup, index: Int): Any {
        // Wraps the record in a shared reference handed to both the load callback and the scroll
        // listener, so they work on the same record.
        val chat = ObjectRef<ItemTaskPointChangeMain>()
        chat.element = (this.items.get(index) as ItemTaskPointChangeMain)
        val v = this.itemViews.get(index)
        val swipe_refresh = v.findViewById<VerticalSwipeRefreshLayout>(tw.com.lanrizo.ResourceIds.ViewIds.srl_task_point_change_list)
        // A page rebuilt after a refresh would otherwise keep showing the spinner.
        swipe_refresh.isRefreshing = false
        // Spinner travels from 40 dp to 80 dp below the top, converted to pixels for the current
        // screen density.
        v.findViewById<VerticalSwipeRefreshLayout>(tw.com.lanrizo.ResourceIds.ViewIds.srl_task_point_change_list).setProgressViewOffset(false, DensityTools.helper.dpToPx(40F).toInt(), DensityTools.helper.dpToPx(80F).toInt())
        v.findViewById<VerticalSwipeRefreshLayout>(tw.com.lanrizo.ResourceIds.ViewIds.srl_task_point_change_list).setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_blue_light, android.R.color.holo_green_light, android.R.color.holo_orange_light)
        v.findViewById<VerticalSwipeRefreshLayout>(tw.com.lanrizo.ResourceIds.ViewIds.srl_task_point_change_list).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                v.findViewById<VerticalSwipeRefreshLayout>(tw.com.lanrizo.ResourceIds.ViewIds.srl_task_point_change_list).isRefreshing = true
                // Handler() posts to the calling thread's looper; after 400 ms the record is
                // reset, which triggers the reload.
                Handler().postDelayed(Runnable {
                    resetItem(index)
                }, 400)
            }
        })
        val layoutManager = LinearLayoutManager(act)
        v.findViewById<NoConflictRecyclerView>(tw.com.lanrizo.ResourceIds.ViewIds.rv_task_point_change_list).layoutManager = layoutManager
        // Each exchange status gets its own adapter and its own list request
        if (!((chat.element) as ItemTaskPointChangeMain).enabled) {
            val status = chat.element!!.status
            // Each branch hides the list and the no-data view and shows the loading view until the
            // callback answers. Any status other than these three starts no load. Status 1 stores
            // its adapter in adapter, while statuses 2 and 3 use listAdapter.
            when(status) {
                "exchange_items_status_1"  -> {
                    val adapter = TaskPointChangeAdapter(act)
                    chat.element!!.adapter = adapter
                    v.findViewById<NoConflictRecyclerView>(tw.com.lanrizo.ResourceIds.ViewIds.rv_task_point_change_list).visibility = View.GONE
                    v.findViewById<View>(tw.com.lanrizo.ResourceIds.ViewIds.il_loading).visibility = View.VISIBLE
                    v.findViewById<LinearLayout>(tw.com.lanrizo.ResourceIds.ViewIds.ll_no_data).visibility = View.GONE
                    ((act as ViewMyTaskPointChangeActivity).presenter as PresenterMyTaskPointChangeImpl).loadStatus1List(chat.element!!, TaskPointChangeUpdater(v, this, index, chat))
                }
                "exchange_items_status_2" -> {
                    val adapter = UsedTaskPointChangeAdapter(act)
                    chat.element!!.listAdapter = adapter
                    v.findViewById<NoConflictRecyclerView>(tw.com.lanrizo.ResourceIds.ViewIds.rv_task_point_change_list).visibility = View.GONE
                    v.findViewById<View>(tw.com.lanrizo.ResourceIds.ViewIds.il_loading).visibility = View.VISIBLE
                    v.findViewById<LinearLayout>(tw.com.lanrizo.ResourceIds.ViewIds.ll_no_data).visibility = View.GONE
                    ((act as ViewMyTaskPointChangeActivity).presenter as PresenterMyTaskPointChangeImpl).loadStatus2List(chat.element!!, PointChangeCallback(v, this, index, chat))
                }
                "exchange_items_status_3" -> {
                    val adapter = ExpiredTaskPointChangeAdapter(act)
                    chat.element!!.listAdapter = adapter
                    val list = v.findViewById<NoConflictRecyclerView>(tw.com.lanrizo.ResourceIds.ViewIds.rv_task_point_change_list)
                    list.visibility = View.GONE
                    v.findViewById<View>(tw.com.lanrizo.ResourceIds.ViewIds.il_loading).visibility = View.VISIBLE
                    v.findViewById<LinearLayout>(tw.com.lanrizo.ResourceIds.ViewIds.ll_no_data).visibility = View.GONE
                    ((act as ViewMyTaskPointChangeActivity).presenter as PresenterMyTaskPointChangeImpl).loadStatus3List(chat.element!!, PointChangeLoadCallback(v, this, index, chat))
                }
            }
        }
        // The old listener for this view is removed before the new one is added. Otherwise each
        // rebuild of the same page would stack another listener on the list.
        val rv = v.findViewById<NoConflictRecyclerView>(tw.com.lanrizo.ResourceIds.ViewIds.rv_task_point_change_list)
        scrollListeners.remove(v)?.let { rv.removeOnScrollListener(it) }
        val scrollListener = TaskPointChangeScrollListener(v, this, chat, index)
        scrollListeners[v] = scrollListener
        rv.addOnScrollListener(scrollListener)
        // The view returned here is the key object that isViewFromObject and destroyItem receive.
        container.addView(v)
        return v!!
    }

    /**
     * Tells the pager that every page has changed, so notifyDataSetChanged destroys and
     * re-instantiates all pages rather than keeping them.
     */
    override fun getItemPosition(obj: Any): Int {
        return PagerAdapter.POSITION_NONE
    }
}
