/*
 * Builds a RecyclerView list of business services with several row kinds: a header that holds a
 * countdown strip of time-limited offers, a flagship studio strip and tips, then service cards,
 * inserted matchmaking and activity rows, more-info rows and a footer. The host first sets the
 * shared fields (business type, search mode, activity info, more-info text, header data) and then
 * calls buildItemList, which wraps the raw rows with the header, inserted rows and closing row.
 * addItem and addItemWithTips append later pages. onBindViewHolder reads the same shared fields
 * for each row kind and wires clicks to other screens and to ServerApi event calls.
 * updateVisibleSelection takes the layout manager's visible range and reports exposures for newly
 * visible service rows and, through updateTimeLimitSelection, for the offer cards in view.
 */
package tw.com.lanrizo.adapter

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import de.hdodenhof.circleimageview.CircleImageView
import java.text.DecimalFormat
import org.json.JSONObject
import tw.com.lanrizo.R
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.config.ViewTypes
import tw.com.lanrizo.holder.BusinessServiceFooterHolder
import tw.com.lanrizo.holder.BusinessServiceMatchmakingHolder
import tw.com.lanrizo.holder.MoreInfoViewHolder
import tw.com.lanrizo.holder.ServiceActiveInfoHolder
import tw.com.lanrizo.holder.ServiceCountHolder
import tw.com.lanrizo.holder.ServiceViewHolder
import tw.com.lanrizo.model.Banner
import tw.com.lanrizo.model.Badge
import tw.com.lanrizo.model.ServiceItem as BusinessServiceItem
import tw.com.lanrizo.model.Option as ItemCorporationStudioSubItem
import tw.com.lanrizo.model.LinkRecord
import tw.com.lanrizo.model.MoreInfo
import tw.com.lanrizo.model.OtherInfo
import tw.com.lanrizo.model.PromoEntry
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
import tw.com.lanrizo.view.ViewLoginAndRegActivity
import tw.com.lanrizo.view.ViewMatchmakingActivity
import tw.com.lanrizo.view.ViewMatchmakingDetailActivity
import tw.com.lanrizo.view.ViewThemePavilionActivity
import tw.com.lanrizo.view.ViewUrlOpenActivity

/**
 * buildItemList reads activeInfo, moreInfo, businessType and isSearchMode when it decides which
 * rows to insert, so these must be assigned before it is called. The header fields (timeLimitData,
 * corporationData, headerTips) are read only at bind time, so a change to them shows after the
 * header row is rebound.
 */
