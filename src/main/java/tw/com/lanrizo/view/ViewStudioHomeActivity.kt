/*
 * Shows one studio's page and keeps it in step with the studio named in the extras. onCreate and
 * onNewIntent pass the extras to StudioHomePresenter, and isNewExtras lets a caller skip a studio
 * it has already loaded. bindStudioHome stores the studio, its business type and its dial number,
 * then fills the header and the fixed sections. The list methods read counts and ids from that
 * stored studio, so they depend on bindStudioHome having run. Each list section goes through
 * openSection, which shows or hides it and clears its rows, then through addRow (or bindProduct
 * for paired products).
 */
package tw.com.lanrizo.view

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import de.hdodenhof.circleimageview.CircleImageView
import kotlin.jvm.internal.Ref
import org.json.JSONException
import org.json.JSONObject
import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.model.AdapterStudioWorksPicListV2
import tw.com.lanrizo.model.AdapterTaskPointChangeStatus1List
import tw.com.lanrizo.model.EvaluateItem
import tw.com.lanrizo.model.ItemStudioHomeServiceList
import tw.com.lanrizo.model.StudioInfo
import tw.com.lanrizo.model.VideoItem
import tw.com.lanrizo.model.VipItem
import tw.com.lanrizo.model.VipServiceItem
import tw.com.lanrizo.model.WorkItem
import tw.com.lanrizo.presenter.StudioHomePresenter
import tw.com.lanrizo.util.ApiTools
import tw.com.lanrizo.util.EventTracker
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.ToastTools

/**
 * A studio's home page (opened with target_id): its cover, name, stars, area, hours, description
 * and links, then its works, services, reviews, topics, VIP studios and services and videos, each
 * section shown once its list arrives and left hidden when the list is empty. A bottom bar holds
 * the ask button and the phone.
 */
class ViewStudioHomeActivity : ActivityAppCompat(), ViewHeaderCallback {

    /**
     * Built in onCreate, so it must not be touched from init or before super.onCreate returns.
     */
    lateinit var presenter: StudioHomePresenter
    /**
     * Applied twice: once from init when the activity object is constructed, and again on every
     * onResume.
     */
    private var layoutId = R.layout.act_studio_home
    /**
     * Starts as an empty Bundle, so readArguments gets a non-null bundle even when the launching
     * intent carries no extras.
     */
    var extras: Bundle = Bundle()

    /**
     * The loaded studio's business type: the presenter skips works for product types and "2004",
     * pairs the services of product types, and skips videos for product types.
     */
    var studioId = ""
        /**
         * Only bindStudioHome writes it, from the studio's businessType.
         */
        private set
    /**
     * Replaced by bindStudioHome. Click handlers and section methods read this field when they
     * run, not when they were wired, so they always see the latest studio.
     */
    private var studio = StudioInfo()
    // The target the screen last loaded, so a repeated intent for the same studio is not fetched again
    private var loadedTargetId: String? = null

    // The number the call button dials: the phone, or the mobile when there is no phone
    private val phoneRef = Ref.ObjectRef<String>().apply { element = "" }

    /**
     * Runs during construction, before onCreate.
     */
    init {
        applyLayout()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = StudioHomePresenter(this)
        // An intent without extras leaves the default empty Bundle in place.
        if (intent.extras != null) {
            extras = intent.extras!!
        }
        // The presenter is created first because readArguments is called on it.
        presenter.readArguments(extras)
    }

