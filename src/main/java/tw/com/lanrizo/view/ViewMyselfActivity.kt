/*
 * Shows the signed-in user's own page, with header title, avatar, name, wedding date and day
 * countdown, plus entry points to settings, notices, login, password change, profile editing and
 * customer service. In onCreate a PresenterMyselfImpl is created as the presenter. It calls back
 * showBaseInfo, showStudioInfo or showMyselfInfo to fill the screen, and refreshView attaches
 * every click listener. The click handlers work out login state from the UI itself: the two
 * signed-in renderers set tv_myself_service_not_login to GONE, while showMyselfInfo makes it
 * INVISIBLE. The stored login_data "role" value chooses role-specific titles, panels and edit
 * actions.
 */
package tw.com.lanrizo.view

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide

import de.hdodenhof.circleimageview.CircleImageView

import java.text.SimpleDateFormat
import java.util.Calendar

import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.model.BaseInfo
import tw.com.lanrizo.model.MyselfInfo
import tw.com.lanrizo.model.StudioInfo
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.presenter.PresenterMyselfImpl
import tw.com.lanrizo.util.ActivityGate
import tw.com.lanrizo.util.ApiTools
import tw.com.lanrizo.util.DebugLog
import tw.com.lanrizo.util.DetailForwarder
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ToastTools
import tw.com.lanrizo.util.EventTracker

class ViewMyselfActivity : ActivityAppCompat(),ViewMyself
{
    // Layout resource that initLayout hands to ActivityAppCompat.setActivityWithLayout.
    private var layoutId = R.layout.act_myself

    // Assigned in onCreate. Several handlers cast it to PresenterMyselfImpl, so any other
    // implementation would throw ClassCastException in those handlers.
    lateinit var presenter : MainTabPresenter

    // Filled by showBaseInfo or showStudioInfo. It is passed as "name" to the base-info editor and
    // shown again by showStudioInfo even when the studio argument is null.
    private var userName = ""

    // String form of BaseInfo.userId, passed to the base-info editor under the "type" key. It
    // stays "0" until showBaseInfo gets non-null info.
    private var userId= "0"

    // Set by showBaseInfo to the yyyyMMdd concatenation of the displayed fields, and only when the
    // stored day is not "0".
    private var weddingDate = ""

    private var extraInfo = ""

    // The settings and notice handlers both open their screen with an empty extras Bundle and log
    // the same normal-page route.
    private val settingClick = View.OnClickListener {

        val intent = Intent()

        intent.setClass(applicationContext,ViewSettingActivity::class.java)

        intent.putExtras(Bundle())

        this.startActivity(intent)

        EventTracker.track(Routes.normalPage())
    }

    private val noticeClick = View.OnClickListener {

        val intent = Intent()

        intent.setClass(applicationContext,ViewMyselfSystemNoticeListActivity::class.java)

        intent.putExtras(Bundle())

        this.startActivity(intent)

        EventTracker.track(Routes.normalPage())
    }

    // The is_use_fun_login flag is set to true on every path in this class that sends the user to
    // the login screen.
    private val loginClick = View.OnClickListener {

        val intent = Intent()

        intent.setClass(applicationContext,ViewLoginAndRegActivity::class.java)

        val bundle = Bundle()

        bundle.putBoolean("is_use_fun_login",true)

        intent.putExtras(bundle)

        this.startActivity(intent)

        EventTracker.track(Routes.loginPage())
    }

    private val updatePwdClick = View.OnClickListener {

        // GONE here means one of the signed-in renderers ran. After showMyselfInfo the view is
        // INVISIBLE, so a guest is sent to login.
        if(findViewById<TextView>(R.id.tv_myself_service_not_login).visibility == View.GONE)
        {
            val intent = Intent()

            intent.setClass(applicationContext,ViewMyselfPwdActivity::class.java)

            intent.putExtras(Bundle())

            this.startActivity(intent)

            EventTracker.track(Routes.normalPage())
        }
        else
        {
            val intent = Intent()

            intent.setClass(applicationContext,ViewLoginAndRegActivity::class.java)

            val bundle = Bundle()

            bundle.putBoolean("is_use_fun_login",true)

            intent.putExtras(bundle)

            this.startActivity(intent)

            EventTracker.track(Routes.loginPage())
        }

    }

