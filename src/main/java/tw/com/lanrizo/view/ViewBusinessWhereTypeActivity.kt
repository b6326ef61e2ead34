/*
 * Lets the user choose a search mode ("works", "studio" or "service") for one business type, and
 * shows a live result count on the go button. onCreate copies the filter state from the launching
 * intent's extras into fields and inflates one row per mode. It then calls requestList, which
 * builds a request Bundle from those fields and asks the presenter for a count. Tapping an
 * unselected row switches the selection and requests again. The go button stores the mode and
 * returns it to the caller only when it differs from the mode passed in; close and back just
 * finish with a transition.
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
import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.RequestCodes
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.presenter.PresenterBusinessWhereTypeImpl
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.TransitionUtil
import tw.com.lanrizo.util.VersionUtil

class ViewBusinessWhereTypeActivity : ActivityAppCompat(), ViewPresenter {

    /**
     * layoutId is declared above the init block, and Kotlin runs property initializers and init
     * blocks in declaration order, so the id is already set when init uses it.
     */
    private var layoutId = R.layout.act_business_where_type
    /**
     * Assigned in onCreate; onResume and onDestroy use it, and a lateinit read before assignment
     * throws.
     */
    lateinit var presenter: MainTabPresenter

    init {
        setContentLayout()
    }

    /**
     * The selected mode, matched against row names. The empty default selects no row and makes
     * requestList's when match no branch, so no count is requested.
     */
    var searchType = ""
        get() = field
        private set

    /**
     * The mode the caller passed in; goClick compares it with searchType to decide whether to
     * return a result.
     */
    var savedSearchType = ""
        get() = field
        private set

    /**
     * Decides which rows appear and is sent as "w_bt"; the default "all" is returned and logged as
     * an empty string.
     */
    var businessType: String = "all"
        get() = field
        private set

    //아이템 선택값
    private var typeLevel = "all"
    /**
     * An empty string here means "no type code" and keeps "w_tc" out of the request.
     */
    private var typeCode = ""
    /**
     * "all" keeps "w_pr" out of the request.
     */
    private var price = "all"

    private var orderOption = "00"
    private var keywords = ""
    /**
     * These four flags reach the request only in "studio" mode.
     */
    private var wcFlag = 0
    private var scFlag = 0
    private var vcFlag = 0
    private var otherNotFlag = 1

    // 상태 정보
    private var bsBundle = Bundle()
    /**
     * An empty bundle is treated as "no filter", and requestList leaves it out.
     */
    private var dvBundle = Bundle()
    private var cpBundle = Bundle()
    private var stBundle = Bundle()
    private var puBundle = Bundle()
    private var pnBundle = Bundle()

    // 상태 소속
    private var dvForBt = ""
    /**
     * The business type the "w_bs_arr" and "w_dv_arr" filters belong to. For example, bsForBt
     * "2004" with businessType "2018" drops "w_bs_arr" from the request.
     */
    private var bsForBt = ""

    // item views by type name
    private val itemViews = HashMap<String, View>()

    /**
     * Closes without calling setResult, so the caller keeps the activity's default result.
     */
    private val closeClick: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(view: View) {
            closeWithTransition(Routes.UserSession.closeTransition())
        }
    }

    private val goClick: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(view: View) {

            // An unchanged mode finishes with no result and nothing saved.
            if (savedSearchType != searchType) {
                // The key includes the business type, for example "search_type_list_by_2018", so
                // each type remembers its own mode.
                PreferenceStore.saveSetting("setting", "search_type_list_by_" + businessType, searchType)

                val openSelected = Intent()
                val results = Bundle()

                val dataBundle = Bundle()

                // The logged and returned "w_bt" map "all" to an empty string.
                dataBundle.putString("w_bt", if (businessType.equals("all")) "" else businessType)
                ServerApi.logEventWithBundle("business_studiolist", "to_" + searchType + "_list", dataBundle, { })

                results.putString("w_bt", if (businessType.equals("all")) "" else businessType)
                results.putString("searchType", searchType)

                openSelected.putExtras(results)
                // The caller picks up "w_bt" and "searchType" from this Intent under the result
                // code from RequestCodes.typeSelected().
                setResult(RequestCodes.typeSelected(), openSelected)
            }

            finish()
            TransitionUtil.apply(Routes.UserSession.closeTransition())
        }
    }

    @SuppressLint("NewApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        presenter = PresenterBusinessWhereTypeImpl(this)
        // The presenter gets the raw extras before the fields below are filled from them.
        presenter!!.onCreate(this.intent.extras)

        val intent = this.intent
        val bunde = intent.extras

        // Each field is overwritten only when its key is present; `!!` throws if a present string
        // or bundle key holds null.
        if (bunde != null) {
            if (bunde.containsKey("w_bt"))
                businessType = bunde.getString("w_bt")!!
            if (bunde.containsKey("w_tl"))
                typeLevel = bunde.getString("w_tl")!!
            if (bunde.containsKey("w_tc"))
                typeCode = bunde.getString("w_tc")!!
            if (bunde.containsKey("w_pr"))
                price = bunde.getString("w_pr")!!

            if (bunde.containsKey("obop"))
                orderOption = bunde.getString("obop")!!
            if (bunde.containsKey("kwds"))
                keywords = bunde.getString("kwds")!!

            if (bunde.containsKey("w_bs_arr")) {
                bsBundle = bunde.getBundle("w_bs_arr")!!
            }
            if (bunde.containsKey("w_dv_arr")) {
                dvBundle = bunde.getBundle("w_dv_arr")!!
            }
            if (bunde.containsKey("w_cp_arr")) {
                cpBundle = bunde.getBundle("w_cp_arr")!!
            }
            if (bunde.containsKey("w_st_arr")) {
                stBundle = bunde.getBundle("w_st_arr")!!
            }
            if (bunde.containsKey("w_pu_arr")) {
                puBundle = bunde.getBundle("w_pu_arr")!!
            }
            if (bunde.containsKey("w_pn_arr")) {
                pnBundle = bunde.getBundle("w_pn_arr")!!
            }

            if (bunde.containsKey("is_other_not"))
                otherNotFlag = bunde.getInt("is_other_not")

            // searchType and savedSearchType are read from the same key, so they start equal, and
            // goClick returns nothing until the user picks another row.
            if (bunde.containsKey("searchType"))
                searchType = bunde.getString("searchType")!!

            if (bunde.containsKey("searchType"))
                savedSearchType = bunde.getString("searchType")!!

            if (bunde.containsKey("is_wc"))
                wcFlag = bunde.getInt("is_wc")

            if (bunde.containsKey("is_sc"))
                scFlag = bunde.getInt("is_sc")

            if (bunde.containsKey("is_vc"))
                vcFlag = bunde.getInt("is_vc")

            if (bunde.containsKey("w_bs_fo_bt"))
                bsForBt = bunde.getString("w_bs_fo_bt")!!
            if (bunde.containsKey("w_dv_fo_bt"))
                dvForBt = bunde.getString("w_dv_fo_bt")!!

        }

        // for StatusBar
        VersionUtil.runOnApi21OrElse({
            // The status bar is drawn black behind the layout, and ll_main fits system windows so
            // content stays clear of the bar.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            val decorView = window.decorView
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.BLACK
            val llLiMain = findViewById<View>(R.id.ll_main) as LinearLayout
            llLiMain.setFitsSystemWindows(true)
        })

        val lmain = findViewById<View>(R.id.il_head_main)

        val tvTitle = lmain.findViewById<View>(R.id.tv_head_where_title) as TextView
        tvTitle.text = "檢視模式"

        val itemList = ArrayList<String>()
        val itemMap = HashMap<String, String>()
        // Types "2018" and "2004" get only the studio and service rows, with different service
        // labels. Every other type also gets a "works" row first.
        if (businessType == "2018") {
            itemList.add("studio")
            itemList.add("service")

            itemMap.put("studio", "找店家模式")
            itemMap.put("service", "找商品模式")

        } else if (businessType == "2004") {
            itemList.add("studio")
            itemList.add("service")
            itemMap.put("studio", "找店家模式")
            itemMap.put("service", "找方案模式")
        } else {
            itemList.add("works")
            itemList.add("studio")
            itemList.add("service")
            itemMap.put("works", "找作品模式")
            itemMap.put("studio", "找店家模式")
            itemMap.put("service", "找方案模式")
        }

        for (name in itemList) {
            // tv_where_val holds the mode name that item_button_click reads back. The two buttons
            // carry the visible label, and only one of them is shown at a time.
            val itemView = LayoutInflater.from(applicationContext).inflate(R.layout.item_where, null, false)!!
            (itemView.findViewById<View>(R.id.tv_where_val) as TextView).text = name
            (itemView.findViewById<View>(R.id.where_selected) as Button).visibility = View.GONE
            (itemView.findViewById<View>(R.id.where_not_selected) as Button).visibility = View.GONE

            (itemView.findViewById<View>(R.id.where_selected) as Button).text = itemMap[name]
            (itemView.findViewById<View>(R.id.where_not_selected) as Button).text = itemMap[name]

            // If searchType matches no row, for example "works" with type "2018", every row shows
            // its unselected button.
            if (name == searchType) {
                (itemView.findViewById<View>(R.id.where_selected) as Button).visibility = View.VISIBLE
            } else {
                (itemView.findViewById<View>(R.id.where_not_selected) as Button).visibility = View.VISIBLE
            }

            (itemView.findViewById<View>(R.id.where_selected) as Button).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Both buttons route to the same handler, which ignores taps on the
                    // already-selected row.
                    item_button_click(itemView)
                }
            })
            (itemView.findViewById<View>(R.id.where_not_selected) as Button).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    item_button_click(itemView)
                }
            })

            // Rows are keyed by mode name so item_button_click can reset the other rows.
            itemViews.put(name, itemView)

            (findViewById<View>(R.id.ll_type_list) as LinearLayout).addView(itemView)
        }

        // request list
        requestList()

    }

    fun item_button_click(v: View) {
        // Acts only when the tapped row was unselected, so re-tapping the current mode sends no
        // new request.
        if ((v.findViewById<View>(R.id.where_not_selected) as Button).visibility == View.VISIBLE) {
            // 선택된 값이 변경된 것임.
            (v.findViewById<View>(R.id.where_selected) as Button).visibility = View.VISIBLE
            (v.findViewById<View>(R.id.where_not_selected) as Button).visibility = View.GONE

            val name = (v.findViewById<View>(R.id.tv_where_val) as TextView).text.toString()
            searchType = name

            // Every other row is put back to its unselected button, so exactly one row shows as
            // selected.
            for (sname in itemViews.keys) {
                if (sname != (v.findViewById<View>(R.id.tv_where_val) as TextView).text.toString()) {
                    val iitemView = itemViews.get(sname)

                    (iitemView!!.findViewById<View>(R.id.where_selected) as Button).visibility = View.GONE
                    (iitemView.findViewById<View>(R.id.where_not_selected) as Button).visibility = View.VISIBLE
                }
            }

            requestList()
        }
    }

    fun requestList() {

        // The request is built fresh from the current fields each time. A filter still at its
        // default is left out rather than sent.
        val params = Bundle()
        params.putString("w_bt", businessType)

        if (!typeLevel.equals("all")) {
            params.putString("w_tl", typeLevel)
        }
        if (!typeCode.equals("")) {
            params.putString("w_tc", typeCode)
        }
        // Price is left out in "video" mode even when it is set.
        if (!searchType.equals("video") && !price.equals("all")) {
            params.putString("w_pr", "" + price)
        }

        // Business-scope and division filters go out only if they were captured for the current
        // business type.
        if (!bsBundle.isEmpty && bsForBt == businessType) {
            params.putBundle("w_bs_arr", bsBundle)
        }
        if (!dvBundle.isEmpty && dvForBt == businessType) {
            params.putBundle("w_dv_arr", dvBundle)
        }

        if (!puBundle.isEmpty) {
            params.putBundle("w_pu_arr", puBundle)
        }
        if (!pnBundle.isEmpty) {
            params.putBundle("w_pn_arr", pnBundle)
        }
        // The four flags are sent only in "studio" mode.
        if (searchType == "studio") {
            params.putInt("is_other_not", otherNotFlag)
            params.putInt("is_wc", wcFlag)
            params.putInt("is_sc", scFlag)
            params.putInt("is_vc", vcFlag)
        }
        if (keywords != "") {
            params.putString("kwds", "" + keywords)
        }

        // Each mode calls a different presenter request, and its callback writes the returned
        // count into the go button. For an unmatched searchType the button text stays as it was.
        when (searchType) {
            "studio" -> {
                (presenter!! as PresenterBusinessWhereTypeImpl).requestWhereItems(params) { item_count ->
                    val buttonGo = findViewById<View>(R.id.bt_type_item_list_go) as Button
                    buttonGo.text = "立即搜尋" + item_count + "間店家"
                }
            }
            "works" -> {
                // Business type "200202" counts videos through requestWhereResult; every other
                // type counts works through requestWhereOptions.
                if (businessType.equals("200202")) {
                    (presenter!! as PresenterBusinessWhereTypeImpl).requestWhereResult(params) { item_count ->
                        val buttonGo = findViewById<View>(R.id.bt_type_item_list_go) as Button
                        buttonGo.text = "立即搜尋" + item_count + "則影片"
                    }
                } else {
                    (presenter!! as PresenterBusinessWhereTypeImpl).requestWhereOptions(params) { item_count ->
                        val buttonGo = findViewById<View>(R.id.bt_type_item_list_go) as Button
                        buttonGo.text = "立即搜尋" + item_count + "本作品"
                    }
                }
            }
            "service" -> {
                (presenter!! as PresenterBusinessWhereTypeImpl).requestWhereStatus(params) { item_count ->
                    val currentActivity = ActivityAppCompat.ActivityHolder.currentActivity() as ActivityAppCompat
                    // The unit word depends on whether the current activity's productBusinessTypes
                    // map contains businessType. For example, if it contains "2018", the count
                    // reads as products; otherwise it reads as plans.
                    val itemList = currentActivity.productBusinessTypes() as Map<String, String>
                    if (itemList.containsKey(businessType)) {
                        val buttonGo = findViewById<View>(R.id.bt_type_item_list_go) as Button
                        buttonGo.text = "立即搜尋" + item_count + "筆商品"
                    } else {
                        val buttonGo = findViewById<View>(R.id.bt_type_item_list_go) as Button
                        buttonGo.text = "立即搜尋" + item_count + "筆方案"
                    }
                }
            }
        }
    }

    /**
     * Called from init and again from onResume, so the layout is re-applied each time the screen
     * resumes.
     */
    fun setContentLayout() {
        ActivityAppCompat.ActivityHolder.setActivityWithLayout(this, layoutId)
    }

    override fun onDestroy() {
        presenter!!.onDestroy()
        super.onDestroy()
    }

    override fun onResume() {
        // The layout is re-applied before the presenter resumes.
        setContentLayout()
        presenter!!.onResume()
        super.onResume()
    }

    /**
     * Close and go listeners are attached here rather than in onCreate, so those taps do nothing
     * until this runs.
     */
    override fun refreshView() {
        val lmain = findViewById<View>(R.id.il_head_main)
        (lmain.findViewById<View>(R.id.ll_close_where) as LinearLayout).setOnClickListener(closeClick)
        (findViewById<View>(R.id.bt_type_item_list_go) as Button).setOnClickListener(goClick)
    }

    /**
     * Back closes the same way as the close button, without a result, and returns true so the
     * default back handling is skipped.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeWithTransition(Routes.UserSession.closeTransition())
            return true
        } else {
            return super.onKeyDown(keyCode, event)
        }
    }
}
