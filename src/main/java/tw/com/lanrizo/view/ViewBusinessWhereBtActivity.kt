/*
 * Lets the user pick one business type from rows built out of the stored setting JSON, then hands
 * the chosen filters back. onCreate copies incoming filter extras into the fields, restores
 * defaults and inflates one row per type. A row tap goes through item_button_click, which marks
 * that row, stores businessId and calls refreshSearchButton to relabel the confirm button with a
 * count from the presenter. The confirm listener, attached in refreshView, repacks the fields as
 * extras: for matchmaking it returns or opens ViewMatchmakingDetailActivity depending on fetched
 * data, otherwise it sets a search result. Close and Back both finish with RESULT_CANCELED.
 */
package tw.com.lanrizo.view

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import org.json.JSONObject

import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.RequestCodes
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.presenter.BtWherePresenterImpl
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.util.ApiLevel
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.EventTracker

class ViewBusinessWhereBtActivity : ActivityAppCompat(), ViewKeyCallback {
    lateinit var presenter: MainTabPresenter

    /**
     * Must stay above the init block: Kotlin runs property initializers and init blocks top to
     * bottom, so layoutId is already set when init calls applyLayout; placed below it, the field
     * would still be 0.
     */
    private val layoutId = tw.com.lanrizo.R.layout.act_business_where_bt

    /**
     * Binds the layout while the object is being constructed, before onCreate; onResume binds it
     * again each time the screen comes back.
     */
    init {
        this.applyLayout()
    }

    /**
     * Selects the flow: "matchmaking" changes what confirm does, "studio" adds the four count ints
     * and uses the secondary count query, "works" uses the primary one, and any other value gets
     * the plain switch label with no count.
     */
    var searchType = "works"
        private set
    /**
     * The only filter this screen edits, through item_button_click; "all" stands for the settings
     * key "0". Time, type, price, option, counts and bundles are copied in from extras and passed
     * back untouched.
     */
    var businessId: String? = "all"
        private set
    var timeLabel: String? = "all"
        private set
    var typeCode: String? = ""
        private set
    var priceRange: String? = "all"
        private set

    /**
     * Passed back under obop on confirm but left out of the count query in refreshSearchButton.
     */
    var otherOption: String? = "12"
        private set

    /**
     * These four counts are written both into the count query and into the confirm extras, only
     * when searchType is "studio".
     */
    var otherNotCount = 1
        private set
    var wcCount = 0
        private set
    var scCount = 0
        private set
    var vcCount = 0
        private set

    /**
     * Each bundle is forwarded only when non-empty; the bs and device bundles also need their
     * filter id to equal the current businessId.
     */
    var bsArrayBundle = Bundle()
        private set
    var deviceArrayBundle = Bundle()
        private set
    var cpArrayBundle = Bundle()
        private set
    var studioArrayBundle = Bundle()
        private set
    var puArrayBundle = Bundle()
        private set
    var pnArrayBundle = Bundle()
        private set
    /**
     * Business type the device bundle was built for; switching to another type drops w_dv_arr.
     * Example: deviceFilterId "2001" with businessId "2003" sends no device bundle.
     */
    var deviceFilterId = ""
        private set
    /**
     * Same rule as deviceFilterId, applied to bsArrayBundle and w_bs_arr.
     */
    var bsFilterId = ""
        private set
    /**
     * Row views by type id ("all" for key "0"), kept so item_button_click can reset every row
     * other than the tapped one.
     */
    private val itemViews = HashMap<String, View>()
    /**
     * Stops the presenter before the activity is torn down; relies on onCreate having assigned it.
     */
    override fun onDestroy() {
        this.presenter.onStop()
        super.onDestroy()
    }