    // A push for another studio reaches a running screen here (SINGLE_TOP)
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent?.extras != null) {
            // Replacing the activity's intent means later getIntent calls see the new studio. An
            // intent without extras is ignored, and the previous extras stay.
            setIntent(intent)
            extras = intent.extras!!
            presenter.readArguments(extras)
        }
    }

    fun applyLayout() {
        ActivityAppCompat.setActivityWithLayout(this, layoutId)
    }

    override fun onResume() {
        // The presenter's resume runs before the framework's onResume.
        applyLayout()
        presenter.onResume()
        super.onResume()
    }

    override fun onDestroy() {
        // The presenter is released before the activity finishes tearing down.
        presenter.onDestroy()
        super.onDestroy()
    }

    /** True when the extras name a studio other than the one already loaded; records it as loaded. */
    fun isNewExtras(): Boolean {
        // A missing target_id gives null. Example: if loadedTargetId is null and "12" arrives, the
        // call returns true. A second "12" returns false, and "15" returns true again. If the
        // first extras have no target_id at all, null equals null and the call returns false.
        val targetId = extras.getString("target_id")
        val isNew = targetId != loadedTargetId
        loadedTargetId = targetId
        return isNew
    }

    /**
     * The business types that sell products rather than plans: those the "inc" setting gives
     * product_use options for. Empty when the setting is missing or not JSON.
     */
    fun studioIdMap(): Map<String, String> {
        val types = HashMap<String, String>()
        try {
            // The "inc" setting must be a JSON object whose product_use field is itself JSON
            // object text. If product_use is missing, optString gives an empty string, JSONObject
            // throws, and the catch leaves the map empty. If a value is itself an object,
            // optString returns its JSON text.
            val productUse = JSONObject(JSONObject(PreferenceStore.loadSetting("setting", "inc")).optString("product_use"))
            for (key in productUse.keys()) {
                types[key] = productUse.optString(key)
            }
        } catch (e: JSONException) {
        }
        return types
    }

    // The back arrow, the ask button and the call button
    override fun refreshView() {
        // The back arrow lives inside the included header layout, so it is looked up through
        // il_head_main.
        findViewById<View>(R.id.il_head_main).findViewById<LinearLayout>(R.id.ll_back).setOnClickListener {
            goBack()
        }
        findViewById<View>(R.id.bt_studio_home_ask).setOnClickListener {
            // Taps do nothing until a studio with a non-empty mId has been bound.
            if (studio.mId != "") {
                ServerApi.logEventWithBundle("studio_home", "ask", Bundle())
                Navigator.openMsgDetail(studio.mId, studio.name)
            }
        }
        // The listener gets the shared holder, not a string, so the number that bindStudioHome
        // writes into it later is held by the same object the listener was given.
        findViewById<View>(R.id.ib_phone_call).setOnClickListener(StudioCallClickListener(phoneRef))
    }

    /** Fills the header with the loaded studio and keeps its business type for the sections. */
    fun bindStudioHome(item: StudioInfo) {
        // Stored before any view is filled, because bindSections and the later list methods read
        // studio and not the argument.
        studio = item
        studioId = item.businessType
        // callsDial wins whenever it is non-empty; mobileDial is used only when callsDial is
        // empty.
        phoneRef.element = if (item.callsDial != "") item.callsDial else item.mobileDial

        findViewById<View>(R.id.il_head_main).findViewById<TextView>(R.id.tv_head_title).text = item.name
        // Loaded through the application context, so the request is tied to the application rather
        // than to this activity. The placeholder shows until the picture arrives.
        Glide.with(applicationContext).load(item.picBidLink).dontAnimate().placeholder(R.drawable.loading_pic)
            .into(findViewById<ImageView>(R.id.iv_studio_home_cover))
        Glide.with(applicationContext).load(item.picLink).dontAnimate().placeholder(R.drawable.loading_pic)
            .into(findViewById<CircleImageView>(R.id.iv_studio_home_pic))
        findViewById<TextView>(R.id.tv_studio_home_name).text = item.name
        // One decimal, formatted in the default locale, followed by the review count. For example,
        // a star value of 4 with 12 reviews shows "4.0 (12)".
        findViewById<TextView>(R.id.tv_studio_home_star).text =
            String.format("%.1f", item.evaluateStar.toDouble()) + " (" + item.evaluationCount + ")"
        findViewById<TextView>(R.id.tv_studio_home_loc).text = item.timesLocStr + " " + item.subLocStr
        findViewById<TextView>(R.id.tv_studio_home_address).text = item.address
        // With no opening hour only the note shows. Otherwise the format is "HH:mm - HH:mm note",
        // e.g. openH "09", openI "30", closeH "18", closeI "00" gives "09:30 - 18:00" plus the
        // note.
        findViewById<TextView>(R.id.tv_studio_home_open_time).text =
            if (item.openH == "") item.closeNote
            else item.openH + ":" + item.openI + " - " + item.closeH + ":" + item.closeI + " " + item.closeNote
        findViewById<TextView>(R.id.tv_studio_home_descri).text = item.descri

        // Each link is hidden when its URL is empty. A tap hands the URL to ApiTools.openLink.
        bindLink(R.id.tv_studio_home_fb_url, item.fbUrl)
        bindLink(R.id.tv_studio_home_web_url, item.webUrl)
        bindLink(R.id.tv_studio_home_blog_url, item.blogUrl)
        bindLink(R.id.tv_studio_home_flickr_url, item.flickrUrl)
        bindLink(R.id.tv_studio_home_instagram_url, item.instagramUrl)

        // The flagship corporation the studio belongs to, when it has one
        val corporation = findViewById<TextView>(R.id.tv_studio_home_corporation)
        // The listener is attached even while the view is hidden.
        corporation.visibility = if (item.corporationFlagshipId == "") View.GONE else View.VISIBLE
        corporation.setOnClickListener(ViewStudioHomeCorporationClickListener(item))

        findViewById<View>(R.id.bt_studio_home_ask).visibility = if (item.isAsk) View.VISIBLE else View.GONE
        // The loading overlay is hidden only after the header and the fixed sections are filled.
        bindSections(item)
        findViewById<View>(R.id.il_loading).visibility = View.GONE
    }

    /**
     * The studio's offers, venue tables, 3D spaces and map, each shown when the studio has them;
     * the like button and, where the studio takes them, the reservation button.
     */
    private fun bindSections(item: StudioInfo) {
        // The text joins the offer count and title; whether the row shows depends only on isOffer.
        val offer = findViewById<TextView>(R.id.tv_studio_home_offer_title)
        offer.text = "優惠 " + item.offerCount + " " + item.offerTitle
        bindSection(offer, item.isOffer) { Navigator.openStudioOfferList(item.mId) }
        // The venue-table page gets nothing but target_id, which openPage adds.
        bindSection(findViewById(R.id.tv_studio_home_venue_table), item.venueTableList.isNotEmpty()) {
            openPage(ViewStudioVenueTableListActivity::class.java, Bundle())
        }
        // Shown only when the flag is set and there is at least one space. The three lists are
        // built in the same order, so index i of each describes the same space.
        bindSection(findViewById(R.id.tv_studio_home_3dspace), item.is3dspace && item.spaceItems.isNotEmpty()) {
            val bundle = Bundle()
            bundle.putStringArrayList("title_list", ArrayList(item.spaceItems.map { it.title }))
            bundle.putStringArrayList("pic_link_list", ArrayList(item.spaceItems.map { it.picLink }))
            bundle.putStringArrayList("iframe_link_list", ArrayList(item.spaceItems.map { it.iframeLink }))
            openPage(ViewStudio3dspaceListActivity::class.java, bundle)
        }
        // The map page needs an address, so the row is hidden when the address is empty.
        bindSection(findViewById(R.id.tv_studio_home_map), item.address != "") {
            val bundle = Bundle()
            bundle.putString("address", item.address)
            bundle.putString("name", item.name)
            openPage(ViewStudioMapActivity::class.java, bundle)
        }

        val like = findViewById<TextView>(R.id.bt_studio_home_like)
        like.text = if (item.isLike) "已收藏" else "收藏"
        like.setOnClickListener {
            // The server's like_status decides the state: 1 means liked, and any other value means
            // not liked. Because item is the same object as studio, the stored studio follows the
            // new state.
            ServerApi.likeStudio(item.mId) {
                item.isLike = it.optInt("like_status") == 1
                like.text = if (item.isLike) "已收藏" else "收藏"
            }
        }
        val reservation = findViewById<TextView>(R.id.bt_studio_home_reservation)
        // Shown only for studios that take reservations and when the stored login role is not "2".
        reservation.visibility = if (item.isUseReservation && PreferenceStore.loadSetting("login_data", "role") != "2") View.VISIBLE else View.GONE
        reservation.setOnClickListener {
            // Read at tap time from the stored studio, so a reservation flagged after binding is
            // seen.
            if (studio.isAddReservation) {
                ToastTools.helper.showToast("親愛的，別急～你已經有預約嚕")
            } else {
                Navigator.openAddReservation(item.mId, item.name)
            }
        }
    }

    /**
     * The click listener is set even when the view is hidden.
     */
    private fun bindSection(view: View, shown: Boolean, open: () -> Unit) {
        view.visibility = if (shown) View.VISIBLE else View.GONE
        view.setOnClickListener { open() }
    }

    // Opens one of the studio's pages with its target_id added to the extras
    private fun openPage(page: Class<*>, bundle: Bundle) {
        // Overwrites any target_id already in the bundle, so every page opens for the bound
        // studio.
        bundle.putString("target_id", studio.mId)
        val intent = Intent(applicationContext, page)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    private fun bindLink(viewId: Int, url: String) {
        val link = findViewById<TextView>(viewId)
        link.visibility = if (url == "") View.GONE else View.VISIBLE
        link.setOnClickListener { ApiTools.openLink(url) }
    }

    fun updateWorksList(items: ArrayList<WorkItem>) {
        // The title shows the studio's total workCount, not the number of rows passed in.
        findViewById<TextView>(R.id.tv_studio_home_works_title).text = "作品 " + studio.workCount
        val list = openSection(R.id.ll_studio_home_works_main, R.id.tv_studio_home_works_more, R.id.ll_studio_home_works_list, items.size) {
            openPage(ViewStudioWorksListActivity::class.java, Bundle())
        }
        for (work in items) {
            // The work's cover is its first picture (pic_link is kept in prefix)
            val pic = if (work.picList.isEmpty()) "" else work.picList[0].prefix
            addRow(list, pic, work.title, work.tagTitle + " " + work.picCountN) {
                Navigator.openStudioWorks(work.targetId, work.wId)
            }
        }
    }

    fun showServices(items: ArrayList<ItemStudioHomeServiceList>) {
        findViewById<TextView>(R.id.tv_studio_home_service_title).text = "服務 " + studio.serviceCount
        val list = openSection(R.id.ll_studio_home_service_main, R.id.tv_studio_home_service_more, R.id.ll_studio_home_service_list, items.size) { openServiceList() }
        for (service in items) {
            // addRow gets an empty action, and that listener is then replaced by
            // StudioTopicClickListener.
            val row = addRow(list, service.picLink, service.title, servicePrice(service)) {}
            row.setOnClickListener(StudioTopicClickListener(service))
        }
    }

    /** The services of a product studio, two to a row. */
    fun showServices2(items: ArrayList<AdapterStudioWorksPicListV2>) {
        findViewById<TextView>(R.id.tv_studio_home_service_title).text = "服務 " + studio.serviceCount
        val list = openSection(R.id.ll_studio_home_service_main, R.id.tv_studio_home_service_more, R.id.ll_studio_home_service_list, items.size) { openServiceList() }
        for (pair in items) {
            val row = LayoutInflater.from(applicationContext).inflate(R.layout.item_studio_home_service_product, list, false)
            bindProduct(row, R.id.ll_studio_home_service_product_left, R.id.iv_studio_home_service_product_left_pic,
                R.id.tv_studio_home_service_product_left_tag_title, R.id.tv_studio_home_service_product_left_title,
                R.id.tv_studio_home_service_product_left_price, pair.leftItem)
            bindProduct(row, R.id.ll_studio_home_service_product_right, R.id.iv_studio_home_service_product_right_pic,
                R.id.tv_studio_home_service_product_right_tag_title, R.id.tv_studio_home_service_product_right_title,
                R.id.tv_studio_home_service_product_right_price, pair.rightItem)
            list.addView(row)
        }
    }

    private fun bindProduct(row: View, mainId: Int, picId: Int, tagId: Int, titleId: Int, priceId: Int, item: ItemStudioHomeServiceList?) {
        val main = row.findViewById<View>(mainId)
        // INVISIBLE, not GONE, so an unpaired left product keeps its half of the row and does not
        // stretch.
        if (item == null) {
            main.visibility = View.INVISIBLE
            return
        }
        Glide.with(applicationContext).load(item.picLink).dontAnimate().placeholder(R.drawable.loading_pic)
            .into(row.findViewById<ImageView>(picId))
        row.findViewById<TextView>(tagId).text = item.tagTitle
        row.findViewById<TextView>(titleId).text = item.title
        row.findViewById<TextView>(priceId).text = servicePrice(item)
        main.setOnClickListener(StudioTopicClickListener(item))
    }

    // "money_s", or "money_s ~ money_e", then the unit
    private fun servicePrice(item: ItemStudioHomeServiceList): String {
        // The range collapses when moneyE is empty or equals moneyS. For example, "1000" and
        // "3000" per "hour" gives "1000 ~ 3000 hour". The unit is always appended after a space.
        val price = if (item.moneyE == "" || item.moneyE == item.moneyS) item.moneyS else item.moneyS + " ~ " + item.moneyE
        return price + " " + item.moneyPer
    }

    private fun openServiceList() {
        // Starts the list from whichever activity ActivityAppCompat reports as current, then
        // records the event.
        val intent = Intent(ActivityAppCompat.currentActivity().applicationContext, ViewStudioServiceListActivity::class.java)
        val bundle = Bundle()
        bundle.putString("target_id", studio.mId)
        intent.putExtras(bundle)
        ActivityAppCompat.currentActivity().startActivity(intent)
        EventTracker.track(Routes.UserSession.serviceListEvent())
    }

    /** The studio's latest reviews; hasEvaluateAdd 1 (the member's review is in) hides the add-review button, as on the review list. */
    fun showEvaluateList(items: ArrayList<EvaluateItem>, hasEvaluateAdd: Int) {
        findViewById<TextView>(R.id.tv_studio_home_evaluate_title).text = "評價 " + studio.evaluationCount
        // The more link opens the full review list with the studio's id, name and picture.
        val list = openSection(R.id.ll_studio_home_evaluate_main, R.id.tv_studio_home_evaluate_more, R.id.ll_studio_home_evaluate_list, items.size) {
            Navigator.openStudioEvaluateList(studio.mId, studio.name, studio.picLink)
        }
        for (evaluate in items) {
            addRow(list, evaluate.userPicLink, evaluate.userName + " " + String.format("%.1f", evaluate.star.toDouble()),
                evaluate.descriShow) {
                Navigator.openStudioEvaluate(studio.mId, evaluate.rId)
            }
        }
        val add = findViewById<View>(R.id.bt_studio_home_add_evaluate)
        // Shown only when hasEvaluateAdd is not 1 and the studio has not closed new reviews. For
        // example, 0 and false shows the button.
        add.visibility = if (hasEvaluateAdd != 1 && !studio.closeAddEvaluate) View.VISIBLE else View.GONE
        add.setOnClickListener {
            val intent = Intent(applicationContext, ViewStudioAddEvaluateActivity::class.java)
            val bundle = Bundle()
            bundle.putString("target_id", studio.mId)
            intent.putExtras(bundle)
            startActivity(intent)
        }
    }

    fun showTopics(items: ArrayList<AdapterTaskPointChangeStatus1List>) {
        findViewById<TextView>(R.id.tv_studio_home_topic_title).text = "專欄"
        // Passing null for the more action hides the section's more link.
        val list = openSection(R.id.ll_studio_home_topic_main, R.id.tv_studio_home_topic_more, R.id.ll_studio_home_topic_list, items.size, null)
        // A row opens its topic's page, as the forum's topic list does
        for (topic in items) {
            addRow(list, topic.picLink, topic.title, topic.tag + " " + topic.viewCount) {
                val bundle = Bundle()
                // The page URL is built from the api_host string resource, "/topic/", and the
                // topic id.
                bundle.putString("link", getString(R.string.api_host) + "/topic/" + topic.topicId)
                bundle.putString("title", topic.title)
                bundle.putString("type", "link")
                bundle.putString("topic_id", topic.topicId.toString())
                bundle.putBoolean("is_btn_fun", true)
                startActivity(Intent(applicationContext, ViewUrlOpenActivity::class.java).putExtras(bundle))
            }
        }
    }

    /** Studios the VIP block recommends, under the block's title. */
    fun showVipItems(items: ArrayList<VipItem>, title: String) {
        // The section is opened before its title is set; the title is the one passed in, not a
        // count.
        val list = openSection(R.id.ll_studio_home_vip_main, R.id.tv_studio_home_vip_more, R.id.ll_studio_home_vip_list, items.size, null)
        findViewById<TextView>(R.id.tv_studio_home_vip_title).text = title
        for (vip in items) {
            // The empty action passed to addRow is replaced by ServiceOrderClickListener.
            val row = addRow(list, vip.coverLink, vip.name, vip.priceShow + vip.priceMark + " " + vip.timesLocStr) {}
            row.setOnClickListener(ServiceOrderClickListener(vip))
        }
    }

    /** Services the VIP contact block recommends, under the block's title. */
    fun showVipServiceItems(items: ArrayList<VipServiceItem>, title: String) {
        val list = openSection(R.id.ll_studio_home_vip_service_main, R.id.tv_studio_home_vip_service_more, R.id.ll_studio_home_vip_service_list, items.size, null)
        findViewById<TextView>(R.id.tv_studio_home_vip_service_title).text = title
        for (vip in items) {
            // A tap opens the recommended service by its studio mId and service sId.
            addRow(list, vip.picLink, vip.title, vip.tagTitle + " " + vip.priceShow + vip.priceMark) {
                Navigator.openStudioService(vip.mId, vip.sId)
            }
        }
    }

    fun showVideos(items: ArrayList<VideoItem>) {
        findViewById<TextView>(R.id.tv_studio_home_video_title).text = "影片 " + studio.videoCount
        // The more link opens the studio's video list through openPage, which adds target_id.
        val list = openSection(R.id.ll_studio_home_video_main, R.id.tv_studio_home_video_more, R.id.ll_studio_home_video_list, items.size) {
            openPage(ViewStudioVideoListActivity::class.java, Bundle())
        }
        for (video in items) {
            addRow(list, video.picLink, video.title, video.descriShow) {
                Navigator.openStudioVideo(video.targetId, video.vId, video.link, video.title, video.descri)
            }
        }
    }

    /**
     * Shows the section when it has rows, wires its more link (hidden when there is none) and
     * returns its emptied list.
     */
    private fun openSection(mainId: Int, moreId: Int, listId: Int, count: Int, more: (() -> Unit)?): LinearLayout {
        // With zero items the section is hidden, but the list is still cleared and returned, so
        // the caller's loop simply adds nothing.
        findViewById<View>(mainId).visibility = if (count > 0) View.VISIBLE else View.GONE
        val moreView = findViewById<View>(moreId)
        moreView.visibility = if (more == null) View.GONE else View.VISIBLE
        if (more != null) {
            moreView.setOnClickListener { more() }
        }
        val list = findViewById<LinearLayout>(listId)
        // Clearing first means a repeated load replaces the rows instead of appending to them.
        list.removeAllViews()
        return list
    }

    private fun addRow(list: LinearLayout, pic: String, title: String, subtitle: String, click: (() -> Unit)?): View {
        // Inflated with the parent for its layout params but not attached; attaching happens once,
        // at addView below.
        val row = LayoutInflater.from(applicationContext).inflate(R.layout.item_studio_home_row, list, false)
        Glide.with(applicationContext).load(pic).dontAnimate().placeholder(R.drawable.loading_pic)
            .into(row.findViewById<ImageView>(R.id.iv_studio_home_row_pic))
        row.findViewById<TextView>(R.id.tv_studio_home_row_title).text = title
        row.findViewById<TextView>(R.id.tv_studio_home_row_subtitle).text = subtitle
        // A null action leaves the row without a listener. The callers that pass an empty action
        // overwrite it afterwards.
        if (click != null) {
            row.setOnClickListener { click() }
        }
        list.addView(row)
        return row
    }

    private fun goBack() {
        // The back event is logged before finish, and the tracker records it after.
        ServerApi.logEventWithBundle("studio_home", "back", Bundle())
        finish()
        EventTracker.track(Routes.backEvent())
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The back key is consumed here, so it goes through goBack's logging instead of the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
