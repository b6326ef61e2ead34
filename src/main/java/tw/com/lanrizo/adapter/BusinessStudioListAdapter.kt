/*
 * Feeds a RecyclerView with a studio list and the rows built around it: a header holding a
 * time-limited offer strip with a live countdown and a strip of corporation cards, plus
 * matchmaking prompts, campaign rows, more-info rows and a footer. buildList, addItem and
 * addItemWithTips assemble items and stamp each row's kind, which getItemViewType returns to pick
 * the layout that onCreateViewHolder inflates and onBindViewHolder fills. The host sets shared
 * state such as timeLimitData, corporationData, activeInfo, moreInfo and businessType before
 * building, then notifies the RecyclerView itself. markVisibleItems and two scroll listeners log
 * exposures, using per-item seen flags so a scroll logs only newly visible items.
 */
package tw.com.lanrizo.adapter

import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import java.text.DecimalFormat
import java.util.Locale

import org.json.JSONObject

import tw.com.lanrizo.R
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.config.ViewTypes
import tw.com.lanrizo.holder.BusinessStudioFooterViewHolder
import tw.com.lanrizo.holder.BusinessStudioMatchmakingViewHolder
import tw.com.lanrizo.holder.HolderBusinessStudioListHeaderRecyclerView
import tw.com.lanrizo.holder.MoreInfoViewHolder
import tw.com.lanrizo.holder.StudioActiveInfoViewHolder
import tw.com.lanrizo.holder.StudioViewHolder
import tw.com.lanrizo.model.ActiveInfo
import tw.com.lanrizo.model.Badge
import tw.com.lanrizo.model.DepthRecord
import tw.com.lanrizo.model.Banner
import tw.com.lanrizo.model.Category
import tw.com.lanrizo.model.StudioItem2 as ItemBusinessStudioListV2
import tw.com.lanrizo.model.Option as ItemCorporationStudioSubItem
import tw.com.lanrizo.model.PromoEntry as ItemTimeLimitServiceSubItem
import tw.com.lanrizo.model.MoreInfo
import tw.com.lanrizo.model.OtherInfo
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.model.TimedPromo
import tw.com.lanrizo.transform.RoundedCornersTransform
import tw.com.lanrizo.util.ActivityGate
import tw.com.lanrizo.util.CovidPrecautionRepo
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.EventTracker
import tw.com.lanrizo.view.CountdownTimerTask
import tw.com.lanrizo.view.ViewBusinessAllListActivity
import tw.com.lanrizo.view.ViewBusinessStudioListActivity
import tw.com.lanrizo.view.ViewLoginAndRegActivity
import tw.com.lanrizo.view.ViewMatchmakingActivity
import tw.com.lanrizo.view.ViewThemePavilionActivity
import tw.com.lanrizo.view.ViewUrlOpenActivity

/**
 * Every row must be an ItemBusinessStudioListV2. onBindViewHolder, updateLikeState,
 * markVisibleItems and the covid tag listeners all cast rows to that type, so any other Slot2
 * subtype in items throws ClassCastException when one of them reaches it.
 */