    private val serviceClick = View.OnClickListener {

        // Signed in opens the in-app message detail. A guest, whose view is INVISIBLE, goes to the
        // question screen instead, which matches the "聯繫客服" label that showMyselfInfo sets.
        if(findViewById<TextView>(R.id.tv_myself_service_not_login).visibility == View.GONE)
        {
            // The string arguments are passed to DetailForwarder unchanged.
            DetailForwarder.openMsgDetail("aWZCci9ZVkw2dnIrZlloK0xTZTc", "我的客服",false)
        }
        else
        {
            val intent = Intent()

            intent.setClass(applicationContext, ViewMyselfQuestionActivity::class.java)

            intent.putExtras(Bundle())

            startActivity(intent)

            EventTracker.track(Routes.normalPage())
        }

    }

    // Editing is only reached when signed in. Which editor opens depends on the stored role, and
    // any role other than "1" or "2" makes the tap do nothing.
    private val updateBaseInfoClick:View.OnClickListener=View.OnClickListener {

        if(findViewById<TextView>(R.id.tv_myself_base_info_not_login).visibility == View.GONE)
        {
            // Reads the role each time the view is tapped, so a role change between taps takes
            // effect at once.
            val role = PreferenceStore.loadSetting("login_data", "role")

            if(role == "1")
            {
                val intent = Intent()

                intent.setClass(applicationContext, ViewMyselfBasicActivity::class.java)

                val bundle = Bundle()

                bundle.putString("name", userName)

                bundle.putString("type", userId)

                intent.putExtras(bundle)

                startActivity(intent)

                EventTracker.track(Routes.normalPage())
            }
            else if(role == "2")
            {
                (presenter as PresenterMyselfImpl).fetchName {
                    // The value handed to the callback is appended as the login_token query
                    // parameter to the business_info_edit_link resource string.
                    ApiTools.openLink(getString(R.string.business_info_edit_link) + "?login_token=" + it)
                }
            }
        }
        else
        {
            val intent = Intent()

            intent.setClass(applicationContext,ViewLoginAndRegActivity::class.java)

            val bundle = Bundle()

            bundle.putBoolean("is_use_fun_login",true)

            intent.putExtras(bundle)

            this.startActivity(intent)

            EventTracker.track(Routes.loginPage())
        }
    }