    /**
     * All three non-matchmaking branches put the same keys; they differ only in the device-group
     * check of the first branch and in the order of the puts.
     */
    private val confirmClickListener: View.OnClickListener =
        View.OnClickListener {
            if (this.searchType == "matchmaking") {
                // businessId is non-null here because onCreate restores "all" for null. An empty
                // response returns to the caller with the matchmaking result code; otherwise the
                // detail screen is opened with the same w_bt.
                ServerApi.fetchMatchmakingData(this.businessId!!) { matchmakingdata ->
                    if (matchmakingdata.isEmpty()) {
                        val data = Intent()
                        val basicData = Bundle()
                        basicData.putString("w_bt", this.businessId)
                        data.putExtras(basicData)
                        setResult(RequestCodes.matchmakingResult(), data)
                        this@ViewBusinessWhereBtActivity.finish()
                        EventTracker.track(Routes.mainRoute())
                    }
                    else {
                        // Built from and started by ActivityAppCompat.currentActivity() after this
                        // screen has called finish(), and no result is set on this path.
                        val data = Intent(
                            ActivityAppCompat.currentActivity().applicationContext,
                            ViewMatchmakingDetailActivity::class.java,
                        )
                        val basicData = Bundle()
                        basicData.putString("w_bt", this.businessId)
                        data.putExtras(basicData)
                        this@ViewBusinessWhereBtActivity.finish()
                        ActivityAppCompat.currentActivity().startActivity(data)
                        EventTracker.track(Routes.matchmakingRoute())
                    }
                }
            }
            else if (this.businessId == "2001" || this.businessId == "2002" ||
                this.businessId == "2003" || this.businessId == "2018"
            ) {
                // Ids 2001, 2002, 2003 and 2018 are the only ones whose device bundle is also
                // tested against the business_device group.
                val data = Intent()
                val basicData = Bundle()
                basicData.putString("w_bt", this.businessId)
                basicData.putString("w_tl", this.timeLabel)
                basicData.putString("w_tc", this.typeCode)
                basicData.putString("w_pr", this.priceRange)
                basicData.putString("obop", this.otherOption)
                if (!this.bsArrayBundle.isEmpty() && this.bsFilterId == this.businessId)
                    basicData.putBundle("w_bs_arr", this.bsArrayBundle)
                val settingJson = JSONObject(PreferenceStore.loadSetting("setting", "inc"))
                // optString gives "" for an id missing from the group and "null" for a JSON null
                // value, so the test below forwards w_dv_arr only for an id with a real entry, a
                // non-empty bundle and a matching deviceFilterId.
                val deviceGroup = JSONObject(settingJson.optString("business_device"))
                // Device filters only apply to business types that have a device group
                if (deviceGroup.optString(this.businessId) != "" && deviceGroup.optString(this.businessId) != "null" &&
                    !this.deviceArrayBundle.isEmpty() && this.deviceFilterId == this.businessId
                )
                    basicData.putBundle("w_dv_arr", this.deviceArrayBundle)
                if (!this.cpArrayBundle.isEmpty())
                    basicData.putBundle("w_cp_arr", this.cpArrayBundle)
                if (!this.studioArrayBundle.isEmpty())
                    basicData.putBundle("w_st_arr", this.studioArrayBundle)
                if (!this.puArrayBundle.isEmpty())
                    basicData.putBundle("w_pu_arr", this.puArrayBundle)
                if (!this.pnArrayBundle.isEmpty())
                    basicData.putBundle("w_pn_arr", this.pnArrayBundle)
                if (this.searchType == "studio") {
                    basicData.putInt("is_other_not", this.otherNotCount)
                    basicData.putInt("is_wc", this.wcCount)
                    basicData.putInt("is_sc", this.scCount)
                    basicData.putInt("is_vc", this.vcCount)
                }
                data.putExtras(basicData)
                // The result code and extras are set before finish so that the caller receives
                // them.
                setResult(RequestCodes.searchResult(), data)
                this@ViewBusinessWhereBtActivity.finish()
                EventTracker.track(Routes.mainRoute())
            }
            else if (this.businessId == "all") {
                val data = Intent()
                val basicData = Bundle()
                basicData.putString("w_bt", this.businessId)
                basicData.putString("w_tl", this.timeLabel)
                basicData.putString("w_tc", this.typeCode)
                basicData.putString("w_pr", this.priceRange)
                basicData.putString("obop", this.otherOption)
                if (!this.bsArrayBundle.isEmpty() && this.bsFilterId == this.businessId)
                    basicData.putBundle("w_bs_arr", this.bsArrayBundle)
                if (!this.deviceArrayBundle.isEmpty() && this.deviceFilterId == this.businessId)
                    basicData.putBundle("w_dv_arr", this.deviceArrayBundle)
                if (!this.cpArrayBundle.isEmpty())
                    basicData.putBundle("w_cp_arr", this.cpArrayBundle)
                if (!this.studioArrayBundle.isEmpty())
                    basicData.putBundle("w_st_arr", this.studioArrayBundle)
                if (this.searchType == "studio") {
                    basicData.putInt("is_other_not", this.otherNotCount)
                    basicData.putInt("is_wc", this.wcCount)
                    basicData.putInt("is_sc", this.scCount)
                    basicData.putInt("is_vc", this.vcCount)
                }
                if (!this.puArrayBundle.isEmpty())
                    basicData.putBundle("w_pu_arr", this.puArrayBundle)
                if (!this.pnArrayBundle.isEmpty())
                    basicData.putBundle("w_pn_arr", this.pnArrayBundle)
                data.putExtras(basicData)
                setResult(RequestCodes.searchResult(), data)
                this@ViewBusinessWhereBtActivity.finish()
                EventTracker.track(Routes.mainRoute())
            }
            else {
                // Any other type id follows the general rule, with no device-group check.
                val data = Intent()
                val basicData = Bundle()
                basicData.putString("w_bt", this.businessId)
                basicData.putString("w_tl", this.timeLabel)
                basicData.putString("w_tc", this.typeCode)
                basicData.putString("w_pr", this.priceRange)
                basicData.putString("obop", this.otherOption)
                if (!this.bsArrayBundle.isEmpty() && this.bsFilterId == this.businessId)
                    basicData.putBundle("w_bs_arr", this.bsArrayBundle)
                if (!this.deviceArrayBundle.isEmpty() && this.deviceFilterId == this.businessId)
                    basicData.putBundle("w_dv_arr", this.deviceArrayBundle)
                if (!this.cpArrayBundle.isEmpty())
                    basicData.putBundle("w_cp_arr", this.cpArrayBundle)
                if (!this.studioArrayBundle.isEmpty())
                    basicData.putBundle("w_st_arr", this.studioArrayBundle)
                if (!this.puArrayBundle.isEmpty())
                    basicData.putBundle("w_pu_arr", this.puArrayBundle)
                if (!this.pnArrayBundle.isEmpty())
                    basicData.putBundle("w_pn_arr", this.pnArrayBundle)
                if (this.searchType == "studio") {
                    basicData.putInt("is_other_not", this.otherNotCount)
                    basicData.putInt("is_wc", this.wcCount)
                    basicData.putInt("is_sc", this.scCount)
                    basicData.putInt("is_vc", this.vcCount)
                }
                data.putExtras(basicData)
                setResult(RequestCodes.searchResult(), data)
                this@ViewBusinessWhereBtActivity.finish()
                EventTracker.track(Routes.mainRoute())
            }
        }

