/*
 * Lets the user pick one town location as a search filter and shows how many results the current
 * filters would give. onCreate reads the incoming filter state from the intent extras, fills in
 * defaults, asks for a first count through refreshSearchButton, and builds a two-column grid of
 * location options from the stored setting JSON. Tapping an unselected option makes it the only
 * selected one, stores its code in townLocation and requests a new count. The count button returns
 * the filters to the caller in a result Intent, while the close view and the back key return
 * RESULT_CANCELED. The presenter must exist before refreshSearchButton runs, because every count
 * request goes through it.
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
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.RequestCodes
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.presenter.PresenterBusinessWhereTlImpl
import tw.com.lanrizo.util.ActivityGate
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.EventTracker

/**
 * Filter state is held in properties with private setters, so other code can read them but only
 * this activity assigns them; the same extra keys are read in onCreate and written back in
 * refreshSearchButton and searchClickListener.
 */
class ViewBusinessWhereTlActivity : ActivityAppCompat(), ViewController {
    /**
     * Flags read from is_wc, is_sc and is_vc; they stay 0 when absent and are forwarded only when
     * searchType is "studio".
     */
    var isWc: Int = 0
        private set
    var isSc: Int = 0
        private set
    var isVc: Int = 0
        private set
    /**
     * Multi-value filters start as empty Bundles and are replaced whole by the matching *_arr
     * extra; an empty one is left out of every outgoing bundle.
     */
    var brandBundle: Bundle = Bundle()
        private set
    var deviceBundle: Bundle = Bundle()
        private set
    var categoryBundle: Bundle = Bundle()
        private set
    var styleBundle: Bundle = Bundle()
        private set
    var publisherBundle: Bundle = Bundle()
        private set
    var placeBundle: Bundle = Bundle()
        private set

    @SuppressLint("NewApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created first because refreshSearchButton, called further down, casts presenter to
        // PresenterBusinessWhereTlImpl; with the lateinit still unset that call would throw.
        presenter = PresenterBusinessWhereTlImpl(this)
        presenter.onCreate(intent.extras)

        // Each key is copied only when present, so absent keys keep the property defaults; the !!
        // after getString or getBundle throws if a present key maps to null or to a value of
        // another type.
        if (intent.extras != null) {
            if (intent.extras!!.containsKey("w_bt")) {
                businessType = intent.extras!!.getString("w_bt")!!
            }
            if (intent.extras!!.containsKey("w_tl")) {
                townLocation = intent.extras!!.getString("w_tl")!!
            }
            if (intent.extras!!.containsKey("w_tc")) {
                townCode = intent.extras!!.getString("w_tc")!!
            }
            if (intent.extras!!.containsKey("w_ts")) {
                timeSort = intent.extras!!.getString("w_ts")!!
            }
            if (intent.extras!!.containsKey("w_sl")) {
                sortLabel = intent.extras!!.getString("w_sl")!!
            }
            if (intent.extras!!.containsKey("w_pr")) {
                priceRange = intent.extras!!.getString("w_pr")!!
            }
            if (intent.extras!!.containsKey("obop")) {
                orderBy = intent.extras!!.getString("obop")!!
            }
            if (intent.extras!!.containsKey("kwds")) {
                keywords = intent.extras!!.getString("kwds")!!
            }
            if (intent.extras!!.containsKey("searchType")) {
                searchType = intent.extras!!.getString("searchType")!!
            }
            if (intent.extras!!.containsKey("w_bs_arr")) {
                brandBundle = intent.extras!!.getBundle("w_bs_arr")!!
            }
            if (intent.extras!!.containsKey("w_dv_arr")) {
                deviceBundle = intent.extras!!.getBundle("w_dv_arr")!!
            }
            if (intent.extras!!.containsKey("w_cp_arr")) {
                categoryBundle = intent.extras!!.getBundle("w_cp_arr")!!
            }
            if (intent.extras!!.containsKey("w_st_arr")) {
                styleBundle = intent.extras!!.getBundle("w_st_arr")!!
            }
            if (intent.extras!!.containsKey("w_pu_arr")) {
                publisherBundle = intent.extras!!.getBundle("w_pu_arr")!!
            }
            if (intent.extras!!.containsKey("w_pn_arr")) {
                placeBundle = intent.extras!!.getBundle("w_pn_arr")!!
            }
            if (intent.extras!!.containsKey("is_other_not")) {
                isOtherNot = intent.extras!!.getInt("is_other_not")
            }
            if (intent.extras!!.containsKey("is_wc")) {
                isWc = intent.extras!!.getInt("is_wc")
            }
            if (intent.extras!!.containsKey("is_sc")) {
                isSc = intent.extras!!.getInt("is_sc")
            }
            if (intent.extras!!.containsKey("is_vc")) {
                isVc = intent.extras!!.getInt("is_vc")
            }

        }

        // Falls back to the initializer defaults for any of these five that is null at this point.
        businessType = businessType ?: "2001"
        townLocation = townLocation ?: "all"
        townCode = townCode ?: ""
        priceRange = priceRange ?: "all"
        orderBy = orderBy ?: "00"

        // Requests the first count with the state just read, before the option grid exists.
        refreshSearchButton()

        // 宣告透明状态栏
        ActivityGate.runOnApi21OrElse(block = {
            // 清除透明狀態列的半透明flag
            this@ViewBusinessWhereTlActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            this@ViewBusinessWhereTlActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            this@ViewBusinessWhereTlActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            this@ViewBusinessWhereTlActivity.getWindow().setStatusBarColor(Color.BLACK);

            // 頭部設定 Fit
            val mainLayout = this.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_main)
            mainLayout.setFitsSystemWindows(true)
        })