    // Opens a date picker seeded from the displayed wedding date, saves the choice through the
    // presenter, then redraws the date and countdown.
    @SuppressLint("NewApi")
    private val weddingDayClick = View.OnClickListener {

        val calendar = Calendar.getInstance()

        // A field showing "？" means no date is stored, so today's value is used instead. Any other
        // text must parse as an integer, or toInt throws.
        val nowY = if(findViewById<TextView>(R.id.tv_wedding_day_y).text.equals("？")) calendar.get(Calendar.YEAR) else findViewById<TextView>(R.id.tv_wedding_day_y).text.toString().toInt()

        // The picker's months start at 0, so a displayed "03" seeds month index 2. Today's
        // Calendar.MONTH is already 0-based and is used unchanged.
        val nowM = if(findViewById<TextView>(R.id.tv_wedding_day_m).text.equals("？")) calendar.get(Calendar.MONTH) else findViewById<TextView>(R.id.tv_wedding_day_m).text.toString().toInt() - 1

        val nowD = if(findViewById<TextView>(R.id.tv_wedding_day_d).text.equals("？")) calendar.get(Calendar.DAY_OF_MONTH) else findViewById<TextView>(R.id.tv_wedding_day_d).text.toString().toInt()

        // The dialog is attached to ActivityAppCompat.currentActivity() rather than to this
        // instance.
        val dialog = DatePickerDialog(ActivityAppCompat.currentActivity(),DatePickerDialog.OnDateSetListener {

            //月會是從 0 開始

            view, year, month, day ->

            val y = String.format("%04d",year)

            // Turns the picker's 0-based month back into a calendar month, so index 2 becomes
            // "03".
            val m = String.format("%02d",month + 1)

            val d = String.format("%02d",day)

            // Builds a zero-padded yyyyMMdd string, which is the form sent to saveWeddingDay.
            val formatChoseDate = y + m + d

            (presenter as PresenterMyselfImpl).saveWeddingDay(formatChoseDate) {

                // Screen fields change only inside the save callback, so they stay as they were if
                // the presenter never calls back.
                findViewById<TextView>(R.id.tv_wedding_day_y).text = y

                findViewById<TextView>(R.id.tv_wedding_day_m).text = m

                findViewById<TextView>(R.id.tv_wedding_day_d).text = d

                // Both dates are parsed at midnight from yyyy/MM/dd strings, and the millisecond
                // gap is divided down to whole days. A wedding nine days ahead yields 9, while
                // today or a past date shows "0".
                try {

                    //轉換格式

                    val formatter = SimpleDateFormat("yyyy/MM/dd")

                    //利用獲取之時間串轉換為日期

                    val weddingDate = formatter.parse(y + "/" + m + "/" + d)

                    //利用日期物件取得時間戳

                    val weddingDateTamp = weddingDate.time

                    //年月日

                    val nowYmd = String.format("%04d",calendar.get(Calendar.YEAR)) + "/" + String.format("%02d",calendar.get(Calendar.MONTH) + 1) + "/" + String.format("%02d",calendar.get(Calendar.DAY_OF_MONTH))

                    //利用獲取之時間串轉換為日期

                    val nowDate = formatter.parse(nowYmd)

                    //利用日期物件取得時間戳

                    val nowTamp = nowDate.time

                    //計算兩個日期時間戳之差

                    val subDate = ((weddingDateTamp / 1000 - nowTamp / 1000) / 86400).toInt()

                    //設定與結婚紀念日剩餘天數

                    findViewById<TextView>(R.id.tv_also_wedding_day).text = (if (subDate <= 0) (if (findViewById<TextView>(R.id.tv_wedding_day_y).text.equals("？")) "？" else subDate.takeIf { it > 0 } ?: "0") else subDate.takeIf { it > 0 } ?: "0").toString()

                    // Reached only if both parses succeed. A parse failure skips this toast, and
                    // the exception is only logged.
                    ToastTools.helper.showToast("您的結婚日期已設定完成")
                }
                catch (e:Exception)
                {
                    DebugLog.logDebug(e.toString())
                }
            }
        },nowY,nowM,nowD)

        dialog.show()
    }

    // Runs at construction, before onCreate, and onResume calls initLayout again.
    init {
        initLayout()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The presenter is created before initView, and the handlers and lifecycle methods need it
        // to exist.
        presenter = PresenterMyselfImpl(this)

        presenter.initView(intent.extras)

        // Role "2" gets its own header title, and every other value, including an unset one, gets
        // the default title.
        if(PreferenceStore.loadSetting("login_data", "role") == "2")
        {
            findViewById<View>(R.id.il_head_main).findViewById<TextView>(R.id.tv_head_title).text = getString(R.string.nav_icon_title_role2_4)
        }
        else{
            findViewById<View>(R.id.il_head_main).findViewById<TextView>(R.id.tv_head_title).text = getString(R.string.nav_icon_title5)
        }

        if(ActivityGate.isLoggedIn())
        {
            // When a signed-in user's stored is_pwd is "2", the password row and its separator are
            // hidden.
            if(PreferenceStore.loadSetting("login_data", "is_pwd") == "2")
            {
                //不顯示修改密碼

                findViewById<LinearLayout>(R.id.ll_myself_update_pwd).visibility = View.GONE

                findViewById<TextView>(R.id.tv_update_base_info_line).visibility = View.GONE
            }
        }
    }

