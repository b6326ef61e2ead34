/*
 * Shows a product-use filter screen: criteria arrive as intent extras, the user toggles options in
 * a grid, and the criteria go back as the activity result. onCreate copies the extras into fields,
 * builds two-per-row toggle items from the product_use setting for the current business type, and
 * calls refreshSearch for a first count. Each toggle tap goes through item_pu_button_click, which
 * edits puSelections and the item visuals and then calls refreshSearch to ask the presenter for a
 * new count. The count button returns the criteria and finishes; the close button and back key
 * cancel. Option key "0" is the catch-all.
 */
package tw.com.lanrizo.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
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
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.presenter.WherePuPresenterImpl
import tw.com.lanrizo.util.ActivityGate
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.EventTracker

class ViewBusinessWherePuActivity : ActivityAppCompat(), ViewBusinessWherePu {
    /**
     * Read by applyLayout from the init block; that works because it is declared, and so
     * initialized, above that block.
     */
    private val layoutId = R.layout.act_business_where_pu
    lateinit var presenter: MainTabPresenter
    /**
     * The criteria below start at defaults that onCreate overwrites from matching intent extras;
     * refreshSearch and countClickListener read them back when building bundles.
     */
    var businessType = "2001"
        private set
    var topicLevel = "all"
        private set
    private var timeSpan = ""
    var categoryCode = ""
        private set
    private var sortLevel = ""
    var priceRange = "all"
        private set
    var orderOption = "00"
        private set
    var searchType = "works"
        private set
    private var keywords = ""
    /**
     * Studio-only flags: they go into the count query and the result only when searchType is
     * "studio".
     */
    var otherNotFlag = 1
        private set
    var wcFlag = 0
        private set
    var scFlag = 0
        private set
    var vcFlag = 0
        private set

    /**
     * Selection bundles per filter group; only puSelections is edited on this screen, the others
     * pass from the intent to the query and the result. In puSelections and pnSelections the key
     * "0" is the catch-all and is stripped before sending.
     */
    var bsSelections = Bundle()
        private set
    var dvSelections = Bundle()
        private set
    var cpSelections = Bundle()
        private set
    var stSelections = Bundle()
        private set
    var puSelections = Bundle()
        private set
    var pnSelections = Bundle()
        private set
    /**
     * Toggle item view per option key, filled in onCreate; the handlers look up the "0" entry
     * directly, so they rely on the grid having been built.
     */
    val itemViews = HashMap<String, View>()

    /**
     * Runs during construction, before onCreate, so applyLayout's call into ActivityHolder happens
     * at creation time as well as on each resume.
     */
    init {
        this.applyLayout()
    }

