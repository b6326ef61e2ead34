/*
 * Shows a two-column list of product-nature choices for one business type, lets the user pick
 * several, and returns the picks with the filter values the screen was opened with. onCreate reads
 * the incoming extras into fields, builds one row per nature from the saved setting JSON, then
 * calls refreshFilters. Each toggle in item_pn_button_click and each clear calls refreshFilters
 * again, which rebuilds a filter Bundle and asks the presenter for a result count. pnArray mirrors
 * which of each row's two state TextViews is visible. Search returns the filters as the activity
 * result; back and close return RESULT_CANCELED.
 */
package tw.com.lanrizo.view

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import tw.com.lanrizo.presenter.WherePnPresenterImpl
import tw.com.lanrizo.util.ActivityGate
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.EventTracker

class ViewBusinessWherePnActivity: ActivityAppCompat(), ViewBusinessWherePn {

    /**
     * Set in onCreate to a WherePnPresenterImpl; refreshFilters casts to that class, so setting
     * any other MainTabPresenter makes that cast throw.
     */
    private lateinit var presenter: MainTabPresenter

    /**
     * Applied by initLayout, which runs from init and again from onResume.
     */
    private var layoutId = R.layout.act_business_where_pn

    /**
     * Selects the product_nature entry in the setting JSON and is always sent as w_bt; replaced by
     * the intent's w_bt when present.
     */
    private var businessType = "2001"

    private var titleLevel = "all"

    /**
     * searchSort and selectLevel are only forwarded to the count filter when non-empty; the search
     * result bundle does not carry them.
     */
    private var searchSort = ""

    private var selectLevel = ""

    private var typeCode = ""
    // 價格
    private var priceRange = "all"
    // 排序
    private var orderBy = "00"

    /**
     * Picks which presenter count call refreshFilters makes and whether the four flags below are
     * sent.
     */
    private var searchType = "works"

    private var keywords = ""

    /**
     * otherNotFlag, wcFlag, scFlag and vcFlag go into a bundle only when searchType is "studio".
     */
    private var otherNotFlag = 1

    private var wcFlag = 0

    private var scFlag = 0

    private var vcFlag = 0

    private var bsArray = Bundle()

    private var dvArray = Bundle()

    private var cpArray = Bundle()

    private var stArray = Bundle()

    private var puArray = Bundle()

    /**
     * Selected nature ids, each stored with key equal to value, except "0" which maps to "不拘" and
     * means no restriction; "0" is stripped before a query or result.
     */
    private var pnArray = Bundle()

    /**
     * Nature id string to its row view; used to reset every row and to reach the "0" row directly.
     */
    private var pnViews:HashMap<String, View> = HashMap()

    fun setPresenter(presenter: MainTabPresenter) {
        this.presenter = presenter
    }

    fun getPresenter(): MainTabPresenter {
        return this.presenter
    }

    fun getBusinessType(): String {
        return this.businessType
    }

    fun getTitleLevel(): String {
        return this.titleLevel
    }

    fun getTypeCode(): String {
        return this.typeCode
    }

    fun getPriceRange(): String {
        return this.priceRange
    }

    fun getOrderBy(): String {
        return this.orderBy
    }

    fun getSearchType(): String {
        return this.searchType
    }

    fun getOtherNotFlag(): Int {
        return this.otherNotFlag
    }

    fun getWcFlag(): Int {
        return this.wcFlag
    }

    fun getScFlag(): Int {
        return this.scFlag
    }

    fun getVcFlag(): Int {
        return this.vcFlag
    }

    /**
     * These getters hand out the live Bundles, not copies, so edits through them change the
     * fields.
     */
    fun getBsArray(): Bundle {
        return this.bsArray
    }

    fun getDvArray(): Bundle {
        return this.dvArray
    }

    fun getPuArray(): Bundle {
        return this.puArray
    }

    fun getPnArray(): Bundle {
        return this.pnArray
    }

