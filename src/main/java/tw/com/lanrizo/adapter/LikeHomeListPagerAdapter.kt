/*
 * Backs a ViewPager of liked or followed lists, one page per item, where each page shows a loading
 * state, a ListView fed by an adapter the item already holds, or an empty-state panel with a
 * button that opens a place to find content. Pages are inflated once in loadItems and kept in
 * pageViews, so instantiateItem binds the same view again at each position, and each item caches
 * its own header and footer views so they are added to its ListView only once. Binding branches on
 * the item's type string (works_pic, studio or topic) and wires scroll and refresh listeners taken
 * from the hosting ViewLikeHomeListActivity, which act is cast to. getItemPosition forces every
 * page to be rebuilt on notifyDataSetChanged, which is how changes to an item's load state or
 * adapter reach the screen.
 */
package tw.com.lanrizo.adapter

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.PagerAdapter

import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.model.ItemLikeHomeListMain
import tw.com.lanrizo.model.Record2
import tw.com.lanrizo.model.Slot2 as ListItem
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.EventTracker
import tw.com.lanrizo.view.ViewBusinessStudioListActivity
import tw.com.lanrizo.view.ViewBusinessWorksListV2Activity
import tw.com.lanrizo.view.ViewLikeHomeListActivity
import tw.com.lanrizo.view.ViewMainTabActivity

/**
 * 收藏/追蹤主列表 Pager Adapter
 */
class LikeHomeListPagerAdapter(act: AppCompatActivity) : PagerAdapter() {
    // AppCompatActivity
    lateinit var act: AppCompatActivity

    // items
    lateinit var items: ArrayList<ListItem>

    private var emptyText = ""
    // top margin for the no data layout
    var topMarginEnabled = false
    // tab id passed on to the next page
    var tabId = "2001"

    /**
     * One inflated page per loaded item, paired with items by index: instantiateItem reads
     * pageViews[position] for items[position], and the same View object is handed back to the
     * pager each time that page is rebuilt.
     */
    val pageViews = ArrayList<View>()

    init {
        // The constructor parameter shadows the property, so it is copied in here; instantiateItem
        // later casts this activity to ViewLikeHomeListActivity, so pages can only be bound when
        // that activity is the host.
        this.act = act
        // Starts empty so getCount returns 0 and the pager shows nothing until loadItems is
        // called.
        items = ArrayList<ListItem>()
    }

    fun setNoDataTopMargin(enabled: Boolean) {
        // Only read while a no-data panel is being built in instantiateItem, so it must be set
        // before that page is instantiated or before the next notifyDataSetChanged; clearing it
        // does not take back a margin already applied to a page.
        topMarginEnabled = enabled
    }

    /**
     * Inflates one page per item, with no parent so the page is not attached yet. Because there is
     * no parent to supply layout params, they are set by hand.
     */
    // The like home screen builds its pages as a list of Record2 rows
    @JvmName("loadRecordItems")
    fun loadItems(items: ArrayList<Record2>) {
        // Keeps only the records that are also ListItem and hands them to the other loadItems; any
        // other record is dropped, so the page count can be smaller than the input list. The
        // JvmName is needed because both overloads take an ArrayList and would clash after type
        // erasure on the JVM.
        loadItems(ArrayList<ListItem>(items.filterIsInstance<ListItem>()))
    }

    // A category picked in the filter is what the no-data button opens next
    fun changeCategory(category: String) {
        // tabId is read inside the no-data button listeners at click time, so changing it here
        // affects buttons on pages that are already built, without rebuilding them.
        tabId = category
    }

