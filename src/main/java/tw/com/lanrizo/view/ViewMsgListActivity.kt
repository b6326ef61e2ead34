/*
 * Displays a paged message list with pull-to-refresh, load-more on scroll, a login prompt and an
 * advert in the list header. MsgListPresenter is created in onCreate and drives the screen by
 * calling back into the ViewMsgList methods here: showItems appends a page to the adapter,
 * addBottomFooter marks the end of the list, and the empty and login states switch which container
 * is visible. The scroll and refresh listeners, wired in refreshView, ask the presenter for more
 * messages after an 800 ms delay. A refresh swaps in a new adapter and resets the page key, so the
 * next showItems attaches that adapter and fills it from the first page.
 */
package tw.com.lanrizo.view

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.AbsListView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds.ViewIds
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.adapter.MsgListAdapter
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.model.Record2
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.presenter.MsgListPresenter
import tw.com.lanrizo.util.AdvertLinkHandler
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.EventTracker

class ViewMsgListActivity : ActivityAppCompat(), ViewMsgList {

    /**
     * Declared above the init block because initializers run in source order, so the layout id is
     * already set when init calls setContentLayout.
     */
    private var layoutRes = R.layout.act_msg_list
    // Kotlin callers call getPresenter()/setPresenter(), so the generated accessors take other JVM names.
    @get:JvmName("presenterLate")
    lateinit var presenter : MainTabPresenter
    /**
     * Returns the lateinit presenter; reading it before onCreate assigns it throws
     * UninitializedPropertyAccessException.
     */
    fun getPresenter() = presenter
    /**
     * headerAdded and footerAdded become true on the first attach and are never cleared here, so a
     * re-attach after refreshData reuses the header and footer already on the list.
     */
    private var headerAdded = false
    private var footerAdded = false
    private var headerView: View? = null
    private var footerView: View? = null
    /**
     * Takes the place of footerView once addBottomFooter runs; refreshData swaps the two back.
     */
    private var bottomFooterView: View? = null
    /**
     * True while a delayed load-more is pending and cleared only by the fetchMessages callback, so
     * at most one scroll-triggered load runs at a time.
     */
    private var loadingMore = false

    init{
        setContentLayout()
    }