    @SuppressLint("NewApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //網路排程
        this.presenter = WherePuPresenterImpl(this as BaseView)
        presenter.netScheduleService(this.intent.extras)

        // Default business-type selection; unless the extras supply a w_bs_arr bundle,
        // refreshSearch and the result always carry a non-empty w_bs_arr.
        bsSelections.putString("all", "all")
        //傳入參數
        if (this.intent.extras != null) {
            if (this.intent.extras!!.containsKey("w_bt")) {
                this.businessType = this.intent.extras!!.getString("w_bt")!!
            }
            if (this.intent.extras!!.containsKey("w_ts")) {
                this.timeSpan = this.intent.extras!!.getString("w_ts")!!
            }
            if (this.intent.extras!!.containsKey("w_sl")) {
                this.sortLevel = this.intent.extras!!.getString("w_sl")!!
            }
            if (this.intent.extras!!.containsKey("w_tl")) {
                this.topicLevel = this.intent.extras!!.getString("w_tl")!!
            }
            if (this.intent.extras!!.containsKey("w_tc")) {
                this.categoryCode = this.intent.extras!!.getString("w_tc")!!
            }
            if (this.intent.extras!!.containsKey("w_pr")) {
                this.priceRange = this.intent.extras!!.getString("w_pr")!!
            }
            if (this.intent.extras!!.containsKey("obop")) {
                this.orderOption = this.intent.extras!!.getString("obop")!!
            }
            if (this.intent.extras!!.containsKey("kwds")) {
                this.keywords = this.intent.extras!!.getString("kwds")!!
            }
            if (this.intent.extras!!.containsKey("searchType")) {
                this.searchType = this.intent.extras!!.getString("searchType")!!
            }
            if (this.intent.extras!!.containsKey("w_bs_arr")) {
                this.bsSelections = this.intent.extras!!.getBundle("w_bs_arr")!!
            }
            if (this.intent.extras!!.containsKey("w_dv_arr")) {
                this.dvSelections = this.intent.extras!!.getBundle("w_dv_arr")!!
            }
            if (this.intent.extras!!.containsKey("w_cp_arr")) {
                this.cpSelections = this.intent.extras!!.getBundle("w_cp_arr")!!
            }
            if (this.intent.extras!!.containsKey("w_st_arr")) {
                this.stSelections = this.intent.extras!!.getBundle("w_st_arr")!!
            }
            if (this.intent.extras!!.containsKey("w_pu_arr")) {
                this.puSelections = this.intent.extras!!.getBundle("w_pu_arr")!!
            }
            if (this.intent.extras!!.containsKey("w_pn_arr")) {
                this.pnSelections = this.intent.extras!!.getBundle("w_pn_arr")!!
            }
            if (this.intent.extras!!.containsKey("is_other_not")) {
                this.otherNotFlag = this.intent.extras!!.getInt("is_other_not")!!
            }
            if (this.intent.extras!!.containsKey("is_wc")) {
                this.wcFlag = this.intent.extras!!.getInt("is_wc")!!
            }
            if (this.intent.extras!!.containsKey("is_sc")) {
                this.scFlag = this.intent.extras!!.getInt("is_sc")!!
            }
            if (this.intent.extras!!.containsKey("is_vc")) {
                this.vcFlag = this.intent.extras!!.getInt("is_vc")!!
            }
        }
        //全域資料初始化
        this.businessType = this.businessType ?: "2001"
        this.topicLevel = this.topicLevel ?: "all"
        this.categoryCode = this.categoryCode ?: ""
        this.priceRange = this.priceRange ?: "all"
        this.orderOption = this.orderOption ?: "00"
        this.searchType = this.searchType ?: "works"

        // The lambda given to ActivityGate turns off the translucent status bar, lets the layout
        // draw under it on a black bar background, and makes ll_main fit system windows so its
        // content is padded below the bar.
        ActivityGate.runOnApi21OrElse({
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.BLACK
            findViewById<LinearLayout>(R.id.ll_main).fitsSystemWindows = true
        })

        //組合搜尋條件
        findViewById<View>(R.id.il_head_main).findViewById<TextView>(R.id.tv_head_where_title).text = "用途篩選"
        // The setting holds a product_use object keyed by business type, each entry mapping
        // integer option keys to labels; with businessType 2001 and an entry {"1": …, "3": …},
        // puList becomes {0: catch-all, 1: …, 3: …}.
        val settingJson = PreferenceStore.loadSetting("setting", "inc")
        val puList = HashMap<Int, String>()
        // The grid is built only when the entry for businessType is not the string "null";
        // otherwise the list container is hidden and itemViews stays empty.
        if (JSONObject(JSONObject(settingJson).optString("product_use")).optString(this.businessType) != "null") {
            val puValues = JSONObject(JSONObject(JSONObject(settingJson).optString("product_use")).optString(this.businessType))
            // Key 0 is added before the configured options, so a configured key "0" would replace
            // its label; a key that is not an integer makes toInt throw.
            puList[0] = "不拘"
            for (puKey in puValues.keys()) {
                puList[puKey.toInt()] = puValues.optString(puKey)
            }
            // With no incoming selection the catch-all option starts selected.
            if (this.puSelections.size() == 0) {
                this.puSelections.putString("0", "不拘")
            }

            // llIndex counts items placed so far; with five options, rows start at indices 0, 2
            // and 4, the first two rows are attached at 1 and 3, and the third is attached after
            // the loop.
            var llIndex = 0
            var ll = LinearLayout(ActivityAppCompat.ActivityHolder.currentActivity() as Context?)
            puList.toMap().forEach { it ->
                val puToggleValue = it.key.toString()
                val puToggleDescription = it.value
                val puView = LayoutInflater.from(ActivityAppCompat.ActivityHolder.currentActivity().applicationContext).inflate(R.layout.item_where_multi_v2, null, false)!!
                // This text holds the option key; item_pu_button_click reads it back as the key
                // for puSelections and itemViews.
                puView.findViewById<TextView>(R.id.tv_where_multi_v2_val).text = puToggleValue
                // Both labels carry the same text; exactly one is made visible, and that
                // visibility is the toggle state item_pu_button_click reads.
                puView.findViewById<TextView>(R.id.where_multi_v2_selected).visibility = TextView.GONE
                puView.findViewById<TextView>(R.id.where_multi_v2_not_selected).visibility = TextView.GONE
                puView.findViewById<TextView>(R.id.where_multi_v2_selected).text = puToggleDescription
                puView.findViewById<TextView>(R.id.where_multi_v2_not_selected).text = puToggleDescription
                if (this.puSelections.containsKey(puToggleValue)) {
                    puView.findViewById<TextView>(R.id.where_multi_v2_selected).visibility = TextView.VISIBLE
                } else {
                    puView.findViewById<TextView>(R.id.where_multi_v2_not_selected).visibility = TextView.VISIBLE
                }
                // Both labels route to item_pu_button_click with the whole item view, which
                // decides from label visibility whether the tap selects or deselects.
                puView.findViewById<TextView>(R.id.where_multi_v2_selected).setOnClickListener(SelectedClickListener(puView, this, llIndex, ll))
                puView.findViewById<TextView>(R.id.where_multi_v2_not_selected).setOnClickListener(NotSelectedClickListener(puView, this, llIndex, ll))
                itemViews[puToggleValue] = puView
                // The item is inflated without a parent, so it gets params here; weight 1 lets the
                // two items of a row share its width equally.
                val pw = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1F)
                puView.layoutParams = pw
                // two options per row: start a new row on even index, attach it on odd index
                if(llIndex % 2 == 0) {
                    ll = LinearLayout(ActivityAppCompat.ActivityHolder.currentActivity() as Context?)
                }
                // Row params: full width, 32dp side margins, no weight inside ll_pu_where_list.
                val plw = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0F)
                plw.rightMargin = DensityTools.helper.dpToPx(32f).toInt()
                plw.leftMargin = DensityTools.helper.dpToPx(32f).toInt()
                ll.layoutParams = plw
                ll.orientation = LinearLayout.HORIZONTAL
                ll.addView(puView)
                if(llIndex % 2 == 1) {
                    findViewById<LinearLayout>(R.id.ll_pu_where_list).addView(ll)
                }
                llIndex ++
            }
            // An odd count leaves the last row unattached until here.
            if (llIndex % 2 == 1) {
                findViewById<LinearLayout>(R.id.ll_pu_where_list).addView(ll)
            }
        } else {
            findViewById<LinearLayout>(R.id.ll_pu_where_list).visibility = LinearLayout.GONE
        }

        // Initial count query and clear-button state for the starting selection.
        this.refreshSearch()
    }

    /**
     * Toggles one option: an unselected one becomes selected and added to puSelections; selecting
     * "0" clears every other option so only the catch-all remains, while selecting any other
     * option deselects "0". A selected option is deselected and removed, except "0", which a tap
     * cannot turn off. For example, with {"0"} selected, tapping 3 gives {"3"} with 0 shown
     * unselected; tapping 0 then resets to {"0"}. Every path ends in refreshSearch.
     */
    fun item_pu_button_click(v:View) {
        if (v.findViewById<TextView>(R.id.where_multi_v2_not_selected).visibility == TextView.VISIBLE) {
            v.findViewById<TextView>(R.id.where_multi_v2_selected).visibility = TextView.VISIBLE
            v.findViewById<TextView>(R.id.where_multi_v2_not_selected).visibility = TextView.GONE
            if (!this.puSelections.containsKey(v.findViewById<TextView>(R.id.tv_where_multi_v2_val).text.toString())) {
                this.puSelections.putString(v.findViewById<TextView>(R.id.tv_where_multi_v2_val).text.toString(), v.findViewById<TextView>(R.id.tv_where_multi_v2_val).text.toString())
            }
            if (v.findViewById<TextView>(R.id.tv_where_multi_v2_val).text.toString() == "0") {
                // Clears all selections and visuals first, then re-selects only the "0" item
                // looked up in itemViews.
                puSelections.clear()
                for(key in itemViews.keys) {
                    itemViews[key]!!.findViewById<TextView>(R.id.where_multi_v2_selected).visibility = TextView.GONE
                    itemViews[key]!!.findViewById<TextView>(R.id.where_multi_v2_not_selected).visibility = TextView.VISIBLE
                }
                this.puSelections.putString(itemViews["0"]!!.findViewById<TextView>(R.id.tv_where_multi_v2_val).text.toString(), itemViews["0"]!!.findViewById<TextView>(R.id.tv_where_multi_v2_val).text.toString())
                itemViews["0"]!!.findViewById<TextView>(R.id.where_multi_v2_selected).visibility = TextView.VISIBLE
                itemViews["0"]!!.findViewById<TextView>(R.id.where_multi_v2_not_selected).visibility = TextView.GONE
            } else {
                puSelections.remove("0")
                itemViews["0"]!!.findViewById<TextView>(R.id.where_multi_v2_selected).visibility = TextView.GONE
                itemViews["0"]!!.findViewById<TextView>(R.id.where_multi_v2_not_selected).visibility = TextView.VISIBLE
            }
        } else {
            //remove
            if (v.findViewById<TextView>(R.id.tv_where_multi_v2_val).text.toString() != "0") {
                v.findViewById<TextView>(R.id.where_multi_v2_selected).visibility = TextView.GONE
                v.findViewById<TextView>(R.id.where_multi_v2_not_selected).visibility = TextView.VISIBLE
                this.puSelections.remove(v.findViewById<TextView>(R.id.tv_where_multi_v2_val).text.toString())
            }
        }
        this.refreshSearch()
    }

    /**
     * Builds the query bundle, adding each criterion only when it differs from its empty or "all"
     * default, sets the clear button's visibility, and asks the presenter for a count for service
     * and studio searches. It also removes "0" from pnSelections and puSelections in place, so
     * after the first call the catch-all is no longer in puSelections even while its item shows
     * selected: the starting {"0"} becomes empty, isPuFilter stays false and the clear button is
     * hidden.
     */
    fun refreshSearch() {
        val searchArgs = Bundle()
        searchArgs.putString("w_bt", this.businessType)
        if (this.timeSpan != "") {
            searchArgs.putString("w_ts", this.timeSpan)
        }
        if (this.sortLevel != "") {
            searchArgs.putString("w_sl", this.sortLevel)
        }
        if (this.keywords != "") {
            searchArgs.putString("kwds", this.keywords)
        }
        // Topic level is sent only when it is not "all" and the current activity's businessTypeMap
        // has no entry for businessType.
        if (!this.topicLevel.contains("all")) {
            if (!(ActivityAppCompat.ActivityHolder.currentActivity() as ActivityAppCompat).businessTypeMap().containsKey(this.businessType)) {
                searchArgs.putString("w_tl", this.topicLevel)
            }
        }
        if (this.categoryCode != "") {
            searchArgs.putString("w_tc", this.categoryCode)
        }
        if (!this.priceRange.contains("all")) {
            searchArgs.putString("w_pr", this.priceRange)
        }
        if (!this.bsSelections.isEmpty) {
            searchArgs.putBundle("w_bs_arr", this.bsSelections)
        }
        if (!this.dvSelections.isEmpty) {
            searchArgs.putBundle("w_dv_arr", this.dvSelections)
        }
        if (!this.cpSelections.isEmpty) {
            searchArgs.putBundle("w_cp_arr", this.cpSelections)
        }
        if (!this.stSelections.isEmpty) {
            searchArgs.putBundle("w_st_arr", this.stSelections)
        }
        if (!this.pnSelections.isEmpty) {
            if (this.pnSelections.containsKey("0")) {
                this.pnSelections.remove("0")
            }
            searchArgs.putBundle("w_pn_arr", this.pnSelections)
        }
        var isPuFilter = false
        if (!this.puSelections.isEmpty) {
            if (this.puSelections.containsKey("0")) {
                this.puSelections.remove("0")
            }
            searchArgs.putBundle("w_pu_arr", this.puSelections)
            // True only when a real option, not just the catch-all, is left after stripping "0".
            isPuFilter = !this.puSelections.isEmpty
        }
        if (this.searchType == "studio") {
            searchArgs.putInt("is_other_not", this.otherNotFlag)
            searchArgs.putInt("is_wc", this.wcFlag)
            searchArgs.putInt("is_sc", this.scFlag)
            searchArgs.putInt("is_vc", this.vcFlag)
        }

        if (this.keywords != "") {
            searchArgs.putString("kwds", this.keywords)
        }

        if (isPuFilter) {
            findViewById<View>(R.id.il_head_main).findViewById<LinearLayout>(R.id.ll_clear_where).visibility = LinearLayout.VISIBLE
        } else {
            findViewById<View>(R.id.il_head_main).findViewById<LinearLayout>(R.id.ll_clear_where).visibility = LinearLayout.INVISIBLE
        }

        // A works search sends no query here, so the count button text is left as it was; the
        // service count is shown as products and the studio count as shops.
        when (this.searchType) {
            "works" -> {
            }
            "service" -> (this.presenter as WherePuPresenterImpl).queryPu(searchArgs) { itemCount ->
                findViewById<Button>(R.id.pu_item_count).text = "立即搜尋" + itemCount.toString() + "筆商品"
            }
            "studio" -> (this.presenter as WherePuPresenterImpl).insertPu(searchArgs) { itemCount ->
                findViewById<Button>(R.id.pu_item_count).text = "立即搜尋" + itemCount.toString() + "間店家"
            }
        }
    }

    /**
     * Hands this activity and its layout id to ActivityHolder; called from the init block and
     * again on every resume.
     */
    fun applyLayout() {
        ActivityAppCompat.ActivityHolder.setActivityWithLayout(this, layoutId)
    }

    override fun onDestroy() {
        // Cancels the presenter's work before the activity is torn down.
        this.presenter.cancel()
        super.onDestroy()
    }

    override fun onResume() {
        this.applyLayout()
        this.presenter.resume()
        super.onResume()
    }

    /**
     * Count button: returns the criteria as the result with RequestCodes.whereResultCode and
     * finishes. Unlike refreshSearch, the string criteria are written even at their defaults,
     * timeSpan, sortLevel and keywords are not included, and "0" is stripped from the pu and pn
     * bundles before packing.
     */
    private val countClickListener = View.OnClickListener {
        val resultIntent = Intent()
        val args = Bundle()
        args.putString("w_bt", this.businessType)
        args.putString("w_tl", this.topicLevel)
        args.putString("w_tc", this.categoryCode)
        args.putString("w_pr", this.priceRange)
        args.putString("obop", this.orderOption)
        args.putString("searchType", this.searchType)
        if (!this.bsSelections.isEmpty) {
            args.putBundle("w_bs_arr", this.bsSelections)
        }
        if (!this.dvSelections.isEmpty) {
            args.putBundle("w_dv_arr", this.dvSelections)
        }
        if (!this.cpSelections.isEmpty) {
            args.putBundle("w_cp_arr", this.cpSelections)
        }
        if (!this.stSelections.isEmpty) {
            args.putBundle("w_st_arr", this.stSelections)
        }
        if (!this.puSelections.isEmpty) {
            if (this.puSelections.containsKey("0")) {
                this.puSelections.remove("0")
            }
            args.putBundle("w_pu_arr", this.puSelections)
        }
        if (!this.pnSelections.isEmpty) {
            if (this.pnSelections.containsKey("0")) {
                this.pnSelections.remove("0")
            }
            args.putBundle("w_pn_arr", this.pnSelections)
        }
        if (this.searchType == "studio") {
            args.putInt("is_other_not", this.otherNotFlag)
            args.putInt("is_wc", this.wcFlag)
            args.putInt("is_sc", this.scFlag)
            args.putInt("is_vc", this.vcFlag)
        }
        resultIntent.putExtras(args)

        setResult(RequestCodes.whereResultCode(), resultIntent)
        finish()

        // finish() only schedules the close, so this tracking call still runs.
        EventTracker.track(Routes.whereClose())
    }

    private val closeListener = View.OnClickListener {
        setResult(Activity.RESULT_CANCELED, Intent())
        closeWithTransition(Routes.whereClose())
    }

    /**
     * Resets the grid to only the catch-all selected; it looks up itemViews["0"] directly, so it
     * needs the grid built in onCreate. The "0" put here is removed again by refreshSearch,
     * leaving puSelections empty.
     */
    private val clearListener = View.OnClickListener {
        this.puSelections.clear()
        for(key in itemViews.keys) {
            itemViews[key]!!.findViewById<TextView>(R.id.where_multi_v2_selected).visibility = TextView.GONE
            itemViews[key]!!.findViewById<TextView>(R.id.where_multi_v2_not_selected).visibility = TextView.VISIBLE
        }
        this.itemViews["0"]!!.findViewById<TextView>(R.id.where_multi_v2_selected).visibility = TextView.VISIBLE
        this.itemViews["0"]!!.findViewById<TextView>(R.id.where_multi_v2_not_selected).visibility = TextView.GONE
        this.puSelections.putString("0", "不拘")

        this.refreshSearch()

        findViewById<View>(R.id.il_head_main).findViewById<LinearLayout>(R.id.ll_clear_where).visibility = LinearLayout.INVISIBLE
    }

    /**
     * Attaches the count, clear and close listeners to their views in the layout.
     */
    override fun refreshView() {
        findViewById<Button>(R.id.pu_item_count).setOnClickListener(countClickListener)
        findViewById<View>(R.id.il_head_main).findViewById<LinearLayout>(R.id.ll_clear_where).setOnClickListener(clearListener)
        findViewById<View>(R.id.il_head_main).findViewById<LinearLayout>(R.id.ll_close_where).setOnClickListener(closeListener)
    }

    /**
     * Back does the same as the close button; returning true consumes the key so the default back
     * handling does not also run.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                setResult(Activity.RESULT_CANCELED, Intent())
                closeWithTransition(Routes.whereClose())
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }
}
