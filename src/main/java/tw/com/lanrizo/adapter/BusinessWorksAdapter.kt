package tw.com.lanrizo.adapter

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.R
import tw.com.lanrizo.config.ViewTypes
import tw.com.lanrizo.holder.BusinessWorksFooterViewHolder
import tw.com.lanrizo.holder.CountHeaderViewHolder
import tw.com.lanrizo.holder.MatchmakingViewHolder
import tw.com.lanrizo.holder.MoreInfoViewHolder
import tw.com.lanrizo.holder.WorksItemViewHolder
import tw.com.lanrizo.model.Badge
import tw.com.lanrizo.model.Banner
import tw.com.lanrizo.model.LinkOptions
import tw.com.lanrizo.model.MoreInfo
import tw.com.lanrizo.model.OtherInfo
import tw.com.lanrizo.model.ProductItem
import tw.com.lanrizo.model.SectionWithHeader
import tw.com.lanrizo.model.PromoEntry
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.model.TimedPromo
import tw.com.lanrizo.transform.RoundedCornersTransform
import tw.com.lanrizo.util.ActivityGate
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.view.CountdownTimerTask
import tw.com.lanrizo.view.ViewLoginAndRegActivity
import tw.com.lanrizo.view.ViewMatchmakingActivity
import tw.com.lanrizo.view.ViewMatchmakingDetailActivity

/**
 * The works list: a header (result count, tips, time-limit and flagship entries), one row per
 * works, the matchmaking entry after the sixth works, and a closing row that is either the "more
 * info" button or the footer. Every row is a SectionWithHeader; a works row keeps its works in
 * header.
 */
