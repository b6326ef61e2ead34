package tw.com.lanrizo.view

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
import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.model.GuessLikeItem
import tw.com.lanrizo.model.ItemServiceDetail
import tw.com.lanrizo.model.Record2
import tw.com.lanrizo.model.ServiceItem
import tw.com.lanrizo.model.SimilarItem
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.presenter.StudioServicePresenter
import tw.com.lanrizo.util.EventTracker
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.ServerApi

/**
 * One service plan of a studio (opened with target_id and target_s_id): its cover, title, price
 * and description, its shipping options and the studios of a joint service, the studio's other
 * services, similar services and "you may also like", under a
 * bottom bar with the studio (tap for its home page), its ask button and its phone.
 */
class ViewStudioServiceActivity : ActivityAppCompat(), ViewPromoCallback {

    lateinit var presenter: MainTabPresenter
    private var layoutId = R.layout.act_studio_service
    private var studioId = ""
    private var studioName = ""

    // The number the call button dials: the phone, or the mobile when there is no phone
    private val phoneRef = Ref.ObjectRef<String>().apply { element = "" }

    init {
        applyLayout()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = StudioServicePresenter(this)
        presenter.readArguments(this.intent.extras)
    }

    fun applyLayout() {
        ActivityAppCompat.setActivityWithLayout(this, layoutId)
    }

    override fun onDestroy() {
        presenter.onStop()
        super.onDestroy()
    }

    override fun onResume() {
        applyLayout()
        presenter.onStart()
        super.onResume()
    }

    // The back arrow, the studio, the ask button and the call button
    override fun refreshView() {
        findViewById<View>(R.id.il_head_main).findViewById<LinearLayout>(R.id.ll_back).setOnClickListener {
            goBack()
        }
        findViewById<LinearLayout>(R.id.ll_studio_name_main).setOnClickListener {
            if (studioId != "") {
                ServerApi.logEventWithBundle("studio_servicedetail", "studio_home", Bundle())
                Navigator.openStudioHome(studioId)
            }
        }
        findViewById<View>(R.id.bt_service_ask).setOnClickListener {
            ServerApi.logEventWithBundle("studio_servicedetail", "ask", Bundle())
            Navigator.openMsgDetail(studioId, studioName)
        }
        findViewById<View>(R.id.ib_phone_call).setOnClickListener(StudioCallClickListener(phoneRef))
    }

    /**
     * Fills the page with the service. The ask button shows only when the studio takes questions
     * (studio_is_ask 1).
     */
    fun showServiceDetail(item: ItemServiceDetail) {
        studioId = item.mId
        studioName = item.studioName
        phoneRef.element = if (item.callsDial != "") item.callsDial else item.mobileDial

        findViewById<View>(R.id.il_head_main).findViewById<TextView>(R.id.tv_head_title).text = item.title
        Glide.with(applicationContext).load(item.coverPicLink).dontAnimate().placeholder(R.drawable.loading_pic)
            .into(findViewById<ImageView>(R.id.iv_service_cover_pic))
        findViewById<TextView>(R.id.tv_service_title).text = item.title
        findViewById<TextView>(R.id.tv_service_price).text = priceText(item.moneyS, item.moneyE, item.moneyPer)
        findViewById<TextView>(R.id.tv_service_descri).text = item.descri

        findViewById<TextView>(R.id.tv_studio_name).text = item.studioName
        Glide.with(applicationContext).load(item.studioCoverLink).dontAnimate().placeholder(R.drawable.loading_pic)
            .into(findViewById<CircleImageView>(R.id.iv_cover_pic_bottom))
        findViewById<View>(R.id.bt_service_ask).visibility = if (item.studioIsAsk == "1") View.VISIBLE else View.GONE

        // Its shipping options by name; a tap lists them with the discount
        val shipping = findViewById<View>(R.id.ll_service_shipping_title)
        shipping.visibility = if (item.shippingItems.size > 0) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_service_shipping_descri).text = item.shippingItems.joinToString("、") { it.url }
        shipping.setOnClickListener(ShippingListClickListener(item))