    fun getPnViews(): HashMap<String, View> {
        return this.pnViews
    }

    /**
     * Runs at construction, before onCreate.
     */
    init {
        // 初始化畫面
        initLayout()
    }

    @SuppressLint("NewApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 取得 presenter
        setPresenter(WherePnPresenterImpl(this))
        // The presenter gets the raw extras before the fields below are parsed from them.
        getPresenter().onLoadData(intent.extras)

        // Default business-scope entry; kept only if the intent has no w_bs_arr, and it makes
        // bsArray non-empty so it is forwarded in every filter.
        bsArray.putString("all","all")

        val bundle = intent.extras
        // Each key replaces its default only when present; because of !!, a present key holding
        // null throws.
        if (bundle != null) {
            if (bundle.containsKey("w_bt")) {
                businessType = bundle.getString("w_bt")!!
            }
            if (bundle.containsKey("w_ts")) {
                searchSort = bundle.getString("w_ts")!!
            }
            if (bundle.containsKey("w_sl")) {
                selectLevel = bundle.getString("w_sl")!!
            }
            if (bundle.containsKey("w_tl")) {
                titleLevel = bundle.getString("w_tl")!!
            }
            if (bundle.containsKey("w_tc")) {
                typeCode = bundle.getString("w_tc")!!
            }
            if (bundle.containsKey("w_pr")) {
                priceRange = bundle.getString("w_pr")!!
            }
            if (bundle.containsKey("obop")) {
                orderBy = bundle.getString("obop")!!
            }

            if (bundle.containsKey("kwds")) {
                keywords = bundle.getString("kwds")!!
            }

            if (bundle.containsKey("searchType")) {
                searchType = bundle.getString("searchType")!!
            }

            if (bundle.containsKey("w_bs_arr")) {
                bsArray = bundle.getBundle("w_bs_arr")!!
            }

            if (bundle.containsKey("w_dv_arr")) {
                dvArray = bundle.getBundle("w_dv_arr")!!
            }

            if (bundle.containsKey("w_cp_arr")) {
                cpArray = bundle.getBundle("w_cp_arr")!!
            }

            if (bundle.containsKey("w_st_arr")) {
                stArray = bundle.getBundle("w_st_arr")!!
            }

            if (bundle.containsKey("w_pu_arr")) {
                puArray = bundle.getBundle("w_pu_arr")!!
            }

            if (bundle.containsKey("w_pn_arr")) {
                pnArray = bundle.getBundle("w_pn_arr")!!
            }

            if (bundle.containsKey("is_other_not")) {
                otherNotFlag = bundle.getInt("is_other_not")
            }

            if (bundle.containsKey("is_wc")) {
                wcFlag = bundle.getInt("is_wc")
            }

            if (bundle.containsKey("is_sc")) {
                scFlag = bundle.getInt("is_sc")
            }

            if (bundle.containsKey("is_vc")) {
                vcFlag = bundle.getInt("is_vc")
            }

        }
        businessType = businessType ?: "2001"
        titleLevel = titleLevel ?: "all"
        typeCode = typeCode ?: ""
        priceRange = priceRange ?: "all"
        orderBy = orderBy ?: "00"

        searchType = searchType ?: "works"

        // On API 21 and later, draws a black status bar and lets ll_main fit the system windows so
        // content starts below it.
        ActivityGate.runOnApi21OrElse(
            onTrue = {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = Color.BLACK
                val llMain = findViewById<LinearLayout>(R.id.ll_main)
                llMain.fitsSystemWindows = true
            }
        )

        // 抬頭列標題
        val vh = findViewById<View>(R.id.il_head_main)
        val tvwp = vh.findViewById<TextView>(R.id.tv_head_where_title)
        tvwp.text = "性質篩選"

        // The setting is JSON text whose product_nature member holds, per business type, an object
        // mapping nature id to label.
        val settingData = PreferenceStore.loadSetting("setting", "inc")
        val pnMap = HashMap<Int, String>()
        // The list is built only when that entry is not the string "null"; otherwise the list
        // container is hidden below.
        if( JSONObject(JSONObject(settingData).optString("product_nature")).optString(businessType) != "null") {
            val pnData = JSONObject(
                JSONObject(
                    JSONObject(settingData).optString(
                        "product_nature"
                    )
                ).optString(businessType)
            )

            // "不拘" is added as id 0 first, so a "0" key in the data replaces its label.
            pnMap[0] = "不拘"
            // Each key must parse as an Int; toInt throws NumberFormatException otherwise.
            for (key in pnData!!.keys()) {
                pnMap[key.toInt()] = pnData!!.optString(key)
            }

            // With no incoming selection, "不拘" starts out selected.
            if (pnArray.size() == 0) {
                pnArray.putString("0", "不拘")
            }

            // i counts cells placed so far; llR is the row currently being filled.
            var i = 0
            var llR = LinearLayout(activity)
            // Sorting on Int keys gives numeric order: ids 0, 2, 10 rather than "0", "10", "2".
            for (data in pnMap.toSortedMap().entries) {

                val pnId = data.key.toString()
                val pnVal = data.value

                // Each cell keeps its id in tv_where_multi_v2_val and its label in both state
                // TextViews; exactly one of those two is made visible.
                val view: View =
                    LayoutInflater.from(activity.applicationContext).inflate(R.layout.item_where_multi_v2, null, false)

                view.findViewById<TextView>(R.id.tv_where_multi_v2_val).text = pnId
                view.findViewById<TextView>(R.id.where_multi_v2_selected).visibility = View.GONE
                view.findViewById<TextView>(R.id.where_multi_v2_not_selected).visibility = View.GONE
                view.findViewById<TextView>(R.id.where_multi_v2_selected).text = pnVal
                view.findViewById<TextView>(R.id.where_multi_v2_not_selected).text = pnVal

                if (pnArray.containsKey(pnId)) {
                    view.findViewById<TextView>(R.id.where_multi_v2_selected).visibility = View.VISIBLE
                } else {
                    view.findViewById<TextView>(R.id.where_multi_v2_not_selected).visibility = View.VISIBLE
                }

                // Both listeners forward the whole cell, so item_pn_button_click chooses the
                // action from visibility, not from which TextView was tapped.
                view.findViewById<TextView>(R.id.where_multi_v2_selected).setOnClickListener(ItemPnSelectedClickListener(view, this))
                view.findViewById<TextView>(R.id.where_multi_v2_not_selected).setOnClickListener(ItemPnNotSelectedClickListener(view, this))

                pnViews[pnId] = view

                // Weight 1 lets the two cells of a row share its width equally.
                val lParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1f
                )

                view.layoutParams = lParams

                // Even i starts a new row and odd i attaches it, so cells pair up; with five
                // entries, rows [0,1] and [2,3] attach in the loop and [4] attaches after it.
                if (i % 2 == 0) {
                    llR = LinearLayout(activity)
                }
                val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 0f
                )

                // 32 dp side margins, converted to pixels.
                params.setMargins(
                    DensityTools.helper.dpToPx(32.0f).toInt(),
                    0,
                    DensityTools.helper.dpToPx(32.0f).toInt(),
                    0
                )

                llR.layoutParams = params
                llR.orientation = LinearLayout.HORIZONTAL
                llR.addView(view)
                if (i % 2 == 1) {
                    findViewById<LinearLayout>(R.id.ll_pn_where_list).addView(llR)
                }
                i++
            }
            // An odd count leaves the last row unattached until here.
            if (i % 2 == 1) {
                findViewById<LinearLayout>(R.id.ll_pn_where_list).addView(llR)
            }
        }else{
            findViewById<LinearLayout>(R.id.ll_pn_where_list).visibility = View.GONE
        }

        // Sets the clear button and count label once the rows exist.
        refreshFilters()
    }

    /**
     * Toggles one cell and keeps pnArray in step. Picking "0" clears every selection and leaves
     * only "不拘"; picking another id drops "0". Example: with {"0"}, tapping 3 gives {"3"}; tapping
     * 0 then gives {"0"} again.
     */
    fun item_pn_button_click(v: View) {

        if( v.findViewById<TextView>(R.id.where_multi_v2_not_selected).getVisibility() == View.VISIBLE) {
            v.findViewById<TextView>(R.id.where_multi_v2_selected).setVisibility(View.VISIBLE)
            v.findViewById<TextView>(R.id.where_multi_v2_not_selected).setVisibility(View.GONE)

            // The id is stored as both key and value.
            if(!pnArray.containsKey(v.findViewById<TextView>(R.id.tv_where_multi_v2_val).text.toString()) ) {
                pnArray.putString(v.findViewById<TextView>(R.id.tv_where_multi_v2_val).text.toString(), v.findViewById<TextView>(R.id.tv_where_multi_v2_val).text.toString())
            }

            // Selecting "不拘" resets all rows to not-selected, then re-selects only the "0" row.
            if( v.findViewById<TextView>(R.id.tv_where_multi_v2_val).text.toString() == "0") {
                pnArray.clear()
                for( key in pnViews.keys){
                    pnViews[key]!!.findViewById<TextView>(R.id.where_multi_v2_selected).setVisibility(View.GONE)
                    pnViews[key]!!.findViewById<TextView>(R.id.where_multi_v2_not_selected).setVisibility(View.VISIBLE)
                }
                pnArray.putString(pnViews["0"]!!.findViewById<TextView>(R.id.tv_where_multi_v2_val).text.toString(), pnViews["0"]!!.findViewById<TextView>(R.id.tv_where_multi_v2_val).text.toString())
                pnViews["0"]!!.findViewById<TextView>(R.id.where_multi_v2_selected).setVisibility(View.VISIBLE)
                pnViews["0"]!!.findViewById<TextView>(R.id.where_multi_v2_not_selected).setVisibility(View.GONE)
            }else{
                pnArray.remove("0")
                pnViews["0"]!!.findViewById<TextView>(R.id.where_multi_v2_selected).setVisibility(View.GONE)
                pnViews["0"]!!.findViewById<TextView>(R.id.where_multi_v2_not_selected).setVisibility(View.VISIBLE)
            }
        }else{
            // A selected "0" row cannot be deselected here; deselecting the last other id leaves
            // no row selected, and "0" is not turned back on.
            if( v.findViewById<TextView>(R.id.tv_where_multi_v2_val).text.toString() != "0") {
                v.findViewById<TextView>(R.id.where_multi_v2_selected).setVisibility(View.GONE)
                v.findViewById<TextView>(R.id.where_multi_v2_not_selected).setVisibility(View.VISIBLE)
                pnArray.remove(v.findViewById<TextView>(R.id.tv_where_multi_v2_val).text.toString())
            }
        }

        // Every toggle recomputes the count and the clear button state.
        refreshFilters()

    }

    /**
     * Builds a filter Bundle holding business type plus only non-default values, then asks the
     * presenter for a count. Example: businessType "2001", priceRange "all", pnArray {"0","5"}
     * gives w_bt, w_bs_arr and w_pn_arr {"5"}, with no w_pr.
     */
    fun refreshFilters() {
        val filter = Bundle()
        filter.putString("w_bt", businessType)

        if (searchSort != "") {
            filter.putString("w_ts", searchSort)
        }

        if (selectLevel != "") {
            filter.putString("w_sl", selectLevel)
        }

        if (keywords != "") {
            filter.putString("kwds", keywords)
        }

        // titleLevel is sent only when it is not an "all" value and businessType is not a key of
        // the front screen's title map.
        if (!titleLevel.contains("all")) {
            val titleMap = (activity as ActivityAppCompat).getTitleMap()
            if (!titleMap.containsKey(businessType)) {
                filter.putString("w_tl", titleLevel)
            }
        }

        if (typeCode != "") {
            filter.putString("w_tc", typeCode)
        }

        if (!priceRange.contains("all")) {
            filter.putString("w_pr", priceRange)
        }

        if (!bsArray.isEmpty()) {
            filter.putBundle("w_bs_arr", bsArray)
        }

        if (!dvArray.isEmpty()) {
            filter.putBundle("w_dv_arr", dvArray)
        }

        var pncount = 0

        // "0" is removed from the field itself, after the emptiness check, so {"0"} alone is sent
        // as an empty bundle with pncount 0; {"0","3"} becomes {"3"} with pncount 1.
        if (!pnArray.isEmpty()) {
            if( pnArray.containsKey("0") ){
                pnArray.remove("0")
            }
            filter.putBundle("w_pn_arr", pnArray)
            pncount = pnArray.size()
        }

        if (!puArray.isEmpty()) {
            if( puArray.containsKey("0") ){
                puArray.remove("0")
            }
            filter.putBundle("w_pu_arr", puArray)
        }

        if (searchType == "studio") {
            filter.putInt("is_other_not", otherNotFlag)
            filter.putInt("is_wc", wcFlag)
            filter.putInt("is_sc", scFlag)
            filter.putInt("is_vc", vcFlag)
        }

        if (keywords != "") {
            filter.putString("kwds", keywords)
        }

        // The clear button shows only when at least one real nature id is selected.
        if( pncount != 0 ){
            val vh = findViewById<View>(R.id.il_head_main)
            vh.findViewById<LinearLayout>(R.id.ll_clear_where).visibility = View.VISIBLE
        }else{
            val vh = findViewById<View>(R.id.il_head_main)
            vh.findViewById<LinearLayout>(R.id.ll_clear_where).visibility =  View.INVISIBLE
        }

        // "works" makes no count call, so the button text stays as it was; the two other cases
        // write the returned count into the button label.
        when (searchType) {
            "works" -> {
            }
            "service" -> {
                (getPresenter() as WherePnPresenterImpl).queryPn(filter) { count ->
                    findViewById<Button>(R.id.pn_item_count).setText("立即搜尋${count}筆商品")
                }
            }
            "studio" -> {
                (getPresenter() as WherePnPresenterImpl).insertPn(filter) { count ->
                    findViewById<Button>(R.id.pn_item_count).setText("立即搜尋${count}間店家")
                }
            }
        }
    }

    // 初始化畫面
    fun initLayout() {
        // Sets this activity's content from layoutId.
        ActivityAppCompat.setActivityWithLayout(this, layoutId)
    }

    // ==================
    //  Activity 生命週期
    // ==================
    override fun onDestroy() {
        // The presenter is told before the activity itself is torn down.
        presenter!!.onDestroy()
        super.onDestroy()
    }

    override fun onResume() {
        // Reapplies the layout on each resume, then notifies the presenter.
        initLayout()
        presenter!!.onResume()
        super.onResume()
    }

