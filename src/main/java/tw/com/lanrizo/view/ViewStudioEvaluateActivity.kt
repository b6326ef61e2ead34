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
import tw.com.lanrizo.model.StudioEvaluate
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.presenter.StudioEvaluatePresenter
import tw.com.lanrizo.util.EventTracker
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.ServerApi

/**
 * One review of a studio (opened with target_id and target_r_id): the review's title, writer,
 * stars, date, text and photos, under a bottom bar with the studio (tap for its home page), its
 * ask button and its phone.
 */
class ViewStudioEvaluateActivity : ActivityAppCompat(), ViewStudioEvaluate {

    lateinit var presenter: MainTabPresenter
    private var layoutId = R.layout.act_studio_evaluate
    private var evaluate = StudioEvaluate()

    // The number the call button dials: the phone, or the mobile when there is no phone
    private val phoneRef = Ref.ObjectRef<String>().apply { element = "" }

    init {
        applyLayout()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = StudioEvaluatePresenter(this)
        presenter.onCreate(this.intent.extras)
    }

    fun applyLayout() {
        ActivityAppCompat.setActivityWithLayout(this, layoutId)
    }

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun onResume() {
        applyLayout()
        presenter.onResume()
        super.onResume()
    }

    // The back arrow, the studio, the ask button and the call button
    override fun refreshView() {
        findViewById<View>(R.id.il_head_main).findViewById<LinearLayout>(R.id.ll_back).setOnClickListener {
            goBack()
        }
        findViewById<LinearLayout>(R.id.ll_studio_name_main).setOnClickListener {
            if (evaluate.mId != "") {
                ServerApi.logEventWithBundle("studio_reviewdetail", "studio_home", Bundle())
                Navigator.openStudioHome(evaluate.mId)
            }
        }
        findViewById<View>(R.id.bt_evaluate_ask).setOnClickListener {
            ServerApi.logEventWithBundle("studio_reviewdetail", "ask", Bundle())
            Navigator.openMsgDetail(evaluate.mId, evaluate.studioName)
        }
        findViewById<View>(R.id.ib_phone_call).setOnClickListener(StudioCallClickListener(phoneRef))
    }

    /**
     * Fills the screen with the loaded review. The ask button shows only when the studio takes
     * questions (studio_is_ask 1).
     */
    fun setStudioEvaluate(item: StudioEvaluate) {
        evaluate = item
        phoneRef.element = if (item.callsDial != "") item.callsDial else item.mobileDial

        findViewById<View>(R.id.il_head_main).findViewById<TextView>(R.id.tv_head_title).text = item.studioName
        findViewById<TextView>(R.id.tv_studio_name).text = item.studioName
        Glide.with(applicationContext).load(item.studioCoverLink).dontAnimate().placeholder(R.drawable.loading_pic)
            .into(findViewById<CircleImageView>(R.id.iv_cover_pic_bottom))
        findViewById<View>(R.id.bt_evaluate_ask).visibility = if (item.studioIsAsk == "1") View.VISIBLE else View.GONE

        findViewById<TextView>(R.id.tv_evaluate_title).visibility = if (item.title == "") View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_evaluate_title).text = item.title
        findViewById<TextView>(R.id.tv_evaluate_user_name).text = item.userName
        Glide.with(applicationContext).load(item.userPicLink).dontAnimate().placeholder(R.drawable.loading_pic)
            .into(findViewById<CircleImageView>(R.id.iv_evaluate_user_pic))
        // Same formatting as the review list: one decimal, e.g. 4 shows as "4.0"
        findViewById<TextView>(R.id.tv_evaluate_star).text = String.format("%.1f", item.star.toDouble())
        findViewById<TextView>(R.id.tv_evaluate_time).text =
            if (item.isFromFacebook == "1") "Facebook· " + item.timeShow else item.timeShow
        findViewById<TextView>(R.id.tv_evaluate_descri).text = item.descri

        // One picture row per photo, in the order the loader sorted them
        val picList = findViewById<LinearLayout>(R.id.ll_evaluate_pic_list)
        picList.removeAllViews()
        for (photo in item.picList) {
            val row = LayoutInflater.from(applicationContext).inflate(R.layout.item_evaluate_pic, picList, false)
            Glide.with(applicationContext).load(photo.picLink).dontAnimate().placeholder(R.drawable.loading_pic)
                .into(row.findViewById<ImageView>(R.id.iv_evaluate_pic))
            picList.addView(row)
        }

        findViewById<View>(R.id.il_loading).visibility = View.GONE
    }

    private fun goBack() {
        ServerApi.logEventWithBundle("studio_reviewdetail", "back", Bundle())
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