    private val closeClickListener: View.OnClickListener =
        View.OnClickListener {
            // The caller treats a cancelled result as no change.
            setResult(RESULT_CANCELED, Intent())
            // Finishes with the main route, the same path the Back key takes in onKeyDown.
            closeWithTransition(Routes.mainRoute())
        }

    /**
     * Passes this screen and layoutId through the bindActivity extension at the end of this file
     * to setActivityWithLayout; called from init and again from onResume.
     */
    fun applyLayout() {
        ActivityAppCompat
            .bindActivity(this, this.layoutId)
    }

    /**
     * Lint's new-API warning is silenced for the window calls below, which run only through
     * ApiLevel.runIfSupported.
     */
    @SuppressLint("NewApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter must exist before refreshSearchButton, which casts it to
        // BtWherePresenterImpl, and before onDestroy stops it.
        this.presenter = BtWherePresenterImpl(this)
        this.presenter.loadExtras(this.intent.extras)
        // Each key is copied only if present, so absent keys leave the field defaults in place.
        if (this.intent.extras != null) {
            if (this.intent.extras!!.containsKey("w_bt"))
                this.businessId = this.intent.extras!!.getString("w_bt")!!
            if (this.intent.extras!!.containsKey("w_tl"))
                this.timeLabel = this.intent.extras!!.getString("w_tl")!!
            if (this.intent.extras!!.containsKey("w_tc"))
                this.typeCode = this.intent.extras!!.getString("w_tc")!!
            if (this.intent.extras!!.containsKey("w_pr"))
                this.priceRange = this.intent.extras!!.getString("w_pr")!!
            if (this.intent.extras!!.containsKey("obop"))
                this.otherOption = this.intent.extras!!.getString("obop")!!
            if (this.intent.extras!!.containsKey("searchType"))
                this.searchType = this.intent.extras!!.getString("searchType")!!
            if (this.intent.extras!!.containsKey("w_bs_arr"))
                this.bsArrayBundle = this.intent.extras!!.getBundle("w_bs_arr")!!
            if (this.intent.extras!!.containsKey("w_dv_arr"))
                this.deviceArrayBundle = this.intent.extras!!.getBundle("w_dv_arr")!!
            if (this.intent.extras!!.containsKey("w_cp_arr"))
                this.cpArrayBundle = this.intent.extras!!.getBundle("w_cp_arr")!!
            if (this.intent.extras!!.containsKey("w_st_arr"))
                this.studioArrayBundle = this.intent.extras!!.getBundle("w_st_arr")!!
            if (this.intent.extras!!.containsKey("w_pu_arr"))
                this.puArrayBundle = this.intent.extras!!.getBundle("w_pu_arr")!!
            if (this.intent.extras!!.containsKey("w_pn_arr"))
                this.pnArrayBundle = this.intent.extras!!.getBundle("w_pn_arr")!!
            if (this.intent.extras!!.containsKey("is_other_not"))
                this.otherNotCount = this.intent.extras!!.getInt("is_other_not")
            if (this.intent.extras!!.containsKey("is_wc"))
                this.wcCount = this.intent.extras!!.getInt("is_wc")
            if (this.intent.extras!!.containsKey("is_sc"))
                this.scCount = this.intent.extras!!.getInt("is_sc")
            if (this.intent.extras!!.containsKey("is_vc"))
                this.vcCount = this.intent.extras!!.getInt("is_vc")
            if (this.intent.extras!!.containsKey("w_bs_fo_bt"))
                this.bsFilterId = this.intent.extras!!.getString("w_bs_fo_bt")!!
            if (this.intent.extras!!.containsKey("w_dv_fo_bt"))
                this.deviceFilterId = this.intent.extras!!.getString("w_dv_fo_bt")!!
        }
        // Restores defaults for any nullable field left null, so later comparisons and
        // businessId!! in the confirm listener see a value.
        this.businessId = this.businessId ?: "all"
        this.timeLabel = this.timeLabel ?: "all"
        this.typeCode = this.typeCode ?: ""
        this.priceRange = this.priceRange ?: "all"
        this.otherOption = this.otherOption ?: "12"
        // Labels the confirm button from the incoming filters before any row exists.
        this.refreshSearchButton()
        // Draw behind a black status bar
        ApiLevel.runIfSupported {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.BLACK
            (this.findViewById(R.id.ll_main) as LinearLayout).fitsSystemWindows = true
        }
        val head = this.findViewById(R.id.il_head_main) as View
        (head.findViewById(R.id.tv_head_where_title) as TextView).text = "類別切換"
        // business_type.basic maps type keys to display names; every key except "2020" becomes a
        // row.
        val settingJson = JSONObject(PreferenceStore.loadSetting("setting", "inc"))
        val businessTypeJson = JSONObject(settingJson.optString("business_type"))
        val businessTypeBasicJson = JSONObject(businessTypeJson.optString("basic"))
        val basicMap = HashMap<String, String>()
        for (key in businessTypeBasicJson.keys()) {
            if (key != "2020")
                basicMap[key] = businessTypeBasicJson.optString(key)
        }
        // toSortedMap orders keys as strings, so "0" comes first and shows as "all": keys "2003",
        // "0", "2001" give rows all, 2001, 2003, and a key like "10" would sort before "2".
        for ((key, value) in basicMap.toSortedMap()) {
            val typeId = if (key == "0") "all" else key
            val typeName = value.toString()
            // Each row holds a hidden id text plus a selected and an unselected button with the
            // same name; exactly one button is made visible below.
            val itemButton = LayoutInflater.from(applicationContext)
                .inflate(R.layout.item_where, null, false)!!
            (itemButton.findViewById(R.id.tv_where_val) as TextView).text = typeId
            (itemButton.findViewById(R.id.where_selected) as Button).visibility = View.GONE
            (itemButton.findViewById(R.id.where_not_selected) as Button).visibility = View.GONE
            (itemButton.findViewById(R.id.where_selected) as Button).text = typeName
            (itemButton.findViewById(R.id.where_not_selected) as Button).text = typeName
            // A row matching the incoming businessId starts selected; with the default "all", that
            // is the row for key "0".
            if (this.businessId.equals(typeId))
                (itemButton.findViewById(R.id.where_selected) as Button).visibility = View.VISIBLE
            else
                (itemButton.findViewById(R.id.where_not_selected) as Button).visibility = View.VISIBLE
            (itemButton.findViewById(R.id.where_selected) as Button)
                .setOnClickListener(ItemSelectedClickListener(itemButton, this))
            (itemButton.findViewById(R.id.where_not_selected) as Button)
                .setOnClickListener(ItemUnselectedClickListener(itemButton, this))
            // Keys come from a map and are unique, so each row is stored once.
            this.itemViews[typeId] = itemButton
            (this.findViewById(R.id.ll_bt_list) as LinearLayout).addView(itemButton)
        }
    }