class BusinessStudioListAdapter(act: AppCompatActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Host activity. It starts every screen the rows open and supplies resources and the Glide
     * transforms. Its concrete type and id also decide, in markTimeLimitVisibility and
     * markCorporationVisibility, whether exposures are logged at all.
     */
    var act: AppCompatActivity = act

    // 列表
    @JvmField
    var items = ArrayList<Slot2>()
    /**
     * Returns the adapter's live list itself, so a caller that changes it changes what the
     * RecyclerView shows on its next notify. buildList replaces the reference, so a list fetched
     * before a rebuild no longer belongs to the adapter.
     */
    fun getItems(): ArrayList<Slot2> = items
    /**
     * Screen width in pixels, read once from the stored setting on the first bind and reused for
     * every size derived below; 0 means not read yet. The stored value must parse as an integer,
     * or toInt throws.
     */
    private var screenWidth = 0
    /**
     * While true, buildList inserts no matchmaking or campaign rows, so pages built during a
     * load-more carry only studios and the closing rows.
     */
    @JvmField
    var isLoadingMore: Boolean = false
    fun setLoadingMore(v: Boolean) { isLoadingMore = v }
    @Suppress("UNUSED_VALUE", "UNUSED", "CanBeVal")
    private var isOffline: Boolean = false

    // 服務分類
    @JvmField
    var businessType: String = ""
    /**
     * businessType is sent with the matchmaking screen and its log. Its first four characters are
     * matched against the matchmaking keys in buildList, and one value retitles the service count
     * in studio rows. It must also equal the host's type for exposures to be logged on the studio
     * list screen.
     */
    fun getBusinessType() = businessType
    fun setBusinessType(v: String) { businessType = v }
    // 用於 scrollview
    @JvmField
    var targetId: String = ""
    /**
     * targetId must equal the host's target id for exposures to be logged when the host is the
     * all-list screen.
     */
    fun getTargetId() = targetId
    fun setTargetId(v: String) { targetId = v }
    // 搜尋文字
    @JvmField
    var searchKeyword: String = ""
    /**
     * searchKeyword is overwritten with each studio row's searchText as that row binds, so a value
     * set here lasts only until the next studio row is bound.
     */
    fun setSearchKeyword(v: String) { searchKeyword = v }
    // 上面有沒有需要補空白
    var isTopPadded: Boolean = true
    /**
     * When isTopPadded is true, the header's top line gets topPaddingDp of top padding (90 by
     * default). When it is false, the line becomes a fixed 13 dp strip with its top and bottom
     * rules shown.
     */
    @JvmField
    var topPaddingDp: Float = 90f
    fun setTopPaddingDp(v: Float) { topPaddingDp = v }

    /**
     * Receives a badge's name when that badge is tapped in a studio row.
     */
    @JvmField
    var onTextClick: (String) -> Unit = {}
    fun setOnTextClick(v: (String) -> Unit) { onTextClick = v }
    /**
     * Shared offer-strip state: the offers, the end time in duration, the running countdown in
     * timer and the card views in views. The header bind rebuilds views and replaces timer, and
     * the exposure code flags the offers in place.
     */
    @JvmField
    var timeLimitData = TimedPromo()
    fun setTimeLimitData(v: TimedPromo) { timeLimitData = v }
    /**
     * Corporation strip data. Any items make the strip visible; the header bind rebuilds its card
     * views on each bind, and markCorporationVisibility flags its items in place.
     */
    var corporationData = Banner()
    /**
     * Drives the campaign rows. A non-empty title lets buildList insert them, showsMore picks one
     * slot or five, and type picks the image-page or link behaviour when a row is bound.
     */
    @JvmField
    var activeInfo = ActiveInfo()
    fun setActiveInfo(v: ActiveInfo) { activeInfo = v }
    /**
     * Called when a more-info button is tapped, with a callback that restores the button. The host
     * must invoke that callback once loading ends, or the spinner stays up; the default does
     * nothing and never calls back.
     */
    var onLoadMore: (() -> Unit) -> Unit = {}
    /**
     * Called after the header's count link logs its click.
     */
    @JvmField
    var onFindWhere: () -> Unit = {}
    fun setOnFindWhere(v: () -> Unit) { onFindWhere = v }
    @JvmField
    var onItemSelected: (Badge) -> Unit = {}
    fun setOnItemSelected(v: (Badge) -> Unit) { onItemSelected = v }
    /**
     * Template for more-info rows. buildList and addItemWithTips copy its topTips into a row at
     * the top, and its btnTitle and descri into a row at the end. A non-empty btnTitle also takes
     * the place of the footer.
     */
    var moreInfo = MoreInfo()
    /**
     * Header tip data. countWhere supplies the count link's text, and the tip block shows only
     * when both title and descri are non-empty.
     */
    @JvmField
    var headerTips = OtherInfo()
    fun setHeaderTips(v: OtherInfo) { headerTips = v }
    // Redraws every row after the first and last rows' flags change
    fun notifyItemsChanged() = notifyDataSetChanged()

    private var isHeaderEnabled = true
    // 取得不同產業的subTypeTag
    private var serviceSubTypeTag: String = ""
    /**
     * The last scroll listeners this adapter added to each strip, kept so the next header bind can
     * take them off before adding fresh ones. Without that, each rebind would stack another
     * listener, and each scroll would log exposures once per stacked listener.
     */
    private var timelimitScrollListener: ViewTreeObserver.OnScrollChangedListener? = null
    private var corporationScrollListener: ViewTreeObserver.OnScrollChangedListener? = null

    override fun getItemCount(): Int = items.size
    /**
     * The view type is the row's stored kind, set by whichever builder created it or by whoever
     * built the Slot2.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].kind
    }
    /**
     * Inflates the layout for the row's kind with the parent passed but not attached. The XML
     * layout params therefore apply, and RecyclerView attaches the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            ViewTypes.UserSession.header -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_business_studio_list_header, parent, false)
                return HolderBusinessStudioListHeaderRecyclerView(view)
            }
            ViewTypes.UserSession.footer -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_business_studio_list_footer, parent, false)
                return BusinessStudioFooterViewHolder(view)
            }
            ViewTypes.UserSession.matchmaking -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_business_studio_list_matchmaking, parent, false)
                return BusinessStudioMatchmakingViewHolder(view)
            }
            ViewTypes.UserSession.activeInfo -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_business_studio_list_active_info, parent, false)
                return StudioActiveInfoViewHolder(view)
            }

            ViewTypes.UserSession.studio -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_business_studio_list, parent, false)
                return StudioViewHolder(view)
            }
            ViewTypes.UserSession.moreInfo -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_list_more_info, parent, false)
                return MoreInfoViewHolder(view)
            }
        }

        // Any kind not listed falls back to the studio layout. Such a row is filled only if its
        // kind equals the studio value; otherwise onBindViewHolder matches no branch and leaves it
        // as inflated.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_business_studio_list, parent, false)
        return StudioViewHolder(view)
    }

    /**
     * Routes a matchmaking tap, checking login at tap time. A visitor who is not logged in goes to
     * the login screen with is_use_fun_login set. A logged-in one opens the matchmaking screen
     * with businessType under w_bt. The same route is tracked either way.
     */
    fun onMatchmakingClick(){
        if (! ActivityGate.isLoggedIn()){

            ServerApi.logClickEvent("business_studiolist", "login") {}

            val intent_name = Intent(act.applicationContext, ViewLoginAndRegActivity::class.java)
            val bundle_name = Bundle()
            bundle_name.putBoolean("is_use_fun_login", true)
            intent_name.putExtras(bundle_name)
            act.startActivity(intent_name)
            EventTracker.track(Routes.UserSession.businessListRoute())
        }
        else{
            val intent = Intent(act.applicationContext, ViewMatchmakingActivity::class.java)
            val bundle = Bundle()
            bundle.putString("w_bt", businessType)
            intent.putExtras(bundle)
            act.startActivity(intent)
            EventTracker.track(Routes.UserSession.businessListRoute())
            // The login branch logs only a click. This branch logs a bundle event carrying the
            // same w_bt value it passed to the matchmaking screen.
            val params = Bundle()
            params.putString("w_bt", businessType)
            ServerApi.logEventWithBundle("business_studiolist", "match_start_btn", params) {}

        }
    }

    /**
     * Binds one row by its kind. Holders are recycled, so each branch resets the views it may have
     * changed for an earlier row before applying this row's state. Click handlers capture position
     * and read items again when tapped.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val prefs = PreferenceStore

        // Reads the width once per adapter, so a later change to the stored width is not picked
        // up.
        if (screenWidth == 0) {
            screenWidth = prefs.get("setting", "widthPixels").toInt()
        }
        val viewType = getItemViewType(position)
        when {
            viewType == ViewTypes.UserSession.header -> {
                // The header row is cast to this holder and its row to ItemBusinessStudioListV2.
                // Only showCount and countText come from the row; the rest of the header comes
                // from adapter state.
                val studioListHeaderViewHolder: HolderBusinessStudioListHeaderRecyclerView = holder as HolderBusinessStudioListHeaderRecyclerView
                val item = items[position] as ItemBusinessStudioListV2

                studioListHeaderViewHolder.tv_recomment_title.visibility = View.GONE
                studioListHeaderViewHolder.iv_top_line.visibility = View.GONE
                studioListHeaderViewHolder.iv_bottom_line.visibility = View.GONE
                studioListHeaderViewHolder.ll_count.visibility = if (item.showCount) View.VISIBLE else View.GONE
                studioListHeaderViewHolder.tv_count.text = item.countText
                studioListHeaderViewHolder.tv_studio_list_top_line.visibility = View.VISIBLE
                studioListHeaderViewHolder.tv_studio_list_top_line_for_search.visibility = View.GONE

                if(isTopPadded){
                    studioListHeaderViewHolder.tv_studio_list_top_line.setPadding(0, DensityTools.helper!!.dpToPx(topPaddingDp).toInt(),0 ,0)
                } else {
                    studioListHeaderViewHolder.tv_studio_list_top_line.setPadding(0,0,0,0)
                    studioListHeaderViewHolder.tv_studio_list_top_line.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityTools.helper!!.dpToPx(13f).toInt())
                    studioListHeaderViewHolder.iv_top_line.visibility = View.VISIBLE
                    studioListHeaderViewHolder.iv_bottom_line.visibility = View.VISIBLE
                }

                // A fresh listener replaces the previous one on every bind. It logs find_where2
                // with an empty bundle, then hands off to onFindWhere.
                studioListHeaderViewHolder.tv_count_where.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        val params = Bundle()
                        ServerApi.logEventWithBundle("business_studiolist", "find_where2", params) {}

                        onFindWhere()
                    }
                })

                //新人送&推薦服傳
                studioListHeaderViewHolder.il_timelimit_service_main.visibility = View.GONE
                // The offer strip starts hidden and shows only when there are offers. With none,
                // the countdown, card list and scroll listener below are left as they were.
                if (timeLimitData.offers.size > 0) {

                    studioListHeaderViewHolder.il_timelimit_service_main.visibility = View.VISIBLE
                    // Cancels the countdown from the previous bind before starting another. Two
                    // live tasks would each tick the same labels, and the count would fall two
                    // seconds per second.
                    if (timeLimitData.timer != null) {
                        timeLimitData.timer?.cancel()
                    }
                    // duration is compared below with the current epoch seconds, so it holds an
                    // end time in seconds. A value of 0 or less skips the countdown and hides the
                    // head.
                    if (timeLimitData.duration.toInt() > 0) {
                        //清空裡面原 timelimit_service list
                        studioListHeaderViewHolder.il_timelimit_service_main.findViewById<LinearLayout>(R.id.ll_timelimit_service_main_list).removeAllViews()

                        // Clearing both the old card list and the LinearLayout above keeps the two
                        // in step, because the exposure code later pairs offers[i] with child i of
                        // that layout.
                        timeLimitData.views = ArrayList()
                        if (timeLimitData.offers.size > 0) {
                            // Cards scale with the screen at 127/360 of its width and a 127:157
                            // aspect. At 1080 px wide that is 381 px by 471 px.
                            val timelimitServiceCoverWidth = (screenWidth * 127f / 360f).toInt()
                            val timelimitServiceCoverHeight = (timelimitServiceCoverWidth * 157f / 127f).toInt()
                            for (offer in timeLimitData.offers) {
                                // Inflating with a null parent drops the root's XML layout params.
                                // addView below then gives each card the LinearLayout's default
                                // wrap-content size.
                                val serviceListView = LayoutInflater.from(act.applicationContext).inflate(R.layout.item_timelimit_service, null , false)!!
                                val service = offer as ItemTimeLimitServiceSubItem
                                //加照片
                                Glide.with(act.applicationContext)
                                        .load(service.linkUrl)
                                        .override(timelimitServiceCoverWidth, timelimitServiceCoverHeight)
                                        .placeholder(R.drawable.loading_pic)
                                        .centerCrop()
                                        .listener(object : RequestListener<String, GlideDrawable> {
                                            // Returning false from both callbacks leaves Glide to
                                            // set the loaded image or handle the failure itself.
                                            override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean = false
                                            override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean = false
                                        })
                                        .bitmapTransform(com.bumptech.glide.load.resource.bitmap.CenterCrop(act), RoundedCornersTransform(act, DensityTools.helper!!.dpToPx(5f).toInt(), 0,0))
                                        .into(serviceListView.findViewById<ImageView>(R.id.iv_timelimit_service_pic))
                                //加頭像
                                val timelimitServiceCoverSize = DensityTools.helper!!.dpToPx(30f).toInt()
                                // Loads the avatar from description into a 30 dp square;
                                // dontAnimate makes Glide set it without its default crossfade.
                                Glide.with(act.applicationContext).load(service.description).dontAnimate().placeholder(R.drawable.loading_pic).override(timelimitServiceCoverSize, timelimitServiceCoverSize).centerCrop().into(serviceListView.findViewById<ImageView>(R.id.ib_timelimit_service_cover_pic))
                                //加標題
                                serviceListView.findViewById<TextView>(R.id.tv_timelimit_service_title).text = service.code

                                //加金額
                                //$符號縮小字體
                                val money = "$ " + service.hint
                                // The price gets a dollar sign and a space in front, and only
                                // index 0 (the sign) is shrunk to 10 dp. The true flag makes that
                                // size density-independent, so hint "120" shows as "$ 120" with a
                                // small sign.
                                val ss = SpannableString(money)
                                ss.setSpan(AbsoluteSizeSpan(10,true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                serviceListView.findViewById<TextView>(R.id.tv_timelimit_service_money).text = ss

                                // A tap logs the offer's exposureData key as a click and opens
                                // nothing.
                                serviceListView.setOnClickListener(TimelimitServiceClickListener(serviceListView, offer, this, position))

                                timeLimitData.views.add(serviceListView)

                                studioListHeaderViewHolder.il_timelimit_service_main.findViewById<LinearLayout>(R.id.ll_timelimit_service_main_list).addView(serviceListView)
                            }
                        }
                        studioListHeaderViewHolder.il_timelimit_service_main.findViewById<TextView>(R.id.tv_timelimit_service_main_title).text = timeLimitData.label
                        studioListHeaderViewHolder.il_timelimit_service_main.findViewById<LinearLayout>(R.id.ll_timelimit_service_main_head).visibility = View.VISIBLE

                        // Remaining seconds are the end time minus now, both in epoch seconds,
                        // narrowed to Int. A past end gives a negative value, which every label
                        // below clamps to 00 and which also keeps the countdown from being
                        // scheduled.
                        val sysTime : Long = System.currentTimeMillis()/1000//系統時間
                        val secondTime = (timeLimitData.duration - sysTime ).toInt()//剩餘秒數
                        // Splits the remainder into fields. For example, 93784 s gives day 1
                        // (86400 s); the 7384 s left give hour 2, then 184 s give minute 3 and
                        // second 4, shown as 01 02:03:04.
                        val day = secondTime / (24 * 3600)

                        val hour = secondTime % (24 * 3600) / 3600

                        val minute = secondTime % (24 * 3600) % 3600 / 60

                        val second = secondTime % (24 * 3600) % 3600 % 60

                        // With a day or more left, the day label and its title show; below one day
                        // both are hidden. The hour, minute and second texts are set the same way
                        // in either branch, zero-padded to two digits.
                        if(day  >= 1 ) {
                            studioListHeaderViewHolder.il_timelimit_service_main.findViewById<TextView>(R.id.tv_timelimit_service_main_day).visibility = View.VISIBLE
                            studioListHeaderViewHolder.il_timelimit_service_main.findViewById<TextView>(R.id.tv_timelimit_service_main_day_title).visibility = View.VISIBLE
                            studioListHeaderViewHolder.il_timelimit_service_main.findViewById<TextView>(R.id.tv_timelimit_service_main_day).text = "%02d".format(if (day > 0) day else 0)
                            studioListHeaderViewHolder.il_timelimit_service_main.findViewById<TextView>(R.id.tv_timelimit_service_main_hour).text = "%02d".format(if (hour > 0) hour else 0)
                            studioListHeaderViewHolder.il_timelimit_service_main.findViewById<TextView>(R.id.tv_timelimit_service_main_minute).text = "%02d".format(if (minute > 0) minute else 0)
                            studioListHeaderViewHolder.il_timelimit_service_main.findViewById<TextView>(R.id.tv_timelimit_service_main_second).text = "%02d".format(if (second > 0) second else 0)
                        }else{
                            studioListHeaderViewHolder.il_timelimit_service_main.findViewById<TextView>(R.id.tv_timelimit_service_main_day).visibility = View.GONE
                            studioListHeaderViewHolder.il_timelimit_service_main.findViewById<TextView>(R.id.tv_timelimit_service_main_day_title).visibility = View.GONE
                            // The hidden day still reads "00", which the countdown needs to stop at zero.
                            studioListHeaderViewHolder.il_timelimit_service_main.findViewById<TextView>(R.id.tv_timelimit_service_main_day).text = "00"
                            studioListHeaderViewHolder.il_timelimit_service_main.findViewById<TextView>(R.id.tv_timelimit_service_main_hour).text = "%02d".format(if (hour > 0) hour else 0)
                            studioListHeaderViewHolder.il_timelimit_service_main.findViewById<TextView>(R.id.tv_timelimit_service_main_minute).text = "%02d".format(if (minute > 0) minute else 0)
                            studioListHeaderViewHolder.il_timelimit_service_main.findViewById<TextView>(R.id.tv_timelimit_service_main_second).text = "%02d".format(if (second > 0) second else 0)
                        }
                        // Reapplies the same day visibility as the branch above, so the day
                        // label's state depends on day alone.
                        studioListHeaderViewHolder.il_timelimit_service_main.findViewById<TextView>(R.id.tv_timelimit_service_main_day).visibility = if (day >= 1) View.VISIBLE else View.GONE
                        studioListHeaderViewHolder.il_timelimit_service_main.findViewById<TextView>(R.id.tv_timelimit_service_main_day_title).visibility = if (day >= 1) View.VISIBLE else View.GONE
                        // Builds the countdown chain from the top: each handler gets the next
                        // larger unit's handler, so seconds notify minutes, minutes notify hours
                        // and hours notify days. Handlers made here bind to the binding thread's
                        // looper, so their callbacks edit the labels on that thread whichever
                        // thread sends the messages.
                        val handlerDay = Handler(TimeLimitDayHandler(studioListHeaderViewHolder))
                        val handlerHour = Handler(TimeLimitHourHandler(studioListHeaderViewHolder , handlerDay))
                        val handlerMinute = Handler(TimeLimitMinuteHandler(studioListHeaderViewHolder , handlerHour))
                        val handlerSecond = Handler(TimeLimitSecondHandler(studioListHeaderViewHolder , handlerMinute))
                        // A tick a second to the seconds handler while time remains (these handlers wrap below
                        // 00 rather than hold there); the task cancels itself once every field reads "00".
                        if (secondTime > 0) {
                            // The new task is stored on timeLimitData so the next bind can cancel
                            // it at the top of this block.
                            val countdown = CountdownTimerTask(kotlin.jvm.internal.Ref.ObjectRef<Handler?>().apply { element = handlerSecond }, kotlin.jvm.internal.Ref.ObjectRef<View?>().apply { element = studioListHeaderViewHolder.il_timelimit_service_main })
                            timeLimitData.timer = countdown
                            CountdownTimerTask.ticker.schedule(countdown, 1000, 1000)
                        }
                        @Suppress("UNUSED_VARIABLE")
                        val handler = Handler(Handler.Callback { msg ->

                            for (view in timeLimitData.views) {
                                view.findViewById<ImageView>(R.id.iv_timelimit_service_mask_stop).visibility = View.VISIBLE
                                view.findViewById<ImageView>(R.id.iv_timelimit_service_mask_now).visibility = View.GONE
                            }
                            true
                        })
                        //監聽滑動結束
                        val listener = TimelimitScrollListener(studioListHeaderViewHolder,this, position)
                        // Only the listener this adapter last added is removed, and only from the
                        // current strip's observer. ViewTreeObserver reports scrolls anywhere in
                        // the window, so the listener also fires while the main list scrolls
                        // vertically.
                        val timelimitObserver = studioListHeaderViewHolder.il_timelimit_service_main.findViewById<HorizontalScrollView>(R.id.hs_timelimit_service_main_list).viewTreeObserver
                        timelimitScrollListener?.let { timelimitObserver.removeOnScrollChangedListener(it) }
                        timelimitScrollListener = listener
                        timelimitObserver.addOnScrollChangedListener(listener)
                    } else {
                        // A non-positive end time blanks the title and hides the head. The card
                        // list is not rebuilt here, so it keeps whatever children it had.
                        studioListHeaderViewHolder.il_timelimit_service_main.findViewById<TextView>(R.id.tv_timelimit_service_main_title).text =""
                        studioListHeaderViewHolder.il_timelimit_service_main.findViewById<LinearLayout>(R.id.ll_timelimit_service_main_head).visibility =View.GONE
                    }

                }

                val librarySize = corporationData

                // Like the offer strip, the corporation strip starts hidden and is rebuilt from
                // scratch on each bind that has items.
                studioListHeaderViewHolder.il_corporation_studio_main.visibility = View.GONE
                if(librarySize.items.size > 0) {
                    //顯示主要區間
                    studioListHeaderViewHolder.il_corporation_studio_main.visibility =View.VISIBLE
                    //顯示抬頭
                    studioListHeaderViewHolder.il_corporation_studio_main.findViewById<LinearLayout>(R.id.ll_corporation_studio_main_head).visibility =View.VISIBLE
                    //顯示list區間
                    studioListHeaderViewHolder.il_corporation_studio_main.findViewById<FrameLayout>(R.id.fl_corporation_studio_main_list).visibility =View.VISIBLE
                    //顯示list
                    studioListHeaderViewHolder.il_corporation_studio_main.findViewById<HorizontalScrollView>(R.id.hs_corporation_studio_main_list).visibility = View.VISIBLE
                    //顯示title
                    studioListHeaderViewHolder.il_corporation_studio_main.findViewById<TextView>(R.id.tv_corporation_studio_main_title).text = librarySize.brandName
                    //調整list區間
                    studioListHeaderViewHolder.il_corporation_studio_main.findViewById<FrameLayout>(R.id.fl_corporation_studio_main_list).layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT ,
                        (screenWidth * 214f / 360f).toInt()
                    )
                    //調整list背景
                    val bgLayoutParam = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT , (screenWidth * 164f / 360f).toInt())
                    // Aligned to the bottom, the 164/360-width background fills only the lower
                    // part of the 214/360-width list frame. At 1080 px wide, that is a 492 px
                    // background inside a 642 px frame.
                    bgLayoutParam.gravity = Gravity.BOTTOM
                    studioListHeaderViewHolder.il_corporation_studio_main.findViewById<ImageView>(R.id.iv_corporation_studio_main_bg).layoutParams = bgLayoutParam
                    //清單中原本的項目
                    studioListHeaderViewHolder.il_corporation_studio_main.findViewById<LinearLayout>(R.id.ll_corporation_studio_main_list).removeAllViews()
                    //清空或建立view擺放組
                    librarySize.views = ArrayList<View>()

                    // Sizes scale from a 375-wide design. At 1080 px, each card is 835 by 610 px
                    // and its picture 685 by 290 px.
                    val iconSize = (screenWidth * 238f / 375f).toInt()
                    val slogan = (screenWidth * 101f / 375f).toInt()

                    // Adds one card per item, in item order, so card i in the list layout pairs
                    // with items[i] when exposure is measured.
                    for (entry in librarySize.items){
                        val view = LayoutInflater.from(act.applicationContext).inflate(R.layout.item_corporation_studio, null , false)!!

                        view.findViewById<FrameLayout>(R.id.fl_corporation_studio_main).layoutParams = LinearLayout.LayoutParams((screenWidth * 290f / 375f).toInt(),(screenWidth * 212f / 375f).toInt())

                        val corporation = entry as ItemCorporationStudioSubItem
                        //加背景
                        Glide.with(act.applicationContext)
                            .load(corporation.subtitle)
                            .override(iconSize, slogan)
                            .placeholder(R.drawable.loading_pic)
                            .centerCrop()
                            .listener(object : RequestListener<String, GlideDrawable> {
                                override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean = false
                                override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean = false
                            })
                            .bitmapTransform(com.bumptech.glide.load.resource.bitmap.CenterCrop(act), RoundedCornersTransform(act, DensityTools.helper!!.dpToPx(10f).toInt(), 0,0))
                            .into(view.findViewById<ImageView>(R.id.iv_corporation_studio_pic))

                        // These params replace the picture's XML ones: centred, 25 dp from the
                        // top, at the same size Glide was asked to produce.
                        val iconParam = LinearLayout.LayoutParams(iconSize , slogan)
                        iconParam.gravity = Gravity.CENTER
                        iconParam.topMargin = DensityTools.helper!!.dpToPx(25f).toInt()
                        view.findViewById<ImageView>(R.id.iv_corporation_studio_pic).layoutParams = iconParam
                        //加頭圖
                        val coverSize = DensityTools.helper!!.dpToPx(60f).toInt()
                        // The head image is loaded from title into a 60 dp square, without a
                        // crossfade.
                        Glide.with(act.applicationContext).load(corporation.title).dontAnimate().placeholder(R.drawable.loading_pic).override(coverSize, coverSize).centerCrop().into(view.findViewById<ImageView>(R.id.ib_corporation_studio_cover_pic))
                        //加標題
                        view.findViewById<TextView>(R.id.tv_corporation_studio_name).text = corporation.code
                        //加標語
                        view.findViewById<TextView>(R.id.tv_corporation_studio_into_slogan).text = corporation.caption
                        //加團隊
                        view.findViewById<TextView>(R.id.tv_corporation_studio_studio_count).text = corporation.count.toString()
                        //加作品集
                        view.findViewById<TextView>(R.id.tv_corporation_studio_venue_count).text = corporation.level.toString()
                        //加覽數
                        view.findViewById<TextView>(R.id.tv_corporation_studio_view_count).text = DecimalFormat("#,###").format(corporation.priority).toString()
                        // A card tap logs the item's exposureData as a click and opens the corporation's home.
                        view.setOnClickListener(FlagshipStoreClickListener2(entry, this, position))

                        librarySize.views.add(view)
                        //加入主要list區間
                        studioListHeaderViewHolder.il_corporation_studio_main.findViewById<LinearLayout>(R.id.ll_corporation_studio_main_list).addView(view)
                    }

                    // 尾端留白
                    val lastview = View(act)
                    // A 150 dp blank view closes the row, giving the last card room to scroll
                    // further in. It is not in items, and the exposure loops stop at items.size,
                    // so it is never measured.
                    lastview.layoutParams = LinearLayout.LayoutParams(DensityTools.helper!!.dpToPx(150f).toInt() , ViewGroup.LayoutParams.WRAP_CONTENT)
                    studioListHeaderViewHolder.il_corporation_studio_main.findViewById<LinearLayout>(R.id.ll_corporation_studio_main_list).addView(lastview)
                    //監聽滑動結束
                    val listener = CorporationScrollListener(studioListHeaderViewHolder,this, position)
                    val corporationObserver = studioListHeaderViewHolder.il_corporation_studio_main.findViewById<HorizontalScrollView>(R.id.hs_corporation_studio_main_list).viewTreeObserver
                    // Same swap as the offer strip: the previous listener comes off before this
                    // one goes on.
                    corporationScrollListener?.let { corporationObserver.removeOnScrollChangedListener(it) }
                    corporationScrollListener = listener
                    corporationObserver.addOnScrollChangedListener(listener)
                }

                studioListHeaderViewHolder.il_covid_precaution_main.visibility = View.GONE
                CovidPrecautionRepo.reload()

                // Both branches hide the count link and centre the count. The only difference is
                // that a non-empty countWhere becomes the link's text.
                if(headerTips.countWhere != "") {
                    studioListHeaderViewHolder.tv_count_where.text = headerTips.countWhere
                    studioListHeaderViewHolder.tv_count_where.visibility = View.GONE
                    studioListHeaderViewHolder.tv_count.gravity = Gravity.CENTER
                } else {
                    studioListHeaderViewHolder.tv_count_where.visibility = View.GONE
                    studioListHeaderViewHolder.tv_count.gravity = Gravity.CENTER
                }

                // server下來的tips
                if (headerTips.title != "" && headerTips.descri != "") {
                    // The tip block needs both title and descri, but only the title is written
                    // here.
                    studioListHeaderViewHolder.ll_header_tips_info.visibility = View.VISIBLE
                    studioListHeaderViewHolder.tv_header_tips_title.text = headerTips.title
                    studioListHeaderViewHolder.tv_header_tips_title.post(HeaderTipsRunnable(studioListHeaderViewHolder, this, position))
                } else {
                    studioListHeaderViewHolder.ll_header_tips_info.visibility = View.GONE
                }
            }


            // Footer flags come from the row: isLoading shows the loading text and isBottom the
            // end text. A row whose moreInfo has a btnTitle keeps both invisible, holding their
            // space.
            viewType == ViewTypes.UserSession.footer -> {
                val footerViewHolder: BusinessStudioFooterViewHolder = holder as BusinessStudioFooterViewHolder
                val item = items[position] as ItemBusinessStudioListV2
                footerViewHolder.tv_business_studio_footer_loading.visibility = if (item.isLoading) View.VISIBLE else View.GONE
                footerViewHolder.tv_business_studio_footer_is_bottom.visibility = if (item.isBottom) View.VISIBLE else View.GONE
                footerViewHolder.space_bottom_line.visibility = View.GONE
                if(item.moreInfo.btnTitle != "") {
                    footerViewHolder.tv_business_studio_footer_loading.visibility = View.INVISIBLE
                    footerViewHolder.tv_business_studio_footer_is_bottom.visibility = View.INVISIBLE
                }
            }

            // The matchmaking row shows its main prompt and hides the second one. Both end in
            // onMatchmakingClick, which checks login at tap time.
            viewType == ViewTypes.UserSession.matchmaking -> {
                val imHolder: BusinessStudioMatchmakingViewHolder = holder as BusinessStudioMatchmakingViewHolder

                imHolder.ll_matchmaking_main.visibility = View.VISIBLE

                imHolder.tv_business_studio_list_matchmaking.visibility = View.VISIBLE
                imHolder.tv_business_studio_list_matchmaking_use.visibility = View.GONE
                imHolder.tv_business_studio_list_matchmaking.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {

                        onMatchmakingClick()

                    }
                })

                imHolder.tv_business_studio_list_matchmaking_use.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        onMatchmakingClick()

                    }
                })
            }

            // Campaign rows carry no data of their own; each one shows the adapter's current
            // activeInfo. A change there therefore changes every such row on the next bind.
            viewType == ViewTypes.UserSession.activeInfo -> {
                val studioActiveInfoViewHolder: StudioActiveInfoViewHolder = holder as StudioActiveInfoViewHolder
                val pageType = activeInfo.type

                studioActiveInfoViewHolder.tv_studio_list_active_info_title.text = activeInfo.title
                studioActiveInfoViewHolder.tv_studio_list_active_info_descri.text = activeInfo.descri
                studioActiveInfoViewHolder.tv_studio_list_active_info_link.text = activeInfo.link

                if(activeInfo.descri == "") {
                    studioActiveInfoViewHolder.tv_studio_list_active_info_descri.visibility = View.GONE
                }

                studioActiveInfoViewHolder.iv_studio_list_active_info_pic_link.visibility = View.GONE

                // type picks the behaviour. "page" shows a picture and opens the theme pavilion by
                // id from both the picture and the link text. "link" opens an in-app URL screen
                // from the link text only. Any other type leaves the picture hidden and sets no
                // listener.
                when(pageType) {
                    // 圖片頁
                    "page" -> {
                        // The picture fills the width less 72 dp, at an 80:305 ratio. At 1080 px
                        // wide, with dpToPx(72f) giving 216, that is 864 by 226 px.
                        val layoutWidth = screenWidth - DensityTools.helper!!.dpToPx(72f).toInt()
                        val layoutHeight = (layoutWidth * 80f / 305f).toInt()
                        Glide.with(act.applicationContext)
                            .load(activeInfo.picLink)
                            .override(layoutWidth, layoutHeight)
                            .listener(object : RequestListener<String, GlideDrawable> {
                                override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean = false
                                override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean = false
                            })
                            .bitmapTransform(com.bumptech.glide.load.resource.bitmap.CenterCrop(act), RoundedCornersTransform(act, DensityTools.helper!!.dpToPx(6f).toInt(), 0,0))
                            .into(studioActiveInfoViewHolder.iv_studio_list_active_info_pic_link)

                        studioActiveInfoViewHolder.iv_studio_list_active_info_pic_link.visibility = View.VISIBLE
                        // Both page listeners log activeInfo.trackAction with an empty page name
                        // before opening the pavilion. They read activeInfo when tapped, not when
                        // bound.
                        studioActiveInfoViewHolder.iv_studio_list_active_info_pic_link.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                ServerApi.logClickEvent("", activeInfo.trackAction) {}
                                val intent = Intent(act.applicationContext, ViewThemePavilionActivity::class.java)
                                val bundle = Bundle()
                                bundle.putString("theme_pavilion_id", activeInfo.themePavilionId)
                                intent.putExtras(bundle)
                                act.startActivity(intent)
                                EventTracker.track(Routes.UserSession.themePavilionRoute())
                            }
                        })
                        studioActiveInfoViewHolder.tv_studio_list_active_info_link.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                ServerApi.logClickEvent("", activeInfo.trackAction) {}
                                val intent = Intent(act.applicationContext, ViewThemePavilionActivity::class.java)
                                val bundle = Bundle()
                                bundle.putString("theme_pavilion_id", activeInfo.themePavilionId)
                                intent.putExtras(bundle)
                                act.startActivity(intent)
                                EventTracker.track(Routes.UserSession.themePavilionRoute())
                            }
                        })
                    }
                    "link" -> {
                        // Opens the URL screen with link, title, share_link and type; all but type
                        // come from activeInfo at tap time. No click is logged on this path.
                        studioActiveInfoViewHolder.iv_studio_list_active_info_pic_link.visibility = View.GONE
                        studioActiveInfoViewHolder.tv_studio_list_active_info_link.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                val intent = Intent(act.applicationContext, ViewUrlOpenActivity::class.java)
                                val bundle = Bundle()
                                bundle.putString("link", activeInfo.linkUrl)
                                bundle.putString("title", activeInfo.linkTitle)
                                bundle.putString("share_link", activeInfo.shareLink)
                                bundle.putString("type", "link")
                                intent.putExtras(bundle)
                                act.startActivity(intent)
                                EventTracker.track(Routes.UserSession.themePavilionRoute())
                            }
                        })
                    }
                }
            }

            // A more-info row shows only its non-empty parts: topTips alone for the row buildList
            // puts at the top, and descri plus the button for the one at the end.
            viewType == ViewTypes.UserSession.moreInfo -> {
                val itemMD = (items[position] as ItemBusinessStudioListV2).moreInfo
                val moreInfoViewHolder: MoreInfoViewHolder = holder as MoreInfoViewHolder
                moreInfoViewHolder.tv_list_more_info_top_tips.visibility = View.GONE
                moreInfoViewHolder.tv_list_more_info_descri.visibility = View.GONE
                moreInfoViewHolder.tv_list_more_info_btn_title.visibility = View.GONE
                if(itemMD.topTips != "") {
                    moreInfoViewHolder.tv_list_more_info_top_tips.text = itemMD.topTips
                    moreInfoViewHolder.tv_list_more_info_top_tips.visibility = View.VISIBLE
                }
                if(itemMD.descri != "") {
                    moreInfoViewHolder.tv_list_more_info_descri.text = itemMD.descri
                    moreInfoViewHolder.tv_list_more_info_descri.visibility = View.VISIBLE
                }
                if(itemMD.btnTitle != "") {
                    moreInfoViewHolder.tv_list_more_info_btn_title.text = itemMD.btnTitle
                    moreInfoViewHolder.tv_list_more_info_btn_title.visibility = View.VISIBLE
                    // The spinner is made invisible, not gone, so it keeps its space; the tap
                    // handler later swaps it with the button.
                    moreInfoViewHolder.list_more_info_loading.visibility = View.INVISIBLE
                }
                moreInfoViewHolder.tv_list_more_info_btn_title.setOnClickListener(MoreInfoClickListener(moreInfoViewHolder, this, itemMD, position))
            }

            // Studio rows: sizes follow the screen width, images load into recycled views, and
            // each block below resets its views before applying this row.
            viewType == ViewTypes.UserSession.studio -> {
                val studioViewHolder: StudioViewHolder = holder as StudioViewHolder
                // Resets the big picture's background to the loading image, because a recycled
                // holder still shows the previous studio's picture until the new load lands.
                studioViewHolder.bigPicButton.setBackgroundResource(R.drawable.loading_pic)
                val item = items[position] as ItemBusinessStudioListV2
                val picUrl: String = item.imageUrl
                val coverPicUrl: String = item.coverUrl
                val isAsk: Int = item.askFlag
                val isLike: Int = item.likeStatus
                val studioId: String = item.studioId
                val likeType: String = item.likeType
                // Picture width is the screen width less 45 dp, and height is 0.31 of that width.
                // At 1080 px wide, with dpToPx(45f) giving 135, w = 945 and h = 292 (292.95
                // truncated).
                val w: Int = (screenWidth - DensityTools.helper!!.dpToPx(45f)).toInt()
                val h: Int = (w * 0.31) .toInt()
                //如果沒價格就不顯示出來
                studioViewHolder.tv_price_show_title.visibility = View.VISIBLE
                studioViewHolder.tv_price_show.visibility = View.VISIBLE
                studioViewHolder.tv_price_show.text = item.priceText
                // An empty priceText hides the price and its title. Both are shown again first, so
                // a recycled holder does not keep them hidden.
                if(item.priceText == "") {
                    studioViewHolder.tv_price_show_title.visibility = View.GONE
                    studioViewHolder.tv_price_show.visibility = View.GONE
                }


                studioViewHolder.placeholderPic.visibility = View.VISIBLE
                // The placeholder's background must be an AnimationDrawable, or this cast throws.
                // StudioImageLoadListener hides the placeholder once the picture loads or fails.
                val loadingAnimation: AnimationDrawable = studioViewHolder.placeholderPic.background as AnimationDrawable
                loadingAnimation.start()
                // Tips顯示
                if (item.recommendType == 1 ) {
                    // The recommend tip shows only for recommendType 1 and only when the active
                    // title is not shown, so the two never show together.
                    if(! item.isActiveTitleShown) {
                        studioViewHolder.iv_tips_recommend.visibility = View.VISIBLE
                    } else {
                        studioViewHolder.iv_tips_recommend.visibility = View.GONE
                    }
                } else {
                    studioViewHolder.iv_tips_recommend.visibility = View.GONE
                }

                studioViewHolder.ib_studio_is_reservation.visibility = View.GONE
                // An empty reservationText leaves the label's current text in place.
                if (item.isReserved) {
                    studioViewHolder.ib_studio_is_reservation.visibility = View.VISIBLE
                    if (item.reservationText != ""){
                        studioViewHolder.ib_studio_is_reservation.text = item.reservationText
                    }
                }

                // 客戶搜尋關鍵字
                searchKeyword = item.searchText
                // Highlights the first case-sensitive match of the keyword in the studio name. For
                // name "Blue Sky Studio" and keyword "Sky", indexOf gives 5 and the span covers 5
                // to 8. A name without the keyword shows unstyled.
                if(searchKeyword != "") {
                    val ss: CharSequence  = item.studioName
                    val studioName = SpannableString(ss)
                    val start: Int = item.studioName.toString().indexOf(searchKeyword)
                    if(start >= 0) {
                        val color = act.resources.getColor(R.color.kwds_search_color)
                        val spanColor = ForegroundColorSpan(color)
                        studioName.setSpan(spanColor, start, start + searchKeyword.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        studioViewHolder.studioName.text = studioName
                    } else {
                        studioViewHolder.studioName.text = item.studioName
                    }
                } else {
                    studioViewHolder.studioName.text = item.studioName
                }

                // 遮罩佔圖片下半部
                val maskH = h / 2

                // The mask covers the lower half of the picture. At h = 292 it is 146 px tall with
                // a 146 px top margin, pinned to the parent's bottom, left and right (0 is
                // ConstraintLayout's parent id).
                val maskParamsLL: ConstraintLayout.LayoutParams = ConstraintLayout.LayoutParams(w,maskH)
                maskParamsLL.topMargin = maskH
                maskParamsLL.bottomToBottom = 0
                maskParamsLL.rightToRight = 0
                maskParamsLL.leftToLeft = 0
                studioViewHolder.iv_mask_pic.layoutParams = maskParamsLL


                // The picture view is 3 dp narrower than w, and Glide is asked for the same size
                // below, so the bitmap matches the view.
                val applyW: Int  = w - DensityTools.helper!!.dpToPx(3f).toInt()
                val applyH: ViewGroup.LayoutParams = ConstraintLayout.LayoutParams(applyW, h)
                studioViewHolder.bigPicButton.layoutParams = applyH
                // Center-crop runs before the rounded-corner transform, so the corners are cut
                // from the cropped image. The listener ends the placeholder state either way.
                if (! isOffline) {
                    Glide.with(act.applicationContext)
                        .load(picUrl)
                        .override(w - (DensityTools.helper!!.dpToPx(3f)).toInt(), h)
                        .bitmapTransform(com.bumptech.glide.load.resource.bitmap.CenterCrop(act.applicationContext), RoundedCornersTransform(act.applicationContext, DensityTools.helper!!.dpToPx(6f).toInt(), 0, 1))
                        .listener(StudioImageLoadListener(studioViewHolder))
                        .into(studioViewHolder.bigPicButton)
                }

                // Tapping the row, the avatar or the name logs the studioUrl click and opens the
                // studio's home. Each reads the row at the bound position when tapped.
                studioViewHolder.studioListLayout.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {

                        ServerApi.setDataItemClick((items[position] as ItemBusinessStudioListV2).studioUrl)
                        Navigator.openStudioHome((items[position] as ItemBusinessStudioListV2).studioId)
                    }
                })

                //更換size
                val h2 = DensityTools.helper!!.dpToPx(40f).toInt() + h
                // The picture frame is 40 dp taller than the picture: 412 px at h = 292 when
                // dpToPx(40f) gives 120.
                val bigPicLayoutParams = LinearLayout.LayoutParams(w, h2)

                studioViewHolder.cl_studio_big_pic_main.layoutParams = bigPicLayoutParams
                val studioMainParams = FrameLayout.LayoutParams(w , ViewGroup.LayoutParams.WRAP_CONTENT)

                studioViewHolder.ll_studio_big_pic_main.layoutParams = studioMainParams
                //圓形頭換size
                val coverSize = (h * 0.77) .toInt()

                // The avatar is 0.77 of the picture height (224 px at h = 292), pinned to the
                // parent's top and right with a 25 dp left margin.
                val coverParams = (ConstraintLayout.LayoutParams(coverSize, coverSize))
                coverParams.topToTop = 0
                coverParams.rightToRight = 0

                coverParams.leftMargin = DensityTools.helper!!.dpToPx(25f).toInt()

                studioViewHolder.coverPic.layoutParams = coverParams
                if (! isOffline) {
                    Glide.with(act.applicationContext)
                        .load(coverPicUrl)
                        .dontAnimate()
                        .placeholder(R.drawable.loading_pic)
                        .override(coverSize, coverSize)
                        .centerCrop()
                        .into(studioViewHolder.coverPic)
                }

                //跳轉到個人頁面
                studioViewHolder.coverPic.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {

                        ServerApi.setDataItemClick((items[position] as ItemBusinessStudioListV2).studioUrl)
                        Navigator.openStudioHome((items[position] as ItemBusinessStudioListV2).studioId)

                    }
                })
                //跳轉到個人頁面
                studioViewHolder.studioName.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {

                        ServerApi.setDataItemClick((items[position] as ItemBusinessStudioListV2).studioUrl)
                        Navigator.openStudioHome((items[position] as ItemBusinessStudioListV2).studioId)

                    }
                })

                studioViewHolder.tv_ask_main.visibility = View.GONE
                // The ask listener is set only when askFlag is 1. It logs ask_studio and opens the
                // message screen for this studio. The button itself is shown further down, and
                // only when likeType is not "like".
                if(isAsk == 1) {
                    studioViewHolder.tv_ask_main.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {

                            ServerApi.logClickEvent("business_studiolist", "ask_studio") {}
                            Navigator.openMsgDetail((items[position] as ItemBusinessStudioListV2).studioId, (items[position] as ItemBusinessStudioListV2).studioName, false)
                        }
                    })
                }

                // likeView的空間
                studioViewHolder.isLikeZeroText.visibility = View.GONE
                studioViewHolder.isLikeOneText.visibility = View.GONE
                studioViewHolder.tv_ask_main.visibility = View.GONE

                // A like-type row shows one of the two like buttons by likeStatus (1 shows the
                // liked one). Any other likeType shows the ask button when askFlag is 1. Either
                // way, at most one of the three shows.
                if(likeType == "like") {
                    if(isLike == 1) {
                        studioViewHolder.isLikeOneText.visibility = View.VISIBLE
                    } else {
                        studioViewHolder.isLikeZeroText.visibility = View.VISIBLE
                    }
                } else {
                    if(isAsk == 1) {
                        studioViewHolder.tv_ask_main.visibility = View.VISIBLE
                    }
                }

                // Loads the animated loading image into the like-loading view.
                // GlideDrawableImageViewTarget starts animated drawables once they are set.
                val gifCV = Glide.with(act.applicationContext).load(R.drawable.loading_20181113_128x128)
                gifCV.into(com.bumptech.glide.request.target.GlideDrawableImageViewTarget(studioViewHolder.isLikeLoading))

                // Each like button swaps itself for the loading view, sends the like and shows the
                // reply's state. Nothing here changes likeStatus; updateLikeState does that.
                studioViewHolder.isLikeZeroText.setOnClickListener(tw.com.lanrizo.adapter.LikeClickListener(studioViewHolder, kotlin.jvm.internal.Ref.ObjectRef<String>().apply { element = studioId }))

                studioViewHolder.isLikeOneText.setOnClickListener(tw.com.lanrizo.adapter.LikeStudioClickListener(studioViewHolder, kotlin.jvm.internal.Ref.ObjectRef<String>().apply { element = studioId }))

                //只有全都為0才顯示未拍攝婚禮專輯 有其中一個就顯示
                studioViewHolder.tv_business_studio_nodata_count.visibility = View.GONE
                // All six count views are shown first, then hidden as needed. All three counts at
                // 0 swap them for the no-data label, and each zero count hides its own pair. For
                // counts 5, 0 and 2, only the video pair is hidden.
                studioViewHolder.tv_business_studio_work_count_title.visibility = View.VISIBLE
                studioViewHolder.tv_business_studio_work_count.visibility = View.VISIBLE
                studioViewHolder.tv_business_studio_video_count_title.visibility = View.VISIBLE
                studioViewHolder.tv_business_studio_video_count.visibility = View.VISIBLE
                studioViewHolder.tv_business_studio_service_count_title.visibility = View.VISIBLE
                studioViewHolder.tv_business_studio_service_count.visibility = View.VISIBLE

                if (item.workCount == 0) {
                    if (item.videoCount == 0) {
                        if (item.serviceCount == 0) {
                            studioViewHolder.tv_business_studio_nodata_count.visibility = View.VISIBLE
                            studioViewHolder.tv_business_studio_work_count_title.visibility = View.GONE
                            studioViewHolder.tv_business_studio_work_count.visibility = View.GONE
                            studioViewHolder.tv_business_studio_video_count_title.visibility = View.GONE
                            studioViewHolder.tv_business_studio_video_count.visibility = View.GONE
                            studioViewHolder.tv_business_studio_service_count_title.visibility = View.GONE
                            studioViewHolder.tv_business_studio_service_count.visibility = View.GONE
                        }
                    }

                }

                //數量為0 不顯示
                if (item.workCount == 0){
                    studioViewHolder.tv_business_studio_work_count_title.visibility = View.GONE
                    studioViewHolder.tv_business_studio_work_count.visibility = View.GONE
                }
                if (item.videoCount == 0){
                    studioViewHolder.tv_business_studio_video_count_title.visibility = View.GONE
                    studioViewHolder.tv_business_studio_video_count.visibility = View.GONE
                }
                if (item.serviceCount == 0){
                    studioViewHolder.tv_business_studio_service_count_title.visibility = View.GONE
                    studioViewHolder.tv_business_studio_service_count.visibility = View.GONE
                }

                //圖文
                studioViewHolder.tv_business_studio_work_count.text = item.workCount.toString()
                //影音
                studioViewHolder.tv_business_studio_video_count.text = item.videoCount.toString()

                studioViewHolder.tv_business_studio_service_count.text = item.serviceCount.toString()

                // For the businessType value 2018 with any service count, the service title is
                // replaced with fixed text and the work and video pairs are hidden, leaving only
                // the service count.
                if(businessType == "2018") {
                    if(item.serviceCount > 0) {
                        studioViewHolder.tv_business_studio_service_count_title.text = "\u5546\u54c1"
                        studioViewHolder.tv_business_studio_work_count_title.visibility = View.GONE
                        studioViewHolder.tv_business_studio_work_count.visibility = View.GONE
                        studioViewHolder.tv_business_studio_video_count_title.visibility = View.GONE
                        studioViewHolder.tv_business_studio_video_count.visibility = View.GONE
                    }
                }

                //0分不顯示分數
                if (item.reviewCount.toString() == "0") {
                    // A review count of 0 shows the default star and the plain star view and hides
                    // the score and count. Any other count shows the score and count instead. The
                    // test compares the count's string form with "0".
                    studioViewHolder.startImage.setImageResource(R.drawable.start_def)
                    studioViewHolder.evaluateStar.visibility = View.VISIBLE
                    studioViewHolder.evaluateCount.visibility = View.GONE
                    studioViewHolder.noEvaluateCount.visibility = View.GONE
                } else {
                    studioViewHolder.startImage.setImageResource(R.drawable.start)
                    studioViewHolder.evaluateStar.visibility = View.GONE
                    studioViewHolder.evaluateCount.visibility = View.VISIBLE
                    studioViewHolder.noEvaluateCount.visibility = View.VISIBLE
                }

                // Locale.ENGLISH fixes the decimal point regardless of device locale, so 4.56
                // prints as 4.6. The review count is wrapped in spaces and parentheses and
                // followed by a separator.
                studioViewHolder.evaluateCount.text = String.format(Locale.ENGLISH, "%.1f", item.starScore).toString()
                studioViewHolder.noEvaluateCount.text = " (${item.reviewCount}) \u00b7 "


                // 防疫注意事項
                studioViewHolder.ll_covid_precaution_info_list.visibility = View.GONE
                // The three tag images are hidden first. Each tag named 1, 2 or 3 then shows its
                // own image; other names are skipped, and a repeated name just sets the same image
                // again.
                studioViewHolder.iv_covid_precaution_info_list_1.visibility = View.GONE
                studioViewHolder.iv_covid_precaution_info_list_2.visibility = View.GONE
                studioViewHolder.iv_covid_precaution_info_list_3.visibility = View.GONE

                if (item.covidPrecautions.size > 0) {
                    studioViewHolder.ll_covid_precaution_info_list.visibility = View.VISIBLE
                    //寬度調整
                    val tagWidth = (screenWidth * 90f / 380f).toInt()
                    //高度調整
                    val tagHeight = (screenWidth * 25f / 380f).toInt()


                    // Tags are sized on a 380-wide design: at 1080 px each is 255 by 71 px, with
                    // an 8 dp right margin.
                    for (tag in item.covidPrecautions) {
                        // Each tag's listener logs covid_advise with its number, using the studio
                        // id of the row at this position, read when tapped.
                        when (tag.name) {
                            "1" -> {
                                studioViewHolder.iv_covid_precaution_info_list_1.visibility = View.VISIBLE
                                //點擊事件
                                studioViewHolder.iv_covid_precaution_info_list_1.setOnClickListener(CovidTagClickOne(tag, this, position))

                                val lp = LinearLayout.LayoutParams(tagWidth, tagHeight)
                                lp.rightMargin = DensityTools.helper!!.dpToPx(8f).toInt()
                                studioViewHolder.iv_covid_precaution_info_list_1.layoutParams = lp
                            }
                            "2" -> {
                                studioViewHolder.iv_covid_precaution_info_list_2.visibility = View.VISIBLE

                                studioViewHolder.iv_covid_precaution_info_list_2.setOnClickListener(CovidTagClickTwo(tag, this, position))

                                val lp = LinearLayout.LayoutParams(tagWidth, tagHeight)
                                lp.rightMargin = DensityTools.helper!!.dpToPx(8f).toInt()
                                studioViewHolder.iv_covid_precaution_info_list_2.layoutParams = lp
                            }
                            "3" -> {
                                studioViewHolder.iv_covid_precaution_info_list_3.visibility = View.VISIBLE

                                studioViewHolder.iv_covid_precaution_info_list_3.setOnClickListener(CovidTagClickThree(tag, this, position))

                                val lp = LinearLayout.LayoutParams(tagWidth, tagHeight)
                                lp.rightMargin = DensityTools.helper!!.dpToPx(8f).toInt()
                                studioViewHolder.iv_covid_precaution_info_list_3.layoutParams = lp
                            }
                            else -> {
                            }
                        }
                    }
                }

                // badge 加上去
                if(item.badges.size > 0 ) {
                    // Up to three badges are shown. They are rebuilt from scratch because the
                    // holder may carry an earlier row's badges.
                    studioViewHolder.ll_badge_list.visibility = View.VISIBLE
                    studioViewHolder.ll_badge_list_main.visibility = View.VISIBLE
                    //服務選單分類
                    val info = PreferenceStore.loadSetting("setting", "inc")
                    if (serviceSubTypeTag == "") {
                        serviceSubTypeTag = JSONObject(JSONObject(info).optString("service_sub_type_info")).optString("tag_title")
                    }
                    studioViewHolder.tv_service_sub_type_info_tag_title.text = serviceSubTypeTag

                    studioViewHolder.ll_badge_list.removeAllViews()
                    var index = 0
                    // 最多顯示三個 badge
                    for (badgeInfo in item.badges) {
                        // The check comes before the increment, so badges at index 0, 1 and 2 are
                        // added and the fourth ends the loop.
                        if(index == 3) {
                            break
                        }
                        index++
                        val badge = LayoutInflater.from(act.applicationContext).inflate(R.layout.item_studio_badge, null, false)!!
                        // init type
                        badge.findViewById<TextView>(R.id.tv_badge_type1).visibility = View.GONE
                        badge.findViewById<TextView>(R.id.tv_badge_type2).visibility = View.GONE
                        badge.findViewById<TextView>(R.id.tv_badge_type3).visibility = View.GONE

                        // limit picks one of three badge styles; 0, a negative value or anything
                        // above 3 falls back to style 1. All three texts get the name, so
                        // whichever one shows reads the same.
                        when (badgeInfo.limit) {
                            1 -> {
                                badge.findViewById<TextView>(R.id.tv_badge_type1).visibility = View.VISIBLE
                            }
                            2 -> {
                                badge.findViewById<TextView>(R.id.tv_badge_type2).visibility = View.VISIBLE
                            }
                            3 -> {
                                badge.findViewById<TextView>(R.id.tv_badge_type3).visibility = View.VISIBLE
                            }
                            else -> {
                                badge.findViewById<TextView>(R.id.tv_badge_type1).visibility = View.VISIBLE
                            }
                        }

                        badge.findViewById<TextView>(R.id.tv_badge_type1).text = badgeInfo.name.toString()
                        badge.findViewById<TextView>(R.id.tv_badge_type2).text = badgeInfo.name.toString()
                        badge.findViewById<TextView>(R.id.tv_badge_type3).text = badgeInfo.name.toString()

                        // A tap passes the badge name to onTextClick.
                        badge.setOnClickListener(BadgeClickListener(badgeInfo, this, position))
                        studioViewHolder.ll_badge_list.addView(badge)
                    }
                } else {
                    studioViewHolder.ll_badge_list.visibility = View.GONE
                    studioViewHolder.ll_badge_list_main.visibility = View.GONE
                }
                //服務商設定的活動Tag
                if (item.activeTitle != "") {
                    // A campaign tag needs both activeTitle and activeDescri. When it shows, it
                    // takes the badge list's place.
                    if (item.activeDescri != "") {
                        studioViewHolder.ll_badge_list.visibility = View.GONE
                        studioViewHolder.ll_badge_top_line.visibility = View.GONE
                        studioViewHolder.ll_active_info.visibility = View.VISIBLE
                        studioViewHolder.tv_active_info_title.text = item.activeTitle
                        studioViewHolder.tv_active_info_descri.text = item.activeDescri
                    } else {
                        studioViewHolder.ll_active_info.visibility = View.GONE
                    }
                } else {
                    studioViewHolder.ll_active_info.visibility = View.GONE
                }

                studioViewHolder.tv_search_main.visibility = View.GONE
                if(item.searchMsg != ""){
                    studioViewHolder.tv_search_msg.text = item.searchMsg.toString()
                    studioViewHolder.tv_search_main.visibility = View.VISIBLE
                }

                // Recomputed last: the divider shows when the badge list or the search message is
                // visible, and hides otherwise. This overrides the earlier hide in the campaign
                // block whenever a search message shows.
                if(studioViewHolder.ll_badge_list.visibility == View.VISIBLE) {
                    studioViewHolder.ll_badge_top_line.visibility = View.VISIBLE
                } else if(studioViewHolder.tv_search_main.visibility == View.VISIBLE) {
                    studioViewHolder.ll_badge_top_line.visibility = View.VISIBLE
                } else {
                    studioViewHolder.ll_badge_top_line.visibility = View.GONE
                }

                // The active title and border are reset to hidden before this row decides.
                // isActiveTitleShown shows the label, and activeStyle 1 picks its first
                // background; any other style picks the second.
                studioViewHolder.tv_studio_list_active_title.text = ""
                studioViewHolder.tv_studio_list_active_title.visibility = View.GONE
                studioViewHolder.iv_studio_list_border.visibility = View.GONE

                if(item.isActiveTitleShown) {
                    studioViewHolder.tv_studio_list_active_title.text = item.activeStyleText
                    studioViewHolder.tv_studio_list_active_title.visibility = View.VISIBLE
                    studioViewHolder.tv_studio_list_active_title.setBackgroundResource(
                            if (item.activeStyle == 1) R.drawable.list_pic_border_active_left_tags_bg else R.drawable.list_pic_border_active_left_tags_bg_2
                    )
                }

                val studioParam = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )

                studioParam.gravity = Gravity.CENTER_HORIZONTAL
                // A bordered row gets the blue border for activeStyle 2 and the default active
                // border otherwise, and its label moves 2 dp down. The border is sized to the
                // picture block once that block is measured.
                if(item.hasActiveBorder) {
                    if(item.activeStyle == 2) {
                        studioViewHolder.iv_studio_list_border.setBackgroundResource(R.drawable.border_active_blue)
                    } else {
                        studioViewHolder.iv_studio_list_border.setBackgroundResource(R.drawable.home_pic_border_active)
                    }

                    val flayoutParams = (FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                    flayoutParams.topMargin = DensityTools.helper!!.dpToPx(2f).toInt()
                    flayoutParams.leftMargin = DensityTools.helper!!.dpToPx(20f).toInt()
                    studioViewHolder.tv_studio_list_active_title.layoutParams = flayoutParams
                    alignBorderToLayout(studioViewHolder.iv_studio_list_border, studioViewHolder.ll_studio_big_pic_main)
                } else {
                    val flayoutParams = (FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                    flayoutParams.leftMargin = DensityTools.helper!!.dpToPx(20f).toInt()
                    studioViewHolder.tv_studio_list_active_title.layoutParams = flayoutParams
                    studioViewHolder.iv_studio_list_border.visibility = View.GONE
                }
                // The outer frame is wrap-content and centred horizontally in its parent
                // LinearLayout.
                studioViewHolder.fl_studio_main.layoutParams = studioParam
            }
        }
    }

    /**
     * Sizes the border to the picture block's measured width less 1 dp and to its full height,
     * then shows it; the new params carry gravity 0. A bind often comes before layout, while
     * measuredWidth is still 0. In that case it polls every 800 ms on the calling thread's looper
     * until a width appears.
     */
    fun alignBorderToLayout(iv_studio_list_border: View, ll_studio_big_pic_main: View) {
        if(ll_studio_big_pic_main.measuredWidth == 0) {
            // 尚未量測完成，稍後重試
            Handler().postDelayed({
                alignBorderToLayout(iv_studio_list_border, ll_studio_big_pic_main)
            }, 800)
        } else {
            iv_studio_list_border.layoutParams = FrameLayout.LayoutParams(ll_studio_big_pic_main.measuredWidth - DensityTools.helper!!.dpToPx(1f).toInt(),ll_studio_big_pic_main.measuredHeight - DensityTools.helper!!.dpToPx(0f).toInt(), 0)
            iv_studio_list_border.visibility = View.VISIBLE
        }

    }
    /**
     * Rebuilds items from one page of studios: a header, an optional top-tips row, the studios
     * with matchmaking and campaign rows slotted in after set counts, then either a more-info row
     * or a footer. It reads businessType, isLoadingMore, activeInfo and moreInfo at call time,
     * replaces the items reference and does not notify.
     */
    fun buildList(items: ArrayList<Slot2>) {
        val prefs = PreferenceStore

        val buildedItems = ArrayList<Slot2>()
        // 第一筆資料給 header
        val headerData = ItemBusinessStudioListV2()
        headerData.kind = ViewTypes.UserSession.header
        buildedItems.add(headerData)

        // A stored role of 1, or an empty role, passes this check; any other role blocks the
        // matchmaking row.
        val isLogin = if (prefs.get("login_data", "role") != "") prefs.get("login_data", "role") == "1" else true

        val inc = prefs.get("setting", "inc")
        // The inc setting must be JSON whose business_type holds a JSON string, which in turn
        // holds a matchmaking field that is itself a JSON string. Each step throws JSONException
        // otherwise, and only the keys of matchmaking are used.
        val nieceSetting = JSONObject(JSONObject(inc).optString("business_type"))
        val matchmaking = JSONObject(nieceSetting.optString("matchmaking")).keys()
        // 是否為配對產業
        var isBusinessJob = 0
        while(matchmaking.hasNext()) {
            val key = matchmaking.next()

            if(businessType.isNotEmpty()) {
                // Compares the first four characters of businessType with each key, so a non-empty
                // businessType shorter than four characters makes substring throw.
                val type = businessType.substring(0, 4)
                if(key == type) {
                    isBusinessJob = 1
                }
            }
        }

        // 動態間隔行數
        var promotionParamZipData: List<Int>
        // Campaign slots count the studios already added: after 9 for matchmaking business types
        // and after 3 otherwise. When showsMore is set, this extends to five slots ten apart.
        if(isBusinessJob == 1) {
            promotionParamZipData = if(activeInfo.showsMore) {
                listOf(9, 19, 29, 39, 49)
            } else {
                listOf(9)
            }
        } else {
            promotionParamZipData = if(activeInfo.showsMore) {
                listOf(3, 13, 23, 33, 43)
            } else {
                listOf(3)
            }
        }

        val haveActiveData = if(activeInfo.title != "") 1 else 0

        // With fewer studios than the first slot, the list is replaced by ArrayList(items.size).
        // That list is empty (the argument is only a capacity), so no campaign row is inserted;
        // for example, 2 studios against a first slot of 3.
        if(items.size < promotionParamZipData[0]) {
            promotionParamZipData = ArrayList(items.size)
        }

        var studioIndex = 0

        // 置頂訊息
        if(moreInfo.topTips != "") {
            // The top-tips row gets its own MoreInfo carrying only topTips, so its bind shows the
            // tip without descri or a button.
            val moreInfoMainDataStyle = ItemBusinessStudioListV2()
            moreInfoMainDataStyle.kind = ViewTypes.UserSession.moreInfo
            val moreInfo = MoreInfo()
            moreInfo.topTips  = this@BusinessStudioListAdapter.moreInfo.topTips
            moreInfoMainDataStyle.moreInfo = moreInfo
            buildedItems.add(moreInfoMainDataStyle)
        }

        // studioIndex counts the studios added so far, so each extra row goes after the nth
        // studio. For a non-matchmaking type with showsMore off and 10 studios, the rows are:
        // header, studios 1 to 3, campaign row, studios 4 to 10, footer.
        for(bItem in items) {
            buildedItems.add(bItem)
            studioIndex++
            if(studioIndex == 6) {
                // After the sixth studio, a matchmaking row is added only for matchmaking business
                // types, outside load-more, and when the role check passed.
                if(isBusinessJob == 1 && ! isLoadingMore && isLogin) {
                    val promotionMainDataStyle = ItemBusinessStudioListV2()
                    promotionMainDataStyle.kind = ViewTypes.UserSession.matchmaking

                    buildedItems.add(promotionMainDataStyle)
                }

            }

            // When a slot count is reached and activeInfo has a title, a campaign row follows that
            // studio. Rows built with isLoadingMore set get none.
            if(promotionParamZipData.contains(studioIndex) && haveActiveData == 1 && ! isLoadingMore) {
                val activeInfoMainDataStyle = ItemBusinessStudioListV2()
                activeInfoMainDataStyle.kind = ViewTypes.UserSession.activeInfo
                buildedItems.add(activeInfoMainDataStyle)
            }
        }

        // The closing more-info row carries only btnTitle and descri and replaces the footer, so
        // exactly one of the two ends the list.
        if(moreInfo.btnTitle != "") {
            val moreInfoMainDataStyle = ItemBusinessStudioListV2()
            moreInfoMainDataStyle.kind = ViewTypes.UserSession.moreInfo
            val moreInfo = MoreInfo()
            moreInfo.btnTitle = this@BusinessStudioListAdapter.moreInfo.btnTitle
            moreInfo.descri = this@BusinessStudioListAdapter.moreInfo.descri
            moreInfoMainDataStyle.moreInfo = moreInfo
            buildedItems.add(moreInfoMainDataStyle)
        }

        if(moreInfo.btnTitle == "") {
            // add footer data
            val footerData = ItemBusinessStudioListV2()
            footerData.kind = ViewTypes.UserSession.footer
            buildedItems.add(footerData)
        }
        this.items = buildedItems
    }

    /**
     * Appends one row and keeps the footer last: a trailing footer is removed, the item added and
     * a new footer appended. It adds a footer even when moreInfo has a button, and it does not
     * notify.
     */
    fun addItem(item: Slot2) {
        // itemCount equals items.size, so this checks that the list is non-empty and ends with a
        // footer. An empty list just gets the item and a footer.
        if(itemCount - 1 >= 0 && items[itemCount - 1].kind == ViewTypes.UserSession.footer) {
            // remove footer
            items.removeAt(itemCount - 1)
        }
        // add item
        items.add(item)
        // add footer data
        val footerData = ItemBusinessStudioListV2()
        footerData.kind = ViewTypes.UserSession.footer
        items.add(footerData)
    }

    /**
     * Like addItem, but it can wrap the item with the top-tips row before it (isAddTop) and the
     * more-info row after it (isAddBottom), each only when moreInfo has that text. The footer
     * returns only when btnTitle is empty, and nothing is notified.
     */
    fun addItemWithTips(item: Slot2, isAddTop: Boolean, isAddBottom: Boolean) {
        if(itemCount - 1 >= 0 && items[itemCount - 1].kind == ViewTypes.UserSession.footer) {
            // remove footer
            items.removeAt(itemCount - 1)
        }

        // 置頂訊息
        if(moreInfo.topTips != "" && isAddTop) {
            val moreInfoMainDataStyle = ItemBusinessStudioListV2()
            moreInfoMainDataStyle.kind = ViewTypes.UserSession.moreInfo
            val moreInfo = MoreInfo()
            moreInfo.topTips  = this@BusinessStudioListAdapter.moreInfo.topTips
            moreInfoMainDataStyle.moreInfo = moreInfo
            items.add(moreInfoMainDataStyle)
        }

        items.add(item)
        if(moreInfo.btnTitle != "" && isAddBottom) {
            val moreInfoMainDataStyle = ItemBusinessStudioListV2()
            moreInfoMainDataStyle.kind = ViewTypes.UserSession.moreInfo
            val moreInfo = MoreInfo()
            moreInfo.btnTitle = this@BusinessStudioListAdapter.moreInfo.btnTitle
            moreInfo.descri = this@BusinessStudioListAdapter.moreInfo.descri
            moreInfoMainDataStyle.moreInfo = moreInfo
            items.add(moreInfoMainDataStyle)
        }

        if(moreInfo.btnTitle == "") {
            // add footer data
            val footerData = ItemBusinessStudioListV2()
            footerData.kind = ViewTypes.UserSession.footer
            items.add(footerData)
        }
    }

    /**
     * Sets likeStatus on the first studio row whose studioId matches, storing 1 for 1 and 0 for
     * any other value, then stops. No row is redrawn, and no match leaves items unchanged. Every
     * row visited is cast to ItemBusinessStudioListV2 on the way.
     */
    fun updateLikeState(target_m_id: String, likeStatus: Int) {
        var i = 0
        for (entry in items) {
            if ((items[i] as ItemBusinessStudioListV2).kind == ViewTypes.UserSession.studio) {
                if ((items[i] as ItemBusinessStudioListV2).studioId == target_m_id) {
                    (items[i] as ItemBusinessStudioListV2).likeStatus = if(likeStatus == 1) 1 else 0
                    return
                }
            }
            i++
        }
    }

    /**
     * Logs exposure for rows on screen. Rows outside the layout manager's visible range lose
     * isVisible, and rows inside are marked visible and selected. With type "scroll", only rows
     * that were not already visible are logged, so a row logs once per entry into view; any other
     * type logs every visible row. A studio row logs its studioUrl, and the header runs the two
     * strip checks.
     */
    fun markVisibleItems(manager: LinearLayoutManager, type: String, rv_list: View) {
        val lastListSize = items.size
        val firstVisibleItemIndex = manager.findFirstVisibleItemPosition()
        val lastVisibleItemIndex = manager.findLastVisibleItemPosition()
        var i = 0
        // The first pass clears the flags outside the range. With an empty list the manager
        // reports -1 for both ends, which clears every row and leaves the second loop with no
        // valid index.
        while (i <= lastListSize - 1) {
            if (i < firstVisibleItemIndex && i <= items.size - 1) { (items[i] as ItemBusinessStudioListV2).isVisible = false }
            if (i > lastVisibleItemIndex && i <= items.size - 1) { (items[i] as ItemBusinessStudioListV2).isVisible = false }
            i++
        }
        i = firstVisibleItemIndex
        while (i <= lastVisibleItemIndex) {
            val isShowFlag = if (type == "scroll") {
                if (i >= 0 && i <= lastListSize - 1) {
                    if (!(items[i] as ItemBusinessStudioListV2).isVisible) {
                        (items[i] as ItemBusinessStudioListV2).isVisible = true
                        (items[i] as ItemBusinessStudioListV2).isSelected = true
                        true
                    } else {
                        false
                    }
                } else {
                    false
                }
            } else {
                if (i >= 0 && i <= lastListSize - 1) {
                    (items[i] as ItemBusinessStudioListV2).isVisible = true
                    (items[i] as ItemBusinessStudioListV2).isSelected = true
                    true
                } else {
                    false
                }
            }
            if (isShowFlag){
                //動態偵測
                when ((items[i] as ItemBusinessStudioListV2).kind) {
                    // The header is measured only if it is laid out:
                    // findViewHolderForAdapterPosition returns null otherwise, and the strip is
                    // skipped. The offer strip also needs offers and a positive end time, the same
                    // condition under which the bind built its cards.
                    ViewTypes.UserSession.header -> {
                        if (timeLimitData.offers.size > 0 && timeLimitData.duration.toInt() > 0) {
                            (rv_list as RecyclerView).findViewHolderForAdapterPosition(i)?.let {
                                val timeLimitMainVM = (it as HolderBusinessStudioListHeaderRecyclerView).il_timelimit_service_main
                                markTimeLimitVisibility(type, timeLimitMainVM)
                            }
                        }
                        if( corporationData.items.size > 0 ){
                            (rv_list as RecyclerView).findViewHolderForAdapterPosition(i)?.let {
                                val corporation = (it as HolderBusinessStudioListHeaderRecyclerView).il_corporation_studio_main
                                markCorporationVisibility(type, corporation)
                            }
                        }

                    }
                    ViewTypes.UserSession.studio -> {
                        ServerApi.setDataItemExposure((items[i] as ItemBusinessStudioListV2).studioUrl)
                    }

                }
            }
            i++
        }
    }

    /**
     * Logs exposure for offer cards now inside the offer strip's viewport. The guard at the top
     * returns unless the host is the all-list screen with the same targetId or the studio list
     * screen with the same businessType, so an adapter under any other screen logs nothing.
     */
    fun markTimeLimitVisibility(type: String, il_timelimit_service_main: View){
        // 只在對應的列表頁記錄曝光
        run breaking@{
            if (act is ViewBusinessAllListActivity) {
                if ((act as ViewBusinessAllListActivity).getTargetId() == targetId) {
                    return@breaking
                }
            }
            if (act is ViewBusinessStudioListActivity) {
                if ((act as ViewBusinessStudioListActivity).getBusinessType() == businessType) {
                    return@breaking
                }
            }
            return
        }
        val timelimitViews = timeLimitData.offers
        // getDrawingRect gives the scroll view's visible area in its scrolled coordinates. These
        // are the same coordinates as the cards' left and right, since the cards sit in one
        // LinearLayout inside it.
        val flowerRect = Rect()
        il_timelimit_service_main.findViewById<HorizontalScrollView>(R.id.hs_timelimit_service_main_list).getDrawingRect(flowerRect)

        var index = 0
        var firstVisibleItemIndex = -1
        var lastVisibleItemIndex = -1
        for (view in timelimitViews) {
            val view2 = il_timelimit_service_main.findViewById<LinearLayout>(R.id.ll_timelimit_service_main_list).getChildAt(index)
            // A card counts as visible when its left edge lies within the viewport. With a
            // viewport from 0 to 1080 and 400 px cards at 0, 400, 800 and 1200, cards 0 to 2
            // count. Child i must exist for each offer, as the bind's rebuild provides; getChildAt
            // returns null past the end.
            if (flowerRect.left <= view2.left && flowerRect.right >= view2.right || (flowerRect.left <= view2.left && flowerRect.right >= view2.left)) {
                if (firstVisibleItemIndex < 0) {
                    firstVisibleItemIndex = index
                    lastVisibleItemIndex = index
                } else {
                    lastVisibleItemIndex = index
                }
            }
            index++
        }
        // Cards outside the visible range lose isEnabled, so a later scroll that brings them back
        // logs them again. If no card is visible, both ends stay -1 and every card is cleared.
        var i = 0
        while (i <= timelimitViews.size - 1) {
            if (i < firstVisibleItemIndex && i <= timeLimitData.offers.size - 1) {
                (  timeLimitData.offers[i] as ItemTimeLimitServiceSubItem).isEnabled = false
            }
            if (i > lastVisibleItemIndex && i <= timeLimitData.offers.size - 1) {
                (  timeLimitData.offers[i] as ItemTimeLimitServiceSubItem).isEnabled = false
            }
            i++
        }
        i = firstVisibleItemIndex
        while (i <= lastVisibleItemIndex) {
            // With type "scroll", only cards whose isEnabled was false are logged. Any other type
            // sets the flags on, and logs, every visible card.
            val isShowFlag = if (type == "scroll") {
                if (i >= 0 && i <= timelimitViews.size - 1) {
                    if (!(  timeLimitData.offers[i] as ItemTimeLimitServiceSubItem).isEnabled) {
                        (  timeLimitData.offers[i] as ItemTimeLimitServiceSubItem).isEnabled = true
                        (  timeLimitData.offers[i] as ItemTimeLimitServiceSubItem).isSelected = true
                        true
                    } else {
                        false
                    }
                } else {
                    false
                }
            } else {
                if (i >= 0 && i <= timelimitViews.size - 1) {
                    (  timeLimitData.offers[i] as ItemTimeLimitServiceSubItem).isEnabled = true
                    (  timeLimitData.offers[i] as ItemTimeLimitServiceSubItem).isSelected = true
                    true
                } else {
                    false
                }
            }
            if (isShowFlag) {
                ServerApi.setDataItemExposure((  timeLimitData.offers[i] as ItemTimeLimitServiceSubItem).exposureData)
            }
            i++
        }


    }

    /**
     * Same measurement as markTimeLimitVisibility, applied to the corporation strip, with isActive
     * as the seen flag and note as the key. The strip's trailing spacer sits after the cards and
     * is never measured, because the loop runs over items only.
     */
    fun markCorporationVisibility(type: String, il_corporation_studio_main: View) {
        // 只在對應的列表頁記錄曝光
        run breaking@{
            if (act is ViewBusinessAllListActivity) {
                if ((act as ViewBusinessAllListActivity).getTargetId() == targetId) {
                    return@breaking
                }
            }
            if (act is ViewBusinessStudioListActivity) {
                if ((act as ViewBusinessStudioListActivity).getBusinessType() == businessType) {
                    return@breaking
                }
            }
            return
        }
        val flowerViews = corporationData.items
        val flowerRect = Rect()
        il_corporation_studio_main.findViewById<HorizontalScrollView>(R.id.hs_corporation_studio_main_list).getDrawingRect(flowerRect)

        var index = 0
        var firstVisibleItemIndex = -1
        var lastVisibleItemIndex = -1
        for (view in flowerViews) {
            val view2 = il_corporation_studio_main.findViewById<LinearLayout>(R.id.ll_corporation_studio_main_list).getChildAt(index)
            if (flowerRect.left <= view2.left && flowerRect.right >= view2.right || (flowerRect.left <= view2.left && flowerRect.right >= view2.left)) {
                if (firstVisibleItemIndex < 0) {
                    firstVisibleItemIndex = index
                    lastVisibleItemIndex = index
                } else {
                    lastVisibleItemIndex = index
                }
            }
            index++
        }
        var i = 0
        while (i <= flowerViews.size - 1) {
            if (i < firstVisibleItemIndex && i <= corporationData.items.size - 1) {
                (  corporationData.items[i] as ItemCorporationStudioSubItem).isActive = false
            }
            if (i > lastVisibleItemIndex && i <= corporationData.items.size - 1) {
                (  corporationData.items[i] as ItemCorporationStudioSubItem).isActive = false
            }
            i++
        }
        i = firstVisibleItemIndex
        while (i <= lastVisibleItemIndex) {
            val isShowFlag = if (type == "scroll") {
                if (i >= 0 && i <= flowerViews.size - 1) {
                    if (!(  corporationData.items[i] as ItemCorporationStudioSubItem).isActive) {
                        (  corporationData.items[i] as ItemCorporationStudioSubItem).isActive = true
                        (  corporationData.items[i] as ItemCorporationStudioSubItem).isSelected = true
                        true
                    } else {
                        false
                    }
                } else {
                    false
                }
            } else {
                if (i >= 0 && i <= flowerViews.size - 1) {
                    (  corporationData.items[i] as ItemCorporationStudioSubItem).isActive = true
                    (  corporationData.items[i] as ItemCorporationStudioSubItem).isSelected = true
                    true
                } else {
                    false
                }
            }
            if (isShowFlag) {
                ServerApi.setDataItemExposure((  corporationData.items[i] as ItemCorporationStudioSubItem).exposureData)
            }
            i++
        }
    }

    private class BadgeClickListener(private val badge: DepthRecord, private val ada: BusinessStudioListAdapter, private val i: Int) : View.OnClickListener {
        override fun onClick(view: View) {
            ada.onTextClick(badge.name.toString())
        }
    }

    /**
     * Ends the studio picture's loading state: both callbacks hide the animated placeholder, and
     * the lower-half mask shows only over a loaded picture. Returning false leaves Glide to set
     * the image or the error state itself.
     */
    private class StudioImageLoadListener(private val studioViewHolder: StudioViewHolder) : RequestListener<String, GlideDrawable> {
        override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean {
            studioViewHolder.placeholderPic.visibility = View.GONE
            studioViewHolder.iv_mask_pic.visibility = View.GONE
            return false
        }

        override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
            studioViewHolder.placeholderPic.visibility = View.GONE
            studioViewHolder.iv_mask_pic.visibility = View.VISIBLE
            return false
        }
    }

    /**
     * Handles a tap on the not-liked button by logging likeup with the studio id under
     * target_m_id. Neither like button is shown again here; the next bind picks one from
     * likeStatus.
     */
    private class LikeClickListener(private val studioViewHolder: StudioViewHolder, private val studioId: String) : View.OnClickListener {
        override fun onClick(view: View) {
            studioViewHolder.isLikeZeroText.visibility = View.GONE
            studioViewHolder.isLikeLoading.visibility = View.VISIBLE
            val params = Bundle()
            params.putString("target_m_id", studioId)
            ServerApi.logEventWithBundle("business_studiolist", "likeup", params) {}
        }
    }

    /**
     * The unlike counterpart: hides the liked button and logs likedown. As with LikeClickListener,
     * the next bind restores a button from likeStatus.
     */
    private class LikeStudioClickListener(private val studioViewHolder: StudioViewHolder, private val studioId: String) : View.OnClickListener {
        override fun onClick(view: View) {
            studioViewHolder.isLikeOneText.visibility = View.GONE
            studioViewHolder.isLikeLoading.visibility = View.VISIBLE
            val params = Bundle()
            params.putString("target_m_id", studioId)
            ServerApi.logEventWithBundle("business_studiolist", "likedown", params) {}
        }
    }

    /**
     * Reruns corporation exposure in scroll mode on every scroll change the observer reports,
     * including vertical scrolls of the main list.
     */
    private class CorporationScrollListener(private val studioListHeaderViewHolder: HolderBusinessStudioListHeaderRecyclerView, private val ada: BusinessStudioListAdapter, private val i: Int) : ViewTreeObserver.OnScrollChangedListener {
        override fun onScrollChanged() {
            ada.markCorporationVisibility("scroll" , studioListHeaderViewHolder.il_corporation_studio_main)
        }
    }
    /**
     * Logs the tapped offer's exposureData key as a click. item must be an
     * ItemTimeLimitServiceSubItem, or the cast throws.
     */
    private class TimelimitServiceClickListener(private val serviceListView: View, private val item: Slot2, private val ada: BusinessStudioListAdapter, private val i: Int) : View.OnClickListener {
        override fun onClick(view: View) {
            val currentOne = item as ItemTimeLimitServiceSubItem
            ServerApi.setDataItemClick(currentOne.exposureData)
        }
    }

    // 秒數歸零時通知分鐘
    private class TimeLimitSecondHandler(private val studioListHeaderViewHolder: HolderBusinessStudioListHeaderRecyclerView, private val handlerMinute : Handler) : Handler.Callback {
        /**
         * Per tick: reads the seconds label and writes one less; below 0 it writes 59 and messages
         * the minute handler. From 01:00, one tick shows 00:59. The label must hold an integer, as
         * the %02d formats provide, or toInt throws.
         */
        override fun handleMessage(msg: Message): Boolean {

            var second = studioListHeaderViewHolder.il_timelimit_service_main.findViewById<TextView>(R.id.tv_timelimit_service_main_second).text.toString().toInt()

            second --

            if (second >= 0){
                studioListHeaderViewHolder.il_timelimit_service_main.findViewById<TextView>(R.id.tv_timelimit_service_main_second).text = "%02d".format(second)
            }else{
                studioListHeaderViewHolder.il_timelimit_service_main.findViewById<TextView>(R.id.tv_timelimit_service_main_second).text = "59"

                // sendEmptyMessage queues the carry, so the minute label changes on a later pass
                // of the looper, not inside this call.
                handlerMinute.sendEmptyMessage(0)

            }
            // Returning false lets the Handler also run its own handleMessage, which a plain
            // Handler leaves empty.
            return false
        }
    }
    // 分鐘歸零時通知小時
    private class TimeLimitMinuteHandler(private val studioListHeaderViewHolder: HolderBusinessStudioListHeaderRecyclerView, private val handlerHour : Handler) : Handler.Callback {
        /**
         * Per carry from the seconds handler: one minute less, wrapping to 59 below 0 and carrying
         * on to the hour handler.
         */
        override fun handleMessage(msg: Message): Boolean {

            var minute = studioListHeaderViewHolder.il_timelimit_service_main.findViewById<TextView>(R.id.tv_timelimit_service_main_minute).text.toString().toInt()

            minute --

            if (minute >= 0){
                studioListHeaderViewHolder.il_timelimit_service_main.findViewById<TextView>(R.id.tv_timelimit_service_main_minute).text = "%02d".format(minute)

            }else{
                studioListHeaderViewHolder.il_timelimit_service_main.findViewById<TextView>(R.id.tv_timelimit_service_main_minute).text = "59"

                handlerHour.sendEmptyMessage(0)

            }
            return false
        }
    }
    // 小時歸零時通知天數
    private class TimeLimitHourHandler(private val studioListHeaderViewHolder: HolderBusinessStudioListHeaderRecyclerView, private val handlerDay : Handler) : Handler.Callback {
        /**
         * Per carry from the minutes handler: one hour less, wrapping to 23 below 0 and carrying
         * on to the day handler.
         */
        override fun handleMessage(msg: Message): Boolean {

            var hour = studioListHeaderViewHolder.il_timelimit_service_main.findViewById<TextView>(R.id.tv_timelimit_service_main_hour).text.toString().toInt()

            hour --

            if (hour >= 0){
                studioListHeaderViewHolder.il_timelimit_service_main.findViewById<TextView>(R.id.tv_timelimit_service_main_hour).text = "%02d".format(hour)
            }else{
                studioListHeaderViewHolder.il_timelimit_service_main.findViewById<TextView>(R.id.tv_timelimit_service_main_hour).text = "23"

                handlerDay.sendEmptyMessage(0)

            }
            return false
        }
    }

    /**
     * Last link of the chain, and it never wraps. From 00 the decrement gives -1, which is not
     * written, so the day label stays at 00.
     */
    private class TimeLimitDayHandler(private val studioListHeaderViewHolder: HolderBusinessStudioListHeaderRecyclerView) : Handler.Callback {
        override fun handleMessage(msg: Message): Boolean {

            var day = studioListHeaderViewHolder.il_timelimit_service_main.findViewById<TextView>(R.id.tv_timelimit_service_main_day).text.toString().toInt()

            day --

            if (day >= 0){
                studioListHeaderViewHolder.il_timelimit_service_main.findViewById<TextView>(R.id.tv_timelimit_service_main_day).text = "%02d".format(day)
            }
            return false
        }
    }
    /**
     * Reruns offer-strip exposure in scroll mode on each scroll change reported by the window's
     * tree observer.
     */
    private class TimelimitScrollListener(private val studioListHeaderViewHolder: HolderBusinessStudioListHeaderRecyclerView, private val ada: BusinessStudioListAdapter, private val i: Int) : ViewTreeObserver.OnScrollChangedListener {
        override fun onScrollChanged() {
            ada.markTimeLimitVisibility("scroll" , studioListHeaderViewHolder.il_timelimit_service_main)
        }
    }

    /**
     * Logs the button title as a click action, swaps the button for the spinner, and calls
     * onLoadMore with a callback that swaps them back. Both swaps use INVISIBLE, so the row keeps
     * its size throughout.
     */
    private class MoreInfoClickListener(private val mh: MoreInfoViewHolder, private val ada: BusinessStudioListAdapter, private val moreInfo: MoreInfo, private val i: Int) : View.OnClickListener {
        override fun onClick(view: View) {
            ServerApi.logClickEvent("", moreInfo.btnTitle) {}
            mh.list_more_info_loading.visibility = View.VISIBLE
            mh.tv_list_more_info_btn_title.visibility = View.INVISIBLE
            ada.onLoadMore {
                mh.list_more_info_loading.visibility = View.INVISIBLE
                mh.tv_list_more_info_btn_title.visibility = View.VISIBLE
            }
        }
    }

    private class HeaderTipsRunnable(private val studioListHeaderViewHolder: HolderBusinessStudioListHeaderRecyclerView, private val ada: BusinessStudioListAdapter, private val i: Int) : Runnable {
        override fun run() {
        }
    }

    /**
     * Logs a covid_advise2 click against the studio id of the row at the bound position, read when
     * tapped.
     */
    private class CovidTagClickTwo(private val item: Category, private val ada: BusinessStudioListAdapter, private val i: Int) : View.OnClickListener {
        override fun onClick(view: View) {
            ServerApi.logClickEvent((ada.items[i] as ItemBusinessStudioListV2).studioId, "covid_advise2") {}
        }
    }

    /**
     * Logs a covid_advise1 click against the studio id of the row at the bound position, read when
     * tapped.
     */
    private class CovidTagClickOne(private val item: Category, private val ada: BusinessStudioListAdapter, private val i: Int) : View.OnClickListener {
        override fun onClick(view: View) {
            ServerApi.logClickEvent((ada.items[i] as ItemBusinessStudioListV2).studioId, "covid_advise1") {}
        }
    }

    /**
     * Logs a covid_advise3 click against the studio id of the row at the bound position, read when
     * tapped.
     */
    private class CovidTagClickThree(private val item: Category, private val ada: BusinessStudioListAdapter, private val i: Int) : View.OnClickListener {
        override fun onClick(view: View) {
            ServerApi.logClickEvent((ada.items[i] as ItemBusinessStudioListV2).studioId, "covid_advise3") {}
        }
    }
}

