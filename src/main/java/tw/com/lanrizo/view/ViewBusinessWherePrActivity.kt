/*
 * Implements a price-range picker screen for a search filter. onCreate copies the incoming filter
 * values from the intent extras into the fields, builds one selectable row per price bucket from a
 * stored JSON setting, and calls runSearch, which sends a query bundle to the presenter; the
 * presenter's callback writes a match count onto the search button. Each row tap changes
 * priceRange and runs the count again. The search button returns every filter field as result
 * extras, while close or back returns RESULT_CANCELED. The fields are the state shared by
 * onCreate, item_button_click, runSearch and the click listeners.
 */
package tw.com.lanrizo.view

import android.annotation.SuppressLint
import android.app.Activity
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
import tw.com.lanrizo.constant.UserSession
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.presenter.PresenterBusinessWherePrImpl
import tw.com.lanrizo.util.ActivityGate
import tw.com.lanrizo.util.EventTracker
import tw.com.lanrizo.util.PreferenceStore

class ViewBusinessWherePrActivity : ActivityAppCompat(), ViewBusinessWherePr {
    /**
     * Must stay declared above the init block: Kotlin runs initializers in textual order, so
     * setContentLayout reads this value while the object is still being constructed.
     */
    private var layoutId = R.layout.act_business_where_pr

    /**
     * Chooses which presenter call runSearch makes ("works", "service" or "studio"). With any
     * other value runSearch makes no call and the button text stays as it was.
     */
    var searchType = "works"
        private set
    /**
     * Nullable because it is assigned from Bundle reads. onCreate puts "2001" back if it ends up
     * null, and the code later relies on that through categoryCode!!.
     */
    var categoryCode: String? = "2001"
        private set
    var periodLabel: String? = "all"
        private set
    /**
     * timeStart and sortLabel are only forwarded to the presenter query, and only when non-empty.
     * They are never put into the result intent.
     */
    private var timeStart: String? = ""
    private var sortLabel: String? = ""
    var targetCode: String? = ""
        private set
    /**
     * Holds the key of the selected price row. "all" is the catch-all row and means no price
     * filter, so runSearch then leaves out w_pr.
     */
    var priceRange: String? = "all"
        private set
    var orderOption: String? = "00"
        private set
    /**
     * Sent to the presenter query as kwds when non-empty, but not returned in the result.
     */
    private var keywords = ""
    /**
     * otherFlag and the three counts are written to both the query and the result only when
     * searchType is "studio".
     */
    var otherFlag = 1
        private set
    var wcCount = 0
        private set
    var scCount = 0
        private set
    var vcCount = 0
        private set

    /**
     * These nested bundles are copied from the incoming extras as they are. An empty bundle is
     * left out of both the query and the result.
     */
    var bsArray = Bundle()
        private set
    var dvArray = Bundle()
        private set
    var cpArray = Bundle()
        private set
    var stArray = Bundle()
        private set
    var puArray = Bundle()
        private set
    var pnArray = Bundle()
        private set

    lateinit var presenter: MainTabPresenter

    /**
     * Maps each row's label key (the tv_where_val text, e.g. "all") to its row view, so
     * item_button_click can reset every other row.
     */
    private val itemViews = HashMap<String, View>()

