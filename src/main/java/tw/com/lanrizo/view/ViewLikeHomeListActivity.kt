/*
 * Runs the liked-items screen: a three-page pager whose works, studio and topic lists are filled
 * in pages by a presenter, plus a full-screen works-picture viewer, a slide-in category filter
 * panel, a collapsible header and two advert banners. onCreate builds the two pager adapters and
 * the presenter; onResume reattaches the presenter and, when a rebuild is due, recreates the pager
 * sections and asks the presenter to load data. The presenter then pushes rows through
 * setFirstItems, setSecondItems and setThirdItems, and page keys through the set*NextKey setters.
 * The pager adapter's sections sit at fixed indexes (works 0, studio 1, topic 2), and currentType
 * (2, 4 or 5) records the tab in view; click, scroll and page listeners read both. Swipes in the
 * picture pager copy the shown picture's fields into shared fields, which the like, ask, share and
 * studio taps then use.
 */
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
import tw.com.lanrizo.adapter.BusinessWorksPagerAdapter
import tw.com.lanrizo.adapter.LikeHomeListPagerAdapter
import tw.com.lanrizo.adapter.getItems
import tw.com.lanrizo.adapter.getPageViews
import tw.com.lanrizo.adapter.setTopMarginEnabled
import tw.com.lanrizo.config.UserSession
import tw.com.lanrizo.model.HomeItem as ItemAdvert
import tw.com.lanrizo.model.ProductItem as ItemBusinessWorksListItem
import tw.com.lanrizo.model.MapConfig as ItemLikeHomeList04New
import tw.com.lanrizo.model.ItemLikeHomeListMain
import tw.com.lanrizo.presenter.PresenterLikeHomeList
import tw.com.lanrizo.presenter.PresenterLikeHomeListImpl
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.LikeNetworkCheck as NetworkState
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.ToastTools
import tw.com.lanrizo.util.EventTracker
import android.graphics.Paint
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import de.hdodenhof.circleimageview.CircleImageView
import java.util.HashMap
import tw.com.lanrizo.model.HomeItem
import tw.com.lanrizo.presenter.LikeHomePresenterImpl
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.util.AdvertLinkHandler
import android.view.LayoutInflater
import android.widget.Button
import tw.com.lanrizo.activity.ActivityAppCompat.ActivityHolder
import tw.com.lanrizo.model.ProductItem
import tw.com.lanrizo.model.Record2
import tw.com.lanrizo.scrollview.DefaultViewPager
import tw.com.lanrizo.util.ActivityGate
import android.view.ViewGroup
import android.widget.ListView
import tw.com.lanrizo.util.DensityTools
import android.widget.ImageButton
import tw.com.lanrizo.ResourceIds.ViewIds
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.adapter.LikeHomeWorksListAdapter
import tw.com.lanrizo.adapter.LikeHomeListAdapter
import tw.com.lanrizo.adapter.LikeHomeTopicListAdapter
import tw.com.lanrizo.model.Slot2 as BusinessWorkItem
import tw.com.lanrizo.model.Record2 as LikeHomeListItem
import tw.com.lanrizo.model.Record2 as LikeHomeListItem2
import android.view.KeyEvent
import tw.com.lanrizo.config.Routes

/**
 * Most listeners are private fields attached in refreshView. The three list scroll listeners and
 * the refresh listener are public values, and getRefreshListener also hands out the latter.
 */
class ViewLikeHomeListActivity : ActivityAppCompat(), ViewLikeHomeList {
    // What the merged pieces of this class did, as their notes said:
    private var worksLoadingMore: Boolean = false
    /**
     * The three *LoadingMore flags block a second load-more call while one is pending. The
     * idle-scroll handler sets the flag before calling the presenter, and only the presenter's
     * completion callback clears it, so a callback that never runs leaves that list without
     * further loads.
     */
    private var studioLoadingMore: Boolean = false
    private var topicLoadingMore: Boolean = false
    private var worksPage: Int = 0
    private var studioPage: Int = 0
    private var topicPage: Int = 0
    /**
     * While true, the works list's idle-scroll handler stops asking for more rows. Confirming a
     * filter on the works tab sets it back to false, and initDefaults clears all three flags.
     */
    var worksNoMore: Boolean = false
    var studioNoMore: Boolean = false
    var topicNoMore: Boolean = false
    /**
     * Set when the main pager lands on a different position, and cleared by a downward scroll past
     * the first row. While it is true, scrolling back to row 0 leaves the header hidden.
     */
    private var isPageChanged: Boolean = false
    /**
     * Last position reported by the main pager's onPageScrolled, compared with the next report to
     * detect a page switch.
     */
    private var mainPagePosition: Int = 0
    /**
     * Scroll flags: set when a list enters touch-scroll or fling (states 1 and 2) and cleared at
     * idle (0). As a result, onScroll reacts only to user scrolling, not to setSelectionFromTop
     * jumps made while the list is idle.
     */
    private var worksScrolling: Boolean = false
    private var studioScrolling: Boolean = false
    private var topicScrolling: Boolean = false
    /**
     * True while hideHeader has pushed the header off screen; showHeader clears it.
     */
    private var headerHidden: Boolean = false
    /**
     * Shared by all three lists' scroll listeners and updated only while one of them is being
     * scrolled. After a page switch, the first comparison therefore uses the row last seen on the
     * previous list.
     */
    private var lastFirstVisibleItem: Int = 0
    var filterShowing: Boolean = false
    /**
     * Read from the stored widthPixels setting in onCreate. For example, a stored 1080 gives
     * covers of 1080 * 0.098 = 105.84, truncated to 105 px.
     */
    private var screenWidth: Int = 0
    /**
     * Row and column of the shown picture's cell in the works list, copied by the picture pager
     * listener. The like callback reads getItems()[worksRowIndex - 1].items[worksColumnIndex], so
     * the row is 1-based and the column 0-based: row 3, column 1 updates getItems()[2].items[1].
     */
    private var worksRowIndex: Int = 0
    private var worksColumnIndex: Int = 0
    /**
     * Backing field of the adapter property used throughout; it holds the three
     * ItemLikeHomeListMain sections that initShowPager creates.
     */
    var likeHomeAdapter: LikeHomeListPagerAdapter? = null
    private var worksPicAdapter: BusinessWorksPagerAdapter? = null
    /**
     * Set for the other two tabs when a filter is confirmed. The page-change listener or a tab tap
     * clears the flag and reloads that tab once, the next time it is shown.
     */
    var worksNeedReload: Boolean = false
    var studioNeedReload: Boolean = false
    var topicNeedReload: Boolean = false
    private var isRefreshing: Boolean = false
    /**
     * Assigned in onCreate to a LikeHomePresenterImpl. The scroll listeners cast it to
     * PresenterLikeHomeListImpl and currentPresenter casts it to LikeHomePresenterImpl, so any
     * replacement has to pass both casts. Reading it before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: PresenterLikeHomeList
    /**
     * Tab in view: 2 studio, 4 works, 5 topic, set by applyModeTwo, applyModeFour and
     * applyModeFive. Because it starts at 4, buildWhereButtons in onCreate lists the works
     * categories.
     */
    var currentType: Int = 4
    /**
     * Id of the picture in view, set by the picture pager listener or setPicId. The share tap
     * fetches share links for this id.
     */
    private var picId: String = ""
    /**
     * Returns firstPageState, the works list's page key.
     */
    fun getPicId() = firstPageState
    private var businessId: String = ""
    private var businessName: String = ""
    private var businessType: String = ""
    /**
     * Also sets currentTab2, which decides the starting page and tab style when onResume rebuilds
     * the pager.
     */
    fun setBusinessType(v: String) { businessType = v; currentTab2 = v }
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
    /**
     * Category applied by the filter. On confirm it is filled from selectedCategory, passed to the
     * pager adapter's changeCategory, and returned by getTypeKey; "all" shows the plain header
     * label.
     */
    var businessCategory: String? = "all"
    var selectedCategory: String = "all"
    /**
     * Filter buttons keyed by code ("all" or a category key), reached through itemViews.
     * item_button_click walks this map to unselect every other button.
     */
    private var viewMap: HashMap<String, View> = HashMap()
    private var popupAdvert: ItemAdvert = ItemAdvert()
    private var bannerAdvert: ItemAdvert = ItemAdvert()
    /**
     * Kept above the init block. Kotlin runs property initializers and init blocks in source
     * order, and init calls setContentLayout, which reads this value through layoutId.
     */
    override var layoutResId: Int = R.layout.act_like_home_list

    /**
     * Runs at construction, before onCreate. Fields declared below this block still hold their JVM
     * default values while it runs.
     */
    init {
        initDefaults()
        setContentLayout()
    }

    /**
     * Share links returned for the shown picture by the share tap's fetch. shareWork puts only
     * defShareLink into the shared text.
     */
    var lineShareLink: String = ""
    var fbShareLink: String = ""
    var mmsShareLink: String = ""
    var mailShareLink: String = ""
    var defShareLink: String = ""
    var localShareLink: String = ""

    /**
     * Logs the tap, opens the login and register screen with is_use_fun_login = true, then tracks
     * the member id current at that moment.
     */
    private val loginClickListener = View.OnClickListener {
        ServerApi.logClickEvent("like_home", "login") {}
        val intent = Intent(ActivityAppCompat.currentActivity().applicationContext, ViewLoginAndRegActivity::class.java)
        val bundle = Bundle()
        bundle.putBoolean("is_use_fun_login", true)
        intent.putExtras(bundle)
        startActivity(intent)
        EventTracker.track(UserSession.memberId())
    }