    override fun setContentLayout(){
        ActivityAppCompat.setActivityWithLayout(this, layoutRes)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter must exist before any listener or later lifecycle method touches it; it
        // then reads the launch extras.
        presenter = MsgListPresenter(this)
        presenter.handleExtras(intent.extras)
        val includeMainHead = findViewById<View>(ViewIds.il_head_main)
        val tvHeadTitle = includeMainHead.findViewById<View>(ViewIds.tv_head_title) as TextView
        tvHeadTitle.text = getString(R.string.nav_icon_title4)
        // The refresh spinner starts at 120 dp and comes to rest at 140 dp, both converted to
        // pixels.
        findViewById<SwipeRefreshLayout>(ViewIds.srl_msg_list).setProgressViewOffset(false, DensityTools.helper.dpToPx(120f).toInt(), DensityTools.helper.dpToPx(140f).toInt())
        findViewById<SwipeRefreshLayout>(ViewIds.srl_msg_list).setColorSchemeResources(
                android.R.color.holo_red_light, android.R.color.holo_blue_light,
                android.R.color.holo_green_light, android.R.color.holo_orange_light)

    }

    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }

    override fun onResume(){
        setContentLayout()
        presenter.resume()
        super.onResume()
    }

    /**
     * The three listener fields are assigned when the activity is constructed, so they already
     * exist when this attaches them.
     */
    override fun refreshView() {
        val listView = findViewById<ListView>(ViewIds.lv_msg_list);
        listView.setOnScrollListener(scrollListener);
        var refreshLayout = findViewById<SwipeRefreshLayout>(ViewIds.srl_msg_list);
        refreshLayout.setOnRefreshListener(refreshListener);
        var btnLogin = findViewById<Button>(ViewIds.bt_list_home_login);
        btnLogin.setOnClickListener(loginClickListener);
    }

    private val scrollListener = object : AbsListView.OnScrollListener {
        override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // Fires when the first visible position is within four of the adapter count: with
                // 20 items, stopping at position 16 or later loads more, and with 3 items the
                // threshold is -1, so every idle stop qualifies. ListView positions count the
                // header row too.
                if (view!!.getFirstVisiblePosition() >= adapter.getCount() - 4) {
                    if (!loadingMore) {
                        loadingMore = true
                        // Handler() binds to the current thread's looper, so the fetch starts on
                        // the UI thread 800 ms later.
                        Handler().postDelayed({
                            (presenter as MsgListPresenter).fetchMessages({
                                loadingMore = false;
                            });

                        }, 800)
                    }

                }
            }
        }

        override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        }
    }

    private val loginClickListener = View.OnClickListener {
        val intent = Intent(applicationContext, ViewLoginAndRegActivity::class.java)
        var args = Bundle()
        // The login screen receives is_use_fun_login = true through its extras, and the tracking
        // event is sent after startActivity.
        args.putBoolean("is_use_fun_login", true)
        intent.putExtras(args)
        startActivity(intent)
        EventTracker.track(Routes.loginEvent())
    }

    override fun refreshData() {
        // Clearing adapterAttached makes the next showItems set the new adapter, but because the
        // header and footer flags stay true it adds no second header or footer.
        adapterAttached = false;
        // If the end-of-list footer is showing, the loading footer is restored so paging can
        // continue.
        if (bottomFooterView != null && footerView != null) {
            findViewById<ListView>(ViewIds.lv_msg_list).removeFooterView(bottomFooterView)
            bottomFooterView = null
            findViewById<ListView>(ViewIds.lv_msg_list).addFooterView(footerView)
        }
        // A new empty adapter plus the page key "first" make the next fetch rebuild the list from
        // the start instead of appending to the old rows.
        adapter = MsgListAdapter(this);
        (presenter as MsgListPresenter).setPageKey("first")
    }

    private val refreshListener = object : SwipeRefreshLayout.OnRefreshListener {
        override fun onRefresh() {
            refreshData();
            var refreshLayout = findViewById<SwipeRefreshLayout>(ViewIds.srl_msg_list)
            // The spinner is kept on until the fetch callback turns it off.
            refreshLayout.isRefreshing = true
            Handler().postDelayed({
                (presenter as MsgListPresenter).fetchMessages({
                    var refreshLayout = findViewById<SwipeRefreshLayout>(ViewIds.srl_msg_list)
                    refreshLayout.isRefreshing = false
                })
            }, 800)
        }
    }
    /**
     * The items argument is not read; the list and the loading view are hidden and the no-data
     * panel is shown.
     */
    override fun showEmptyState(items: ArrayList<Record2>) {
        var listView = findViewById<ListView>(ViewIds.lv_msg_list)
        listView.visibility = View.GONE
        var loading = findViewById<View>(ViewIds.il_loading)
        loading.visibility = View.GONE
        var noData = findViewById<LinearLayout>(ViewIds.ll_no_data)
        noData.visibility = View.VISIBLE
    }

    private var adapter = MsgListAdapter(this)
    private var adapterAttached = false
    /**
     * Appends the records in order and notifies once. On the first call after construction or
     * refreshData it attaches the adapter, adding the header and footer before setAdapter, which
     * ListView requires on older Android versions.
     */
    override fun showItems(items: ArrayList<Record2>) {
        for (item in items) {
            adapter.addItem(item)
        }
        adapter.notifyDataSetChanged()
        if (!adapterAttached) {
            if (!headerAdded) {
                if(headerView != null)
                    findViewById<ListView>(ViewIds.lv_msg_list).removeHeaderView(headerView);
                headerView = LayoutInflater.from(applicationContext).inflate(R.layout.item_msg_list_header, null, false)
                // The header is added as non-selectable, and loadAdvert runs every time a header
                // is inflated, filling it asynchronously.
                findViewById<ListView>(ViewIds.lv_msg_list).addHeaderView(headerView, null, false)
                loadAdvert()
            }
            if (!footerAdded) {
                footerView = LayoutInflater.from(applicationContext).inflate(R.layout.item_msg_list_footer, null, false)
                findViewById<ListView>(ViewIds.lv_msg_list).addFooterView(footerView)
            }
            var listView = findViewById<ListView>(ViewIds.lv_msg_list)
            listView.adapter = adapter
            adapterAttached = true
            headerAdded = true
            footerAdded = true
        }
        // The list is shown and the loading view hidden on every call, not only on the first
        // attach.
        var listView = findViewById<ListView>(ViewIds.lv_msg_list)
        listView.visibility = View.VISIBLE
        var loading = findViewById<View>(ViewIds.il_loading);
        loading.visibility = View.GONE
    }
    /**
     * Both footers are removed first, so repeated calls still leave exactly one bottom footer on
     * the list.
     */
    override fun addBottomFooter() {
        if(footerView != null)
            findViewById<ListView>(ViewIds.lv_msg_list).removeFooterView(footerView);
        if(bottomFooterView != null)
            findViewById<ListView>(ViewIds.lv_msg_list).removeFooterView(bottomFooterView);
        bottomFooterView = LayoutInflater.from(applicationContext).inflate(R.layout.item_msg_list_footer_bottom, null, false)
        findViewById<ListView>(ViewIds.lv_msg_list).addFooterView(bottomFooterView)
    }
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back closes the activity outright; every other key goes to the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish()
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Hides the whole refresh container, list included, plus the loading view, then shows the
     * login prompt whose button refreshView wired.
     */
    override fun showNotLoggedIn(){
        var refreshLayout = findViewById<SwipeRefreshLayout>(ViewIds.srl_msg_list);
        refreshLayout.visibility = View.GONE;
        var notLogin = findViewById<LinearLayout>(ViewIds.ll_not_login);
        notLogin.visibility = View.VISIBLE;
        var loading = findViewById<View>(ViewIds.il_loading);
        loading.visibility = View.GONE;
    }

    /**
     * Does not touch the loading view; within this class only showItems, showEmptyState and
     * showNotLoggedIn hide it.
     */
    override fun showLoggedIn(){
        var refreshLayout = findViewById<SwipeRefreshLayout>(ViewIds.srl_msg_list);
        refreshLayout.visibility = View.VISIBLE;
        var notLogin = findViewById<LinearLayout>(ViewIds.ll_not_login);
        notLogin.visibility = View.GONE;
    }
    fun loadAdvert(){
        ServerApi.fetchAdvert("msg_list") { result ->
            if (isDestroyed) return@fetchAdvert
            val advertHandler = AdvertLinkHandler(this@ViewMsgListActivity);
            advertHandler.setAdvert(result);
            // The first lambda builds and shows the advert; the second hides the advert row.
            advertHandler.showAdvertIfDue ({
                // Width comes from the stored widthPixels setting, and Integer.parseInt throws
                // NumberFormatException if that value is missing or not numeric. Height is fixed
                // at 80 dp.
                val widthPixels = Integer.parseInt(PreferenceStore.loadSetting("setting", "widthPixels")).toInt();
                val imHeight = DensityTools.helper.dpToPx(80f).toInt();
                val llParam = LinearLayout.LayoutParams(widthPixels, imHeight, 0f);
                val param = FrameLayout.LayoutParams(widthPixels, imHeight, 0);
                param.gravity = Gravity.CENTER;
                // The frame gets LinearLayout params at that width, while the button inside it
                // gets FrameLayout params of the same size, centred.
                headerView!!.findViewById<FrameLayout>(R.id.fl_advert_main_msg_list).layoutParams = llParam;
                headerView!!.findViewById<ImageButton>(R.id.ib_advert_main_link_msg_list).layoutParams = param;
                Glide
                        .with(this@ViewMsgListActivity)
                        .load(advertHandler.getAdvert().getTag())
                        .override(widthPixels, imHeight)
                        .placeholder(R.drawable.loading_pic)
                        .centerCrop()
                        .listener(object : RequestListener<String, GlideDrawable> {
                            // Returning false lets Glide run its own failure handling; the advert
                            // row is not made visible on this path.
                            override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean {
                                return false
                            }

                            // The row is made visible only once the image is ready, and returning
                            // false lets Glide still put the drawable into the target.
                            override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
                                headerView!!.findViewById<LinearLayout>(R.id.ll_advert_main_msg_list).visibility = View.VISIBLE;
                                return false
                            }
                        })
                        .into(headerView!!.findViewById<ImageView>(R.id.ib_advert_main_link_msg_list))
                headerView!!.findViewById<ImageButton>(R.id.ib_advert_main_link_msg_list).setOnClickListener {
                    // The second callback hides the advert row.
                    advertHandler.openAdvertTarget ({

                    }, {
                        headerView!!.findViewById<LinearLayout>(R.id.ll_advert_main_msg_list).visibility = View.GONE;
                    })
                }
                // The close button is shown only for a nonzero category id; with 0 the advert
                // offers no way to dismiss it.
                if(result.getCategoryId() == 0){
                    headerView!!.findViewById<ImageButton>(R.id.ib_advert_main_close_msg_list).visibility = View.GONE;
                }else{
                    headerView!!.findViewById<ImageButton>(R.id.ib_advert_main_close_msg_list).visibility = View.VISIBLE;
                }
                headerView!!.findViewById<ImageButton>(R.id.ib_advert_main_close_msg_list).setOnClickListener {
                    // The row is hidden right after this call, and the second callback hides it as
                    // well.
                    advertHandler.recordAdvertClose ({

                    },{
                        headerView!!.findViewById<LinearLayout>(R.id.ll_advert_main_msg_list).visibility = View.GONE;
                    });
                    headerView!!.findViewById<LinearLayout>(R.id.ll_advert_main_msg_list).visibility = View.GONE;
                };
                // The empty listener makes the row clickable, so taps on its blank area stop at
                // the row and don't reach the list.
                headerView!!.findViewById<LinearLayout>(R.id.ll_advert_main_msg_list).setOnClickListener {
                };
            }, {
                headerView!!.findViewById<LinearLayout>(R.id.ll_advert_main_msg_list).visibility = View.GONE;
            })
        }
    }
}
