/*
 * Shows one matchmaking request in detail and lets the user act on the shops that quoted for it.
 * onCreate reads the business type and request id from the intent, parses the stored setting JSON
 * and hands the extras to a MatchmakingDetailPresenter. bindDetail then turns a MatchmakingDetail
 * into labelled rows, looking each id up in tables taken from that setting JSON, and into two
 * studio lists, all studios and candidates, each of which collapses when it holds more than three.
 * Tapping a studio opens showMoreInfoDialog, which loads that studio's quote through
 * MatchmakingActiveRepo and lets the user mark it as a candidate or send one of two replies; each
 * success calls reloadData, which shows the loader and asks the presenter to fetch again.
 * refreshView wires the header and a three-tab menu: the scroll listener moves the tab underline
 * as the page scrolls, and tapping a tab animates the scroll to its section.
 */
package tw.com.lanrizo.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop

import de.hdodenhof.circleimageview.CircleImageView

import org.json.JSONObject

import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.itemcount.MatchmakingActiveRepo
import tw.com.lanrizo.model.MatchmakingDetail
import tw.com.lanrizo.model.PlanItem
import tw.com.lanrizo.model.StudioItem
import tw.com.lanrizo.model.WorkItem
import tw.com.lanrizo.model.Grid
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.presenter.MatchmakingDetailPresenter
import tw.com.lanrizo.transform.RoundedCornersTransform
import tw.com.lanrizo.util.ActivityGate
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.DialogFactory
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.ToastTools

/**
 * Screen for a single matchmaking request. It is both the ActivityAppCompat host and the
 * ViewMatchmakingDetail view that MatchmakingDetailPresenter drives. The layout is applied from
 * init, before onCreate, and the data arrives later through bindDetail.
 */
class ViewMatchmakingDetailActivity : ActivityAppCompat(), ViewMatchmakingDetail {

    // Kotlin callers call getPresenter()/setPresenter(), so the generated accessors take other JVM names.
    @get:JvmName("presenterLate")
    lateinit var presenter: MainTabPresenter
    /**
     * Returns the same lateinit presenter. Calling it before onCreate has assigned the presenter
     * throws UninitializedPropertyAccessException.
     */
    fun getPresenter() = presenter
    /**
     * Declared above the init block, so it already holds the layout id when init calls setLayout.
     * Kotlin runs property initializers and init blocks in textual order, so if this line were
     * moved below init, setLayout would still see 0.
     */
    private var layoutId: Int = R.layout.act_matchmaking_detail

    /**
     * Raw setting JSON loaded in onCreate. bindDetail and the studio dialog parse their lookup
     * tables out of it again on every use: business_type, business_style, business_device,
     * times_loc and price_range_new.
     */
    var settingJson = ""
        private set
    /**
     * Defaults to "2001" and is replaced by the "w_bt" intent extra. The device, demand and price
     * tables in bindDetail are keyed by this value, not by selectedKey.
     */
    var businessType: String = "2001"  //可帶入的業態種類
        private set
    /**
     * Starts from the "matchmaking_id" extra, or 0 when that extra is absent. bindDetail then
     * overwrites it with the id of the bound item.
     */
    var matchmakingId = 0
        private set
    // The close menu sends its flags for this request
    val flagId: Int get() = matchmakingId
    /**
     * Set by bindDetail from the item's business type. It is used only to pick the business-type
     * label shown at the top of the detail.
     */
    var selectedKey = "2001"
        private set
    /**
     * Per-business-type demand tables, parsed once in onCreate from the setting's
     * business_type_demand string. Each wedding, shape, dress and shoes row in bindDetail reads
     * its table from here.
     */
    private var businessTypeDemand = JSONObject()

    var viewMap: HashMap<String, View> = HashMap<String, View>()
    /**
     * Screen width in px, read from the stored "widthPixels" setting. The plan and work cards in
     * the studio dialog are sized from it.
     */
    var screenWidth: Int = 0
        private set

    /**
     * Last scrollY of the main ScrollView, written on every scroll callback.
     */
    private var scrollOffset = 0

    /**
     * Runs before onCreate, so the layout is set up before any findViewById call in onCreate. It
     * relies on layoutId already being initialized.
     */
    init {
        setLayout()
    }

