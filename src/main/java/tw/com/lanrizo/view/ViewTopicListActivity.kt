/*
 * Shows a paged list of topics in a RecyclerView, with a header row that reflects the active
 * filters, a category filter and a sort order chosen in two child activities, and pull-to-refresh.
 * A TopicListPresenter keeps the filter state (whereBt, whereTg, whereMie, whereTa, whereSl,
 * obop), the paging key npk and totalCount, and this activity reads that state through casts. A
 * first load resets npk to "first" and replaces the adapter, and showTopics or showNoResult then
 * attaches that adapter to the list. ScrollListener asks for the next page when the list can no
 * longer scroll down, and appendTopics adds those rows to the current adapter. Filter results
 * return through onActivityResult, which relabels the header and reloads from the first page.
 */
package tw.com.lanrizo.view

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.json.JSONObject
import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.adapter.TopicListAdapter
import tw.com.lanrizo.config.RequestCodes
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.model.ConfigState
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.presenter.TopicListPresenter
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.EventTracker
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi

class ViewTopicListActivity : ActivityAppCompat(), TopicListView {
    /**
     * Typed as MainTabPresenter, but onCreate always assigns a TopicListPresenter, so every cast
     * in this class relies on that assignment; any access before onCreate throws because the
     * property is lateinit.
     */
    lateinit var presenter: MainTabPresenter
    private var screenWidth: Int = 0
    private var refreshing = false
    /**
     * Public and overwritten on every scroll event by ScrollListener with the first and last
     * completely visible adapter positions (-1 when none).
     */
    var firstVisiblePosition = 0
    var lastVisiblePosition = 0
    /**
     * Must be declared above the init block: Kotlin runs initializers in order, so applyLayout
     * reads the real layout id here, and would read 0 if this line moved below init.
     */
    private var layoutId = R.layout.act_topic_list
    init { applyLayout() }
    /**
     * Replaced with a fresh instance on refresh, on a filter change and on no-result; appendTopics
     * always writes into whichever instance is current.
     */
    private var adapter = TopicListAdapter(this)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = TopicListPresenter(this)

        // 傳入額外 bundle
        val bd = this.intent.extras
        // Extras may be null when the activity is started without a bundle; the presenter receives
        // them as they are.
        presenter.loadExtras(bd)

        // Integer.parseInt throws NumberFormatException if the stored widthPixels setting is
        // missing or not numeric.
        screenWidth = Integer.parseInt(PreferenceStore.loadSetting("setting", "widthPixels"))

        // 更新篩選條件顯示
        updateFilterLabels()

        // Default title; a section title from the presenter replaces it just below when whereSl is
        // set.
        findViewById<View>(R.id.il_head_main).findViewById<TextView>(R.id.tv_head_title).text = "編輯專欄"
        findViewById<View>(R.id.il_head_main).findViewById<LinearLayout>(R.id.ll_back).visibility = View.VISIBLE
        findViewById<SwipeRefreshLayout>(R.id.srl_topic_list).isRefreshing = false

        if ((presenter as TopicListPresenter).whereSl != "") {
            findViewById<View>(R.id.il_head_main).findViewById<TextView>(R.id.tv_head_title).text = (presenter as TopicListPresenter).whereSlTitle
        }