// ==================

    // 更新畫面
    override fun refreshView() {
        // Attaches the search, clear and close listeners to views found by id, so the layout must
        // already be set.
        findViewById<Button>(R.id.pn_item_count).setOnClickListener(searchClickListener)
        findViewById<View>(R.id.il_head_main).findViewById<LinearLayout>(R.id.ll_clear_where).setOnClickListener(clearListener)
        findViewById<View>(R.id.il_head_main).findViewById<LinearLayout>(R.id.ll_close_where)
            .setOnClickListener(
                closeListener
            )
    }

    // 返回按鈕
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back returns no filter and
        // goes to the UserSession route instead of the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_CANCELED, Intent())
            closeWithTransition(Routes.UserSession.route)
            return true
        } else {
            return super.onKeyDown(keyCode, event)
        }
    }

    /**
     * 取消按鈕
     */
    private val closeListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            // Same exit as the back key: no filter is returned.
            setResult(RESULT_CANCELED, Intent())
            closeWithTransition(Routes.UserSession.route)
        }
    }

    /**
     * 清除按鈕
     */
    private val clearListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {

            // Resets to the "不拘"-only state; refreshFilters then strips "0" again, so pncount is 0
            // and the clear button is hidden.
            pnArray.clear()

            for( key in getPnViews().keys){
                getPnViews()[key]!!.findViewById<TextView>(R.id.where_multi_v2_selected).setVisibility(View.GONE)
                getPnViews()[key]!!.findViewById<TextView>(R.id.where_multi_v2_not_selected).setVisibility(View.VISIBLE)
            }
            getPnViews()["0"]!!.findViewById<TextView>(R.id.where_multi_v2_selected).setVisibility(View.VISIBLE)
            getPnViews()["0"]!!.findViewById<TextView>(R.id.where_multi_v2_not_selected).setVisibility(View.GONE)

            pnArray.putString("0", "不拘")

            refreshFilters()
            val vh = findViewById<View>(R.id.il_head_main)
            vh.findViewById<LinearLayout>(R.id.ll_clear_where).visibility =  View.INVISIBLE
        }
    }


    /**
     * 搜尋按鈕
     */
    private val searchClickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            // Unlike refreshFilters, the result always carries every string field, defaults
            // included, and omits searchSort, selectLevel and keywords.
            val intent = Intent()
            val bundle = Bundle()
            bundle.putString("w_bt", getBusinessType())
            bundle.putString("w_tl", getTitleLevel())
            bundle.putString("w_tc", getTypeCode())
            bundle.putString("w_pr", getPriceRange())
            bundle.putString("obop", getOrderBy())
            bundle.putString("searchType", getSearchType())


            if (!getBsArray().isEmpty()) {
                bundle.putBundle("w_bs_arr", getBsArray())
            }

            if (!getDvArray().isEmpty()) {
                bundle.putBundle("w_dv_arr", getDvArray())
            }

            if (!getPuArray().isEmpty()) {
                // tempArray is the field itself, so removing "0" here also changes puArray, and
                // below, pnArray.
                val tempArray = getPuArray()
                if( tempArray.containsKey("0")){
                    tempArray.remove("0")
                }
                bundle.putBundle("w_pu_arr", tempArray)
            }

            if (!getPnArray().isEmpty()) {
                val tempArray = getPnArray()
                if( tempArray.containsKey("0")){
                    tempArray.remove("0")
                }
                bundle.putBundle("w_pn_arr", tempArray)
            }

            if (getSearchType() == "studio") {
                bundle.putInt("is_other_not", getOtherNotFlag())
                bundle.putInt("is_wc", getWcFlag())
                bundle.putInt("is_sc", getScFlag())
                bundle.putInt("is_vc", getVcFlag())
            }

            intent.putExtras(bundle)
            // The filters go back to the caller under RequestCodes.ResultCode rather than
            // RESULT_OK.
            setResult(RequestCodes.ResultCode.value, intent)
            finish()

            // Tracking runs after finish has been requested, in the same click.
            EventTracker.track(Routes.UserSession.route)
        }
    }

    /** The screen in front, which builds this screen's rows. */
    private val activity: ActivityAppCompat get() = ActivityAppCompat.currentActivity()
}

/**
 * Runs onTrue on API 21 and later, else orElse when given. Its second parameter keeps it apart
 * from the one-parameter forms other files of this package declare.
 */
private fun ActivityGate.Companion.runOnApi21OrElse(onTrue: () -> Unit, orElse: (() -> Unit)? = null) = runOnApi21OrElse(action = onTrue, noAction = orElse ?: {})
