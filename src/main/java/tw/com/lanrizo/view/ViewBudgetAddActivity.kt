/*
 * Shows the wedding budget start screen. It reads the stored budget tips (an average and
 * percentage intervals) into amountInfo and sets up a 10 to 100 slider in steps of 5, in units of
 * 萬. It shows the tip whose interval holds the chosen amount as a percent of the average, and
 * places that tip above the slider thumb. BudgetAddPresenter receives the intent extras and is
 * later expected to call showBudgetInfo, which swaps the loading view for the content. refreshView
 * wires the back button, the slider and two buttons that open the budget web page in
 * ViewUrlOpenActivity with the login token.
 */
package tw.com.lanrizo.view

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.slider.LabelFormatter
import com.google.android.material.slider.Slider
import org.json.JSONArray
import org.json.JSONObject
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.model.Route
import tw.com.lanrizo.model.TitleInfo
import tw.com.lanrizo.model.Waypoint
import tw.com.lanrizo.presenter.BudgetAddPresenter
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.util.ApiTools
import tw.com.lanrizo.util.ApiVersion
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.EventTracker

//檔案用途 顯示"婚禮預算表啟動頁面"
class ViewBudgetAddActivity : ActivityAppCompat(), PresenterView {
    //宣告 MainTabPresetner 元件
    lateinit var presenter: MainTabPresenter
    /**
     * Starts empty and is set only by showBudgetInfo; both build buttons append it to the page
     * URL.
     */
    var loginToken = ""
        private set
    /**
     * Its title is passed to the web page activity as share_link.
     */
    var budgetInfo = TitleInfo()
        private set
    /**
     * Reused as a holder for the tips: distance is the average in 萬, and each point holds one
     * interval, with name and address as title and subtitle text and latitude and longitude as the
     * min and max percent.
     */
    private var amountInfo = Route()
    //初始化一個 Int目標 綁定 婚禮預算表啟動頁面
    private var layoutId: Int = R.layout.act_budget_add