    /**
     * Rebinds the layout and starts the presenter on every resume, before super.onResume.
     */
    override fun onResume() {
        this.applyLayout()
        this.presenter.onStart()
        super.onResume()
    }

    /**
     * Attaches the confirm and close listeners; the confirm button is the same bt_item_count view
     * whose label refreshSearchButton rewrites.
     */
    override fun refreshView() {
        (this.findViewById(R.id.bt_item_count) as Button).setOnClickListener(confirmClickListener)
        val v = this.findViewById(tw.com.lanrizo.R.id.il_head_main) as View
        (v.findViewById(R.id.ll_close_where) as LinearLayout).setOnClickListener(closeClickListener)
    }

    /**
     * Back mirrors the close button and returns true so the default back handling does not also
     * run.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                setResult(RESULT_CANCELED, Intent())
                closeWithTransition(Routes.mainRoute())
                true
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Acts only on an unselected row, so tapping the selected one changes nothing. The tapped
     * row's hidden id text becomes businessId, every other row in itemViews is shown as
     * unselected, and the count label is refreshed.
     */
    fun item_button_click(view: View) {
        if ((view.findViewById(R.id.where_not_selected) as Button).visibility == View.VISIBLE) {
            (view.findViewById(R.id.where_selected) as Button).visibility = View.VISIBLE
            (view.findViewById(R.id.where_not_selected) as Button).visibility = View.GONE
            this.businessId = (view.findViewById(R.id.tv_where_val) as TextView).text.toString()
            // Example: tapping 2003 while 2001 is selected leaves 2003 selected and turns 2001 and
            // all other rows to their unselected button.
            for (key in this.itemViews.keys) {
                if (key != (view.findViewById(R.id.tv_where_val) as TextView).text.toString()) {
                    (this.itemViews[key]!!.findViewById(R.id.where_selected) as Button).visibility = View.GONE
                    (this.itemViews[key]!!.findViewById(R.id.where_not_selected) as Button).visibility =
                        View.VISIBLE
                }
            }
            this.refreshSearchButton()
        }
    }