    /**
     * The two branches put the same keys into the result, so the four listed category codes and
     * any other code return the same extras. Unlike runSearch, defaults such as "all" and "" are
     * sent as they are. The tracker call after finish() still runs, because finish() does not end
     * the listener.
     */
    private val searchClickListener = View.OnClickListener {
        when (categoryCode) {
            "2001", "2002", "2003", "2018" -> {
                val intent = Intent()
                val bundle = Bundle()
                bundle.putString("w_bt", categoryCode)
                bundle.putString("w_tl", periodLabel)
                bundle.putString("w_tc", targetCode)
                bundle.putString("w_pr", priceRange)
                bundle.putString("obop", orderOption)
                bundle.putString("searchType", searchType)
                if (!bsArray.isEmpty) bundle.putBundle("w_bs_arr", bsArray)
                if (!dvArray.isEmpty) bundle.putBundle("w_dv_arr", dvArray)
                if (!cpArray.isEmpty) bundle.putBundle("w_cp_arr", cpArray)
                if (!stArray.isEmpty) bundle.putBundle("w_st_arr", stArray)
                if (!puArray.isEmpty) bundle.putBundle("w_pu_arr", puArray)
                if (!pnArray.isEmpty) bundle.putBundle("w_pn_arr", pnArray)
                if (searchType == "studio") {
                    bundle.putInt("is_other_not", otherFlag)
                    bundle.putInt("is_wc", wcCount)
                    bundle.putInt("is_sc", scCount)
                    bundle.putInt("is_vc", vcCount)
                }
                intent.putExtras(bundle)
                setResult(RequestCodes.resultCode, intent)
                finish()
                EventTracker.track(UserSession.sessionToken)
                return@OnClickListener
            }
            else -> {}
        }

        val intent = Intent()
        val bundle = Bundle()
        bundle.putString("w_bt", categoryCode)
        bundle.putString("w_tl", periodLabel)
        bundle.putString("w_tc", targetCode)
        bundle.putString("w_pr", priceRange)
        bundle.putString("obop", orderOption)
        bundle.putString("searchType", searchType)
        if (!bsArray.isEmpty) bundle.putBundle("w_bs_arr", bsArray)
        if (!dvArray.isEmpty) bundle.putBundle("w_dv_arr", dvArray)
        if (!cpArray.isEmpty) bundle.putBundle("w_cp_arr", cpArray)
        if (!stArray.isEmpty) bundle.putBundle("w_st_arr", stArray)
        if (!puArray.isEmpty) bundle.putBundle("w_pu_arr", puArray)
        if (!pnArray.isEmpty) bundle.putBundle("w_pn_arr", pnArray)
        if (searchType == "studio") {
            bundle.putInt("is_other_not", otherFlag)
            bundle.putInt("is_wc", wcCount)
            bundle.putInt("is_sc", scCount)
            bundle.putInt("is_vc", vcCount)
        }
        intent.putExtras(bundle)
        setResult(RequestCodes.resultCode, intent)
        finish()
        EventTracker.track(UserSession.sessionToken)
    }

    /**
     * Discards the edits: the caller receives RESULT_CANCELED with no extras.
     */
    private val closeClickListener = View.OnClickListener {
        setResult(Activity.RESULT_CANCELED, Intent())
        closeWithTransition(UserSession.sessionToken)
    }

    /**
     * Sets the layout during construction, before onCreate runs.
     */
    init { setContentLayout() }