        // The refresh spinner starts 80dp from the top and settles at 140dp, so it appears below
        // the header bar.
        findViewById<SwipeRefreshLayout>(R.id.srl_topic_list).setProgressViewOffset(false,
            DensityTools.helper.dpToPx(80f).toInt(),
            DensityTools.helper.dpToPx(140f).toInt())
        findViewById<SwipeRefreshLayout>(R.id.srl_topic_list).setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_blue_light, android.R.color.holo_green_light, android.R.color.holo_orange_light)
        // Assigns the CoordinatorLayout inherited from ActivityAppCompat as the host for
        // snackbars.
        snackbar_view = findViewById<CoordinatorLayout>(R.id.container_push_show)
    }
    override fun applyLayout() {
        ActivityAppCompat.setActivityWithLayout(this, layoutId)
    }
    /**
     * Logs the back event, closes the activity and records the back route; onKeyDown repeats the
     * same steps for the hardware back key.
     */
    private val backListener = View.OnClickListener {
        val params = Bundle()
        ServerApi.logEventWithBundle("topic_list", "back", params) {}
        finish()
        EventTracker.track(Routes.backRoute())
    }
    /**
     * Builds a new empty adapter and resets npk to "first" so the presenter loads page one again;
     * the new adapter stays off screen until showTopics or showNoResult attaches it to the
     * RecyclerView.
     */
    private val refreshListener = SwipeRefreshLayout.OnRefreshListener {
        refreshing = false
        adapter = TopicListAdapter(this)
        adapter.sectionName = (presenter as TopicListPresenter).whereSl
        adapter.sectionTitle = (presenter as TopicListPresenter).whereSlTitle
        (presenter as TopicListPresenter).npk = "first"
        findViewById<SwipeRefreshLayout>(R.id.srl_topic_list).isRefreshing = true
        // Waits 400 ms with the spinner showing before asking for the first page, and the load
        // callback turns the spinner off.
        Handler().postDelayed({
            (presenter as TopicListPresenter).loadFirstPage {
                findViewById<SwipeRefreshLayout>(R.id.srl_topic_list).isRefreshing = false
            }
        }, 400)
    }
    /**
     * Passes the current category and sort to the category picker so it can preselect them; the
     * result comes back through onActivityResult under whereBtCode.
     */
    private val whereBtListener = View.OnClickListener {
        val params = Bundle()
        ServerApi.logEventWithBundle("topic_list", "bt_where", params) {}
        val intent = Intent(applicationContext, ViewTopicWhereBtActivity::class.java)
        val bundle = Bundle()
        bundle.putString("w_bt", (presenter as TopicListPresenter).whereBt)
        bundle.putString("obop", (presenter as TopicListPresenter).obop)
        intent.putExtras(bundle)
        startActivityForResult(intent, RequestCodes.whereBtCode())
        EventTracker.track(Routes.whereRoute())
    }
    /**
     * Same extras as the category picker, but opens the sort picker and uses whereObCode as the
     * request code.
     */
    private val obWhereListener = View.OnClickListener {
        val params = Bundle()
        ServerApi.logEventWithBundle("topic_list", "ob_where", params) {}
        val intent = Intent(applicationContext, ViewTopicWhereObActivity::class.java)
        val bundle = Bundle()
        bundle.putString("w_bt", (presenter as TopicListPresenter).whereBt)
        bundle.putString("obop", (presenter as TopicListPresenter).obop)
        intent.putExtras(bundle)

        startActivityForResult(intent, RequestCodes.whereObCode())
        EventTracker.track(Routes.whereRoute())
    }
    /**
     * Hides the footer of the last row once no more pages exist; the guard skips an empty adapter,
     * where itemCount - 1 would be -1.
     */
    fun markLastItem() {
        if ((adapter.itemCount - 1) >= 0) {
            (adapter.items[adapter.itemCount - 1] as ConfigState).showFooter = false
            (adapter.items[adapter.itemCount - 1] as ConfigState).hidden = true
            adapter.notifyDataSetChanged()
        }
    }
    /** The presenter's pages come as MutableList. */
    fun showTopics(items: MutableList<Slot2>) = showTopics(ArrayList(items))

    /**
     * Copies the presenter's MutableList into an ArrayList so the override below handles it.
     */
    fun appendTopics(items: MutableList<Slot2>) = appendTopics(ArrayList(items))

    /**
     * Replaces the adapter's rows with page one and expects the adapter to hold a row at index 0
     * afterwards, because the header state is written there.
     */
    override fun showTopics(items: ArrayList<Slot2>) {
        findViewById<LinearLayout>(R.id.ll_no_data).visibility = View.GONE
        adapter.setTopicItems(items)
        adapter.sectionName = (presenter as TopicListPresenter).whereSl
        adapter.sectionTitle = (presenter as TopicListPresenter).whereSlTitle

        // Shows the header only when a filter is set. For example, with whereBt "A", the other
        // three empty and totalCount 37, the title becomes "你的篩選結果有37篇文章".
        if ((presenter as TopicListPresenter).whereBt == "" && (presenter as TopicListPresenter).whereTg == "" && (presenter as TopicListPresenter).whereMie == "" && (presenter as TopicListPresenter).whereTa == "") {
            (adapter.items[0] as ConfigState).showHeader = false
            (adapter.items[0] as ConfigState).title = ""
            (adapter.items[0] as ConfigState).pageSize = 0

        } else {
            (adapter.items[0] as ConfigState).showHeader = true
            (adapter.items[0] as ConfigState).title =
                "你的篩選結果有" + (presenter as TopicListPresenter).totalCount + "篇文章"
            (adapter.items[0] as ConfigState).pageSize = 0

        }

        // An empty npk means the presenter has no further page, so the last row drops its footer
        // and is hidden.
        if ((presenter as TopicListPresenter).npk == "") {
            (adapter.items[adapter.itemCount - 1] as ConfigState).showFooter = false
            (adapter.items[adapter.itemCount - 1] as ConfigState).hidden = true
        }

        // A fresh layout manager and reassigning the adapter here is what makes an adapter created
        // by refresh or a filter change visible.
        val layoutManager = LinearLayoutManager(ActivityAppCompat.currentActivity())
        findViewById<RecyclerView>(R.id.rv_topic_list).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rv_topic_list).adapter = adapter
        findViewById<RecyclerView>(R.id.rv_topic_list).visibility = View.VISIBLE
        // Returns to the top because the list now starts again from page one.
        findViewById<RecyclerView>(R.id.rv_topic_list).scrollToPosition(0)
        findViewById<View>(R.id.il_loading).visibility = View.GONE
        findViewById<View>(R.id.il_head_where).visibility = View.GONE
        findViewById<View>(R.id.il_head_main).visibility = View.VISIBLE
    }
    /**
     * Adds a further page to the current adapter, recomputes the header the same way as
     * showTopics, and then either closes the list or refreshes it.
     */
    override fun appendTopics(items: ArrayList<Slot2>) {
        findViewById<LinearLayout>(R.id.ll_no_data).visibility = View.GONE
        // Each Slot2 must also be a ConfigState, or the cast throws ClassCastException.
        items.forEach { item ->
            adapter.addItem(item as ConfigState)
        }
        if ((presenter as TopicListPresenter).whereBt == "" && (presenter as TopicListPresenter).whereTg == "" && (presenter as TopicListPresenter).whereMie == "" && (presenter as TopicListPresenter).whereTa == "") {
            (adapter.items[0] as ConfigState).showHeader = false
            (adapter.items[0] as ConfigState).title = ""
            (adapter.items[0] as ConfigState).pageSize = 0
        } else {
            (adapter.items[0] as ConfigState).showHeader = true
            (adapter.items[0] as ConfigState).title =
                "你的篩選結果有" + (presenter as TopicListPresenter).totalCount + "篇文章"
            (adapter.items[0] as ConfigState).pageSize = 0
        }

        // markLastItem already calls notifyDataSetChanged, so only the branch with more pages left
        // needs its own call.
        if ((presenter as TopicListPresenter).npk == "") {
            markLastItem()
        } else {
            adapter.notifyDataSetChanged()
        }
        findViewById<RecyclerView>(R.id.rv_topic_list).visibility = View.VISIBLE
        findViewById<View>(R.id.il_loading).visibility = View.GONE
    }
    /**
     * Unbinds the presenter before the base class tears down the activity.
     */
    override fun onDestroy() {
        presenter.unbind()
        super.onDestroy()
    }
    /**
     * Reapplies the layout and binds the presenter each time the activity returns to the
     * foreground.
     */
    override fun onResume() {
        applyLayout()
        presenter.bind()
        super.onResume()
    }

    /**
     * Attaches every click and refresh listener; addOnScrollListener adds a new ScrollListener on
     * each call rather than replacing one.
     */
    override fun refreshView() {
        findViewById<SwipeRefreshLayout>(R.id.srl_topic_list).setOnRefreshListener(refreshListener)
        findViewById<View>(R.id.il_head_main).findViewById<LinearLayout>(R.id.ll_back).setOnClickListener(backListener)
        findViewById<View>(R.id.il_head_where).findViewById<LinearLayout>(R.id.ll_where_topic_bt).setOnClickListener(whereBtListener)
        findViewById<View>(R.id.il_head_where).findViewById<TextView>(R.id.tv_ob_where).setOnClickListener(obWhereListener)
        findViewById<RecyclerView>(R.id.rv_topic_list).addOnScrollListener(ScrollListener())
    }
    /**
     * Consumes the back key (returns true) after logging and closing; other keys go to the default
     * handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            val params = Bundle()
            ServerApi.logEventWithBundle("topic_list", "back", params) {}
            finish()
            EventTracker.track(Routes.backRoute())
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }
    /**
     * Builds an adapter with no topics, so the only rows are those setTopicItems adds for an empty
     * list, and turns index 0 into a header that reads "很可惜！沒有找到適合的作品".
     */
    override fun showNoResult() {
        adapter = TopicListAdapter(this)

        adapter.sectionName = (presenter as TopicListPresenter).whereSl
        adapter.sectionTitle = (presenter as TopicListPresenter).whereSlTitle

        // The index-0 access below relies on setTopicItems leaving at least one row even for an
        // empty list.
        adapter.setTopicItems(ArrayList())

        (adapter.items[0] as ConfigState).showHeader = true
        (adapter.items[0] as ConfigState).title = "很可惜！沒有找到適合的作品"
        // Unlike the paged case, the last row stays visible (hidden = false) but without a footer.
        if ((adapter.itemCount - 1) >= 0) {
            (adapter.items[adapter.itemCount - 1] as ConfigState).showFooter = false
        }
        if ((adapter.itemCount - 1) >= 0) {
            (adapter.items[adapter.itemCount - 1] as ConfigState).hidden = false
        }
        val layoutManager = LinearLayoutManager(ActivityAppCompat.currentActivity())
        findViewById<RecyclerView>(R.id.rv_topic_list).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rv_topic_list).adapter = adapter
        // The no-data panel and the list are both shown, so the no-result header row stays on
        // screen.
        findViewById<LinearLayout>(R.id.ll_no_data).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.rv_topic_list).visibility = View.VISIBLE
        findViewById<View>(R.id.il_loading).visibility = View.GONE
    }
    /**
     * Reads the stored "inc" JSON, takes business_type and then abbr_topic as a map from category
     * key to short label, and uses it for the category label.
     */
    fun updateFilterLabels() {
        // Both levels must be present: optString returns "" for a missing key, and JSONObject("")
        // throws JSONException.
        val inc = JSONObject(PreferenceStore.loadSetting("setting", "inc"))
        val business_type = JSONObject(inc.optString("business_type"))
        val abbr_topic = JSONObject(business_type.optString("abbr_topic"))
        // With no category chosen, the label falls back to "類別"; a key missing from abbr_topic
        // yields an empty label.
        if ((presenter as TopicListPresenter).whereBt != "") {
            findViewById<View>(R.id.il_head_where).findViewById<TextView>(R.id.tv_where_topic_bt).text = abbr_topic.optString((presenter as TopicListPresenter).whereBt)
        } else {
            findViewById<View>(R.id.il_head_where).findViewById<TextView>(R.id.tv_where_topic_bt).text = "類別"
        }
        // "00" is the default sort: it gets the plain tag style and the generic "排序" label, and
        // every other value gets the pink outline style.
        if ((presenter as TopicListPresenter).obop == "00") {
            findViewById<View>(R.id.il_head_where).findViewById<TextView>(R.id.tv_ob_where).setBackgroundResource(R.drawable.tag_item_bg)
            findViewById<View>(R.id.il_head_where).findViewById<TextView>(R.id.tv_ob_where).setTextColor(
                ContextCompat.getColor(ActivityAppCompat.currentActivity(),
                    R.color.focus_bg_text_color))
            findViewById<View>(R.id.il_head_where).findViewById<TextView>(R.id.tv_ob_where).text = "排序"
        } else {
            findViewById<View>(R.id.il_head_where).findViewById<TextView>(R.id.tv_ob_where).setBackgroundResource(R.drawable.filter_item_pink_line)
            findViewById<View>(R.id.il_head_where).findViewById<TextView>(R.id.tv_ob_where).setTextColor(
                ContextCompat.getColor(ActivityAppCompat.currentActivity(),
                    R.color.where_select_color))
            // For example, obop "12" shows "文章新到舊", and a code not listed here keeps the pink
            // style but shows "排序".
            findViewById<View>(R.id.il_head_where).findViewById<TextView>(R.id.tv_ob_where).text = when ((presenter as TopicListPresenter).obop) {
                "42" -> "分享多到少"
                "22" -> "最高人氣"
                "11" -> "文章舊到新"
                "12" -> "文章新到舊"
                else -> "排序"
            }
        }
        // Padding is set last because setBackgroundResource applies the drawable's own padding;
        // this restores 12dp on the left and right.
        findViewById<View>(R.id.il_head_where).findViewById<TextView>(R.id.tv_ob_where).setPadding(DensityTools.helper.dpToPx(12f).toInt(), 0, DensityTools.helper.dpToPx(12f).toInt(), 0)
    }
    /**
     * Handles results from the two picker activities.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Acts only when the picker returns its own request code as the result code, so a
        // cancelled picker returning RESULT_CANCELED is ignored.
        if (requestCode == resultCode) {
            if (resultCode == RequestCodes.whereBtCode() || resultCode == RequestCodes.whereObCode()) {
                if (data != null && data.extras != null) {
                    // Updates only the keys present in the result, and the !! assumes a present
                    // key never holds null; rank is reset to 0 whenever extras arrive.
                    if (data.extras!!.containsKey("w_bt")) {
                        (presenter as TopicListPresenter).whereBt = data.extras!!.getString("w_bt")!!
                    }
                    if (data.extras!!.containsKey("obop")) {
                        (presenter as TopicListPresenter).obop = data.extras!!.getString("obop")!!
                    }
                    (presenter as TopicListPresenter).rank = 0
                }
                // Runs even without extras, so the labels and a reload still follow any matching
                // result.
                updateFilterLabels()
                refreshing = false
                findViewById<RecyclerView>(R.id.rv_topic_list).visibility = View.GONE
                findViewById<View>(R.id.il_loading).visibility = View.VISIBLE
                // Mirrors refreshListener, except that the list is hidden behind the loading view
                // rather than the swipe spinner, and the callback shows the list again.
                adapter = TopicListAdapter(this)
                adapter.sectionName = (presenter as TopicListPresenter).whereSl
                adapter.sectionTitle = (presenter as TopicListPresenter).whereSlTitle
                (presenter as TopicListPresenter).npk = "first"
                (presenter as TopicListPresenter).loadFirstPage {
                    findViewById<RecyclerView>(R.id.rv_topic_list).visibility = View.VISIBLE
                    findViewById<View>(R.id.il_loading).visibility = View.GONE
                }
            }
        }
    }
    /**
     * Inner class, so it reads the activity's presenter and writes its visible positions.
     */
    inner class ScrollListener: RecyclerView.OnScrollListener() {
        private var scrollingDown = false
        private var userScrolling = false
        /**
         * Blocks duplicate next-page requests while one is in flight; only the loadNextPage
         * callback clears it, through setLoadingMore(false).
         */
        private var loadingMore = false
        fun setLoadingMore(loadingMore: Boolean) {
            this.loadingMore = loadingMore
        }
        /**
         * Records the visible positions and the scroll direction on each scroll step; dy of 0
         * counts as not scrolling down.
         */
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            // Despite its name, this holds the total item count of the layout manager, not a
            // position.
            val lastVisibleItemPosition = layoutManager.itemCount
            firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition()
            lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition()

            if (dy > 0) {
                val nextPosition = lastVisiblePosition + 1
                val loadThreshold = lastVisibleItemPosition - 5
            }
            if (dy < 0) {
                val previousPosition = firstVisiblePosition + 1
            }

            if (dy > 0) {
                scrollingDown = true
            } else if (dy < 0) {
                scrollingDown = false
            } else {
                scrollingDown = false
            }
        }
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            val lastVisibleItemPosition = layoutManager.itemCount
            firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition()
            lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition()
            // Set true on every state change and cleared only when the new state is idle.
            userScrolling = true
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                userScrolling = false
            }
            recyclerView.canScrollVertically(-1)
            // Load the next page once the list cannot scroll further down
            if (!recyclerView.canScrollVertically(1)) {
                // Any state change while at the bottom qualifies, including the settle to idle, so
                // the flag is what keeps this to one request per page.
                if (!loadingMore) {
                    loadingMore = true
                    (presenter as TopicListPresenter).loadNextPage {
                        setLoadingMore(false)
                    }
                }
            }
        }
    }
}
