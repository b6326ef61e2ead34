package tw.com.lanrizo.view

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import org.json.JSONObject
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds.ViewIds
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.activity.ActivityAppCompat.ActivityHolder
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.util.ActivityGate
import tw.com.lanrizo.util.AdvertLinkHandler
import tw.com.lanrizo.util.DebugLog
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.DialogFactory
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.EventTracker

class ViewMainTabActivity : ActivityAppCompat(), ViewResultCallback {

    lateinit var presenter:MainTabPresenter

    private var stateFlag = false

    private var layoutId = R.layout.act_main_tab

    private var extraLabel:String? = null
    private var navLabel:String? = null
    /**
     * These actions are assigned only inside setupHomeFlow. Reading one before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var homeFlowAction: () -> Unit
    private lateinit var loginFlowAction: () -> Unit
    private lateinit var checkInPointsAction: () -> Unit
    private lateinit var onFifthTabClick: () -> Unit
    private lateinit var onTabThreeSelected: () -> Unit


    /**
     * Assigns the home screen's overlay actions and starts the one the nav label selects. It does
     * nothing once ActivityHolder reports the home flow as done.
     */
    fun setupHomeFlow() {
        if (ActivityHolder.isHomeFlowDone()) return
        // Any exception from here on is only logged. The actions assigned after the failing step
        // stay unset, and the dispatch at the bottom does not run.
        try {
            // Both levels are parsed as JSON. The "inc" setting is an object whose
            // "home_banner_cover_sort" value is itself a JSON string, and key "1" of that becomes
            // the label. If that value is missing, optString gives an empty string, the inner
            // JSONObject constructor throws, and the catch ends setup before any action is
            // assigned.
            navLabel = JSONObject(
                JSONObject(
                    PreferenceStore.loadSetting("setting","inc")
                ).optString("home_banner_cover_sort")
            ).optString("1")

            // Fetches "business_home" data and passes it to showAdvertIfDue with two callbacks.
            // The first lays out the advert overlay; the second picks the dialog or the follow-up
            // routing.
            homeFlowAction = homeFlowAction@{
                ServerApi.fetchAdvert("business_home") { advertData ->
                    val advertLinkHandler = AdvertLinkHandler(ActivityHolder.getCurrentActivity())
                    advertLinkHandler.setLinkData(advertData)
                    advertLinkHandler.showAdvertIfDue(beforePopup@{
                        // Width is the screen width less 50 dp, and height is 1.04 times that. At
                        // 1080 px and density 3 this gives 1080 - 150 = 930 wide and 967 tall
                        // (967.2 truncated).
                        val advertWidth = PreferenceStore.loadSetting("setting","widthPixels").toInt() - DensityTools.helper.dpToPx(50f).toInt()
                        val advertHeight = (advertWidth*1.04f).toInt()
                        val advertLinkLayoutParams = ConstraintLayout.LayoutParams(advertWidth,advertHeight)
                        advertLinkLayoutParams.g = 0
                        advertLinkLayoutParams.d = 0
                        advertLinkLayoutParams.k = 0
                        advertLinkLayoutParams.h_3 = 0
                        advertLinkLayoutParams.z = 0.5f
                        advertLinkLayoutParams.bottomMargin = DensityTools.helper.dpToPx(80f).toInt()
                        val ibAdvertMainLink = findCachedViewById(ViewIds.ib_advert_main_link) as ImageButton
                        ibAdvertMainLink.layoutParams = advertLinkLayoutParams

                        // Glide is given the application context, so this load follows the
                        // application lifecycle rather than this activity's.
                        Glide.with(ActivityHolder.getCurrentActivity().applicationContext)
                            .load(advertLinkHandler.getAdvert().tag)
                            .override(advertWidth,advertHeight)
                            .a()
                            .a(R.drawable.loading_pic)
                            .listener(object : RequestListener<String, GlideDrawable> {
                                // The overlay is made visible only once the image is ready, and
                                // the placeholder background is cleared at that point. Returning
                                // false lets Glide still put the drawable into the button.
                                override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
                                    (findCachedViewById(ViewIds.ll_advert_main) as ConstraintLayout).visibility = View.VISIBLE
                                    (findCachedViewById(ViewIds.ib_advert_main_link) as ImageButton).setBackgroundResource(R.color.transparent)
                                    return false
                                }
                                // Returning false keeps Glide's default failure handling. The
                                // overlay is never made visible when the load fails.
                                override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean {
                                    return false
                                }
                            })
                            .into(findCachedViewById(ViewIds.ib_advert_main_link) as ImageButton)

                        (findCachedViewById(ViewIds.ib_advert_main_link) as ImageButton).setOnClickListener {

                            advertLinkHandler.openAdvertTarget({
                                (findCachedViewById(ViewIds.ll_advert_main) as ConstraintLayout).visibility = View.GONE
                            },{
                                // recordAdvertClose starts 200 ms after the advert target has been
                                // opened.
                                Handler().postDelayed({
                                    advertLinkHandler.recordAdvertClose({
                                        // This is the follow-up routing used throughout the
                                        // method. When the network check passes and the nav label
                                        // is "active", tab five runs after 1400 ms; when the check
                                        // fails, tab three runs after 2000 ms. Any other label
                                        // while online does nothing.
                                        if (ActivityGate.isLoggedIn()) {
                                            if (getNavLabel() == "active") { Handler().postDelayed({ getOnTabFiveSelected().invoke() }, 1400) }
                                        } else {
                                            Handler().postDelayed({ getOnTabThreeSelected().invoke() }, 2000)
                                        }
                                    },{})
                                },200)
                            })
                        }

                        // With categoryId 0 the close button is hidden, leaving the link button
                        // and a tap on the backdrop as the ways out.
                        if (advertData.categoryId == 0) {
                            (findCachedViewById(ViewIds.ib_advert_main_close) as ImageButton).visibility = View.GONE
                        } else {
                            (findCachedViewById(ViewIds.ib_advert_main_close) as ImageButton).visibility = View.VISIBLE
                        }

                        (findCachedViewById(ViewIds.ib_advert_main_close) as ImageButton).setOnClickListener {
                            advertLinkHandler.recordAdvertClose({
                                (findCachedViewById(ViewIds.ll_advert_main) as ConstraintLayout).visibility = View.GONE

                            },{
                                if (ActivityGate.isLoggedIn()) {
                                    if (getNavLabel() == "active") { Handler().postDelayed({ getOnTabFiveSelected().invoke() }, 1400) }
                                } else {
                                    Handler().postDelayed({ getOnTabThreeSelected().invoke() }, 2000)
                                }
                                showHomeTabTips()
                            })
                        }

                        (findCachedViewById(ViewIds.ll_advert_main) as ConstraintLayout).setOnClickListener {
                            // Unlike the close button, the backdrop tap hides the overlay in the
                            // second callback rather than the first, and it does not call
                            // showHomeTabTips.
                            advertLinkHandler.recordAdvertClose({},{
                                (findCachedViewById(ViewIds.ll_advert_main) as ConstraintLayout).visibility = View.GONE

                                if (ActivityGate.isLoggedIn()) {
                                    if (getNavLabel() == "active") { Handler().postDelayed({ getOnTabFiveSelected().invoke() }, 1400) }
                                } else {
                                    Handler().postDelayed({ getOnTabThreeSelected().invoke() }, 2000)
                                }
                            })

                        }



                    },{
                        // Advert extra type 1 shows the store evaluation dialog in place of the
                        // follow-up routing.
                        if (advertLinkHandler.getAdvert().extraInfo.type == 1) {

                            Handler().postDelayed({
                                val dialogHandler = DialogFactory()
                                // The dialog is built 500 ms later, by which time the activity may
                                // be finishing. Showing a dialog on a finishing activity can fail,
                                // so it is skipped in that case.
                                if (!this@ViewMainTabActivity.isFinishing) {
                                    dialogHandler.createDialog(R.layout.alert_store_eval,false,false) { dialog ->
                                        val width = (PreferenceStore.loadSetting("setting","widthPixels").toInt() * 0.8).toInt()
                                        val frameLayoutParams = FrameLayout.LayoutParams(width,ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.NO_GRAVITY)
                                        frameLayoutParams.gravity = Gravity.CENTER_VERTICAL
                                        dialog.findViewById<TextView>(ViewIds.tv_set_store_eval_title).text= advertLinkHandler.getAdvert().extraInfo.title
                                        dialog.findViewById<TextView>(ViewIds.tv_set_store_eval_body).text= advertLinkHandler.getAdvert().extraInfo.body
                                        dialog.findViewById<FrameLayout>(ViewIds.fl_store_eval_main).layoutParams = frameLayoutParams
                                        // Both status buttons only dismiss the dialog; neither one
                                        // triggers tab routing.
                                        dialog.findViewById<TextView>(ViewIds.tv_set_store_eval_status_1).setOnClickListener { dialog.dismiss() }
                                        dialog.findViewById<TextView>(ViewIds.tv_set_store_eval_status_2).setOnClickListener { dialog.dismiss() }
                                    }.show()

                                    val analyticBundle = Bundle()
                                    ServerApi.logEventWithBundle("business_tab","store_eval_show_home",analyticBundle) {}
                                }
                            },500)

                        } else {
                            if (ActivityGate.isLoggedIn()) {
                                if (getNavLabel() == "active") { Handler().postDelayed({ getOnTabFiveSelected().invoke() }, 1400) }
                            } else {
                                Handler().postDelayed({ getOnTabThreeSelected().invoke() }, 2000)
                            }
                        }
                    })
                }
            }
            // Tab one runs only when no login or popup is pending and the current screen is either
            // the business home list or, for role "2", the message list. Otherwise the usual
            // follow-up routing runs.
            loginFlowAction = {
                val role = PreferenceStore.loadSetting("login_data","role")
                if (!ActivityHolder.isLoginPending()
                    &&!ActivityHolder.isPopupPending()
                    &&(ActivityHolder.getCurrentLayoutId() == R.layout.act_business_home_list_fragment ||
                            (role=="2" && ActivityHolder.getCurrentLayoutId() == R.layout.act_msg_list_fragment))
                ) {
                    // The done flag is set before the tab-one action is invoked.
                    ActivityHolder.setLoginFlowDone(true)
                    getOnTabOneSelected().invoke()
                }
                else {
                    if (ActivityGate.isLoggedIn()) {
                        if (getNavLabel() == "active") { Handler().postDelayed({ getOnTabFiveSelected().invoke() }, 1400) }
                    } else {
                        Handler().postDelayed({ getOnTabThreeSelected().invoke() }, 2000)
                    }
                }
            }
            // The panel is built only when checkInData.isEnabled is false and items is non-empty.
            // The day views then read items[0] through items[6], so seven entries are expected.
            checkInPointsAction = {
                ServerApi.fetchCheckDayPointNotice { checkInData ->
                    if (!checkInData.isEnabled
                        && checkInData.items.size > 0) {
                        // The panel is marked as shown as soon as the data qualifies, before any
                        // image has loaded.
                        ActivityHolder.setCheckInShown(true)
                        // 圖像計算
                        val dayContentWidth: Int
                        val dayContentHeight: Int
                        val dayIconWidth: Int
                        val dayIconHeight: Int
                        val dayMainBoxWidth: Int
                        val dayMainBoxHeight: Int
                        val dayMainBoxEndWidth: Int
                        val dayMainBoxEndHeight: Int
                        // All sizes are fractions of the stored screen width in pixels. At 1080 px
                        // this gives content about 930 x 966, icon about 99 x 57, day box about
                        // 120 x 180 and end box 270 x 180. toInt() truncates, so a float product a
                        // hair under a whole number loses one pixel.
                        val checkInScreenWidth = PreferenceStore.loadSetting("setting","widthPixels").toInt()
                        dayContentWidth = (checkInScreenWidth * 0.8611111f).toInt()
                        dayContentHeight = (checkInScreenWidth * 0.89444447f).toInt()
                        dayIconWidth = (checkInScreenWidth * 0.09166667f).toInt()
                        dayIconHeight = (checkInScreenWidth * 0.05277778f).toInt()
                        dayMainBoxWidth = (checkInScreenWidth * 0.11111111f).toInt()
                        dayMainBoxHeight = (checkInScreenWidth * 0.16666667f).toInt()
                        dayMainBoxEndWidth = (checkInScreenWidth * 0.25f).toInt()
                        dayMainBoxEndHeight = (checkInScreenWidth * 0.16666667f).toInt()

                        // This runs only from the background image's ready callback, so the
                        // check-in panel becomes visible only once that image has loaded. A failed
                        // load leaves the panel hidden.
                        val finalCheckInAction = finalCheckInAction@{
                            (findCachedViewById(ViewIds.ll_m_point_check_day_main) as ConstraintLayout).visibility = View.VISIBLE
                            // 第一個啟用日的索引
                            var totalCount = -1
                            // After the loop, totalCount is the index of the first enabled item,
                            // or the last index when none is enabled. For example, if item 2 is
                            // the first enabled one, the count goes 0, 1, 2 and stops at 2. Days
                            // before that index get the disabled coin and kotlinColorOn(); the
                            // rest get the normal coin and kotlinColorOff().
                            for(i in 0 until checkInData.items.size) {
                                totalCount += 1
                                if(checkInData.items[i].isEnabled) break
                            }

                            (findCachedViewById(ViewIds.ll_m_points_check_day_all_main) as LinearLayout).visibility = View.VISIBLE

                            (findCachedViewById(ViewIds.tv_m_points_check_day_main_title) as TextView).text = checkInData.email
                            (findCachedViewById(ViewIds.tv_m_points_check_day_main_title) as TextView).setTextColor(Color.parseColor(checkInData.website))
                            (findCachedViewById(ViewIds.tv_m_points_check_day_title) as TextView).text = checkInData.name.replace("{count}", checkInData.phone)
                            (findCachedViewById(ViewIds.tv_m_points_check_day_title) as TextView).setTextColor(Color.parseColor(checkInData.code))
                            // One LayoutParams instance is shared by days 1, 2, 3, 5 and 6, so
                            // changing it later would move all of them at once. Day 7 is also
                            // given it here but is replaced below, and day 4 gets separate params
                            // with no right margin.
                            val linearLayoutParams = LinearLayout.LayoutParams(dayMainBoxWidth, dayMainBoxHeight)
                            linearLayoutParams.rightMargin = DensityTools.helper.dpToPx(10f).toInt()

                            (findCachedViewById(ViewIds.fl_m_points_check_day_1_main) as FrameLayout).layoutParams = linearLayoutParams
                            (findCachedViewById(ViewIds.fl_m_points_check_day_2_main) as FrameLayout).layoutParams = linearLayoutParams
                            (findCachedViewById(ViewIds.fl_m_points_check_day_3_main) as FrameLayout).layoutParams = linearLayoutParams
                            (findCachedViewById(ViewIds.fl_m_points_check_day_5_main) as FrameLayout).layoutParams = linearLayoutParams
                            (findCachedViewById(ViewIds.fl_m_points_check_day_6_main) as FrameLayout).layoutParams = linearLayoutParams
                            (findCachedViewById(ViewIds.fl_m_points_check_day_7_main) as FrameLayout).layoutParams = linearLayoutParams

                            val linearLayoutParams2 = LinearLayout.LayoutParams(dayMainBoxWidth, dayMainBoxHeight)
                            (findCachedViewById(ViewIds.fl_m_points_check_day_4_main) as FrameLayout).layoutParams = linearLayoutParams2

                            // Day 7 is the wider end box and takes weight 1, so it fills what is
                            // left of the row. This replaces the shared params it was given above.
                            val linearLayoutParams3 = LinearLayout.LayoutParams(dayMainBoxEndWidth, dayMainBoxEndHeight)
                            linearLayoutParams3.weight = 1f
                            (findCachedViewById(ViewIds.fl_m_points_check_day_7_main) as FrameLayout).layoutParams = linearLayoutParams3

                            val frameLayoutParams = FrameLayout.LayoutParams(dayMainBoxEndWidth, dayMainBoxEndHeight)
                            (findCachedViewById(ViewIds.iv_m_points_check_day_7_bg) as ImageView).layoutParams = frameLayoutParams

                            // Row height is 0.3611111 of the screen width, about 390 px at 1080.
                            val linearLayoutParams4 = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (checkInScreenWidth * 0.3611111f).toInt())
                            linearLayoutParams4.leftMargin = DensityTools.helper.dpToPx(10f).toInt()
                            linearLayoutParams4.topMargin = DensityTools.helper.dpToPx(20f).toInt()
                            (findCachedViewById(ViewIds.ll_m_points_check_day_all_main) as LinearLayout).layoutParams = linearLayoutParams4


                            (findCachedViewById(ViewIds.fl_m_points_check_day_1_main) as FrameLayout).setBackgroundResource(
                                if(checkInData.items[0].isEnabled&&!checkInData.items[0].isChecked){ R.drawable.m_points_check_day_bg2_old }else{ R.drawable.m_points_check_day_bg1_old }
                            )
                            (findCachedViewById(ViewIds.tv_m_points_check_day_1_points) as TextView).text = "+"+checkInData.items[0].quantity
                            (findCachedViewById(ViewIds.tv_m_points_check_day_1_title) as TextView).text = checkInData.items[0].label
                            (findCachedViewById(ViewIds.iv_m_points_check_day_1_is_end) as ImageView).visibility = if(checkInData.items[0].isChecked){ View.VISIBLE }else{ View.GONE }

                            Glide.with(ActivityHolder.getCurrentActivity().applicationContext).load(checkInData.country).override(dayIconWidth,dayIconHeight).a(R.drawable.loading_pic).b().into(findCachedViewById(ViewIds.iv_m_points_check_day_1_is_end) as ImageView)
                            (findCachedViewById(ViewIds.tv_m_points_check_day_1_points) as TextView).setBackgroundResource(
                                if (totalCount > 0) { R.drawable.m_coin_bg_disable } else { R.drawable.m_coin_bg }
                            )
                            // A checked day always shows the disabled coin, whatever its position
                            // relative to totalCount.
                            if (checkInData.items[0].isChecked) {
                                (findCachedViewById(ViewIds.tv_m_points_check_day_1_points) as TextView).setBackgroundResource(R.drawable.m_coin_bg_disable)
                            }
                            (findCachedViewById(ViewIds.tv_m_points_check_day_1_title) as TextView).setTextColor(
                                Color.parseColor(if (totalCount > 0) { checkInData.kotlinColorOn() } else { checkInData.kotlinColorOff() })
                            )
                            (findCachedViewById(ViewIds.tv_m_points_check_day_1_title) as TextView).typeface =if (checkInData.items[0].isEnabled) { Typeface.DEFAULT_BOLD } else { Typeface.DEFAULT }
                            // The fixed colour for a checked day is applied after the on/off
                            // colour, so it wins.
                            if (checkInData.items[0].isChecked) {
                                (findCachedViewById(ViewIds.tv_m_points_check_day_1_title) as TextView).setTextColor(androidx.core.content.a_2.c(ActivityHolder.getCurrentActivity().applicationContext,R.color.m_points_check_day_1_title_old))
                            }

                            (findCachedViewById(ViewIds.fl_m_points_check_day_2_main) as FrameLayout).setBackgroundResource(
                                if(checkInData.items[1].isEnabled&&!checkInData.items[1].isChecked){ R.drawable.m_points_check_day_bg2_old }else{ R.drawable.m_points_check_day_bg1_old }
                            )
                            (findCachedViewById(ViewIds.tv_m_points_check_day_2_points) as TextView).text = "+"+checkInData.items[1].quantity
                            (findCachedViewById(ViewIds.tv_m_points_check_day_2_title) as TextView).text = checkInData.items[1].label
                            (findCachedViewById(ViewIds.iv_m_points_check_day_2_is_end) as ImageView).visibility = if(checkInData.items[1].isChecked){ View.VISIBLE }else{ View.GONE }

                            Glide.with(ActivityHolder.getCurrentActivity().applicationContext).load(checkInData.country).override(dayIconWidth,dayIconHeight).a(R.drawable.loading_pic).b().into(findCachedViewById(ViewIds.iv_m_points_check_day_2_is_end) as ImageView)
                            (findCachedViewById(ViewIds.tv_m_points_check_day_2_points) as TextView).setBackgroundResource(
                                if (1 < totalCount) { R.drawable.m_coin_bg_disable } else { R.drawable.m_coin_bg }
                            )
                            if (checkInData.items[1].isChecked) {
                                (findCachedViewById(ViewIds.tv_m_points_check_day_2_points) as TextView).setBackgroundResource(R.drawable.m_coin_bg_disable)
                            }
                            (findCachedViewById(ViewIds.tv_m_points_check_day_2_title) as TextView).setTextColor(
                                Color.parseColor(if (1 < totalCount) { checkInData.kotlinColorOn() } else { checkInData.kotlinColorOff() })
                            )
                            (findCachedViewById(ViewIds.tv_m_points_check_day_2_title) as TextView).typeface = if (checkInData.items[1].isEnabled) { Typeface.DEFAULT_BOLD } else { Typeface.DEFAULT }
                            if (checkInData.items[1].isChecked) {
                                (findCachedViewById(ViewIds.tv_m_points_check_day_2_title) as TextView).setTextColor(androidx.core.content.a_2.c(ActivityHolder.getCurrentActivity().applicationContext,R.color.m_points_check_day_1_title_old))
                            }

                            (findCachedViewById(ViewIds.fl_m_points_check_day_3_main) as FrameLayout).setBackgroundResource(
                                if(checkInData.items[2].isEnabled&&!checkInData.items[2].isChecked){ R.drawable.m_points_check_day_bg2_old }else{ R.drawable.m_points_check_day_bg1_old }
                            )
                            (findCachedViewById(ViewIds.tv_m_points_check_day_3_points) as TextView).text = "+"+checkInData.items[2].quantity
                            (findCachedViewById(ViewIds.tv_m_points_check_day_3_title) as TextView).text = checkInData.items[2].label
                            (findCachedViewById(ViewIds.iv_m_points_check_day_3_is_end) as ImageView).visibility = if(checkInData.items[2].isChecked){ View.VISIBLE }else{ View.GONE }

                            Glide.with(ActivityHolder.getCurrentActivity().applicationContext).load(checkInData.country).override(dayIconWidth, dayIconHeight).a(R.drawable.loading_pic).b().into(findCachedViewById(ViewIds.iv_m_points_check_day_3_is_end) as ImageView)
                            (findCachedViewById(ViewIds.tv_m_points_check_day_3_points) as TextView).setBackgroundResource(
                                if (2 < totalCount) { R.drawable.m_coin_bg_disable } else { R.drawable.m_coin_bg }
                            )
                            if (checkInData.items[2].isChecked) {
                                (findCachedViewById(ViewIds.tv_m_points_check_day_3_points) as TextView).setBackgroundResource(R.drawable.m_coin_bg_disable)
                            }
                            (findCachedViewById(ViewIds.tv_m_points_check_day_3_title) as TextView).setTextColor(
                                Color.parseColor(if (2 < totalCount) { checkInData.kotlinColorOn() } else { checkInData.kotlinColorOff() })
                            )
                            (findCachedViewById(ViewIds.tv_m_points_check_day_3_title) as TextView).typeface = if (checkInData.items[2].isEnabled) { Typeface.DEFAULT_BOLD } else { Typeface.DEFAULT }
                            if (checkInData.items[2].isChecked) {
                                (findCachedViewById(ViewIds.tv_m_points_check_day_3_title) as TextView).setTextColor(androidx.core.content.a_2.c(ActivityHolder.getCurrentActivity().applicationContext,R.color.m_points_check_day_1_title_old))
                            }

                            (findCachedViewById(ViewIds.fl_m_points_check_day_4_main) as FrameLayout).setBackgroundResource(
                                if(checkInData.items[3].isEnabled&&!checkInData.items[3].isChecked){ R.drawable.m_points_check_day_bg2_old }else{ R.drawable.m_points_check_day_bg1_old }
                            )
                            (findCachedViewById(ViewIds.tv_m_points_check_day_4_points) as TextView).text = "+"+checkInData.items[3].quantity
                            (findCachedViewById(ViewIds.tv_m_points_check_day_4_title) as TextView).text = checkInData.items[3].label
                            (findCachedViewById(ViewIds.iv_m_points_check_day_4_is_end) as ImageView).visibility = if(checkInData.items[3].isChecked){ View.VISIBLE }else{ View.GONE }

                            Glide.with(ActivityHolder.getCurrentActivity().applicationContext).load(checkInData.country).override(dayIconWidth,dayIconHeight).a(R.drawable.loading_pic).b().into(findCachedViewById(ViewIds.iv_m_points_check_day_4_is_end) as ImageView)
                            (findCachedViewById(ViewIds.tv_m_points_check_day_4_points) as TextView).setBackgroundResource(
                                if (3 < totalCount) { R.drawable.m_coin_bg_disable } else { R.drawable.m_coin_bg }
                            )
                            if (checkInData.items[3].isChecked) {
                                (findCachedViewById(ViewIds.tv_m_points_check_day_4_points) as TextView).setBackgroundResource(R.drawable.m_coin_bg_disable)
                            }
                            (findCachedViewById(ViewIds.tv_m_points_check_day_4_title) as TextView).setTextColor(
                                Color.parseColor(if (3 < totalCount) { checkInData.kotlinColorOn() } else { checkInData.kotlinColorOff() })
                            )
                            (findCachedViewById(ViewIds.tv_m_points_check_day_4_title) as TextView).typeface = if (checkInData.items[3].isEnabled) { Typeface.DEFAULT_BOLD } else { Typeface.DEFAULT }
                            if (checkInData.items[3].isChecked) {
                                (findCachedViewById(ViewIds.tv_m_points_check_day_4_title) as TextView).setTextColor(androidx.core.content.a_2.c(ActivityHolder.getCurrentActivity().applicationContext,R.color.m_points_check_day_1_title_old))
                            }

                            (findCachedViewById(ViewIds.fl_m_points_check_day_5_main) as FrameLayout).setBackgroundResource(
                                if(checkInData.items[4].isEnabled&&!checkInData.items[4].isChecked){ R.drawable.m_points_check_day_bg2_old }else{ R.drawable.m_points_check_day_bg1_old }
                            )
                            (findCachedViewById(ViewIds.tv_m_points_check_day_5_points) as TextView).text = "+"+checkInData.items[4].quantity
                            (findCachedViewById(ViewIds.tv_m_points_check_day_5_title) as TextView).text = checkInData.items[4].label
                            (findCachedViewById(ViewIds.iv_m_points_check_day_5_is_end) as ImageView).visibility = if(checkInData.items[4].isChecked){ View.VISIBLE }else{ View.GONE }

                            Glide.with(ActivityHolder.getCurrentActivity().applicationContext).load(checkInData.country).override(dayIconWidth,dayIconHeight).a(R.drawable.loading_pic).b().into(findCachedViewById(ViewIds.iv_m_points_check_day_5_is_end) as ImageView)
                            (findCachedViewById(ViewIds.tv_m_points_check_day_5_points) as TextView).setBackgroundResource(
                                if (4 < totalCount) { R.drawable.m_coin_bg_disable } else { R.drawable.m_coin_bg }
                            )
                            if (checkInData.items[4].isChecked) {
                                (findCachedViewById(ViewIds.tv_m_points_check_day_5_points) as TextView).setBackgroundResource(R.drawable.m_coin_bg_disable)
                            }
                            (findCachedViewById(ViewIds.tv_m_points_check_day_5_title) as TextView).setTextColor(
                                Color.parseColor(if (4 < totalCount) { checkInData.kotlinColorOn() } else { checkInData.kotlinColorOff() })
                            )
                            (findCachedViewById(ViewIds.tv_m_points_check_day_5_title) as TextView).typeface = if (checkInData.items[4].isEnabled) { Typeface.DEFAULT_BOLD } else { Typeface.DEFAULT }
                            if (checkInData.items[4].isChecked) {
                                (findCachedViewById(ViewIds.tv_m_points_check_day_5_title) as TextView).setTextColor(androidx.core.content.a_2.c(ActivityHolder.getCurrentActivity().applicationContext,R.color.m_points_check_day_1_title_old))
                            }

                            (findCachedViewById(ViewIds.fl_m_points_check_day_6_main) as FrameLayout).setBackgroundResource(
                                if(!checkInData.items[5].isEnabled||checkInData.items[5].isChecked){ R.drawable.m_points_check_day_bg1_old }else{ R.drawable.m_points_check_day_bg2_old }
                            )
                            (findCachedViewById(ViewIds.tv_m_points_check_day_6_points) as TextView).text = "+"+checkInData.items[5].quantity
                            (findCachedViewById(ViewIds.tv_m_points_check_day_6_title) as TextView).text = checkInData.items[5].label
                            (findCachedViewById(ViewIds.iv_m_points_check_day_6_is_end) as ImageView).visibility = if(checkInData.items[5].isChecked){ View.VISIBLE }else{ View.GONE }

                            Glide.with(ActivityHolder.getCurrentActivity().applicationContext).load(checkInData.country).override(dayIconWidth,dayIconHeight).a(R.drawable.loading_pic).b().into(findCachedViewById(ViewIds.iv_m_points_check_day_6_is_end) as ImageView)
                            (findCachedViewById(ViewIds.tv_m_points_check_day_6_points) as TextView).setBackgroundResource(
                                if (5 < totalCount) { R.drawable.m_coin_bg_disable } else { R.drawable.m_coin_bg }
                            )
                            if (checkInData.items[5].isChecked) {
                                (findCachedViewById(ViewIds.tv_m_points_check_day_6_points) as TextView).setBackgroundResource(R.drawable.m_coin_bg_disable)
                            }
                            (findCachedViewById(ViewIds.tv_m_points_check_day_6_title) as TextView).setTextColor(
                                Color.parseColor(if (5 < totalCount) { checkInData.kotlinColorOn() } else { checkInData.kotlinColorOff() })
                            )
                            (findCachedViewById(ViewIds.tv_m_points_check_day_6_title) as TextView).typeface = if (checkInData.items[5].isEnabled) { Typeface.DEFAULT_BOLD } else { Typeface.DEFAULT }
                            if (checkInData.items[5].isChecked) {
                                (findCachedViewById(ViewIds.tv_m_points_check_day_6_title) as TextView).setTextColor(androidx.core.content.a_2.c(ActivityHolder.getCurrentActivity().applicationContext,R.color.m_points_check_day_1_title_old))
                            }

                            (findCachedViewById(ViewIds.iv_m_points_check_day_7_bg) as ImageView).setBackgroundResource(
                                if(checkInData.items[6].isEnabled&&!checkInData.items[6].isChecked){ R.drawable.m_points_check_day_bg2 }else{ R.drawable.m_points_check_day_bg1 }
                            )
                            (findCachedViewById(ViewIds.tv_m_points_check_day_7_title) as TextView).text = checkInData.items[6].label
                            (findCachedViewById(ViewIds.iv_m_points_check_day_7_is_end) as ImageView).visibility = if(checkInData.items[6].isChecked){ View.VISIBLE }else{ View.GONE }

                            // Day 7 has no points text. Its points view always gets the bag
                            // background, and a checked state does not change it.
                            Glide.with(ActivityHolder.getCurrentActivity().applicationContext).load(checkInData.country).override(dayIconWidth,dayIconHeight).a(R.drawable.loading_pic).b().into(findCachedViewById(ViewIds.iv_m_points_check_day_7_is_end) as ImageView)
                            (findCachedViewById(ViewIds.tv_m_points_check_day_7_points) as TextView).setBackgroundResource(R.drawable.m_dollars_bag)
                            (findCachedViewById(ViewIds.tv_m_points_check_day_7_title) as TextView).setTextColor(
                                Color.parseColor(if (6 < totalCount) { checkInData.kotlinColorOn() } else { checkInData.kotlinColorOff() })
                            )
                            (findCachedViewById(ViewIds.tv_m_points_check_day_7_title) as TextView).typeface = if (checkInData.items[6].isEnabled) { Typeface.DEFAULT_BOLD } else { Typeface.DEFAULT }
                            if (checkInData.items[6].isChecked) {
                                (findCachedViewById(ViewIds.tv_m_points_check_day_7_title) as TextView).setTextColor(androidx.core.content.a_2.c(ActivityHolder.getCurrentActivity().applicationContext,R.color.m_points_check_day_1_title_old))
                            }
                        }


                        // Same as the icon below, this load's listener is what reveals the panel,
                        // so its success decides whether the check-in panel ever shows.
                        Glide.with(ActivityHolder.getCurrentActivity().applicationContext).load(checkInData.getBackgroundUrl())
                            .override(dayContentWidth,dayContentHeight)
                            .a(R.drawable.loading_pic)
                            .b()
                            .listener(object: RequestListener<String, GlideDrawable> {
                                override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
                                    // Returning false after finalCheckInAction still lets Glide
                                    // set the background drawable.
                                    finalCheckInAction()
                                    return false
                                }
                                override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean {
                                    return false
                                }
                            })
                            .into(findCachedViewById(ViewIds.iv_m_points_bg_pic_link) as ImageView)


                        // The button image is about 0.444 x 0.133 of the screen width, which is
                        // 480 x 144 at 1080.
                        Glide.with(ActivityHolder.getCurrentActivity().applicationContext).load(checkInData.getIconUrl())
                            .override((checkInScreenWidth * 0.44444445f).toInt(),(checkInScreenWidth * 0.13333334f).toInt())
                            .a(R.drawable.loading_pic)
                            .b()
                            .listener(object: RequestListener<String, GlideDrawable> {
                                override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
                                    return false
                                }
                                override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean {
                                    return false
                                }
                            })
                            .into(findCachedViewById(ViewIds.iv_m_points_goto_check_day) as ImageView)
                        (findCachedViewById(ViewIds.tv_m_points_goto_check_day) as TextView).text = checkInData.getHours()
                        (findCachedViewById(ViewIds.fl_m_points_goto_check_day) as FrameLayout).setOnClickListener {
                            val analyticBundle = Bundle()
                            ServerApi.logEventWithBundle("business_tab","checkin_cover_btn",analyticBundle) {}

                            // With a total above zero, a result dialog shows the total in place of
                            // "{point}". Otherwise the "task_check" routing to tab two runs
                            // directly. In both cases the panel is hidden afterwards.
                            ServerApi.addCheckDayTask{ taskTotal->
                                if (taskTotal>0){
                                    DialogFactory().createFullScreenRightDialog(R.layout.alert_m_point_add_check_day_task_ok) interior@{ dialog ->
                                        dialog.findViewById<TextView>(ViewIds.tv_m_points_add_check_day_task_ok_main_points_title).text = dialog.findViewById<TextView>(ViewIds.tv_m_points_add_check_day_task_ok_main_points_title).text.toString().replace("{point}",taskTotal.toString())
                                        dialog.findViewById<ImageButton>(ViewIds.ib_m_points_add_check_day_task_ok_main_close).setOnClickListener {
                                            dialog.dismiss()
                                            // Only the image close button routes to tab two; the
                                            // text close button just dismisses.
                                            if (getNavLabel()=="task_check") { Handler().postDelayed({ getOnTabTwoSelected().invoke() }, 1400) }
                                        }
                                        dialog.findViewById<TextView>(ViewIds.tv_m_points_add_check_day_task_ok_main_close).setOnClickListener { dialog.dismiss() }
                                    }.show()
                                } else {
                                    if (getNavLabel()=="task_check") { Handler().postDelayed({ getOnTabTwoSelected().invoke() }, 1400) }
                                }
                                (findCachedViewById(ViewIds.ll_m_point_check_day_main) as ConstraintLayout).visibility = View.GONE
                            }
                        }

                        (findCachedViewById(ViewIds.ib_m_point_check_day_main_close) as ImageButton).setOnClickListener {
                            (findCachedViewById(ViewIds.ll_m_point_check_day_main) as ConstraintLayout).visibility = View.GONE

                            if (getNavLabel()=="task_check") { Handler().postDelayed({ getOnTabTwoSelected().invoke() }, 1400) }
                            // Closing the panel hides it, runs the tab-two routing for
                            // "task_check", then shows the home tab tips.
                            showHomeTabTips()
                        }


                    } else {
                        if (getNavLabel()=="task_check") { Handler().postDelayed({ getOnTabTwoSelected().invoke() }, 1400) }
                    }

                }
            }

            // Tab four runs only when no popup or task popup is pending, the screen is the
            // business home list, the network check passes and the login role is "1". Every other
            // case falls back to the tab-two routing for the "task_check" label.
            onFifthTabClick = {
                if (!ActivityHolder.isPopupPending()
                    && !ActivityHolder.isTaskPopupPending()
                    && ActivityHolder.getCurrentLayoutId() == R.layout.act_business_home_list_fragment
                ) {
                    if (ActivityGate.isLoggedIn() && PreferenceStore.loadSetting("login_data", "role") == "1") {
                        getOnTabFourSelected().invoke()
                    } else {
                        if (getNavLabel() == "task_check") { Handler().postDelayed({ getOnTabTwoSelected().invoke() }, 1400) }
                    }
                } else {
                    if (getNavLabel() == "task_check") { Handler().postDelayed({ getOnTabTwoSelected().invoke() }, 1400) }
                }
            }
            // The register/login overlay appears only on the business home list, when the
            // registration overlay has not been dismissed, no popup is pending and
            // ActivityGate.isLoggedIn() returns false.
            onTabThreeSelected = {

                if (ActivityHolder.getCurrentLayoutId() == R.layout.act_business_home_list_fragment
                    && !ActivityHolder.isRegDismissed()
                    && !ActivityGate.isLoggedIn()
                    && !ActivityHolder.isPopupPending()
                ) {
                    // The flag is set as soon as the overlay is shown, before the user acts on it.
                    ActivityHolder.setRegPopupShown(true)

                    (findCachedViewById(ViewIds.ll_m_point_reg_and_login_main) as ConstraintLayout).visibility = View.VISIBLE
                    (findCachedViewById(ViewIds.ib_m_point_reg_and_login_main_link) as ImageButton).setOnClickListener {
                        // The overlay is hidden 500 ms after the tap, so it stays up while the
                        // login screen starts.
                        Handler().postDelayed({
                            (findCachedViewById(ViewIds.ll_m_point_reg_and_login_main) as ConstraintLayout).visibility = View.GONE
                        },500)

                        val analyticBundle = Bundle()
                        ServerApi.logEventWithBundle("business_tab","reg_cover_btn",analyticBundle) {}

                        // The intent is built with the application context but started from the
                        // current activity, so no new-task flag is needed.
                        val intent = Intent(ActivityHolder.getCurrentActivity().applicationContext, ViewLoginAndRegActivity::class.java)
                        val bundle = Bundle()
                        bundle.putBoolean("is_use_fun_login",true)
                        intent.putExtras(bundle)
                        ActivityHolder.getCurrentActivity().startActivity(intent)

                        EventTracker.track(Routes.UserSession.getUserId())
                    }

                    (findCachedViewById(ViewIds.ib_m_point_reg_and_login_main_close) as ImageButton).setOnClickListener {
                        (findCachedViewById(ViewIds.ll_m_point_reg_and_login_main) as ConstraintLayout).visibility = View.GONE
                        showHomeTabTips()
                    }
                    // 攔截點擊, 避免穿透到底層
                    (findCachedViewById(ViewIds.ll_m_point_reg_and_login_main) as ConstraintLayout).setOnClickListener { }
                }
            }

            // Dispatch runs last because it needs the actions assigned above. When the network
            // check passes, "active" starts the login flow, "task_check" starts the fifth-tab
            // flow, and any other label does nothing. When the check fails, the login flow runs
            // regardless of the label.
            if(ActivityGate.isLoggedIn()) {
                if (navLabel == "active") { loginFlowAction() }
                if (navLabel=="task_check") { onFifthTabClick() }
            } else {
                loginFlowAction()
            }

            (findCachedViewById(ViewIds.ll_m_point_check_day_main) as ConstraintLayout).setOnClickListener { }
        } catch (exception: Exception) { DebugLog.logDebug("$exception") }
    }

}
