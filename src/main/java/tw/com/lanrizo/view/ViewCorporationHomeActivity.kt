/*
 * Builds the home screen for one corporation: a header with cover picture, avatar, slogans and a
 * collapsible description, an auto-advancing looping pager of joint-service profiles, and a
 * two-tab pager below. onCreate settles the extras, which may come from the intent or be replaced
 * by deep-link extras, and hands them to the presenter. bindLayoutAndData reads the presenter's
 * corporation and sizes every header view from a stored pixel width. refreshView wires the back
 * icon and an app-bar listener. The shared flags autoScroll, appBarIdle and appBarOffset tie the
 * app-bar state, lifecycle callbacks and the single autoScrollHandler together, so the top pager
 * keeps advancing only while its flag stays true. Private extensions at the end give the section's
 * generic fields the names this screen reads them by.
 */
package tw.com.lanrizo.view

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout

import de.hdodenhof.circleimageview.CircleImageView

import java.util.ArrayList

import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.adapter.CorporationHomePagerAdapter
import tw.com.lanrizo.adapter.PagerAdapterJointService
import tw.com.lanrizo.model.Entry as ItemCorporationHomeJointServiceItems
import tw.com.lanrizo.model.Profile
import tw.com.lanrizo.model.Record2
import tw.com.lanrizo.model.Section as Record2Section
import tw.com.lanrizo.config.Routes.UserSession as Pages
import tw.com.lanrizo.presenter.PresenterCorporationHome
import tw.com.lanrizo.presenter.PresenterCorporationHomeImpl
import tw.com.lanrizo.scrollview.DefaultViewPager
import tw.com.lanrizo.scrollview.INAToRightViewPagerV2
import tw.com.lanrizo.util.ActivityGate
import tw.com.lanrizo.util.ApiTools
import tw.com.lanrizo.util.DensityTools.helper as DisplayUtil
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.EventTracker

class ViewCorporationHomeActivity : ActivityAppCompat(), CorporationHomeView {

    /**
     * Created in onCreate before anything reads it; bindLayoutAndData casts it to
     * PresenterCorporationHomeImpl to reach corporation on every use.
     */
    lateinit var presenter: PresenterCorporationHome
    /**
     * Starts empty; replaced by the intent extras when present, and again by non-empty deep-link
     * extras, before presenter.onCreate receives it.
     */
    var extras: Bundle = Bundle()
    /**
     * Index of the last tab the user tapped; bindLayoutAndData copies it before rebuilding the
     * tabs and reopens that page at the end.
     */
    var tabIndex = 0
    /**
     * Numerator of the header height ratio: height = designWidth / 360 × width, so 280 on a 1080
     * px screen gives 840 px; the second lambda in onCreate lowers it to 256, giving 768 px.
     */
    var designWidth = 280
    /**
     * Assigned in init so the non-null field holds a value; bindLayoutAndData replaces it with a
     * fresh adapter each time, and the listeners read the field, so they reach the newest
     * instance.
     */
    var tabAdapter: CorporationHomePagerAdapter
    /**
     * Gate for the repeating advance: the delayed follow-up re-runs autoAdvanceTopPager only while
     * this is true. onPause and a non-idle app bar set it false; whoever sets it back to true also
     * restarts the chain.
     */
    var autoScroll = true // 輪播自動滾動
    /**
     * Result of the last app-bar offset check; joint-service exposure events are sent only while
     * it is true, and its negation goes to tabAdapter.setScrollTracking.
     */
    var appBarIdle = true
    /**
     * Compared with the new offset in onOffsetChanged and overwritten only after that comparison,
     * so during the check it holds the previous call's offset.
     */
    var appBarOffset = 0   // 記錄上一次 AppBar 的 offset
    /**
     * Set only once joint-service items exist; autoAdvanceTopPager does nothing while it is null.
     */
    private var topPager: DefaultViewPager? = null
    /**
     * One handler for the whole auto-advance chain, so removeCallbacksAndMessages(null) on it
     * cancels any earlier pending step before a new one is posted.
     */
    private val autoScrollHandler = Handler()

    private val layoutResId: Int
        get() = R.layout.act_corporation_home