    // Renders a signed-in user of the role-1 kind. With null info the avatar, name and date fields
    // keep their current contents, but the panels are still switched to the signed-in state.
    override fun showBaseInfo(info: BaseInfo?) {

        findViewById<LinearLayout>(R.id.ll_myself_main).visibility = View.VISIBLE

        findViewById<View>(R.id.il_loading).visibility = View.GONE

        if(info != null)
        {
            // Avatar side is 0.27222222 of the stored screen width, truncated. For example, 1080
            // gives 293, and the image is square at that size.
            val defaultWidth = (PreferenceStore.loadSetting("setting","widthPixels").toInt() * 0.27222222f).toInt()

            val defaultHeight = PreferenceStore.loadSetting("setting","heightPixels").toInt()

            // An empty coverPic leaves the avatar view as it is. Otherwise the view is cleared to
            // transparent before Glide loads the scaled, center-cropped image.
            if(info.coverPic != "")
            {
                val rowsImageParams = LinearLayout.LayoutParams(defaultWidth,defaultWidth, 0f)

                rowsImageParams.gravity = Gravity.BOTTOM

                findViewById<CircleImageView>(R.id.iv_cover_pic).layoutParams = rowsImageParams

                findViewById<CircleImageView>(R.id.iv_cover_pic).setImageResource(R.color.transparent)

                Glide.with(ActivityAppCompat.currentActivity().applicationContext).load(info.coverPic).dontAnimate().placeholder(R.drawable.loading_pic).override(defaultWidth, defaultWidth).centerCrop().into(findViewById<CircleImageView>(R.id.iv_cover_pic))
            }

            userName = info.name

            userId = info.userId.toString()

            findViewById<TextView>(R.id.tv_my_name).text = userName

            // A stored "0" is shown as "？", which later marks the date as unset. Other values are
            // zero-padded, so month "5" becomes "05".
            findViewById<TextView>(R.id.tv_wedding_day_y).text = if (info.weddingYear == "0") "？" else String.format("%04d",info.weddingYear.toInt())

            findViewById<TextView>(R.id.tv_wedding_day_m).text = if (info.weddingMonth == "0") "？" else String.format("%02d",info.weddingMonth.toInt())

            findViewById<TextView>(R.id.tv_wedding_day_d).text = if (info.weddingDay == "0") "？" else String.format("%02d",info.weddingDay.toInt())

            // Concatenates the three padded fields, but only the day is checked for "0".
            if(info.weddingDay != "0") weddingDate = findViewById<TextView>(R.id.tv_wedding_day_y).text.toString() + findViewById<TextView>(R.id.tv_wedding_day_m).text.toString() + findViewById<TextView>(R.id.tv_wedding_day_d).text.toString()

            extraInfo = info.extraInfo
        }

        val fontFace = Typeface.createFromAsset(this.assets,"fonts/BarlowCondensed-SemiBold.ttf")

        val fontFaceB = Typeface.createFromAsset(this.assets,"fonts/BarlowCondensed-Bold.ttf")

        findViewById<TextView>(R.id.tv_wedding_day_y).typeface = fontFace

        findViewById<TextView>(R.id.tv_wedding_day_m).typeface = fontFace

        findViewById<TextView>(R.id.tv_wedding_day_d).typeface = fontFace

        // Same day-difference calculation as the picker callback, this time using the displayed
        // fields. If any field is "？", parse throws, and the catch leaves the countdown text
        // unchanged.
        try {

            val calendar = Calendar.getInstance()

            //轉換格式

            val formatter = SimpleDateFormat("yyyy/MM/dd")

            //利用獲取之時間串轉換為日期

            val weddingDate = formatter.parse(findViewById<TextView>(R.id.tv_wedding_day_y).text.toString() + "/" + findViewById<TextView>(R.id.tv_wedding_day_m).text.toString() + "/" + findViewById<TextView>(R.id.tv_wedding_day_d).text.toString() + " 00:00:00")

            //利用日期物件取得時間戳

            val weddingDateTamp = weddingDate.time

            //年月日

            val nowYmd = String.format("%04d",calendar.get(Calendar.YEAR)) + "/" + String.format("%02d",calendar.get(Calendar.MONTH) + 1) + "/" + String.format("%02d",calendar.get(Calendar.DAY_OF_MONTH))

            //利用獲取之時間串轉換為日期

            val nowDate = formatter.parse(nowYmd)

            //利用日期物件取得時間戳

            val nowTamp = nowDate.time

            //計算兩個日期時間戳之差

            val subDate = ((weddingDateTamp / 1000 - nowTamp / 1000) / 86400).toInt()

            //設定與結婚紀念日剩餘天數

            findViewById<TextView>(R.id.tv_also_wedding_day).text = (if (subDate <= 0) (if (findViewById<TextView>(R.id.tv_wedding_day_y).text.equals("？")) "？" else subDate.takeIf { it > 0 } ?: "0") else subDate.takeIf { it > 0 } ?: "0").toString()

        }
        catch (e:Exception)
        {
            DebugLog.logDebug(e.toString())
        }

        findViewById<TextView>(R.id.tv_also_wedding_day).typeface = fontFaceB

        findViewById<LinearLayout>(R.id.ll_role_1).visibility = View.VISIBLE

        findViewById<LinearLayout>(R.id.ll_role_2).visibility = View.GONE

        // Setting these to GONE is what the click handlers read as signed in.
        findViewById<TextView>(R.id.tv_myself_service_not_login).visibility = View.GONE

        findViewById<TextView>(R.id.tv_myself_base_info_not_login).visibility = View.GONE

        findViewById<TextView>(R.id.tv_myself_pwd_not_login).visibility = View.GONE

        findViewById<Button>(R.id.bt_myself_login).visibility = View.GONE

        findViewById<TextView>(R.id.tv_myself_service).text = "我的客服"

        findViewById<ImageView>(R.id.iv_icon_myself_service).setImageResource(R.drawable.icon_customer_service)
    }