    fun loadItems(items: ArrayList<ListItem>) {
        // The list is kept by reference, so later changes the caller makes to it change getCount
        // and the item each position reads.
        this.items = items
        for (i in this.items) {
            // Inflated with a null root, so the root element's layout_ attributes are not applied
            // and the view is not attached to anything yet; the pager attaches it in
            // instantiateItem.
            val insertView = LayoutInflater.from(act.applicationContext).inflate(R.layout.item_like_home_list_main, null, false)
            val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0f)
            insertView.layoutParams = lp

            // pageViews is only appended to and never cleared, and instantiateItem indexes it with
            // the same position as items, so each index added here must line up with the matching
            // item.
            pageViews.add(insertView)
        }
    }

    override fun getCount(): Int {
        // The page count follows items, not pageViews.
        return items.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // instantiateItem returns the page View itself as the key, so a page matches only when the
        // view equals that key.
        return (view == obj)
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // Only detaches the view from the pager; it stays in pageViews with its header, footer and
        // adapter still set, and is added back when the position is instantiated again.
        container.removeView(obj as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The cast throws ClassCastException for any item that is not an ItemLikeHomeListMain, so
        // every loaded item must be one.
        val item = items[position] as ItemLikeHomeListMain
        val view = pageViews[position]
        // loading
        if (item.isLoaded) {
            val ilList = view.findViewById<View>(ResourceIds.ViewIds.il_item_home_list_main_loading)
            ilList.visibility = View.GONE
            val lvList = view.findViewById<ListView>(ResourceIds.ViewIds.lv_item_home_list_main)
            lvList.visibility = View.VISIBLE

            // 作品圖集
            if (item.type.equals("works_pic")) {
                // load data
                if (item.worksAdapter != null) {
                    // header
                    if (item.worksHeader == null) {
                        // The header is created once and stored on the item; because the same page
                        // view is reused, adding it again on a later pass would put a second
                        // header in the ListView, so later passes only update its text.
                        item.worksHeader = LayoutInflater.from(act).inflate(R.layout.item_like_home_list_header, null, false)
                        val tvTitle = item.worksHeader!!.findViewById<TextView>(ResourceIds.ViewIds.tv_item_count)
                        // The count is concatenated into the text, so a totalCount of 12 shows 12
                        // in the header.
                        tvTitle.text = "你喜歡的" + item.totalCount + "個作品"
                        val lvMain = view.findViewById<ListView>(ResourceIds.ViewIds.lv_item_home_list_main)
                        // Header and footer are added before the adapter is set below; on older
                        // Android versions addHeaderView after setAdapter throws, and ListView
                        // wraps the adapter to show them.
                        lvMain.addHeaderView(item.worksHeader)
                    } else {
                        val tvTitle = item.worksHeader!!.findViewById<TextView>(ResourceIds.ViewIds.tv_item_count)
                        tvTitle.text = "你喜歡的" + item.totalCount + "個作品"
                    }
                    // footer
                    if (item.worksFooter == null) {
                        // Cached on the item like the header, so the footer is added only once per
                        // ListView.
                        item.worksFooter = LayoutInflater.from(act).inflate(R.layout.item_like_home_list_footer, null, false)
                        val lvMain = view.findViewById<ListView>(ResourceIds.ViewIds.lv_item_home_list_main)
                        lvMain.addFooterView(item.worksFooter)
                    }

                    // refresh controller
                    val swipeRefreshLayout = view.findViewById<SwipeRefreshLayout>(ResourceIds.ViewIds.srl_like_home_list)
                    // Stops any refresh spinner still showing on this reused page each time it is
                    // bound with an adapter.
                    swipeRefreshLayout.isRefreshing = false
                    // refresh offset
                    view.findViewById<SwipeRefreshLayout>(ResourceIds.ViewIds.srl_like_home_list).setProgressViewOffset(false, DensityTools.helper.dpToPx(120f).toInt(), DensityTools.helper.dpToPx(140f).toInt())
                    // refresh color
                    view.findViewById<SwipeRefreshLayout>(ResourceIds.ViewIds.srl_like_home_list).setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_blue_light, android.R.color.holo_green_light, android.R.color.holo_orange_light)

                    // The adapter belongs to the item, not this pager, so rebuilding the page
                    // reuses the data the adapter already holds.
                    view.findViewById<ListView>(ResourceIds.ViewIds.lv_item_home_list_main).adapter = item.worksAdapter
                    // Each type gets its own scroll listener from the activity, while all three
                    // types share the same refreshListener.
                    view.findViewById<ListView>(ResourceIds.ViewIds.lv_item_home_list_main).setOnScrollListener((act as ViewLikeHomeListActivity).worksScrollListener)
                    // onRefresh
                    view.findViewById<SwipeRefreshLayout>(ResourceIds.ViewIds.srl_like_home_list).setOnRefreshListener((act as ViewLikeHomeListActivity).refreshListener)

                    // no data layout
                    val llNoData = view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_no_data)
                    // Hides any no-data panel left visible by an earlier pass when this item had
                    // no adapter yet.
                    llNoData.visibility = View.GONE
                } else {
                    // no data image
                    view.findViewById<ImageView>(ResourceIds.ViewIds.iv_no_data_icon).setImageResource(R.drawable.lighthouse)
                    // show no data layout
                    val llNoData = view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_no_data)
                    // A null works adapter is the only condition for the empty state; totalCount
                    // is not checked.
                    llNoData.visibility = View.VISIBLE
                    // top margin
                    if (topMarginEnabled) {
                        // FrameLayout params are used, so the parent of ll_no_data in
                        // item_like_home_list_main is expected to be a FrameLayout; the 111dp top
                        // margin is converted to pixels for the current screen density.
                        val lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL)
                        lp.topMargin = DensityTools.helper.dpToPx(111f).toInt()
                        val llNoData_top = view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_no_data)
                        llNoData_top.layoutParams = lp
                    }

                    // hide list view
                    val lvList_NoData = view.findViewById<ListView>(ResourceIds.ViewIds.lv_item_home_list_main)
                    // Hidden here because the loaded branch above made the list visible.
                    lvList_NoData.visibility = View.GONE

                    // text1
                    val tvText1 = view.findViewById<TextView>(ResourceIds.ViewIds.tv_no_data_title1)
                    tvText1.text = "還沒有收藏的作品喔！"
                    // text2
                    val tvText2 = view.findViewById<TextView>(ResourceIds.ViewIds.tv_no_data_title2)
                    tvText2.text = "To view the gallery"

                    // button
                    val btBtn = view.findViewById<Button>(ResourceIds.ViewIds.bt_no_data_btn)
                    btBtn.text = "找作品收藏去"
                    // Clicking opens the works list with tabId under the key w_bt, then records a
                    // tracking event.
                    view.findViewById<Button>(ResourceIds.ViewIds.bt_no_data_btn).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            val intentHomeListMain = Intent(act.applicationContext, ViewBusinessWorksListV2Activity::class.java)
                            val bundle = Bundle()

                            // 上層頁卡
                            bundle.putString("w_bt", tabId)

                            intentHomeListMain.putExtras(bundle)
                            // Started from act rather than the application context, so no new-task
                            // flag is needed even though the Intent was built with
                            // applicationContext.
                            act.startActivity(intentHomeListMain)
                            EventTracker.track(Routes.trackingTag())
                        }
                    })
                }
            }
            // 店家
            if (item.type.equals("studio")) {
                // load data
                if (item.studioAdapter != null) {
                    // header
                    if (item.studioHeader == null) {
                        // Same cached header pattern as the works branch, with a studio count;
                        // each item type keeps its own header, footer and adapter fields.
                        item.studioHeader = LayoutInflater.from(act).inflate(R.layout.item_like_home_list_header, null, false)
                        val tvTitle = item.studioHeader!!.findViewById<TextView>(ResourceIds.ViewIds.tv_item_count)
                        tvTitle.text = "你目前追蹤了" + item.totalCount + "間店家"
                        val lvMain = view.findViewById<ListView>(ResourceIds.ViewIds.lv_item_home_list_main)
                        lvMain.addHeaderView(item.studioHeader)
                    } else {
                        val tvTitle = item.studioHeader!!.findViewById<TextView>(ResourceIds.ViewIds.tv_item_count)
                        tvTitle.text = "你目前追蹤了" + item.totalCount + "間店家"
                    }
                    // footer
                    if (item.studioFooter == null) {
                        item.studioFooter = LayoutInflater.from(act).inflate(R.layout.item_like_home_list_footer, null, false)
                        val lvMain = view.findViewById<ListView>(ResourceIds.ViewIds.lv_item_home_list_main)
                        lvMain.addFooterView(item.studioFooter)
                    }

                    // refresh controller
                    val swipeRefreshLayout = view.findViewById<SwipeRefreshLayout>(ResourceIds.ViewIds.srl_like_home_list)
                    swipeRefreshLayout.isRefreshing = false
                    // refresh offset
                    view.findViewById<SwipeRefreshLayout>(ResourceIds.ViewIds.srl_like_home_list).setProgressViewOffset(false, DensityTools.helper.dpToPx(120f).toInt(), DensityTools.helper.dpToPx(140f).toInt())
                    // refresh color
                    view.findViewById<SwipeRefreshLayout>(ResourceIds.ViewIds.srl_like_home_list).setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_blue_light, android.R.color.holo_green_light, android.R.color.holo_orange_light)

                    view.findViewById<ListView>(ResourceIds.ViewIds.lv_item_home_list_main).adapter = item.studioAdapter
                    // studioScrollListener is specific to this type; the refresh listener below is
                    // the same one used by works and topic pages.
                    view.findViewById<ListView>(ResourceIds.ViewIds.lv_item_home_list_main).setOnScrollListener((act as ViewLikeHomeListActivity).studioScrollListener)
                    // onRefresh
                    view.findViewById<SwipeRefreshLayout>(ResourceIds.ViewIds.srl_like_home_list).setOnRefreshListener((act as ViewLikeHomeListActivity).refreshListener)

                    // no data layout
                    val llNoData = view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_no_data)
                    llNoData.visibility = View.GONE
                } else {
                    // no data image
                    view.findViewById<ImageView>(ResourceIds.ViewIds.iv_no_data_icon).setImageResource(R.drawable.lighthouse)
                    // show no data layout
                    val llNoData = view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_no_data)
                    llNoData.visibility = View.VISIBLE
                    // top margin
                    if (topMarginEnabled) {
                        val lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL)
                        lp.topMargin = DensityTools.helper.dpToPx(111f).toInt()
                        val llNoData_top = view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_no_data)
                        llNoData_top.layoutParams = lp
                    }

                    // hide list view
                    val lvList_NoData = view.findViewById<ListView>(ResourceIds.ViewIds.lv_item_home_list_main)
                    lvList_NoData.visibility = View.GONE

                    // text1
                    val tvText1 = view.findViewById<TextView>(ResourceIds.ViewIds.tv_no_data_title1)
                    tvText1.text = "還沒有追蹤的店家喔！"
                    // text2
                    val tvText2 = view.findViewById<TextView>(ResourceIds.ViewIds.tv_no_data_title2)
                    tvText2.text = "To find the vendors"

                    // button
                    val btBtn = view.findViewById<Button>(ResourceIds.ViewIds.bt_no_data_btn)
                    btBtn.text = "找店家追蹤去"
                    view.findViewById<Button>(ResourceIds.ViewIds.bt_no_data_btn).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // Same navigation as the works button but to the studio list; tabId is
                            // again read at click time.
                            val intentHomeListMain = Intent(act.applicationContext, ViewBusinessStudioListActivity::class.java)
                            val bundle = Bundle()

                            // 上層頁卡
                            bundle.putString("w_bt", tabId)

                            intentHomeListMain.putExtras(bundle)
                            act.startActivity(intentHomeListMain)
                            EventTracker.track(Routes.trackingTag())
                        }
                    })
                }
            }
            // 文章
            if (item.type.equals("topic")) {
                // load data
                if (item.topicAdapter != null) {
                    // header
                    if (item.topicHeader == null) {
                        // Topic pages follow the same cached header and footer rules as the other
                        // two types.
                        item.topicHeader = LayoutInflater.from(act).inflate(R.layout.item_like_home_list_header, null, false)
                        val tvTitle = item.topicHeader!!.findViewById<TextView>(ResourceIds.ViewIds.tv_item_count)
                        tvTitle.text = "你喜歡" + item.totalCount + "篇專欄文章"
                        val lvMain = view.findViewById<ListView>(ResourceIds.ViewIds.lv_item_home_list_main)
                        lvMain.addHeaderView(item.topicHeader)
                    } else {
                        val tvTitle = item.topicHeader!!.findViewById<TextView>(ResourceIds.ViewIds.tv_item_count)
                        tvTitle.text = "你喜歡" + item.totalCount + "篇專欄文章"
                    }
                    // footer
                    if (item.topicFooter == null) {
                        item.topicFooter = LayoutInflater.from(act).inflate(R.layout.item_like_home_list_footer, null, false)
                        val lvMain = view.findViewById<ListView>(ResourceIds.ViewIds.lv_item_home_list_main)
                        lvMain.addFooterView(item.topicFooter)
                    }

                    // refresh controller
                    val swipeRefreshLayout = view.findViewById<SwipeRefreshLayout>(ResourceIds.ViewIds.srl_like_home_list)
                    swipeRefreshLayout.isRefreshing = false
                    // refresh offset
                    view.findViewById<SwipeRefreshLayout>(ResourceIds.ViewIds.srl_like_home_list).setProgressViewOffset(false, DensityTools.helper.dpToPx(120f).toInt(), DensityTools.helper.dpToPx(140f).toInt())
                    // refresh color
                    view.findViewById<SwipeRefreshLayout>(ResourceIds.ViewIds.srl_like_home_list).setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_blue_light, android.R.color.holo_green_light, android.R.color.holo_orange_light)

                    view.findViewById<ListView>(ResourceIds.ViewIds.lv_item_home_list_main).adapter = item.topicAdapter
                    view.findViewById<ListView>(ResourceIds.ViewIds.lv_item_home_list_main).setOnScrollListener((act as ViewLikeHomeListActivity).topicScrollListener)
                    // onRefresh
                    view.findViewById<SwipeRefreshLayout>(ResourceIds.ViewIds.srl_like_home_list).setOnRefreshListener((act as ViewLikeHomeListActivity).refreshListener)

                    // no data layout
                    val llNoData = view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_no_data)
                    llNoData.visibility = View.GONE

                    // The activity's topic filter is requested only while topicFilter is still an
                    // empty string and only when a topic page is bound with an adapter; the check
                    // runs again on every rebuild of this page.
                    if ((act as ViewLikeHomeListActivity).topicFilter.equals("")) {
                        (act as ViewLikeHomeListActivity).loadTopicFilter()
                    }
                } else {
                    // no data image
                    view.findViewById<ImageView>(ResourceIds.ViewIds.iv_no_data_icon).setImageResource(R.drawable.lighthouse)
                    // show no data layout
                    val llNoData = view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_no_data)
                    llNoData.visibility = View.VISIBLE
                    // top margin
                    if (topMarginEnabled) {
                        val lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL)
                        lp.topMargin = DensityTools.helper.dpToPx(111f).toInt()
                        val llNoData_top = view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_no_data)
                        llNoData_top.layoutParams = lp
                    }

                    // hide list view
                    val lvList_NoData = view.findViewById<ListView>(ResourceIds.ViewIds.lv_item_home_list_main)
                    lvList_NoData.visibility = View.GONE

                    // text1
                    val tvText1 = view.findViewById<TextView>(ResourceIds.ViewIds.tv_no_data_title1)
                    tvText1.text = "還沒有加書籤的文章喔！"
                    // text2
                    val tvText2 = view.findViewById<TextView>(ResourceIds.ViewIds.tv_no_data_title2)
                    tvText2.text = "To view the column"

                    // button
                    val btBtn = view.findViewById<Button>(ResourceIds.ViewIds.bt_no_data_btn)
                    btBtn.text = "找文章收藏去"
                    view.findViewById<Button>(ResourceIds.ViewIds.bt_no_data_btn).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // Unlike the other two buttons, this one goes to the main tab screen
                            // instead of a list, passes no tabId and closes the current activity.
                            val intentHomeListMain = Intent(act.applicationContext, ViewMainTabActivity::class.java)
                            val bundle = Bundle()

                            // Set before startActivity, so the next page choice is already stored
                            // when the main tab screen starts.
                            ActivityAppCompat.setNextPage("topic")
                            // nav_tab carries the id of the bottom navigation item to select.
                            bundle.putInt("nav_tab", R.id.navigation_raiders)

                            intentHomeListMain.putExtras(bundle)
                            act.startActivity(intentHomeListMain)
                            // Finishes this screen after launching the main tab screen, so it is
                            // removed from the back stack.
                            act.finish()

                            EventTracker.track(Routes.trackingTag())
                        }
                    })
                }
            }
        } else {
            // loading
            val ilList = view.findViewById<View>(ResourceIds.ViewIds.il_item_home_list_main_loading)
            // Not-loaded branch: shows the loading include and hides the list, but leaves the
            // no-data panel as the last pass set it.
            ilList.visibility = View.VISIBLE
            val lvList = view.findViewById<ListView>(ResourceIds.ViewIds.lv_item_home_list_main)
            lvList.visibility = View.GONE
        }
        // The page was detached in destroyItem, so it has no parent here; addView would throw if
        // the same view were still attached elsewhere.
        container.addView(view)
        // The View itself is the key that isViewFromObject and destroyItem receive.
        return view
    }

    override fun getItemPosition(obj: Any): Int {
        // Always reporting POSITION_NONE makes notifyDataSetChanged destroy and re-instantiate
        // every page, which is how a change to an item's isLoaded flag or adapter reaches the
        // screen.
        return POSITION_NONE
    }
}

// The like home screen reads the pages and their views through these getters
fun LikeHomeListPagerAdapter.getItems(): ArrayList<ListItem> = items
/**
 * Returns the live pageViews list, not a copy, so changes made through it affect the views this
 * adapter binds by position.
 */
fun LikeHomeListPagerAdapter.getPageViews(): ArrayList<View> = pageViews
/**
 * Same effect as setNoDataTopMargin, and read at the same point in instantiateItem.
 */
fun LikeHomeListPagerAdapter.setTopMarginEnabled(enabled: Boolean) {
    topMarginEnabled = enabled
}