    @SuppressLint("NewApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is created and given the extras before the fields are filled. runSearch
        // below casts it to PresenterBusinessWherePrImpl, so the assignment must come first.
        presenter = PresenterBusinessWherePrImpl(this)
        presenter.onLoadData(intent.extras)

        // Each value is copied only when its key is present. A key that is present with a null
        // value fails at the !! with a NullPointerException.
        if (intent.extras != null) {
            if (intent.extras!!.containsKey("w_bt")) categoryCode = intent.extras!!.getString("w_bt")!!
            if (intent.extras!!.containsKey("w_ts")) timeStart = intent.extras!!.getString("w_ts")!!
            if (intent.extras!!.containsKey("w_sl")) sortLabel = intent.extras!!.getString("w_sl")!!
            if (intent.extras!!.containsKey("w_tl")) periodLabel = intent.extras!!.getString("w_tl")!!
            if (intent.extras!!.containsKey("w_tc")) targetCode = intent.extras!!.getString("w_tc")!!
            if (intent.extras!!.containsKey("w_pr")) priceRange = intent.extras!!.getString("w_pr")!!
            if (intent.extras!!.containsKey("obop")) orderOption = intent.extras!!.getString("obop")!!
            if (intent.extras!!.containsKey("kwds")) keywords = intent.extras!!.getString("kwds")!!
            if (intent.extras!!.containsKey("searchType")) searchType = intent.extras!!.getString("searchType")!!
            if (intent.extras!!.containsKey("w_bs_arr")) bsArray = intent.extras!!.getBundle("w_bs_arr")!!
            if (intent.extras!!.containsKey("w_dv_arr")) dvArray = intent.extras!!.getBundle("w_dv_arr")!!
            if (intent.extras!!.containsKey("w_cp_arr")) cpArray = intent.extras!!.getBundle("w_cp_arr")!!
            if (intent.extras!!.containsKey("w_st_arr")) stArray = intent.extras!!.getBundle("w_st_arr")!!
            if (intent.extras!!.containsKey("w_pu_arr")) puArray = intent.extras!!.getBundle("w_pu_arr")!!
            if (intent.extras!!.containsKey("w_pn_arr")) pnArray = intent.extras!!.getBundle("w_pn_arr")!!
            if (intent.extras!!.containsKey("is_other_not")) otherFlag = intent.extras!!.getInt("is_other_not")
            if (intent.extras!!.containsKey("is_wc")) wcCount = intent.extras!!.getInt("is_wc")
            if (intent.extras!!.containsKey("is_sc")) scCount = intent.extras!!.getInt("is_sc")
            if (intent.extras!!.containsKey("is_vc")) vcCount = intent.extras!!.getInt("is_vc")
        }

        // Restores the declared defaults for any field still null, before runSearch and the price
        // table use them.
        categoryCode = categoryCode ?: "2001"
        periodLabel = periodLabel ?: "all"
        targetCode = targetCode ?: ""
        priceRange = priceRange ?: "all"
        orderOption = orderOption ?: "00"

        // Runs before the rows are built, so the first count uses the priceRange that came in with
        // the intent.
        runSearch()

        // Clears translucent status and draws the system bar background in black with the layout
        // extended under it. Making ll_main fit system windows then pads the content below the
        // bar.
        ActivityGate.runOnApi21OrElse({
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.BLACK
            val linearLayout = findViewById<View>(R.id.ll_main) as LinearLayout
            linearLayout.fitsSystemWindows = true
        })

        val actionBar = findViewById<View>(R.id.il_head_main)
        val tvHeadWhereTitle = actionBar.findViewById<View>(R.id.tv_head_where_title) as TextView
        tvHeadWhereTitle.text = "預算區間"

        // Price range dynamic loading
        val settingStr = PreferenceStore.loadSetting("setting", "inc")
        // The stored setting must be valid JSON text, or the JSONObject constructor throws and
        // onCreate stops here.
        val settingsJsonObject = JSONObject(settingStr)
        // optString returns "" for a missing key, and JSONObject("") throws, so the stored setting
        // must hold price_range_new; a category without an entry gets only the catch-all row.
        val priceRangeJSbject = JSONObject(settingsJsonObject.optString("price_range_new"))
        // The price table is keyed by the first four characters of categoryCode; for example
        // "200202" reads the entry "2002", and a shorter code such as "all" is used whole.
        val priceRangeSub = priceRangeJSbject.optString(categoryCode!!.take(4))
        // A category with no entry reads "", which becomes an empty object, leaving only the
        // catch-all row.
        val priceRangeObject = JSONObject(priceRangeSub.ifEmpty { "{}" })
        val mapObject = HashMap<String, String>()
        // Copies every bucket as key to label text. Non-string values become their string form
        // through optString.
        val keys: Iterator<*> = priceRangeObject.keys()
        while (keys.hasNext()) {
            val key = keys.next() as String
            mapObject[key] = priceRangeObject.optString(key)
        }
        // The catch-all row is always added under "0" and replaces any "0" bucket from the stored
        // table.
        mapObject["0"] = "不拘"

        // HashMap iteration order is unspecified, so rows appear in hash order rather than the
        // order of the stored JSON.
        for ((key, value) in mapObject.toMap()) {
            // Key "0" is shown and stored as "all", so choosing it sets priceRange to "all".
            // Example: a table {"1":"A"} gives rows "1" and "all".
            val personKey = if (key == "0") "all" else key
            val personVaule = value

            val view = LayoutInflater.from(applicationContext).inflate(R.layout.item_where, null, false)!!
            val tvWhereVal = view.findViewById<View>(R.id.tv_where_val) as TextView
            tvWhereVal.text = personKey
            val whereSelected = view.findViewById<View>(R.id.where_selected) as Button
            whereSelected.visibility = View.GONE
            val whereNotSelected = view.findViewById<View>(R.id.where_not_selected) as Button
            whereNotSelected.visibility = View.GONE
            whereSelected.text = personVaule
            whereNotSelected.text = personVaule
            // Exactly one of the two buttons stays visible per row. Only the row whose key equals
            // priceRange shows the selected button, and an unknown incoming priceRange leaves
            // every row unselected.
            if (priceRange.equals(personKey)) whereSelected.visibility = View.VISIBLE
            else whereNotSelected.visibility = View.VISIBLE

            // Both buttons route to the same handler, which ignores taps on the row that is
            // already selected.
            whereSelected.setOnClickListener { item_button_click(view) }
            whereNotSelected.setOnClickListener { item_button_click(view) }
            itemViews[personKey] = view
            // Rows are appended to ll_pr_list in loop order.
            val llPrList = findViewById<View>(R.id.ll_pr_list) as LinearLayout
            llPrList.addView(view)
        }
    }