        // 標題
        val layoutHeader = this.findViewById<View>(ResourceIds.ViewIds.il_head_main)
        val headerTitle = layoutHeader.findViewById<TextView>(ResourceIds.ViewIds.tv_head_where_title)
        headerTitle.text = "地區設定"

        // 選項清單
        val jsonSetting = PreferenceStore.loadSetting("setting", "inc")
        // Both entries are JSON strings nested inside the stored setting: times_loc maps a code to
        // its display title, times_loc_sort maps a numeric position to a code. A missing entry
        // yields an empty string, which the JSONObject constructor rejects with JSONException.
        val timeLoc = JSONObject(JSONObject(jsonSetting).optString("times_loc"))
        val timeLocSortJson = JSONObject(JSONObject(jsonSetting).optString("times_loc_sort"))
        val timeLocSort = HashMap<Int, String>()
        // Keys must parse as integers, otherwise parseInt throws NumberFormatException; as
        // integers, toSortedMap orders them numerically, so 10 sorts after 2.
        for (i in timeLocSortJson.keys()) {
            timeLocSort[Integer.parseInt(i)] = timeLocSortJson.optString(i)
        }
        // Position 0 is always added and stands for the no-preference option, so the list is never
        // empty; a 0 key from the JSON is overwritten.
        timeLocSort[0] = "0"