// The more-info row's views under their ids, as the studio, service and video lists read them
internal val MoreInfoViewHolder.tv_list_more_info_top_tips get() = topTips
internal val MoreInfoViewHolder.tv_list_more_info_descri get() = descri
internal val MoreInfoViewHolder.tv_list_more_info_btn_title get() = btnTitle
internal val MoreInfoViewHolder.list_more_info_loading get() = loading

// Settings read through the store's companion, as this adapter holds it
private fun PreferenceStore.Companion.get(name: String, key: String): String = PreferenceStore.loadSetting(name, key)

// A corporation card's seen flags and its tracking key, under the names the exposure log reads
private var ItemCorporationStudioSubItem.isActive: Boolean
    get() = active
    set(v) { active = v }
/**
 * isActive and isSelected map straight onto the option's active and selected fields, so flags set
 * by markCorporationVisibility persist on the corporationData items across binds.
 */
private var ItemCorporationStudioSubItem.isSelected: Boolean
    get() = selected
    set(v) { selected = v }
private val ItemCorporationStudioSubItem.exposureData get() = note

// A time-limited offer's on-screen flag and its tracking key ("cltk", kept in footer), as the
// exposure log reads them
private var ItemTimeLimitServiceSubItem.isSelected: Boolean
    get() = selected
    set(v) { selected = v }
private val ItemTimeLimitServiceSubItem.exposureData get() = footer