class BusinessServiceListAdapter(act: AppCompatActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() { // 呈現店家服務列表的多型別 Adapter

    var activity: AppCompatActivity = act // 目前頁面上下文，供 Intent 與圖片載入使用
    /**
     * Every row kind is bound by casting the row to the aliased ServiceItem type, so each entry
     * placed here, including inserted rows, must be that type or the cast in onBindViewHolder and
     * updateVisibleSelection fails.
     */
    var items = ArrayList<Slot2>() // 目前清單內所有型別(header/服務/活動/footer 等)的資料陣列
    /**
     * Zero means the width has not been read yet. onBindViewHolder loads it on the first bind and
     * then keeps the cached value for the adapter's lifetime, so a later width change is not
     * picked up.
     */
    private var screenWidth: Int = 0 // 螢幕寬度（cache），作為各種 cell 尺寸初次計算用
    /**
     * In search mode buildItemList leaves out the matchmaking and activity rows, and the header
     * shows the search title bar instead of the service one.
     */
    var isSearchMode = false // 目前是否為搜尋模式（影響標題列、媒合與活動資訊的插入）
    var businessType = "" // 當前業種 key，影響媒合與活動入口顯示
    var listType = "" // 與頁面目前的搜尋類型比對，決定是否回報限時優惠曝光
    var keyword = "" // 搜尋關鍵字，用於標題中標示顏色
    var showHeaderPadding = true // 是否在 header 標題列上方留出間距
    /**
     * offers drives the header strip. duration is compared against the current Unix time in
     * seconds, so it acts as an end time. timer and views are overwritten on every header bind.
     */
    var timeLimitData = TimedPromo() // 限時優惠入口（header 的橫拉 list）
    var corporationData = Banner() // 旗艦 studio 入口的資料
    var activeInfo = LinkRecord() // 插入列表中的活動資訊內容
    /**
     * The argument is a completion callback. ShowMoreClickListener passes one that hides the row's
     * spinner, so the host should call it once it has finished loading more rows.
     */
    var scrollListener: (() -> Unit) -> Unit = { } // 由外部設定的回呼
    var onWhereClick: () -> Unit = { } // 點擊 header 地區文字時的回呼
    var onItemSelected: (Badge) -> Unit = { } // 由外部設定的回呼
    var moreInfo = MoreInfo() // 列表頂部提示與底部「更多資訊」按鈕的文案
    var headerTips = OtherInfo() // header 的地區文字與提示資訊

    override fun getItemCount(): Int { // 全部清單項目數
        return items.size
    }

    /**
     * Row kind comes from the kind field stored on each row, which buildItemList and the add
     * methods set when they create header, footer, matchmaking, activity and more-info rows.
     */
    override fun getItemViewType(position: Int): Int { // 利用 item 內部記錄的 kind 判斷要用哪種 ViewHolder
        return items[position].kind
    }

    /**
     * Any kind not listed, including a row whose kind was never set, falls back to the ordinary
     * service layout and ServiceViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder { // 不同型別套用不同 layout
        when (viewType) { // 以型別決定要 inflate 哪個 item layout
            ViewTypes.UserSession.headerType -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.item_business_service_list_header, parent, false)
                return ServiceCountHolder(v)
            }
            ViewTypes.UserSession.footerType -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.item_business_service_list_footer, parent, false)
                return BusinessServiceFooterHolder(v)
            }
            ViewTypes.UserSession.matchmakingType -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.item_business_service_list_matchmaking, parent, false)
                return BusinessServiceMatchmakingHolder(v)
            }
            ViewTypes.UserSession.activeInfoType -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.item_business_service_list_active_info, parent, false)
                return ServiceActiveInfoHolder(v)
            }
            ViewTypes.UserSession.serviceType -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.item_business_service_list, parent, false)
                return ServiceViewHolder(v)
            }
            ViewTypes.UserSession.moreInfoType -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.item_list_more_info, parent, false)
                return MoreInfoViewHolder(v)
            }
            else -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.item_business_service_list, parent, false)
                return ServiceViewHolder(v)
            }
        }
    }


    /**
     * When the user is not logged in, the login screen is opened with the is_use_fun_login flag
     * and a login click event is logged. When logged in, the matchmaking screen gets the business
     * type under w_bt. Both paths track the same business-list route.
     */
    fun openMatchmaking() { // 開啟媒合建單
        if (!ActivityGate.isLoggedIn()) { // 未登入先導去登入頁
            ServerApi.logClickEvent("business_servicelist", "login", { })
            val intent = Intent(activity.applicationContext, ViewLoginAndRegActivity::class.java)
            val bundle = Bundle()
            bundle.putBoolean("is_use_fun_login", true)
            intent.putExtras(bundle)
            activity.startActivity(intent)
            EventTracker.track(Routes.UserSession.businessListTrack)
        } else { // 已登入直接進媒合建單頁（帶目前業種）
            val intent = Intent(activity.applicationContext, ViewMatchmakingActivity::class.java)
            val bundle = Bundle()
            bundle.putString("w_bt", businessType)
            intent.putExtras(bundle)
            activity.startActivity(intent)
            EventTracker.track(Routes.UserSession.businessListTrack)

            // A fresh bundle is used for the event log, so the Intent's extras and the logged
            // parameters stay separate objects even though both carry w_bt.
            val bundle2 = Bundle()
            bundle2.putString("w_bt", businessType)
            ServerApi.logEventWithBundle("business_servicelist", "match_start_btn", bundle2, { })
        }
    }

    /**
     * Reached from the matchmaking row's second button when the backend already returns entries
     * for this business type. It skips the login check that openMatchmaking does.
     */
    fun openMatchmakingDetail() { // 開啟媒合明細頁
        val intent = Intent(activity.applicationContext, ViewMatchmakingDetailActivity::class.java)
        val bundle = Bundle()
        bundle.putString("w_bt", businessType)
        intent.putExtras(bundle)
        activity.startActivity(intent)
        EventTracker.track(Routes.UserSession.businessListTrack)
    }

    /**
     * Each branch resets the visibility of the views it may hide, because RecyclerView reuses
     * holders, and a value left from an earlier row would otherwise stay on screen.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) { // 將 item 資料帶入各自 ViewHolder 裡（依型別拆分）
        // 首次初始化螢幕寬度以計算不同 cell 尺寸
        if (screenWidth == 0) {
            // The width is stored as a string under setting/widthPixels. All the cell sizes below
            // are scaled from it, so while it is zero every computed size collapses to zero or to
            // only the dp offsets.
            screenWidth = PreferenceStore.loadSetting("setting", "widthPixels").toInt()
        }
        val type = getItemViewType(position)
        if (type == ViewTypes.UserSession.headerType) {
            val item = holder as ServiceCountHolder
            val t = item.timelimitView
            // The header row is one of the adapter's own rows, so its isCountShown and countText
            // come from the row object, while every other header part comes from adapter fields.
            val temp = items[position] as BusinessServiceItem
            if (temp.isCountShown) {
                item.topLine.visibility = View.VISIBLE
                item.bottomLine.visibility = View.VISIBLE
                item.countText.visibility = View.VISIBLE
            } else {
                item.topLine.visibility = View.GONE
                item.bottomLine.visibility = View.GONE
                item.countText.visibility = View.GONE
            }
            item.countText.text = temp.countText
            // Search mode only swaps the two title bars. The padding settings apply only to the
            // service title bar outside search mode.
            if (isSearchMode) { // 搜尋結果模式：改用搜尋專用的標題列
                item.serviceTopLine.visibility = View.GONE
                item.searchTopLine.visibility = View.VISIBLE
            } else {
                item.serviceTopLine.visibility = View.VISIBLE
                item.searchTopLine.visibility = View.GONE
                // With padding the service title bar gets 150dp of top space. Without it the
                // padding is zeroed and the bar is forced to a fixed 13dp height with new
                // LinearLayout params.
                if (showHeaderPadding) {
                    item.serviceTopLine.setPadding(0, DensityTools.helper.dpToPx(150f).toInt(), 0, 0)
                } else {
                    item.serviceTopLine.setPadding(0, 0, 0, 0)
                    item.serviceTopLine.layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        DensityTools.helper.dpToPx(13f).toInt()
                    )
                }
            }
            t.visibility = View.GONE //隱藏限時商品區塊
            // The strip starts hidden on every bind and becomes visible only when offers exist, so
            // a recycled header with no offers shows nothing.
            if (timeLimitData.offers.size > 0) {
                t.visibility = View.VISIBLE
                // Any countdown left from an earlier bind is cancelled before a new one is
                // scheduled below, so rebinding the header does not leave two tasks updating the
                // same digits.
                if (timeLimitData.timer != null) { //取消既有的倒數計時器
                    timeLimitData.timer?.cancel()
                }
                // Cards are rebuilt only when an end time is set. Otherwise the title is cleared
                // and the strip head is hidden, and the old cards stay in the list layout.
                if (timeLimitData.duration.toInt() > 0) { //有設定結束時間
                    t.findViewById<LinearLayout>(R.id.ll_timelimit_service_main_list).removeAllViews()
                    // The cards are removed from the layout and the views list is replaced, so
                    // both hold only the cards made in this bind.
                    timeLimitData.views = ArrayList()
                    if (timeLimitData.offers.size > 0) {
                        // Cards are scaled from screen width at a 127:157 ratio. For a 1080px
                        // screen: 1080 × 127 / 360 = 381 wide and 381 × 157 / 127 = 471 tall,
                        // which is the size Glide decodes the cover to.
                        val serviceWidth = (screenWidth * 127f / 360f).toInt()
                        val serviceHeight = (serviceWidth * 157f / 127f).toInt()
                        for (offer in timeLimitData.offers) {
                            // Each card is inflated without a parent, so its root layout params
                            // are not applied until it is added to the horizontal list below.
                            val coverItem = LayoutInflater.from(activity.applicationContext).inflate(R.layout.item_timelimit_service, null, false)
                            // Every offer must be a PromoEntry. The cover URL comes from linkUrl,
                            // the round avatar from description, the title from code and the price
                            // from hint.
                            val entry = offer as PromoEntry
                            Glide.with(activity.applicationContext).load(entry.linkUrl).override(serviceWidth, serviceHeight).placeholder(R.drawable.loading_pic) // 占位
                                .centerCrop().listener(TimeLimitImageLoadListener()) // 自訂回呼
                                .transform(
                                    CenterCrop(activity),
                                    RoundedCornersTransform(activity, DensityTools.helper.dpToPx(5f).toInt(), 0, 0)
                                ).into(coverItem.findViewById<ImageView>(R.id.iv_timelimit_service_pic))

                            // The avatar is decoded as a bitmap at a square 30dp size to fit the
                            // CircleImageView.
                            val dd = DensityTools.helper.dpToPx(30f).toInt()
                            Glide.with(activity.applicationContext).load(entry.description).asBitmap().placeholder(R.drawable.loading_pic) // 占位
                                .override(dd, dd).centerCrop().into(coverItem.findViewById<CircleImageView>(R.id.ib_timelimit_service_cover_pic))
                            coverItem.findViewById<TextView>(R.id.tv_timelimit_service_title).text = entry.code
                            // The text is "$ " followed by the price, and the span covers only
                            // index 0 to 1. For a hint of "1200" it reads "$ 1200" with just the
                            // dollar sign drawn at 10dp.
                            val currencySpan = SpannableString("$ " + entry.hint)
                            currencySpan.setSpan(AbsoluteSizeSpan(10, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            coverItem.findViewById<TextView>(R.id.tv_timelimit_service_money).text = currencySpan
                            // The listener gets the card view, the offer, this adapter and the
                            // header's row position.
                            coverItem.setOnClickListener(TimeLimitItemClickListener(coverItem, offer, this, position))
                            timeLimitData.views.add(coverItem)
                            t.findViewById<LinearLayout>(R.id.ll_timelimit_service_main_list).addView(coverItem)
                        }
                    }
                    t.findViewById<TextView>(R.id.tv_timelimit_service_main_title).text = timeLimitData.label
                    t.findViewById<LinearLayout>(R.id.ll_timelimit_service_main_head).visibility = View.VISIBLE
                    // Time left is counted in whole seconds as the end time minus the current Unix
                    // time, then split by integer division and remainder into days, hours, minutes
                    // and seconds.
                    val now = (System.currentTimeMillis() / 1000)
                    val diff = timeLimitData.duration - now
                    // Example: diff 90061 gives days 1, remainder 3661, hours 1, remainder 61,
                    // minutes 1 and seconds 1, shown as 01:01:01:01. Kotlin's % keeps the sign, so
                    // a past end time such as diff -30 yields seconds -30, which the clamps below
                    // turn into 00.
                    val days = diff.toInt() / (3600 * 24)
                    val daysRemainder = diff.toInt() % (3600 * 24)
                    val hours = daysRemainder / 3600
                    val hoursRemainder = daysRemainder % 3600
                    val minutes = hoursRemainder / 60
                    val minutesRemainder = hoursRemainder % 60
                    if (days >= 1) {
                        t.findViewById<TextView>(R.id.tv_timelimit_service_main_day).visibility = View.VISIBLE
                        t.findViewById<TextView>(R.id.tv_timelimit_service_main_day_title).visibility = View.VISIBLE
                        // Every field is zero-padded to two digits and clamped at zero, so
                        // negative parts from an expired end time show as 00 instead of a minus
                        // sign.
                        t.findViewById<TextView>(R.id.tv_timelimit_service_main_day).text = String.format("%02d", if (days <= 0) 0 else days)
                        t.findViewById<TextView>(R.id.tv_timelimit_service_main_hour).text =
                            String.format("%02d", if (hours <= 0) 0 else hours)
                        t.findViewById<TextView>(R.id.tv_timelimit_service_main_minute).text =
                            String.format("%02d", if (minutes <= 0) 0 else minutes)
                        t.findViewById<TextView>(R.id.tv_timelimit_service_main_second).text =
                            String.format("%02d", if (minutesRemainder <= 0) 0 else minutesRemainder)
                    } else {
                        t.findViewById<TextView>(R.id.tv_timelimit_service_main_day).visibility = View.GONE
                        t.findViewById<TextView>(R.id.tv_timelimit_service_main_day_title).visibility = View.GONE
                        // The hidden day still reads "00", which the countdown needs to stop at zero.
                        t.findViewById<TextView>(R.id.tv_timelimit_service_main_day).text = "00"
                        t.findViewById<TextView>(R.id.tv_timelimit_service_main_hour).text =
                            String.format("%02d", if (hours <= 0) 0 else hours)
                        t.findViewById<TextView>(R.id.tv_timelimit_service_main_minute).text =
                            String.format("%02d", if (minutes <= 0) 0 else minutes)
                        t.findViewById<TextView>(R.id.tv_timelimit_service_main_second).text =
                            String.format("%02d", if (minutesRemainder <= 0) 0 else minutesRemainder)

                    }
                    t.findViewById<TextView>(R.id.tv_timelimit_service_main_day).visibility = View.GONE // 永遠隱藏天數
                    t.findViewById<TextView>(R.id.tv_timelimit_service_main_day_title).visibility = View.GONE
                    // The four handlers are built innermost first, because each one is given the
                    // next handler in the chain when it is created: dayHandler receives
                    // hourHandler, which receives minuteHandler, which receives secondHandler. All
                    // of them share the header holder.
                    var secondHandler = Handler(DayCountdownHandlerCallback(item))
                    var minuteHandler = Handler(HourCountdownHandlerCallback(item, secondHandler))
                    var hourHandler = Handler(MinuteCountdownHandlerCallback(item, minuteHandler))
                    var dayHandler = Handler(TimerTickHandler(item, hourHandler))
                    // A tick a second to the seconds handler; the task cancels itself once every field reads "00".
                    val countdown = CountdownTimerTask(kotlin.jvm.internal.Ref.ObjectRef<Handler?>().apply { element = dayHandler }, kotlin.jvm.internal.Ref.ObjectRef<View?>().apply { element = t })
                    // The task is kept on timeLimitData so the next header bind can cancel it
                    // before scheduling a replacement.
                    timeLimitData.timer = countdown
                    CountdownTimerTask.ticker.schedule(countdown, 1000, 1000)
                    @SuppressLint("HandlerLeak")
                    val dayOverHandler = Handler {
                        for (view in timeLimitData.views) {
                            val iv_timelimit_service_mask_stop = view.findViewById<ImageView>(R.id.iv_timelimit_service_mask_stop)
                            iv_timelimit_service_mask_stop.visibility = View.VISIBLE
                            val iv_timelimit_service_mask_now = view.findViewById<ImageView>(R.id.iv_timelimit_service_mask_now)
                            iv_timelimit_service_mask_now.visibility = View.GONE
                        }
                        true // 回傳 true 表示訊息已處理
                    }
                    // The previous scroll listener is kept as a tag on the scroll view. It is
                    // looked up and removed before a new one is added, so rebinds do not stack
                    // listeners on the same tree observer, each reporting exposures.
                    val hsList = t.findViewById<HorizontalScrollView>(R.id.hs_timelimit_service_main_list)
                    val viewTreeObserver =
                        hsList.viewTreeObserver
                    (hsList.getTag(R.id.hs_timelimit_service_main_list) as? ViewTreeObserver.OnScrollChangedListener)?.let {
                        viewTreeObserver.removeOnScrollChangedListener(it)
                    }
                    // The new listener gets the header holder, this adapter and the row position.
                    // It is stored under the same tag key that the removal step reads on the next
                    // bind.
                    val scrollListener = ScrollChangedListener(item, this, position)
                    viewTreeObserver.addOnScrollChangedListener(scrollListener)
                    hsList.setTag(R.id.hs_timelimit_service_main_list, scrollListener)
                } else { // 未設定結束時間
                    t.findViewById<TextView>(R.id.tv_timelimit_service_main_title).text = ""
                    t.findViewById<LinearLayout>(R.id.ll_timelimit_service_main_head).visibility = View.GONE
                }
            }

            //隱藏旗艦店家
            item.studioView.visibility = View.GONE
            // The flagship strip is shown only when corporationData has items. Its frame is
            // 214/360 of screen width tall, and its background image 164/360, pinned to the
            // frame's bottom. For a 1080px screen that is 642px and 492px.
            if (corporationData.items.size > 0) { //大於0才顯示
                item.studioView.visibility = View.VISIBLE
                item.studioView.findViewById<LinearLayout>(R.id.ll_corporation_studio_main_head).visibility = View.VISIBLE
                item.studioView.findViewById<FrameLayout>(R.id.fl_corporation_studio_main_list).visibility = View.VISIBLE
                item.studioView.findViewById<HorizontalScrollView>(R.id.hs_corporation_studio_main_list).visibility = View.VISIBLE
                item.studioView.findViewById<TextView>(R.id.tv_corporation_studio_main_title).text = corporationData.brandName

                //裝框
                item.studioView.findViewById<FrameLayout>(R.id.fl_corporation_studio_main_list).layoutParams =
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (screenWidth * 214f / 360f).toInt())

                // The background image takes FrameLayout params with bottom gravity, so the taller
                // frame leaves the extra space above the image.
                var rrr = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    (screenWidth * 164f / 360f).toInt()
                )
                rrr.gravity = Gravity.BOTTOM
                item.studioView.findViewById<ImageView>(R.id.iv_corporation_studio_main_bg).layoutParams = rrr

                //初始化
                item.studioView.findViewById<LinearLayout>(R.id.ll_corporation_studio_main_list).removeAllViews()
                // Old cards are removed from the layout and views is replaced, so both hold only
                // the cards from this bind.
                corporationData.views = ArrayList()

                // The cover is 238/375 × 101/375 of screen width and the card frame 290/375 ×
                // 212/375. For 1080px: cover 685 × 290 and card 835 × 610, after truncation to
                // Int.
                val coverwidth = (screenWidth * 238f / 375f).toInt()
                val coverHeight = (screenWidth * 101f / 375f).toInt()
                for (studioItem in corporationData.items) {
                    val coverItem = LayoutInflater.from(activity.applicationContext).inflate(R.layout.item_corporation_studio, null, false)
                    coverItem.findViewById<FrameLayout>(R.id.fl_corporation_studio_main).layoutParams =
                        LinearLayout.LayoutParams((screenWidth * 290f / 375f).toInt(), (screenWidth * 212f / 375f).toInt())
                    val studio = studioItem as ItemCorporationStudioSubItem
                    Glide.with(activity.applicationContext).load(studio.subtitle).override(coverwidth, coverHeight).placeholder(R.drawable.loading_pic) // 佔位
                        .centerCrop().listener(CorporationImageLoadListener()) // 自訂回呼
                        .transform(
                            CenterCrop(activity),
                            RoundedCornersTransform(activity, DensityTools.helper.dpToPx(10f).toInt(), 0, 0)
                        ).into(coverItem.findViewById<ImageView>(R.id.iv_corporation_studio_pic))

                    val picLp = LinearLayout.LayoutParams(coverwidth, coverHeight)
                    picLp.gravity = Gravity.CENTER
                    picLp.topMargin = DensityTools.helper.dpToPx(25f).toInt()
                    coverItem.findViewById<ImageView>(R.id.iv_corporation_studio_pic).layoutParams = picLp

                    // The round studio avatar is decoded as a 60dp square bitmap. The cover comes
                    // from subtitle, the avatar from title, and the name and slogan from code and
                    // caption.
                    val dd = DensityTools.helper.dpToPx(60f).toInt()
                    Glide.with(activity.applicationContext).load(studio.title).asBitmap().placeholder(R.drawable.loading_pic) // 佔位
                        .override(dd, dd).centerCrop().into(coverItem.findViewById<CircleImageView>(R.id.ib_corporation_studio_cover_pic))

                    coverItem.findViewById<TextView>(R.id.tv_corporation_studio_name).text = studio.code
                    coverItem.findViewById<TextView>(R.id.tv_corporation_studio_into_slogan).text = studio.caption
                    coverItem.findViewById<TextView>(R.id.tv_corporation_studio_studio_count).text = studio.count.toString()
                    coverItem.findViewById<TextView>(R.id.tv_corporation_studio_venue_count).text = studio.level.toString()
                    // The pattern groups thousands, so a priority of 12345 is shown as "12,345".
                    // count and level are shown with plain toString.
                    var mDecimalFormat = DecimalFormat("#,###")
                    coverItem.findViewById<TextView>(R.id.tv_corporation_studio_view_count).text = mDecimalFormat.format(studio.priority)

                    coverItem.setOnClickListener(FlagshipStoreClickListener(studioItem, this, position))
                    corporationData.views.add(coverItem)
                    item.studioView.findViewById<LinearLayout>(R.id.ll_corporation_studio_main_list).addView(coverItem)
                }

                // A 20dp-wide blank view is added after the last card, giving trailing space at
                // the end of the horizontal strip.
                val div = View(activity)
                div.layoutParams = LinearLayout.LayoutParams(DensityTools.helper.dpToPx(20f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
                item.studioView.findViewById<LinearLayout>(R.id.ll_corporation_studio_main_list).addView(div)
            }

            //隱藏防疫區塊
            item.covidView.visibility = View.GONE
            // 讀取防疫區塊設定，結果未使用
            CovidPrecautionRepo.isShown

            // When countWhere has text, it is set and given a click that logs find_where2 and
            // calls onWhereClick. In both branches the count text is centred.
            if (headerTips.countWhere != "") { //顯示
                item.countWhere.text = headerTips.countWhere
                item.countWhere.visibility = View.GONE
                item.countWhere.setOnClickListener {
                    val bundle = Bundle()
                    ServerApi.logEventWithBundle("business_servicelist", "find_where2", bundle, { })
                    onWhereClick()
                }
                item.countText.gravity = Gravity.CENTER
            } else { //隱藏
                item.countWhere.visibility = View.GONE
                item.countText.gravity = Gravity.CENTER
            }

            //上方提示資訊
            if (headerTips.tipsTitle != "" && headerTips.tipsDescription != "") {
                item.tipsLayout.visibility = View.VISIBLE
                item.tipsTitle.text = headerTips.tipsTitle
                // HeaderTipsRunnable gets the holder, this adapter and the row position. The
                // description text is not set here.
                item.tipsTitle.post(HeaderTipsRunnable(item, this, position))
            } else {
                item.tipsLayout.visibility = View.GONE
            }
        } else if (type == ViewTypes.UserSession.footerType) {
            val item = holder as BusinessServiceFooterHolder
            val temp = items[position] as BusinessServiceItem
            // The loading text follows isLoading. The end-of-list text is shown only when isBottom
            // is exactly true.
            item.loadingText.visibility = if (temp.isLoading) View.VISIBLE else View.GONE
            item.bottomText.visibility = if (temp.isBottom == true) View.VISIBLE else View.GONE
        } else if (type == ViewTypes.UserSession.matchmakingType) {
            val item = holder as BusinessServiceMatchmakingHolder
            // Matchmaking data is fetched on every bind of this row, and the result goes to
            // MatchmakingVisibilityAction for this holder.
            ServerApi.fetchMatchmakingData(businessType, MatchmakingVisibilityAction(item))
            item.matchmakingText.setOnClickListener {
                openMatchmaking() // 發起新媒合
            }
            item.matchmakingUseText.setOnClickListener {
                // The backend is queried again on each tap. An empty list starts a new matchmaking
                // order through openMatchmaking, and any entries open the detail screen.
                ServerApi.fetchMatchmakingData(businessType) { list -> // 再次確認後端是否已有單據
                    if (list.size == 0) {
                        openMatchmaking()
                    } else {
                        openMatchmakingDetail()
                    }
                }
            }
        } else if (type == ViewTypes.UserSession.activeInfoType) {
            val item = holder as ServiceActiveInfoHolder
            // The title comes from path, the description from host and the link text from token.
            // buildItemList inserts this row only when path is non-empty.
            item.title.text = activeInfo.path
            item.description.text = activeInfo.host
            item.link.text = activeInfo.token
            if (activeInfo.host == "") {
                item.description.visibility = View.GONE
            }
            // Only "link" and "page" wire any click. A "link" entry opens the URL screen with the
            // user, password and region fields as link, title and share_link. Any other value
            // leaves the row without a click handler.
            when(activeInfo.url){
                "link"->{
                    item.picLink.visibility=View.GONE
                    item.link.setOnClickListener {
                        val intent = Intent(activity.applicationContext, ViewUrlOpenActivity::class.java)
                        val bundle = Bundle()
                        bundle.putString("link", activeInfo.user)
                        bundle.putString("title", activeInfo.password)
                        bundle.putString("share_link", activeInfo.region)
                        bundle.putString("type", "link")
                        intent.putExtras(bundle)
                        activity.startActivity(intent)
                        EventTracker.track(Routes.UserSession.linkTrack)
                    }
                }
                "page"->{
                    // The picture is as wide as the screen less 72dp, at an 80:305 height ratio.
                    // For a width of 915px the height is 915 × 80 / 305 = 240.
                    val width = screenWidth-DensityTools.helper.dpToPx(72f).toInt()
                    val height = (width*80f/305f).toInt()
                    Glide.with(activity.applicationContext).load(activeInfo.format)
                        .override(width, height)
                        .listener(ImageLoadListener())
                        .transform(
                            CenterCrop(activity),
                            RoundedCornersTransform(activity, DensityTools.helper.dpToPx(6f).toInt(), 0, 0)
                        ).into(item.picLink)
                    item.picLink.visibility=View.VISIBLE
                    item.link.setOnClickListener {
                        // The text link and the picture both log the advert hit with priority and
                        // open the theme pavilion with mode as its id, so a tap on either behaves
                        // the same.
                        ServerApi.setAdvertAgents("", activeInfo.priority, {})
                        val intent = Intent(activity.applicationContext, ViewThemePavilionActivity::class.java)
                        val bundle = Bundle()
                        bundle.putString("theme_pavilion_id", activeInfo.mode)
                        intent.putExtras(bundle)
                        activity.startActivity(intent)
                        EventTracker.track(Routes.UserSession.linkTrack)
                    }
                    item.picLink.setOnClickListener {
                        ServerApi.setAdvertAgents("", activeInfo.priority, {})
                        val intent = Intent(activity.applicationContext, ViewThemePavilionActivity::class.java)
                        val bundle = Bundle()
                        bundle.putString("theme_pavilion_id", activeInfo.mode)
                        intent.putExtras(bundle)
                        activity.startActivity(intent)
                        EventTracker.track(Routes.UserSession.linkTrack)
                    }
                }

            }

        } else if (type == ViewTypes.UserSession.serviceType) {
            val temp = items[position] as BusinessServiceItem
            // 0.8888889 is 8/9, so the card is 8/9 of screen width minus 18dp, and half that tall.
            // The border and cover share one params object with a 3dp top margin.
            val width = (screenWidth * 0.8888889f).toInt() - DensityTools.helper.dpToPx(18f).toInt()
            val height = (width * 0.5f).toInt()
            val lplp = FrameLayout.LayoutParams(width, height)
            lplp.topMargin = DensityTools.helper.dpToPx(3f).toInt()
            val item = holder as ServiceViewHolder
            item.listBorder.layoutParams = lplp
            item.coverPic.layoutParams = lplp
            // The placeholder is set directly before the Glide request, so a recycled holder does
            // not show the previous row's cover while the new one loads.
            item.coverPic.setImageResource(R.drawable.loading_pic)
            Glide.with(activity.applicationContext).load(temp.coverPic).placeholder(R.drawable.loading_pic) // 佔位
                .transform(
                    CenterCrop(activity),
                    RoundedCornersTransform(activity, DensityTools.helper.dpToPx(6f).toInt(), 0, 0)
                ).into(item.coverPic)

            // Only the first case-sensitive match of the keyword is coloured. With the keyword
            // "photo" in "Wedding photos", index 8 to 13 is coloured. Without a match, or with an
            // empty keyword, the plain title is used.
            if (keyword != "") {
                val spannable = SpannableString(temp.title)
                val index = temp.title.indexOf(keyword, 0, false)
                if (index >= 0) {
                    spannable.setSpan(
                        ForegroundColorSpan(activity.resources.getColor(R.color.kwds_search_color)),
                        index,
                        index + keyword.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    item.serviceTitle.text = spannable
                } else {
                    item.serviceTitle.text = temp.title
                }
            } else {
                item.serviceTitle.text = temp.title
            }

            // The recommend marker appears only for recommendType 1 and only when no active tag is
            // shown, so the two badges never appear together.
            if (temp.recommendType == 1 && !temp.hasActiveTag) {
                item.tipsRecommend.visibility = View.VISIBLE
            } else {
                item.tipsRecommend.visibility = View.GONE
            }

            // The price text is the same in both branches. The only difference is that the second
            // price view is hidden when price equals priceGo and shown otherwise.
            val price = if (temp.price == temp.priceGo) {
                item.servicePriceGo.visibility = View.GONE
                temp.price
            } else {
                item.servicePriceGo.visibility = View.VISIBLE
                temp.price
            }

            if (temp.hasActiveTag) {
                item.activeTitle.text = temp.activeTitle
                item.activeTitle.visibility = View.VISIBLE
                // activeTagType 1 picks the first tag background and any other value the second.
                // Only type 2 uses the blue border; any other value uses the default active
                // border.
                item.activeTitle.setBackgroundResource(if(temp.activeTagType==1) R.drawable.list_pic_border_active_left_tags_bg else R.drawable.list_pic_border_active_left_tags_bg_2)
                if (temp.activeTagType == 2) {
                    item.listBorder.setBackgroundResource(R.drawable.border_active_blue)
                } else {
                    item.listBorder.setBackgroundResource(R.drawable.home_pic_border_active)
                }
            } else {
                item.activeTitle.text = ""
                item.activeTitle.visibility = View.GONE
            }

            // The subtype label is hidden first and then shown only when subTypeTitle is
            // non-empty, so a recycled holder does not keep an old label.
            item.subTypeTitle.visibility = View.GONE
            if (temp.subTypeTitle != "") {
                item.subTypeTitle.text = temp.subTypeTitle
                item.subTypeTitle.visibility = View.VISIBLE
            }

            item.listBorder.visibility = if (temp.isBorderShown) View.VISIBLE else View.GONE
            // The title and the cover share one action: log a click for dataItemId, then open the
            // studio service by slug and slug title.
            item.serviceTitle.setOnClickListener {
                ServerApi.setDataItemClick(temp.dataItemId)
                Navigator.openStudioService(temp.studioSlug, temp.studioSlugTitle)
            }
            item.coverPic.setOnClickListener {
                ServerApi.setDataItemClick(temp.dataItemId)
                Navigator.openStudioService(temp.studioSlug, temp.studioSlugTitle)
            }
            item.askDescription.text = temp.askDescription
            item.servicePrice.text = "$price"
            item.studioName.text = temp.studioName
            item.studioName.visibility = View.VISIBLE
        } else if (type == ViewTypes.UserSession.moreInfoType) {
            val temp = items[position] as BusinessServiceItem
            val info = temp.moreInfo
            val item = holder as MoreInfoViewHolder
            // All three parts are hidden first and then shown one by one for non-empty text. The
            // top-tips row made by buildItemList has only topTips, while the bottom row has the
            // button and description.
            item.topTips.visibility = View.GONE
            item.descri.visibility = View.GONE
            item.btnTitle.visibility = View.GONE
            if (info.topTips != "") {
                item.topTips.text = info.topTips
                item.topTips.visibility = View.VISIBLE
            }
            if (info.descri != "") {
                item.descri.text = info.descri
                item.descri.visibility = View.VISIBLE
            }
            if (info.btnTitle != "") {
                item.btnTitle.text = info.btnTitle
                item.btnTitle.visibility = View.VISIBLE
                // The spinner is set to INVISIBLE rather than GONE, so it keeps its space while
                // the button is shown.
                item.loading.visibility = View.INVISIBLE
            }
            // The listener holds this row's MoreInfo object and clears its text when tapped, so a
            // later rebind of the same row no longer shows the button.
            item.btnTitle.setOnClickListener(ShowMoreClickListener(item, this, info, position))
        }
    }

    // fill the list with all data type
    fun buildItemList(items: ArrayList<Slot2>) {
        // The finished list is a new ArrayList that replaces items at the end. The header is
        // always the first row, so every position in the rows passed in shifts by at least one.
        val temp = ArrayList<Slot2>()
        val header = BusinessServiceItem()
        header.kind = ViewTypes.UserSession.headerType
        temp.add(header)

        // Without a stored role the user counts as eligible. With one, only role "1" allows the
        // matchmaking row.
        val role = if (PreferenceStore.loadSetting("login_data", "role") != "") {
            PreferenceStore.loadSetting("login_data", "role") == "1"
        } else {
            true
        }
        // The settings blob is parsed as nested JSON: inc, then business_type, then matchmaking.
        // The business type matches when any key of the matchmaking object equals its first four
        // characters.
        val set = JSONObject(PreferenceStore.loadSetting("setting", "inc"))
        val bty = JSONObject(set.optString("business_type"))
        val match = JSONObject(bty.optString("matchmaking"))
        val mainKeys = match.keys()
        var isMatch = false
        // Example: a businessType whose first four characters equal one of the matchmaking keys
        // sets isMatch to true. An empty businessType skips the comparison and leaves isMatch
        // false.
        for (key: String in mainKeys) {
            if (businessType.length > 0) {
                val bizTyp = businessType.substring(0, 4)
                if (key == bizTyp) {
                    isMatch = true
                }
            }
        }
        // These numbers are 1-based counts of passed rows, after which an activity row is
        // inserted. Matching types start at 9 and others at 3, and every tenth row follows only
        // when the activity info is enabled.
        var active = if (isMatch) {
            if (activeInfo.isEnabled) listOf(9, 19, 29, 39, 49) else listOf(9)
        } else {
            if (activeInfo.isEnabled) listOf(3, 13, 23, 33, 43) else listOf(3)
        }
        val isShow = activeInfo.path != ""

        // With fewer rows than the first slot, active becomes an empty list (the argument is only
        // a capacity), so no activity row is inserted.
        if (items.size < active[0]) { // 資料筆數少於第一個活動資訊位置時不插入
            active = ArrayList<Int>(items.size)
        }

        // The top-tips row copies only topTips into a new MoreInfo, so changes to the adapter's
        // moreInfo later do not reach it.
        if (moreInfo.topTips != "") {
            val item = BusinessServiceItem()
            item.kind = ViewTypes.UserSession.moreInfoType
            val br = MoreInfo()
            br.topTips = moreInfo.topTips
            item.moreInfo = br
            temp.add(item)
        }//頂部文字提示

        // Example with isMatch true, enabled activity info, not in search mode and 20 rows:
        // header, then rows 1–6, a matchmaking row, rows 7–9, an activity row, rows 10–19, an
        // activity row, row 20, then the closing row.
        var pos = 0
        for (temp2 in items) {
            temp.add(temp2)
            pos++
            if (pos == 6 && isMatch && !isSearchMode && role) {
                val item = BusinessServiceItem()
                item.kind = ViewTypes.UserSession.matchmakingType
                temp.add(item)
            }
            // Activity rows also need a non-empty path and are never added in search mode.
            if (active.contains(pos) && isShow && !isSearchMode) {
                val item = BusinessServiceItem()
                item.kind = ViewTypes.UserSession.activeInfoType
                temp.add(item)
            }
        }
        if (moreInfo.btnTitle != "") { //底部顯示更多訊息按鈕
            val item = BusinessServiceItem()
            item.kind = ViewTypes.UserSession.moreInfoType
            val br = MoreInfo()
            br.btnTitle = moreInfo.btnTitle
            br.descri = moreInfo.descri
            item.moreInfo = br
            temp.add(item)
        }
        // The list ends with either the more-info button row or a footer, never both, depending on
        // whether btnTitle is empty.
        if (moreInfo.btnTitle == "") { //不顯示更多訊息按鈕時顯示footer留白
            val footer = BusinessServiceItem()
            footer.kind = ViewTypes.UserSession.footerType
            temp.add(footer)
        }
        // The caller still has to notify the RecyclerView, because only the list reference is
        // replaced here.
        this.items = temp
    }

    // append an item, keeping the footer at the end
    fun addItem(item: Slot2) {
        // A trailing footer is removed before the append and a new one is added after it, so
        // repeated calls keep exactly one footer last. On an empty list the check is skipped and
        // the list becomes item plus footer.
        if (itemCount - 1 >= 0 && items[itemCount - 1].kind == ViewTypes.UserSession.footerType) {
            items.removeAt(itemCount - 1)
        }
        items.add(item)
        val footer = BusinessServiceItem()
        footer.kind = ViewTypes.UserSession.footerType
        // The new footer holds the adapter's moreInfo object itself, not a copy.
        footer.moreInfo = moreInfo
        items.add(footer)
    }

    // append an item with optional top/bottom tips
    fun addItemWithTips(item: Slot2, showTopTips: Boolean, showBottomTips: Boolean) {
        // The footer is dropped first. Optional tip rows then wrap the item: top tips before it
        // and the more-info button after it, each only when its flag is set and its text is
        // non-empty.
        if (itemCount - 1 >= 0 && items[itemCount - 1].kind == ViewTypes.UserSession.footerType) {
            items.removeAt(itemCount - 1)
        }
        // The inner val item shadows the parameter inside these blocks, so the tip row is what
        // gets added here, and the parameter is added after the block.
        if (moreInfo.topTips != "" && showTopTips) {
            val item = BusinessServiceItem()
            item.kind = ViewTypes.UserSession.moreInfoType
            val br = MoreInfo()
            br.topTips = moreInfo.topTips
            item.moreInfo = br
            items.add(item)
        }//頂部文字提示
        items.add(item)
        if (moreInfo.btnTitle != "" && showBottomTips) { //底部顯示更多訊息按鈕
            val item = BusinessServiceItem()
            item.kind = ViewTypes.UserSession.moreInfoType
            val br = MoreInfo()
            br.btnTitle = moreInfo.btnTitle
            br.descri = moreInfo.descri
            item.moreInfo = br
            items.add(item)
        }

        // A footer is added only when btnTitle is empty, matching buildItemList. When the button
        // text exists, no footer follows the item.
        if (moreInfo.btnTitle == "") {
            val footer = BusinessServiceItem()
            footer.kind = ViewTypes.UserSession.footerType
            items.add(footer)
        }
    }

    //update selection when visibility changed
    fun updateVisibleSelection(manager: LinearLayoutManager, type: String, rv_business_all_list: View) {
        // Rows outside the visible range lose isSelected, so they count as new again when they
        // scroll back into view. An empty list gives a range of -1 to -1, and the range checks
        // below skip it.
        val size = items.size
        val begin = manager.findFirstVisibleItemPosition()
        val end = manager.findLastVisibleItemPosition()
        //verify item visibility
        for (i in 0..(size - 1)) {
            // Each row is cast to the aliased ServiceItem, which relies on every row being that
            // type.
            if (i < begin && i <= items.size - 1) {
                (items[i] as BusinessServiceItem).isSelected = false
            }
            if (i > end && i <= items.size - 1) {
                (items[i] as BusinessServiceItem).isSelected = false
            }
        }

        //determine which are newly selected
        for (i in begin..end) {
            // In "scroll" mode a visible row is reported only if it was not already selected. In
            // any other mode every visible row is reported again.
            var verifiedIndex = false
            if (type == "scroll") {
                if (i in 0..(size - 1)) {
                    val item = items[i] as BusinessServiceItem
                    if (!item.isSelected) {
                        verifiedIndex = true
                        item.isSelected = true
                        item.active = true
                    }
                }
            } else {
                if (i in 0..(size - 1)) {
                    verifiedIndex = true
                    val item = items[i] as BusinessServiceItem
                    item.isSelected = true
                    item.active = true
                }
            }
            // Service rows report their dataItemId. A header row with offers and an end time hands
            // its strip to updateTimeLimitSelection, using the holder currently attached at that
            // position.
            if (verifiedIndex) {
                val item = items[i] as BusinessServiceItem
                if (item.kind == ViewTypes.UserSession.serviceType) {
                    ServerApi.setDataItemExposure(item.dataItemId)
                } else if (item.kind == ViewTypes.UserSession.headerType) { //上方限時優惠中的內容曝光
                    if (timeLimitData.offers.size > 0) {
                        if (timeLimitData.duration.toInt() > 0) {
                            val headerHolder = (rv_business_all_list as RecyclerView).findViewHolderForAdapterPosition(i) as ServiceCountHolder
                            updateTimeLimitSelection(type, headerHolder.timelimitView)
                        }
                    }
                }
            }//end verifiedIndex
        }//end forloop
    }

    //update selection when timeLimit Area visibility changed
    fun updateTimeLimitSelection(type: String, il_timelimit_service_main: View) {
        // Offers are reported only when the host screen's searchType equals listType. activity
        // must be a ViewBusinessAllListActivity for this cast.
        if ((activity as ViewBusinessAllListActivity).searchType == listType) {
            val array = timeLimitData.offers
            val r = Rect()
            // The drawing rect of the scroll view covers the scrolled visible window in content
            // coordinates, so it can be compared directly with the children's left and right.
            il_timelimit_service_main.findViewById<HorizontalScrollView>(R.id.hs_timelimit_service_main_list).getDrawingRect(r)
            var begin = -1
            var end = -1
            // Offers and the list's children are matched by index, so the card order must follow
            // the offers order, as the header bind builds it.
            for ((index, item) in array.withIndex()) {
                val v = il_timelimit_service_main.findViewById<LinearLayout>(R.id.ll_timelimit_service_main_list).getChildAt(index)
                // Both tests need the card's left edge at or after the window's left edge, and the
                // second already covers the first. A card counts as visible whenever its left edge
                // lies inside the window, so a card cut off on the left is not counted.
                if ((r.left <= v.left && r.right >= v.right) || (r.left <= v.left && r.right >= v.left)) {
                    // begin keeps the first visible index and end the last. Example: cards 2, 3
                    // and 4 in view give begin 2 and end 4.
                    if (begin >= 0) { //寫入第二筆資料
                        end = index
                    } else { //寫入第一次資料
                        begin = index
                        end = index
                    }
                }
            }//end forloop

            //verify item visibility
            for (i in 0..(array.size - 1)) {
                // Offers outside begin..end are disabled. When no card is in view, both stay -1,
                // so every offer is disabled and the report loop runs only for -1, which the range
                // check skips.
                if (i < begin && i <= array.size - 1) {
                    (timeLimitData.offers[i] as PromoEntry).isEnabled = false
                }
                if (i > end && i <= array.size - 1) {
                    (timeLimitData.offers[i] as PromoEntry).isEnabled = false
                }
            }
            //set into list
            for (i in begin..end) { //determine which are newly selected
                var verifiedIndex = false
                // As for the list rows, "scroll" mode reports only offers that were not already
                // enabled, and other modes report every visible offer again.
                if (type == "scroll") {
                    if (i in 0..(array.size - 1)) {
                        val item = array[i] as PromoEntry
                        if (!item.isEnabled) {
                            verifiedIndex = true
                            item.isEnabled = true
                            item.selected = true
                        }
                    }
                } else {
                    if (i in 0..(array.size - 1)) {
                        verifiedIndex = true
                        val item = array[i] as PromoEntry
                        item.isEnabled = true
                        item.selected = true
                    }
                }

                // The exposure uses the offer's footer value as the item id.
                if (verifiedIndex) {
                    val item = array[i] as PromoEntry
                    ServerApi.setDataItemExposure(item.footer)
                }
            }//end forloop

        }//end if
    }//end Function

    /**
     * The more-info row's button: it shows the spinner, clears the row's button and description,
     * and asks the host for more rows; the spinner hides when the host calls back.
     */
    private fun ShowMoreClickListener(holder: MoreInfoViewHolder, adapter: BusinessServiceListAdapter, info: MoreInfo, position: Int) =
        View.OnClickListener {
            // The button and description are hidden and the spinner is shown before the host is
            // asked, so the user cannot tap the button twice while loading.
            holder.loading.visibility = View.VISIBLE
            holder.btnTitle.visibility = View.GONE
            holder.descri.visibility = View.GONE
            // The MoreInfo text is cleared on the object the row holds. In addItem's footer that
            // object is the adapter's moreInfo, so the clear affects its later reads too.
            info.descri = ""
            info.btnTitle = ""
            val bundle = Bundle()
            bundle.putString("w_bt", adapter.businessType)
            ServerApi.logEventWithBundle("business_servicelist", "show_more_btn", bundle) {}
            // The spinner is hidden only when the host calls the passed callback. If the host
            // never calls it, the spinner stays shown.
            adapter.scrollListener.invoke { holder.loading.visibility = View.GONE }
        }

    /** Cover pictures load as Glide sees fit; a failure leaves the placeholder. */
    private class TimeLimitImageLoadListener : RequestListener<String, GlideDrawable> {
        /**
         * Returning false from both methods leaves Glide to set the image or its error handling as
         * usual. These listeners only observe the request.
         */
        override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean) = false
        override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean) = false
    }
    private class CorporationImageLoadListener : RequestListener<String, GlideDrawable> {
        override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean) = false
        override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean) = false
    }

    // The setters under the names the pager's result handlers use.
    @JvmName("assignShowHeaderPadding")
    fun setShowHeaderPadding(v: Boolean) { showHeaderPadding = v }
    /**
     * Kotlin already creates JVM setters named setX for these var properties, so each explicit
     * setX function gets a different JVM name to avoid a clash while keeping the Kotlin name.
     */
    @JvmName("assignTimeLimitData")
    fun setTimeLimitData(v: TimedPromo) { timeLimitData = v }
    @JvmName("assignCorporationData")
    fun setCorporationData(v: Banner) { corporationData = v }
    @JvmName("assignActiveInfo")
    fun setActiveInfo(v: LinkRecord) { activeInfo = v }
    @JvmName("assignMoreInfo")
    fun setMoreInfo(v: MoreInfo) { moreInfo = v }
    @JvmName("assignHeaderTips")
    fun setHeaderTips(v: OtherInfo) { headerTips = v }
    /**
     * This returns the adapter's own list, not a copy, so changes made by callers change the rows
     * directly and need a matching notify call.
     */
    @JvmName("itemList")
    fun getItems() = items
    @JvmName("assignScrollListener")
    fun setScrollListener(f: (() -> Unit) -> Unit) { scrollListener = f }
    /** Built from a plain context, which must be the activity in front. */
    constructor(context: android.content.Context) : this(context as AppCompatActivity)
    @JvmName("assignSearchMode")
    fun setSearchMode(v: Boolean) { isSearchMode = v }
    @JvmName("assignOnWhereClick")
    fun setOnWhereClick(f: () -> Unit) { onWhereClick = f }
    @JvmName("assignOnItemSelected")
    fun setOnItemSelected(f: (Badge) -> Unit) { onItemSelected = f }

    // The countdown links and the offer cards' click, given the handler or view they hold.
    private fun HourCountdownHandlerCallback(holder: ServiceCountHolder, next: Handler) =
        tw.com.lanrizo.adapter.HourCountdownHandlerCallback(holder, kotlin.jvm.internal.Ref.ObjectRef<Handler>().apply { element = next })
    /**
     * These helpers wrap the next handler or the card in an ObjectRef before building the
     * top-level class of the same name, so the code in onBindViewHolder can pass plain values.
     */
    private fun MinuteCountdownHandlerCallback(holder: ServiceCountHolder, next: Handler) =
        tw.com.lanrizo.adapter.MinuteCountdownHandlerCallback(holder, kotlin.jvm.internal.Ref.ObjectRef<Handler>().apply { element = next })
    /**
     * The card is wrapped the same way. The offer is passed as is and may be null by type, along
     * with this adapter and the header's row position.
     */
    private fun TimeLimitItemClickListener(card: View, offer: Slot2?, adapter: BusinessServiceListAdapter, position: Int) =
        tw.com.lanrizo.adapter.TimeLimitItemClickListener(kotlin.jvm.internal.Ref.ObjectRef<View>().apply { element = card }, offer, adapter, position)
}

// The active-info row is shown when its settings are enabled.
private val LinkRecord.isEnabled: Boolean get() = enabled