    /**
     * Runs at construction, before onCreate: sets the content layout and builds a first adapter
     * from ActivityAppCompat.currentActivity().
     */
    init {
        setContentLayout()
        tabAdapter = CorporationHomePagerAdapter(ActivityAppCompat.currentActivity())
    }

    @SuppressLint("NewApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created after super.onCreate and before the deep-link branch, so it exists when then()
        // calls presenter.onCreate.
        presenter = PresenterCorporationHomeImpl(this)

        if (intent.extras != null) {
            // Checked for null just above, so the assertion holds.
            extras = intent.extras!!
        }

        // Shared tail of onCreate, run either directly or from the deep-link callback, so in both
        // paths the presenter starts with the final extras, the window flags are applied and
        // snackbar_view is set.
        val then: () -> Unit = {
            presenter.onCreate(extras)

            ActivityGate.runOnApi21OrElse(
                {
                    // First lambda: clear translucent status and let the window draw behind the
                    // status bar with a transparent bar color.
                    this@ViewCorporationHomeActivity.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                    this@ViewCorporationHomeActivity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    this@ViewCorporationHomeActivity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    this@ViewCorporationHomeActivity.window.statusBarColor = Color.TRANSPARENT
                    // Overwrites the value set three lines above, adding the light-status-bar flag
                    // so status icons are drawn dark over the transparent bar.
                    this@ViewCorporationHomeActivity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                }
            )

            ActivityGate.runOnApi19OrElse(
                { this@ViewCorporationHomeActivity.window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) },
                { this@ViewCorporationHomeActivity.designWidth = 256 }
            )

            snackbar_view = this@ViewCorporationHomeActivity.findViewById<View>(R.id.container_push_show) as CoordinatorLayout
        }