    // Renders the role-2 account: only the avatar and name come from StudioInfo, the role-2 panel
    // replaces the role-1 panel, and the same signed-in visibility flags are set.
    override fun showStudioInfo(studio: StudioInfo?) {

        findViewById<LinearLayout>(R.id.ll_myself_main).visibility = View.VISIBLE

        findViewById<View>(R.id.il_loading).visibility = View.GONE

        if(studio != null)
        {
            val defaultWidth = (PreferenceStore.loadSetting("setting","widthPixels").toInt() * 0.27222222f).toInt()

            val defaultHeight = PreferenceStore.loadSetting("setting","heightPixels").toInt()

            if(studio.coverPic != "")
            {
                val rowsImageParams = LinearLayout.LayoutParams(defaultWidth,defaultWidth, 0f)

                rowsImageParams.gravity = Gravity.BOTTOM

                findViewById<CircleImageView>(R.id.iv_cover_pic).layoutParams = rowsImageParams

                findViewById<CircleImageView>(R.id.iv_cover_pic).setImageResource(R.color.transparent)

                Glide.with(ActivityAppCompat.currentActivity().applicationContext).load(studio.coverPic).dontAnimate().placeholder(R.drawable.loading_pic).override(defaultWidth, defaultWidth).centerCrop().into(findViewById<CircleImageView>(R.id.iv_cover_pic))
            }

            userName = studio.name
        }

        // Runs even when studio is null, so the last known userName stays on screen.
        findViewById<TextView>(R.id.tv_my_name).text = userName

        findViewById<LinearLayout>(R.id.ll_role_2).visibility = View.VISIBLE

        findViewById<LinearLayout>(R.id.ll_role_1).visibility = View.GONE

        findViewById<TextView>(R.id.tv_myself_service_not_login).visibility = View.GONE

        findViewById<TextView>(R.id.tv_myself_base_info_not_login).visibility = View.GONE

        findViewById<TextView>(R.id.tv_myself_pwd_not_login).visibility = View.GONE

        findViewById<Button>(R.id.bt_myself_login).visibility = View.GONE

        findViewById<TextView>(R.id.tv_myself_service).text = "我的客服"

        findViewById<ImageView>(R.id.iv_icon_myself_service).setImageResource(R.drawable.icon_customer_service)

    }