    /**
     * Float 0 to 1 animator that the animator field starts from. animateShowWorksMain replaces
     * that field with a fresh animator, and hidePicWithAnimation declares a local of the same
     * name.
     */
    private var valueAnimator: ValueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)

    // Position of the works picture currently shown in the pager
    var worksPicPosition: Int = -1

    /**
     * onPageScrolled fires on every frame of a drag. The position check means the info panel is
     * hidden and rebound only when the shown picture actually changes, not on every frame.
     */
    private val worksPicPageChangeListener = object : ViewPager.OnPageChangeListener {
        // Binds the picture at position to the info panel: it copies the picture's fields into the
        // shared fields, fills both copies of the title, name, stars and buttons, and queues the
        // panel fade-in. Because worksPicPosition starts at -1, the first report at position 0
        // counts as a change.
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            if (position != worksPicPosition) {
                hideWorksPicInfo()
                val adapter = vp_works_pic_show.adapter
                // Warns when the new picture is the last one; for example, with 10 pictures the
                // warning shows at position 9.
                if (adapter != null && position + 1 == adapter.count) {
                    ToastTools.helper.showToast("Oh~\u89aa\u611b\u7684\u76ee\u524d\u662f\u6700\u5f8c\u4e00\u5f35\u56c9\uff01")
                }
                // Every read here casts the item to ProductItem (aliased
                // ItemBusinessWorksListItem). fillWorkItems fills the pager with ProductItem
                // entries, and an item of any other type would make the cast throw.
                picId = (worksPicAdapter?.items?.get(position) as ItemBusinessWorksListItem).picId
                businessId = (worksPicAdapter?.items?.get(position) as ItemBusinessWorksListItem).businessId
                businessName = (worksPicAdapter?.items?.get(position) as ItemBusinessWorksListItem).businessName
                businessType = (worksPicAdapter?.items?.get(position) as ItemBusinessWorksListItem).businessType
                worksKey = (worksPicAdapter?.items?.get(position) as ItemBusinessWorksListItem).worksKey
                // The row and column feed the like callback, which uses them to find the same
                // picture's cell in the works list.
                worksRowIndex = (worksPicAdapter?.items?.get(position) as ItemBusinessWorksListItem).rowIndex
                worksColumnIndex = (worksPicAdapter?.items?.get(position) as ItemBusinessWorksListItem).columnIndex
                val coverUrl = (worksPicAdapter?.items?.get(position) as ItemBusinessWorksListItem).coverUrl
                // Each value goes to two views, the panel and its *_show_tmp twin, and the two are
                // kept in step throughout this listener.
                tv_business_works_list_pic_title.text =
                        (worksPicAdapter?.items?.get(position) as ItemBusinessWorksListItem).style
                tv_business_works_list_pic_title_show_tmp.text =
                        (worksPicAdapter?.items?.get(position) as ItemBusinessWorksListItem).style
                tv_bname.text = businessName
                tv_bname_show_tmp.text = businessName
                // A canAsk of 1 shows both ask rows; any other value hides them.
                if ((worksPicAdapter?.items?.get(position) as ItemBusinessWorksListItem).canAsk == 1) {
                    ll_ask_main.visibility = View.VISIBLE
                    ll_ask_main_show_tmp.visibility = View.VISIBLE
                } else {
                    ll_ask_main.visibility = View.GONE
                    ll_ask_main_show_tmp.visibility = View.GONE
                }
                // Fades the info back in one second after the switch, since hideWorksPicInfo above
                // made it transparent. If the user swipes again within that second, both posts
                // run, and animateShowWorksMain skips a call while a fade is already running.
                Handler().postDelayed({ showWorksPicInfo() }, 1000L)
                // The like icon reflects likeStatus: 1 shows the liked icon, and any other value
                // the plain one.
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
                // The like tap reads the picture id back from this tag.
                ib_like.tag = picId
                showEvaluateStars((worksPicAdapter?.items?.get(position) as ItemBusinessWorksListItem).evaluateStar)
                // With at least one review, the filled star icon, the score and the count show.
                // Otherwise the empty star icon and the no-reviews text show.
                if ((worksPicAdapter?.items?.get(position) as ItemBusinessWorksListItem).evaluateCount > 0) {
                    iv_start_00_show_tmp.setImageResource(R.drawable.start)
                    iv_start_00.setImageResource(R.drawable.start)
                    tv_evaluate_star_str.visibility = View.VISIBLE
                    tv_evaluate_count.visibility = View.VISIBLE
                    tv_no_evaluate_count.visibility = View.GONE
                } else {
                    iv_start_00_show_tmp.setImageResource(R.drawable.start_def)
                    iv_start_00.setImageResource(R.drawable.start_def)
                    tv_evaluate_star_str.visibility = View.GONE
                    tv_evaluate_count.visibility = View.GONE
                    tv_no_evaluate_count.visibility = View.VISIBLE
                }
                // One decimal place in the default locale; for example, 4 gives "4.0" and 4.56
                // gives "4.6".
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
                // When neither number is set, both call buttons are hidden.
                if (phone.equals("")) {
                    ib_phone_call_tmp.visibility = View.GONE
                    ib_phone_call_tmp2.visibility = View.GONE
                } else {
                    ib_phone_call_tmp.visibility = View.VISIBLE
                    ib_phone_call_tmp2.visibility = View.VISIBLE
                }
                // Each switch installs new listeners that capture this picture's number.
                // ACTION_DIAL opens the dialer with the number filled in and places no call.
                ib_phone_call_tmp.setOnClickListener {
                    startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
                }
                ib_phone_call_tmp2.setOnClickListener { startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))) }
                // Loads the studio cover into both cover views, at the square size set in onCreate
                // and center-cropped. Using the application context ties the request to the app
                // rather than to this screen's lifecycle.
                Glide.with(ActivityAppCompat.currentActivity().applicationContext)
                        .load(coverUrl).asBitmap().placeholder(R.drawable.loading_pic)
                        .override((screenWidth * 0.098).toInt(), (screenWidth * 0.098).toInt()).centerCrop()
                        .into(ib_studio_cover)
                Glide.with(ActivityAppCompat.currentActivity().applicationContext)
                        .load(coverUrl).asBitmap().placeholder(R.drawable.loading_pic)
                        .override((screenWidth * 0.098).toInt(), (screenWidth * 0.098).toInt()).centerCrop()
                        .into(ib_studio_cover_show_tmp)
            }
            // Updated on every frame, after the comparison, so the binding above runs once per new
            // position.
            worksPicPosition = position
        }

        // Binding is left to onPageScrolled.
        override fun onPageSelected(position: Int) {}

        override fun onPageScrollStateChanged(state: Int) {}
    }

    /**
     * businessId is the shown picture's studio, refreshed on each picture switch. refreshView
     * attaches this listener to both the cover row and the name row.
     */
    private val studioCoverClickListener = View.OnClickListener {
        Navigator.openStudioHome(businessId)
    }

    private val studioNameClickListener = View.OnClickListener {
        Navigator.openStudioHome(businessId)
    }

    /**
     * Logs the tap, then opens the message thread using the studio id, name and type copied from
     * the shown picture.
     */
    private val askClickListener = View.OnClickListener {
        ServerApi.logClickEvent("like_piclist_bpic", "ask_studio") {}
        Navigator.openMsgDetail(businessId, businessName, businessType.equals("2020"))
    }

    /**
     * Like toggle for the shown picture. The spinner replaces the button only when a connection is
     * found, but the request is sent either way, and its callback shows the button again.
     */
    private val likeClickListener = View.OnClickListener {
        if (NetworkState.isConnected()) {
            ll_target_loading.visibility = View.VISIBLE
            ib_like.visibility = View.GONE
        }
        ServerApi.logClickEvent("like_piclist_bpic", "like_pic") {}
        // Picture id that the picture pager listener wrote into the tag.
        val likePicId = ib_like.tag.toString()
        // In the callback, a like_status of 1 means liked. Anything else, including a missing
        // field (optInt gives 0), is treated as not liked. The icons, the works list cell, the
        // viewer's item and the list adapter are then updated to match.
        ServerApi.likeWorksPic(likePicId) { it: JSONObject ->
            ll_target_loading.visibility = View.GONE
            ib_like.visibility = View.VISIBLE
            val bundle = Bundle()
            ServerApi.logResultEvent("like_piclist_bpic", "like_pic", bundle) {}
            val status = it.optInt("like_status")
            if (status == 1) {
                ib_like.setImageResource(R.drawable.vendor_like_focus)
                ib_like_tmp.setImageResource(R.drawable.vendor_like_focus)
                val worksAdapter = (likeHomeAdapter?.items?.get(0) as ItemLikeHomeListMain).worksAdapter
                // worksRowIndex is 1-based, hence the - 1. A row index of 0 would give -1 and
                // throw IndexOutOfBoundsException.
                val row = worksAdapter!!.getItems()[worksRowIndex - 1] as ItemLikeHomeList04New
                row.items[worksColumnIndex]!!.likeStatus = 1
                ToastTools.helper.showToast("\u6536\u85cf\u6210\u529f")
                ToastTools.helper.showFeedbackTaskList(24)
            } else {
                ib_like.setImageResource(R.drawable.vendor_like)
                ib_like_tmp.setImageResource(R.drawable.vendor_like)
                val worksAdapter = (likeHomeAdapter?.items?.get(0) as ItemLikeHomeListMain).worksAdapter
                val row = worksAdapter!!.getItems()[worksRowIndex - 1] as ItemLikeHomeList04New
                row.items[worksColumnIndex]!!.likeStatus = 0
                ToastTools.helper.showToast("\u53d6\u6d88\u6536\u85cf")
            }
            (worksPicAdapter?.items?.getOrNull(worksPicPosition) as? ItemBusinessWorksListItem)?.likeStatus = status
            (likeHomeAdapter?.items?.get(0) as ItemLikeHomeListMain).worksAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Same effect as the back key while the picture panel is open.
     */
    private val closePicClickListener = View.OnClickListener {
        closeWorksPicShow()
    }

    /**
     * Share tap: fetches the shown picture's share links, stores all six, then opens the share
     * chooser through showShareDialog. As with liking, the spinner shows only when a connection is
     * found.
     */
    private val shareClickListener = View.OnClickListener {
        if (NetworkState.isConnected()) {
            ll_target_loading.visibility = View.VISIBLE
            ib_pic_share.visibility = View.GONE
        }
        ServerApi.logClickEvent("like_piclist_bpic", "share_pic") {}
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
        // Closes the panel first, then applies the chosen category. For the tab in view, it clears
        // the no-more flag so paging can resume. The other two tabs are marked to reload when next
        // shown, and the header label becomes the category's short name from the stored settings.
        hideFilterPanel()
        businessCategory = selectedCategory
        likeHomeAdapter?.changeCategory(businessCategory!!)
        when (currentType) {
            2 -> {
                studioNoMore = false
                worksNeedReload = true
                topicNeedReload = true
                // The inc setting holds JSON whose business_type field is itself a JSON string,
                // hence the nested parsing. A missing key yields "" from optString, and
                // JSONObject("") throws JSONException.
                val setting = PreferenceStore.loadSetting("setting", "inc")
                val businessTypes = JSONObject(JSONObject(setting).optString("business_type"))
                val abbr = JSONObject(businessTypes.optString("abbr"))
                // Case-sensitive match. "all" shows the fixed label; any other code shows its abbr
                // entry, or an empty label if abbr has no entry for it.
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
            // Topic categories take their labels from abbr_topic instead of abbr.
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
        // Runs on every frame of a swipe, with position set to the leftmost visible page, so a
        // target page's reload fires only once position reaches it. For example, a drag from works
        // to studio reports 0 until the swipe settles, then 1.
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            (likeHomeAdapter?.items?.get(position) as ItemLikeHomeListMain).name
            // Sections are matched by their type string; any other type leaves the flags and tab
            // style untouched.
            val type = (likeHomeAdapter?.items?.get(position) as ItemLikeHomeListMain).type
            if (mainPagePosition != position) {
                isPageChanged = true
            }
            mainPagePosition = position
            when (type) {
                "works_pic" -> {
                    // The flag is cleared before loading, so later frames of the same swipe do not
                    // reload again.
                    if (worksNeedReload) {
                        worksNeedReload = false
                        loadWorks()
                    }
                    // Re-applied on every frame; it restyles the tab bar and sets currentType.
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
     * Acts only when another tab is in view (types 2 or 5). It reloads works if a filter change
     * flagged it, then scrolls to page 0, where the page listener finds the flag already cleared.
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

    /**
     * The studio page is index 1; this acts only from the works or topic tab.
     */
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

    /**
     * The topic page is index 2; this acts only from the studio or works tab.
     */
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

    /**
     * Opens the full works list of the shown picture's studio, keyed by that picture's worksKey.
     */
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
        // Rebuilds the category buttons for the tab in view before the panel appears.
        prepareFilterPanel()
        filterShowing = true
        // Animates the panel's top margin from the screen height down to 0 over 200 ms (for
        // example, 1920 px to 0), so the panel rises from below the bottom edge and is made
        // visible on the first frame. A non-numeric heightPixels setting throws
        // NumberFormatException.
        val animator = ValueAnimator.ofInt(PreferenceStore.loadSetting("setting", "heightPixels").toInt(), 0)
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                ll_bt_where_show.visibility = View.VISIBLE
            }
        })
        animator.addUpdateListener { arg0 ->
            val intValue = arg0.animatedValue as Int
            // -1, -1 means MATCH_PARENT for both sizes, and gravity 0 sets none, so only topMargin
            // moves the panel.
            val params = FrameLayout.LayoutParams(-1, -1, 0)
            params.topMargin = intValue
            ll_bt_where_show.layoutParams = params
        }
        animator.duration = 200L
        animator.start()
    }

    /**
     * Works list: hides the header on the first downward scroll past row 0, and restores it on
     * scrolling back to row 0 unless a page switch happened since. Trace from row 0: first visible
     * 1 calls hideHeader, 2 clears isPageChanged, and back to 0 calls showHeader.
     */
    val worksScrollListener = object : AbsListView.OnScrollListener {
        override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
            if (worksScrolling) {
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

        // At idle, records the top row and asks for the next page when that row is within 20 of
        // the adapter's end. For example, row 30 of 50 loads (30 >= 30), and with 15 rows any
        // position loads, since 15 - 20 = -5. The loading and no-more flags stop duplicate or
        // pointless requests.
        override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
            when (scrollState) {
                0 -> {
                    val firstVisiblePosition = view!!.firstVisiblePosition
                    // Closing the picture panel or the filter brings the list back to this row.
                    scrollPosition = firstVisiblePosition
                    // Nothing is requested until the pager holds sections and section 0 has a
                    // works adapter.
                    if (likeHomeAdapter != null) {
                        if (likeHomeAdapter?.items != null) {
                            if (likeHomeAdapter?.items?.size!! > 0) {
                                if ((likeHomeAdapter?.items?.get(0) as ItemLikeHomeListMain).worksAdapter != null) {
                                    val worksAdapter = (likeHomeAdapter?.items?.get(0) as ItemLikeHomeListMain).worksAdapter
                                    // Load the next page when close to the end of the list
                                    if (firstVisiblePosition >= worksAdapter!!.count - 20
                                            && !worksLoadingMore && !worksNoMore) {
                                        // Set before the call; only the presenter's callback
                                        // clears it.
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
                // Touch scroll (1) and fling (2) both turn on onScroll handling.
                1 -> worksScrolling = true
                2 -> worksScrolling = true
            }
        }
    }

    /**
     * Studio list: same header and paging rules as the works list, applied to section 1's
     * studioAdapter and loadMoreStudios.
     */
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
                                // Index 1 exists because initShowPager creates all three sections.
                                if ((likeHomeAdapter?.items?.get(1) as ItemLikeHomeListMain).studioAdapter != null) {
                                    val studioAdapter = (likeHomeAdapter?.items?.get(1) as ItemLikeHomeListMain).studioAdapter
                                    if (firstVisiblePosition >= studioAdapter!!.count - 20
                                            && !studioLoadingMore && !studioNoMore) {
                                        studioLoadingMore = true
                                        (presenter as PresenterLikeHomeListImpl).loadMoreStudios {
                                            studioLoadingMore = false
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

    /**
     * Topic list: same header and paging rules, applied to section 2's topicAdapter and
     * loadMoreTopics.
     */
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
                                // Index 2 exists because initShowPager creates all three sections.
                                if ((likeHomeAdapter?.items?.get(2) as ItemLikeHomeListMain).topicAdapter != null) {
                                    val topicAdapter = (likeHomeAdapter?.items?.get(2) as ItemLikeHomeListMain).topicAdapter
                                    if (firstVisiblePosition >= topicAdapter!!.count - 20
                                            && !topicLoadingMore && !topicNoMore) {
                                        topicLoadingMore = true
                                        (presenter as PresenterLikeHomeListImpl).loadMoreTopics {
                                            topicLoadingMore = false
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
     * Pull-to-refresh reloads the tab in view. Each reload shows the spinner itself and hides it
     * in the presenter's callback; a currentType outside 2, 4 and 5 reloads nothing.
     */
    val refreshListener = SwipeRefreshLayout.OnRefreshListener {
        when (currentType) {
            2 -> loadStudios()
            4 -> loadWorks()
            5 -> loadTopics()
        }
    }



    /**
     * Alias of likeHomeAdapter. Assigning it does not attach the new adapter to the pager;
     * initShowPager does that.
     */
    var adapter: LikeHomeListPagerAdapter?
        get() = likeHomeAdapter
        set(v) { likeHomeAdapter = v }

    /**
     * Alias of worksPicAdapter; showWorksItems attaches it to the picture pager.
     */
    private var adapter2: BusinessWorksPagerAdapter?
        get() = worksPicAdapter
        set(v) { worksPicAdapter = v }

    /**
     * Alias of layoutResId, read by setContentLayout.
     */
    var layoutId: Int
        get() = layoutResId
        set(v) { layoutResId = v }

    var studioName: String = ""

    var studioLink: String = ""

    var topicLink: String = ""

    var mmsLink: String = ""

    var mailLink: String = ""

    var defaultLink: String = ""


    /**
     * Works list page key. onResume and reloadFirstPage set it back to "first", setFirstNextKey
     * stores the presenter's next key, and getPicId returns it.
     */
    var firstPageState = "first"

    /**
     * Studio list page key: reset by onResume and reloadSecondPage, written by setSecondNextKey,
     * and returned by getCityName. An empty value makes setSecondItems add the end footer.
     */
    var secondPageState = "first"

    /**
     * Reset to "first" along with the other keys in onResume.
     */
    var sortKeyC = "first"

    /**
     * Copied into the matching section's value after each batch; the reset*Items methods put "0"
     * there instead.
     */
    var firstValue: String = ""

    var secondValue: String = ""

    var thirdValue: String = ""

    var studioCategory: String = ""

    var studioArea: String = ""

    var worksCategory: String = ""

    var reloadFlag: Boolean = false

    private var firstListLoading: Boolean = false

    private var secondListEnded: Boolean = false

    private var pendingRefresh: Boolean = false

    private var selectedTab: Int = 0

    private var secondListLoading: Boolean = false

    private var thirdListEnded: Boolean = false

    private var thirdListLoading: Boolean = false

    private var listScrolling: Boolean = false

    private var scrollOffset: Int = 0

    private var firstListEnded: Boolean = false

    private var selectedArea: String = ""

    private var selectedStyle: String = ""

    private var selectedPrice: String = ""

    private var selectedOrder: String = ""

    private var topOffset: Int = 0

    private var bottomOffset: Int = 0

    var listRefreshing: Boolean = false

    var worksLoaded: Boolean = false

    var studioLoaded: Boolean = false

    var topicLoaded: Boolean = false

    /**
     * Starting tab chosen by onResume: "works_pic" is page 0, "studio" page 1 and "topic" page 2.
     * setBusinessType writes it.
     */
    var currentTab2: String = "works_pic"

    /**
     * buildWhereButtons marks as selected the button whose code equals this value.
     */
    var currentStudioType: String? = "all"

    /**
     * item_button_click stores here the code of the button picked in the filter panel.
     */
    var currentTopicType = "all"

    private val itemViews: HashMap<String, View>
        get() = viewMap

    /**
     * Top banner advert, stored by bindTopAdvert. An enabled value of "ok" makes each new pager
     * adapter reserve the top margin.
     */
    var advert: HomeItem = HomeItem()

    /**
     * Sidebar advert, stored by bindSidebarAdvert and opened by taps on its title or image.
     */
    var advertSide: HomeItem = HomeItem()

    private var keywordText: String? = null

    private var shareDesc: String? = null

    private var shareImage: String? = null

    /**
     * Starts as the same object as valueAnimator; resetWorksMain cancels it, and
     * animateShowWorksMain replaces it.
     */
    private var animator: ValueAnimator = valueAnimator


    private var lastTabIndex: Int = 0


    /**
     * Builds both pager adapters, titles the header, sizes the three studio cover views, fills the
     * filter buttons and resets the stored like count. It then creates the presenter with the
     * launch extras, so onResume and the listeners have a presenter from here on.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = ActivityAppCompat.ActivityHolder.currentActivity()
        adapter = LikeHomeListPagerAdapter(activity)
        val activity2 = ActivityAppCompat.ActivityHolder.currentActivity()
        adapter2 = BusinessWorksPagerAdapter(activity2)
        val rl_topview: View = findViewById(R.id.il_head_main)
        val tv_topview: TextView = rl_topview.findViewById(R.id.tv_head_title)
        tv_topview.setText(getString(R.string.nav_icon_title2));  //設定標題文字
        val ll_custom: LinearLayout = rl_topview.findViewById(R.id.ll_head_custom_line)
        ll_custom.setVisibility(View.GONE);      //設定自定義佈局

        // A missing or non-numeric widthPixels setting throws NumberFormatException here.
        screenWidth= PreferenceStore.loadSetting("setting", "widthPixels").toInt()
        // Cover images are sized to 9.8% of the screen width
        val lp1 = LinearLayout.LayoutParams(((screenWidth.toDouble()) * 0.098).toInt(), ((screenWidth.toDouble()) * 0.098).toInt(), 0f)
        val lp2 = FrameLayout.LayoutParams(((screenWidth.toDouble()) * 0.098).toInt(), ((screenWidth.toDouble()) * 0.098).toInt())
        findViewById<CircleImageView>(R.id.ib_studio_cover_show_tmp).layoutParams = lp1
        findViewById<CircleImageView>(R.id.ib_studio_cover).layoutParams = lp2
        findViewById<CircleImageView>(R.id.ib_studio_cover2).layoutParams = lp2
        // currentType still holds its starting value here, so unless it was changed earlier, the
        // works categories are listed.
        buildWhereButtons()
        // The stored like count starts at "0" each time the screen is created.
        PreferenceStore.saveSetting("tmpData", "like_count", "0")
        // Created after the view setup above. currentPresenter later casts it back to this same
        // class.
        presenter = LikeHomePresenterImpl(this)
        presenter.onCreate(intent.extras)

        // Loads the loading image into iv_target_loading, the spinner that the like and share taps
        // show. GlideDrawableImageViewTarget lets an animated image play.
        Glide.with(ActivityAppCompat.ActivityHolder.currentActivity().applicationContext).
            load(R.drawable.loading_20181113_128x128).
            into(com.bumptech.glide.request.target.GlideDrawableImageViewTarget(findViewById<ImageView>(R.id.iv_target_loading)))
    }


    /**
     * Shows the top banner: the title comes from the advert's iconUrl field and the link text from
     * its keyword, and a tap opens the advert's target.
     */
    fun bindTopAdvert(advert: HomeItem) {
        this.advert = advert
        adapter?.setTopMarginEnabled(true)
        findViewById<View>(R.id.il_item_like_home_list_top)
            .findViewById<LinearLayout>(R.id.ll_like_home_list_advert)
            .visibility = View.VISIBLE
        findViewById<View>(R.id.il_item_like_home_list_top)
            .findViewById<TextView>(R.id.tv_like_home_list_advert_title)
            .text = this.advert.iconUrl

        findViewById<View>(R.id.il_item_like_home_list_top)
            .findViewById<TextView>(R.id.tv_like_home_list_advert_btn)
            .text = this.advert.keyword
        // Assigning flags replaces every paint flag with the underline alone, so anti-aliasing is
        // turned back on just below.
        findViewById<View>(R.id.il_item_like_home_list_top)
            .findViewById<TextView>(R.id.tv_like_home_list_advert_btn)
            .paint.flags = Paint.UNDERLINE_TEXT_FLAG
        findViewById<View>(R.id.il_item_like_home_list_top)
            .findViewById<TextView>(R.id.tv_like_home_list_advert_btn)
            .paint.isAntiAlias = true
        // The listener reads this.advert at tap time, so a later bindTopAdvert changes where the
        // banner leads.
        findViewById<View>(R.id.il_item_like_home_list_top)
            .findViewById<LinearLayout>(R.id.ll_like_home_list_advert)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val activity: AppCompatActivity = ActivityAppCompat.ActivityHolder.currentActivity()
                    val adTarget: AdvertLinkHandler = AdvertLinkHandler(activity)
                    adTarget.setAdvert(this@ViewLikeHomeListActivity.advert)
                    adTarget.openAdvertTarget({}, {})
                }
            })
    }


    /**
     * Shows the sidebar advert: the title comes from iconUrl and the image from the tag field, and
     * a tap on either opens the advert target.
     */
    fun bindSidebarAdvert(advert: HomeItem) {
        this.advertSide = advert
        findViewById<FrameLayout>(R.id.ll_like_home_advert_sidebar_info_main)
            .visibility = View.VISIBLE
        // Close hides the inner ..._close_main layout; the outer frame stays visible.
        findViewById<ImageView>(R.id.iv_like_home_advert_sidebar_info_close)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    findViewById<LinearLayout>(R.id.ll_like_home_advert_sidebar_info_close_main)
                        .visibility = View.GONE
                }
            })
        findViewById<TextView>(R.id.tv_like_home_advert_sidebar_info_title)
            .text = this.advertSide.iconUrl
        // Icon edge scaled from a 75px design on a 375px-wide screen
        val iconSize = (PreferenceStore.loadSetting("setting", "widthPixels").toInt() * 75.0f / 375.0f).toInt()
        // On a 1080 px wide screen, iconSize is 1080 * 75 / 375 = 216 px. dontAnimate stops the
        // image from cross-fading over the placeholder.
        Glide.with(ActivityAppCompat.ActivityHolder.currentActivity().applicationContext)
            .load(advert.tag)
            .dontAnimate()
            .placeholder(R.drawable.loading_pic).override(iconSize, iconSize)
            .centerCrop()
            .into(findViewById<ImageView>(R.id.ib_like_home_advert_sidebar_info_go))

        findViewById<TextView>(R.id.tv_like_home_advert_sidebar_info_title)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val activity: AppCompatActivity = ActivityAppCompat.ActivityHolder.currentActivity()
                    val adTarget: AdvertLinkHandler = AdvertLinkHandler(activity)
                    adTarget.setAdvert(this@ViewLikeHomeListActivity.advertSide)
                    adTarget.openAdvertTarget({}, {})
                }
            })
        findViewById<ImageView>(R.id.ib_like_home_advert_sidebar_info_go)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val activity: AppCompatActivity = ActivityAppCompat.ActivityHolder.currentActivity()
                    val adTarget: AdvertLinkHandler = AdvertLinkHandler(activity)
                    adTarget.setAdvert(this@ViewLikeHomeListActivity.advertSide)
                    adTarget.openAdvertTarget({}, {})
                }
            })
    }




    private var firstItemReady = false

    private var loadSecondPage = false

    private var loadThirdPage = false

    private var needRefresh = false

    private var allReset = false

    private var secondPageCleared = false

    private var filterReset = false

    private var flagAg = false

    private val headerClickListener: View.OnClickListener get() = filterConfirmClickListener

    private val buttonStateListener: ViewPager.OnPageChangeListener get() = mainPageChangeListener

    private val headerClickListener2: View.OnClickListener get() = worksTabClickListener

    private val detailClickListener: View.OnClickListener get() = studioTabClickListener

    private val modeFiveListener: View.OnClickListener get() = topicTabClickListener


    /**
     * Rebuilds the filter panel's category buttons for the tab in view from the stored settings:
     * basic for studio (2), works for works (4) and topic for topics (5). Any other type leaves
     * data empty, so only the "all" button appears.
     */
    fun buildWhereButtons() {
        val list = findViewById<LinearLayout>(R.id.ll_bt_list)
        // Cleared first, so repeated calls replace the buttons rather than add to them.
        list.removeAllViews()

        var data = JSONObject()
        when (currentType) {
            2 -> {
                val settings = JSONObject(PreferenceStore.loadSetting("setting", "inc"))
                val types = JSONObject(settings.optString("business_type"))
                data = JSONObject(types.optString("basic"))
            }
            4 -> {
                val settings = JSONObject(PreferenceStore.loadSetting("setting", "inc"))
                val types = JSONObject(settings.optString("business_type"))
                data = JSONObject(types.optString("works"))
            }
            5 -> {
                val settings = JSONObject(PreferenceStore.loadSetting("setting", "inc"))
                val types = JSONObject(settings.optString("business_type"))
                data = JSONObject(types.optString("topic"))
            }
        }

        val entries = hashMapOf<String, String>()
        val keys = data.keys()
        while (keys.hasNext()) {
            val token = keys.next()
            // Entries keyed "2020" are left out of the panel.
            if (token != "2020") {
                entries[token] = data.optString(token)
            }
        }

        // Added after the loop, so a settings key "0" is overwritten by this label.
        entries["0"] = "全部分類"

        // Buttons are laid out in key order; key "0" stands for "all"
        entries.toSortedMap().forEach {
            val value = it.component1()
            var code = value
            if (value == "0") {
                code = "all"
            }
            val label = it.component2()

            // Inflated without a parent, so the item root's layout_ attributes are dropped and
            // addView gives it default LinearLayout params.
            var item = LayoutInflater.from(ActivityHolder.currentActivity())
                    .inflate(R.layout.item_where, null, false)

            // The hidden value text carries the code that item_button_click and the button
            // listeners read back.
            item.findViewById<TextView>(R.id.tv_where_val).text = code
            item.findViewById<Button>(R.id.where_selected).visibility = View.GONE
            item.findViewById<Button>(R.id.where_not_selected).visibility = View.GONE
            item.findViewById<Button>(R.id.where_selected).text = label
            item.findViewById<Button>(R.id.where_not_selected).text = label

            // Exactly one of the two buttons is visible: the selected one for the code matching
            // currentStudioType, the unselected one otherwise.
            if (currentStudioType == code) {
                item.findViewById<Button>(R.id.where_selected).visibility = View.VISIBLE
            } else {
                item.findViewById<Button>(R.id.where_not_selected).visibility = View.VISIBLE
            }

            item.findViewById<Button>(R.id.where_selected).setOnClickListener(ItemButtonClickListener(item,this))
            item.findViewById<Button>(R.id.where_not_selected).setOnClickListener(ItemButtonUnselectedClickListener(item,this))
            itemViews[code] = item

            val buttonList = findViewById<LinearLayout>(R.id.ll_bt_list)
            buttonList.addView(item)
        }
    }


    // Marks the clicked filter button as selected and all the others as not selected
    fun item_button_click(vtmp: View) {
        // Acts only when the tapped item is unselected; tapping the selected one changes nothing.
        // The code compared against every other key is the item's own tv_where_val text.
        if (vtmp.findViewById<Button>(R.id.where_not_selected).visibility == View.VISIBLE) {
            vtmp.findViewById<Button>(R.id.where_selected).visibility = View.VISIBLE
            vtmp.findViewById<Button>(R.id.where_not_selected).visibility = View.GONE
            currentTopicType = vtmp.findViewById<TextView>(R.id.tv_where_val).text.toString()
            for (key in itemViews.keys) {
                if (key != vtmp.findViewById<TextView>(R.id.tv_where_val).text.toString()) {
                    itemViews[key]!!.findViewById<Button>(R.id.where_selected).visibility = View.GONE
                    itemViews[key]!!.findViewById<Button>(R.id.where_not_selected).visibility = View.VISIBLE
                }
            }
        }
    }


    /**
     * Creates a fresh pager adapter with three sections in fixed order (works 0, studio 1, topic
     * 2), which every index lookup in this class relies on, and attaches it to the main pager.
     * Rows loaded into the previous adapter's sections are not carried over.
     */
    fun initShowPager() {
        adapter = LikeHomeListPagerAdapter(
                ActivityHolder.currentActivity()
        )

        if (advert.enabled == "ok") {
            adapter?.topMarginEnabled = true
        }

        val itemsList = ArrayList<Record2>()
        val wItem = ItemLikeHomeListMain()
        val sItem = ItemLikeHomeListMain()
        val tItem = ItemLikeHomeListMain()
        wItem.type = "works_pic"
        sItem.type = "studio"
        tItem.type = "topic"

        itemsList.add(wItem)
        itemsList.add(sItem)
        itemsList.add(tItem)

        adapter?.loadItems(itemsList)
        val vp = findViewById<DefaultViewPager>(R.id.vp_like_home_show)
        vp.setAdapter(adapter)
    }


    /**
     * Called from init and again at the start of every onResume, with layoutId.
     */
    override fun setContentLayout() {
        ActivityHolder.setActivityWithLayout(this, layoutId)
    }


    override fun onDestroy() {
        currentPresenter().detach()
        super.onDestroy()
    }


    /**
     * Reattaches the presenter, then rebuilds the lists when needRefresh is false or the stored
     * refresh flag is "1". The flag is written back to "0" first, so a flag of "1" triggers a
     * single rebuild.
     */
    override fun onResume() {
        setContentLayout()
        currentPresenter().attach()
        super.onResume()
        val isRefLike = PreferenceStore.loadSetting("refData", "is_ref_data_like_home_list")
        if (!needRefresh || isRefLike == "1") {
            PreferenceStore.saveSetting("refData", "is_ref_data_like_home_list", "0")
            // initShowPager replaces this adapter again when the user is logged in. When logged
            // out, it stays empty and unattached while the pager stays hidden.
            adapter = LikeHomeListPagerAdapter(
                    ActivityHolder.currentActivity()
            )

            if (advert.enabled == "ok") {
                adapter?.topMarginEnabled = true
            }

            // The pager stays hidden until a logged-in rebuild shows it again.
            findViewById<DefaultViewPager>(R.id.vp_like_home_show).visibility = View.GONE
            // Page keys and section flags return to their first-load values, so the coming loads
            // start over.
            firstPageState = "first"
            secondPageState = "first"
            sortKeyC = "first"
            secondPageCleared = false
            allReset = false
            filterReset = false
            loadSecondPage = false
            firstItemReady = false
            loadThirdPage = false
            // Logged in: new sections, a visible pager and filter button, then loadData, then the
            // starting tab from currentTab2 without animation. Logged out: the login prompt
            // instead.
            if (ActivityGate.isLoggedIn()) {
                initShowPager()
                findViewById<DefaultViewPager>(R.id.vp_like_home_show).visibility = View.VISIBLE
                findViewById<View>(R.id.il_head_main).findViewById<LinearLayout>(R.id.ll_bt_where_main).visibility = View.VISIBLE
                (currentPresenter() as PresenterLikeHomeListImpl).loadData()
                // Loading is requested before the tab is chosen; the set*Items callbacks work on
                // whichever sections initShowPager just made.
                when (currentTab2) {
                    "works_pic" -> {
                        applyModeFour()
                        findViewById<DefaultViewPager>(R.id.vp_like_home_show).setCurrentItem(0, false)
                    }
                    "studio" -> {
                        applyModeTwo()
                        findViewById<DefaultViewPager>(R.id.vp_like_home_show).setCurrentItem(1, false)
                    }
                    "topic" -> {
                        applyModeFive()
                        findViewById<DefaultViewPager>(R.id.vp_like_home_show).setCurrentItem(2, false)
                    }
                }
            } else {
                showNotLoggedInView()
            }
        }
    }


    // Collects, row by row, the entries whose 1-based column indexes are listed in each row's code
    fun fillWorkItems() {
        // Example: a row with three entries and code "13" splits into "", "1", "3", "". The empty
        // pieces are skipped, so entries[0] and entries[2] are taken, with rowNumber set to that
        // row's 1-based number and supplierId to 0 and 2. A column of 0 or above the entry count
        // is skipped, and each digit is one column, so at most 9 columns are addressable; a
        // non-digit throws NumberFormatException.
        val result = ArrayList<Record2>()
        // Reads section 0's adapter field; if it is null, the !! throws, so the works rows must be
        // in place before this runs.
        val adapter = (this.adapter?.getItems()?.get(0) as ItemLikeHomeListMain).adapter!!
        var rowId = 1
        val items = adapter.getItems()
        var index = 0
        items.forEach { entry ->
            val o = entry as ItemLikeHomeList04New
            var colCount = o.entries.size
            o.code.split("").forEach cp@{ ct ->
                if (ct == "") {
                    return@cp
                }
                var colId = ct.toInt()
                if (colId != 0 && colId <= colCount) {
                    val adapter1 = ProductItem()
                    // start numbers the kept entries across all rows as 0, 1, 2 and so on,
                    // matching each entry's position in the list handed to the picture pager.
                    adapter1.start = index
                    index = index.inc()
                    val items1 = o.entries
                    colId = colId.dec()
                    val item = items1[colId]!!
                    adapter1.title = item.title
                    adapter1.code = item.code
                    adapter1.columns = item.columns
                    adapter1.subtitle = item.subtitle
                    adapter1.ratio = item.ratio
                    adapter1.rowCount = item.rowCount
                    adapter1.note = item.note
                    adapter1.imageUrl = item.imageUrl
                    adapter1.file = item.iconUrl
                    adapter1.linkUrl = item.linkUrl
                    adapter1.brand = item.brand
                    adapter1.price = item.price
                    adapter1.style = item.style
                    adapter1.size = item.size
                    adapter1.minCount = item.minCount
                    adapter1.maxCount = item.maxCount
                    adapter1.stock = item.stock
                    adapter1.unit = item.unit
                    adapter1.label = item.label
                    adapter1.color = item.color
                    adapter1.tag = item.tag
                    adapter1.rowNumber = rowId
                    adapter1.supplierId = colId

                    result.add(adapter1)
                }
            }
            rowId = rowId.inc()
        }

        showWorksItems(result)
    }


    fun showWorksItems(items: ArrayList<Record2>) {
        adapter2?.populateItems(items)
        // Keeps five pictures built on each side of the one shown.
        findViewById<DefaultViewPager>(R.id.vp_works_pic_show).setOffscreenPageLimit(5)
        findViewById<DefaultViewPager>(R.id.vp_works_pic_show).setAdapter(adapter2)
        findViewById<DefaultViewPager>(R.id.vp_works_pic_show).visibility = View.VISIBLE
    }



    private var flagged: Boolean = false


    private var scrollPosition: Int = 0




    private val picListClickListener: View.OnClickListener get() = worksListClickListener


    private lateinit var tabClickListener: View.OnClickListener


    /**
     * Studio tab (type 2): the middle label, icon and underline take the active style, the other
     * two the inactive one, and the filter button shows.
     */
    fun applyModeTwo() {

        currentType = 2

        findViewById<View>(R.id.il_head_main).findViewById<LinearLayout>(R.id.ll_bt_where_main).visibility = View.VISIBLE

        // setTextAppearance(int) exists from API 23; older versions need the overload that takes a
        // Context.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            findViewById<View>(R.id.il_item_like_home_list_top).findViewById<TextView>(R.id.tv_like_home_list_01).setTextAppearance(R.style.H3_secondary)
            findViewById<View>(R.id.il_item_like_home_list_top).findViewById<TextView>(R.id.tv_like_home_list_02).setTextAppearance(R.style.H3_accent)
            findViewById<View>(R.id.il_item_like_home_list_top).findViewById<TextView>(R.id.tv_like_home_list_03).setTextAppearance(R.style.H3_secondary)
        } else {
            findViewById<View>(R.id.il_item_like_home_list_top).findViewById<TextView>(R.id.tv_like_home_list_01).setTextAppearance(ActivityAppCompat.currentActivity(), R.style.H3_secondary)
            findViewById<View>(R.id.il_item_like_home_list_top).findViewById<TextView>(R.id.tv_like_home_list_02).setTextAppearance(ActivityAppCompat.currentActivity(), R.style.H3_accent)
            findViewById<View>(R.id.il_item_like_home_list_top).findViewById<TextView>(R.id.tv_like_home_list_03).setTextAppearance(ActivityAppCompat.currentActivity(), R.style.H3_secondary)
        }

        findViewById<View>(R.id.il_item_like_home_list_top).findViewById<ImageView>(R.id.iv_like_home_list_01).setImageResource(R.drawable.focus_def)
        findViewById<View>(R.id.il_item_like_home_list_top).findViewById<ImageView>(R.id.iv_like_home_list_02).setImageResource(R.drawable.add)
        findViewById<View>(R.id.il_item_like_home_list_top).findViewById<ImageView>(R.id.iv_like_home_list_03).setImageResource(R.drawable.article_default)

        findViewById<View>(R.id.il_item_like_home_list_top).findViewById<TextView>(R.id.tv_like_home_list_01_line).setBackgroundResource(R.color.transparent)
        findViewById<View>(R.id.il_item_like_home_list_top).findViewById<TextView>(R.id.tv_like_home_list_02_line).setBackgroundResource(R.drawable.line_like_home_list)
        findViewById<View>(R.id.il_item_like_home_list_top).findViewById<TextView>(R.id.tv_like_home_list_03_line).setBackgroundResource(R.color.transparent)

    }


    /**
     * Works tab (type 4): the first label, icon and underline are active, and the filter button
     * shows.
     */
    fun applyModeFour() {

        currentType = 4

        findViewById<View>(R.id.il_head_main).findViewById<LinearLayout>(R.id.ll_bt_where_main).visibility = View.VISIBLE

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            findViewById<View>(R.id.il_item_like_home_list_top).findViewById<TextView>(R.id.tv_like_home_list_01).setTextAppearance(R.style.H3_accent)
            findViewById<View>(R.id.il_item_like_home_list_top).findViewById<TextView>(R.id.tv_like_home_list_02).setTextAppearance(R.style.H3_secondary)
            findViewById<View>(R.id.il_item_like_home_list_top).findViewById<TextView>(R.id.tv_like_home_list_03).setTextAppearance(R.style.H3_secondary)
        } else {
            findViewById<View>(R.id.il_item_like_home_list_top).findViewById<TextView>(R.id.tv_like_home_list_01).setTextAppearance(ActivityAppCompat.currentActivity(), R.style.H3_accent)
            findViewById<View>(R.id.il_item_like_home_list_top).findViewById<TextView>(R.id.tv_like_home_list_02).setTextAppearance(ActivityAppCompat.currentActivity(), R.style.H3_secondary)
            findViewById<View>(R.id.il_item_like_home_list_top).findViewById<TextView>(R.id.tv_like_home_list_03).setTextAppearance(ActivityAppCompat.currentActivity(), R.style.H3_secondary)
        }

        findViewById<View>(R.id.il_item_like_home_list_top).findViewById<ImageView>(R.id.iv_like_home_list_01).setImageResource(R.drawable.focus)
        findViewById<View>(R.id.il_item_like_home_list_top).findViewById<ImageView>(R.id.iv_like_home_list_02).setImageResource(R.drawable.add_def)
        findViewById<View>(R.id.il_item_like_home_list_top).findViewById<ImageView>(R.id.iv_like_home_list_03).setImageResource(R.drawable.article_default)

        findViewById<View>(R.id.il_item_like_home_list_top).findViewById<TextView>(R.id.tv_like_home_list_01_line).setBackgroundResource(R.drawable.line_like_home_list)
        findViewById<View>(R.id.il_item_like_home_list_top).findViewById<TextView>(R.id.tv_like_home_list_02_line).setBackgroundResource(R.color.transparent)
        findViewById<View>(R.id.il_item_like_home_list_top).findViewById<TextView>(R.id.tv_like_home_list_03_line).setBackgroundResource(R.color.transparent)

    }


    /**
     * Topic tab (type 5): the third label, icon and underline are active. The filter button
     * becomes INVISIBLE, which keeps its space in the header.
     */
    fun applyModeFive() {

        currentType = 5

        findViewById<View>(R.id.il_head_main).findViewById<LinearLayout>(R.id.ll_bt_where_main).visibility = View.INVISIBLE

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            findViewById<View>(R.id.il_item_like_home_list_top).findViewById<TextView>(R.id.tv_like_home_list_01).setTextAppearance(R.style.H3_secondary)
            findViewById<View>(R.id.il_item_like_home_list_top).findViewById<TextView>(R.id.tv_like_home_list_02).setTextAppearance(R.style.H3_secondary)
            findViewById<View>(R.id.il_item_like_home_list_top).findViewById<TextView>(R.id.tv_like_home_list_03).setTextAppearance(R.style.H3_accent)
        } else {
            findViewById<View>(R.id.il_item_like_home_list_top).findViewById<TextView>(R.id.tv_like_home_list_01).setTextAppearance(ActivityAppCompat.currentActivity(), R.style.H3_secondary)
            findViewById<View>(R.id.il_item_like_home_list_top).findViewById<TextView>(R.id.tv_like_home_list_02).setTextAppearance(ActivityAppCompat.currentActivity(), R.style.H3_secondary)
            findViewById<View>(R.id.il_item_like_home_list_top).findViewById<TextView>(R.id.tv_like_home_list_03).setTextAppearance(ActivityAppCompat.currentActivity(), R.style.H3_accent)
        }

        findViewById<View>(R.id.il_item_like_home_list_top).findViewById<ImageView>(R.id.iv_like_home_list_01).setImageResource(R.drawable.focus_def)
        findViewById<View>(R.id.il_item_like_home_list_top).findViewById<ImageView>(R.id.iv_like_home_list_02).setImageResource(R.drawable.add_def)
        findViewById<View>(R.id.il_item_like_home_list_top).findViewById<ImageView>(R.id.iv_like_home_list_03).setImageResource(R.drawable.article_focus)

        findViewById<View>(R.id.il_item_like_home_list_top).findViewById<TextView>(R.id.tv_like_home_list_01_line).setBackgroundResource(R.color.transparent)
        findViewById<View>(R.id.il_item_like_home_list_top).findViewById<TextView>(R.id.tv_like_home_list_02_line).setBackgroundResource(R.color.transparent)
        findViewById<View>(R.id.il_item_like_home_list_top).findViewById<TextView>(R.id.tv_like_home_list_03_line).setBackgroundResource(R.drawable.line_like_home_list)

    }


    fun showPic() {
        findViewById<LinearLayout>(R.id.ll_pic_show).visibility = View.VISIBLE
    }


    fun setPicLayoutParams(params: ViewGroup.LayoutParams) {
        findViewById<LinearLayout>(R.id.ll_pic_show).layoutParams = params
    }


    // Restores the list position, then slides the picture panel down and hides it
    fun hidePicWithAnimation() {

        (this.adapter?.items?.get(0) as ItemLikeHomeListMain).listAdapter?.setAnimating(false)

        // setSelectionFromTop places row scrollPosition that many pixels below the list's top
        // edge: the header view's height, or 350 px when section 0 has no header view. A header
        // that has not been laid out yet reports 0.
        if((this.adapter?.items?.get(0) as ItemLikeHomeListMain).headerView != null) {

            this.adapter?.pageViews?.get(0)!!.findViewById<ListView>(R.id.lv_item_home_list_main).setSelectionFromTop(this.scrollPosition, (this.adapter?.items?.get(0) as ItemLikeHomeListMain).headerView!!.height)

        } else {

            this.adapter?.pageViews?.get(0)!!.findViewById<ListView>(R.id.lv_item_home_list_main).setSelectionFromTop(this.scrollPosition, 350)

        }

        // The top margin runs from 0 to the stored screen height (for example, 0 to 1920 px) in
        // 200 ms, and the panel is hidden only when the slide ends.
        val valueAnimator = ValueAnimator.ofInt(0, Integer.parseInt(PreferenceStore.loadSetting("setting", "heightPixels")))

        valueAnimator.addListener(object : AnimatorListenerAdapter() {

            override fun onAnimationEnd(animation: Animator) {

                super.onAnimationEnd(animation)

                findViewById<LinearLayout>(R.id.ll_pic_show).visibility = View.GONE

            }

        })

        valueAnimator.addUpdateListener {

            val value = it.animatedValue as Int

            val params = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    0)

            params.topMargin = value

            findViewById<LinearLayout>(R.id.ll_pic_show).layoutParams = params

        }

        valueAnimator.duration = 200
        valueAnimator.start()

    }




    private var lastScrollPosition = 0

    private var whereBarOpen = false

    /**
     * Does for the filter panel what hidePicWithAnimation does for the picture panel: restores the
     * works list position, slides ll_bt_where_show down by the screen height over 200 ms, and
     * hides it at the end.
     */
    fun hideWhereBar() {
        whereBarOpen = false

        // Restore the list position of the first page before sliding the where bar out
        val tabSize = adapter?.items?.size
        // Skipped while the pager has no sections. Once sections exist, pageViews.get(0)!! still
        // requires the works page view to have been built.
        if (tabSize != null && tabSize > 0) {
            if ((adapter?.items?.get(0) as ItemLikeHomeListMain).headerView != null) {
                val view = adapter?.pageViews?.get(0)!!
                view.findViewById<ListView>(R.id.lv_item_home_list_main).setSelectionFromTop(scrollPosition, (adapter?.items?.get(0) as ItemLikeHomeListMain).headerView!!.height)
            } else {
                val view = adapter?.pageViews?.get(0)!!
                view.findViewById<ListView>(R.id.lv_item_home_list_main).setSelectionFromTop(scrollPosition, 350)
            }
        }

        val animator = ValueAnimator.ofInt(0, Integer.parseInt(PreferenceStore.loadSetting("setting", "heightPixels")))
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                findViewById<LinearLayout>(R.id.ll_bt_where_show).visibility = View.GONE
            }
        })
        animator.addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0)
            params.topMargin = value
            findViewById<LinearLayout>(R.id.ll_bt_where_show).layoutParams = params
        }
        animator.duration = 200
        animator.start()
    }


    /**
     * Collapses the header. The three zero-length animators jump straight to their end values: the
     * head bar moves from 0 to -60 dp, the tab bar from 60 dp to 0, and the pager from 0 to -60 dp
     * (for example, -180 px at density 3). The tab style for the current type is then applied
     * again.
     */
    fun hideHeader() {
        headerHidden = true
        val animator = ValueAnimator.ofInt(DensityTools.helper.dpToPx(0f).toInt(), DensityTools.helper.dpToPx(-60f).toInt())
        animator.addListener(StartAnimationNoOpListener())
        animator.addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0)
            params.topMargin = value
            findViewById<View>(R.id.il_head_main).layoutParams = params
        }

        val animator2 = ValueAnimator.ofInt(DensityTools.helper.dpToPx(60f).toInt(), DensityTools.helper.dpToPx(0f).toInt())
        animator2.addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0)
            params.topMargin = value
            findViewById<View>(R.id.il_item_like_home_list_top).layoutParams = params
        }

        val animator3 = ValueAnimator.ofInt(DensityTools.helper.dpToPx(0f).toInt(), DensityTools.helper.dpToPx(-60f).toInt())
        animator3.addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0)
            params.topMargin = value
            findViewById<DefaultViewPager>(R.id.vp_like_home_show).layoutParams = params
        }

        animator.duration = 0
        animator.start()
        animator2.duration = 0
        animator2.start()
        animator3.duration = 0
        animator3.start()

        when (currentType) {
            2 -> applyModeTwo()
            4 -> applyModeFour()
            5 -> applyModeFive()
        }
    }


    /**
     * Reverses hideHeader all at once: the head bar goes from -60 dp to 0, the tab bar from 0 to
     * 60 dp and the pager from -60 dp to 0. lastScrollPosition is reset as well.
     */
    fun showHeader() {
        headerHidden = false
        lastScrollPosition = 0

        val animator = ValueAnimator.ofInt(DensityTools.helper.dpToPx(-60f).toInt(), DensityTools.helper.dpToPx(0f).toInt())
        animator.addListener(StartAnimationListener())
        animator.addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0)
            params.topMargin = value
            findViewById<View>(R.id.il_head_main).layoutParams = params
        }

        val animator2 = ValueAnimator.ofInt(DensityTools.helper.dpToPx(0f).toInt(), DensityTools.helper.dpToPx(60f).toInt())
        animator2.addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0)
            params.topMargin = value
            findViewById<View>(R.id.il_item_like_home_list_top).layoutParams = params
        }

        val animator3 = ValueAnimator.ofInt(DensityTools.helper.dpToPx(-60f).toInt(), DensityTools.helper.dpToPx(0f).toInt())
        animator3.addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0)
            params.topMargin = value
            findViewById<DefaultViewPager>(R.id.vp_like_home_show).layoutParams = params
        }

        animator.duration = 0
        animator.start()
        animator2.duration = 0
        animator2.start()
        animator3.duration = 0
        animator3.start()

        when (currentType) {
            2 -> applyModeTwo()
            4 -> applyModeFour()
            5 -> applyModeFive()
        }
    }



    private var switchText: String = ""

    //分享文字
    private var shareText: String = ""


    private lateinit var cityName: String


    private lateinit var areaName: String


    private lateinit var categoryName: String


    private val pagerPageListener: ViewPager.OnPageChangeListener get() = worksPicPageChangeListener

    private val studioClickListener: View.OnClickListener get() = studioCoverClickListener

    private val askStudioClickListener: View.OnClickListener get() = askClickListener

    private val filterToggleClickListener: View.OnClickListener get() = filterCloseClickListener

    private val filterSlideClickListener: View.OnClickListener get() = filterOpenClickListener

    private lateinit var secondScrollListener: AbsListView.OnScrollListener

    /**
     * Draws the rating on both star rows: stars below the whole part are full, the next one is
     * half when a fraction remains, and the rest are empty. For example, 3.5 gives full, full,
     * full, half, empty, and 2.0 gives two full and three empty.
     */
    fun setRating(rating: Float) {

        // floor keeps the whole stars. A rating below 0, or of 6 and above, matches no branch and
        // leaves the icons as they were.
        val r = Math.floor(rating.toDouble()).toInt()

        when (r) {
            // Below one star: only the first star can be half.
            0 -> {

                findViewById<ImageView>(ViewIds.iv_start_01)
                    .setImageResource(
                        if (rating - r > 0)
                            R.drawable.start_half
                        else
                            R.drawable.start_def
                    )

                findViewById<ImageView>(ViewIds.iv_start_02)
                    .setImageResource(
                        R.drawable.start_def
                    )


                findViewById<ImageView>(ViewIds.iv_start_03)
                    .setImageResource(
                        R.drawable.start_def
                    )

                findViewById<ImageView>(ViewIds.iv_start_04)
                    .setImageResource(
                        R.drawable.start_def
                    )

                findViewById<ImageView>(ViewIds.iv_start_05)
                    .setImageResource(
                        R.drawable.start_def
                    )


                findViewById<ImageView>(ViewIds.iv_start_01_show_tmp)
                    .setImageResource(
                        if (rating - r > 0)
                            R.drawable.start_half
                        else
                            R.drawable.start_def
                    )

                findViewById<ImageView>(ViewIds.iv_start_02_show_tmp)
                    .setImageResource(
                            R.drawable.start_def
                    )


                findViewById<ImageView>(ViewIds.iv_start_03_show_tmp)
                    .setImageResource(
                            R.drawable.start_def
                    )

                findViewById<ImageView>(ViewIds.iv_start_04_show_tmp)
                    .setImageResource(
                        R.drawable.start_def
                    )

                findViewById<ImageView>(ViewIds.iv_start_05_show_tmp)
                    .setImageResource(
                        R.drawable.start_def
                    )

            }
            // One whole star: the second can be half.
            1 -> {

                findViewById<ImageView>(ViewIds.iv_start_01)
                    .setImageResource(
                        R.drawable.start
                    )

                findViewById<ImageView>(ViewIds.iv_start_02)
                    .setImageResource(
                        if (rating - r > 0)
                            R.drawable.start_half
                        else
                            R.drawable.start_def
                    )


                findViewById<ImageView>(ViewIds.iv_start_03)
                    .setImageResource(
                        R.drawable.start_def
                    )

                findViewById<ImageView>(ViewIds.iv_start_04)
                    .setImageResource(
                        R.drawable.start_def
                    )

                findViewById<ImageView>(ViewIds.iv_start_05)
                    .setImageResource(
                        R.drawable.start_def
                    )


                findViewById<ImageView>(ViewIds.iv_start_01_show_tmp)
                    .setImageResource(
                        R.drawable.start
                    )

                findViewById<ImageView>(ViewIds.iv_start_02_show_tmp)
                    .setImageResource(
                            if (rating - r > 0)
                                R.drawable.start_half
                            else
                                R.drawable.start_def
                    )


                findViewById<ImageView>(ViewIds.iv_start_03_show_tmp)
                    .setImageResource(
                        R.drawable.start_def
                    )

                findViewById<ImageView>(ViewIds.iv_start_04_show_tmp)
                    .setImageResource(
                        R.drawable.start_def
                    )

                findViewById<ImageView>(ViewIds.iv_start_05_show_tmp)
                    .setImageResource(
                        R.drawable.start_def
                    )
            }
            // Two whole stars: the third can be half.
            2 -> {

                findViewById<ImageView>(ViewIds.iv_start_01)
                    .setImageResource(
                        R.drawable.start
                    )

                findViewById<ImageView>(ViewIds.iv_start_02)
                    .setImageResource(
                        R.drawable.start
                    )


                findViewById<ImageView>(ViewIds.iv_start_03)
                    .setImageResource(
                        if (rating - r > 0)
                            R.drawable.start_half
                        else
                            R.drawable.start_def
                    )

                findViewById<ImageView>(ViewIds.iv_start_04)
                    .setImageResource(
                        R.drawable.start_def
                    )

                findViewById<ImageView>(ViewIds.iv_start_05)
                    .setImageResource(
                        R.drawable.start_def
                    )


                findViewById<ImageView>(ViewIds.iv_start_01_show_tmp)
                    .setImageResource(
                        R.drawable.start
                    )

                findViewById<ImageView>(ViewIds.iv_start_02_show_tmp)
                    .setImageResource(
                        R.drawable.start
                    )


                findViewById<ImageView>(ViewIds.iv_start_03_show_tmp)
                    .setImageResource(
                            if (rating - r > 0)
                                R.drawable.start_half
                            else
                                R.drawable.start_def
                    )

                findViewById<ImageView>(ViewIds.iv_start_04_show_tmp)
                    .setImageResource(
                        R.drawable.start_def
                    )

                findViewById<ImageView>(ViewIds.iv_start_05_show_tmp)
                    .setImageResource(
                        R.drawable.start_def
                    )
            }
            // Three whole stars: the fourth can be half.
            3 -> {

                findViewById<ImageView>(ViewIds.iv_start_01)
                    .setImageResource(
                        R.drawable.start
                    )

                findViewById<ImageView>(ViewIds.iv_start_02)
                    .setImageResource(
                        R.drawable.start
                    )


                findViewById<ImageView>(ViewIds.iv_start_03)
                    .setImageResource(
                        R.drawable.start
                    )

                findViewById<ImageView>(ViewIds.iv_start_04)
                    .setImageResource(
                        if (rating - r > 0)
                            R.drawable.start_half
                        else
                            R.drawable.start_def
                    )

                findViewById<ImageView>(ViewIds.iv_start_05)
                    .setImageResource(
                        R.drawable.start_def
                    )


                findViewById<ImageView>(ViewIds.iv_start_01_show_tmp)
                    .setImageResource(
                        R.drawable.start
                    )

                findViewById<ImageView>(ViewIds.iv_start_02_show_tmp)
                    .setImageResource(
                        R.drawable.start
                    )


                findViewById<ImageView>(ViewIds.iv_start_03_show_tmp)
                    .setImageResource(
                        R.drawable.start
                    )

                findViewById<ImageView>(ViewIds.iv_start_04_show_tmp)
                    .setImageResource(
                            if (rating - r > 0)
                                R.drawable.start_half
                            else
                                R.drawable.start_def
                    )

                findViewById<ImageView>(ViewIds.iv_start_05_show_tmp)
                    .setImageResource(
                        R.drawable.start_def
                    )
            }
            // Four whole stars: the fifth can be half.
            4 ->
            {

                findViewById<ImageView>(ViewIds.iv_start_01)
                    .setImageResource(
                        R.drawable.start
                    )

                findViewById<ImageView>(ViewIds.iv_start_02)
                    .setImageResource(
                        R.drawable.start
                    )


                findViewById<ImageView>(ViewIds.iv_start_03)
                    .setImageResource(
                        R.drawable.start
                    )

                findViewById<ImageView>(ViewIds.iv_start_04)
                    .setImageResource(
                        R.drawable.start
                    )

                findViewById<ImageView>(ViewIds.iv_start_05)
                    .setImageResource(
                        if (rating - r > 0)
                            R.drawable.start_half
                        else
                            R.drawable.start_def
                    )


                findViewById<ImageView>(ViewIds.iv_start_01_show_tmp)
                    .setImageResource(
                        R.drawable.start
                    )

                findViewById<ImageView>(ViewIds.iv_start_02_show_tmp)
                    .setImageResource(
                        R.drawable.start
                    )

                findViewById<ImageView>(ViewIds.iv_start_03_show_tmp)
                    .setImageResource(
                        R.drawable.start
                    )

                findViewById<ImageView>(ViewIds.iv_start_04_show_tmp)
                    .setImageResource(
                        R.drawable.start
                    )

                findViewById<ImageView>(ViewIds.iv_start_05_show_tmp)
                    .setImageResource(
                            if (rating - r > 0)
                                R.drawable.start_half
                            else
                                R.drawable.start_def
                    )


            }
            // Five whole stars: all full, so no half star shows whatever the fraction.
            5 ->
            {
                findViewById<ImageView>(ViewIds.iv_start_01)
                    .setImageResource(
                        R.drawable.start
                    )

                findViewById<ImageView>(ViewIds.iv_start_02)
                    .setImageResource(
                        R.drawable.start
                    )

                findViewById<ImageView>(ViewIds.iv_start_03)
                    .setImageResource(
                        R.drawable.start
                    )

                findViewById<ImageView>(ViewIds.iv_start_04)
                    .setImageResource(
                        R.drawable.start
                    )

                findViewById<ImageView>(ViewIds.iv_start_05)
                    .setImageResource(
                        R.drawable.start
                    )


                findViewById<ImageView>(ViewIds.iv_start_01_show_tmp)
                    .setImageResource(
                        R.drawable.start
                    )

                findViewById<ImageView>(ViewIds.iv_start_02_show_tmp)
                    .setImageResource(
                        R.drawable.start
                    )

                findViewById<ImageView>(ViewIds.iv_start_03_show_tmp)
                    .setImageResource(
                        R.drawable.start
                    )

                findViewById<ImageView>(ViewIds.iv_start_04_show_tmp)
                    .setImageResource(
                        R.drawable.start
                    )

                findViewById<ImageView>(ViewIds.iv_start_05_show_tmp)
                    .setImageResource(
                        R.drawable.start
                    )

            }
        }

    }


    fun setPicId(picId : String) {
        this.picId = picId
    }


    fun setWorkName(cityName : String) {
        this.cityName = cityName
    }


    /**
     * The studioName property already generates a JVM setStudioName(String), so this function
     * needs its own JVM name to avoid a signature clash.
     */
    @JvmName("setStudioNameFn")
    fun setStudioName(areaName : String) {
        this.areaName = areaName
    }


    fun setCoverUrl(categoryName : String) {
        this.categoryName = categoryName
    }


    /**
     * The value is kept in keywordText; shareWork appends the fetched defShareLink instead.
     */
    fun setShareLink(keywordText : String) {
        this.keywordText = keywordText
    }


    fun setShareDesc(shareDesc : String) {
        this.shareDesc = shareDesc
    }


    /**
     * Builds the shared text from a fixed prefix, shareText and defShareLink, then lets the user
     * pick a target through the system chooser. The result comes back to this activity under
     * request code 0.
     */
    fun shareWork() {
        val shareContent =
            "剛剛逛喜悅坊看到的，超想分享給你：" + shareText
        // defShareLink is the default link the share tap fetched for the picture.
        val text2 = shareContent + " " + defShareLink

        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.putExtra(Intent.EXTRA_TEXT, text2)
        sendIntent.type = "text/plain"
        startActivityForResult(Intent.createChooser(sendIntent, "分享到"), 0)
    }


    /**
     * Stops any fade in progress and sets both info panels transparent but visible, so the next
     * animateShowWorksMain starts from 0.
     */
    fun resetWorksMain() {
        if (animator.isStarted) {
            animator.cancel()
        }

        findViewById<LinearLayout>(ViewIds.ll_to_works_main).alpha = 0F
        findViewById<LinearLayout>(ViewIds.ll_to_works_main_tmp).alpha = 0F

        findViewById<LinearLayout>(ViewIds.ll_to_works_main).visibility = View.VISIBLE
        findViewById<LinearLayout>(ViewIds.ll_to_works_main_tmp).visibility = View.VISIBLE
    }


    /**
     * Fades both info panels from 0 to 1 over 600 ms, using a new animator stored in the animator
     * field. A call made while a fade is running does nothing.
     */
    fun animateShowWorksMain() {

        /*
         * 開始動畫Alpha
         */
        if (!animator.isRunning) {
            animator = ValueAnimator.ofFloat(0f, 1f)
            animator.addListener(EndAnimationListener())
            animator.addUpdateListener(ValueAnimator.AnimatorUpdateListener { animator ->

                /*
                 * 把動畫值丟入Alpha
                 */
                findViewById<LinearLayout>(ViewIds.ll_to_works_main).alpha =
                        animator.getAnimatedValue() as Float
                findViewById<LinearLayout>(ViewIds.ll_to_works_main_tmp).alpha =
                        animator.getAnimatedValue() as Float
            })

            animator.duration = 600L
            animator.start()
        }

    }


    /**
     * Jumps the picture pager to the picture with this id without animation; nothing happens when
     * adapter2 is null.
     */
    fun scrollToPic(picId: String) {
        val picPosition = adapter2?.findPositionByPicId(picId)
        picPosition?.let {
            findViewById<DefaultViewPager>(ViewIds.vp_works_pic_show)
                .setCurrentItem(it, false)
        }

    }


    /**
     * Looks the picture up by id, writes star into its stock field and redraws the picture pager.
     * The item must be a ProductItem, since any other type makes the cast throw.
     */
    fun setPicStar(picId: String, star: Int) {
        val picPosition = adapter2?.findPositionByPicId(picId)
        picPosition?.let {
            val record2 = adapter2?.items?.get(it)

            val pi = record2 as ProductItem
            pi?.setStock(star)
            adapter2?.notifyDataSetChanged()
        }
    }


    /**
     * Returns lastTabIndex, which setLikeCount(Int) stores.
     */
    fun getLikeCount() = lastTabIndex


    fun setLikeCount(likeCount : Int) {
        this.lastTabIndex = likeCount
    }

    // The works list's like toggle: the picture viewer's copy of picId gets the new like state
    // (stock), as setPicStar does.
    fun setLikeCount(picId: String, likeStatus: Int) = setPicStar(picId, likeStatus)

    // Shows the picture panel before the works list slides it in from below.
    fun preparePicLayout() = showPic()


    /**
     * Attaches the screen's listeners: back, the three tab rows, login, both pagers' page
     * listeners, the picture panel's controls, the filter confirm button, the works-list link, and
     * the filter open and close controls. Click listeners replace earlier ones, but
     * addOnPageChangeListener appends, so each further call adds another copy of the two page
     * listeners.
     */
    override fun refreshView() {

        findViewById<View>(ViewIds.il_head_main)
            .findViewById<LinearLayout>(ViewIds.ll_back_main)
            .setOnClickListener(backClickListener)

        findViewById<View>(ViewIds.il_item_like_home_list_top)
            .findViewById<LinearLayout>(ViewIds.ll_like_home_list_01)
            .setOnClickListener(headerClickListener2)

        findViewById<View>(ViewIds.il_item_like_home_list_top)
            .findViewById<LinearLayout>(ViewIds.ll_like_home_list_02)
            .setOnClickListener(detailClickListener)

        findViewById<View>(ViewIds.il_item_like_home_list_top)
            .findViewById<LinearLayout>(ViewIds.ll_like_home_list_03)
            .setOnClickListener(modeFiveListener)

        findViewById<Button>(ViewIds.bt_list_home_login)
            .setOnClickListener(loginClickListener)

        findViewById<DefaultViewPager>(ViewIds.vp_like_home_show)
            .addOnPageChangeListener(buttonStateListener)

        /*
            作品
        */
        findViewById<DefaultViewPager>(ViewIds.vp_works_pic_show)
            .addOnPageChangeListener(pagerPageListener)

        findViewById<FrameLayout>(ViewIds.ll_studio_cover_main)
            .setOnClickListener(studioClickListener)

        // The name row shares the cover's listener; both open the studio home.
        findViewById<LinearLayout>(ViewIds.ll_studio_name_main)
            .setOnClickListener(studioClickListener)

        findViewById<LinearLayout>(ViewIds.ll_ask_main)
            .setOnClickListener(askStudioClickListener)

        findViewById<ImageButton>(ViewIds.ib_like)
            .setOnClickListener(likeClickListener)

        findViewById<ImageButton>(ViewIds.ib_close_pic_show)
            .setOnClickListener(closePicClickListener)

        findViewById<ImageButton>(ViewIds.ib_pic_share)
            .setOnClickListener(shareClickListener)

        // bt_item_count confirms the filter choice.
        findViewById<Button>(ViewIds.bt_item_count)
            .setOnClickListener(headerClickListener)

        findViewById<LinearLayout>(ViewIds.ll_to_works_main)
            .setOnClickListener(picListClickListener)

        findViewById<View>(ViewIds.il_head_main)
            .findViewById<LinearLayout>(ViewIds.ll_bt_where_main)
            .setOnClickListener(filterSlideClickListener)

        findViewById<View>(ViewIds.il_head_where_main)
            .findViewById<LinearLayout>(ViewIds.ll_close_where)
            .setOnClickListener(filterToggleClickListener)

    }



    private var stateFlag: Boolean = false


    /**
     * Appends a batch of studio rows to section 1. If the pager had no sections, they are built
     * first; if the section had no list adapter, one is created and the whole pager is notified
     * instead of just the list. An empty secondPageState after appending adds the end-of-list
     * footer, so the presenter has to set the next key before passing the batch.
     */
    override fun setSecondItems(items: ArrayList<Record2>) {
        val flag = ((adapter?.items?.size != null) &&
                (adapter?.items?.size != 0))
        if (!flag) {
            initShowPager()
        }
        // Stays true only when the section already existed, so refreshing its own adapter is enough
        var flag2 = flag
        // Index 1 exists because initShowPager builds all three sections.
        if (adapter?.items?.size != null && adapter?.items?.size!! >= 1) {
            if ((adapter?.items?.get(1) as ItemLikeHomeListMain).likeAdapter == null) {
                (adapter?.items?.get(1) as ItemLikeHomeListMain).likeAdapter =
                    LikeHomeListAdapter(ActivityAppCompat.currentActivity())
                flag2 = false
            }
            for (item in items as ArrayList<LikeHomeListItem>) {
                (adapter?.items?.get(1) as ItemLikeHomeListMain).likeAdapter!!.addItem(
                    item
                )
            }
            (adapter?.items?.get(1) as ItemLikeHomeListMain).loading = true
            (adapter?.items?.get(1) as ItemLikeHomeListMain).value = secondValue
            if (flag2) {
                (adapter?.items?.get(1) as ItemLikeHomeListMain).likeAdapter!!.notifyDataSetChanged()
            } else {
                adapter?.notifyDataSetChanged()
            }
            if (secondPageState.isEmpty()) {
                updateSecondItem()

            }
        }
    }


    /**
     * Hides the login prompt and appends a batch of works rows to section 0's businessAdapter,
     * following the same rules as setSecondItems. It then rebuilds the picture pager through
     * fillWorkItems.
     */
    override fun setFirstItems(items: ArrayList<Record2>) {
        findViewById<LinearLayout>(ResourceIds.ViewIds.ll_not_login)?.visibility = View.GONE
        findViewById<View>(ResourceIds.ViewIds.il_item_like_home_list_top)?.visibility =
            View.VISIBLE
        val flag = ((adapter?.items?.size != null) &&
                (adapter?.items?.size != 0))
        if (!flag) {
            initShowPager()
        }
        // Stays true only when the section already existed, so refreshing its own adapter is enough
        var flag2 = flag
        // Section count is taken before a missing pager adapter gets created
        val itemCount = adapter?.items?.size
        if (adapter == null) {
            adapter = LikeHomeListPagerAdapter(ActivityAppCompat.currentActivity())
        }
        if (itemCount != null && itemCount >= 1) {
            if ((adapter?.items?.get(0) as ItemLikeHomeListMain).businessAdapter == null) {
                (adapter?.items?.get(0) as ItemLikeHomeListMain).businessAdapter =
                    LikeHomeWorksListAdapter(ActivityAppCompat.currentActivity())
                flag2 = false
            }
            for (item in items as ArrayList<BusinessWorkItem>) {
                (adapter?.items?.get(0) as ItemLikeHomeListMain).businessAdapter!!.addItem(item)
            }
            (adapter?.items?.get(0) as ItemLikeHomeListMain).loading = true
            (adapter?.items?.get(0) as ItemLikeHomeListMain).value = firstValue

            if (flag2) {
                (adapter?.items?.get(0) as ItemLikeHomeListMain).businessAdapter!!.notifyDataSetChanged()
            } else {
                adapter?.notifyDataSetChanged()
            }
            // Runs after every batch, so the picture pager is rebuilt from section 0's rows each
            // time.
            fillWorkItems()
            if (firstPageState.isEmpty()) {
                updateFirstItem()
            }
        }
    }



    /////////////第三項
    override fun setThirdItems(items: ArrayList<Record2>) {
        // Appends topic rows to section 2's likeAdapter2, following the same rules as the other
        // two sections.
        val flag = ((adapter?.items?.size != null) &&
                (adapter?.items?.size != 0))
        if (!flag) {
            initShowPager()
        }
        // Stays true only when the section already existed, so refreshing its own adapter is enough
        var flag2 = flag
        if (adapter?.items?.size != null && adapter?.items?.size!! >= 2) {
            if ((adapter?.items?.get(2) as ItemLikeHomeListMain).likeAdapter2 == null) {
                (adapter?.items?.get(2) as ItemLikeHomeListMain).likeAdapter2 =
                    LikeHomeTopicListAdapter(ActivityAppCompat.currentActivity())
                flag2 = false
            }
            for (item in items as ArrayList<LikeHomeListItem2>) {

                (adapter?.items?.get(2) as ItemLikeHomeListMain).likeAdapter2!!.addItem(item)

            }
            (adapter?.items?.get(2) as ItemLikeHomeListMain).loading = true
            (adapter?.items?.get(2) as ItemLikeHomeListMain).value = thirdValue
            if (flag2) {
                (adapter?.items?.get(2) as ItemLikeHomeListMain).likeAdapter2!!.notifyDataSetChanged()
            } else {
                adapter?.notifyDataSetChanged()
            }
            // An empty next key means this was the last page, so the end-of-list update runs.
            if (thirdPageState.isEmpty()) {
                updateThirdItem()
            }
        }
    }


    /**
     * Logged-in header: tabs shown, login prompt and custom header line hidden.
     */
    override fun showLoggedInHeader() {
        findViewById<View>(ResourceIds.ViewIds.il_item_like_home_list_top).visibility = View.VISIBLE
        findViewById<LinearLayout>(ResourceIds.ViewIds.ll_not_login).visibility = View.GONE
        val headLayout = findViewById<View>(ResourceIds.ViewIds.il_head_main)
        headLayout.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_head_custom_line).visibility =
            View.GONE
    }


    /**
     * Marks section 0 as loading with value "0" and drops its businessAdapter, so the next
     * setFirstItems creates a fresh adapter and notifies the whole pager.
     */
    fun resetFirstItems(items: ArrayList<Record2>) {
        if (adapter?.items?.get(0) != null) {
            (adapter?.items?.get(0) as ItemLikeHomeListMain).loading = true
            (adapter?.items?.get(0) as ItemLikeHomeListMain).value = "0"
            (adapter?.items?.get(0) as ItemLikeHomeListMain).businessAdapter = null

            adapter?.notifyDataSetChanged()
        }
    }


    /**
     * Same reset for the studio section's likeAdapter.
     */
    fun resetSecondItems(items: ArrayList<Record2>) {
        if (adapter?.items?.get(1) != null) {
            (adapter?.items?.get(1) as ItemLikeHomeListMain).loading = true
            (adapter?.items?.get(1) as ItemLikeHomeListMain).value = "0"
            (adapter?.items?.get(1) as ItemLikeHomeListMain).likeAdapter = null
            adapter?.notifyDataSetChanged()
        }
    }



    /**
     * Same reset for the topic section's likeAdapter2.
     */
    fun resetThirdItems(items: ArrayList<Record2>) {
        if (adapter?.items?.get(2) != null) {
            (adapter?.items?.get(2) as ItemLikeHomeListMain).loading = true
            (adapter?.items?.get(2) as ItemLikeHomeListMain).value = "0"
            (adapter?.items?.get(2) as ItemLikeHomeListMain).likeAdapter2 = null
            adapter?.notifyDataSetChanged()
        }
    }



    private var isLoading = false

    /**
     * No-op listener handed out by getScrollListener.
     */
    private val listScrollListener = object : AbsListView.OnScrollListener {
        override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {}
        override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {}
    }


    //更新第一個項目
    fun updateFirstItem() {
        // Marks the works section refreshed and loaded. If its page view exists, any bottom footer
        // is removed, and when the section reports that its list has ended, the load-more footer
        // is swapped for a freshly inflated bottom footer. Removing first keeps at most one bottom
        // footer on the list across repeated calls.
        val count = adapter?.getItems()?.size
        // Builds the sections first if the pager has none, so index 0 exists below.
        if (adapter == null || count == null || count == 0) {
            initShowPager()
        }
        firstItemReady = true
        (adapter?.getItems()?.get(0) as ItemLikeHomeListMain).setRefreshed(true)
        (adapter?.getItems()?.get(0) as ItemLikeHomeListMain).setFirstPageLoaded(true)
        val pageView = adapter?.getPageViews()?.get(0)
        if (pageView != null) {
            if ((adapter?.getItems()?.get(0) as ItemLikeHomeListMain).getFirstBottomFooter() != null) {
                val listView = pageView.findViewById<ListView>(R.id.lv_item_home_list_main)
                listView?.removeFooterView((adapter?.getItems()?.get(0) as ItemLikeHomeListMain).getFirstBottomFooter())
                (adapter?.getItems()?.get(0) as ItemLikeHomeListMain).setFirstBottomFooter(null)
            }
            if ((adapter?.getItems()?.get(0) as ItemLikeHomeListMain).isFirstListEnd()) {
                if ((adapter?.getItems()?.get(0) as ItemLikeHomeListMain).getFirstBottomFooter() == null) {
                    if ((adapter?.getItems()?.get(0) as ItemLikeHomeListMain).getFirstLoadMoreFooter() != null) {
                        pageView.findViewById<ListView>(R.id.lv_item_home_list_main)
                            ?.removeFooterView((adapter?.getItems()?.get(0) as ItemLikeHomeListMain).getFirstLoadMoreFooter())
                    }
                    (adapter?.getItems()?.get(0) as ItemLikeHomeListMain).setFirstBottomFooter(LayoutInflater.from(ActivityAppCompat.currentActivity().applicationContext).inflate(R.layout.item_like_home_list_footer_bottom, null, false))
                    pageView.findViewById<ListView>(R.id.lv_item_home_list_main)
                        ?.addFooterView((adapter?.getItems()?.get(0) as ItemLikeHomeListMain).getFirstBottomFooter())
                }
            }
        }
    }


    //更新第二個項目
    fun updateSecondItem() {
        // Same steps for the studio section at index 1.
        val count = adapter?.getItems()?.size
        if (adapter == null || count == null || count == 0) {
            initShowPager()
        }
        loadSecondPage = true
        (adapter?.getItems()?.get(1) as ItemLikeHomeListMain).setRefreshed(true)
        (adapter?.getItems()?.get(1) as ItemLikeHomeListMain).setSecondPageLoaded(true)
        val pageView = adapter?.getPageViews()?.get(1)
        if (pageView != null) {
            if ((adapter?.getItems()?.get(1) as ItemLikeHomeListMain).getSecondBottomFooter() != null) {
                val listView = pageView.findViewById<ListView>(R.id.lv_item_home_list_main)
                listView?.removeFooterView((adapter?.getItems()?.get(1) as ItemLikeHomeListMain).getSecondBottomFooter())
                (adapter?.getItems()?.get(1) as ItemLikeHomeListMain).setSecondBottomFooter(null)
            }
            if ((adapter?.getItems()?.get(1) as ItemLikeHomeListMain).isSecondListEnd()) {
                if ((adapter?.getItems()?.get(1) as ItemLikeHomeListMain).getSecondBottomFooter() == null) {
                    if ((adapter?.getItems()?.get(1) as ItemLikeHomeListMain).getSecondLoadMoreFooter() != null) {
                        val listView = pageView.findViewById<ListView>(R.id.lv_item_home_list_main)
                        listView.removeFooterView((adapter?.getItems()?.get(1) as ItemLikeHomeListMain).getSecondLoadMoreFooter())
                    }
                    (adapter?.getItems()?.get(1) as ItemLikeHomeListMain).setSecondBottomFooter(LayoutInflater.from(ActivityAppCompat.currentActivity().applicationContext).inflate(R.layout.item_like_home_list_footer_bottom, null, false))
                    val listView = pageView.findViewById<ListView>(R.id.lv_item_home_list_main)
                    listView.addFooterView((adapter?.getItems()?.get(1) as ItemLikeHomeListMain).getSecondBottomFooter())
                }
            }
        }
    }


    //更新第三個項目
    fun updateThirdItem() {
        // Same steps for the topic section at index 2.
        val count = adapter?.getItems()?.size
        if (adapter == null || count == null || count == 0) {
            initShowPager()
        }
        loadThirdPage = true
        (adapter?.getItems()?.get(2) as ItemLikeHomeListMain).setRefreshed(true)
        (adapter?.getItems()?.get(2) as ItemLikeHomeListMain).setThirdPageLoaded(true)
        val pageView = adapter?.getPageViews()?.get(2)
        if (pageView != null) {
            if ((adapter?.getItems()?.get(2) as ItemLikeHomeListMain).getThirdBottomFooter() != null) {
                val listView = pageView.findViewById<ListView>(R.id.lv_item_home_list_main)
                listView?.removeFooterView((adapter?.getItems()?.get(2) as ItemLikeHomeListMain).getThirdBottomFooter())
                (adapter?.getItems()?.get(2) as ItemLikeHomeListMain).setThirdBottomFooter(null)
            }
            if ((adapter?.getItems()?.get(2) as ItemLikeHomeListMain).isThirdListEnd()) {
                if ((adapter?.getItems()?.get(2) as ItemLikeHomeListMain).getThirdBottomFooter() == null) {
                    if ((adapter?.getItems()?.get(2) as ItemLikeHomeListMain).getThirdLoadMoreFooter() != null) {
                        pageView.findViewById<ListView>(R.id.lv_item_home_list_main)
                            ?.removeFooterView((adapter?.getItems()?.get(2) as ItemLikeHomeListMain).getThirdLoadMoreFooter())
                    }
                    (adapter?.getItems()?.get(2) as ItemLikeHomeListMain).setThirdBottomFooter(LayoutInflater.from(ActivityAppCompat.currentActivity().applicationContext).inflate(R.layout.item_like_home_list_footer_bottom, null, false))
                    pageView.findViewById<ListView>(R.id.lv_item_home_list_main)
                        ?.addFooterView((adapter?.getItems()?.get(2) as ItemLikeHomeListMain).getThirdBottomFooter())
                }
            }
        }
    }


    //顯示未登入畫面
    override fun showNotLoggedInView() {
        // Logged-out state: tabs hidden, login prompt and custom header line shown, and the filter
        // button made INVISIBLE so the header keeps its layout.
        getCachedView(R.id.il_item_like_home_list_top).visibility = View.GONE
        (getCachedView(R.id.ll_not_login) as LinearLayout).visibility = View.VISIBLE
        getCachedView(R.id.il_head_main)
            .findViewById<LinearLayout>(R.id.ll_head_custom_line)
            .visibility = View.VISIBLE
        getCachedView(R.id.il_head_main)
            .findViewById<LinearLayout>(R.id.ll_bt_where_main)
            .visibility = View.INVISIBLE
    }


    // Getter for the list scroll listener
    fun getScrollListener(): AbsListView.OnScrollListener = listScrollListener


    private var thirdPageState = "first"

    private var filterExpanded = false


    /**
     * Created on first use by getCachedView.
     */
    private var viewCache: HashMap<Int, View?>? = null

    private lateinit var firstScrollListener: AbsListView.OnScrollListener

    // Pages -------------------------------------------------------------------------------------
    fun reloadFirstPage(showRefreshing: Boolean = true) {
        // Clears the works section's adapter and footer, returns its key to "first" and optionally
        // shows the pull-to-refresh spinner. 400 ms later it asks the presenter for the list
        // through loadBooks, and the callback hides the spinner again. The callback looks the page
        // view up through pagerAdapter when it runs, so it acts on whichever adapter is current at
        // that time.
        allReset = false
        if (!allReset) {
            (adapter?.items?.get(0) as ItemLikeHomeListMain).setFirstAdapter(null)
            if ((adapter?.items?.get(0) as ItemLikeHomeListMain).firstFooter != null) {
                adapter?.pageViews?.get(0)?.findViewById<ListView>(R.id.lv_item_home_list_main)
                    ?.removeFooterView((adapter?.items?.get(0) as ItemLikeHomeListMain).firstFooter)
                (adapter?.items?.get(0) as ItemLikeHomeListMain).firstFooter = null
            }

            firstPageState = "first"
            firstItemReady = false
            if (showRefreshing) adapter?.pageViews?.get(0)?.findViewById<SwipeRefreshLayout>(R.id.srl_like_home_list)
                ?.isRefreshing = true
            Handler().postDelayed({ (presenter as LikeHomePresenterImpl).loadBooks { allReset = false; if (showRefreshing) pagerAdapter?.pageViews?.get(0)?.findViewById<SwipeRefreshLayout>(R.id.srl_like_home_list)?.isRefreshing = false }}, 400)
        }
    }


    fun reloadSecondPage(showRefreshing: Boolean = true) {
        // Studio counterpart: section 1, secondPageState and the presenter's loadStudios.
        secondPageCleared = false
        if (!secondPageCleared) {
            (adapter?.items?.get(1) as ItemLikeHomeListMain).setSecondAdapter(null)
            if ((adapter?.items?.get(1) as ItemLikeHomeListMain).secondFooter != null) {
                adapter?.pageViews?.get(1)?.findViewById<ListView>(R.id.lv_item_home_list_main)
                    ?.removeFooterView((adapter?.items?.get(1) as ItemLikeHomeListMain).secondFooter)
                (adapter?.items?.get(1) as ItemLikeHomeListMain).secondFooter = null
            }

            secondPageState = "first"
            loadSecondPage = false

            if (showRefreshing) adapter?.pageViews?.get(1)?.findViewById<SwipeRefreshLayout>(R.id.srl_like_home_list)
                ?.isRefreshing = true
            Handler().postDelayed({ (presenter as LikeHomePresenterImpl).loadStudios { secondPageCleared = false; if (showRefreshing) pagerAdapter?.pageViews?.get(1)?.findViewById<SwipeRefreshLayout>(R.id.srl_like_home_list)?.isRefreshing = false }}, 400)
        }
    }


    fun reloadThirdPage(showRefreshing: Boolean = true) {
        // Topic counterpart: section 2, thirdPageState and the presenter's loadTopics.
        filterReset = false
        if (!filterReset) {
            (adapter?.items?.get(2) as ItemLikeHomeListMain).setThirdAdapter(null)
            if ((adapter?.items?.get(2) as ItemLikeHomeListMain).thirdFooter != null) {
                adapter?.pageViews?.get(2)?.findViewById<ListView>(R.id.lv_item_home_list_main)
                    ?.removeFooterView((adapter?.items?.get(2) as ItemLikeHomeListMain).thirdFooter)
                (adapter?.items?.get(2) as ItemLikeHomeListMain).thirdFooter = null
            }

            thirdPageState = "first"
            loadThirdPage = false

            if (showRefreshing) adapter?.pageViews?.get(2)?.findViewById<SwipeRefreshLayout>(R.id.srl_like_home_list)
                ?.isRefreshing = true
            Handler().postDelayed({ (presenter as LikeHomePresenterImpl).loadTopics { filterReset = false; if (showRefreshing) pagerAdapter?.pageViews?.get(2)?.findViewById<SwipeRefreshLayout>(R.id.srl_like_home_list)?.isRefreshing = false }}, 400)

        }
    }


    // Scroll Listener ---------------------------------------------------------------------------
    fun getFirstScrollListener(): AbsListView.OnScrollListener = firstScrollListener

    /**
     * secondScrollListener is lateinit, so calling this before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    fun getSecondScrollListener(): AbsListView.OnScrollListener = secondScrollListener

    /**
     * The refreshListener property already yields a JVM getRefreshListener(), so this function is
     * given another JVM name to avoid a clash.
     */
    @JvmName("getRefreshListenerFn")
    fun getRefreshListener(): SwipeRefreshLayout.OnRefreshListener = refreshListener


    // Events ------------------------------------------------------------------------------------
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean{
        // Back closes the filter panel if it is open, otherwise the picture panel if that is open,
        // otherwise finishes the screen and tracks the user. Returning true consumes back in all
        // three cases, while other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((getCachedView(R.id.ll_bt_where_show) as LinearLayout).visibility == View.VISIBLE)
            {
                hideWhereBar()
            }
            else
                if ((getCachedView(R.id.ll_pic_show) as LinearLayout).visibility == View.VISIBLE)
                {
                    hidePicWithAnimation()
                }
                else
                {
                    finish()

                    //Tracker
                    EventTracker.track(Routes.getUserId())
                }

            return true
        }
        return super.onKeyDown(keyCode, event)
    }


    // View cache --------------------------------------------------------------------------------
    fun getCachedView(id: Int): View {
        // Looks each id up once and reuses the view afterwards. An id missing from the layout
        // caches null, and the !! below then throws.
        if (viewCache == null) viewCache = HashMap()
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById<View>(id)
            viewCache!![id] = view
        }
        return view!!
    }

    // The tab listeners, the filter panel and the works picture viewer call the page loads and
    // panels by these names: works is page 0, studio 1 and topic 2.
    private fun loadWorks() = reloadFirstPage()
    private fun loadStudios() = reloadSecondPage()
    private fun loadTopics() = reloadThirdPage()
    private fun showWorksTab() = applyModeFour()
    private fun showStudioTab() = applyModeTwo()
    private fun showTopicTab() = applyModeFive()
    private fun hideFilterPanel() = hideWhereBar()
    private fun prepareFilterPanel() = buildWhereButtons()
    private fun showShareDialog() = shareWork()
    private fun showEvaluateStars(star: Float) = setRating(star)
    private fun showWorksPicInfo() = animateShowWorksMain()
    private fun hideWorksPicInfo() = resetWorksMain()
    private fun closeWorksPicShow() = hidePicWithAnimation()

    // Each tab starts on its first page with nothing loaded yet
    private fun initDefaults() {
        // Runs from init, before the initializers of fields declared below the init block. A value
        // written here to one of those fields would be overwritten by that field's own
        // initializer.
        worksPage = 0
        studioPage = 0
        topicPage = 0
        worksNoMore = false
        studioNoMore = false
        topicNoMore = false
    }

    // The presenter reads each list's page key (npk, "first" for the first page, "" once the
    // list has ended) and filter, and reports back the keys and counts of the page it loaded.
    private var firstPrevKey = ""
    private var firstNowKey = ""
    private var firstTotalCount = "0"
    private var secondPrevKey = ""
    private var secondNowKey = ""
    private var secondTotalCount = "0"
    private var thirdPrevKey = ""
    private var thirdNowKey = ""
    private var thirdTotalCount = "0"
    /**
     * The next-key setters write the same fields that the set*Items methods test for "", so each
     * has to be called before the batch it describes.
     */
    fun setFirstPrevKey(v: String) { firstPrevKey = v }
    fun setFirstNextKey(v: String) { firstPageState = v }
    fun setFirstNowKey(v: String) { firstNowKey = v }
    fun setFirstTotalCount(v: String) { firstTotalCount = v }
    /**
     * Writes the count into the section itself. Before initShowPager has run, getOrNull and as?
     * turn this into a no-op.
     */
    fun setFirstTotalCountN(v: Int) { (adapter?.items?.getOrNull(0) as? ItemLikeHomeListMain)?.totalCount = v }
    fun setSecondPrevKey(v: String) { secondPrevKey = v }
    fun setSecondNextKey(v: String) { secondPageState = v }
    fun setSecondNowKey(v: String) { secondNowKey = v }
    fun setSecondTotalCount(v: String) { secondTotalCount = v }
    fun setSecondTotalCountN(v: Int) { (adapter?.items?.getOrNull(1) as? ItemLikeHomeListMain)?.totalCount = v }
    fun setThirdPrevKey(v: String) { thirdPrevKey = v }
    fun setThirdNextKey(v: String) { thirdPageState = v }
    fun setThirdNowKey(v: String) { thirdNowKey = v }
    fun setThirdTotalCount(v: String) { thirdTotalCount = v }
    fun setThirdTotalCountN(v: Int) { (adapter?.items?.getOrNull(2) as? ItemLikeHomeListMain)?.totalCount = v }
    /**
     * Category the filter applied.
     */
    fun getTypeKey(): String? = businessCategory
    /**
     * The studio and topic page keys, returned under these names.
     */
    fun getCityName(): String = secondPageState
    fun getAreaName(): String = thirdPageState
    // Each listed item also keeps the tab it was listed on and the screen width it was sized for
    fun getItemViews(): Int = currentType
    /**
     * All three return screenWidth.
     */
    fun getPageSize(): Int = screenWidth
    fun getSubType(): Int = screenWidth
    fun getColumnCount(): Int = screenWidth
    fun setTopLikeItem(item: ItemAdvert) = bindTopAdvert(item)
    fun setSidebarLikeItem(item: ItemAdvert) = bindSidebarAdvert(item)
    fun setRefreshing(refreshing: Boolean) { isRefreshing = refreshing }

    /**
     * Alias of adapter, read by the reload callbacks.
     */
    private val pagerAdapter: LikeHomeListPagerAdapter? get() = adapter
    /**
     * Casts to the class that onCreate creates; a presenter of another class makes it throw
     * ClassCastException.
     */
    private fun currentPresenter(): LikeHomePresenterImpl = presenter as LikeHomePresenterImpl

    // Topic categories of the filter bar (business_type.abbr_topic of the stored settings), read
    // once when the topic page first shows
    var topicFilter: String = ""
    /**
     * Reads abbr_topic from the stored settings into topicFilter. An empty setting leaves
     * topicFilter unchanged, and malformed JSON throws JSONException.
     */
    fun loadTopicFilter() {
        val setting = PreferenceStore.loadSetting("setting", "inc")
        if (setting != "") {
            topicFilter = JSONObject(JSONObject(setting).optString("business_type")).optString("abbr_topic")
        }
    }
}
