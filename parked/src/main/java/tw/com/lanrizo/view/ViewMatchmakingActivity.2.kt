package tw.com.lanrizo.view

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import org.json.JSONObject
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds.ViewIds
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.presenter.MatchmakingPresenter
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ActivityGate

class ViewMatchmakingActivity : ActivityAppCompat(), ViewMatchmaking {
    /**
     * Set only when the intent carries "w_bt"; buildBizItems then presses the next button itself
     * instead of building the pages.
     */
    private var hasPendingSubmit = false
    /**
     * Used when the intent has no "w_bt". It is compared against the keys of the "matchmaking"
     * JSON, so it must match one of them for any item to start selected.
     */
    private var categoryCode: String = "2001"
    var dateYear = ""
    var dateMonth = ""
    var dateDay = ""
    var dateSelected = ""
    private var dataJson = ""
    private var demandJson = JSONObject()

    var basicInfoViews = HashMap<String, View>()

    var whereMultiViews = HashMap<String, View>()

    private var bizItemViews = hashMapOf<String, View>()

    var bizTabViews = hashMapOf<String, View>()

    var bizExtraViews = hashMapOf<String, View>()

    private var colorViews = hashMapOf<String, View>()

    var isFirstTime = true

    private var layoutId = R.layout.act_matchmaking

    private lateinit var clickListener: View.OnClickListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (intent.extras != null && intent.extras!!.containsKey("w_bt")) {
            // The !! throws if "w_bt" is present but holds a null string.
            categoryCode = intent.extras!!.getString("w_bt")!!
            hasPendingSubmit = true
        }

        dataJson = PreferenceStore.loadSetting("setting", "inc")
        // The setting stores nested objects as JSON strings. If the field is missing, optString
        // gives "", and JSONObject("") throws JSONException.
        demandJson = JSONObject(JSONObject(dataJson).optString("business_type_demand"))

        val businessTypeJson: JSONObject =
            JSONObject(JSONObject(dataJson).optString("business_type"))
        val matchmaking: JSONObject = JSONObject(businessTypeJson.optString("matchmaking"))

        // 修正班別名稱
        val whereHeaderLayout: View = findChildView(ViewIds.il_head_main)
        val whereTitleView: TextView =
            whereHeaderLayout.findViewById(ViewIds.tv_head_where_w_bt_title)
        // Shows an empty title when categoryCode is not a key of "matchmaking".
        whereTitleView.text = matchmaking.optString(categoryCode)

        presenter = MatchmakingPresenter(this)
        presenter.loadData(intent.extras)// Get intent extras