    /**
     * Builds the count query from the current filters but leaves out values still at their
     * defaults (time "all", type "", price "all") and never includes obop, w_pu_arr or w_pn_arr,
     * unlike the confirm extras. Example: studio with businessId 2001 and the default time sends
     * w_bt and the four counts, plus any matching bundles.
     */
    fun refreshSearchButton() {
        if (this.searchType == "studio" ||
            this.searchType == "works"
        ) {
            val data = Bundle()
            data.putString("w_bt", this.businessId)
            if (this.timeLabel != "all")
                data.putString("w_tl", this.timeLabel)
            if (this.typeCode != "")
                data.putString("w_tc", this.typeCode)
            if (this.priceRange != "all")
                data.putString("w_pr", this.priceRange)
            if (!this.bsArrayBundle.isEmpty() && this.bsFilterId == this.businessId)
                data.putBundle("w_bs_arr", this.bsArrayBundle)
            if (!this.deviceArrayBundle.isEmpty() && this.deviceFilterId == this.businessId)
                data.putBundle("w_dv_arr", this.deviceArrayBundle)
            if (!this.cpArrayBundle.isEmpty())
                data.putBundle("w_cp_arr", this.cpArrayBundle)
            if (!this.studioArrayBundle.isEmpty())
                data.putBundle("w_st_arr", this.studioArrayBundle)
            if (this.searchType == "studio") {
                data.putInt("is_other_not", this.otherNotCount)
                data.putInt("is_wc", this.wcCount)
                data.putInt("is_sc", this.scCount)
                data.putInt("is_vc", this.vcCount)
            }
            // For "all" no query runs and the label has no count; otherwise the label is rewritten
            // when the presenter's callback delivers the count.
            if (this.businessId != "all") {
                if (this.searchType == "studio") {
                    (this.presenter as BtWherePresenterImpl).queryBtSecondary(data) { res ->
                        (this.findViewById(tw.com.lanrizo.R.id.bt_item_count) as Button).setText("立即搜尋"+res+"間店家")
                    }
                }
                else {
                    (this.presenter as BtWherePresenterImpl).queryBtPrimary(data) { res ->
                        (this.findViewById(tw.com.lanrizo.R.id.bt_item_count) as Button).setText("立即搜尋"+res+"個作品")
                    }
                }
            }
            else {
                (this.findViewById(tw.com.lanrizo.R.id.bt_item_count) as Button).setText("立即搜尋")
            }
        }
        else {
            (this.findViewById(tw.com.lanrizo.R.id.bt_item_count) as Button).setText("立即切換")
        }
    }
}

/** Sets the screen and its layout as the one in front. */
private fun ActivityAppCompat.ActivityHolder.bindActivity(activity: ActivityAppCompat, layoutId: Int) = setActivityWithLayout(activity, layoutId)