    /**
     * Runs during construction, after layoutId has been set above it; if layoutId were declared
     * below this block, applyLayout would read 0.
     */
    init {
        applyLayout()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //新建 BudgetAddPresenter
        presenter = BudgetAddPresenter(this)
        //取得Activity資料
        var isDetail = false
        // An is_detail extra of "1" opens the login flow and finishes, and then
        // presenter.handleExtras is skipped. finish() does not return, so the view setup below
        // still runs.
        if (intent.extras != null && intent.extras!!.containsKey("is_detail")) {
            val alertStr = intent.extras!!.getString("is_detail")
            if (alertStr!!.toString() == "1") {
                Navigator.openLoginThen()
                finish()
                isDetail = true
            }
        }
        if (!isDetail) {
            //給予值
            presenter.handleExtras(intent.extras)
        }
        //設定顯示狀態
        val budgettilehead = findViewById<TextView>(ResourceIds.ViewIds.tv_budget_add_head_title)
        // The start state is a blank title, hidden top and main sections (INVISIBLE keeps their
        // space), and a visible loading view until showBudgetInfo runs.
        budgettilehead.text = ""
        val budgettiletop = findViewById<LinearLayout>(ResourceIds.ViewIds.ll_budget_add_top_info)
        budgettiletop.setVisibility(View.INVISIBLE)
        val budgettilemain = findViewById<LinearLayout>(ResourceIds.ViewIds.ll_budget_add_main_info)
        budgettilemain.setVisibility(View.INVISIBLE)
        val budgetloading = findViewById<View>(ResourceIds.ViewIds.il_loading)
        budgetloading.setVisibility(View.VISIBLE)
        //抓參數
        val budgetTips = PreferenceStore.loadSetting("setting", "inc")
        // The tips are read only when budget_tips in the inc setting is neither missing (optString
        // gives "") nor the text "null".
        if (JSONObject(budgetTips).optString("budget_tips") != "" && JSONObject(budgetTips).optString("budget_tips") != "null") {
            val budgetTipsJsonObj = JSONObject(JSONObject(budgetTips).optString("budget_tips"))
            val budgetTipsAvg = budgetTipsJsonObj.optString("average")
            val tipsInterval = JSONArray(budgetTipsJsonObj.optString("interval"))
            // Converts the average to 萬, e.g. "350000" becomes 35.0, which matches the slider's
            // units.
            this.amountInfo.distance = budgetTipsAvg.toFloat() / 10000
            for (i in 0 until tipsInterval.length()) {
                val tipsWaypoint = Waypoint()
                val obj = tipsInterval.getJSONObject(i)
                tipsWaypoint.name = obj.optString("title")
                tipsWaypoint.address = obj.optString("sub_title")
                // Interval bounds are percentages of the average, e.g. min 80 and max 120 mean 80%
                // to 120%.
                tipsWaypoint.latitude = obj.optInt("min").toFloat()
                tipsWaypoint.longitude = obj.optInt("max").toFloat()
                this.amountInfo.points.add(tipsWaypoint)
            }
        }

        //預算表顯示數字
        (findViewById<View>(ResourceIds.ViewIds.tv_amount_min) as TextView).text = 10.toString() + "萬"
        (findViewById<View>(ResourceIds.ViewIds.tv_amount_max) as TextView).text = 100.toString() + "萬"
        (findViewById<View>(ResourceIds.ViewIds.ssi_budget_amount) as Slider).value = Math.round(this.amountInfo.distance.coerceIn(10f, 100f) / 5f) * 5f
        (findViewById<View>(ResourceIds.ViewIds.ssi_budget_amount) as Slider).valueFrom = 10f
        (findViewById<View>(ResourceIds.ViewIds.ssi_budget_amount) as Slider).valueTo = 100f
        (findViewById<View>(ResourceIds.ViewIds.ssi_budget_amount) as Slider).stepSize = 5f
        //更新
        updateTipsForAmount((findViewById<View>(ResourceIds.ViewIds.ssi_budget_amount) as Slider).value)

        (findViewById<LinearLayout>(ResourceIds.ViewIds.ll_amount_tips)).setVisibility(View.VISIBLE)


        // Posted so it runs after layout, when the slider's trackWidth and the tips view's width
        // are known. By then the slider holds the average clamped to 10..100 and rounded to the
        // nearest 5, e.g. 37 gives round(7.4) × 5 = 35.
        findViewById<LinearLayout>(ResourceIds.ViewIds.ll_amount_tips).post {
            positionAmountTips()
        }



        snackbar_view = findViewById<CoordinatorLayout>(ResourceIds.ViewIds.container_push_show)
    }

    /**
     * Until this runs, loginToken is "" and budgetInfo is a fresh TitleInfo, so the build buttons
     * would use those values.
     */
    fun showBudgetInfo(budgetInfo: TitleInfo, loginToken: String) {
        //token
        this.loginToken = loginToken

        //預算 Info
        this.budgetInfo = budgetInfo
        //更改Statusbar背景顏色
        ApiVersion.runIfSupported({
            // Clearing the translucent flag and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the
            // statusBarColor below take effect; the color is read from
            // ActivityAppCompat.currentActivity()'s resources.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = ActivityAppCompat.currentActivity().resources.getColor(R.color.primary100)
        })
        (findViewById<LinearLayout>(ResourceIds.ViewIds.ll_budget_add_top_info)).setVisibility(View.VISIBLE)
        (findViewById<LinearLayout>(ResourceIds.ViewIds.ll_budget_add_main_info)).setVisibility(View.VISIBLE)
        // Hiding loading with GONE removes its space, unlike the INVISIBLE used for the content in
        // onCreate.
        val budgetloading = findViewById<View>(ResourceIds.ViewIds.il_loading)
        budgetloading.setVisibility(View.GONE)

    }

    //顯示 "婚禮預算表啟動頁面"
    override fun applyLayout() {
        // Called both from init and from every onResume.
        ActivityAppCompat.setActivityWithLayout(this, layoutId)
    }

    //DESTROY
    override fun onDestroy() {
        // presenter is lateinit and is assigned in onCreate; it is destroyed before the superclass
        // teardown.
        presenter.destroy()
        super.onDestroy()
    }

    /**
     * Reapplies the layout, then resumes the presenter, both before super.onResume.
     */
    override fun onResume() {
        applyLayout()
        presenter.resume()
        super.onResume()
    }