    /**
     * Acts only when the tapped row is currently unselected. It marks that row, reads its key from
     * the hidden label into priceRange, flips every other row in itemViews to unselected, and then
     * requests a new count.
     */
    fun item_button_click(v: View) {
        val tvNotSelectedButton = v.findViewById<Button>(R.id.where_not_selected)
        if (tvNotSelectedButton.visibility == View.VISIBLE) {
            v.findViewById<Button>(R.id.where_selected).visibility = View.VISIBLE
            v.findViewById<Button>(R.id.where_not_selected).visibility = View.GONE
            // Example: tapping the catch-all row sets priceRange to "all".
            priceRange = v.findViewById<TextView>(R.id.tv_where_val).text.toString()
            for (key in itemViews.keys) {
                if (key != v.findViewById<TextView>(R.id.tv_where_val).text.toString()) {
                    itemViews[key]!!.findViewById<Button>(R.id.where_selected).visibility = View.GONE
                    itemViews[key]!!.findViewById<Button>(R.id.where_not_selected).visibility = View.VISIBLE
                }
            }
            runSearch()
        }
    }

    /**
     * Builds the query bundle, leaving out values at their defaults: empty timeStart, sortLabel or
     * targetCode, and "all" for periodLabel or priceRange. It then picks the presenter call from
     * categoryCode and searchType, and passes a callback that writes the returned count i into the
     * search button text.
     */
    fun runSearch() {
        val bundle = Bundle()
        bundle.putString("w_bt", categoryCode)
        if (!timeStart.equals("")) bundle.putString("w_ts", timeStart)
        if (!sortLabel.equals("")) bundle.putString("w_sl", sortLabel)
        if (!periodLabel.equals("all")) {
            // periodLabel is sent only when the current activity's routeMap has no entry for
            // categoryCode. The cast requires currentActivity() to return an ActivityAppCompat.
            if (!(ActivityAppCompat.currentActivity() as ActivityAppCompat).routeMap.containsKey(categoryCode)) bundle.putString("w_tl", periodLabel)
        }
        if (!targetCode.equals("")) bundle.putString("w_tc", targetCode)
        if (!priceRange.equals("all")) bundle.putString("w_pr", priceRange)
        if (!bsArray.isEmpty) bundle.putBundle("w_bs_arr", bsArray)
        if (!dvArray.isEmpty) bundle.putBundle("w_dv_arr", dvArray)
        if (!cpArray.isEmpty) bundle.putBundle("w_cp_arr", cpArray)
        if (!stArray.isEmpty) bundle.putBundle("w_st_arr", stArray)
        if (!puArray.isEmpty) bundle.putBundle("w_pu_arr", puArray)
        if (!pnArray.isEmpty) bundle.putBundle("w_pn_arr", pnArray)
        if (searchType == "studio") {
            bundle.putInt("is_other_not", otherFlag)
            bundle.putInt("is_wc", wcCount)
            bundle.putInt("is_sc", scCount)
            bundle.putInt("is_vc", vcCount)
        }
        if (keywords != "") bundle.putString("kwds", keywords)

        // Category "all" gets a fixed label and no presenter call. Otherwise "200202" uses
        // updatePr and other works codes use queryPr. "service" uses deletePr, whose label unit
        // again depends on routeMap, and "studio" uses insertPr.
        when (categoryCode) {
            "all" -> {
                val tvCntTempTxt = findViewById<View>(R.id.pr_item_count) as Button
                tvCntTempTxt.text = "立即搜尋"
            }
            else -> {
                when (searchType) {
                    "works" -> {
                        if (categoryCode.equals("200202")) {
                            (presenter as PresenterBusinessWherePrImpl).updatePr(bundle) { i -> (findViewById<View>(R.id.pr_item_count) as Button).text = "立即搜尋${i}則影片" }
                        } else {
                            (presenter as PresenterBusinessWherePrImpl).queryPr(bundle) { i -> (findViewById<View>(R.id.pr_item_count) as Button).text = "立即搜尋${i}本作品" }
                        }
                    }
                    "service" -> (presenter as PresenterBusinessWherePrImpl).deletePr(bundle) { i ->
                        if ((ActivityAppCompat.currentActivity() as ActivityAppCompat).routeMap.containsKey(categoryCode)) {
                            (findViewById<View>(R.id.pr_item_count) as Button).text = "立即搜尋${i}筆商品"
                        } else {
                            (findViewById<View>(R.id.pr_item_count) as Button).text = "立即搜尋${i}筆方案"
                        }
                    }
                    "studio" -> (presenter as PresenterBusinessWherePrImpl).insertPr(bundle) { i -> (findViewById<View>(R.id.pr_item_count) as Button).text = "立即搜尋${i}間店家" }
                }
            }
        }
    }

    /**
     * Applies layoutId through the shared helper. It is called from init and again on every
     * resume.
     */
    override fun setContentLayout() { ActivityAppCompat.setActivityWithLayout(this, layoutId) }

    /**
     * The presenter's onPause is what runs when this activity is destroyed.
     */
    override fun onDestroy() { presenter.onPause(); super.onDestroy() }

    /**
     * Re-applies the layout before the presenter resumes.
     */
    override fun onResume() { setContentLayout(); presenter.onResume(); super.onResume() }

    /**
     * Attaches the search and close listeners. It looks the views up by id, so they must already
     * be in the current layout when this is called.
     */
    override fun refreshView() {
        val searchButton = findViewById<View>(R.id.pr_item_count) as Button
        searchButton.setOnClickListener(searchClickListener)
        val actionBar = findViewById<View>(R.id.il_head_main)
        val llCloseWhere = actionBar.findViewById<View>(R.id.ll_close_where) as LinearLayout
        llCloseWhere.setOnClickListener(closeClickListener)
    }

    /**
     * Back behaves like the close control: it cancels with an empty intent and consumes the key
     * event. Other keys go to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(Activity.RESULT_CANCELED, Intent())
            closeWithTransition(UserSession.sessionToken)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