        // Status bar changes run only on API 21 and above.
        ActivityGate.runOnApi21OrElse(
            {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                getWindow().getDecorView()
                    .setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    )
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                getWindow().setStatusBarColor(Color.TRANSPARENT)
                val main_layout: LinearLayout = findChildView(ViewIds.ll_main) as LinearLayout
                main_layout.setFitsSystemWindows(true)
            }
        )
    }

    override fun applyLayout() {
        ActivityAppCompat.setActivityWithLayout(this, layoutId)
    }

    /**
     * 透過json檔動態產生where大類的項目
     */
    private fun createItemView(key: String, value: String, isSingle: Boolean): View {
        var byItemLayout: View
        var isSelect: TextView
        var notSelect: TextView
        var itemKey: TextView
        // Inflated without a parent, so the view is attached only when buildBizItems adds it to
        // the list.
        byItemLayout = if (isSingle) {
            LayoutInflater
                .from(getApplicationContext())
                .inflate(R.layout.item_matchmaking_where_single, null, false)!!
        } else {
            LayoutInflater
                .from(getApplicationContext())
                .inflate(R.layout.item_matchmaking_where_multi, null, false)!!
        }

        if (isSingle) {
            val matchmakingWhereSingleSelected: LinearLayout =
                byItemLayout.findViewById(ViewIds.ll_matchmaking_where_single_selected)
            // A new item always starts unselected; buildBizItems selects the one matching
            // categoryCode.
            matchmakingWhereSingleSelected.visibility = View.GONE

            val matchmakingWhereSingleNotSelected: LinearLayout =
                byItemLayout.findViewById(ViewIds.ll_matchmaking_where_single_not_selected)
            matchmakingWhereSingleNotSelected.visibility = View.VISIBLE
            isSelect = byItemLayout.findViewById(ViewIds.tv_matchmaking_where_single_is_select)
            isSelect.setText(value)
            notSelect = byItemLayout.findViewById(ViewIds.tv_matchmaking_where_single_not_select)
            notSelect.setText(value)
            itemKey = byItemLayout.findViewById(ViewIds.tv_matchmaking_where_single_key)
            // The click handler reads the code back from this text view, so it must hold the raw
            // key rather than the display name.
            itemKey.setText(key)
        } else {
            val matchmakingWhereMultiSelected: LinearLayout =
                byItemLayout.findViewById(ViewIds.ll_matchmaking_where_multi_selected)
            matchmakingWhereMultiSelected.visibility = View.GONE

            val matchmakingWhereMultiNotSelected: LinearLayout =
                byItemLayout.findViewById(ViewIds.ll_matchmaking_where_multi_not_selected)
            matchmakingWhereMultiNotSelected.visibility = View.VISIBLE
            isSelect = byItemLayout.findViewById(ViewIds.tv_matchmaking_where_multi_is_select)
            isSelect.setText(value)
            notSelect = byItemLayout.findViewById(ViewIds.tv_matchmaking_where_multi_not_select)
            notSelect.setText(value)
            itemKey = byItemLayout.findViewById(ViewIds.tv_matchmaking_where_multi_key)
            itemKey.setText(key)
        }
        return byItemLayout
    }

    fun buildBizItems() {
        val firstPage = findChildView(ViewIds.ll_first_bt_page) as LinearLayout
        firstPage.visibility = View.VISIBLE

        val businessTypeJson: JSONObject =
            JSONObject(JSONObject(dataJson).optString("business_type"))
        val matchmaking: JSONObject = JSONObject(businessTypeJson.optString("matchmaking"))

        // 產生 (key, value) 的列表
        val pairs: HashMap<String, String> = HashMap()
        // The keys are copied into a map so they can be sorted, because JSONObject gives no
        // ordering guarantee.
        for (key in matchmaking.keys()) {
            pairs[key] = matchmaking.optString(key)
        }

        // The sort is by string, not number: keys "9" and "10" are listed as "10", "9".
        for ((key, value) in pairs.toSortedMap()) {
            val viewItem = createItemView(key, value.toString(), true)
            // At most one item starts selected. If no key equals categoryCode, none is selected.
            if (categoryCode == key) {
                viewItem.findViewById<LinearLayout>(ViewIds.ll_matchmaking_where_single_selected)
                    .visibility = View.VISIBLE
                viewItem.findViewById<LinearLayout>(ViewIds.ll_matchmaking_where_single_not_selected)
                    .visibility = View.GONE
            } else {
                viewItem.findViewById<LinearLayout>(ViewIds.ll_matchmaking_where_single_selected)
                    .visibility = View.GONE
                viewItem.findViewById<LinearLayout>(ViewIds.ll_matchmaking_where_single_not_selected)
                    .visibility = View.VISIBLE
            }

            // Tapping the chosen type clears its selection
            viewItem.findViewById<LinearLayout>(ViewIds.ll_matchmaking_where_single_selected)
                .setOnClickListener {
                    // Deselecting leaves categoryCode at its last value.
                    viewItem.findViewById<LinearLayout>(ViewIds.ll_matchmaking_where_single_selected)
                        .visibility = View.GONE
                    viewItem.findViewById<LinearLayout>(ViewIds.ll_matchmaking_where_single_not_selected)
                        .visibility = View.VISIBLE
                }

            // Tapping another type makes it the only selected one
            viewItem.findViewById<LinearLayout>(ViewIds.ll_matchmaking_where_single_not_selected)
                .setOnClickListener {
                    // The loop sees every item, because clicks can only happen after the build
                    // loop has registered them all in bizItemViews.
                    for ((_, item) in bizItemViews) {
                        item.findViewById<LinearLayout>(ViewIds.ll_matchmaking_where_single_selected)
                            .visibility = View.GONE
                        item.findViewById<LinearLayout>(ViewIds.ll_matchmaking_where_single_not_selected)
                            .visibility = View.VISIBLE
                    }
                    viewItem.findViewById<LinearLayout>(ViewIds.ll_matchmaking_where_single_selected)
                        .visibility = View.VISIBLE
                    viewItem.findViewById<LinearLayout>(ViewIds.ll_matchmaking_where_single_not_selected)
                        .visibility = View.GONE
                    // The selected item's key becomes the category used by later steps.
                    categoryCode =
                        viewItem.findViewById<TextView>(ViewIds.tv_matchmaking_where_single_key)
                            .text.toString()
                }

            // Registration is by key, so each key keeps one entry in bizItemViews.
            bizItemViews[key] = viewItem
            val horizontalWhereLayout =
                findChildView(ViewIds.il_first_bt_page)
            val horizontalWhere =
                horizontalWhereLayout.findViewById<LinearLayout>(ViewIds.ll_matchmaking_bt_list)
            horizontalWhere.addView(viewItem)
        }

        // Opened with a preset type: go straight to the next step
        if (hasPendingSubmit) {
            (findChildView(ViewIds.bt_matchmaking_next) as Button).callOnClick()
        } else {
            buildPages()
        }
    }
}