    // Only positive counts are written, so a count of zero leaves whatever badge text was there
    // before.
    override fun setBadgeCount(count: Int) {

        if(count > 0)
        {
            findViewById<View>(R.id.il_head_main).findViewById<View>(R.id.badge_icon_6).findViewById<TextView>(R.id.tv_badge_count).text = count.toString()
        }
    }

    // Renders the guest state: placeholder name and avatar, "？" for every date field and the
    // countdown, the role-1 panel, and the login prompts.
    override fun showMyselfInfo(info: MyselfInfo?) {

        findViewById<LinearLayout>(R.id.ll_myself_main).visibility = View.VISIBLE

        findViewById<View>(R.id.il_loading).visibility = View.GONE

        findViewById<TextView>(R.id.tv_my_name).text = "親愛的還沒登入唷"

        findViewById<CircleImageView>(R.id.iv_cover_pic).setImageDrawable(ContextCompat.getDrawable(this,R.drawable.mugshot))

        findViewById<TextView>(R.id.tv_wedding_day_y).text = "？"

        findViewById<TextView>(R.id.tv_wedding_day_m).text = "？"

        findViewById<TextView>(R.id.tv_wedding_day_d).text = "？"

        findViewById<TextView>(R.id.tv_also_wedding_day).text = "？"

        findViewById<LinearLayout>(R.id.ll_role_1).visibility = View.VISIBLE

        findViewById<LinearLayout>(R.id.ll_role_2).visibility = View.GONE

        // Uses INVISIBLE rather than GONE so the handlers' GONE check treats this state as not
        // signed in.
        findViewById<TextView>(R.id.tv_myself_service_not_login).visibility = View.INVISIBLE

        findViewById<TextView>(R.id.tv_myself_base_info_not_login).visibility = View.VISIBLE

        findViewById<TextView>(R.id.tv_myself_pwd_not_login).visibility = View.VISIBLE

        findViewById<Button>(R.id.bt_myself_login).visibility = View.VISIBLE

        findViewById<TextView>(R.id.tv_myself_service).text = "聯繫客服"

        findViewById<ImageView>(R.id.iv_icon_myself_service).setImageResource(R.drawable.contact)
    }

    // Runs both from the constructor's init block and from every onResume.
    override fun initLayout() {
        ActivityAppCompat.setActivityWithLayout(this, layoutId)
    }

    // Calls presenter.onPause before the framework teardown.
    override fun onDestroy() {
        presenter.onPause()
        super.onDestroy()
    }

    // Rebuilds the layout before asking the presenter to resume, so views reached through later
    // callbacks belong to the current layout.
    override fun onResume() {
        initLayout()
        presenter.onResume()
        super.onResume()
    }

    // Rebinds every handler. A fresh layout from initLayout has no listeners until this runs.
    override fun refreshView() {
        findViewById<View>(R.id.il_head_main).findViewById<LinearLayout>(R.id.ll_setting).setOnClickListener(settingClick)
        findViewById<View>(R.id.il_head_main).findViewById<LinearLayout>(R.id.ll_notice).setOnClickListener(noticeClick)
        findViewById<LinearLayout>(R.id.ll_myself_service).setOnClickListener(serviceClick)
        findViewById<LinearLayout>(R.id.ll_wedding_main).setOnClickListener(weddingDayClick)
        findViewById<Button>(R.id.bt_myself_login).setOnClickListener(loginClick)
        findViewById<LinearLayout>(R.id.ll_myself_update_pwd).setOnClickListener(updatePwdClick)
        findViewById<LinearLayout>(R.id.ll_myself_update_base_info).setOnClickListener(updateBaseInfoClick)
    }

    // Back finishes this activity and consumes the event by returning true. Other keys go to the
    // default handling.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