class BusinessWorksAdapter(act: AppCompatActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var activity: AppCompatActivity = act
    var items = ArrayList<Slot2>()
    private var screenWidth: Int = 0

    /**
     * The business type the list shows, sent with the tracked events.
     */
    var businessCode = ""
    /**
     * The tips above the list and the text of the "more info" button below it.
     */
    var moreInfo = MoreInfo()
    /**
     * The header's tips title and description.
     */
    var bannerData = OtherInfo()
    /**
     * The active tag shown on works rows.
     */
    var trackInfo = LinkOptions()
    var timeLimitData = TimedPromo()
    var corporationData = Banner()

    /**
     * Leaves room above the header's count line, for the list under the filter bar.
     */
    @JvmField
    var showHeaderPadding = true
    fun setShowHeaderPadding(value: Boolean) { showHeaderPadding = value }

    /**
     * Runs when the "more info" button asks for more results; it is handed the step to run once
     * they have come.
     */
    @JvmField
    var onWhereClick: (() -> Unit) -> Unit = { done -> done() }
    fun setOnWhereClick(f: (() -> Unit) -> Unit) { onWhereClick = f }

    /**
     * Runs when the header's "edit where" line is tapped, to open the filters.
     */
    @JvmField
    var onEmptyAction: () -> Unit = {}
    fun setOnEmptyAction(f: () -> Unit) { onEmptyAction = f }
    /**
     * Runs when a safe-store tag is chosen.
     */
    @JvmField
    var onItemSelected: (Badge) -> Unit = {}
    fun setOnItemSelected(f: (Badge) -> Unit) { onItemSelected = f }
    /**
     * The keyword the list was searched with, "" for none.
     */
    var searchKeyword = ""

    @JvmName("setTimeLimitDataFn")
    fun setTimeLimitData(data: TimedPromo) { timeLimitData = data }
    @JvmName("setCorporationDataFn")
    fun setCorporationData(data: Banner) { corporationData = data }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].kind
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any kind other than the fixed rows is a works row.
        when (viewType) {
            ViewTypes.UserSession.headerType -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.item_business_works_list_header, parent, false)
                return CountHeaderViewHolder(v)
            }
            ViewTypes.UserSession.footerType -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.item_business_works_list_footer, parent, false)
                return BusinessWorksFooterViewHolder(v)
            }
            ViewTypes.UserSession.matchmakingType -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.item_business_works_list_matchmaking, parent, false)
                return MatchmakingViewHolder(v)
            }
            ViewTypes.UserSession.moreInfoType -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.item_list_more_info, parent, false)
                return MoreInfoViewHolder(v)
            }
            else -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.item_business_works_list_v3, parent, false)
                return WorksItemViewHolder(v)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (screenWidth == 0) {
            screenWidth = PreferenceStore.loadSetting("setting", "widthPixels").toInt()
        }
        val row = items[position] as SectionWithHeader
        when (holder) {
            is CountHeaderViewHolder -> bindHeader(holder, row)
            is BusinessWorksFooterViewHolder -> {
                // A loaded footer marks the end of the list; otherwise the next page is on its way.
                holder.loadingLayout.visibility = if (row.loaded) View.GONE else View.VISIBLE
                holder.bottomLayout.visibility = if (row.loaded) View.VISIBLE else View.GONE
            }
            is MoreInfoViewHolder -> {
                holder.getTopTips.text = row.options.topTips
                holder.getTopTips.visibility = if (row.options.topTips != "") View.VISIBLE else View.GONE
                holder.getDescri.text = row.options.descri
                holder.getDescri.visibility = if (row.options.descri != "") View.VISIBLE else View.GONE
                holder.getBtnTitle.text = row.options.btnTitle
                holder.getBtnTitle.visibility = if (row.options.btnTitle != "") View.VISIBLE else View.GONE
                holder.getLoading.visibility = View.GONE
                holder.getBtnTitle.setOnClickListener(MoreInfoClickListener(holder, this, position))
            }
            is WorksItemViewHolder -> bindWorks(holder, row.header)
            is MatchmakingViewHolder -> {
                // 新增需求 until the member has an open request of this type, then 查看需求
                holder.matchmakingLayout.visibility = View.GONE
                holder.matchmakingUseLayout.visibility = View.GONE
                ServerApi.fetchMatchmakingData(businessCode, ShowMatchmakingListAction(holder))
                holder.matchmakingLayout.setOnClickListener { openMatchmaking(ViewMatchmakingActivity::class.java) }
                holder.matchmakingUseLayout.setOnClickListener { openMatchmaking(ViewMatchmakingDetailActivity::class.java) }
            }
        }
    }

    private fun bindHeader(holder: CountHeaderViewHolder, row: SectionWithHeader) {
        // enabled shows the result count line, with the count text in title.
        holder.countLayout.visibility = if (row.enabled) View.VISIBLE else View.GONE
        holder.countText.text = row.title
        holder.headerTopText.visibility = if (showHeaderPadding) View.VISIBLE else View.GONE

        holder.countWhereText.text = bannerData.editWhereTitle
        holder.countWhereText.setOnClickListener { onEmptyAction() }
        if (bannerData.tipsTitle != "") {
            holder.tipsLayout.visibility = View.VISIBLE
            holder.tipsTitleText.text = bannerData.tipsTitle
            // The description starts after the title, so it is indented once the title is laid out.
            holder.tipsTitleText.post(TitleIndentRunnable(holder, this))
        } else {
            holder.tipsLayout.visibility = View.GONE
        }

        holder.timelimitServiceView.visibility = if (timeLimitData.offers.size > 0) View.VISIBLE else View.GONE
        holder.timelimitServiceView.findViewById<TextView>(R.id.tv_timelimit_service_main_title).text = timeLimitData.label
        if (timeLimitData.offers.size > 0) bindTimeLimit(holder)
        holder.corporationStudioView.visibility = if (corporationData.items.size > 0) View.VISIBLE else View.GONE
        holder.corporationStudioView.findViewById<TextView>(R.id.tv_corporation_studio_main_title).text = corporationData.brandName
        holder.covidPrecautionView.visibility = View.GONE
    }

    /**
     * The time-limited offers: a card each (a tap opens its service while the offer runs) and the
     * time left to the end (duration, in epoch seconds), counted down once a second.
     */
    private fun bindTimeLimit(holder: CountHeaderViewHolder) {
        val strip = holder.timelimitServiceView
        val list = strip.findViewById<LinearLayout>(R.id.ll_timelimit_service_main_list)
        list.removeAllViews()
        timeLimitData.views = ArrayList()
        val picX = (screenWidth * 127.0f / 360.0f).toInt()
        val picY = (picX * 157.0f / 127.0f).toInt()
        val ended = timeLimitData.duration <= System.currentTimeMillis() / 1000
        for (offer in timeLimitData.offers) {
            val item = offer as PromoEntry
            val card = Ref.ObjectRef<View>()
            card.element = LayoutInflater.from(activity).inflate(R.layout.item_timelimit_service, list, false)
            Glide.with(activity.applicationContext).load(item.linkUrl).override(picX, picY).centerCrop()
                .into(card.element.findViewById<ImageView>(R.id.iv_timelimit_service_pic))
            val coverSize = DensityTools.helper.dpToPx(30.0f).toInt()
            Glide.with(activity.applicationContext).load(item.description).override(coverSize, coverSize).centerCrop()
                .into(card.element.findViewById<ImageView>(R.id.ib_timelimit_service_cover_pic))
            card.element.findViewById<TextView>(R.id.tv_timelimit_service_title).text = item.code
            card.element.findViewById<TextView>(R.id.tv_timelimit_service_money).text = "$ " + item.hint
            card.element.findViewById<View>(R.id.iv_timelimit_service_mask_now).visibility = if (ended) View.GONE else View.VISIBLE
            card.element.findViewById<View>(R.id.iv_timelimit_service_mask_stop).visibility = if (ended) View.VISIBLE else View.GONE
            card.element.setOnClickListener(TimelimitClickListener(card, item, this))
            timeLimitData.views.add(card.element)
            list.addView(card.element)
        }
        val left = maxOf(timeLimitData.duration - System.currentTimeMillis() / 1000, 0L)
        strip.findViewById<TextView>(R.id.tv_timelimit_service_main_day).text = String.format("%02d", left / 86400)
        strip.findViewById<TextView>(R.id.tv_timelimit_service_main_hour).text = String.format("%02d", left % 86400 / 3600)
        strip.findViewById<TextView>(R.id.tv_timelimit_service_main_minute).text = String.format("%02d", left % 3600 / 60)
        strip.findViewById<TextView>(R.id.tv_timelimit_service_main_second).text = String.format("%02d", left % 60)
        // Each unit's handler passes a wrap on to the next larger one: seconds, minutes, hours, days.
        val days = Ref.ObjectRef<Handler>()
        days.element = Handler(DayCountdownCallback(holder))
        val hours = Ref.ObjectRef<Handler>()
        hours.element = Handler(HourCountdownCallback(holder, days))
        val minutes = Ref.ObjectRef<Handler>()
        minutes.element = Handler(MinuteCountdownCallback(holder, hours))
        val seconds = Ref.ObjectRef<Handler?>()
        seconds.element = Handler(SecondCountdownCallback(holder, minutes))
        val stripRef = Ref.ObjectRef<View?>()
        stripRef.element = strip
        timeLimitData.timer?.cancel()
        if (left > 0) {
            val task = CountdownTimerTask(seconds, stripRef)
            timeLimitData.timer = task
            CountdownTimerTask.ticker.schedule(task, 1000, 1000)
        }
    }

    /** 新增需求 opens a new request of the list's type (the login first when logged out), 查看需求 the member's. */
    private fun openMatchmaking(page: Class<*>) {
        val intent = if (!ActivityGate.isLoggedIn()) {
            Intent(activity, ViewLoginAndRegActivity::class.java).putExtra("is_use_fun_login", true)
        } else {
            Intent(activity, page).putExtras(Bundle().apply { putString("w_bt", businessCode) })
        }
        activity.startActivity(intent)
    }

    private fun bindWorks(holder: WorksItemViewHolder, item: ProductItem) {
        // The picture is 52% as tall as it is wide, inside a 38 dp margin, as in the works pager.
        val sizeW: Int = (screenWidth - DensityTools.helper.dpToPx(38F)).toInt()
        val sizeH: Int = (sizeW * 0.52).toInt()

        holder.worksTitleText.text = item.unit
        holder.studioNameText.text = item.code
        holder.workPicCountText.text = "共" + item.sold + "張"
        holder.likeCountText.text = item.rating.toString()
        holder.likeCountLayout.visibility = if (item.rating != 0) View.VISIBLE else View.GONE
        holder.irTagImage.visibility = if (item.limit == 1) View.VISIBLE else View.GONE

        val maskLp = FrameLayout.LayoutParams(sizeW, sizeH)
        maskLp.gravity = Gravity.TOP
        holder.maskPicImage.layoutParams = maskLp
        holder.placeholderImage.visibility = View.VISIBLE
        holder.worksPicButton.layoutParams = FrameLayout.LayoutParams(sizeW, sizeH)
        Glide.with(activity.applicationContext)
            .load(item.size)
            .override(sizeW, sizeH)
            .bitmapTransform(CenterCrop(activity.applicationContext), RoundedCornersTransform(activity.applicationContext, DensityTools.helper.dpToPx(6F).toInt(), 0, 1))
            .listener(BusinessPicLoadListener(holder.itemView))
            .into(holder.worksPicButton)

        val itemRef = Ref.ObjectRef<ProductItem>()
        itemRef.element = item
        Handler().post(WorksActiveStateRunnable(holder, itemRef, this))

        // title holds the studio id and brand the works id.
        holder.worksListLayout.setOnClickListener {
            Navigator.openStudioWorksAllList(item.title, item.brand)
        }
        holder.worksPicButton.setOnClickListener {
            Navigator.openStudioWorksAllList(item.title, item.brand)
        }
    }

    /**
     * Shows the active border around a works row, sized to the row once it is laid out.
     */
    fun layoutBorder(border: ImageView, worksListLayout: LinearLayout) {
        worksListLayout.post {
            border.layoutParams = FrameLayout.LayoutParams(worksListLayout.width, worksListLayout.height)
            border.visibility = View.VISIBLE
        }
    }

    private fun row(kind: Int): SectionWithHeader {
        val row = SectionWithHeader()
        row.spanSize = kind
        return row
    }

    private fun tipsRow(): SectionWithHeader {
        val row = row(ViewTypes.UserSession.moreInfoType)
        val info = MoreInfo()
        info.topTips = moreInfo.topTips
        row.options = info
        return row
    }

    private fun buttonRow(): SectionWithHeader {
        val row = row(ViewTypes.UserSession.moreInfoType)
        val info = MoreInfo()
        info.btnTitle = moreInfo.btnTitle
        info.descri = moreInfo.descri
        row.options = info
        return row
    }

    /**
     * Replaces the rows: the header, the top tips when there are any, the works with the
     * matchmaking entry after the sixth for a business member (or when no role is stored), and
     * the "more info" button or, without one, the footer. The adapter is not notified.
     */
    fun buildItemList(works: ArrayList<Slot2>) {
        val temp = ArrayList<Slot2>()
        temp.add(row(ViewTypes.UserSession.headerType))
        if (moreInfo.topTips != "") {
            temp.add(tipsRow())
        }

        var isBusinessRole = true
        if (PreferenceStore.loadSetting("login_data", "role") != "") {
            isBusinessRole = PreferenceStore.loadSetting("login_data", "role") == "1"
        }
        var count = 0
        for (item in works) {
            temp.add(item)
            count++
            if (count == 6 && isBusinessRole) {
                temp.add(row(ViewTypes.UserSession.matchmakingType))
            }
        }

        if (moreInfo.btnTitle != "") {
            temp.add(buttonRow())
        } else {
            temp.add(row(ViewTypes.UserSession.footerType))
        }
        items = temp
    }

    /**
     * Adds one works before a fresh footer. The adapter is not notified.
     */
    fun appendItem(item: Slot2) {
        if (itemCount - 1 >= 0 && items[itemCount - 1].kind == ViewTypes.UserSession.footerType) {
            items.removeAt(itemCount - 1)
        }
        items.add(item)
        items.add(row(ViewTypes.UserSession.footerType))
    }

    /**
     * Adds one works of a further page: the top tips before the first of them, the "more info"
     * button after the last, and a footer when there is no button. The adapter is not notified.
     */
    fun addItemWithHeaders(item: Slot2, showTopTips: Boolean, showBottomTips: Boolean) {
        if (itemCount - 1 >= 0 && items[itemCount - 1].kind == ViewTypes.UserSession.footerType) {
            items.removeAt(itemCount - 1)
        }
        if (moreInfo.topTips != "" && showTopTips) {
            items.add(tipsRow())
        }
        items.add(item)
        if (moreInfo.btnTitle != "" && showBottomTips) {
            items.add(buttonRow())
        }
        if (moreInfo.btnTitle == "") {
            items.add(row(ViewTypes.UserSession.footerType))
        }
    }

    fun refresh() {
        notifyDataSetChanged()
    }

    /**
     * Marks the rows between the manager's first and last visible positions as seen and clears
     * those outside. With "scroll" only rows newly entering the range count as shown; any other
     * type counts every row in range. Works rows carry no exposure key, so nothing is sent.
     */
    fun refreshVisibleItems(manager: LinearLayoutManager, type: String, rv_business_all_list: View) {
        val first = manager.findFirstVisibleItemPosition()
        val last = manager.findLastVisibleItemPosition()
        for (x in 0 until items.size) {
            if (x < first || x > last) {
                (items[x] as SectionWithHeader).setSelected(false)
            }
        }
        for (x in first..last) {
            if (x < 0 || x > items.size - 1) continue
            val row = items[x] as SectionWithHeader
            if (type != "scroll" || !row.isSelected()) {
                row.setSelected(true)
                row.setVisible(true)
            }
        }
    }
}

/**
 * The works list adapter under the name the business list's result handler uses.
 */
typealias AdapterBusinessWorksListV3 = BusinessWorksAdapter