    /**
     * Picks which of the three menu underlines is highlighted from the scroll position. It takes
     * scrollY plus an 80 px lead and compares that against the y of marker views that end the
     * description, the candidate list and the all-studio list. For example, with scrollY 500 and
     * the description end marker at y 900, 580 < 900, so tab 1 gets the gradient and the others
     * get the empty drawable. A position that falls in none of the three ranges changes nothing,
     * so the previous highlight stays.
     */
    private val scrollListener = ViewTreeObserver.OnScrollChangedListener {
        scrollOffset = findViewById<ScrollView>(ResourceIds.ViewIds.sv_matchmaking_data_main).scrollY
        if ((scrollOffset + 80).toFloat() < findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_detail_descri_bottom_y).y) {
            findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_data_menu_main_1_bottom_line).setBackgroundResource(R.drawable.matchmaking_detail_menu_bt_gradient)
            findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_data_menu_main_2_bottom_line).setBackgroundResource(R.drawable.matchmaking_detail_menu_bt_gradient_none)
            findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_data_menu_main_3_bottom_line).setBackgroundResource(R.drawable.matchmaking_detail_menu_bt_gradient_none)
        } else if ((scrollOffset + 80).toFloat() > findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_detail_candidate_studio_list_head).y
            && (scrollOffset + 80).toFloat() < findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_detail_candidate_studio_list_bottom_y).y) {
            findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_data_menu_main_1_bottom_line).setBackgroundResource(R.drawable.matchmaking_detail_menu_bt_gradient_none)
            findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_data_menu_main_2_bottom_line).setBackgroundResource(R.drawable.matchmaking_detail_menu_bt_gradient)
            findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_data_menu_main_3_bottom_line).setBackgroundResource(R.drawable.matchmaking_detail_menu_bt_gradient_none)
        } else if ((scrollOffset + 80).toFloat() > findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_detail_all_studio_list_head).y
            && (scrollOffset + 80).toFloat() < findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_detail_all_studio_list_bottom_y).y) {
            findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_data_menu_main_1_bottom_line).setBackgroundResource(R.drawable.matchmaking_detail_menu_bt_gradient_none)
            findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_data_menu_main_2_bottom_line).setBackgroundResource(R.drawable.matchmaking_detail_menu_bt_gradient_none)
            findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_data_menu_main_3_bottom_line).setBackgroundResource(R.drawable.matchmaking_detail_menu_bt_gradient)
        }
    }

    /**
     * The header back button and the hardware back key (see onKeyDown) both leave through
     * closeWithTransition with Routes.backPage().
     */
    private val backClickListener: View.OnClickListener = View.OnClickListener { closeWithTransition(Routes.backPage()) }

    /**
     * Suppresses the API-level lint check for the status bar calls in onCreate. Those calls run
     * only inside the API-21 gate below.
     */
    @SuppressLint("NewApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The extra must map to a String. If it maps to null or to another type, getString returns
        // null and the !! throws.
        if (intent.extras != null && intent.extras!!.containsKey("w_bt")) {
            businessType = intent.extras!!.getString("w_bt")!!
            //由其他的地方派可帶入業態種類
        }
        // getInt is read only when the key exists, so a missing extra leaves matchmakingId at 0.
        if (intent.extras != null && intent.extras!!.containsKey("matchmaking_id")) {
            matchmakingId = intent.extras!!.getInt("matchmaking_id")
        }

        // Loads the setting string that every lookup table in this screen is parsed from.
        settingJson = PreferenceStore.loadSetting("setting", "inc")
        // optString returns "" when business_type_demand is missing, and JSONObject("") throws a
        // JSONException. The stored setting must therefore carry this key as a JSON object string.
        businessTypeDemand = JSONObject(JSONObject(settingJson).optString("business_type_demand"))

        // toInt throws NumberFormatException if the stored width is empty or not a whole number.
        screenWidth = PreferenceStore.loadSetting("setting", "widthPixels").toInt()

        // Sets the starting visibility of each detail row: date and description shown, all others
        // hidden. bindDetail only ever switches the optional rows to VISIBLE when it finds a label
        // for them, so this is where they start hidden.
        findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_detail_data_symd).visibility = View.VISIBLE
        findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_detail_descri).visibility = View.VISIBLE
        findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_detail_tl).visibility = View.GONE
        findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_detail_bs).visibility = View.GONE
        findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_detail_pr).visibility = View.GONE
        findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_detail_dv).visibility = View.GONE
        findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_detail_wedding_site).visibility = View.GONE
        findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_detail_wedding_style).visibility = View.GONE
        findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_detail_wedding_ceremony).visibility = View.GONE
        findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_detail_wedding_period).visibility = View.GONE
        findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_detail_wedding_table_number).visibility = View.GONE
        findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_detail_wedding_meal).visibility = View.GONE

        // The shape, dress and shoes rows also start hidden and appear only when bindDetail
        // resolves a name for them.
        findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_detail_shape_sets).visibility = View.GONE
        findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_detail_overall_shape).visibility = View.GONE
        findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_detail_dress_demand).visibility = View.GONE
        findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_detail_dress_sets).visibility = View.GONE
        findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_detail_shoes_style).visibility = View.GONE
        findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_detail_shoes_color).visibility = View.GONE

        // The presenter must be assigned before onResume, which calls presenter.resume().
        // onDestroy and reloadData also depend on it being assigned.
        presenter = MatchmakingDetailPresenter(this)
        // Passes the raw intent extras, which may be null, to the presenter.
        this.presenter.initData(intent.extras)
        // On API 21 and up this clears translucent status and lays the content out under the
        // status bar with the light-status-bar flag. The flag is ORed onto the first value, so
        // both flags are kept. It then enables system bar background drawing, which
        // setStatusBarColor needs before a transparent color has effect, and sets
        // fitsSystemWindows on ll_main so its content is padded clear of the bar.
        ActivityGate.runOnApi21OrElse(
            newJob = {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                // 把contentview 延伸到整個screen
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                // 只有透過 FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS 才能在設置透明
                window.setStatusBarColor(android.graphics.Color.TRANSPARENT)
                findViewById<LinearLayout>(ResourceIds.ViewIds.ll_main).setFitsSystemWindows(true)
            }
        )
    }

    /**
     * Fills the whole page from one MatchmakingDetail. Each optional row turns ids in the item
     * into display names by building an id-to-title map from a setting table. Multi-valued fields
     * are joined with "/" in the item's key order, and ids missing from the map are dropped. It
     * then rebuilds both studio lists and hides the loader. Keys are parsed with toInt, so a
     * non-numeric key or value throws NumberFormatException.
     */
    fun bindDetail(item: MatchmakingDetail) {
        selectedKey = item.businessType
        matchmakingId = item.matchmakingId

        // JSONObject("") throws, so the setting must hold business_type with a "basic" object
        // inside it.
        val businessTypeJson = JSONObject(JSONObject(settingJson).optString("business_type"))
        var basic = JSONObject(businessTypeJson.optString("basic"))
        // "basic" maps a business-type key to its label. optString yields "" for an unknown key,
        // which leaves the label blank.
        findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_detail_bt).text = basic.optString(selectedKey)
        // The header dot menu is offered only when status is 1. INVISIBLE rather than GONE keeps
        // the button's space in the header.
        if (item.status != 1) {
            findViewById<View>(ResourceIds.ViewIds.il_head_main).findViewById<ImageButton>(ResourceIds.ViewIds.ib_my_matchmaking_detail_dot_fun).visibility = View.INVISIBLE
        } else {
            findViewById<View>(ResourceIds.ViewIds.il_head_main).findViewById<ImageButton>(ResourceIds.ViewIds.ib_my_matchmaking_detail_dot_fun).visibility = View.VISIBLE
        }
        // startDate is expected as eight digits, year then month then day. For example "12345678"
        // becomes "1234/56/78". Any other length hides the date.
        if (item.startDate.length == 8) {
            val symd = item.startDate
            findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_detail_data_symd).text = "${symd.substring(0, 4)}/${symd.substring(4, 6)}/${symd.substring(6, 8)}"
            findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_detail_data_symd).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_detail_data_symd).visibility = View.GONE
        }

        // An empty description hides its whole row, including the heading, not just the text.
        if (item.description != "") {
            findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_detail_descri).text = item.description
            findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_detail_descri).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_detail_descri).visibility = View.GONE
        }

        // Builds an id-to-name map from the setting's business_style.works object, then
        // concatenates the names of the item's style keys. For example, keys "3" and "7" with map
        // 3→A and 7→B give "A/B"; a key absent from the map is skipped. If no key matches, the row
        // stays hidden.
        if (item.businessStyles.count() > 0) {
            // Accumulates the joined names. The empty check below decides whether a "/" separator
            // is needed before the next name.
            var bsName ="";
            val bS = JSONObject(JSONObject(settingJson).optString("business_style"))
            val tempBs = HashMap<Int, String>()
            val works = JSONObject(bS.optString("works"))
            for (w in works.keys()) {
                tempBs[w.toInt()] = works.optString(w)
            }
            for (bId in item.businessStyles.keys) {
                if (tempBs.containsKey(bId.toInt())) {
                    bsName += if (bsName == "") tempBs[bId.toInt()] else "/${tempBs[bId.toInt()]}"
                }
            }
            if (bsName != "") {
                findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_detail_bs).text = bsName
                findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_detail_bs).visibility = View.VISIBLE
            }
        }

        // Devices use business_device keyed by businessType. Each entry is itself an object whose
        // "title" becomes the display name.
        if (item.devices.count() > 0) {
            var deviceName ="";
            val tempDevice = HashMap<Int, String>()

            val device = JSONObject(JSONObject(settingJson).optString("business_device"))
            // optString returns "null" for a JSON null, so both "" and "null" mean there is no
            // device table for this business type. The map then stays empty and the row hidden.
            if (device.optString(businessType) != "" && device.optString(businessType) != "null") {
                val deviceList = JSONObject(device.optString(businessType))
                if (deviceList.length() > 0) {
                    for (dId in deviceList.keys()) {
                        val deviceInfo = JSONObject(deviceList.optString(dId))
                        tempDevice[dId.toInt()] = deviceInfo.optString("title")
                    }
                }
            }

            // Keys are matched after toInt, so "05" and "5" resolve to the same device.
            for (dId in item.devices.keys) {
                if (tempDevice.containsKey(dId.toInt())) {
                    deviceName += if (deviceName == "") tempDevice[dId.toInt()] else "/${tempDevice[dId.toInt()]}"
                }
            }

            if (deviceName != "") {
                findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_detail_dv).text = deviceName
                findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_detail_dv).visibility = View.VISIBLE
            }
        }

        // Looks up the times_loc label directly by the item's key. An unknown key still shows the
        // row, with empty text.
        if (item.timesLoc != "") {
            findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_detail_tl).visibility = View.VISIBLE
            val times_loc = JSONObject(JSONObject(settingJson).optString("times_loc"))
            var yearMonth = times_loc.optString(item.timesLoc)
            findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_detail_tl).text = yearMonth
        }

        // Single-valued lookup in businessTypeDemand[businessType].wedding_site. The title is
        // followed by the note in parentheses when a note exists, for example "Hall" and note
        // "garden" give "Hall(garden)".
        if (item.weddingSite != "") {
            val tempWeddingSite = HashMap<Int, String>()
            // The same guard recurs in every demand row below: no demand table for this business
            // type, or a JSON null, leaves the map empty, so the row is never shown.
            if (businessTypeDemand.optString(businessType) != "" && businessTypeDemand.optString(businessType) != "null") {
                val businessTypeNeed = JSONObject(businessTypeDemand.optString(businessType))

                val wedding_site = businessTypeNeed.optString("wedding_site")
                if (wedding_site != "" && wedding_site != "null") {
                    val wedding_siteList = JSONObject(wedding_site)
                    if (wedding_siteList.length() > 0) {
                        for (dId in wedding_siteList.keys()) {
                            val wedding_siteInfo = JSONObject(wedding_siteList.optString(dId))
                            tempWeddingSite[dId.toInt()] = wedding_siteInfo.optString("title")
                        }
                    }

                }
            }

            // The item's single value must parse as an Int. A value absent from the map keeps the
            // row hidden.
            if (tempWeddingSite.containsKey(item.weddingSite.toInt())) {
                var wedding_siteName = "${tempWeddingSite[item.weddingSite.toInt()]}"
                wedding_siteName += if (item.weddingSiteNote != "") "(${item.weddingSiteNote})" else ""
                findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_detail_wedding_site).text = wedding_siteName
                findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_detail_wedding_site).visibility = View.VISIBLE
            }
        }

        // Same single-valued pattern as the wedding site row, read from the wedding_style table
        // and with no note.
        if (item.weddingStyle != "") {

            val tempWeddingStyle = HashMap<Int, String>()
            if (businessTypeDemand.optString(businessType) != "" && businessTypeDemand.optString(businessType) != "null") {
                val businessTypeNeed = JSONObject(businessTypeDemand.optString(businessType))

                val wedding_style = businessTypeNeed.optString("wedding_style")
                if (wedding_style != "" && wedding_style != "null") {
                    val wedding_styleList = JSONObject(wedding_style)
                    if (wedding_styleList.length() > 0) {
                        for (dId in wedding_styleList.keys()) {
                            val wedding_styleInfo = JSONObject(wedding_styleList.optString(dId))
                            tempWeddingStyle[dId.toInt()] = wedding_styleInfo.optString("title")
                        }
                    }

                }

            }

            if (tempWeddingStyle.containsKey(item.weddingStyle.toInt())) {
                val wedding_styleName = "${tempWeddingStyle[item.weddingStyle.toInt()]}"
                findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_detail_wedding_style).text = wedding_styleName
                findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_detail_wedding_style).visibility = View.VISIBLE
            }
        }

        // Multi-valued like business styles: every ceremony key of the item that appears in the
        // wedding_ceremony table adds its title, separated by "/".
        if (item.weddingCeremonies.count() > 0) {
            var wedding_ceremonyName ="";
            val tempWeddingCeremony = HashMap<Int, String>()
            if (businessTypeDemand.optString(businessType) != "" && businessTypeDemand.optString(businessType) != "null") {
                val businessTypeNeed = JSONObject(businessTypeDemand.optString(businessType))

                val wedding_ceremony = businessTypeNeed.optString("wedding_ceremony")
                if (wedding_ceremony != "" && wedding_ceremony != "null") {
                    val wedding_ceremonyList = JSONObject(wedding_ceremony)
                    if (wedding_ceremonyList.length() > 0) {
                        for (dId in wedding_ceremonyList.keys()) {
                            val wedding_ceremonyInfo = JSONObject(wedding_ceremonyList.optString(dId))
                            tempWeddingCeremony[dId.toInt()] = wedding_ceremonyInfo.optString("title")
                        }
                    }

                }
            }

            // Iterates the item's own keys, so names appear in the item's key order, not in the
            // table's order.
            for (dId in item.weddingCeremonies.keys) {
                if (tempWeddingCeremony.containsKey(dId.toInt())) {
                    wedding_ceremonyName += if (wedding_ceremonyName == "") tempWeddingCeremony[dId.toInt()] else "/${tempWeddingCeremony[dId.toInt()]}"
                }
            }

            if (wedding_ceremonyName != "") {
                findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_detail_wedding_ceremony).text = wedding_ceremonyName
                findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_detail_wedding_ceremony).visibility = View.VISIBLE
            }
        }

        // Single-valued lookup in the wedding_period table. The row appears only when the item's
        // value is a key there.
        if (item.weddingPeriod != "") {

            val tempWeddingPeriod = HashMap<Int, String>()
            if (businessTypeDemand.optString(businessType) != "" && businessTypeDemand.optString(businessType) != "null") {
                val businessTypeNeed = JSONObject(businessTypeDemand.optString(businessType))

                val wedding_period = businessTypeNeed.optString("wedding_period")
                if (wedding_period != "" && wedding_period != "null") {
                    val wedding_periodList = JSONObject(wedding_period)
                    if (wedding_periodList.length() > 0) {
                        for (dId in wedding_periodList.keys()) {
                            val wedding_periodInfo = JSONObject(wedding_periodList.optString(dId))
                            tempWeddingPeriod[dId.toInt()] = wedding_periodInfo.optString("title")
                        }
                    }

                }

            }

            if (tempWeddingPeriod.containsKey(item.weddingPeriod.toInt())) {
                val wedding_periodName = "${tempWeddingPeriod[item.weddingPeriod.toInt()]}"
                findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_detail_wedding_period).text = wedding_periodName
                findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_detail_wedding_period).visibility = View.VISIBLE
            }
        }

        // Single-valued lookup in the wedding_table_number table. The stored value is an id to
        // look up, not the count that is displayed.
        if (item.weddingTableNumber != "") {

            val tempWeddingTableNumber = HashMap<Int, String>()
            if (businessTypeDemand.optString(businessType) != "" && businessTypeDemand.optString(businessType) != "null") {
                val businessTypeNeed = JSONObject(businessTypeDemand.optString(businessType))

                val wedding_table_number = businessTypeNeed.optString("wedding_table_number")
                if (wedding_table_number != "" && wedding_table_number != "null") {
                    val wedding_table_numberList = JSONObject(wedding_table_number)
                    if (wedding_table_numberList.length() > 0) {
                        for (dId in wedding_table_numberList.keys()) {
                            val wedding_table_numberInfo = JSONObject(wedding_table_numberList.optString(dId))
                            tempWeddingTableNumber[dId.toInt()] = wedding_table_numberInfo.optString("title")
                        }
                    }

                }

            }

            if (tempWeddingTableNumber.containsKey(item.weddingTableNumber.toInt())) {
                val wedding_table_numberName = "${tempWeddingTableNumber[item.weddingTableNumber.toInt()]}"
                findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_detail_wedding_table_number).text = wedding_table_numberName
                findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_detail_wedding_table_number).visibility = View.VISIBLE
            }
        }

        // Single-valued lookup in the wedding_meal table.
        if (item.weddingMeal != "") {

            val tempWeddingMeal = HashMap<Int, String>()
            if (businessTypeDemand.optString(businessType) != "" && businessTypeDemand.optString(businessType) != "null") {
                val businessTypeNeed = JSONObject(businessTypeDemand.optString(businessType))

                val wedding_meal = businessTypeNeed.optString("wedding_meal")
                if (wedding_meal != "" && wedding_meal != "null") {
                    val wedding_mealList = JSONObject(wedding_meal)
                    if (wedding_mealList.length() > 0) {
                        for (dId in wedding_mealList.keys()) {
                            val wedding_mealInfo = JSONObject(wedding_mealList.optString(dId))
                            tempWeddingMeal[dId.toInt()] = wedding_mealInfo.optString("title")
                        }
                    }

                }

            }

            if (tempWeddingMeal.containsKey(item.weddingMeal.toInt())) {
                val wedding_mealName = "${tempWeddingMeal[item.weddingMeal.toInt()]}"
                findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_detail_wedding_meal).text = wedding_mealName
                findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_detail_wedding_meal).visibility = View.VISIBLE
            }
        }

        // Single-valued lookup in the shape_sets table.
        if (item.shapeSets != "") {

            val tempShapeSets = HashMap<Int, String>()
            if (businessTypeDemand.optString(businessType) != "" && businessTypeDemand.optString(businessType) != "null") {
                val businessTypeNeed = JSONObject(businessTypeDemand.optString(businessType))

                val shape_sets = businessTypeNeed.optString("shape_sets")
                if (shape_sets != "" && shape_sets != "null") {
                    val shape_setsList = JSONObject(shape_sets)
                    if (shape_setsList.length() > 0) {
                        for (dId in shape_setsList.keys()) {
                            val shape_setsInfo = JSONObject(shape_setsList.optString(dId))
                            tempShapeSets[dId.toInt()] = shape_setsInfo.optString("title")
                        }
                    }

                }

            }

            if (tempShapeSets.containsKey(item.shapeSets.toInt())) {
                val shape_setsName = "${tempShapeSets[item.shapeSets.toInt()]}"
                findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_detail_shape_sets).text = shape_setsName
                findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_detail_shape_sets).visibility = View.VISIBLE
            }
        }

        // Single-valued lookup in the dress_sets table.
        if (item.dressSets != "") {

            val tempDressSets = HashMap<Int, String>()
            if (businessTypeDemand.optString(businessType) != "" && businessTypeDemand.optString(businessType) != "null") {
                val businessTypeNeed = JSONObject(businessTypeDemand.optString(businessType))

                val dress_sets = businessTypeNeed.optString("dress_sets")
                if (dress_sets != "" && dress_sets != "null") {
                    val dress_setsList = JSONObject(dress_sets)
                    if (dress_setsList.length() > 0) {
                        for (dId in dress_setsList.keys()) {
                            val dress_setsInfo = JSONObject(dress_setsList.optString(dId))
                            tempDressSets[dId.toInt()] = dress_setsInfo.optString("title")
                        }
                    }

                }

            }

            if (tempDressSets.containsKey(item.dressSets.toInt())) {
                val dress_setsName = "${tempDressSets[item.dressSets.toInt()]}"
                findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_detail_dress_sets).text = dress_setsName
                findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_detail_dress_sets).visibility = View.VISIBLE
            }
        }

        // Multi-valued lookup in the overall_shape table, joined with "/".
        if (item.overallShapes.count() > 0) {
            var overall_shapeName ="";
            val tempOverallShape = HashMap<Int, String>()
            if (businessTypeDemand.optString(businessType) != "" && businessTypeDemand.optString(businessType) != "null") {
                val businessTypeNeed = JSONObject(businessTypeDemand.optString(businessType))

                val overall_shape = businessTypeNeed.optString("overall_shape")
                if (overall_shape != "" && overall_shape != "null") {
                    val overall_shapeList = JSONObject(overall_shape)
                    if (overall_shapeList.length() > 0) {
                        for (dId in overall_shapeList.keys()) {
                            val overall_shapeInfo = JSONObject(overall_shapeList.optString(dId))
                            tempOverallShape[dId.toInt()] = overall_shapeInfo.optString("title")
                        }
                    }

                }
            }

            for (dId in item.overallShapes.keys) {
                if (tempOverallShape.containsKey(dId.toInt())) {
                    overall_shapeName += if (overall_shapeName == "") tempOverallShape[dId.toInt()] else "/${tempOverallShape[dId.toInt()]}"
                }
            }

            if (overall_shapeName != "") {
                findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_detail_overall_shape).text = overall_shapeName
                findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_detail_overall_shape).visibility = View.VISIBLE
            }
        }

        // Multi-valued lookup in the dress_demand table, joined with "/".
        if (item.dressDemands.count() > 0) {
            var dress_demandName ="";
            val tempDressDemand = HashMap<Int, String>()
            if (businessTypeDemand.optString(businessType) != "" && businessTypeDemand.optString(businessType) != "null") {
                val businessTypeNeed = JSONObject(businessTypeDemand.optString(businessType))

                val dress_demand = businessTypeNeed.optString("dress_demand")
                if (dress_demand != "" && dress_demand != "null") {
                    val dress_demandList = JSONObject(dress_demand)
                    if (dress_demandList.length() > 0) {
                        for (dId in dress_demandList.keys()) {
                            val dress_demandInfo = JSONObject(dress_demandList.optString(dId))
                            tempDressDemand[dId.toInt()] = dress_demandInfo.optString("title")
                        }
                    }

                }
            }

            for (dId in item.dressDemands.keys) {
                if (tempDressDemand.containsKey(dId.toInt())) {
                    dress_demandName += if (dress_demandName == "") tempDressDemand[dId.toInt()] else "/${tempDressDemand[dId.toInt()]}"
                }
            }

            if (dress_demandName != "") {
                findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_detail_dress_demand).text = dress_demandName
                findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_detail_dress_demand).visibility = View.VISIBLE
            }
        }

        // Multi-valued lookup in the shoes_style table, joined with "/".
        if (item.shoesStyles.count() > 0) {
            var shoes_styleName ="";
            val tempShoesStyle = HashMap<Int, String>()
            if (businessTypeDemand.optString(businessType) != "" && businessTypeDemand.optString(businessType) != "null") {
                val businessTypeNeed = JSONObject(businessTypeDemand.optString(businessType))

                val shoes_style = businessTypeNeed.optString("shoes_style")
                if (shoes_style != "" && shoes_style != "null") {
                    val shoes_styleList = JSONObject(shoes_style)
                    if (shoes_styleList.length() > 0) {
                        for (dId in shoes_styleList.keys()) {
                            val shoes_styleInfo = JSONObject(shoes_styleList.optString(dId))
                            tempShoesStyle[dId.toInt()] = shoes_styleInfo.optString("title")
                        }
                    }

                }
            }

            for (dId in item.shoesStyles.keys) {
                if (tempShoesStyle.containsKey(dId.toInt())) {
                    shoes_styleName += if (shoes_styleName == "") tempShoesStyle[dId.toInt()] else "/${tempShoesStyle[dId.toInt()]}"
                }
            }

            if (shoes_styleName != "") {
                findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_detail_shoes_style).text = shoes_styleName
                findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_detail_shoes_style).visibility = View.VISIBLE
            }
        }

        // Multi-valued lookup in the shoes_color table, joined with "/".
        if (item.shoesColors.count() > 0) {
            var shoes_colorName ="";
            val tempShoesColor = HashMap<Int, String>()
            if (businessTypeDemand.optString(businessType) != "" && businessTypeDemand.optString(businessType) != "null") {
                val businessTypeNeed = JSONObject(businessTypeDemand.optString(businessType))

                val shoes_color = businessTypeNeed.optString("shoes_color")
                if (shoes_color != "" && shoes_color != "null") {
                    val shoes_colorList = JSONObject(shoes_color)
                    if (shoes_colorList.length() > 0) {
                        for (dId in shoes_colorList.keys()) {
                            val shoes_colorInfo = JSONObject(shoes_colorList.optString(dId))
                            tempShoesColor[dId.toInt()] = shoes_colorInfo.optString("title")
                        }
                    }

                }
            }

            for (dId in item.shoesColors.keys) {
                if (tempShoesColor.containsKey(dId.toInt())) {
                    shoes_colorName += if (shoes_colorName == "") tempShoesColor[dId.toInt()] else "/${tempShoesColor[dId.toInt()]}"
                }
            }

            if (shoes_colorName != "") {
                findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_detail_shoes_color).text = shoes_colorName
                findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_detail_shoes_color).visibility = View.VISIBLE
            }
        }

        // Price labels come from price_range_new[businessType]. Unlike the other tables, its
        // values are the labels themselves and its keys are compared as strings, so "05" would not
        // match "5". optString gives "" for a missing business type, and JSONObject("") throws.
        if (item.priceRanges.count() > 0) {
            var prName = "";
            val priceRange = JSONObject(JSONObject(settingJson).optString("price_range_new"))
            val tempPr = JSONObject(priceRange.optString(businessType))
            val pr = HashMap<String, String>()
            for (dId in tempPr.keys()) {
                pr[dId] = tempPr.optString(dId)
            }
            for (prId in item.priceRanges.keys) {
                if (pr.containsKey(prId)) {
                    prName += if (prName == "") pr[prId] else "/${pr[prId]}"
                }
            }

            if (prName != "") {
                findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_detail_pr).text = prName
                findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_detail_pr).visibility = View.VISIBLE
            }

            // For business type "2004" the price heading becomes a per-table budget question
            // ("你期望的桌價預算") instead of the layout's default text.
            if (businessType == "2004") {
                findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_detail_pr_title).text = "你期望的桌價預算"
            }
        }

        // bindDetail undoes what reloadData set: the loader is hidden and the scroll content and
        // tab menu are shown.
        findViewById<View>(ResourceIds.ViewIds.il_loading).visibility = View.GONE
        findViewById<ScrollView>(ResourceIds.ViewIds.sv_matchmaking_data_main).visibility = View.VISIBLE
        findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_data_menu_main).visibility = View.VISIBLE

        //全部活動廠商資料 預設都先顯示無資料
        findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_detail_all_studio_list_no_data).visibility = View.VISIBLE
        // Hides the all-studio list frame until studios are known to exist.
        findViewById<FrameLayout>(ResourceIds.ViewIds.fl_matchmaking_detail_all_studio_list_main).visibility = View.GONE
        // The candidate section also starts on its no-data text.
        findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_detail_candidate_studio_list_no_data).visibility = View.VISIBLE
        // Hides the candidate list frame until candidates are known to exist.
        findViewById<FrameLayout>(ResourceIds.ViewIds.fl_matchmaking_detail_candidate_studio_list_main).visibility = View.GONE

        // Candidates are the studios whose candidate flag is exactly 1. This filtered list feeds
        // the second section and its count.
        if (item.studios.count() > 0) {
            //候選的廠商資料
            var candidateList =  mutableListOf<StudioItem>();
            // Keeps the studios' original order in the candidate list.
            for (studio in item.studios) {
                if (studio.candidate == 1) {
                    candidateList.add(studio)
                }
            }

            // Header counts: the total number of quoting shops ("共有N間店家提供報價") and the number of
            // candidate shops ("共有N間候選店家").
            findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_detail_all_studio_list_count).text = "共有${item.studios.count()}間店家提供報價"
            findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_detail_candidate_studio_list_count).text = "共有${candidateList.count()}間候選店家"

            //全部活動廠商資料
            if (item.studios.count() == 0) {
                findViewById<FrameLayout>(ResourceIds.ViewIds.fl_matchmaking_detail_all_studio_list_main).visibility = View.GONE
                findViewById<ImageView>(ResourceIds.ViewIds.iv_matchmaking_detail_all_studio_list_bottom).visibility = View.GONE
                findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_detail_all_studio_list_more).visibility = View.GONE
                findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_detail_all_studio_list_no_data).visibility = View.VISIBLE
            } else {
                // Shows the list and clears any rows from an earlier bind. Without removeAllViews,
                // each reloadData would append a second copy of every row.
                findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_detail_all_studio_list_no_data).visibility = View.GONE
                findViewById<FrameLayout>(ResourceIds.ViewIds.fl_matchmaking_detail_all_studio_list_main).visibility = View.VISIBLE
                findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_detail_all_studio_list_main).visibility = View.VISIBLE
                findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_detail_all_studio_list_main).removeAllViews()

                // Builds one row per studio from item_matchmaking_active_studio_list, in the
                // item's order.
                for (studio in item.studios) {

                    // The cover is a square 10% of the stored screen width. For example 1080 px
                    // gives 108 px.
                    val viewWidth = (PreferenceStore.loadSetting("setting", "widthPixels").toInt() * 0.1f).toInt()

                    // Inflated with a null parent, so the root layout params from XML are not
                    // applied. addView later gives the row the LinearLayout defaults.
                    val li_activity_list = LayoutInflater.from(ActivityAppCompat.currentActivity().getApplicationContext()).inflate(R.layout.item_matchmaking_active_studio_list, null, false)!!

                    // The cover square is centred in its frame.
                    val flp = FrameLayout.LayoutParams(viewWidth, viewWidth)
                    flp.gravity = Gravity.CENTER
                    li_activity_list.findViewById<CircleImageView>(ResourceIds.ViewIds.ib_matchmaking_active_studio_list_cover).setLayoutParams(flp)
                    // Resets the image to transparent before Glide fills it, so no other drawable
                    // shows first.
                    li_activity_list.findViewById<CircleImageView>(ResourceIds.ViewIds.ib_matchmaking_active_studio_list_cover).setImageResource(R.color.transparent)
                    li_activity_list.findViewById<CircleImageView>(ResourceIds.ViewIds.ib_matchmaking_active_studio_list_cover).visibility = View.VISIBLE
                    // Glide loads the cover at exactly viewWidth × viewWidth, center-cropped, with
                    // loading_pic shown until it arrives. dontAnimate skips the transition.
                    Glide.with(ActivityAppCompat.currentActivity().getApplicationContext()).load(studio.coverUrl).dontAnimate().placeholder(R.drawable.loading_pic).override(viewWidth, viewWidth).centerCrop().into(li_activity_list.findViewById<CircleImageView>(ResourceIds.ViewIds.ib_matchmaking_active_studio_list_cover))

                    li_activity_list.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_active_studio_list_name).text = studio.studioName
                    li_activity_list.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_active_studio_list_title).text = studio.title

                    // The candidate badge is visible only for candidate 1.
                    if (studio.candidate == 1) {
                        li_activity_list.findViewById<ImageButton>(ResourceIds.ViewIds.ib_matchmaking_active_studio_list_candidate).visibility = View.VISIBLE
                    } else {
                        li_activity_list.findViewById<ImageButton>(ResourceIds.ViewIds.ib_matchmaking_active_studio_list_candidate).visibility = View.GONE
                    }

                    // The reply label is hidden only when the studio has not replied (replyStatus
                    // 0) and is not a candidate. INVISIBLE keeps the row's layout steady.
                    if (studio.replyStatus == 0 && studio.candidate != 1) {
                        li_activity_list.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_active_is_reply).visibility = View.INVISIBLE
                    } else {
                        li_activity_list.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_active_is_reply).visibility = View.VISIBLE
                    }

                    //點查看更多
                    li_activity_list.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_active_more_info).setOnClickListener(ItemClickListener(studio, this))

                    // Rows are appended in order, so the first child is the first studio. The
                    // collapse step measures that child.
                    findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_detail_all_studio_list_main).addView(li_activity_list)
                }

                // More than three studios: collapse the list after layout. post defers the
                // runnable until the views are measured, so getHeight returns real sizes. The full
                // height is saved in the tag as dp. The collapsed height is four times the first
                // row's height plus 22 dp; for example, 60 px rows give 240 px plus 22 dp in px.
                if (item.studios.count() > 3) {
                    findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_detail_all_studio_list_main).post(Runnable {
                        // The tag holds the expanded height in dp. The expand animation reads it
                        // back with toString().toInt(), so it has to be set before the button is
                        // tapped.
                        findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_detail_all_studio_list_main).setTag(DensityTools.helper.pxToDp(findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_detail_all_studio_list_main).getHeight().toFloat()).toInt())
                        var mainHeight = findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_detail_all_studio_list_main).getChildAt(0).getHeight() * 4 + DensityTools.helper.dpToPx(22f).toInt();

                        // New LayoutParams replace whatever margins the XML gave, so the 16, 25
                        // and 28 dp margins are set again here and in every animation frame.
                        var params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, mainHeight, Gravity.NO_GRAVITY)
                        params.rightMargin = DensityTools.helper.dpToPx(16f).toInt()
                        params.leftMargin = DensityTools.helper.dpToPx(25f).toInt()
                        params.topMargin = DensityTools.helper.dpToPx(28f).toInt()
                        findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_detail_all_studio_list_main).setLayoutParams(params)
                    });
                    // The bottom image and the expand control appear only in the collapsed state.
                    // The expand animation hides both when it starts.
                    findViewById<ImageView>(ResourceIds.ViewIds.iv_matchmaking_detail_all_studio_list_bottom).visibility = View.VISIBLE

                    findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_detail_all_studio_list_more).visibility = View.VISIBLE

                    // The button counts the studios beyond three. For example, 5 studios give
                    // "展開其他2筆".
                    var moreStudioCount = "展開其他${item.studios.count() - 3}筆"
                    findViewById<Button>(ResourceIds.ViewIds.bt_matchmaking_detail_all_studio_list_more).text = moreStudioCount

                    // Expands the list by animating its height from 220 dp up to the dp height
                    // stored in the tag. Each frame converts the value to px and sets fresh params
                    // with the same margins.
                    findViewById<Button>(ResourceIds.ViewIds.bt_matchmaking_detail_all_studio_list_more).setOnClickListener {
                        // The end value comes from the tag set by the post runnable. If the tag is
                        // unset, toString gives "null" and toInt throws.
                        var ValueAni = ValueAnimator.ofInt(220, findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_detail_all_studio_list_main).getTag().toString().toInt())

                        ValueAni.addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationStart(animation: Animator?) {
                                super.onAnimationStart(animation)
                                findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_detail_all_studio_list_more).visibility = View.GONE
                                findViewById<ImageView>(ResourceIds.ViewIds.iv_matchmaking_detail_all_studio_list_bottom).visibility = View.GONE
                            }
                        })
                        // Runs on each animation frame. The animated Int is in dp and is converted
                        // to px before it is applied.
                        ValueAni.addUpdateListener { animation ->
                            var value = animation.getAnimatedValue() as Int
                            var params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityTools.helper.dpToPx(value.toFloat()).toInt(), Gravity.NO_GRAVITY)
                            params.rightMargin = DensityTools.helper.dpToPx(16f).toInt()
                            params.leftMargin = DensityTools.helper.dpToPx(25f).toInt()
                            params.topMargin = DensityTools.helper.dpToPx(28f).toInt()
                            findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_detail_all_studio_list_main).setLayoutParams(params)

                        }
                        // Uses ValueAnimator's default duration and interpolator.
                        ValueAni.start()
                    }
                } else {
                    // Three or fewer studios show in full, so the fade image and the expand
                    // control are hidden.
                    findViewById<ImageView>(ResourceIds.ViewIds.iv_matchmaking_detail_all_studio_list_bottom).visibility = View.GONE
                    // Hides the expand control because nothing is collapsed.
                    findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_detail_all_studio_list_more).visibility = View.GONE
                }
            }

            //候選的廠商資料
            if (candidateList.count() == 0) {
                // With no candidates, the candidate frame, fade image and expand control are
                // hidden and the no-data text is shown instead.
                findViewById<FrameLayout>(ResourceIds.ViewIds.fl_matchmaking_detail_candidate_studio_list_main).visibility = View.GONE
                findViewById<ImageView>(ResourceIds.ViewIds.iv_matchmaking_detail_candidate_studio_list_bottom).visibility = View.GONE
                findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_detail_candidate_studio_list_more).visibility = View.GONE
                findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_detail_candidate_studio_list_no_data).visibility = View.VISIBLE
            } else {
                // Same list construction as the all-studio section, but it iterates candidateList
                // and sets ActionClickListener on each row.
                findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_detail_candidate_studio_list_no_data).visibility = View.GONE
                findViewById<FrameLayout>(ResourceIds.ViewIds.fl_matchmaking_detail_candidate_studio_list_main).visibility = View.VISIBLE
                findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_detail_candidate_studio_list_main).visibility = View.VISIBLE
                findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_detail_candidate_studio_list_main).removeAllViews()

                // Every row here has candidate 1, so the badge below is always shown and the reply
                // label is always visible.
                for (studio in candidateList) {

                    val viewWidth = (PreferenceStore.loadSetting("setting", "widthPixels").toInt() * 0.1f).toInt()

                    val li_activity_list = LayoutInflater.from(ActivityAppCompat.currentActivity().getApplicationContext()).inflate(R.layout.item_matchmaking_active_studio_list, null, false)!!

                    val flp = FrameLayout.LayoutParams(viewWidth, viewWidth)
                    flp.gravity = Gravity.CENTER
                    li_activity_list.findViewById<CircleImageView>(ResourceIds.ViewIds.ib_matchmaking_active_studio_list_cover).setLayoutParams(flp)
                    li_activity_list.findViewById<CircleImageView>(ResourceIds.ViewIds.ib_matchmaking_active_studio_list_cover).setImageResource(R.color.transparent)
                    li_activity_list.findViewById<CircleImageView>(ResourceIds.ViewIds.ib_matchmaking_active_studio_list_cover).visibility = View.VISIBLE
                    Glide.with(ActivityAppCompat.currentActivity().getApplicationContext()).load(studio.coverUrl).dontAnimate().placeholder(R.drawable.loading_pic).override(viewWidth, viewWidth).centerCrop().into(li_activity_list.findViewById<CircleImageView>(ResourceIds.ViewIds.ib_matchmaking_active_studio_list_cover))

                    li_activity_list.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_active_studio_list_name).text = studio.studioName
                    li_activity_list.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_active_studio_list_title).text = studio.title

                    if (studio.candidate == 1) {
                        li_activity_list.findViewById<ImageButton>(ResourceIds.ViewIds.ib_matchmaking_active_studio_list_candidate).visibility = View.VISIBLE
                    } else {
                        li_activity_list.findViewById<ImageButton>(ResourceIds.ViewIds.ib_matchmaking_active_studio_list_candidate).visibility = View.GONE
                    }

                    if (studio.replyStatus == 0 && studio.candidate != 1) {
                        li_activity_list.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_active_is_reply).visibility = View.INVISIBLE
                    } else {
                        li_activity_list.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_active_is_reply).visibility = View.VISIBLE
                    }

                    //點查看更多
                    li_activity_list.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_active_more_info).setOnClickListener(ActionClickListener(studio, this))

                    findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_detail_candidate_studio_list_main).addView(li_activity_list)
                }

                // Same collapse rule as the all-studio list, applied to the candidate count. The
                // collapsed height is again four times the first row's height plus 22 dp.
                if (candidateList.count() > 3) {
                    findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_detail_candidate_studio_list_main).post(Runnable {
                        findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_detail_candidate_studio_list_main).setTag(DensityTools.helper.pxToDp(findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_detail_candidate_studio_list_main).getHeight().toFloat()).toInt())
                        var mainHeight = findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_detail_candidate_studio_list_main).getChildAt(0).getHeight() * 4 + DensityTools.helper.dpToPx(22f).toInt();

                        var params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, mainHeight, Gravity.NO_GRAVITY)
                        params.rightMargin = DensityTools.helper.dpToPx(16f).toInt()
                        params.leftMargin = DensityTools.helper.dpToPx(25f).toInt()
                        params.topMargin = DensityTools.helper.dpToPx(28f).toInt()
                        findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_detail_candidate_studio_list_main).setLayoutParams(params)
                    });
                    // Fade image and expand control for the collapsed candidate list.
                    findViewById<ImageView>(ResourceIds.ViewIds.iv_matchmaking_detail_candidate_studio_list_bottom).visibility = View.VISIBLE

                    findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_detail_candidate_studio_list_more).visibility = View.VISIBLE

                    // Counts candidates beyond three, for example 4 candidates give "展開其他1筆".
                    val moreStudioCount = "展開其他${candidateList.count() - 3}筆"
                    findViewById<Button>(ResourceIds.ViewIds.bt_matchmaking_detail_candidate_studio_list_more).text = moreStudioCount

                    // In this section the click listener is on the expand LinearLayout, not on its
                    // Button as in the all-studio list. Taps land on whichever of the two views
                    // handles the click.
                    findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_detail_candidate_studio_list_more).setOnClickListener {
                        // Reads the candidate list's tag, which its own post runnable stored in
                        // dp.
                        var ValueAni = ValueAnimator.ofInt(220, findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_detail_candidate_studio_list_main).getTag().toString().toInt())

                        ValueAni.addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationStart(animation: Animator?) {
                                super.onAnimationStart(animation)
                                findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_detail_candidate_studio_list_more).visibility = View.GONE
                                findViewById<ImageView>(ResourceIds.ViewIds.iv_matchmaking_detail_candidate_studio_list_bottom).visibility = View.GONE
                            }
                        })
                        // Each frame applies the animated dp height as px, with the same margins
                        // as the collapsed layout.
                        ValueAni.addUpdateListener { animation ->
                            val value = animation.getAnimatedValue() as Int
                            var params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityTools.helper.dpToPx(value.toFloat()).toInt(), Gravity.NO_GRAVITY)
                            params.rightMargin = DensityTools.helper.dpToPx(16f).toInt()
                            params.leftMargin = DensityTools.helper.dpToPx(25f).toInt()
                            params.topMargin = DensityTools.helper.dpToPx(28f).toInt()
                            findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_detail_candidate_studio_list_main).setLayoutParams(params)

                        }
                        // Starts the expansion. onAnimationStart hides the controls at once.
                        ValueAni.start()
                    }
                } else {
                    // Three or fewer candidates need no collapse controls.
                    findViewById<ImageView>(ResourceIds.ViewIds.iv_matchmaking_detail_candidate_studio_list_bottom).visibility = View.GONE
                    findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_detail_candidate_studio_list_more).visibility = View.GONE
                }
            }
        }
    }

    /**
     * Row click handler for the all-studio list. It opens the studio's quote dialog through the
     * activity reference it was given.
     */
    internal inner class ItemClickListener(private val studio: StudioItem, private val viewMatchmakingDetailActivity: ViewMatchmakingDetailActivity) : View.OnClickListener {

        override fun onClick(v: View) {
            viewMatchmakingDetailActivity.showMoreInfoDialog(studio)
        }
    }

    /**
     * Row click handler for the candidate list. Its body is the same as ItemClickListener's: it
     * opens showMoreInfoDialog for the studio.
     */
    internal inner class ActionClickListener(private val studio: StudioItem, private val viewMatchmakingDetailActivity: ViewMatchmakingDetailActivity) : View.OnClickListener {

        override fun onClick(v: View) {
            viewMatchmakingDetailActivity.showMoreInfoDialog(studio)
        }
    }

    /**
     * Listener passed to animateScrollTo. Its onAnimationStart only delegates to the adapter's
     * default.
     */
    internal inner class AnimatorStartListener : AnimatorListenerAdapter() {

        override fun onAnimationStart(animation: Animator?) {

            super.onAnimationStart(animation)
        }
    }

    /**
     * Toggles the expand-state icon and the active menu together, using the icon's visibility as
     * the open/closed state. refreshView's fully qualified tw.com.lanrizo.view.MenuClickListener
     * names a top-level class, not this nested one.
     */
    internal inner class MenuClickListener(private val viewMatchmakingDetailActivity: ViewMatchmakingDetailActivity) : View.OnClickListener {

        override fun onClick(v: View) {
            // Visible icon means the menu is open, so both views are hidden. Otherwise both are
            // shown.
            if (findViewById<ImageButton>(R.id.ib_my_matchmaking_detail_expand_state).visibility == View.VISIBLE) {
                findViewById<ImageButton>(R.id.ib_my_matchmaking_detail_expand_state).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_my_matchmaking_detail_active_menu_main).visibility = View.GONE
            } else {
                findViewById<ImageButton>(R.id.ib_my_matchmaking_detail_expand_state).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_my_matchmaking_detail_active_menu_main).visibility = View.VISIBLE
            }
         }
    }

    /**
     * Shows the loader and hides the page, then asks the presenter to fetch the detail again.
     * bindDetail reverses both visibilities when data arrives. The cast requires the presenter
     * assigned in onCreate to be a MatchmakingDetailPresenter.
     */
    fun reloadData() {
        findViewById<View>(ResourceIds.ViewIds.il_loading).visibility = View.VISIBLE
        findViewById<ScrollView>(ResourceIds.ViewIds.sv_matchmaking_data_main).visibility = View.GONE
        (presenter as MatchmakingDetailPresenter).reloadDetail()
    }

    /**
     * Closes the given dialog. It is used for the close area of the studio dialog.
     */
    internal inner class DismissClickListener constructor(private val alertDialog: Dialog) : View.OnClickListener {

        override fun onClick(v: View) {
            alertDialog.dismiss()
        }
    }

    internal inner class ShareClickListener constructor(private val studio: StudioItem) : View.OnClickListener {

        override fun onClick(v: View) {
        }
    }

    internal inner class PlanClickListener constructor(private val item: PlanItem) : View.OnClickListener {

        override fun onClick(v: View) {
        }
    }

    /**
     * Click handler for a work card. Its primary constructor takes a WorkItem.
     */
    internal inner class WorkClickListener constructor(private val item: WorkItem) : View.OnClickListener {
        /** A work card of the matchmaking studio (the Grid its loader fills: sort_id, w_id, title, pic_count). */
        constructor(work: Grid) : this(WorkItem().apply {
            // The apply block fills a new WorkItem from four Grid fields before it is handed to
            // the primary constructor.
            sortId = work.total
            wId = work.notes
            title = work.label
            picCount = work.badge
        })

        override fun onClick(v: View) {
        }
    }

    /**
     * Opens a full-screen dialog for one studio's quote. Inside DialogFactory's setup lambda it
     * requests the active detail for studio.activeId and fills every view only when onQueryReady
     * fires. The close area is wired outside that callback, so the dialog can be closed whatever
     * the query does.
     */
    fun showMoreInfoDialog(studio: StudioItem) {

        DialogFactory().createFullScreenDismissDialog(R.layout.alert_matchmaking_active_more_info) { alert_is_vip: Dialog ->

            val matchmakingActiveDetailRepo = MatchmakingActiveRepo()
            // The callback receives a fresh StudioItem, item_tmp. All later actions in the dialog
            // use this snapshot, not the row's studio.
            matchmakingActiveDetailRepo.getActiveDetail(studio.activeId, onQueryReady = { item_tmp: StudioItem ->

                //廠商提供的業態報價
                alert_is_vip.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_active_more_info_head_title).setText("店家提供的報價")
                val businessTypeJson = JSONObject(JSONObject(settingJson).optString("business_type"))
                val basic = JSONObject(businessTypeJson.optString("basic"))
                alert_is_vip.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_active_more_info_bt).setText(basic.optString(item_tmp.businessType))
                alert_is_vip.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_active_more_info_descri).setText(item_tmp.description)
                alert_is_vip.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_active_more_info_studio).setText(item_tmp.studioName)
                alert_is_vip.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_active_more_info_btn_reply_status_1).setText(item_tmp.replyOkText)
                alert_is_vip.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_active_more_info_btn_reply_status_2).setText(item_tmp.replyCancelText)
                alert_is_vip.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_active_more_info_studio).setOnClickListener(ShareClickListener(item_tmp))

                //廠商提交的方案
                if (item_tmp.plans.count() == 0) {
                    // With no plans, the heading shows without a count and the no-data text
                    // replaces the horizontal list.
                    alert_is_vip.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_active_more_info_s_id_list_head).setText("參考方案")
                    alert_is_vip.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_active_more_info_s_id_list_no_data).visibility = View.VISIBLE
                    alert_is_vip.findViewById<HorizontalScrollView>(ResourceIds.ViewIds.hs_matchmaking_active_more_info_s_id_list_main).visibility = View.GONE
                } else {
                    // The heading carries the plan count, for example 2 plans give "參考方案（共2筆）".
                    // Old cards are cleared before the list is rebuilt.
                    alert_is_vip.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_active_more_info_s_id_list_head).setText("參考方案（共${item_tmp.plans.count()}筆）")
                    alert_is_vip.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_active_more_info_s_id_list_no_data).visibility = View.GONE
                    alert_is_vip.findViewById<HorizontalScrollView>(ResourceIds.ViewIds.hs_matchmaking_active_more_info_s_id_list_main).visibility = View.VISIBLE
                    alert_is_vip.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_active_more_info_s_id_list_main).removeAllViews()

                    // One card per plan, in the order the detail returns them.
                    for (plan in item_tmp.plans) {

                        // Inflated without a parent, so each card's size comes from the params set
                        // below.
                        val li_s_id_list = LayoutInflater.from(applicationContext).inflate(R.layout.item_matchmaking_active_s_id_list, null, false)!!

                        li_s_id_list.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_active_s_id_list_title).setText(plan.title)

                        // Price is shown as a single value, or as "min - max" when the two strings
                        // differ; for example "3000" and "5000" give "3000 - 5000". The comparison
                        // is on strings, so "3000" and "3000.0" count as a range. The unit label
                        // shows only for a single price.
                        var priceTitle = ""
                        if (plan.priceMin == plan.priceMax) {
                            priceTitle = plan.priceMin
                            li_s_id_list.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_active_s_id_list_price_unit).visibility = View.VISIBLE
                        } else {
                            priceTitle = plan.priceMin + " - " + plan.priceMax
                            li_s_id_list.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_active_s_id_list_price_unit).visibility = View.GONE
                        }
                        // An empty pricePer hides the per-unit text. Otherwise it is shown with
                        // that text.
                        if (plan.pricePer == "") {
                            li_s_id_list.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_active_s_id_list_price_per).visibility = View.GONE
                        } else {
                            li_s_id_list.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_active_s_id_list_price_per).visibility = View.VISIBLE
                            li_s_id_list.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_active_s_id_list_price_per).setText(plan.pricePer)
                        }

                        //顯示資訊
                        li_s_id_list.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_active_s_id_list_price).setText(priceTitle)

                        // Card picture size scales with screenWidth. For example 1000 px gives 369
                        // × 288 px after truncation.
                        val viewWidth = (screenWidth.toFloat() * 0.36944443f).toInt()
                        val viewHeight = (screenWidth.toFloat() * 0.2888889f).toInt()

                        // The picture gets exactly the computed size, with loading_pic as
                        // background while Glide loads.
                        li_s_id_list.findViewById<ImageButton>(ResourceIds.ViewIds.iv_matchmaking_active_s_id_list_pic).setLayoutParams(FrameLayout.LayoutParams(viewWidth, viewHeight))
                        li_s_id_list.findViewById<ImageButton>(ResourceIds.ViewIds.iv_matchmaking_active_s_id_list_pic).setBackgroundResource(R.drawable.loading_pic)
                        // Glide requests the image at the card size, cross-fades it in,
                        // center-crops it and then applies RoundedCornersTransform with 5 dp
                        // converted to px. MalePicLoadListener receives this card's view.
                        Glide.with(ActivityAppCompat.currentActivity().getApplicationContext()).load(plan.picUrl).override(viewWidth, viewHeight).crossFade().bitmapTransform(CenterCrop(ActivityAppCompat.currentActivity().getApplicationContext()), RoundedCornersTransform(ActivityAppCompat.currentActivity().getApplicationContext(), DensityTools.helper.dpToPx(5f).toInt(), 0, 0)).listener(MalePicLoadListener(li_s_id_list)).into(li_s_id_list.findViewById<ImageButton>(ResourceIds.ViewIds.iv_matchmaking_active_s_id_list_pic))


                        // A value of 0 is ConstraintLayout's PARENT_ID, so the picture frame is
                        // pinned to the card's right and bottom edges at the same size as the
                        // picture.
                        val flp = ConstraintLayout.LayoutParams(viewWidth, viewHeight)
                        flp.rightToRight = 0
                        flp.bottomToBottom = 0
                        li_s_id_list.findViewById<FrameLayout>(ResourceIds.ViewIds.fs_matchmaking_active_s_id_list_pic_main).setLayoutParams(flp)

                        // The card is 10 dp wider than its picture, with 8 dp right padding as
                        // spacing between cards in the horizontal list.
                        val lp = LinearLayout.LayoutParams(viewWidth + DensityTools.helper.dpToPx(10f).toInt(), LinearLayout.LayoutParams.WRAP_CONTENT)
                        li_s_id_list.findViewById<ConstraintLayout>(ResourceIds.ViewIds.cl_matchmaking_active_s_id_list_main).setLayoutParams(lp)
                        li_s_id_list.findViewById<ConstraintLayout>(ResourceIds.ViewIds.cl_matchmaking_active_s_id_list_main).setPadding(0, 0, DensityTools.helper.dpToPx(8f).toInt(), 0)
                        li_s_id_list.setOnClickListener(PlanClickListener(plan))

                        // Appends the card to the plan strip in loop order.
                        alert_is_vip.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_active_more_info_s_id_list_main).addView(li_s_id_list)
                    }
                }

                if (item_tmp.works.count() == 0) {
                    // Works follow the same pattern as plans: a heading without a count and the
                    // no-data text when the list is empty.
                    alert_is_vip.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_active_more_info_w_id_list_head).setText("參考作品")
                    alert_is_vip.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_active_more_info_w_id_list_no_data).visibility = View.VISIBLE
                    alert_is_vip.findViewById<HorizontalScrollView>(ResourceIds.ViewIds.hs_matchmaking_active_more_info_w_id_list_main).visibility = View.GONE
                } else {
                    // The heading carries the work count. Old cards are removed before the list is
                    // rebuilt.
                    alert_is_vip.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_active_more_info_w_id_list_head).setText("參考作品（共${item_tmp.works.count()}筆）")
                    alert_is_vip.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_active_more_info_w_id_list_no_data).visibility = View.GONE
                    alert_is_vip.findViewById<HorizontalScrollView>(ResourceIds.ViewIds.hs_matchmaking_active_more_info_w_id_list_main).visibility = View.VISIBLE
                    alert_is_vip.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_active_more_info_w_id_list_main).removeAllViews()
                    for (work in item_tmp.works) {
                        // Each work card is inflated without a parent and sized below.
                        val li_w_id_list = LayoutInflater.from(applicationContext).inflate(R.layout.item_matchmaking_active_w_id_list, null, false)!!

                        li_w_id_list.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_active_w_id_list_title).setText(work.title)
                        // Shows the work's picture count, for example 12 gives "共12張".
                        li_w_id_list.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_active_w_id_list_pic_count).setText("共${work.picCount}張")

                        // Same size rule as the plan cards, taken from screenWidth.
                        val viewWidth = (screenWidth.toFloat() * 0.36944443f).toInt()
                        val viewHeight = (screenWidth.toFloat() * 0.2888889f).toInt()

                        li_w_id_list.findViewById<ImageButton>(ResourceIds.ViewIds.iv_matchmaking_active_w_id_list_pic).setLayoutParams(FrameLayout.LayoutParams(viewWidth, viewHeight))
                        li_w_id_list.findViewById<ImageButton>(ResourceIds.ViewIds.iv_matchmaking_active_w_id_list_pic).setBackgroundResource(R.drawable.loading_pic)
                        // Same Glide pipeline as the plan cards, with FemalePicLoadListener
                        // receiving this card's view.
                        Glide.with(ActivityAppCompat.currentActivity().getApplicationContext()).load(work.picUrl).override(viewWidth, viewHeight).crossFade().bitmapTransform(CenterCrop(ActivityAppCompat.currentActivity().getApplicationContext()), RoundedCornersTransform(ActivityAppCompat.currentActivity().getApplicationContext(), DensityTools.helper.dpToPx(5f).toInt(), 0, 0)).listener(FemalePicLoadListener(li_w_id_list)).into(li_w_id_list.findViewById<ImageButton>(ResourceIds.ViewIds.iv_matchmaking_active_w_id_list_pic))


                        // Pins the picture frame to the card's right and bottom edges, as for
                        // plans.
                        val flp = ConstraintLayout.LayoutParams(viewWidth, viewHeight)
                        flp.rightToRight = 0
                        flp.bottomToBottom = 0
                        li_w_id_list.findViewById<FrameLayout>(ResourceIds.ViewIds.fs_matchmaking_active_w_id_list_pic_main).setLayoutParams(flp)

                        // Card width is the picture width plus 10 dp, with 8 dp of right padding.
                        val lp = LinearLayout.LayoutParams(viewWidth + DensityTools.helper.dpToPx(10f).toInt(), LinearLayout.LayoutParams.WRAP_CONTENT)
                        li_w_id_list.findViewById<ConstraintLayout>(ResourceIds.ViewIds.cl_matchmaking_active_w_id_list_main).setLayoutParams(lp)
                        li_w_id_list.findViewById<ConstraintLayout>(ResourceIds.ViewIds.cl_matchmaking_active_w_id_list_main).setPadding(0, 0, DensityTools.helper.dpToPx(8f).toInt(), 0)

                        //點查看更多
                        li_w_id_list.setOnClickListener(WorkClickListener(work))

                        // Adds the work card to the horizontal strip.
                        alert_is_vip.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_active_more_info_w_id_list_main).addView(li_w_id_list)
                    }
                }
                alert_is_vip.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_active_more_info_title).setText(item_tmp.title)
                if (item_tmp.replyStatus == 0) {
                    // replyStatus 0 means the user has not answered yet, so the tips, the first
                    // top text and the reply-button block are shown. Any other status shows the
                    // second top text and hides the buttons.
                    alert_is_vip.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_active_more_info_tips).visibility = View.VISIBLE
                    alert_is_vip.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_active_more_info_top1).visibility = View.VISIBLE
                    alert_is_vip.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_active_more_info_top2).visibility = View.GONE
                    alert_is_vip.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_active_more_info_main).visibility = View.VISIBLE
                } else {
                    // After a reply, the tips, the first top text and the reply buttons are
                    // hidden.
                    alert_is_vip.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_active_more_info_tips).visibility = View.GONE
                    alert_is_vip.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_active_more_info_top1).visibility = View.GONE
                    alert_is_vip.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_active_more_info_top2).visibility = View.VISIBLE
                    alert_is_vip.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_active_more_info_main).visibility = View.GONE
                }
                alert_is_vip.findViewById<ScrollView>(ResourceIds.ViewIds.sv_matchmaking_active_more_info_main).visibility = View.VISIBLE
                alert_is_vip.findViewById<View>(ResourceIds.ViewIds.il_matchmaking_active_more_info_loading).visibility = View.GONE

                //是否顯示候選設定
                if (item_tmp.candidate == 0 && item_tmp.candidateEnabled == 1) {
                    // "Set as candidate" is offered only when the studio is not yet a candidate
                    // and candidateEnabled is 1. INVISIBLE keeps the layout in place.
                    alert_is_vip.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_active_more_info_set_candidate).visibility = View.VISIBLE
                } else {
                    // Hidden but still laid out, so the surrounding views do not shift.
                    alert_is_vip.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_active_more_info_set_candidate).visibility = View.INVISIBLE
                }

                //點一鍵設為候選
                alert_is_vip.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_active_more_info_set_candidate).setOnClickListener {

                    // Logs an analytics event with an empty bundle and a no-op callback before the
                    // request is sent.
                    val bundle = Bundle()
                    // Event name matching the set-candidate action.
                    ServerApi.logEventWithBundle("my_matchmaking_detail","matchmaking_active_candidate", bundle, {
                    });

                    // A new repository instance per tap. The request is keyed by the active id and
                    // studio id from item_tmp.
                    val matchmakingActiveRepo = MatchmakingActiveRepo()
                    // On success the page is reloaded so both studio lists show the new candidate,
                    // and the dialog closes. On failure only a toast appears and the dialog stays
                    // open.
                    matchmakingActiveRepo.setCandidateStatus(item_tmp.activeId, item_tmp.studioId,  onQueryReady = { responseText: Boolean ->
                        if (responseText) {
                            // Shows "店家加入候選完成！" (shop added as candidate).
                            ToastTools.helper.showToast("店家加入候選完成！")
                            // Hides the button before dismissal so it cannot be tapped again.
                            alert_is_vip.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_active_more_info_set_candidate).visibility = View.INVISIBLE
                            // reloadData shows the loader and asks the presenter for fresh data.
                            reloadData()
                            alert_is_vip.dismiss()
                        } else {
                            // Failure toast. The dialog remains open so the user can try again.
                            ToastTools.helper.showToast("店家加入候選失敗！")
                        }
                    })
                }

                //點廠商表態狀態
                alert_is_vip.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_active_more_info_btn_reply_status_1).setOnClickListener {
                    // Acts only while the loaded snapshot says replyStatus 0. Once replied, a tap
                    // does nothing.
                    if (item_tmp.replyStatus == 0) {

                        // Empty bundle for the reply-accept analytics event.
                        val bundle = Bundle()
                        // Logged before the request, whatever its outcome.
                        ServerApi.logEventWithBundle("my_matchmaking_detail","matchmaking_active_reply_ok", bundle, {
                        });

                        // Sends the first reply choice for this active id and studio id.
                        val matchmakingActiveRepo = MatchmakingActiveRepo()
                        // The dialog is dismissed on both outcomes. Success also hides the
                        // buttons, toasts and reloads the page first.
                        matchmakingActiveRepo.setReplyStatus(item_tmp.activeId, item_tmp.studioId,  onQueryReady = { responseText: Boolean ->
                            if (responseText) {
                                // Hides the reply buttons so a second reply cannot be sent while
                                // the dialog is closing.
                                alert_is_vip.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_active_more_info_main).visibility = View.GONE
                                ToastTools.helper.showToast("回覆報價完成！")
                                // Refreshes the page so the studio's reply label reflects the
                                // answer.
                                reloadData()
                                alert_is_vip.dismiss()
                            } else {
                                // Failure toast. The dismiss after this branch still closes the
                                // dialog.
                                ToastTools.helper.showToast("回覆報價失敗！")
                            }
                            alert_is_vip.dismiss()
                        })

                    }
                }

                //點廠商表態狀態
                alert_is_vip.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_active_more_info_btn_reply_status_2).setOnClickListener {
                    // Second reply choice. It is guarded by the same replyStatus 0 check and sent
                    // through setSecondReplyStatus.
                    if (item_tmp.replyStatus == 0) {
                        // Empty bundle for the reply-cancel analytics event.
                        val bundle = Bundle()
                        // Logs the second choice before the request.
                        ServerApi.logEventWithBundle("my_matchmaking_detail","matchmaking_active_reply_cancel", bundle, {
                        });

                        // A new repository instance per tap.
                        val matchmakingActiveRepo = MatchmakingActiveRepo()
                        // Same outcome handling as the first reply: reload on success, and
                        // dismissal in both cases.
                        matchmakingActiveRepo.setSecondReplyStatus(item_tmp.activeId, item_tmp.studioId,  onQueryReady = { responseText: Boolean ->
                            if (responseText) {
                                // Hides the reply buttons once the second reply succeeds.
                                alert_is_vip.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_active_more_info_main).visibility = View.GONE
                                ToastTools.helper.showToast("回覆報價完成！")
                                // Reloads the page after a successful second reply.
                                reloadData()
                                alert_is_vip.dismiss()
                            } else {
                                // Failure toast before the dialog closes.
                                ToastTools.helper.showToast("回覆報價失敗！")
                            }
                            alert_is_vip.dismiss()
                        })
                    }
                }
            })

            // Wired outside the query callback, so closing works even before the detail has
            // loaded.
            alert_is_vip.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_active_more_info_close).setOnClickListener(DismissClickListener(alert_is_vip))
        }.show()
    }

    /**
     * Releases the presenter before the activity's own teardown.
     */
    override fun onDestroy() {
        this.presenter.destroy()
        super.onDestroy()
    }

    /**
     * Reapplies the layout through setLayout on every resume, as init did, then resumes the
     * presenter. super.onResume runs last.
     */
    override fun onResume() {
        setLayout()
        this.presenter.resume()
        super.onResume()

    }

    /**
     * Hands layoutId to ActivityAppCompat.setActivityWithLayout. It is called from both init and
     * onResume.
     */
    override fun setLayout() {
        ActivityAppCompat.setActivityWithLayout(this, layoutId)
    }

    /**
     * Animates the main ScrollView's vertical position from x to y, both in px; the names are the
     * start and end of the scroll, not coordinates. Each frame calls scrollTo(0, value), and
     * ValueAnimator's default duration applies.
     */
    fun animateScrollTo(x: Int, y: Int) {
        val ValueAni = ValueAnimator.ofInt(x, y)

        // AnimatorStartListener adds no behavior beyond the adapter's default.
        ValueAni.addListener(AnimatorStartListener())

        ValueAni.addUpdateListener { animation ->
            val value = animation.getAnimatedValue() as Int
            // Horizontal scroll is always 0. Only the vertical position is animated.
            findViewById<ScrollView>(ResourceIds.ViewIds.sv_matchmaking_data_main).scrollTo(0, value)
        }
        ValueAni.start()
    }

    /**
     * Wires the header back area, the dot menu, the scroll listener and the three tabs. Each tab
     * animates from the current scrollY to the y of its section head.
     */
    override fun refreshView() {
        // Back from the header uses the same closeWithTransition path as the hardware back key.
        findViewById<View>(ResourceIds.ViewIds.il_head_main).findViewById<LinearLayout>(ResourceIds.ViewIds.ll_close_where).setOnClickListener(backClickListener)
        // The dot button is shown only for status 1 (see bindDetail), so this menu is reachable
        // only then.
        findViewById<View>(ResourceIds.ViewIds.il_head_main).findViewById<ImageButton>(ResourceIds.ViewIds.ib_my_matchmaking_detail_dot_fun).setOnClickListener(tw.com.lanrizo.view.MenuClickListener(this))

        // Each call adds scrollListener to the ScrollView's ViewTreeObserver. From then on every
        // scroll updates the tab underline.
        findViewById<ScrollView>(ResourceIds.ViewIds.sv_matchmaking_data_main).viewTreeObserver.addOnScrollChangedListener(scrollListener)

        // Tab 1 scrolls to the top detail block.
        findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_data_menu_main_1).setOnClickListener {
            val startY = findViewById<ScrollView>(ResourceIds.ViewIds.sv_matchmaking_data_main).scrollY
            // y is the view's top within its parent, in px, used as the target scrollY.
            val endY = findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_detail_bt).y.toInt()
            animateScrollTo(startY, endY)
        }
        // Tab 2 scrolls to the candidate list heading, the same section the listener underlines as
        // tab 2.
        findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_data_menu_main_2).setOnClickListener {
            val startY = findViewById<ScrollView>(ResourceIds.ViewIds.sv_matchmaking_data_main).scrollY
            val endY = findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_detail_candidate_studio_list_head).y.toInt()
            animateScrollTo(startY, endY)
        }
        // Tab 3 scrolls to the all-studio list heading.
        findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_data_menu_main_3).setOnClickListener {
            val startY = findViewById<ScrollView>(ResourceIds.ViewIds.sv_matchmaking_data_main).scrollY
            val endY = findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_detail_all_studio_list_head).y.toInt()
            animateScrollTo(startY, endY)
        }
    }

    /**
     * Back is consumed here and leads to Routes.backPage() with a transition. Every other key goes
     * to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeWithTransition(Routes.backPage())
            // Returning true stops the system's own back handling.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}

/** Runs newJob on API 21 and up (the status bar set-up), under the argument name this screen uses. */
private fun tw.com.lanrizo.util.ActivityGate.Companion.runOnApi21OrElse(newJob: () -> Unit) =
    tw.com.lanrizo.util.ActivityGate.runOnApi21OrElse(action = newJob)
