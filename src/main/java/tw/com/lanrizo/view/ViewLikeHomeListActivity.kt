package tw.com.lanrizo.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.AbsListView
import android.widget.FrameLayout
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.act_like_home_list.*
import org.json.JSONObject
import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.adapter.BusinessWorksPagerAdapter2
import tw.com.lanrizo.adapter.LikeHomeListPagerAdapter
import tw.com.lanrizo.config.UserSession
import tw.com.lanrizo.model.HomeItem as ItemAdvert
import tw.com.lanrizo.model.ProductItem as ItemBusinessWorksListItem
import tw.com.lanrizo.model.MapConfig as ItemLikeHomeList04New
import tw.com.lanrizo.model.ItemLikeHomeListMain
import tw.com.lanrizo.presenter.PresenterLikeHomeList
import tw.com.lanrizo.presenter.PresenterLikeHomeListImpl
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.NetworkState
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.ToastTools
import tw.com.lanrizo.util.EventTracker

/**
 * Hosts the three-page pager: works at index 0, studio at 1 and topic at 2, matching the
 * setCurrentItem calls and the items.get(0/1/2) lookups. Each tab keeps its own paging, reload and
 * scroll flags. The class also drives the full-screen works picture viewer and the category filter
 * panel.
 */
class ViewLikeHomeListActivity : ActivityAppCompat(), ViewLikeHomeList {
    private var worksLoadingMore: Boolean = false
    private var studioLoadingMore: Boolean = false
    private var topicLoadingMore: Boolean = false
    private var worksPage: Int = 0
    private var studioPage: Int = 0
    private var topicPage: Int = 0
    /**
     * These are reset to false when the category changes, so paging can start again for the new
     * filter.
     */
    var worksNoMore: Boolean = false
    var studioNoMore: Boolean = false
    var topicNoMore: Boolean = false
    private var isPageChanged: Boolean = false
    private var mainPagePosition: Int = 0
    private var worksScrolling: Boolean = false
    private var studioScrolling: Boolean = false
    private var topicScrolling: Boolean = false
    private var headerHidden: Boolean = false
    private var lastFirstVisibleItem: Int = 0
    var filterShowing: Boolean = false
    private var screenWidth: Int = 0
    /**
     * This is a 1-based row into the works list adapter. See the -1 where it is used.
     */
    private var worksRowIndex: Int = 0
    private var worksColumnIndex: Int = 0
    var likeHomeAdapter: LikeHomeListPagerAdapter? = null
    private var worksPicAdapter: BusinessWorksPagerAdapter2? = null
    /**
     * These flags are set when the category changes on another tab, and consumed by the first
     * pager scroll or tab click that shows this tab.
     */
    var worksNeedReload: Boolean = false
    var studioNeedReload: Boolean = false
    var topicNeedReload: Boolean = false
    private var isRefreshing: Boolean = false
    lateinit var presenter: PresenterLikeHomeList
    /**
     * This starts on the works tab, type 4.
     */
    var currentType: Int = 4
    private var picId: String = ""
    fun getPicId() = picId
    private var businessId: String = ""
    private var businessName: String = ""
    private var businessType: String = ""
    fun setBusinessType(v: String) { businessType = v }
    private var worksKey: String = ""
    private var worksTitle: String = ""
    private var worksPageState: String = "first"
    private var studioPageState: String = "first"
    private var topicPageState: String = "first"
    private var worksKeyword: String = ""
    private var studioKeyword: String = ""
    private var topicKeyword: String = ""
    private var shareTitle: String = ""
    private var shareContent: String = ""
    private var shareImageUrl: String = ""
    private var shareCode: String = ""
    private var shareType: String = ""
    private var currentTabType: String = "works_pic"
    var businessCategory: String? = "all"
    var selectedCategory: String = "all"
    private var viewMap: HashMap<String, View> = HashMap()
    private var popupAdvert: ItemAdvert = ItemAdvert()
    private var bannerAdvert: ItemAdvert = ItemAdvert()
    override var layoutResId: Int = R.layout.act_like_home_list

