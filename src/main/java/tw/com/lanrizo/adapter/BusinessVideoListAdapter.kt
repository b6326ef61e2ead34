/*
 * Feeds a RecyclerView with a business video list made of a header, video cards, a matchmaking
 * prompt, an activity banner, more-info rows and a footer. Each row's kind value is returned by
 * getItemViewType, and both onCreateViewHolder and onBindViewHolder switch on it. buildItems and
 * addItem assemble the row list from caller rows plus rows they make themselves, reading
 * businessType, activeInfo and moreInfo, so those fields need setting first; neither method
 * notifies the RecyclerView. Binding the header builds the time-limited offer strip, whose
 * countdown a scheduled CountdownTimerTask drives through a chain of Handlers, and the brand
 * strip, both from shared fields. markVisibleItems and onTimeLimitScrolled flag rows and offer
 * cards as seen and report exposures, with type scroll only on first entry.
 */
package tw.com.lanrizo.adapter

import android.content.Intent
import tw.com.lanrizo.holder.VideoListHeaderViewHolder
import android.view.ViewTreeObserver
import android.text.style.LeadingMarginSpan
import android.text.Spanned
import android.animation.ValueAnimator
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import de.hdodenhof.circleimageview.CircleImageView
import java.text.DecimalFormat
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.config.ViewTypes
import tw.com.lanrizo.holder.BusinessVideoFooterViewHolder
import tw.com.lanrizo.holder.BusinessVideoMatchmakingViewHolder
import tw.com.lanrizo.holder.HolderBusinessVideoListHeaderRecyclerView
import tw.com.lanrizo.holder.MoreInfoViewHolder
import tw.com.lanrizo.holder.VideoActiveInfoViewHolder
import tw.com.lanrizo.holder.VideoViewHolder
import tw.com.lanrizo.ResourceIds.ViewIds
import tw.com.lanrizo.model.Banner
import tw.com.lanrizo.model.ThemeItem as ItemBusinessVideoListV2
import tw.com.lanrizo.model.Option as ItemCorporationStudioSubItem
import tw.com.lanrizo.model.PromoEntry as ItemTimeLimitServiceSubItem
import tw.com.lanrizo.model.LinkSettings
import tw.com.lanrizo.model.MoreInfo
import tw.com.lanrizo.model.OtherInfo
import tw.com.lanrizo.model.Badge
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
import tw.com.lanrizo.view.ViewThemePavilionActivity
import tw.com.lanrizo.view.ViewUrlOpenActivity

/**
 * The activity passed in starts every screen opened from the list and is the Glide context for the
 * header strips; onTimeLimitScrolled casts it to ViewBusinessAllListActivity, so screens that
 * scroll the offer strip must pass that class.
 */