        // With a data URI, onCreate waits for Navigator.handleDeepLink to deliver extras before
        // running then(); an empty bundle keeps the intent extras.
        if (intent.data != null) {
            Navigator.handleDeepLink(intent.data!!) { newExtras ->
                if (!newExtras.isEmpty) {
                    extras = newExtras
                }
                then()
            }
        } else {
            then()
        }
    }

    override fun onPause() {
        super.onPause()
        // The chain stops at its next delayed check; onResume then sees the false flag and
        // restarts it.
        autoScroll = false
    }

    /**
     * 公司簡介頁reBind function
     */
    fun bindLayoutAndData() {
        //計算圖片尺寸
        val screenImageWidth =
            Integer.parseInt(PrefsHelper.getString("setting", "widthPixels"))
        // Float copy of the stored pixel width. Every block below is that width times a ratio over
        // a 360-wide design, e.g. 0.6666667 is 240/360, so a 1080 px screen gives a 720 px text
        // block.
        val screenWidth = screenImageWidth.toFloat()
        val screenImageHeight = (designWidth / 360.0f * screenWidth).toInt()

        //top block
        Glide.with(ActivityAppCompat.currentActivity().applicationContext)
            .load((presenter as PresenterCorporationHomeImpl).corporation.topImage)
            .listener(
                object : RequestListener<String, GlideDrawable> {

                    override fun onResourceReady(
                        resource: GlideDrawable?,
                        model: String?,
                        target: Target<GlideDrawable>?,
                        isFromMemoryCache: Boolean,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false from both callbacks lets Glide apply the loaded image,
                        // or its usual failure handling, to the target; the listeners add no
                        // behavior.
                        return false
                    }

                    override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean {
                        return false
                    }
                }
            )
            .into(findViewById<View>(R.id.iv_corporation_home_top_pic) as ImageView)


        // The cover picture gets the exact stored pixel width and the derived height, while its
        // mask below keeps that height but fills the parent's width.
        var layoutParams = FrameLayout.LayoutParams(
            screenImageWidth,
            screenImageHeight
        )

        (findViewById<View>(R.id.iv_corporation_home_top_pic) as ImageView).layoutParams =
            layoutParams

        layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            screenImageHeight
        )

        (findViewById<View>(R.id.iv_corporation_home_top_pic_mask) as ImageView).layoutParams =
            layoutParams


        val blockHeight = (0.6666667f * screenWidth).toInt()
        // About 218/360 of the width. Both the collapsed block and its expanded twin use it as top
        // margin, so they start at the same spot, near 654 px on a 1080 px screen; only the
        // collapsed one has a fixed height.
        val blockTopMargin = (0.60555553f * screenWidth).toInt()

        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, blockHeight)
        layoutParams.topMargin = blockTopMargin
        layoutParams.leftMargin = DisplayUtil.dpToPx(16f).toInt()
        layoutParams.rightMargin = DisplayUtil.dpToPx(16f).toInt()

        (findViewById<View>(R.id.ll_corporation_home_top_write_main) as LinearLayout).layoutParams =
            layoutParams

        //描述顯示內容
        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.topMargin = blockTopMargin
        layoutParams.leftMargin = DisplayUtil.dpToPx(16f).toInt()
        layoutParams.rightMargin = DisplayUtil.dpToPx(16f).toInt()

        (findViewById<View>(R.id.ll_corporation_home_top_write_main_show) as LinearLayout).layoutParams =
            layoutParams


        // A fifth of the width (216 px on 1080). The same size overrides Glide's decode size and
        // sets both avatar views' layout params.
        val avatarSize = (0.2f * screenWidth).toInt()

        // 大頭貼
        Glide.with(ActivityAppCompat.currentActivity().applicationContext)
            .load((presenter as PresenterCorporationHomeImpl).corporation.image)
            .override(avatarSize, avatarSize)
            .listener(
                object : RequestListener<String, GlideDrawable> {
                    override fun onResourceReady(
                        resource: GlideDrawable?,
                        model: String?,
                        target: Target<GlideDrawable>?,
                        isFromMemoryCache: Boolean,
                        isFirstResource: Boolean
                    ): Boolean {
                        return false
                    }

                    override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean {
                        return false
                    }
                }
            )
            .into(findViewById<View>(R.id.iv_corporation_home_top_cover_pic) as CircleImageView)

        // Same image loaded again into the expanded header's avatar, so both versions of the
        // header show it.
        Glide.with(ActivityAppCompat.currentActivity().applicationContext)
            .load((presenter as PresenterCorporationHomeImpl).corporation.image)
            .override(avatarSize, avatarSize)
            .listener(
                object : RequestListener<String, GlideDrawable> {
                    override fun onResourceReady(
                        resource: GlideDrawable?,
                        model: String?,
                        target: Target<GlideDrawable>?,
                        isFromMemoryCache: Boolean,
                        isFirstResource: Boolean
                    ): Boolean {
                        return false
                    }

                    override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean {
                        return false
                    }
                }
            )
            .into(findViewById<View>(R.id.iv_corporation_home_top_cover_pic_show) as CircleImageView)

        // About 181/360 of the width. Both avatars share it with top-center gravity, so each sits
        // at the same spot in its version of the header.
        val avatarTopMargin = (0.50277776f * screenWidth).toInt()

        layoutParams = FrameLayout.LayoutParams(avatarSize, avatarSize)
        layoutParams.topMargin = avatarTopMargin
        layoutParams.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL

        (findViewById<View>(R.id.iv_corporation_home_top_cover_pic) as CircleImageView).layoutParams =
            layoutParams

        layoutParams = FrameLayout.LayoutParams(avatarSize, avatarSize)
        layoutParams.topMargin = avatarTopMargin
        layoutParams.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL

        (findViewById<View>(R.id.iv_corporation_home_top_cover_pic_show) as CircleImageView).layoutParams =
            layoutParams

        layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // The name label sits about 102/360 of the width from the top of its container.
        layoutParams.topMargin = (0.28333333f * screenWidth).toInt()

        layoutParams.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL

        (findViewById<View>(R.id.tv_corporation_home_top_name) as TextView).layoutParams =
            layoutParams

        // About 38/360 of the width, applied to both slogan views.
        val sloganTopMargin = (0.10555556f * screenWidth).toInt()

        // 服務內容標語 - 介面一
        var layoutParamsLL = LinearLayout.LayoutParams(
            -1,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        layoutParamsLL.topMargin = sloganTopMargin

        (findViewById<View>(R.id.tv_corporation_home_top_slogan) as TextView).layoutParams =
            layoutParamsLL

        // 服務內容標語 - 介面二
        layoutParamsLL = LinearLayout.LayoutParams(
            -1,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        layoutParamsLL.topMargin = sloganTopMargin

        (findViewById<View>(R.id.tv_corporation_home_top_slogan_show) as TextView).layoutParams =
            layoutParamsLL

        // 描述內容顯示(收合) - 介面一
        layoutParamsLL = LinearLayout.LayoutParams(
            -1,
            (0.26944444f * screenWidth).toInt()
        )

        // The collapsed description box above has a fixed height of about 97/360 of the width,
        // roughly 291 px on 1080, while the expanded box below wraps its content; both get 12 dp
        // top and 14 dp side margins.
        layoutParamsLL.topMargin = DisplayUtil.dpToPx(12f).toInt()
        layoutParamsLL.leftMargin = DisplayUtil.dpToPx(14f).toInt()
        layoutParamsLL.rightMargin = DisplayUtil.dpToPx(14f).toInt()

        layoutParamsLL.gravity = Gravity.CENTER

        (findViewById<View>(R.id.fl_corporation_home_top_descri) as FrameLayout).layoutParams =
            layoutParamsLL

        // 描述內容顯示(展開) - 介面二
        layoutParamsLL = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        layoutParamsLL.topMargin = DisplayUtil.dpToPx(12f).toInt()
        layoutParamsLL.leftMargin = DisplayUtil.dpToPx(14f).toInt()
        layoutParamsLL.rightMargin = DisplayUtil.dpToPx(14f).toInt()

        layoutParamsLL.gravity = Gravity.CENTER

        (findViewById<View>(R.id.fl_corporation_home_top_descri_show) as FrameLayout).layoutParams =
            layoutParamsLL


        /*設定查看全文按鈕*/
        layoutParams = FrameLayout.LayoutParams(
            -1,
            (0.16666667f * screenWidth).toInt()
        )

        // The "read more" label is a sixth of the width tall and pinned to the bottom of its
        // FrameLayout.
        layoutParams.gravity = Gravity.BOTTOM

        (findViewById<View>(R.id.tv_corporation_home_top_descri_more_mask) as TextView).layoutParams =
            layoutParams


        (findViewById<View>(R.id.tv_corporation_home_top_name) as TextView).text =
            (presenter as PresenterCorporationHomeImpl).corporation.header

        (findViewById<View>(R.id.tv_corporation_home_top_slogan) as TextView).text =
            (presenter as PresenterCorporationHomeImpl).corporation.summary

        (findViewById<View>(R.id.tv_corporation_home_top_slogan_show) as TextView).text =
            (presenter as PresenterCorporationHomeImpl).corporation.summary

        (findViewById<View>(R.id.tv_corporation_home_top_descri) as TextView).text =
            (presenter as PresenterCorporationHomeImpl).corporation.detail

        (findViewById<View>(R.id.tv_corporation_home_top_descri_show) as TextView).text =
            (presenter as PresenterCorporationHomeImpl).corporation.detail

        (findViewById<View>(R.id.tv_corporation_home_tips_title) as TextView).text =
            (presenter as PresenterCorporationHomeImpl).corporation.tag

        (findViewById<View>(R.id.tv_corporation_home_tips_sub_title) as TextView).text =
            (presenter as PresenterCorporationHomeImpl).corporation.subTag

        (findViewById<View>(R.id.tv_corporation_home_tips_title) as TextView).visibility =
            View.GONE

        (findViewById<View>(R.id.tv_corporation_home_tips_sub_title) as TextView).visibility =
            View.GONE

        // 介面二
        (findViewById<View>(R.id.ll_corporation_descri_show_main) as LinearLayout)
            .setOnClickListener {
                (findViewById<View>(R.id.ll_corporation_descri_show_main) as LinearLayout).visibility =
                    View.GONE
            }

        // 查看全文按鈕
        (findViewById<View>(R.id.tv_corporation_home_top_descri_show_all) as TextView)
            .setOnClickListener {
                (findViewById<View>(R.id.cl_home_info_main) as CoordinatorLayout).scrollTo(0, 0)
                // Scrolls the coordinator back to the top, logs the event, then shows the expanded
                // overlay; tapping that overlay's main layout hides it again.
                ServerApi.logEventWithBundle(
                    "corporation_home",
                    "flagship_info",
                    Bundle()
                ) {}

                (findViewById<View>(R.id.ll_corporation_descri_show_main) as LinearLayout).visibility =
                    View.VISIBLE
            }

        // 外連結
        (findViewById<View>(R.id.iv_corporation_fb_url) as ImageView)
            .setOnClickListener {
                // Each link icon sends one corporation field to setDataItemClick and opens
                // another: here url (memo) is reported and fbUrl (remark) is opened.
                ServerApi.setDataItemClick((presenter as PresenterCorporationHomeImpl).corporation.url)
                ApiTools.openLink((presenter as PresenterCorporationHomeImpl).corporation.fbUrl)
            }

        // 外連結
        (findViewById<View>(R.id.iv_corporation_web_url) as ImageView)
            .setOnClickListener {
                // Reports website (kind) and opens webUrl (tag).
                ServerApi.setDataItemClick((presenter as PresenterCorporationHomeImpl).corporation.website)
                ApiTools.openLink((presenter as PresenterCorporationHomeImpl).corporation.webUrl)
            }

        // 外連結
        (findViewById<View>(R.id.iv_corporation_instagram_url) as ImageView)
            .setOnClickListener {
                // Reports instagram (size) and opens instagramUrl (color).
                ServerApi.setDataItemClick((presenter as PresenterCorporationHomeImpl).corporation.instagram)
                ApiTools.openLink((presenter as PresenterCorporationHomeImpl).corporation.instagramUrl)
            }


        // 如果有資料,則show出來,沒有的話隱藏
        if ((presenter as PresenterCorporationHomeImpl).corporation.items.size > 0) {

            (findViewById<LinearLayout>(R.id.ll_corporation_home_joint_service_main_list)).removeAllViews()

            (findViewById<View>(R.id.tv_corporation_home_tips_title) as TextView).visibility =
                View.VISIBLE

            (findViewById<View>(R.id.tv_corporation_home_tips_sub_title) as TextView).visibility =
                View.VISIBLE

            (findViewById<FrameLayout>(R.id.fl_corporation_home_joint_service_main_list)).visibility =
                View.VISIBLE

            (findViewById<DefaultViewPager>(R.id.vp_corporation_home_joint_service_main_list)).visibility =
                View.VISIBLE

            (findViewById<FrameLayout>(R.id.fl_corporation_home_joint_service_main_list)).layoutParams =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    (307.0f * screenWidth / 360.0f).toInt()
                )

            // The background image uses the stored pixel width and about 226/360 of the width in
            // height, placed 57/360 down inside a frame 307/360 of the width tall.
            val frameLayoutParams =
                FrameLayout.LayoutParams(
                    screenImageWidth, (226.0f * screenWidth / 360.0f).toInt()
                )

            frameLayoutParams.topMargin = (screenWidth * 57.0f / 360.0f).toInt()

            (findViewById<ImageView>(R.id.iv_corporation_home_joint_service_main_bg)).layoutParams =
                frameLayoutParams

            // Each corporation item is copied field by field into a new Profile, so the
            // joint-service adapter receives profiles rather than the raw entries.
            val profiles = ArrayList<Profile>()
            var profile = Profile()
            var tempProfile: Profile
            for (item in (presenter as PresenterCorporationHomeImpl).corporation.items) {
                tempProfile = Profile()
                val serviceItem = item as ItemCorporationHomeJointServiceItems
                tempProfile.name = serviceItem.name
                tempProfile.code = serviceItem.code
                tempProfile.label = serviceItem.title
                tempProfile.count = serviceItem.level
                tempProfile.description = serviceItem.value
                tempProfile.url = serviceItem.text
                tempProfile.image = serviceItem.detail
                tempProfile.icon = serviceItem.tag
                // profile starts as a new Profile and is replaced by the current entry whenever
                // the held one's name equals the empty string; whatever it holds after the loop is
                // appended as the extra last page.
                if (profile.name == "") profile = tempProfile
                profiles.add(tempProfile)
            }

            // 最後補上第一筆，滑到最後一頁時再跳回第一頁
            profiles.add(profile)

            // A 60 dp wide spacer is the only child added back to the list layout cleared above.
            val loopView = View(ActivityAppCompat.currentActivity())
            loopView.layoutParams = LinearLayout.LayoutParams(
                DisplayUtil.dpToPx(60f).toInt(),
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            (findViewById<View>(R.id.ll_corporation_home_joint_service_main_list) as LinearLayout).addView(
                loopView
            )

            // With N entries the adapter receives N + 1 profiles, the last repeating the held
            // profile.
            val pagerAdapterJointService = PagerAdapterJointService(ActivityAppCompat.currentActivity())
            // The list is cast to the element type loadItems takes; the elements stay Profile
            // objects.
            @Suppress("UNCHECKED_CAST")
            pagerAdapterJointService.loadItems(profiles as ArrayList<Record2>)


            (findViewById<View>(R.id.vp_corporation_home_joint_service_main_list) as DefaultViewPager).pageMargin =
                DisplayUtil.dpToPx(-90f).toInt()
            (findViewById<View>(R.id.vp_corporation_home_joint_service_main_list) as DefaultViewPager).adapter =
                pagerAdapterJointService
            (findViewById<View>(R.id.vp_corporation_home_joint_service_main_list) as DefaultViewPager).setCurrentItem(0, true)

            // Captured by the listener below: isEnd marks the extra last page, isDragging the
            // current scroll state, mIsNeedSmoothScroll whether a jump back may still be posted,
            // currentPosition the last normal page.
            var isEnd = false
            var isDragging = false
            var mIsNeedSmoothScroll = true
            var currentPosition = 0

            (findViewById<View>(R.id.vp_corporation_home_joint_service_main_list) as DefaultViewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                    // Only the dragging state sets it; idle and settling both clear it.
                    isDragging = (state == ViewPager.SCROLL_STATE_DRAGGING)
                }

                override fun onPageSelected(position: Int) {
                    // Reached when a page is selected while isEnd is still set and the user is
                    // dragging: if allowed, jump back to page 0 after 200 ms without animation.
                    if (isEnd && isDragging) {

                        if (mIsNeedSmoothScroll) {
                            val handler = Handler()
                            handler.postDelayed({
                                mIsNeedSmoothScroll = false
                                (findViewById<View>(R.id.vp_corporation_home_joint_service_main_list) as DefaultViewPager).setCurrentItem(
                                    0,
                                    false
                                )
                            }, 200)
                        }
                    } else {
                        currentPosition = position
                        mIsNeedSmoothScroll = true
                        // With 3 entries the adapter has 4 pages; selecting index 3, the extra
                        // page, posts a silent jump to page 0 after 500 ms so the loop restarts.
                        isEnd = position == profiles.size - 1
                        if (isEnd) {
                            val handler = Handler()
                            handler.postDelayed({
                                // Cleared before the jump; the else branch sets it back to true on
                                // the next normal selection.
                                mIsNeedSmoothScroll = false
                                (findViewById<View>(R.id.vp_corporation_home_joint_service_main_list) as DefaultViewPager).setCurrentItem(
                                    0,
                                    false
                                )
                            }, 500) // 延遲 0.5 秒再回到第一頁
                        } else {
                            // Exposure is reported for normal pages only, and only while the app
                            // bar counts as idle; the extra last page never reports.
                            if (appBarIdle) {
                                ServerApi.setDataItemExposure(profiles[currentPosition].icon)
                            }
                        }
                    }
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }
            })

            // Stored so autoAdvanceTopPager can move it; the first advance runs 3 s after binding
            // and later ones every 5 s.
            topPager = (findViewById<View>(R.id.vp_corporation_home_joint_service_main_list) as DefaultViewPager)
            val handler = autoScrollHandler // 自動滾動
            // Clears any step left from an earlier bind so rebinding leaves one pending step on
            // the handler.
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed({ autoAdvanceTopPager() }, 3000)
        }

        // Saved before the pager's adapter is replaced, then passed to the final setCurrentItem to
        // return to the tab that was showing.
        val backTabIndex = tabIndex
        (findViewById<View>(R.id.vp_corporation_home_list) as INAToRightViewPagerV2).visibility =
            View.VISIBLE
        // Two empty sections, one per tab; the corporation itself reaches the adapter through
        // setHomeData.
        val tempData = ArrayList<Record2>()
        tabAdapter = CorporationHomePagerAdapter(ActivityAppCompat.currentActivity())
        tabAdapter.setHomeData((presenter as PresenterCorporationHomeImpl).corporation)
        //若已經加了tab就先移除
        if ((findViewById<View>(R.id.tb_corporation_home_title) as TabLayout).tabCount > 0) {
            (findViewById<View>(R.id.tb_corporation_home_title) as TabLayout).removeAllTabs()
        }

        tempData.add(Record2Section())
        tempData.add(Record2Section())

        (findViewById<View>(R.id.tb_corporation_home_title) as TabLayout).addTab(
            (findViewById<View>(
                R.id.tb_corporation_home_title
            ) as TabLayout).newTab()?.setText((presenter as PresenterCorporationHomeImpl).corporation.priceText)!!
        )
        (findViewById<View>(R.id.tb_corporation_home_title) as TabLayout).addTab(
            (findViewById<View>(
                R.id.tb_corporation_home_title
            ) as TabLayout).newTab()?.setText((presenter as PresenterCorporationHomeImpl).corporation.note)!!
        )

        // The TabLayout's first child holds the tab views. The first tab gets 40 dp left and 20 dp
        // right margins, every later tab the reverse, so with two tabs the spacing is symmetric.
        val layout =
            (findViewById<View>(R.id.tb_corporation_home_title) as TabLayout).getChildAt(0) as ViewGroup
        val tabCount = layout.childCount
        for (i in 0 until tabCount) {
            val child = layout.getChildAt(i)
            val params = child.layoutParams as LinearLayout.LayoutParams

            if (i == 0) {
                params.leftMargin = DisplayUtil.dpToPx(40f).toInt()
                params.rightMargin = DisplayUtil.dpToPx(20f).toInt()
            } else {
                params.leftMargin = DisplayUtil.dpToPx(20f).toInt()
                params.rightMargin = DisplayUtil.dpToPx(40f).toInt()
            }
            child.layoutParams = params;
            (findViewById<View>(R.id.tb_corporation_home_title) as TabLayout).requestLayout()
        }

        // Pager swipes update the selected tab through this listener, while the tab listener below
        // moves the pager on taps, keeping both in step.
        val tabListener =
            TabLayout.TabLayoutOnPageChangeListener(findViewById<View>(R.id.tb_corporation_home_title) as TabLayout)

        (findViewById<View>(R.id.vp_corporation_home_list) as INAToRightViewPagerV2).addOnPageChangeListener(
            tabListener
        )

        //設定tab點擊事件，點擊後頁面會切換
        (findViewById<View>(R.id.tb_corporation_home_title) as TabLayout)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    val changedItem =
                        (findViewById<View>(R.id.tb_corporation_home_title) as TabLayout)
                            .getTabAt(tab!!.position)

                    (findViewById<View>(R.id.vp_corporation_home_list) as INAToRightViewPagerV2).setCurrentItem(
                        tab.position,
                        true
                    )
                    // Stored so a later bindLayoutAndData restores this tab; it also goes to the
                    // adapter and picks the analytics action, one name for index 0 and the other
                    // for every other index.
                    tabIndex = tab.position
                    val bundle = Bundle()

                    val actionName: String
                    if (tabIndex == 0) {
                        actionName = "clicstudio_tab"
                    } else {
                        actionName = "venue_tab"
                    }

                    tabAdapter.setCurrentPage(tabIndex)
                    ServerApi.logEventWithBundle("corporation_home", actionName, bundle) {}

                    // Selects the same tab again through getTabAt at the same position.
                    changedItem!!.select()
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {}

                override fun onTabReselected(tab: TabLayout.Tab?) {}
            })

        // Items are bound before the adapter is set on the pager; then the content is shown, the
        // loading view hidden, and the saved tab reopened.
        tabAdapter.bindItems(tempData)
        (findViewById<View>(R.id.vp_corporation_home_list) as INAToRightViewPagerV2).adapter =
            tabAdapter

        (findViewById<View>(R.id.cl_home_info_main) as CoordinatorLayout).visibility =
            View.VISIBLE
        (findViewById<View>(R.id.il_loading) as View).visibility =
            View.GONE
        (findViewById<View>(R.id.vp_corporation_home_list) as INAToRightViewPagerV2).setCurrentItem(
            backTabIndex,
            true
        )

    }

    /**
     * Moves the top pager one page forward with animation and posts the next step 5 s later; when
     * it lands on the extra last page, onPageSelected jumps back to page 0.
     */
    fun autoAdvanceTopPager() {
        if (topPager != null) {
            topPager!!.setCurrentItem(topPager!!.currentItem + 1, true)
            val handler = autoScrollHandler
            handler.removeCallbacksAndMessages(null)
            // Each call replaces any pending follow-up with its own. A chain stops only when autoScroll is false
            // at the moment the delayed check runs.
            handler.postDelayed({
                if (autoScroll) {
                    autoAdvanceTopPager()
                }
            }, 5000)
        }
    }

    /**
     * Delegates to ActivityAppCompat.setActivityWithLayout with act_corporation_home; called from
     * init and again in each onResume.
     */
    override fun setContentLayout() {
        ActivityAppCompat.setActivityWithLayout(this, layoutResId)
    }

    override fun onDestroy() {

        // The presenter is told before the base class runs its own teardown.
        presenter.onDestroy()
        super.onDestroy()
    }

    /**
     * Resets the layout and resumes the presenter before super.onResume; if auto-scroll was
     * stopped, it sets the flag and advances at once instead of waiting 5 s.
     */
    override fun onResume() {
        setContentLayout()
        presenter.onResume()
        if (!autoScroll) {
            autoScroll = true
            autoAdvanceTopPager()
        }
        super.onResume()
    }

    /**
     * Wires the back icon and adds a new offset listener to the app bar on each call.
     */
    override fun refreshView() {

        (findViewById<View>(R.id.iv_corporation_home_top_back) as ImageView)
            .setOnClickListener { goBackTo(Pages.back()) }

        (findViewById<View>(R.id.appbar) as AppBarLayout)
            .addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
                override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                    // Idle when fully expanded (offset 0) or when the offset differs from the last
                    // one; only a repeated non-zero offset, e.g. −120 followed by −120, counts as
                    // not idle and stops auto-scroll.
                    appBarIdle = verticalOffset == 0 || verticalOffset != appBarOffset
                    if (!appBarIdle) {
                        autoScroll = false
                    } else if (!autoScroll) {
                        // Returning to idle while auto-scroll is off restarts the chain right
                        // away.
                        autoScroll = true
                        autoAdvanceTopPager()
                    }
                    // The adapter tracks scrolling exactly while the app bar is not idle.
                    tabAdapter.setScrollTracking(!appBarIdle)
                    appBarOffset = verticalOffset
                }
            })

    }



    /**
     * The back key goes through the same goBackTo(Pages.back()) as the header's back icon and is
     * consumed; other keys fall through to the base class.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackTo(Pages.back())
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

}

// The corporation's pictures, tips and links under the names this screen reads them by
private val Record2Section.topImage get() = label
/**
 * Each getter is a plain rename of a section field, e.g. image reads footer and feeds both
 * avatars.
 */
private val Record2Section.image get() = footer
private val Record2Section.subTag get() = status
private val Record2Section.url get() = memo
private val Record2Section.fbUrl get() = remark
private val Record2Section.website get() = kind
private val Record2Section.webUrl get() = tag
/**
 * instagram reads size and instagramUrl reads color; the Instagram link handler uses both.
 */
private val Record2Section.instagram get() = size
private val Record2Section.instagramUrl get() = color

// Settings read under the name this screen calls the store by
private object PrefsHelper {
    /**
     * Returns the stored value as is; bindLayoutAndData parses the "setting"/"widthPixels" result
     * with Integer.parseInt.
     */
    fun getString(name: String, key: String): String = PreferenceStore.loadSetting(name, key)
}