        // 一列兩個項目
        var inThingLayout: LinearLayout? = LinearLayout(ActivityAppCompat.currentActivity())
        inThingLayout!!.setLayoutParams(LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                0.0f))
        inThingLayout.orientation = LinearLayout.HORIZONTAL
        var i = 0
        // Example with positions 0 to 4: options one and two fill the first row, three and four
        // the second, and the fifth leaves i at 5, so a filler is added and the row is attached
        // after the loop, giving three rows.
        for ((key, value) in timeLocSort.toSortedMap()) {
            // Position 0 maps to the code "all" with a fixed title; any other position uses its
            // code and looks the title up in times_loc, which gives an empty title if the code is
            // not there.
            val code = if (key != 0) {
                value
            } else {
                "all"
            }
            val title: String = if (key != 0) {
                timeLoc.optString(value)
            } else {
                "不拘"
            }

            // Inflated without a parent, so its layout params are set explicitly below.
            val item = LayoutInflater.from(holder.getActivity().getApplicationContext()).inflate(R.layout.item_where, null, false)!!
            val labelText = item.findViewById<TextView>(ResourceIds.ViewIds.tv_where_val)
            // The code is kept in tv_where_val and read back by item_button_click; the buttons
            // show only the title.
            labelText.text = code
            // Both buttons start hidden and exactly one is shown below: the selected one when the
            // code equals townLocation, which with the default "all" is the position-0 option.
            item.findViewById<Button>(ResourceIds.ViewIds.where_selected).visibility = View.GONE
            item.findViewById<Button>(ResourceIds.ViewIds.where_not_selected).visibility = View.GONE
            item.findViewById<Button>(ResourceIds.ViewIds.where_selected).text = title
            item.findViewById<Button>(ResourceIds.ViewIds.where_not_selected).text = title
            if (townLocation.equals(code)) {
                item.findViewById<Button>(ResourceIds.ViewIds.where_selected).visibility = View.VISIBLE
            } else {
                item.findViewById<Button>(ResourceIds.ViewIds.where_not_selected).visibility = View.VISIBLE
            }
            item.findViewById<Button>(ResourceIds.ViewIds.where_selected).setOnClickListener { item_button_click(item) }
            item.findViewById<Button>(ResourceIds.ViewIds.where_not_selected).setOnClickListener { item_button_click(item) }
            // Indexed by code so a click can reset every other option; if two positions share a
            // code, only the later view stays in the map.
            itemViews[code] = item
            item.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    0.0f)
            // Weight 1 in a horizontal row makes the two wrappers split the row width evenly.
            val subItemLayout = LinearLayout(holder.getActivity())
            subItemLayout.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1.0f)
            // 8 dp converted to pixels and truncated to Int for the gap between columns.
            val pu = DensityTools.helper.dpToPx(8f)
            (subItemLayout.layoutParams as LinearLayout.LayoutParams).rightMargin = pu.toInt()
            subItemLayout.addView(item)
            inThingLayout!!.addView(subItemLayout)
            i++

            if (timeLocSort.size == i) {
                if (i % 2 == 1) {
                    val subItemEmptyLayout = LinearLayout(holder.getActivity())
                    subItemEmptyLayout.layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            1.0f)
                    val pu2 = DensityTools.helper.dpToPx(8f)
                    (subItemEmptyLayout.layoutParams as LinearLayout.LayoutParams).leftMargin = pu2.toInt()
                    val itemEmpty = LayoutInflater.from(holder.getActivity().getApplicationContext()).inflate(R.layout.item_where, null, false)!!
                    itemEmpty.layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            0.0f)
                    // INVISIBLE keeps the button's space while drawing nothing and the other
                    // button is GONE, so the filler takes an option's height without being
                    // tappable.
                    itemEmpty.findViewById<Button>(ResourceIds.ViewIds.where_selected).visibility = View.INVISIBLE
                    itemEmpty.findViewById<Button>(ResourceIds.ViewIds.where_not_selected).visibility = View.GONE
                    subItemEmptyLayout.addView(itemEmpty)
                    inThingLayout!!.addView(subItemEmptyLayout)
                }
            }
            // After every second option the full row is attached to ll_tl_list and a fresh row is
            // started.
            if (i % 2 == 0) {
                val layoutTlList = this.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_tl_list)
                layoutTlList.addView(inThingLayout)
                inThingLayout = LinearLayout(holder.getActivity())
                inThingLayout!!.setLayoutParams(LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        0.0f))
                inThingLayout.orientation = LinearLayout.HORIZONTAL
            }
        }
        // An odd count leaves the last row unattached inside the loop, so it is added here.
        if (i % 2 == 1) {
            val layoutTlList = this.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_tl_list)
            layoutTlList.addView(inThingLayout)
        }
    }

    /**
     * Filled only by onCreate; maps each option code to its inflated item view.
     */
    private val itemViews = HashMap<String, View?>()

    /**
     * Acts only when the tapped item is unselected; tapping the selected option changes nothing,
     * so a selection cannot be cleared by tapping it.
     */
    fun item_button_click(v: View) {
        val wni = v.findViewById<Button>(ResourceIds.ViewIds.where_not_selected)
        if (wni.visibility == View.VISIBLE) {
            v.findViewById<Button>(ResourceIds.ViewIds.where_selected).visibility = View.VISIBLE
            v.findViewById<Button>(ResourceIds.ViewIds.where_not_selected).visibility = View.GONE
            // The new filter value is the code held in tv_where_val, not the visible title.
            townLocation = v.findViewById<TextView>(ResourceIds.ViewIds.tv_where_val).text.toString()

            // Every other option is forced to the unselected state, so only the tapped one shows
            // where_selected.
            for (k in itemViews.keys) {
                if (k != v.findViewById<TextView>(ResourceIds.ViewIds.tv_where_val).text.toString()) {
                    itemViews[k]!!.findViewById<Button>(ResourceIds.ViewIds.where_selected).visibility = View.GONE
                    itemViews[k]!!.findViewById<Button>(ResourceIds.ViewIds.where_not_selected).visibility = View.VISIBLE
                }
            }

            // Requests a fresh count for the newly chosen location.
            refreshSearchButton()
        }
    }

    /**
     * Assigned in onCreate; onResume and onDestroy also call it, so it must be set before either
     * runs.
     */
    lateinit var presenter: MainTabPresenter
    private var layoutId = R.layout.act_business_where_tl

    /**
     * Runs during construction, before onCreate; Kotlin runs initializers and init blocks in
     * source order, so layoutId, declared above, already holds its value here.
     */
    init {
        setLayout()
    }

    /**
     * These initializers run after the init block; searchType decides which count request and
     * which label refreshSearchButton uses.
     */
    var searchType: String? = "works"
        private set
    var businessType: String? = "2001"
        private set
    var townLocation: String? = "all"
        private set
    var townCode: String? = ""
        private set
    /**
     * timeSort, sortLabel and keywords are forwarded only to count requests, never to the returned
     * result.
     */
    private var timeSort: String? = ""
    private var sortLabel: String? = ""
    var priceRange: String? = "all"
        private set
    var orderBy: String? = "00"
        private set
    private var keywords: String? = ""
    /**
     * Defaults to 1 and, like the is_* flags, is forwarded only for the studio search type.
     */
    var isOtherNot = 1
        private set

    /**
     * Builds a bundle holding only the filters that differ from their defaults and asks the
     * presenter for a result count; the reply callback writes the count into the tl_item_count
     * label. Example: with townLocation and priceRange both "all", neither w_tl nor w_pr is sent.
     */
    fun refreshSearchButton() {
        val whereBundle = Bundle()
        whereBundle.putString("w_bt", this.businessType)
        // String?.equals accepts null, so a null value counts as different from "" and is still
        // put.
        if (!timeSort.equals("")) {
            whereBundle.putString("w_ts", this.timeSort)
        }
        if (!sortLabel.equals("")) {
            whereBundle.putString("w_sl", this.sortLabel)
        }
        if (!townLocation.equals("all")) {
            whereBundle.putString("w_tl", this.townLocation)
        }
        if (!townCode.equals("")) {
            whereBundle.putString("w_tc", this.townCode)
        }
        if (!priceRange.equals("all")) {
            whereBundle.putString("w_pr", this.priceRange)
        }

        if (!this.brandBundle.isEmpty) {
            whereBundle.putBundle("w_bs_arr", this.brandBundle)
        }
        if (!this.deviceBundle.isEmpty) {
            whereBundle.putBundle("w_dv_arr", this.deviceBundle)
        }
        if (!this.categoryBundle.isEmpty) {
            whereBundle.putBundle("w_cp_arr", this.categoryBundle)
        }
        if (!this.styleBundle.isEmpty) {
            whereBundle.putBundle("w_st_arr", this.styleBundle)
        }
        if (!this.publisherBundle.isEmpty) {
            whereBundle.putBundle("w_pu_arr", this.publisherBundle)
        }
        if (!this.placeBundle.isEmpty) {
            whereBundle.putBundle("w_pn_arr", this.placeBundle)
        }
        if (this.searchType == "studio") {
            whereBundle.putInt("is_other_not", this.isOtherNot)
            whereBundle.putInt("is_wc", this.isWc)
            whereBundle.putInt("is_sc", this.isSc)
            whereBundle.putInt("is_vc", this.isVc)
        }
        if (this.keywords != "") {
            whereBundle.putString("kwds", this.keywords)
        }

        // When businessType is "all" no request is made and the button shows the plain label.
        if (this.businessType != "all") {
            // 依搜尋類型取得筆數
            if (this.searchType == "works") {
                // Within works, business type 200202 is counted through requestWhereResult and
                // labeled as videos; any other type goes through requestWhereOptions and is
                // labeled as works.
                if (businessType.equals("200202")) {
                    (presenter as PresenterBusinessWhereTlImpl).requestWhereResult(whereBundle) {
                        // 設定筆數
                        val tlItemCount = findViewById<Button>(ResourceIds.ViewIds.tl_item_count)
                        tlItemCount.text = "立即搜尋${it}則影片"
                    }
                } else {
                    (presenter as PresenterBusinessWhereTlImpl).requestWhereOptions(whereBundle) {
                        // 設定筆數
                        val tlItemCount = findViewById<Button>(ResourceIds.ViewIds.tl_item_count)
                        tlItemCount.text = "立即搜尋${it}本作品"
                    }
                }
            } else if (this.searchType == "service") {
                (presenter as PresenterBusinessWhereTlImpl).requestWhereStatus(whereBundle) {
                    val activity = holder.getActivity() as ActivityAppCompat
                    if (activity.getCountMap().containsKey(this.businessType)) {
                        // 設定筆數
                        val tlItemCount = findViewById<Button>(ResourceIds.ViewIds.tl_item_count)
                        tlItemCount.text = "立即搜尋${it}筆商品"
                    } else {
                        val tlItemCount = findViewById<Button>(ResourceIds.ViewIds.tl_item_count)
                        tlItemCount.text = "立即搜尋${it}筆方案"
                    }
                }
            } else if (this.searchType == "studio") {
                (presenter as PresenterBusinessWhereTlImpl).requestWhereItems(whereBundle) {
                    // 設定筆數
                    val tlItemCount = findViewById<Button>(ResourceIds.ViewIds.tl_item_count)
                    tlItemCount.text = "立即搜尋${it}間店家"
                }
            }


        } else {
            val tlItemCount = findViewById<Button>(ResourceIds.ViewIds.tl_item_count)
            tlItemCount.text = "立即搜尋"
        }
    }

    /**
     * Returns the chosen filters to the caller. Unlike refreshSearchButton it always puts the five
     * string filters, obop and searchType, even at their defaults, and it does not put w_ts, w_sl
     * or kwds.
     */
    private val searchClickListener = View.OnClickListener {
        // 直接執行
        val whereData = Intent()
        val whereBundle = Bundle()
        whereBundle.putString("w_bt", this.businessType)
        whereBundle.putString("w_tl", this.townLocation)
        whereBundle.putString("w_tc", this.townCode)
        whereBundle.putString("w_pr", this.priceRange)
        whereBundle.putString("obop", this.orderBy)
        whereBundle.putString("searchType", this.searchType)

        if (!this.brandBundle.isEmpty) {
            whereBundle.putBundle("w_bs_arr", this.brandBundle)
        }
        if (!this.deviceBundle.isEmpty) {
            whereBundle.putBundle("w_dv_arr", this.deviceBundle)
        }
        if (!this.categoryBundle.isEmpty) {
            whereBundle.putBundle("w_cp_arr", this.categoryBundle)
        }
        if (!this.styleBundle.isEmpty) {
            whereBundle.putBundle("w_st_arr", this.styleBundle)
        }
        if (!this.publisherBundle.isEmpty) {
            whereBundle.putBundle("w_pu_arr", this.publisherBundle)
        }
        if (!this.placeBundle.isEmpty) {
            whereBundle.putBundle("w_pn_arr", this.placeBundle)
        }
        if (this.searchType == "studio") {
            whereBundle.putInt("is_other_not", this.isOtherNot)
            whereBundle.putInt("is_wc", this.isWc)
            whereBundle.putInt("is_sc", this.isSc)
            whereBundle.putInt("is_vc", this.isVc)
        }

        whereData.putExtras(whereBundle)
        // The result code comes from RequestCodes rather than RESULT_OK; the caller's result
        // handler receives whereData.
        setResult(RequestCodes.getResultCode(), whereData)
        finish()
        // finish only schedules the close, so this tracking call still runs afterwards.
        EventTracker.track(Routes.UserSession.getSession())
    }

    /**
     * Cancels with an empty Intent, so the caller gets RESULT_CANCELED and no filters.
     */
    private val closeClickListener = View.OnClickListener {
        // 直接執行
        val whereData = Intent()
        setResult(RESULT_CANCELED, whereData)
        closeWithTransition(Routes.UserSession.getSession())
    }

    /**
     * Binds this activity and layoutId through holder; called from init and again on every
     * onResume.
     */
    fun setLayout() {
        holder.bind(this, layoutId)
    }

    override fun onDestroy() {
        // The presenter is torn down before the base class's onDestroy.
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun onResume() {
        setLayout()
        presenter.onResume()
        super.onResume()
    }

    /**
     * Wires the count button as the submit control and the header's ll_close_where view as the
     * close control; the count text itself is set by refreshSearchButton.
     */
    override fun refreshView() {
        // 立即搜尋
        val tlItemCount = findViewById<Button>(ResourceIds.ViewIds.tl_item_count)
        tlItemCount.setOnClickListener(searchClickListener)
        // 叉叉
        val layoutHeader = this.findViewById<View>(ResourceIds.ViewIds.il_head_main)
        val cancelView = layoutHeader.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_close_where)
        cancelView.setOnClickListener(closeClickListener)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back behaves like the close view, with RESULT_CANCELED and closeWithTransition;
        // returning true consumes the key so the default back handling does not also run, while
        // other keys go to the base class.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            val whereData = Intent()
            setResult(RESULT_CANCELED, whereData)
            closeWithTransition(Routes.UserSession.getSession())
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    /** The screen in front and its layout, kept by ActivityAppCompat. */
    private object holder {
        /**
         * Looked up on every call rather than stored, so it returns whatever ActivityAppCompat
         * reports as current at that moment.
         */
        fun getActivity() = ActivityAppCompat.currentActivity()
        fun bind(activity: ActivityAppCompat, layoutId: Int) = ActivityAppCompat.setActivityWithLayout(activity, layoutId)
    }
}

/**
 * Runs block on API 21 and later, else orElse. Its second parameter keeps it apart from the
 * one-parameter forms other files of this package declare.
 */
private fun ActivityGate.Companion.runOnApi21OrElse(block: () -> Unit, orElse: () -> Unit = {}) = runOnApi21OrElse(action = block, noAction = orElse)