class BusinessVideoListAdapter(var act: AppCompatActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Pixel width read from the widthPixels setting on the first bind and then kept; 0 means not
     * yet read. The header scales its cards as fractions of a 360- or 375-unit-wide design, e.g.
     * 1080 × 127 / 360 gives 381 px.
     */
    private var screenWidth: Int = 0
    /**
     * The rows as shown, including the header, footer and other rows the adapter makes itself;
     * buildItems replaces this list and addItem appends to it, and neither calls a notify method.
     */
    var items: ArrayList<Slot2> = ArrayList()
    /**
     * While true, the header uses the search spacer and buildItems inserts no matchmaking or
     * activity rows.
     */
    private var isSearchMode = false
    /**
     * Compared with the host activity's searchType in onTimeLimitScrolled, so only the list of the
     * matching type reports offer exposures.
     */
    var listType = ""
    /**
     * When not empty, its first case-sensitive match in each video title is coloured.
     */
    var searchKeyword = ""
    /**
     * True gives the header spacer a 150dp top padding; false gives it no padding and a fixed 13dp
     * height.
     */
    var showTopPadding = true
    /**
     * Sent as w_bt with the matchmaking and show-more events; buildItems compares its first four
     * characters with the matchmaking keys, so a non-empty value needs at least four characters or
     * substring throws.
     */
    var businessType = ""
    var headerTips = OtherInfo()
    /**
     * Offer strip data: offers are the cards, duration is the end time in epoch seconds that the
     * countdown compares with the clock, timer is the running countdown task and views holds the
     * cards inflated by the latest bind.
     */
    var timeLimitData = TimedPromo()
    var corporationData = Banner()
    /**
     * Activity banner data: enabled picks five insert positions or one in buildItems, a non-empty
     * title makes buildItems insert the rows at all, and type link or page decides what a tap
     * opens.
     */
    var activeInfo = LinkSettings()
    /**
     * Called by the show-more button with a callback that hides that row's spinner.
     */
    var onAction: (() -> Unit) -> Unit = {}
    /**
     * Run when the header's where text is tapped, after the find_where2 event is logged.
     */
    var onLoaded: () -> Unit = {}
    var onItemSelected: (Badge) -> Unit = {}
    /**
     * The offer strip's scroll listener from the latest header bind, kept so the next bind can
     * remove it before registering a new one; otherwise each rebind would add one more listener
     * reporting the same cards.
     */
    private var timeLimitScrollListener: ViewTreeObserver.OnScrollChangedListener? = null

    /**
     * Counts every row, including the header, footer and inserted rows the adapter made itself.
     */
    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The row's kind is used directly as the view type, so kinds need to be ViewTypes values; an
     * unknown one gets the video layout in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        val t = items[position]

        return t.kind
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Each branch inflates into parent without attaching, since RecyclerView attaches the view
        // itself.
        if (viewType == ViewTypes.header()) {
            val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_business_video_list_header, parent, false)

            return HolderBusinessVideoListHeaderRecyclerView(view)
        }else if (viewType == ViewTypes.footer()) {
            val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_business_video_list_footer, parent, false)

            return BusinessVideoFooterViewHolder(view)
        }else if (viewType == ViewTypes.matchmaking()) {
            val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_business_video_list_matchmaking, parent, false)

            return BusinessVideoMatchmakingViewHolder(view)
        }else if (viewType == ViewTypes.activeInfo()) {
            val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_business_video_list_active_info, parent, false)

            return VideoActiveInfoViewHolder(view)
        }else if (viewType == ViewTypes.video()) {
            val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_business_video_list, parent, false)

            return VideoViewHolder(view)
        }else if (viewType == ViewTypes.moreInfo()) {
            val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_list_more_info, parent, false)

            return MoreInfoViewHolder(view)
        }

        // Any view type not matched above falls back to the plain video card layout and holder.
        val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_business_video_list, parent, false)

        return VideoViewHolder(view)
    }

    // 實作 : "配對Start"
    fun startMatchmaking() {
        // A logged-out user is logged with a login event and sent to the login screen with
        // is_use_fun_login set; a logged-in user goes to the matchmaking screen with businessType
        // as w_bt, and only after that is match_start_btn logged with the same value. Both paths
        // track the matchmaking route.
        if (!ActivityGate.isLoggedIn()) {
            // 話術紀錄
            ServerApi.logClickEvent("business_videolist", "login") {}
            val i: Intent = Intent(act.applicationContext, ViewLoginAndRegActivity::class.java)
            val mBundle: Bundle = Bundle()
            mBundle.putBoolean("is_use_fun_login", true)
            i.putExtras(mBundle)
            act.startActivity(i)
            EventTracker.track(Routes.matchmakingRoute())
        } else {
            val intent: Intent = Intent(act.applicationContext, ViewMatchmakingActivity::class.java)
            val mBundle: Bundle = Bundle()
            mBundle.putString("w_bt", businessType)
            intent.putExtras(mBundle)
            act.startActivity(intent)
            EventTracker.track(Routes.matchmakingRoute())

            // 話術紀錄
            val paramsMap: Bundle = Bundle()
            paramsMap.putString("w_bt", businessType)
            ServerApi.logEventWithBundle("business_videolist", "match_start_btn", paramsMap) {}
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // 當前螢幕寬度
        if (screenWidth == 0) {
            // The setting must hold an integer string, since toInt throws otherwise; it is read
            // once and then cached in screenWidth.
            screenWidth = PreferenceStore.loadSetting("setting", "widthPixels").toInt()
        }

        // 撈取該項目類型
        val viewType: Int = getItemViewType(position)
        // 設置每行顯示內容
        if (viewType == ViewTypes.header()) {
            var viewHolder: HolderBusinessVideoListHeaderRecyclerView = holder as HolderBusinessVideoListHeaderRecyclerView
            // Header rows, like every row this adapter makes, are ThemeItem objects; the cast
            // fails for any other Slot2 type.
            var data: ItemBusinessVideoListV2 = items[position] as ItemBusinessVideoListV2

            // 首頁主標題
            viewHolder!!.ll_count.setVisibility(if (data.isEnabled) View.VISIBLE else View.GONE)
            // The header title shows name, and the count block above it follows the row's enabled
            // flag.
            viewHolder!!.tv_count.setText(data.name)

            // 首頁加大頂部空白: 搜尋時不需要
            if (isSearchMode) {
                // Search mode swaps in the search spacer and skips the padding choice below.
                viewHolder!!.tv_video_list_top_line.setVisibility(View.GONE)
                viewHolder!!.tv_video_list_top_line_for_search.setVisibility(View.VISIBLE)
            } else {
                viewHolder!!.tv_video_list_top_line.setVisibility(View.VISIBLE)
                viewHolder!!.tv_video_list_top_line_for_search.setVisibility(View.GONE)

                if (showTopPadding) {
                    viewHolder!!.tv_video_list_top_line.setPadding(0, DensityTools.helper.dpToPx(150.00f).toInt(), 0, 0)
                } else {
                    viewHolder!!.tv_video_list_top_line.setPadding(0, DensityTools.helper.dpToPx(0.00f).toInt(), 0, 0)
                    // The 13dp height comes from new layout params, which replace whatever params
                    // this view had before.
                    viewHolder!!.tv_video_list_top_line.setLayoutParams(LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityTools.helper.dpToPx(13.00f).toInt()))
                }
            }

            // 首頁限時服務區塊
            viewHolder!!.il_timelimit_service_main.setVisibility(View.GONE)
            // The strip was hidden just above, so a recycled header without offers stays hidden;
            // it shows only with at least one offer.
            if (timeLimitData.offers.size > 0) {
                viewHolder!!.il_timelimit_service_main.setVisibility(View.VISIBLE)

                // The task from an earlier bind is cancelled before a new one is scheduled below,
                // so rebinding does not leave a second task ticking the same digits.
                if (timeLimitData.timer != null) {
                    // 停止計時器
                    timeLimitData.timer?.cancel()
                }

                // A duration of zero or less skips the cards and the countdown and only clears the
                // title and hides the head row.
                if (timeLimitData.duration.toInt() > 0) {
                    // 清空一排列表
                    val layoutLimitService = viewHolder!!.il_timelimit_service_main.findViewById(ViewIds.ll_timelimit_service_main_list) as LinearLayout
                    // Removing the old cards first keeps a rebind from appending a second set.
                    layoutLimitService.removeAllViews()

                    // 重置數據內容
                    timeLimitData.views = ArrayList()

                    if (timeLimitData.offers.size > 0) {
                        // 搶占特惠 - 顯示尺寸 127 x 157
                        val picX = (screenWidth * 127.0f / 360.0f).toInt()
                        // Cards keep the 127 × 157 design ratio: with screenWidth 1080, picX is
                        // 1080 × 127 / 360 = 381 and picY is 381 × 157 / 127 = 471.
                        val picY = (picX * 157.0f / 127.0f).toInt()
                        var limitPromos = timeLimitData.offers
                        limitPromos.forEach { any ->
                            // 宣告該項目內容 Obj(物件)
                            val view: Ref.ObjectRef<View> = Ref.ObjectRef()
                            // Inflated with no parent, so the root's XML layout params are dropped
                            // and the card gets the LinearLayout defaults when added below.
                            view.element = LayoutInflater.from(act.applicationContext).inflate(R.layout.item_timelimit_service, null, false)!!

                            // 服務商照片
                            val timelimit = any as ItemTimeLimitServiceSubItem
                            // The offer picture is loaded from linkUrl at picX × picY,
                            // centre-cropped and given 5dp rounded corners.
                            Glide.with(act.applicationContext)
                                .load(timelimit.linkUrl)
                                .override(picX, picY)
                                .placeholder(R.drawable.loading_pic)
                                .centerCrop()
                                .listener(ImageLoadListener())
                                .bitmapTransform(CenterCrop(act), RoundedCornersTransform(act, DensityTools.helper.dpToPx(5.0f).toInt(), 0, 0))
                                .into(view.element!!.findViewById(ViewIds.iv_timelimit_service_pic) as ImageView)

                            // The small round cover is loaded from description at 30dp square.
                            val coverSize = DensityTools.helper.dpToPx(30.0f).toInt()
                            Glide.with(act.applicationContext)
                                    .load(timelimit.description)
                                    .dontAnimate()
                                    .placeholder(R.drawable.loading_pic)
                                    .override(coverSize, coverSize)
                                    .centerCrop()
                                    .into(CircleImageView::class.java.cast(view.element!!.findViewById(ViewIds.ib_timelimit_service_cover_pic)))

                            val service = view.element!!.findViewById(ViewIds.tv_timelimit_service_title) as TextView
                            service!!.setText(timelimit.code)

                            // The span covers only index 0, the dollar sign, shrinking it to 10
                            // dip while the amount from hint keeps the view's own text size.
                            val string = SpannableString("$ " + timelimit.hint)
                            // 撈取 $符號, 並且縮小字體的顯示
                            string.setSpan(AbsoluteSizeSpan(10, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                            val money = view.element!!.findViewById(ViewIds.tv_timelimit_service_money) as TextView
                            money!!.text = string

                            // 該項目(限時服務區)事件
                            view.element!!.setOnClickListener(TimeLimitServiceClickListener(view, any, this, position))

                            // 儲存服務方案內容
                            timeLimitData.views.add(view.element!!)

                            // 排列服務方案
                            layoutLimitService.addView(view.element)
                        }
                    }

                    // 標題文字(限時服務)
                    val timeService = viewHolder!!.il_timelimit_service_main.findViewById(ViewIds.tv_timelimit_service_main_title) as TextView
                    // The strip title comes from label.
                    timeService!!.setText(timeLimitData.label)

                    // 一排樣板
                    val headLayout = viewHolder!!.il_timelimit_service_main.findViewById(ViewIds.ll_timelimit_service_main_head) as LinearLayout
                    // The head row is shown again here because the expired branch below hides it
                    // on a recycled holder.
                    headLayout!!.setVisibility(View.VISIBLE)

                    // 倒數計時
                    val sec = System.currentTimeMillis() / 1000
                    // 結算時間(秒)
                    val leftSecond = (timeLimitData.duration - sec).toInt()

                    // 日
                    val day: Int = leftSecond / (24 * 60 * 60)
                    // 時
                    val hour = leftSecond % (24 * 60 * 60) / (60 * 60)
                    // 分
                    val minute = leftSecond % (60 * 60) / 60
                    // 秒
                    val second = leftSecond % 60

                    // 處理倒數計時
                    if (day >= 1) {
                        // 有天
                        val tvShowDay = viewHolder!!.il_timelimit_service_main.findViewById(ViewIds.tv_timelimit_service_main_day) as TextView
                        // leftSecond is the end time minus the current epoch second, split into
                        // days, hours, minutes and seconds. With 93784 seconds left that is day 1,
                        // hour 2, minute 3, second 4, so the fields read 01, 02, 03, 04. Kotlin's
                        // / and % keep the sign, so an end time already past gives negative parts,
                        // which the > 0 checks print as 00.
                        tvShowDay!!.setVisibility(View.VISIBLE)
                        val tvShowDay2 = viewHolder!!.il_timelimit_service_main.findViewById(ViewIds.tv_timelimit_service_main_day_title) as TextView
                        tvShowDay2!!.setVisibility(View.VISIBLE)
                        (viewHolder!!.il_timelimit_service_main.findViewById(ViewIds.tv_timelimit_service_main_day) as TextView).setText(String.format("%02d", if (day > 0) day else 0))
                        (viewHolder!!.il_timelimit_service_main.findViewById(ViewIds.tv_timelimit_service_main_hour) as TextView).setText(String.format("%02d", if (hour > 0) hour else 0))
                        (viewHolder!!.il_timelimit_service_main.findViewById(ViewIds.tv_timelimit_service_main_minute) as TextView).setText(String.format("%02d", if (minute > 0) minute else 0))
                        (viewHolder!!.il_timelimit_service_main.findViewById(ViewIds.tv_timelimit_service_main_second) as TextView).setText(String.format("%02d", if (second > 0) second else 0))
                    } else {
                        // 無天
                        val tvShowDay = viewHolder!!.il_timelimit_service_main.findViewById(ViewIds.tv_timelimit_service_main_day) as TextView
                        // Under a day, e.g. 3725 seconds left gives day 0, hour 1, minute 2,
                        // second 5, shown as 01, 02, 05 while the day views are hidden.
                        tvShowDay!!.setVisibility(View.GONE)
                        val tvShowDay2 = viewHolder!!.il_timelimit_service_main.findViewById(ViewIds.tv_timelimit_service_main_day_title) as TextView
                        tvShowDay2!!.setVisibility(View.GONE)
                        // The hidden day still reads "00", which the countdown needs to stop at zero.
                        tvShowDay!!.setText("00")
                        (viewHolder!!.il_timelimit_service_main.findViewById(ViewIds.tv_timelimit_service_main_hour) as TextView).setText(String.format("%02d", if (hour > 0) hour else 0))
                        (viewHolder!!.il_timelimit_service_main.findViewById(ViewIds.tv_timelimit_service_main_minute) as TextView).setText(String.format("%02d", if (minute > 0) minute else 0))
                        (viewHolder!!.il_timelimit_service_main.findViewById(ViewIds.tv_timelimit_service_main_second) as TextView).setText(String.format("%02d", if (second > 0) second else 0))
                    }

                    // 限時服務 - 天數 建構完成後再隱藏
                    val tvShowDay = viewHolder!!.il_timelimit_service_main.findViewById(ViewIds.tv_timelimit_service_main_day) as TextView
                    // Whichever branch ran, the day field and its title end up hidden, but the
                    // field keeps its two digits, which SecondsCountdownCallback parses with
                    // toInt.
                    tvShowDay!!.setVisibility(View.GONE)
                    val tvShowDay2 = viewHolder!!.il_timelimit_service_main.findViewById(ViewIds.tv_timelimit_service_main_day_title) as TextView
                    tvShowDay2!!.setVisibility(View.GONE)

                    /**
                     * 倒數計時 物件
                     */
                    val handlerSeconds = Ref.ObjectRef<Handler>()
                    // Each handler is built on the binding thread's looper and wraps a callback;
                    // each of the first three callbacks is handed the next handler in the order
                    // handlerDays, handlerMinutes, handlerHours, handlerSeconds, and the last
                    // callback counts the day field down.
                    handlerSeconds.element = Handler(SecondsCountdownCallback(viewHolder))

                    val handlerHours = Ref.ObjectRef<Handler>()
                    handlerHours.element = Handler(HoursCountdownCallback(viewHolder, handlerSeconds))

                    val handlerMinutes = Ref.ObjectRef<Handler>()
                    handlerMinutes.element = Handler(MinutesCountdownCallback(viewHolder, handlerHours))

                    val handlerDays = Ref.ObjectRef<Handler>()
                    handlerDays.element = Handler(TimeLimitCountdownCallback(viewHolder, handlerMinutes))
                    // A tick a second to the seconds field's handler (handlerDays, the head of the chain); the task cancels itself once every field reads "00".
                    val countdown = CountdownTimerTask(Ref.ObjectRef<Handler?>().apply { element = handlerDays.element }, Ref.ObjectRef<View?>().apply { element = viewHolder!!.il_timelimit_service_main })
                    // Kept in timeLimitData so the next header bind can cancel it before
                    // scheduling another.
                    timeLimitData.timer = countdown
                    // The first tick comes after 1000 ms, then one every 1000 ms.
                    CountdownTimerTask.ticker.schedule(countdown, 1000, 1000)

                    val handlerEvent = Ref.ObjectRef<Handler>()
                    // On a message, every card from this bind gets its stop mask shown and its now
                    // mask hidden.
                    handlerEvent.element = Handler(object : Handler.Callback {
                        override fun handleMessage(msg: Message): Boolean {
                            // 恢復已經離開的蓋版
                            timeLimitData.views.forEach {
                                val maskStop = it.findViewById(ViewIds.iv_timelimit_service_mask_stop) as ImageView
                                maskStop!!.setVisibility(View.VISIBLE)
                                val maskNow = it.findViewById(ViewIds.iv_timelimit_service_mask_now) as ImageView
                                maskNow!!.setVisibility(View.GONE)
                            }

                            return true
                        }
                    })
                    // 該項目 - 限時服務區事件
                    val scrollChange = TimeLimitScrollListener(viewHolder, this, position)
                    // 更新位置
                    val scrollView = viewHolder!!.il_timelimit_service_main.findViewById(ViewIds.hs_timelimit_service_main_list) as HorizontalScrollView
                    // 監聽停留位置(螢幕)
                    timeLimitScrollListener?.let {
                        // The previous listener is taken off both this scroll view's and the
                        // window decor view's tree observer before the new one is added, so only
                        // one stays registered.
                        scrollView!!.getViewTreeObserver().removeOnScrollChangedListener(it)
                        act.window.decorView.getViewTreeObserver().removeOnScrollChangedListener(it)
                    }
                    timeLimitScrollListener = scrollChange
                    // Each scroll change of the strip calls onTimeLimitScrolled with type scroll.
                    scrollView!!.getViewTreeObserver().addOnScrollChangedListener(scrollChange)
                } else {
                    // 標題文字(限時服務)
                    val timeService = viewHolder!!.il_timelimit_service_main.findViewById(ViewIds.tv_timelimit_service_main_title) as TextView
                    // Expired offers: the title is cleared and the head row hidden, while the
                    // strip itself stays visible because offers is not empty.
                    timeService!!.setText("")

                    // 一排樣板
                    val headLayout = viewHolder!!.il_timelimit_service_main.findViewById(ViewIds.ll_timelimit_service_main_head) as LinearLayout
                    headLayout!!.setVisibility(View.GONE)
                }
            }

            // 頻道品牌
            viewHolder!!.il_corporation_studio_main.setVisibility(View.GONE)
            // The brand strip was hidden just above for recycled holders and shows only with at
            // least one brand item.
            if (corporationData.items.size > 0) {
                viewHolder!!.il_corporation_studio_main.setVisibility(View.VISIBLE)

                // 頻道品牌標題(一排)
                val titlePic = viewHolder!!.il_corporation_studio_main.findViewById(ViewIds.ll_corporation_studio_main_head) as LinearLayout
                titlePic.setVisibility(View.VISIBLE)

                val boxPic = viewHolder!!.il_corporation_studio_main.findViewById(ViewIds.fl_corporation_studio_main_list) as FrameLayout
                boxPic.setVisibility(View.VISIBLE)

                val scorllPic = viewHolder!!.il_corporation_studio_main.findViewById(ViewIds.hs_corporation_studio_main_list) as HorizontalScrollView
                scorllPic.setVisibility(View.VISIBLE)

                // 品牌名稱
                val title = viewHolder!!.il_corporation_studio_main.findViewById(ViewIds.tv_corporation_studio_main_title) as TextView
                title.setText(corporationData.brandName)

                // 外框樣式設定
                val layoutCorp = viewHolder!!.il_corporation_studio_main.findViewById(ViewIds.fl_corporation_studio_main_list) as FrameLayout
                // The strip frame is 214/360 of the width tall and the background 164/360, pinned
                // to the bottom: at 1080 px these are 642 and 492, leaving a 150 px band above the
                // background.
                layoutCorp.setLayoutParams(LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (screenWidth * 214.0f / 360.0f).toInt()))

                // 背景圖片設定
                val params: FrameLayout.LayoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (screenWidth * 164.0f / 360.0f).toInt())
                params.gravity = Gravity.BOTTOM
                val bgCorp = viewHolder!!.il_corporation_studio_main.findViewById(ViewIds.iv_corporation_studio_main_bg) as ImageView
                bgCorp!!.setLayoutParams(params)

                // 中間內容(一排)
                val listLayout = viewHolder!!.il_corporation_studio_main.findViewById(ViewIds.ll_corporation_studio_main_list) as LinearLayout
                // Old brand cards are removed so a rebind does not add them twice.
                listLayout.removeAllViews()

                // 重置數據內容
                corporationData.views = ArrayList()

                // 照片寬度
                val picX = (screenWidth * 238.0f / 375.0f).toInt()
                // Inner picture at 238 × 101 of a 375-wide design: at 1080 px that is 685 × 290.
                val picY = (screenWidth * 101.0f / 375.0f).toInt()

                corporationData.items.forEach {
                    // 定義一個項目內容
                    val view = LayoutInflater.from(act.applicationContext).inflate(R.layout.item_corporation_studio, null, false)!!

                    // 外框樣式設定
                    val layoutCorp = view.findViewById(ViewIds.fl_corporation_studio_main) as FrameLayout
                    // Each card is 290 × 212 of the 375 design, e.g. 835 × 610 at 1080 px.
                    layoutCorp!!.setLayoutParams(LinearLayout.LayoutParams((screenWidth * 290.0f / 375.0f).toInt(), (screenWidth * 212.0f / 375.0f).toInt()))

                    // 外框照片
                    val option = it as ItemCorporationStudioSubItem
                    // The card picture comes from subtitle with 10dp rounded corners; its size and
                    // a 25dp top margin are set just below.
                    Glide.with(act.applicationContext)
                        .load(option.subtitle)
                        .override(picX, picY)
                        .placeholder(R.drawable.loading_pic)
                        .centerCrop()
                        .listener(FallbackImageLoadListener())
                        .bitmapTransform(CenterCrop(act), RoundedCornersTransform(act, DensityTools.helper.dpToPx(10.0f).toInt(), 0, 0))
                        .into(view.findViewById(ViewIds.iv_corporation_studio_pic) as ImageView)

                    // 內層照片
                    val paramsPic: LinearLayout.LayoutParams = LinearLayout.LayoutParams(picX, picY)
                    paramsPic.gravity = Gravity.CENTER
                    paramsPic.topMargin = DensityTools.helper.dpToPx(25.0f).toInt()
                    val layoutPic = view.findViewById(ViewIds.iv_corporation_studio_pic) as ImageView
                    layoutPic!!.setLayoutParams(paramsPic)

                    val coverSize = DensityTools.helper.dpToPx(60.0f).toInt()
                    // The round 60dp cover is loaded from title.
                    Glide.with(act.applicationContext)
                            .load(option.title)
                            .dontAnimate()
                            .placeholder(R.drawable.loading_pic)
                            .override(coverSize, coverSize)
                            .centerCrop()
                            .into(CircleImageView::class.java.cast(view.findViewById(ViewIds.ib_corporation_studio_cover_pic)))

                    val name = view.findViewById(ViewIds.tv_corporation_studio_name) as TextView
                    name!!.setText(option.code)

                    val slogan = view.findViewById(ViewIds.tv_corporation_studio_into_slogan) as TextView
                    slogan!!.setText(option.caption)

                    val studioCount = view.findViewById(ViewIds.tv_corporation_studio_studio_count) as TextView
                    // count fills the studio count and level the venue count, both as plain
                    // integers.
                    studioCount!!.setText(option.count.toString())

                    val venueCount = view.findViewById(ViewIds.tv_corporation_studio_venue_count) as TextView
                    venueCount!!.setText(option.level.toString())

                    val viewCount = view.findViewById(ViewIds.tv_corporation_studio_view_count) as TextView
                    // The view count comes from priority with thousands grouping, e.g. 1234567
                    // becomes 1,234,567.
                    viewCount!!.setText(DecimalFormat("#,###").format(option.priority))

                    // 頻道品牌項目內容 - 點選事件
                    view.setOnClickListener(CorporationStudioClickListener(it, this, position))

                    // 儲存項目內容區
                    corporationData.views.add(view)

                    // 排列項目
                    listLayout.addView(view)
                }

                // 尾端空白
                val box = View(act)
                // A 20dp spacer after the last card leaves a gap at the end of the strip.
                box.setLayoutParams(LinearLayout.LayoutParams(DensityTools.helper.dpToPx(20.0f).toInt(), LinearLayout.LayoutParams.WRAP_CONTENT))
                listLayout.addView(box)
            }

            // 防疫提醒
            viewHolder!!.il_covid_precaution_main.setVisibility(View.GONE)

            CovidPrecautionRepo.refresh()

            // In both branches the where text ends up GONE; when countWhere is set it still gets
            // the text and a listener that logs find_where2 with an empty bundle and calls
            // onLoaded.
            if (headerTips.countWhere != "") {
                viewHolder!!.tv_count_where.setText(headerTips.countWhere)
                viewHolder!!.tv_count_where.setVisibility(View.GONE)
                viewHolder!!.tv_count_where.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val paramsMap: Bundle = Bundle()
                        //向Server 紀錄點選事件
                        ServerApi.logEventWithBundle("business_videolist", "find_where2", paramsMap) {}

                        onLoaded()
                    }

                })

                viewHolder!!.tv_count.setGravity(Gravity.CENTER)
            } else {
                viewHolder!!.tv_count_where.setVisibility(View.GONE)
                viewHolder!!.tv_count.setGravity(Gravity.CENTER)
            }

            // 首頁上方提示
            if ((headerTips.headerTipsTitle != "") && (headerTips.headerTipsDescri != "")) {
                // The tips block appears only when both the title and the description are
                // non-empty.
                viewHolder!!.ll_header_tips_info.setVisibility(View.VISIBLE)

                // 主標題
                viewHolder!!.tv_header_tips_title.setText(headerTips.headerTipsTitle)

                // Posting waits until the title has been laid out, since HeaderTipsRunnable reads
                // its width for the indent.
                viewHolder!!.tv_header_tips_title.post(HeaderTipsRunnable(viewHolder, this, position))
            }else{
                viewHolder!!.ll_header_tips_info.setVisibility(View.GONE)
            }
        }else if (viewType == ViewTypes.footer()) {
            var viewHolder = holder as BusinessVideoFooterViewHolder
            var data = items[position] as ItemBusinessVideoListV2

            // 載入中 / 已到底部
            viewHolder!!.ll_business_video_footer_loading_main.setVisibility(if (data.isClickable) View.VISIBLE else View.GONE)
            // The loading row follows the clickable flag and the reached-bottom row the loaded
            // flag, each on its own, so both or neither can show.
            viewHolder!!.ll_business_video_footer_is_bottom.setVisibility(if (data.isLoaded) View.VISIBLE else View.GONE)
        }else if (viewType == ViewTypes.matchmaking()) {
            var viewHolder = holder as BusinessVideoMatchmakingViewHolder
            // Only the start button is shown and the in-use view is hidden, though both get the
            // same listener calling startMatchmaking.
            viewHolder!!.ll_matchmaking_main.setVisibility(View.VISIBLE)
            viewHolder!!.ll_business_video_list_matchmaking.setVisibility(View.VISIBLE)
            viewHolder!!.ll_business_video_list_matchmaking_use.setVisibility(View.GONE)

            // 配對啟動事件
            viewHolder!!.ll_business_video_list_matchmaking.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // 開啟匹配中
                    startMatchmaking()
                }

            })
            viewHolder!!.ll_business_video_list_matchmaking_use.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // 開啟匹配中
                    startMatchmaking()
                }

            })
        }else if (viewType == ViewTypes.activeInfo()) {
            var viewHolder = holder as VideoActiveInfoViewHolder
            // The banner's title shows title, its description shows url and its link text shows
            // imageUrl.
            viewHolder!!.tv_video_list_active_info_title.setText(activeInfo.title)
            viewHolder!!.tv_video_list_active_info_descri.setText(activeInfo.url)
            viewHolder!!.tv_video_list_active_info_link.setText(activeInfo.imageUrl)

            // 沒有說明, 隱藏說明
            if (activeInfo.url == "") {
                // An empty url hides the description.
                viewHolder!!.tv_video_list_active_info_descri.setVisibility(View.GONE)
            }

            // 連結設定
            when (activeInfo.type) {
                "link" -> {
                    // 開網址網頁
                    viewHolder.iv_video_list_active_info_pic_link.setVisibility(View.GONE)
                    // For link banners the picture is hidden and the link text opens
                    // ViewUrlOpenActivity with description as link, buttonText as title and
                    // subtitle as share link. A type other than link or page sets no listener
                    // here.
                    viewHolder.tv_video_list_active_info_link.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            val intent: Intent = Intent(act.applicationContext, ViewUrlOpenActivity::class.java)
                            val mBundle: Bundle = Bundle()
                            mBundle.putString("link", activeInfo.description)
                            mBundle.putString("title", activeInfo.buttonText)
                            mBundle.putString("share_link", activeInfo.subtitle)
                            mBundle.putString("type", "link")
                            intent.putExtras(mBundle)
                            act.startActivity(intent)
                            EventTracker.track(Routes.openRoute())
                        }
                    })
                }
                "page" -> {
                    // 有連結(導去主題館)
                    /**
                     示意圖寬度(符合比例縮放) 305 x 80
                     */
                    val picWidth = screenWidth - DensityTools.helper.dpToPx(72.000000f).toInt()
                    // The picture spans the width less 72dp at the 305 × 80 ratio: if 72dp is 216
                    // px on a 1080 px screen, it is 864 × 226.
                    val picHeight = (picWidth * 80.0f / 305.00f).toInt()
                    Glide.with(act.applicationContext)
                            .load(activeInfo.targetName)
                            .override(picWidth, picHeight)
                            .listener(DefaultImageRequestListener())
                            .bitmapTransform(CenterCrop(act), RoundedCornersTransform(act, DensityTools.helper.dpToPx(6.0f).toInt(), 0, 0))
                            .into(viewHolder.iv_video_list_active_info_pic_link)
                    viewHolder.iv_video_list_active_info_pic_link.setVisibility(View.VISIBLE)

                    // 點選連結事件
                    viewHolder.tv_video_list_active_info_link.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // 話術紀錄
                            ServerApi.setAdvertAgents("", activeInfo.priority) {}
                            // Both the link text and the picture report priority through
                            // setAdvertAgents, then open ViewThemePavilionActivity with iconUrl as
                            // theme_pavilion_id.
                            val intent: Intent = Intent(act.applicationContext, ViewThemePavilionActivity::class.java)
                            val mBundle: Bundle = Bundle()
                            mBundle.putString("theme_pavilion_id", activeInfo.iconUrl)
                            intent.putExtras(mBundle)
                            act.startActivity(intent)
                            EventTracker.track(Routes.openRoute())
                        }
                    });

                    viewHolder.iv_video_list_active_info_pic_link.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // 話術紀錄
                            ServerApi.setAdvertAgents("", activeInfo.priority) {}
                            val intent: Intent = Intent(act.applicationContext, ViewThemePavilionActivity::class.java)
                            val mBundle: Bundle = Bundle()
                            mBundle.putString("theme_pavilion_id", activeInfo.iconUrl)
                            intent.putExtras(mBundle)
                            act.startActivity(intent)
                            EventTracker.track(Routes.openRoute())
                        }
                    });
                }
            }
        }else if (viewType == ViewTypes.video()) {
            val video = ((items[position] as ItemBusinessVideoListV2))
            // A local width, the widthPixels setting less 52dp, shadows the field here and is read
            // from settings on every video bind.
            val screenWidth: Int = (PreferenceStore.loadSetting("setting", "widthPixels").toInt().toFloat() - DensityTools.helper.dpToPx(52.00f).toInt()).toInt()
            // 照片長寬 (16:9)
            val picWidth: Ref.IntRef = Ref.IntRef()
            picWidth.element = screenWidth
            val picHeight: Ref.IntRef = Ref.IntRef()
            // A 16:9 height: a 900 px width gives 900 / 1.7777778 = 506 px.
            picHeight.element = (picWidth.element / 1.7777778f).toInt()
            // 調整照片大小
            val params: Ref.ObjectRef<FrameLayout.LayoutParams> = Ref.ObjectRef()
            // The image gets FrameLayout params pinned to the top, and its container gets
            // LinearLayout params of the same size with no weight.
            params.element = FrameLayout.LayoutParams(picWidth.element, picHeight.element, Gravity.NO_GRAVITY)
            params.element.gravity = Gravity.TOP
            val params2: Ref.ObjectRef<LinearLayout.LayoutParams> = Ref.ObjectRef()
            params2.element = LinearLayout.LayoutParams(picWidth.element, picHeight.element, 0.0f)

            // 綁定
            val viewHolder = holder as VideoViewHolder
            viewHolder!!.picImage.setLayoutParams(params.element)
            viewHolder.picLayout.setLayoutParams(params2.element)

            // The cover loads through the activity from ActivityAppCompat.currentActivity(), not
            // act; the cast needs that activity to be a FragmentActivity.
            Glide.with((ActivityAppCompat.currentActivity() as FragmentActivity))
                    .load(video.coverUrl)
                    .placeholder(R.drawable.loading_pic)
                    .override(picWidth.element, picHeight.element)
                    .bitmapTransform(CenterCrop(ActivityAppCompat.currentActivity()), RoundedCornersTransform(
                            ActivityAppCompat.currentActivity(),
                            DensityTools.helper.dpToPx(6.0f).toInt(),
                            0, 0))
                    .into(viewHolder.picImage)

            // 是否搜索關鍵字 - 改變文字顏色
            if (searchKeyword != "") {
                val string: SpannableString = SpannableString(video.shareUrl)
                // Only the first case-sensitive match is coloured: title Yoga studio with keyword
                // studio gives index 5 and a span over 5 to 11; with no match the plain title is
                // shown.
                val indentValue = video.shareUrl.toString().indexOf(searchKeyword)

                if (indentValue >= 0) {
                    string.setSpan(ForegroundColorSpan(act.resources.getColor(R.color.kwds_search_color)), indentValue, indentValue + searchKeyword.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                    // 標題
                    viewHolder!!.title.text = string
                } else {
                    // 標題
                    viewHolder!!.title.text = video.shareUrl
                }
            } else {
                // 標題
                viewHolder!!.title.text = video.shareUrl
            }

            // 廠商名稱
            viewHolder!!.tv_video_studio_name.setText(video.detailUrl)

            // 內容
            viewHolder!!.picLayout.setOnClickListener(object : View.OnClickListener {
                // A tap records remark as a click, then opens the video with iconUrl,
                // thumbnailUrl, bannerUrl, shareUrl and actionUrl.
                override fun onClick(v: View?) {
                    // 點選註記
                    ServerApi.setDataItemClick(video.remark)

                    // 開啟影片
                    Navigator.openStudioVideo(video.iconUrl, video.thumbnailUrl, video.bannerUrl, video.shareUrl, video.actionUrl)
                }
            })
        }else if (viewType == ViewTypes.moreInfo()) {
            // More-info rows carry their MoreInfo in options; buildItems and addItem set it on
            // each such row they make, which the !! relies on.
            var data = ((items[position] as ItemBusinessVideoListV2)).options
            var viewHolder = holder as MoreInfoViewHolder
            // All three texts start hidden so a recycled holder shows only the parts this row has.
            viewHolder!!.tv_list_more_info_top_tips.setVisibility(View.GONE)
            viewHolder!!.tv_list_more_info_descri.setVisibility(View.GONE)
            viewHolder!!.tv_list_more_info_btn_title.setVisibility(View.GONE)

            // 資訊
            if (data!!.topTips != "") {
                viewHolder.tv_list_more_info_top_tips.setText(data!!.topTips)
                viewHolder.tv_list_more_info_top_tips.setVisibility(View.VISIBLE)
            }
            if (data!!.descri != "") {
                viewHolder.tv_list_more_info_descri.setText(data!!.descri)
                viewHolder.tv_list_more_info_descri.setVisibility(View.VISIBLE)
            }
            if (data!!.btnTitle != "") {
                viewHolder.tv_list_more_info_btn_title.setText(data!!.btnTitle)
                viewHolder.tv_list_more_info_btn_title.setVisibility(View.VISIBLE)
                // With a button present the spinner is INVISIBLE, keeping its space, until a tap
                // shows it.
                viewHolder.list_more_info_loading.setVisibility(View.INVISIBLE)
            }

            // 查看更多事件
            viewHolder.tv_list_more_info_btn_title.setOnClickListener(ShowMoreClickListener(viewHolder, this, data, position))
        }
    }

    // 提供資料由外部來新增。視外部的需求是將資料放入 item 或是 已經存在 item 後方
    var moreInfo = MoreInfo()
    /**
     * Rebuilds items in this order: header, an optional top tips row, the given rows with
     * matchmaking and activity rows inserted, an optional show-more row, and a footer when there
     * is no show-more button. Example: 7 rows, a matching business type, role allowed, activeInfo
     * titled but disabled, not searching gives header, rows 1 to 6, matchmaking, row 7, footer; an
     * activity row would need a ninth row.
     */
    fun buildItems(items: ArrayList<Slot2>) {
        var itemArray = ArrayList<Slot2>()

        // 匹配挑戰 - 商家類型
        var isBusinessType = false

        // 標頭
        var items2 = ItemBusinessVideoListV2()
        items2.kind = ViewTypes.header()

        itemArray!!.add(items2)

        // 開始匹配權限
        val role = if (PreferenceStore.loadSetting("login_data", "role") != "") {
            // A missing role allows matchmaking; a stored role allows it only when it equals 1.
            PreferenceStore.loadSetting("login_data", "role") == "1"
        } else {
            true
        }

        // 配對商家類別設定
        val setting = PreferenceStore.loadSetting("setting", "inc")
        // The inc setting must be JSON holding business_type, which must hold matchmaking, each as
        // an object or as JSON text; optString gives an empty string for a missing key, and
        // JSONObject of an empty string throws.
        val json = JSONObject(setting)
        val businessInject = JSONObject(json!!.optString("business_type"))!!
        val matchmaking = JSONObject(businessInject!!.optString("matchmaking"))!!

        // 抓取所有商家類別 key
        val bKey = matchmaking!!.keys()
        // isBusinessType becomes true when any matchmaking key equals the first four characters of
        // businessType, e.g. A001xyz matches key A001; an empty businessType matches nothing.
        bKey.forEach {
            var key = it
            if (businessType!!.length > 0) {
                // 若有配對類別 - 開啟配對列功能
                var bt = businessType!!.substring(0, 4)
                if (key == bt) {
                    isBusinessType = true
                }
            }
        }

        // 使用者首頁推薦指定顯示位置
        var positionView: List<Int> = if (isBusinessType) {
            // Positions count caller rows from 1, and an activity row goes right after each listed
            // row, so 9 means after the ninth.
            if (activeInfo.isEnabled) { // 有 啟用/停用 功能
                listOf(9, 19, 29, 39, 49)
            } else {
                listOf(9)
            }
        } else {
            if (activeInfo.isEnabled) { // 有 啟用/停用 功能
                // Outside a matching business type the first activity row comes after the third
                // caller row, then every ten rows when enabled.
                listOf(3, 13, 23, 33, 43)
            } else {
                listOf(3)
            }
        }

        // 判斷活動底圖是否出現
        val isActive = if (activeInfo.title != "") true else false

        var num: Int = 0
        if (items!!.size < positionView[0]) {
            // With fewer caller rows than the first position the list becomes an empty one, since
            // the argument is only a capacity, so no activity row is added: e.g. 2 rows against
            // position 3.
            positionView = ArrayList<Int>(items!!.size)
        }

        // 上方提示
        if (moreInfo.topTips != "") {
            // The top row copies only topTips, so it shows just the tips text.
            var itemMore: ItemBusinessVideoListV2 = ItemBusinessVideoListV2()
            itemMore.kind = ViewTypes.moreInfo()

            var moreInfoNew = MoreInfo()
            moreInfoNew.topTips = moreInfo.topTips

            // 資料確認
            itemMore.options = moreInfoNew
            itemArray.add(itemMore)
        }

        // 接續資料
        items!!.forEach {
            itemArray!!.add(it)

            // num counts only caller rows, so inserted rows do not shift later positions.
            num++

            // 配對功能(第 6 筆之後)
            if (num == 6 && isBusinessType && !isSearchMode && role) {
                // Matchmaking goes after the sixth caller row only for a matching business type,
                // outside search, with the role allowing it.
                var itemMatchmaking = ItemBusinessVideoListV2()
                itemMatchmaking.kind = ViewTypes.matchmaking()
                itemArray!!.add(itemMatchmaking)
            }

            // 活動底圖功能(一般 3、配對商家 9)
            if (positionView.contains(num) && isActive && !isSearchMode) {
                // Activity rows need a non-empty activeInfo title and no search; they carry no
                // data of their own and bind from activeInfo.
                var activeInfoItem = ItemBusinessVideoListV2()
                activeInfoItem.kind = ViewTypes.activeInfo()
                itemArray!!.add(activeInfoItem)
            }
        }

        // 下方提示
        if (moreInfo.btnTitle != "") {
            // The bottom row copies btnTitle and descri but not topTips.
            var itemMore: ItemBusinessVideoListV2 = ItemBusinessVideoListV2()
            itemMore.kind = ViewTypes.moreInfo()

            var moreInfoNew = MoreInfo()
            moreInfoNew.btnTitle = moreInfo.btnTitle
            moreInfoNew.descri = moreInfo.descri

            // 資料確認
            itemMore.options = moreInfoNew
            itemArray.add(itemMore)
        }

        // 尾端樣式
        if (moreInfo.btnTitle == "") {
            // 尾端樣式
            var items5 = ItemBusinessVideoListV2()
            // The footer is added only when there is no show-more button, so the list ends with
            // one or the other.
            items5.kind = ViewTypes.footer()

            itemArray!!.add(items5)
        }

        // 資料設定
        this.items = itemArray
    }
    /**
     * Appends one row after removing a trailing footer, optionally with a tips row before it and a
     * show-more row after it, then re-adds the footer when there is no button. E.g. header, v1,
     * footer plus addItem(v2, false, false) with no button gives header, v1, v2, footer.
     */
    fun addItem(item: Slot2, isMoreTop: Boolean, isMoreBottom: Boolean) {
        // 先移除尾端(更多)
        if ((itemCount - 1) >= 0 && items!![itemCount - 1].kind == ViewTypes.footer()) {
            // itemCount is items.size, and the check covers an empty list. Only one trailing
            // footer is removed, so earlier more-info rows stay where they are.
            items!!.removeAt(itemCount - 1)
        }

        // 上方提示
        if (moreInfo.topTips != "" && isMoreTop) {
            // isMoreTop lets the caller ask for the tips row, which is added only when topTips is
            // set.
            var itemMore: ItemBusinessVideoListV2 = ItemBusinessVideoListV2()
            itemMore.kind = ViewTypes.moreInfo()

            var moreInfoNew = MoreInfo()
            moreInfoNew.topTips = moreInfo.topTips

            // 資料確認
            itemMore.options = moreInfoNew
            items.add(itemMore)
        }

        // 新增資料
        items!!.add(item)

        // 下方提示
        if (moreInfo.btnTitle != "" && isMoreBottom) {
            // isMoreBottom asks for the show-more row, added only when btnTitle is set; in that
            // case no footer follows.
            var itemMore: ItemBusinessVideoListV2 = ItemBusinessVideoListV2()
            itemMore.kind = ViewTypes.moreInfo()

            var moreInfoNew = MoreInfo()
            moreInfoNew.btnTitle = moreInfo.btnTitle
            moreInfoNew.descri = moreInfo.descri

            // 資料確認
            itemMore.options = moreInfoNew
            items.add(itemMore)
        }

        // 尾端樣式
        if (moreInfo.btnTitle == "") {
            // 尾端樣式
            var items5 = ItemBusinessVideoListV2()
            items5.kind = ViewTypes.footer()

            // 新增資料
            items.add(items5)
        }
    }

    /**
     * Clears the seen flag on rows above or below the visible range, then flags each visible row.
     * With type scroll only rows not already flagged are reported, so a row counts once per entry
     * into view; any other type reports every visible row again. Video rows report remark as an
     * exposure, and a header with a live offer strip hands on to onTimeLimitScrolled. Every row is
     * cast to ThemeItem.
     */
    fun markVisibleItems(manager: LinearLayoutManager, type: String, rv_business_all_list: View) {
        val size = items.size
        val startItem: Int = manager.findFirstVisibleItemPosition()
        val lastItem: Int = manager.findLastVisibleItemPosition()
        // markIndex is the last valid index; visible positions outside 0 to markIndex, such as the
        // -1 the manager returns when nothing is shown, are skipped below.
        val markIndex = size - 1
        // 檢查顯示位置 - 超出範圍 --> 取消可視狀態
        for (x in 0..markIndex) {
            if ((x < startItem) && (x <= (items.size - 1))) {
                (items[x] as ItemBusinessVideoListV2).isSelected = false
            }

            if ((x > lastItem) && (x <= (items.size - 1))) {
                (items[x] as ItemBusinessVideoListV2).isSelected = false
            }
        }

        // 更新寫入資料(紀錄這搜尋中此 item 的要進入?)
        for (x in startItem..lastItem) {
            // 話術: 被看到時進入話術紀錄內容
            var isTrack: Boolean = false
            if (type == "scroll") {
                if (x >= 0 && x <= markIndex) {
                    val item = items[x] as ItemBusinessVideoListV2
                    // 重複進入無效
                    if (!item.isSelected) {
                        item.isSelected = true
                        // setVisible is set together with the seen flag and is never cleared here.
                        item.setVisible(true)
                        isTrack = true
                    }
                }
            } else {
                if (x >= 0 && x <= markIndex) {
                    val item = items[x] as ItemBusinessVideoListV2
                    item.isSelected = true
                    item.setVisible(true)
                    isTrack = true
                }
            }

            // 話術(接觸事件)
            if (isTrack) {
                // rv_business_all_list must be the RecyclerView this adapter backs, since it is
                // cast and asked for the header's holder at that position.
                val itemKind: Int = (items[x] as ItemBusinessVideoListV2).kind
                if (itemKind == ViewTypes.video()) {
                    ServerApi.setDataItemExposure((items[x] as ItemBusinessVideoListV2).remark)
                } else if (itemKind == ViewTypes.header() && timeLimitData.offers.size > 0 && timeLimitData.duration.toInt() > 0) {
                    // 限時服務區域
                    val headerHolder = (rv_business_all_list as RecyclerView).findViewHolderForAdapterPosition(x) as HolderBusinessVideoListHeaderRecyclerView
                    onTimeLimitScrolled(type, headerHolder.il_timelimit_service_main)
                }
            }
        }
    }

    /**
     * Works out which offer cards are on screen and reports them the way markVisibleItems does for
     * rows: cards leaving the range lose their seen flag, and with type scroll only newly seen
     * cards report their footer value as an exposure.
     */
    fun onTimeLimitScrolled(type: String, il_timelimit_service_main: View) {
        // 僅處理目前顯示中的列表
        if ((act as ViewBusinessAllListActivity).searchType == listType) {
            val data = timeLimitData.offers

            // 獲取可視區域
            val scrollBounds: Rect = Rect()
            val scrollView = il_timelimit_service_main.findViewById(ViewIds.hs_timelimit_service_main_list) as HorizontalScrollView
            // getDrawingRect gives the visible part in the scroll view's content coordinates,
            // offset by its scroll position, the same space as the cards' left and right.
            scrollView.getDrawingRect(scrollBounds)

            // -1 stays when no card is visible; then the first loop below clears every card and
            // the second runs only x = -1, which the bounds checks skip.
            var startItem = -1
            var lastItem = -1

            // 檢查能看到的項目
            for (index in 0..(data.size - 1)) {
                // 偵測每個元件
                val child = (il_timelimit_service_main.findViewById(ViewIds.ll_timelimit_service_main_list) as LinearLayout).getChildAt(index)

                // 完全螢幕看出 或 部分螢幕看出
                if ((scrollBounds.left <= child!!.left && scrollBounds.right >= child.right)
                    || (scrollBounds.left <= child.left && scrollBounds.right >= child.left)) {
                    // A card counts when it fits fully or its left edge lies within the bounds:
                    // with bounds 0 to 1080 and cards at lefts 0, 381, 762 and 1143, cards 0 to 2
                    // count, so startItem is 0 and lastItem 2. A card whose left edge has scrolled
                    // off does not count.
                    if (startItem >= 0) {
                        // 有進入就更新
                        lastItem = index
                    } else {
                        // 初次進入更新
                        startItem = index
                        lastItem = startItem
                    }
                }
            }

            // 檢查顯示位置 - 超出範圍 --> 取消可視狀態
            for (x in 0..(data.size - 1)) {
                if ((x < startItem) && (x <= (timeLimitData.offers.size - 1))) {
                    (timeLimitData.offers[x] as ItemTimeLimitServiceSubItem).isEnabled = false
                }

                if ((x > lastItem) && (x <= (timeLimitData.offers.size - 1))) {
                    (timeLimitData.offers[x] as ItemTimeLimitServiceSubItem).isEnabled = false
                }
            }

            // 更新寫入資料(紀錄這搜尋中此 item 的要進入?)
            for (x in startItem..lastItem) {
                // 話術: 被看到時進入話術紀錄內容
                var isTrack: Boolean = false
                if (type == "scroll") {
                    if (x >= 0 && (x <= (data.size - 1))) {
                        val item = timeLimitData.offers[x] as ItemTimeLimitServiceSubItem
                        // 重複進入無效
                        if (!item.isEnabled) {
                            // isEnabled serves as the seen flag that stops repeat reports;
                            // setSelected is set alongside it.
                            item.isEnabled = true
                            item.setSelected(true)
                            isTrack = true
                        }
                    }
                } else {
                    if (x >= 0 && (x <= (data.size - 1))) {
                        val item = timeLimitData.offers[x] as ItemTimeLimitServiceSubItem
                        item.isEnabled = true
                        item.setSelected(true)
                        isTrack = true
                    }
                }

                // 話術(接觸事件)
                if (isTrack) {
                    val item = timeLimitData.offers[x] as ItemTimeLimitServiceSubItem
                    // The exposure key of an offer is its footer value.
                    ServerApi.setDataItemExposure(item.footer)
                }
            }
        }
    }

    /**
     * The more-info row's button: it shows the spinner, clears the row's button and description,
     * and asks the host for more rows (onAction); the spinner hides when the host calls back.
     */
    private fun ShowMoreClickListener(holder: MoreInfoViewHolder, adapter: BusinessVideoListAdapter, info: MoreInfo, position: Int) =
        View.OnClickListener {
            // The spinner replaces the button and description at once, before the event is logged
            // and the host is asked.
            holder.loading.visibility = View.VISIBLE
            holder.btnTitle.visibility = View.GONE
            holder.descri.visibility = View.GONE
            // Clearing the MoreInfo this row holds means a later bind of the same row finds
            // btnTitle and descri empty and leaves them hidden.
            info.descri = ""
            info.btnTitle = ""
            val bundle = Bundle()
            bundle.putString("w_bt", adapter.businessType)
            ServerApi.logEventWithBundle("business_videolist", "show_more_btn", bundle) {}
            // The lambda handed to the host is what hides the spinner, so the spinner stays until
            // the host runs it.
            adapter.onAction.invoke { holder.loading.visibility = View.GONE }
        }

    /** Once the tips title is laid out, the description's first line is indented past it. */
    private fun HeaderTipsRunnable(holder: VideoListHeaderViewHolder, adapter: BusinessVideoListAdapter, position: Int) = Runnable {
        // A further 10 ms delay follows the post; then the whole description gets a first-line
        // indent of the title width plus 6dp and none on later lines, so its first line starts
        // after the title. E.g. a 240 px title with 6dp as 18 px indents by 258 px.
        Handler().postDelayed({
            val spanStr = SpannableString(adapter.headerTips.headerTipsDescri)
            val desSpan = LeadingMarginSpan.Standard(holder.tv_header_tips_title.width + DensityTools.helper.dpToPx(6f).toInt(), 0)
            spanStr.setSpan(desSpan, 0, spanStr.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            holder.tv_header_tips_descri.text = spanStr
        }, 10L)
    }

    /** Reports the time-limit cards that scrolled into view. */
    private fun TimeLimitScrollListener(holder: VideoListHeaderViewHolder, adapter: BusinessVideoListAdapter, position: Int) =
        ViewTreeObserver.OnScrollChangedListener { adapter.onTimeLimitScrolled("scroll", holder.il_timelimit_service_main) }

    /**
     * The last link of the countdown chain: flips the day digits and counts them down to 00 (the
     * hours wrap into it).
     */
    private class SecondsCountdownCallback(private val holder: VideoListHeaderViewHolder) : Handler.Callback {
        /**
         * Rotates the day field about its X axis from 0 to -90 and back over 500 ms, and at 250
         * ms, when the field is edge-on, swaps its text for one less, clamped at 00, so 03 becomes
         * 02 and 00 stays 00.
         */
        override fun handleMessage(msg: Message): Boolean {
            val dayView = holder.il_timelimit_service_main.findViewById<TextView>(ViewIds.tv_timelimit_service_main_day)
            ValueAnimator.ofFloat(0f, -90f, 0f).apply {
                duration = 500
                addUpdateListener { dayView.rotationX = it.animatedValue as Float }
                start()
            }
            Handler().postDelayed({
                // The field needs to hold digits, as toInt throws otherwise; the header bind sets
                // it with %02d or 00.
                val day = dayView.text.toString().toInt() - 1
                dayView.text = "%02d".format(if (day < 0) 0 else day)
            }, 250)
            return true
        }
    }

    // The setters and callbacks under the names the pager's result handlers use.
    @JvmName("assignShowTopPadding")
    fun setShowTopPadding(v: Boolean) { showTopPadding = v }
    /**
     * A plain setCorporationData would clash on the JVM with the setter Kotlin makes for the
     * corporationData property, so it is exported as assignCorporationData; the same clash holds
     * for setShowTopPadding, setMoreInfo and setOnLoaded.
     */
    @JvmName("assignCorporationData")
    fun setCorporationData(v: Banner) { corporationData = v }
    /**
     * buildItems and addItem copy fields from moreInfo into the more-info rows they make, so it is
     * set before them.
     */
    @JvmName("assignMoreInfo")
    fun setMoreInfo(v: MoreInfo) { moreInfo = v }
    /**
     * Renamed because the items property already has the JVM getter getItems; it returns the live
     * list, not a copy.
     */
    @JvmName("itemList")
    fun getItems() = items
    /** Asked for the next page (the more-info button); the argument runs when it has loaded. */
    var onRefresh: (() -> Unit) -> Unit
        get() = onAction
        set(v) { onAction = v }
    /** The header's "where" link. */
    @JvmName("setOnLoadedFn")
    fun setOnLoaded(f: () -> Unit) { onLoaded = f }
    /** A COVID precaution tag tapped in the header. */
    fun setOnItemTap(f: (Badge) -> Unit) { onItemSelected = f }
}

// The rows' flags under the property names this adapter reads them by.
private val ItemBusinessVideoListV2.isEnabled: Boolean get() = enabled
/**
 * Drives the footer's loading row.
 */
private val ItemBusinessVideoListV2.isClickable: Boolean get() = clickable
/**
 * Drives the footer's reached-bottom row.
 */
private val ItemBusinessVideoListV2.isLoaded: Boolean get() = loaded
/**
 * Maps the row's isSelected() and setSelected accessors to one property, the seen flag
 * markVisibleItems reads and writes.
 */
private var ItemBusinessVideoListV2.isSelected: Boolean
    get() = isSelected()
    set(v) { setSelected(v) }
/**
 * True makes buildItems use five activity positions instead of one.
 */
private val LinkSettings.isEnabled: Boolean get() = enabled
