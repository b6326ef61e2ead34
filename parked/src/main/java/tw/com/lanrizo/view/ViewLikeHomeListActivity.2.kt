package tw.com.lanrizo.view

import android.animation.ValueAnimator
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide

import de.hdodenhof.circleimageview.CircleImageView
import java.util.HashMap

import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.adapter.BusinessWorksPagerAdapter2
import tw.com.lanrizo.adapter.LikeHomeListPagerAdapter
import tw.com.lanrizo.model.HomeItem
import tw.com.lanrizo.presenter.LikeHomePresenterImpl
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.util.AdvertLinkHandler
import tw.com.lanrizo.util.PreferenceStore

/**
 * Activity for layout act_like_home_list. It sizes the cover images from the stored screen width
 * and hands the intent extras to a LikeHomePresenterImpl.
 */
class ViewLikeHomeListActivity : ActivityAppCompat(), ViewLikeHomeList {

    var adapter: LikeHomeListPagerAdapter?=null
    private var adapter2: BusinessWorksPagerAdapter2? = null
    lateinit var presenter: MainTabPresenter
    override var layoutId: Int = R.layout.act_like_home_list
    var businessType: Int = 4
    var studioName: String = ""
    var studioLink: String = ""
    var topicLink: String = ""
    var mmsLink: String = ""
    var mailLink: String = ""
    var defaultLink: String = ""

    var firstPageState = "first"
    var secondPageState = "first"
    var sortKeyC = "first"
    var firstValue: Boolean = false
    var secondValue: Boolean = false
    var thirdValue: Boolean = false
    var studioCategory: String = ""
    var topicPage: Int = 0
    var studioArea: String = ""
    var worksPage: Int = 0
    var worksCategory: String = ""
    var studioPage: Int = 0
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
    private var selectedCategory: String = ""
    private var selectedArea: String = ""
    private var selectedStyle: String = ""
    private var selectedPrice: String = ""
    private var selectedOrder: String = ""
    private var topOffset: Int = 0
    private var bottomOffset: Int = 0
    private var screenWidth: Int = 0
    var listRefreshing: Boolean = false
    var worksLoaded: Boolean = false
    var studioLoaded: Boolean = false
    var topicLoaded: Boolean = false
    var currentTab2: String = "works_pic"
    var currentStudioType: String? = "all"
    var currentTopicType = "all"
    private val itemViews: HashMap<String, View> = HashMap()
    var advert: HomeItem = HomeItem()
    var advertSide: HomeItem = HomeItem()
    private var picId: String? = null
    private var keywordText: String? = null
    private var shareDesc: String? = null
    private var shareTitle: String? = null
    private var shareImage: String? = null
    private val likeClickListener: View.OnClickListener
    private var animator: ValueAnimator? = null

    private var lastTabIndex: Int = 0

    private val pagerPageListener: WorksPageChangeListener
    private val loginClickListener: View.OnClickListener
    private val studioFilterClickListener: View.OnClickListener
    private val worksListClickListener: View.OnClickListener
    private val shareClickListener: View.OnClickListener
    private val topicFilterClickListener: View.OnClickListener
    private val tabClickListener: View.OnClickListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = ActivityAppCompat.ActivityHolder.currentActivity()
        adapter = LikeHomeListPagerAdapter(activity)
        val activity2 = ActivityAppCompat.ActivityHolder.currentActivity()
        adapter2 = BusinessWorksPagerAdapter2(activity2)
        val rl_topview: View = findViewById(R.id.il_head_main)
        val tv_topview: TextView = rl_topview.findViewById(R.id.tv_head_title)
        tv_topview.setText(getString(R.string.nav_icon_title2));  //設定標題文字
        val ll_custom: LinearLayout = rl_topview.findViewById(R.id.ll_head_custom_line)
        ll_custom.setVisibility(View.GONE);      //設定自定義佈局

        screenWidth= PreferenceStore.loadSetting("setting", "widthPixels").toInt()
        // Cover images are sized to 9.8% of the screen width
        val lp1 = LinearLayout.LayoutParams(((screenWidth.toDouble()) * 0.098).toInt(), ((screenWidth.toDouble()) * 0.098).toInt(), 0f)
        // For example, a screenWidth of 1080 gives 1080 * 0.098 = 105.84, truncated to a 105 px
        // square. lp1 fits the LinearLayout parent and lp2 the two covers in FrameLayout parents.
        val lp2 = FrameLayout.LayoutParams(((screenWidth.toDouble()) * 0.098).toInt(), ((screenWidth.toDouble()) * 0.098).toInt())
        findViewById<CircleImageView>(R.id.ib_studio_cover_show_tmp).layoutParams = lp1
        findViewById<CircleImageView>(R.id.ib_studio_cover).layoutParams = lp2
        findViewById<CircleImageView>(R.id.ib_studio_cover2).layoutParams = lp2
        buildWhereButtons()
        // like_count is reset to "0" every time this screen is created, before the presenter is
        // built.
        PreferenceStore.saveSetting("tmpData", "like_count", "0")
        // presenter is lateinit, so reading it before this assignment throws
        // UninitializedPropertyAccessException.
        presenter = LikeHomePresenterImpl(this)
        presenter.onCreate(intent.extras)

        Glide.with(ActivityAppCompat.ActivityHolder.currentActivity().applicationContext).
            load(R.drawable.loading_20181113_128x128).
            into(com.bumptech.glide.request.target.GlideDrawableImageViewTarget(findViewById<ImageView>(R.id.iv_target_loading)))
    }

    /**
     * Stores the advert in a field. The click listener reads this.advert when tapped, so calling
     * this again changes what the already attached listener opens.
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
        // Assigning flags replaces every paint flag the TextView had, anti-aliasing included, so
        // the next statement has to run after this one to turn anti-aliasing back on.
        findViewById<View>(R.id.il_item_like_home_list_top)
            .findViewById<TextView>(R.id.tv_like_home_list_advert_btn)
            .paint.flags = Paint.UNDERLINE_TEXT_FLAG
        findViewById<View>(R.id.il_item_like_home_list_top)
            .findViewById<TextView>(R.id.tv_like_home_list_advert_btn)
            .paint.isAntiAlias = true
        findViewById<View>(R.id.il_item_like_home_list_top)
            .findViewById<LinearLayout>(R.id.ll_like_home_list_advert)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val activity: AppCompatActivity = ActivityAppCompat.ActivityHolder.currentActivity()
                    val adTarget: AdvertLinkHandler = AdvertLinkHandler(activity)
                    adTarget.setAdvert(this@ViewLikeHomeListActivity.advert)
                    // Both callbacks are empty, so this screen does nothing further after the
                    // target is opened.
                    adTarget.openAdvertTarget({}, {})
                }
            })
    }

    /**
     * Stores the advert in advertSide. The title and icon listeners read that field when tapped,
     * so a later call changes their target, and each call replaces the listeners set before.
     */
    fun bindSidebarAdvert(advert: HomeItem) {
        this.advertSide = advert
        findViewById<FrameLayout>(R.id.ll_like_home_advert_sidebar_info_main)
            .visibility = View.VISIBLE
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
        // For example, a widthPixels of 1080 gives iconSize 1080 * 75 / 375 = 216, a square edge
        // of one fifth of the screen width.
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

}