    //螢幕 Head function
    override fun refreshView() {
        //回上一頁函數
        findViewById<LinearLayout>(ResourceIds.ViewIds.ll_budget_add_head_back).setOnClickListener {
            // Same route as the hardware back key in onKeyDown.
            closeWithTransition(Routes.UserSession.backRoute())
        }

        //直接建表
        findViewById<TextView>(ResourceIds.ViewIds.tv_budget_add_go_have_amount).setOnClickListener {
            // Event tracker
            val valueMap = Bundle()
            // Logs start_calculate with an empty bundle; StartCalculateCallback ignores the
            // result.
            ServerApi.logEventWithBundle("budget_add", "start_calculate", valueMap, StartCalculateCallback)
            //預算表 include 內容參數
            val seekBudget = findViewById<Slider>(ResourceIds.ViewIds.ssi_budget_amount).value * 10000
            // The amount is in yuan as a Float string, e.g. slider 35 gives "350000.0".
            val budgetAddDetail = "https://www.app-site.example/budget-detail.html?is_app_into=1&is_new=1&amount=" + seekBudget.toString() + "&login_token=" + this.loginToken
            val intent = Intent(ApiTools.activity.applicationContext, ViewUrlOpenActivity::class.java)
            val bundle = Bundle()
            bundle.putString("link", budgetAddDetail)
            bundle.putString("title", "婚禮預算表")
            bundle.putString("type", "link")
            bundle.putString("share_link", this.budgetInfo.title)
            bundle.putBoolean("is_budget", true)
            intent.putExtras(bundle)
            ApiTools.activity.startActivity(intent)
            // This screen finishes after the page opens, while the no-amount button below leaves
            // it on the back stack.
            finish()
            //Event Tracking
            val tracker = EventTracker
            tracker.track(Routes.UserSession.budgetRoute())

        }
        //沒概念建表
        findViewById<TextView>(ResourceIds.ViewIds.tv_budget_add_go_no_amount).setOnClickListener {
            // Event tracker
            val valueMap = Bundle()
            // This URL carries no amount, only the login token.
            ServerApi.logEventWithBundle("budget_add", "noidea_budget", valueMap, NoIdeaCallback)
            //預算表 include 內容參數
            val budgetAddDetail = "https://www.app-site.example/budget-detail.html?is_app_into=1&is_new=1&login_token=" + this.loginToken
            val intent = Intent(ApiTools.activity.applicationContext, ViewUrlOpenActivity::class.java)
            val bundle = Bundle()
            bundle.putString("link", budgetAddDetail)
            bundle.putString("title", "婚禮預算表")
            bundle.putString("type", "link")
            bundle.putString("share_link", this.budgetInfo.title)
            bundle.putBoolean("is_budget", true)
            intent.putExtras(bundle)
            ApiTools.activity.startActivity(intent)
            //Event Tracking
            val tracker = EventTracker
            // Both buttons track the same budget route.
            tracker.track(Routes.UserSession.budgetRoute())
        }

        //金額滑動bar
        findViewById<Slider>(ResourceIds.ViewIds.ssi_budget_amount).setLabelFormatter(object : LabelFormatter {
            // Tips are also refreshed whenever the slider draws its label; e.g. 35.0 gives "35 萬".
            override fun getFormattedValue(value: Float): String {
                updateTipsForAmount(value)
                return value.toInt().toString() + " 萬"
            }
        })
        // Each value change updates the tips text, the matching tip and the tips position.
        findViewById<Slider>(ResourceIds.ViewIds.ssi_budget_amount).addOnChangeListener(object : Slider.OnChangeListener {
            override fun onValueChange(slider: Slider, value: Float, fromUser: Boolean) {
                val seekBudget = findViewById<TextView>(ResourceIds.ViewIds.tv_amount_tips)
                seekBudget.text = value.toInt().toString() + " 萬"
                updateTipsForAmount(value)
                positionAmountTips()
            }
        })
    }