        // The studios that offer a joint service together; a tap opens a studio's home
        val joint = findViewById<LinearLayout>(R.id.ll_studio_service_joint_studio_list)
        joint.removeAllViews()
        findViewById<TextView>(R.id.tv_studio_service_joint_total_count).text = getString(R.string.studio_pages_joint_count, item.jointStudioItems.size)
        for (studio in item.jointStudioItems) {
            val row = serviceRow(studio.title, studio.date, studio.url) {}
            row.setOnClickListener(ShippingItemClickListener(studio))
            joint.addView(row)
        }
        findViewById<View>(R.id.ll_studio_service_joint_list).visibility = if (item.jointStudioItems.size > 0) View.VISIBLE else View.GONE

        findViewById<View>(R.id.il_loading).visibility = View.GONE
    }

    // The studio's other services; a tap opens that service
    fun showMoreServices(items: ArrayList<Record2>, totalCount: Int) {
        val list = findViewById<LinearLayout>(R.id.ll_service_more_list)
        list.removeAllViews()
        findViewById<TextView>(R.id.tv_service_more_title).text = "其他方案（共${totalCount}筆）"
        for (record in items) {
            val service = record as ServiceItem
            list.addView(serviceRow(service.title, service.picLink, priceText(service.moneyS, service.moneyE, service.moneyPer)) {
                Navigator.openStudioService(service.mId, service.sId)
            })
        }
        findViewById<View>(R.id.ll_service_more_main).visibility = if (items.size > 0) View.VISIBLE else View.GONE
    }

    // Services like this one from other studios
    fun showSimilarItems(items: ArrayList<SimilarItem>, title: String) {
        val list = findViewById<LinearLayout>(R.id.ll_service_similar_list)
        list.removeAllViews()
        findViewById<TextView>(R.id.tv_service_similar_title).text = title
        for (item in items) {
            val row = serviceRow(item.title, item.picLink, item.priceShow + item.priceMark) {}
            row.setOnClickListener(ItemActionClickListener(item))
            list.addView(row)
        }
        findViewById<View>(R.id.ll_service_similar_main).visibility = if (items.size > 0) View.VISIBLE else View.GONE
    }

    // "You may also like"
    fun showGuessLike(items: ArrayList<GuessLikeItem>, title: String) {
        val list = findViewById<LinearLayout>(R.id.ll_service_guess_like_list)
        list.removeAllViews()
        findViewById<TextView>(R.id.tv_service_guess_like_title).text = title
        for (item in items) {
            val row = serviceRow(item.title, item.picLink, item.priceShow + item.priceMark) {}
            row.setOnClickListener(StudioPicClickListener(item))
            list.addView(row)
        }
        findViewById<View>(R.id.ll_service_guess_like_main).visibility = if (items.size > 0) View.VISIBLE else View.GONE
    }

    // One service row: picture, title and price
    private fun serviceRow(title: String, picLink: String, price: String, onClick: () -> Unit): View {
        val row = LayoutInflater.from(applicationContext).inflate(R.layout.item_studio_service_more, null, false)
        row.findViewById<TextView>(R.id.tv_service_more_title).text = title
        row.findViewById<TextView>(R.id.tv_service_more_price).text = price
        Glide.with(applicationContext).load(picLink).dontAnimate().placeholder(R.drawable.loading_pic)
            .into(row.findViewById<ImageView>(R.id.iv_service_more_pic))
        row.setOnClickListener { onClick() }
        return row
    }

    // "start ~ end / per", or just the start when both ends are the same
    private fun priceText(start: String, end: String, per: String): String {
        val range = if (end == "" || end == start) start else "$start ~ $end"
        return if (per == "") range else "$range / $per"
    }

    private fun goBack() {
        ServerApi.logEventWithBundle("studio_servicedetail", "back", Bundle())
        finish()
        EventTracker.track(Routes.backEvent())
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
