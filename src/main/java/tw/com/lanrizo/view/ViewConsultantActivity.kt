package tw.com.lanrizo.view

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import de.hdodenhof.circleimageview.CircleImageView
import org.json.JSONObject
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.model.ScreenState as StudioInfo
import tw.com.lanrizo.presenter.ConsultantPresenter
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.util.ActivityGate
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.EventTracker

/**
 * 約會諮詢
 */
class ViewConsultantActivity() : ActivityAppCompat(), ViewAdapter {
    private var layoutId = R.layout.act_consultant

    /**
     * layoutId is declared above this block because property initializers and init blocks run in
     * source order, so initLayout already sees the layout id here.
     */
    init {
        initLayout()
    }

    private var consultantId = ""
    private var consultantName = ""

    lateinit var presenter: MainTabPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        presenter = ConsultantPresenter(this)
        presenter.onCreate(intent.extras)

        findViewById<View>(ResourceIds.ViewIds.il_head_main).findViewById<TextView>(ResourceIds.ViewIds.tv_head_title).text = getString(R.string.nav_icon_title3)
    }

    /**
     * bind layout data
     */
    override fun bindConsultant(info: StudioInfo) {
        // toInt() throws NumberFormatException if the stored setting is not a plain integer
        // string.
        val heightPixels = PreferenceStore.loadSetting("setting", "widthPixels").toInt()
        PreferenceStore.loadSetting("setting", "heightPixels").toInt()
        // For a stored value of 1080 this gives 1080 × 0.1388889 = 150 px, and toInt() truncates
        // any fraction.
        val newIconWidth = (heightPixels * 0.1388889f).toInt() // 75/540
        // LayoutParams
        val llp = LinearLayout.LayoutParams(newIconWidth, newIconWidth, 0f)
        // The frame and the image get the same square size, so the image fills its container.
        val flp = FrameLayout.LayoutParams(newIconWidth, newIconWidth)
        flp.gravity = Gravity.BOTTOM
        llp.gravity = Gravity.CENTER
        llp.topMargin = DensityTools.helper.dpToPx(10.1f).toInt()
        llp.bottomMargin = DensityTools.helper.dpToPx(10.1f).toInt()
        findViewById<FrameLayout>(ResourceIds.ViewIds.ll_cover_pic_main).layoutParams = llp
        findViewById<CircleImageView>(ResourceIds.ViewIds.iv_cover_pic).layoutParams = flp

        // This clears any earlier cover before the new load starts.
        findViewById<CircleImageView>(ResourceIds.ViewIds.iv_cover_pic).setImageResource(R.color.transparent)

        Glide.with(ActivityAppCompat.currentActivity().getApplicationContext())
            .load(info.coverUrl)
            .dontAnimate()
            .placeholder(R.drawable.loading_pic)
            .override(newIconWidth, newIconWidth)
            .centerCrop()
            .into(findViewById<CircleImageView>(ResourceIds.ViewIds.iv_cover_pic))

        findViewById<TextView>(ResourceIds.ViewIds.tv_consultant_name).text = info.alias
        findViewById<TextView>(ResourceIds.ViewIds.tv_target_name).text = info.alias
        findViewById<TextView>(ResourceIds.ViewIds.tv_consultant_descri).text = info.description
        findViewById<TextView>(ResourceIds.ViewIds.tv_consultant_use_count).text = "已有" + info.userCount + "人諮詢"

        // The click listeners read these two values. They stay "" until bindConsultant runs, so an
        // earlier click opens the message detail with empty values.
        consultantId = info.id
        consultantName = info.alias
    }

    /**
     * update Message State
     * is_use_consultant == 1 it is use consultant
     */
    fun updateMessageState() {
        // There are three states here: logged out shows only the login button, logged in with the
        // flag "1" shows the message row, and any other flag shows the ask button.
        if (!ActivityGate.isLoggedIn()) {
            findViewById<Button>(ResourceIds.ViewIds.bt_not_login).visibility = View.VISIBLE
            findViewById<Button>(ResourceIds.ViewIds.bt_to_ask_msg).visibility = View.GONE
            findViewById<LinearLayout>(ResourceIds.ViewIds.ll_consultant_msg_main).visibility = View.GONE
        } else {
            findViewById<Button>(ResourceIds.ViewIds.bt_not_login).visibility = View.GONE
            val is_use_consultant = PreferenceStore.loadSetting("login_data", "is_use_consultant")
            // The flag is compared as the string "1". A missing or different value falls through
            // to the ask button.
            if (is_use_consultant == "1") {
                findViewById<Button>(ResourceIds.ViewIds.bt_to_ask_msg).visibility = View.GONE
                val co = PreferenceStore.loadSetting("setting", "inc");
                // The stored "inc" string must be JSON with a consultant_list object. optString
                // yields "" when the key is absent, and JSONObject("") throws.
                val jObject = JSONObject(co)
                val consultant_list = jObject.optString("consultant_list")
                val jsonObj = JSONObject(consultant_list)
                var targetId = ""
                // Only the value of the last key the iterator yields is kept. An empty
                // consultant_list leaves targetId as "".
                val it = jsonObj.keys()
                while (it.hasNext()) {
                    targetId = jsonObj.optString(it.next())
                }

                (presenter as ConsultantPresenter).loadTargetInfo(targetId, { target ->
                    if (target.onlineStatus == "1") {
                        findViewById<ImageView>(ResourceIds.ViewIds.iv_target_online).setImageResource(R.drawable.oval_online) // 線上
                    } else {
                        findViewById<ImageView>(ResourceIds.ViewIds.iv_target_online).setImageResource(R.drawable.oval_offline) // 離線
                    }
                    findViewById<TextView>(ResourceIds.ViewIds.tv_last_descri).text = target.lastMessage
                    findViewById<TextView>(ResourceIds.ViewIds.tv_last_descri_time).text = target.lastMessageTime

                    // INVISIBLE keeps the badge's space, so the row layout does not shift when the
                    // count drops to zero.
                    if (target.unreadCount > 0) {
                        findViewById<View>(ResourceIds.ViewIds.badge_icon_consultant_msg_no_read).visibility = View.VISIBLE
                        findViewById<View>(ResourceIds.ViewIds.badge_icon_consultant_msg_no_read).findViewById<TextView>(ResourceIds.ViewIds.tv_badge_count).text = target.unreadCount.toString()
                    } else {
                        findViewById<View>(ResourceIds.ViewIds.badge_icon_consultant_msg_no_read).visibility = View.INVISIBLE
                    }

                })
            } else {
                findViewById<Button>(ResourceIds.ViewIds.bt_to_ask_msg).visibility = View.VISIBLE
                findViewById<LinearLayout>(ResourceIds.ViewIds.ll_consultant_msg_main).visibility = View.GONE
            }
        }
    }

    override fun initLayout() {
        ActivityAppCompat.setActivityWithLayout(this, layoutId)
    }

    override fun onDestroy() {
        presenter.onStop()
        super.onDestroy()
    }

    /**
     * Rechecking the message state on every resume picks up a login done in
     * ViewLoginAndRegActivity once the user comes back.
     */
    override fun onResume() {
        initLayout()
        presenter.onStart()
        super.onResume()
        updateMessageState()
    }

    /**
     * bind click listeners
     */
    override fun refreshView() {
        val mBackListener = View.OnClickListener {
            navigateBack(Routes.UserSession.getBackTarget())
        }
        val msgClickListener = View.OnClickListener {
            ServerApi.logEventWithBundle("consultant", "ask_consultant", Bundle()){}
            Navigator.openMsgDetail(consultantId, consultantName, true)
        }
        // This matches msgClickListener except for the tracked event name.
        val askClickListener = View.OnClickListener {
            ServerApi.logEventWithBundle("consultant", "ask_consultant_view", Bundle()){}
            Navigator.openMsgDetail(consultantId, consultantName, true)
        }
        val loginClickListener = View.OnClickListener {
            val _intent = Intent(applicationContext, ViewLoginAndRegActivity::class.java)
            val bundle = Bundle()
            bundle.putBoolean("is_use_fun_login", true)
            _intent.putExtras(bundle)
            startActivity(_intent)
            EventTracker.track(Routes.UserSession.getLoginEvent())
        }

        findViewById<View>(ResourceIds.ViewIds.il_head_main).findViewById<LinearLayout>(ResourceIds.ViewIds.ll_consultant_back).setOnClickListener(mBackListener)
        findViewById<Button>(ResourceIds.ViewIds.bt_to_ask_msg).setOnClickListener(askClickListener)
        findViewById<Button>(ResourceIds.ViewIds.bt_not_login).setOnClickListener(loginClickListener)
        findViewById<LinearLayout>(ResourceIds.ViewIds.ll_consultant_msg_main).setOnClickListener(msgClickListener)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 如果不做任何动作则返回键不起作用
            finish()
            // Returning true consumes the back key, so the default handling in super never runs
            // for it.
            return true
        } else {
            return super.onKeyDown(keyCode, event)
        }
    }

}