    fun positionAmountTips() {
        // For a 10..100 slider the span is 90, so value 55 gives pct 0.5. With trackWidth 800, x
        // 0, trackSidePadding 40 and a tips width of 200, the tips x is 0.5 × 800 + 0 + 40 − 100 =
        // 340, centred over the thumb.
        val totalTrackLength = findViewById<Slider>(ResourceIds.ViewIds.ssi_budget_amount).valueTo - findViewById<Slider>(ResourceIds.ViewIds.ssi_budget_amount).valueFrom
        val pctSet = (findViewById<Slider>(ResourceIds.ViewIds.ssi_budget_amount).value - findViewById<Slider>(ResourceIds.ViewIds.ssi_budget_amount).valueFrom) / totalTrackLength
        val currentThumbPos = pctSet * findViewById<Slider>(ResourceIds.ViewIds.ssi_budget_amount).trackWidth + findViewById<Slider>(ResourceIds.ViewIds.ssi_budget_amount).x + findViewById<Slider>(ResourceIds.ViewIds.ssi_budget_amount).trackSidePadding
        val currentPos = currentThumbPos - (findViewById<LinearLayout>(ResourceIds.ViewIds.ll_amount_tips).width.toFloat() / 2)
        findViewById<LinearLayout>(ResourceIds.ViewIds.ll_amount_tips).x = currentPos
    }

    /**
     * Every interval is checked and each match overwrites the text, so the last matching interval
     * wins. If none matches, the previous text stays.
     */
    fun updateTipsForAmount(currentBudgetValue: Float) {

        // The value as a percent of the average, e.g. value 42 with average 35 gives 120.
        val currentBudgetPct: Float = (currentBudgetValue) / (this.amountInfo.distance) * 100
        for (tipsWaypoint in this.amountInfo.points) {
            // At exactly 100%, only an interval with min and max both 100 sets the text, with no
            // {diff_per} substitution.
            if (currentBudgetPct == 100F && tipsWaypoint.latitude.toFloat() == 100F && tipsWaypoint.longitude.toFloat() == 100F) {
                (findViewById<TextView>(ResourceIds.ViewIds.tv_budget_add_tips_title)).text = tipsWaypoint.name
                (findViewById<TextView>(ResourceIds.ViewIds.tv_budget_add_tips_sub_title)).text = tipsWaypoint.address
            } else if (currentBudgetPct != 100F) {
                // Above the average, {diff_per} is pct − 100, truncated, e.g. 120 gives "20".
                if (currentBudgetValue > this.amountInfo.distance) {
                    if (currentBudgetPct >= tipsWaypoint.latitude && currentBudgetPct <= tipsWaypoint.longitude) {
                        (findViewById<TextView>(ResourceIds.ViewIds.tv_budget_add_tips_title)).text = tipsWaypoint.name.replace("{diff_per}", (currentBudgetPct - 100).toInt().toString())
                        (findViewById<TextView>(ResourceIds.ViewIds.tv_budget_add_tips_sub_title)).text = tipsWaypoint.address.replace("{diff_per}", (currentBudgetPct - 100).toInt().toString())
                    }
                } else {
                    // At or below the average, {diff_per} is 100 − pct, e.g. value 28 with average
                    // 35 gives 80%, so "20".
                    if (currentBudgetPct >= tipsWaypoint.latitude && currentBudgetPct <= tipsWaypoint.longitude) {
                        (findViewById<TextView>(ResourceIds.ViewIds.tv_budget_add_tips_title)).text = tipsWaypoint.name.replace("{diff_per}", (100F - currentBudgetPct).toInt().toString())
                        (findViewById<TextView>(ResourceIds.ViewIds.tv_budget_add_tips_sub_title)).text = tipsWaypoint.address.replace("{diff_per}", (100F - currentBudgetPct).toInt().toString())
                    }
                }
            }
        }
    }

    /**
     * Back is consumed after the close transition; other keys go to the superclass.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeWithTransition(Routes.UserSession.backRoute())
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Callback for the start_calculate event; invoking it has no effect.
     */
    private object StartCalculateCallback : () -> Unit {
        override fun invoke() {
            doNothing()
        }

        private fun doNothing() { }
    }

    /**
     * Callback for the noidea_budget event; invoking it has no effect.
     */
    private object NoIdeaCallback : () -> Unit {
        override fun invoke() {
            doNothing()
        }

        private fun doNothing() { }
    }
}