    /**
     * Kotlin runs property initializers and init blocks in declaration order. So initDefaults runs
     * before the share links, listeners and animator declared below are set, and any value it
     * writes to those properties is then replaced by their initializers.
     */
    init {
        initDefaults()
    }

    var lineShareLink: String = ""
    var fbShareLink: String = ""
    var mmsShareLink: String = ""
    var mailShareLink: String = ""
    var defShareLink: String = ""
    var localShareLink: String = ""

    private val loginClickListener = View.OnClickListener {
        ServerApi.logClickEvent("like_home", "login") {}
        val intent = Intent(ActivityAppCompat.currentActivity().applicationContext, ViewLoginAndRegActivity::class.java)
        val bundle = Bundle()
        bundle.putBoolean("is_use_fun_login", true)
        intent.putExtras(bundle)
        startActivity(intent)
        EventTracker.track(UserSession.memberId())
    }

    private var valueAnimator: ValueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)

    // Position of the works picture currently shown in the pager
    var worksPicPosition: Int = -1

    /**
     * onPageScrolled fires on every frame of a drag. The position check means the info panel is
     * rebound only when the shown picture actually changes, while hideWorksPicInfo runs on every
     * frame.
     */
    private val worksPicPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            hideWorksPicInfo()
            if (position != worksPicPosition) {
                val adapter = vp_works_pic_show.adapter
                // The toast shows on the last picture, for example position 9 when count is 10.
                if (adapter != null && position + 1 == adapter.count) {
                    ToastTools.helper.showToast("Oh~\u89aa\u611b\u7684\u76ee\u524d\u662f\u6700\u5f8c\u4e00\u5f35\u56c9\uff01")
                }
                // Every item of worksPicAdapter must be an ItemBusinessWorksListItem and the
                // adapter must be set. A null result or another item type makes this cast throw.
                picId = (worksPicAdapter?.items?.get(position) as ItemBusinessWorksListItem).picId
                businessId = (worksPicAdapter?.items?.get(position) as ItemBusinessWorksListItem).businessId
                businessName = (worksPicAdapter?.items?.get(position) as ItemBusinessWorksListItem).businessName
                businessType = (worksPicAdapter?.items?.get(position) as ItemBusinessWorksListItem).businessType
                worksKey = (worksPicAdapter?.items?.get(position) as ItemBusinessWorksListItem).worksKey
                worksRowIndex = (worksPicAdapter?.items?.get(position) as ItemBusinessWorksListItem).rowIndex
                worksColumnIndex = (worksPicAdapter?.items?.get(position) as ItemBusinessWorksListItem).columnIndex
                val coverUrl = (worksPicAdapter?.items?.get(position) as ItemBusinessWorksListItem).coverUrl
                tv_business_works_list_pic_title.text =
                        (worksPicAdapter?.items?.get(position) as ItemBusinessWorksListItem).title
                tv_business_works_list_pic_title_show_tmp.text =
                        (worksPicAdapter?.items?.get(position) as ItemBusinessWorksListItem).title
                tv_bname.text = businessName
                tv_bname_show_tmp.text = businessName
                if ((worksPicAdapter?.items?.get(position) as ItemBusinessWorksListItem).canAsk == 1) {
                    ll_ask_main.visibility = View.VISIBLE
                    ll_ask_main_show_tmp.visibility = View.VISIBLE
                } else {
                    ll_ask_main.visibility = View.GONE
                    ll_ask_main_show_tmp.visibility = View.GONE
                }
                // Earlier posts are never cancelled, so a quick run of page changes queues one
                // delayed show per change.
                Handler().postDelayed({ showWorksPicInfo() }, 1000L)
                ib_like.setImageResource(
                        if ((worksPicAdapter?.items?.get(position) as ItemBusinessWorksListItem).likeStatus == 1)
                            R.drawable.vendor_like_focus
                        else
                            R.drawable.vendor_like
                )
                ib_like_tmp.setImageResource(
                        if ((worksPicAdapter?.items?.get(position) as ItemBusinessWorksListItem).likeStatus == 1)
                            R.drawable.vendor_like_focus
                        else
                            R.drawable.vendor_like
                )
                // The tag carries the id of the picture on screen, and likeClickListener reads it
                // back when tapped.
                ib_like.tag = picId
                showEvaluateStars((worksPicAdapter?.items?.get(position) as ItemBusinessWorksListItem).evaluateStar)
                if ((worksPicAdapter?.items?.get(position) as ItemBusinessWorksListItem).evaluateCount > 0) {
                    iv_start_00_show_tmp.setImageResource(R.drawable.start)
                    iv_start_00.setImageResource(R.drawable.start)
                } else {
                    iv_start_00_show_tmp.setImageResource(R.drawable.start_def)
                    iv_start_00.setImageResource(R.drawable.start_def)
                    tv_evaluate_star_str.visibility = View.GONE
                    tv_evaluate_count.visibility = View.GONE
                    tv_no_evaluate_count.visibility = View.VISIBLE
                }
                // This gives one decimal place, for example 4 becomes "4.0" and 3.96 becomes
                // "4.0".
                val starText = String.format(
                        "%.1f",
                        (worksPicAdapter?.items?.get(position) as ItemBusinessWorksListItem).evaluateStar.toDouble()
                )
                tv_evaluate_star_str.text = starText
                tv_evaluate_count.text =
                        "(${(worksPicAdapter?.items?.get(position) as ItemBusinessWorksListItem).evaluateCount})"
                // Prefer the mobile number, fall back to the landline
                var phone = (worksPicAdapter?.items?.get(position) as ItemBusinessWorksListItem).mobile
                if (phone.equals("")) {
                    phone = (worksPicAdapter?.items?.get(position) as ItemBusinessWorksListItem).phone
                }
                if (phone.equals("")) {
                    ib_phone_call_tmp.visibility = View.GONE
                    ib_phone_call_tmp2.visibility = View.GONE
                } else {
                    ib_phone_call_tmp.visibility = View.VISIBLE
                    ib_phone_call_tmp2.visibility = View.VISIBLE
                }
                // The listener is re-set on every page change and captures the phone chosen for
                // that picture. ACTION_DIAL only opens the dialer with the number filled in and
                // places no call.
                ib_phone_call_tmp.setOnClickListener {
                    startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
                }
                // The cover is loaded as a square 9.8% of the screen width, for example 1080 px
                // wide gives 105 px (105.84 truncated).
                Glide.with(ActivityAppCompat.currentActivity().applicationContext)
                        .load(coverUrl).asBitmap().placeholder(R.drawable.loading_pic)
                        .override((screenWidth * 0.098).toInt(), (screenWidth * 0.098).toInt()).centerCrop()
                        .into(ib_studio_cover)
                Glide.with(ActivityAppCompat.currentActivity().applicationContext)
                        .load(coverUrl).asBitmap().placeholder(R.drawable.loading_pic)
                        .override((screenWidth * 0.098).toInt(), (screenWidth * 0.098).toInt()).centerCrop()
                        .into(ib_studio_cover_show_tmp)
            }
            // This is set after the comparison, so the rebinding block runs once per new position.
            // Starting at -1 makes the first callback at position 0 count as a change.
            worksPicPosition = position
        }

        override fun onPageSelected(position: Int) {}

        override fun onPageScrollStateChanged(state: Int) {}
    }

    private val studioCoverClickListener = View.OnClickListener {
        Navigator.openStudioHome(businessId)
    }

    private val studioNameClickListener = View.OnClickListener {
        Navigator.openStudioHome(businessId)
    }

    private val askClickListener = View.OnClickListener {
        ServerApi.logClickEvent("like_piclist_bpic", "ask_studio") {}
        Navigator.openMsgDetail(businessId, businessName, businessType.equals("2020"))
    }

    private val likeClickListener = View.OnClickListener {
        // The loading indicator replaces the like button only when connected, and the reply
        // callback swaps them back.
        if (NetworkState.isConnected()) {
            ll_target_loading.visibility = View.VISIBLE
            ib_like.visibility = View.GONE
        }
        ServerApi.logClickEvent("like_piclist_bpic", "like_pic") {}
        // likeStatus 1 means liked. optInt returns 0 for a missing key, so a reply without
        // like_status takes the unliked branch.
        val likePicId = ib_like.tag.toString()
        ServerApi.likeWorksPic(likePicId) { it: JSONObject ->
            ll_target_loading.visibility = View.GONE
            ib_like.visibility = View.VISIBLE
            val bundle = Bundle()
            ServerApi.logResultEvent("like_piclist_bpic", "like_pic", bundle) {}
            // The result is copied into the works list cell, found at row worksRowIndex - 1
            // because rowIndex is 1-based, and column worksColumnIndex, which is used as is. For
            // example rowIndex 3 and columnIndex 1 update items[2].items[1]. This assumes page 0
            // holds a non-null worksAdapter.
            val status = it.optInt("like_status")
            if (status == 1) {
                ib_like.setImageResource(R.drawable.vendor_like_focus)
                ib_like_tmp.setImageResource(R.drawable.vendor_like_focus)
                val worksAdapter = (likeHomeAdapter?.items?.get(0) as ItemLikeHomeListMain).worksAdapter
                val row = worksAdapter!!.items[worksRowIndex - 1] as ItemLikeHomeList04New
                row.items[worksColumnIndex]!!.likeStatus = 1
                ToastTools.helper.showToast("\u6536\u85cf\u6210\u529f")
                ToastTools.helper.showFeedbackTaskList(24)
            } else {
                ib_like.setImageResource(R.drawable.vendor_like)
                ib_like_tmp.setImageResource(R.drawable.vendor_like)
                val worksAdapter = (likeHomeAdapter?.items?.get(0) as ItemLikeHomeListMain).worksAdapter
                val row = worksAdapter!!.items[worksRowIndex - 1] as ItemLikeHomeList04New
                row.items[worksColumnIndex]!!.likeStatus = 0
                ToastTools.helper.showToast("\u53d6\u6d88\u6536\u85cf")
            }
            (likeHomeAdapter?.items?.get(0) as ItemLikeHomeListMain).worksAdapter!!.notifyDataSetChanged()
        }
    }

    private val closePicClickListener = View.OnClickListener {
        closeWorksPicShow()
    }

    private val shareClickListener = View.OnClickListener {
        if (NetworkState.isConnected()) {
            ll_target_loading.visibility = View.VISIBLE
            ib_pic_share.visibility = View.GONE
        }
        ServerApi.logClickEvent("like_piclist_bpic", "share_pic") {}
        // optString yields "" for any key the reply lacks, so every link field is overwritten on
        // each share tap.
        ServerApi.fetchStudioWorksPic(picId) { it: JSONObject ->
            ll_target_loading.visibility = View.GONE
            ib_pic_share.visibility = View.VISIBLE
            lineShareLink = it.optString("line_share_link")
            fbShareLink = it.optString("fb_share_link")
            mmsShareLink = it.optString("mms_share_link")
            mailShareLink = it.optString("mail_share_link")
            defShareLink = it.optString("def_share_link")
            localShareLink = it.optString("local_share_link")
            showShareDialog()
        }
    }

    private val backClickListener = View.OnClickListener {
        finish()
    }

    // Applies the category picked in the filter panel; types: 2 studio, 4 works, 5 topic
    private val filterConfirmClickListener = View.OnClickListener {
        hideFilterPanel()
        businessCategory = selectedCategory
        // The pager adapter gets the new category first. The current tab's noMore flag is reset so
        // paging can resume, and the other two tabs are flagged to reload the next time they are
        // shown.
        likeHomeAdapter?.changeCategory(businessCategory!!)
        when (currentType) {
            2 -> {
                studioNoMore = false
                worksNeedReload = true
                topicNeedReload = true
                // The header label comes from the stored "setting"/"inc" JSON. It uses
                // business_type.abbr for studio and works and business_type.abbr_topic for topic.
                // JSONObject(String) throws if the stored text is not valid JSON. "all" is
                // compared case-sensitively and shows a fixed label.
                val setting = PreferenceStore.loadSetting("setting", "inc")
                val businessTypes = JSONObject(JSONObject(setting).optString("business_type"))
                val abbr = JSONObject(businessTypes.optString("abbr"))
                if (businessCategory.equals("all", false)) {
                    il_head_main.findViewById<TextView>(R.id.tv_bt_where).text = "\u985e\u5225"
                } else {
                    il_head_main.findViewById<TextView>(R.id.tv_bt_where).text = abbr.optString(businessCategory)
                }
            }
            4 -> {
                worksNoMore = false
                studioNeedReload = true
                topicNeedReload = true
                val setting = PreferenceStore.loadSetting("setting", "inc")
                val businessTypes = JSONObject(JSONObject(setting).optString("business_type"))
                val abbr = JSONObject(businessTypes.optString("abbr"))
                if (businessCategory.equals("all", false)) {
                    il_head_main.findViewById<TextView>(R.id.tv_bt_where).text = "\u985e\u5225"
                } else {
                    il_head_main.findViewById<TextView>(R.id.tv_bt_where).text = abbr.optString(businessCategory)
                }
            }
            5 -> {
                topicNoMore = false
                worksNeedReload = true
                studioNeedReload = true
                val setting = PreferenceStore.loadSetting("setting", "inc")
                val businessTypes = JSONObject(JSONObject(setting).optString("business_type"))
                val abbr = JSONObject(businessTypes.optString("abbr_topic"))
                if (businessCategory.equals("all", false)) {
                    il_head_main.findViewById<TextView>(R.id.tv_bt_where).text = "\u985e\u5225"
                } else {
                    il_head_main.findViewById<TextView>(R.id.tv_bt_where).text = abbr.optString(businessCategory)
                }
            }
        }
    }

    private val mainPageChangeListener = object : ViewPager.OnPageChangeListener {
        // The page-change work is done here, not in onPageSelected, so it runs on every frame of a
        // swipe. Each NeedReload flag is cleared before its load, so a tab reloads at most once
        // per category change. During a swipe the position is the leftmost visible page.
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            (likeHomeAdapter?.items?.get(position) as ItemLikeHomeListMain).name
            val type = (likeHomeAdapter?.items?.get(position) as ItemLikeHomeListMain).type
            if (mainPagePosition != position) {
                // While this is set, scrolling back to the top does not restore the header. The
                // next downward scroll past the first item clears it.
                isPageChanged = true
            }
            mainPagePosition = position
            when (type) {
                "works_pic" -> {
                    if (worksNeedReload) {
                        worksNeedReload = false
                        loadWorks()
                    }
                    showWorksTab()
                }
                "topic" -> {
                    if (topicNeedReload) {
                        topicNeedReload = false
                        loadTopics()
                    }
                    showTopicTab()
                }
                "studio" -> {
                    if (studioNeedReload) {
                        studioNeedReload = false
                        loadStudios()
                    }
                    showStudioTab()
                }
            }
        }

        override fun onPageSelected(position: Int) {}

        override fun onPageScrollStateChanged(state: Int) {}
    }

    /**
     * Tab clicks act only when another tab is current, and the pending reload is started before
     * the pager moves.
     */
    private val worksTabClickListener = View.OnClickListener {
        when (currentType) {
            2, 5 -> {
                if (worksNeedReload) {
                    worksNeedReload = false
                    loadWorks()
                }
                vp_like_home_show.setCurrentItem(0, true)
            }
        }
    }

    private val studioTabClickListener = View.OnClickListener {
        when (currentType) {
            4, 5 -> {
                if (studioNeedReload) {
                    studioNeedReload = false
                    loadStudios()
                }
                vp_like_home_show.setCurrentItem(1, true)
            }
        }
    }

    private val topicTabClickListener = View.OnClickListener {
        when (currentType) {
            2, 4 -> {
                if (topicNeedReload) {
                    topicNeedReload = false
                    loadTopics()
                }
                vp_like_home_show.setCurrentItem(2, true)
            }
        }
    }

    private val worksListClickListener = View.OnClickListener {
        val bundle = Bundle()
        ServerApi.logEventWithBundle("like_piclist_bpic", "to_works_pic_list", bundle) {}
        Navigator.openStudioWorksAllList(businessId, worksKey)
    }

    private val filterCloseClickListener = View.OnClickListener {
        hideFilterPanel()
    }

    // Slides the filter panel in from the bottom of the screen
    private val filterOpenClickListener = View.OnClickListener {
        prepareFilterPanel()
        filterShowing = true
        // The screen height is stored as text under "heightPixels", and toInt throws if it is not
        // a number. The panel's topMargin is animated from that height to 0 over 200 ms, for
        // example 1920 down to 0.
        val animator = ValueAnimator.ofInt(PreferenceStore.loadSetting("setting", "heightPixels").toInt(), 0)
        animator.addListener(object : AnimatorListenerAdapter() {
            // The panel is made visible only at the start, when its margin already places it below
            // the screen.
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                ll_bt_where_show.visibility = View.VISIBLE
            }
        })
        animator.addUpdateListener { arg0 ->
            val intValue = arg0.animatedValue as Int
            // -1, -1 is MATCH_PARENT for both sides, with gravity 0.
            val params = FrameLayout.LayoutParams(-1, -1, 0)
            params.topMargin = intValue
            ll_bt_where_show.layoutParams = params
        }
        animator.duration = 200L
        animator.start()
    }

    /**
     * The onScroll logic runs only while the list is being touched or flung (states 1 and 2). This
     * ignores scroll callbacks caused by layout or data changes. lastFirstVisibleItem is shared by
     * all three list listeners.
     */
    val worksScrollListener = object : AbsListView.OnScrollListener {
        override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
            if (worksScrolling) {
                // The header hides on the first downward move past item 0. It shows again only
                // when scrolling up back to item 0 with no page change since.
                if (firstVisibleItem > lastFirstVisibleItem && firstVisibleItem >= 1 && !headerHidden) {
                    hideHeader()
                } else if (firstVisibleItem > lastFirstVisibleItem && firstVisibleItem >= 1) {
                    isPageChanged = false
                } else if (firstVisibleItem < lastFirstVisibleItem && firstVisibleItem == 0
                        && !isPageChanged && headerHidden) {
                    showHeader()
                }
                lastFirstVisibleItem = firstVisibleItem
            }
        }

        override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
            when (scrollState) {
                // State 0 is idle. Paging is checked only once a scroll settles, not on every
                // frame.
                0 -> {
                    val firstVisiblePosition = view!!.firstVisiblePosition
                    if (likeHomeAdapter != null) {
                        if (likeHomeAdapter?.items != null) {
                            if (likeHomeAdapter?.items?.size!! > 0) {
                                if ((likeHomeAdapter?.items?.get(0) as ItemLikeHomeListMain).worksAdapter != null) {
                                    val worksAdapter = (likeHomeAdapter?.items?.get(0) as ItemLikeHomeListMain).worksAdapter
                                    // Load the next page when close to the end of the list
                                    if (firstVisiblePosition >= worksAdapter!!.count - 20
                                            && !worksLoadingMore && !worksNoMore) {
                                        // The flag is set before the request and cleared only in
                                        // the presenter callback, which blocks overlapping
                                        // load-more calls. The presenter must be a
                                        // PresenterLikeHomeListImpl or the cast throws.
                                        worksLoadingMore = true
                                        (presenter as PresenterLikeHomeListImpl).loadMoreWorks {
                                            worksLoadingMore = false
                                        }
                                    }
                                }
                            }
                        }
                    }
                    worksScrolling = false
                }
                1 -> worksScrolling = true
                2 -> worksScrolling = true
            }
        }
    }

    val studioScrollListener = object : AbsListView.OnScrollListener {
        override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
            if (studioScrolling) {
                if (firstVisibleItem > lastFirstVisibleItem && firstVisibleItem >= 1 && !headerHidden) {
                    hideHeader()
                } else if (firstVisibleItem > lastFirstVisibleItem && firstVisibleItem >= 1) {
                    isPageChanged = false
                } else if (firstVisibleItem < lastFirstVisibleItem && firstVisibleItem == 0
                        && !isPageChanged && headerHidden) {
                    showHeader()
                }
                lastFirstVisibleItem = firstVisibleItem
            }
        }

        override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
            when (scrollState) {
                0 -> {
                    val firstVisiblePosition = view!!.firstVisiblePosition
                    if (likeHomeAdapter != null) {
                        if (likeHomeAdapter?.items != null) {
                            if (likeHomeAdapter?.items?.size!! > 0) {
                                if ((likeHomeAdapter?.items?.get(1) as ItemLikeHomeListMain).studioAdapter != null) {
                                    val studioAdapter = (likeHomeAdapter?.items?.get(1) as ItemLikeHomeListMain).studioAdapter
                                    if (firstVisiblePosition >= studioAdapter!!.count - 20) {
                                        if ((likeHomeAdapter?.items?.get(2) as ItemLikeHomeListMain).topicAdapter != null) {
                                            val topicAdapter = (likeHomeAdapter?.items?.get(2) as ItemLikeHomeListMain).topicAdapter
                                            if (firstVisiblePosition >= topicAdapter!!.count - 20
                                                    && !studioLoadingMore && !studioNoMore) {
                                                // This is set before the request and cleared in the
                                                // presenter callback, so only one studio load-more
                                                // is in flight at a time.
                                                studioLoadingMore = true
                                                (presenter as PresenterLikeHomeListImpl).loadMoreStudios {
                                                    studioLoadingMore = false
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    studioScrolling = false
                }
                1 -> studioScrolling = true
                2 -> studioScrolling = true
            }
        }
    }

    val topicScrollListener = object : AbsListView.OnScrollListener {
        override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
            if (topicScrolling) {
                if (firstVisibleItem > lastFirstVisibleItem && firstVisibleItem >= 1 && !headerHidden) {
                    hideHeader()
                } else if (firstVisibleItem > lastFirstVisibleItem && firstVisibleItem >= 1) {
                    isPageChanged = false
                } else if (firstVisibleItem < lastFirstVisibleItem && firstVisibleItem == 0
                        && !isPageChanged && headerHidden) {
                    showHeader()
                }
                lastFirstVisibleItem = firstVisibleItem
            }
        }

        override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
            when (scrollState) {
                0 -> {
                    val firstVisiblePosition = view!!.firstVisiblePosition
                    if (likeHomeAdapter != null) {
                        if (likeHomeAdapter?.items != null) {
                            if (likeHomeAdapter?.items?.size!! > 0) {
                                if ((likeHomeAdapter?.items?.get(0) as ItemLikeHomeListMain).worksAdapter != null) {
                                    val worksAdapter = (likeHomeAdapter?.items?.get(0) as ItemLikeHomeListMain).worksAdapter
                                    if (firstVisiblePosition >= worksAdapter!!.count - 20) {
                                        if ((likeHomeAdapter?.items?.get(1) as ItemLikeHomeListMain).studioAdapter != null) {
                                            val studioAdapter = (likeHomeAdapter?.items?.get(1) as ItemLikeHomeListMain).studioAdapter
                                            if (firstVisiblePosition >= studioAdapter!!.count - 20
                                                    && !topicLoadingMore && !topicNoMore) {
                                                // This is set before the request and cleared in the
                                                // presenter callback, so only one topic load-more is
                                                // in flight at a time.
                                                topicLoadingMore = true
                                                (presenter as PresenterLikeHomeListImpl).loadMoreTopics {
                                                    topicLoadingMore = false
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    topicScrolling = false
                }
                1 -> topicScrolling = true
                2 -> topicScrolling = true
            }
        }
    }

    /**
     * A pull-to-refresh reloads only the tab matching currentType. Any other value does nothing.
     */
    val refreshListener = SwipeRefreshLayout.OnRefreshListener {
        when (currentType) {
            2 -> loadStudios()
            4 -> loadWorks()
            5 -> loadTopics()
        }
    }
}
