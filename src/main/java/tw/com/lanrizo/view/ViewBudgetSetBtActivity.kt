/*
 * Edits a budget amount and, for the bt code "2004" only, a table count, then saves both through
 * BudgetSetBtPresenter. onCreate copies intent extras into the shared PhotoInfo `budgetBtAmount`,
 * hides the main layout behind a loading view and asks the presenter to load. updateBudget copies
 * the loaded values in, fills the fields, builds two tabs and the studio pager, and reveals the
 * layout. The text watchers from refreshView recompute a per-table estimate by integer division
 * and enable the go button only when "amount_tableCount" differs from `selectionKey`. Leaving by
 * the header button or the back key returns `needReload` and asks for confirmation when edits are
 * unsaved.
 */
package tw.com.lanrizo.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.tabs.TabLayout
import java.text.DecimalFormat
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds.ViewIds
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.adapter.BudgetStudioPagerAdapter
import tw.com.lanrizo.config.RequestCodes
import tw.com.lanrizo.config.UserSession
import tw.com.lanrizo.model.ListingState
import tw.com.lanrizo.model.PhotoInfo
import tw.com.lanrizo.model.Record2
import tw.com.lanrizo.presenter.BudgetSetBtPresenter
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.scrollview.INAToRightViewPagerV2
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.DialogFactory
import tw.com.lanrizo.util.EventTracker
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.ToastTools

class ViewBudgetSetBtActivity : ActivityAppCompat(), BudgetSetBtView {

    /**
     * Starts as an empty Bundle so the containsKey checks in onCreate still work when the intent
     * carries no extras.
     */
    private var extras = Bundle()
    private val layoutResId: Int = R.layout.act_budget_set_bt
    /**
     * Gate for the go button. Every place that sets it also swaps the button background, so the
     * flag and the drawable stay in step.
     */
    var btGoEnabled: Boolean = false

    // Kotlin callers call getPresenter()/setPresenter(), so the generated accessors take other JVM names.
    @get:JvmName("presenterLate")
    lateinit var presenter: MainTabPresenter
    /**
     * Returns the lateinit presenter, so calling it before onCreate assigns one throws
     * UninitializedPropertyAccessException.
     */
    fun getPresenter() = presenter

    /**
     * PhotoInfo fields are reused as budget slots: path holds the bt code, caption the bt name,
     * rank the total amount, width the amount, height the table count, size the per-table price,
     * date and url the pager templates, and author and location the two tab titles.
     */
    val budgetBtAmount = PhotoInfo()
    /**
     * Replaced by a fresh adapter each time setupStudioPager runs, so the pages always reflect the
     * current budgetBtAmount.
     */
    private var studioAdapter: BudgetStudioPagerAdapter

    /**
     * Set to true only after a successful save, and handed back to the caller as "is_need_reload"
     * when the screen closes.
     */
    var needReload: Boolean = false

    // last saved "amount_tableCount", used to tell whether the inputs changed
    var selectionKey: String

    var tabPosition: Int = 0

    /**
     * Runs during construction, before onCreate. The layout is applied here and again in every
     * onResume.
     */
    init {
        setContentLayout()
        studioAdapter = BudgetStudioPagerAdapter(instance())
        // Stays empty until updateBudget builds the first saved key.
        selectionKey = ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = BudgetSetBtPresenter(this)

        // Only the local copy gets the defaulted bundle; presenter.load below still receives the
        // raw intent extras, which may be null.
        if (intent.extras != null) {
            extras = intent.extras!!
        }

        if(extras.containsKey("bt")){
            budgetBtAmount.path = extras.getString("bt")!!
        }

        if(extras.containsKey("bt_name")){
            budgetBtAmount.caption = extras.getString("bt_name")!!
        }

        // The total amount is not shown here; it is only passed back as a string to saveBudget.
        if(extras.containsKey("total_amount")){
            budgetBtAmount.rank = extras.getInt("total_amount")
        }

        if(extras.containsKey("amount")){
            budgetBtAmount.width = extras.getInt("amount")
        }

        // The main layout stays hidden and the loading view stays visible until updateBudget
        // reverses both.
        val cl_budget_set_bt_main = findViewById<CoordinatorLayout>(ViewIds.cl_budget_set_bt_main)
        cl_budget_set_bt_main.visibility = View.GONE

        val il_loading = findViewById<View>(ViewIds.il_loading)
        il_loading.visibility = View.VISIBLE

        presenter.load(intent.extras)

        // Target view for snackbars, held in a field of the base activity.
        snackbar_view = findViewById(ViewIds.container_push_show)
    }

    /**
     * Builds two pages that share one title (the bt code) and one subtitle, and differ only in the
     * featured flag: false for page 0 and true for page 1, matching the two tabs. The subtitle is
     * the amount, except for bt "2004" with a nonzero table count, where it is the per-table size.
     * For example, width 300000, height 10 and size 30000 give the subtitle "30000".
     */
    fun setupStudioPager(){

        var countMsg = budgetBtAmount.width.toString()
        if(budgetBtAmount.path == "2004" && budgetBtAmount.height.toString() != "0"){
            countMsg = budgetBtAmount.size.toString()
        }

        studioAdapter = BudgetStudioPagerAdapter(instance())
        // The date and url fields supply the count templates that the adapter uses on the two
        // pages.
        studioAdapter.setBudgetCountTemplate(budgetBtAmount.date)
        studioAdapter.setRecommendCountTemplate(budgetBtAmount.url)
        val list = ArrayList<Record2>()
        val w = ListingState()
        w.title = budgetBtAmount.path
        w.subtitle = countMsg
        w.featured = false
        list.add(w)
        val new_w = ListingState()
        new_w.title = budgetBtAmount.path
        new_w.subtitle = countMsg
        new_w.featured = true
        list.add(new_w)
        studioAdapter.inflatePages(list)

        val vp_budget_set_bt_studio_list = findViewById<INAToRightViewPagerV2>(ViewIds.vp_budget_set_bt_studio_list)
        vp_budget_set_bt_studio_list.adapter = studioAdapter
    }

    /**
     * Copies six loaded fields, while path, caption and rank keep their values from the intent,
     * then fills the inputs and rebuilds the tabs and pager. It makes the layout visible as its
     * last steps. A zero table count is written as an empty string both in the key and in the
     * field, so width 300000 with height 0 gives the key "300000_". That matches the text "300000"
     * + "_" + "" that the watchers build from an empty table field.
     */
    fun updateBudget(budgetBtAmount: PhotoInfo) {

        this.budgetBtAmount.width = budgetBtAmount.width
        this.budgetBtAmount.height = budgetBtAmount.height
        this.budgetBtAmount.author = budgetBtAmount.author
        this.budgetBtAmount.date = budgetBtAmount.date
        this.budgetBtAmount.location = budgetBtAmount.location
        this.budgetBtAmount.url = budgetBtAmount.url

        val tv_budget_set_bt_by_bt_name = findViewById<TextView>(ViewIds.tv_budget_set_bt_by_bt_name)
        tv_budget_set_bt_by_bt_name.text = this.budgetBtAmount.caption + "總預算"

        selectionKey = this.budgetBtAmount.width.toString()+"_"+(if(this.budgetBtAmount.height.toString() == "0") "" else this.budgetBtAmount.height.toString())

        val et_budget_set_bt_amount = findViewById<EditText>(ViewIds.et_budget_set_bt_amount)
        // If refreshView's watchers are already attached, this setText fires them. The text then
        // equals selectionKey, so the go button ends disabled.
        et_budget_set_bt_amount.setText(this.budgetBtAmount.width.toString())

        // only bt "2004" takes a table count
        if(this.budgetBtAmount.path == "2004") {
            val et_budget_set_table_count = findViewById<EditText>(ViewIds.et_budget_set_table_count)
            et_budget_set_table_count.setText(if(this.budgetBtAmount.height.toString() == "0") "" else this.budgetBtAmount.height.toString())
            et_budget_set_table_count.visibility = View.VISIBLE
        }
        else{
            val et_budget_set_table_count = findViewById<EditText>(ViewIds.et_budget_set_table_count)
            et_budget_set_table_count.visibility = View.GONE
        }

        // Tabs are cleared before adding so that calling this method again does not stack
        // duplicate tabs.
        if(findViewById<TabLayout>(ViewIds.tb_budget_set_bt_studio_list_main).tabCount > 0) {
            findViewById<TabLayout>(ViewIds.tb_budget_set_bt_studio_list_main).removeAllTabs()
        }

        findViewById<TabLayout>(ViewIds.tb_budget_set_bt_studio_list_main).addTab( findViewById<TabLayout>(ViewIds.tb_budget_set_bt_studio_list_main).newTab()?.setText(this@ViewBudgetSetBtActivity.budgetBtAmount.author)!!)
        findViewById<TabLayout>(ViewIds.tb_budget_set_bt_studio_list_main).addTab(findViewById<TabLayout>(ViewIds.tb_budget_set_bt_studio_list_main).newTab()?.setText(this@ViewBudgetSetBtActivity.budgetBtAmount.location)!!)


        // Child 0 of a TabLayout is the strip that holds the tab views. The first tab gets 40dp on
        // the left and 20dp on the right, and every later tab gets 20dp and 40dp, giving two tabs
        // a symmetric inset.
        val root = findViewById<TabLayout>(ViewIds.tb_budget_set_bt_studio_list_main).getChildAt(0) as ViewGroup

        for (i in 0..root.childCount-1) {
            val tabView = root.getChildAt(i)
            val layoutParams = tabView.getLayoutParams() as (LinearLayout.LayoutParams)
            if (i == 0) {
                layoutParams.leftMargin = DensityTools.helper.dpToPx(40.0f).toInt()
                layoutParams.rightMargin = DensityTools.helper.dpToPx(20.0f).toInt()
            }
            else{
                layoutParams.leftMargin = DensityTools.helper.dpToPx(20.0f).toInt()
                layoutParams.rightMargin = DensityTools.helper.dpToPx(40.0f).toInt()
            }

            tabView.layoutParams = layoutParams
            findViewById<TabLayout>(ViewIds.tb_budget_set_bt_studio_list_main).requestLayout()
        }

        // Keeps the two controls in step both ways: page swipes select tabs through this listener,
        // and tab taps move the pager through the listener below.
        findViewById<INAToRightViewPagerV2>(ViewIds.vp_budget_set_bt_studio_list).addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(findViewById<TabLayout>(ViewIds.tb_budget_set_bt_studio_list_main)))
        findViewById<TabLayout>(ViewIds.tb_budget_set_bt_studio_list_main).addOnTabSelectedListener(object:TabLayout.OnTabSelectedListener{
            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            // Moves the pager with animation, records the position, and logs an analytics event.
            // Position 0 logs "budget_studio" and any other position logs "recommend_studio", each
            // with an empty bundle and a no-op callback.
            override fun onTabSelected(tab: TabLayout.Tab?) {

                val selectedTab: TabLayout.Tab? = findViewById<TabLayout>(ViewIds.tb_budget_set_bt_studio_list_main).getTabAt(tab!!.position)
                findViewById<INAToRightViewPagerV2>(ViewIds.vp_budget_set_bt_studio_list).setCurrentItem(tab.position, true)

                this@ViewBudgetSetBtActivity.tabPosition = tab.position
                selectedTab!!.select()

                val data = Bundle()
                if(this@ViewBudgetSetBtActivity.tabPosition == 0){
                    ServerApi.logEventWithBundle("budget_set_bt","budget_studio",data){

                    }
                }
                else{
                    ServerApi.logEventWithBundle("budget_set_bt","recommend_studio",data){

                    }
                }
            }
        })


        // The pager is rebuilt after the fields are copied, so its subtitle uses the new width,
        // height and size.
        setupStudioPager()

        val vp_budget_set_bt_studio_list = findViewById<INAToRightViewPagerV2>(ViewIds.vp_budget_set_bt_studio_list)
        vp_budget_set_bt_studio_list.visibility = View.VISIBLE

        val cl_budget_set_bt_main = findViewById<CoordinatorLayout>(ViewIds.cl_budget_set_bt_main)
        cl_budget_set_bt_main.visibility = View.VISIBLE

        val il_loading = findViewById<View>(ViewIds.il_loading)
        il_loading.visibility = View.GONE

        // Every update starts on the first page.
        findViewById<INAToRightViewPagerV2>(ViewIds.vp_budget_set_bt_studio_list).setCurrentItem(0, true)
    }

    override fun setContentLayout() { ActivityAppCompat.setActivityWithLayout(this, layoutResId) }

    override fun onDestroy() {
        // The presenter is torn down before the base class finishes destroying the activity.
        presenter.destroy()
        super.onDestroy()
    }

    override fun onResume() {
        // Re-applies the layout on each resume and lets the presenter resume before the base class
        // runs its own resume.
        setContentLayout()
        presenter.resume()
        super.onResume()
    }

    /**
     * Wires the header back button, the watchers on both inputs, the focus and click handling of
     * the formatted amount label, and the go button.
     */
    override fun refreshView() {
        val il_head_main = findViewById<View>(ViewIds.il_head_main)

        val ll_budget_set_bt_prev = il_head_main.findViewById<LinearLayout>(ViewIds.ll_budget_set_bt_prev)
        ll_budget_set_bt_prev.setOnClickListener { this@ViewBudgetSetBtActivity.onPrevClick() }

        // On every change, the table-count watcher first hides the estimate, zeroes size and
        // disables go, then rebuilds the state. An empty count shows the whole amount as the
        // estimate and leaves go disabled. With both fields nonzero, the estimate is amount /
        // count, truncated; for example, 100000 and 3 give 33333, shown as "$ 33,333" after the
        // prefix. A quotient of 0, such as 5 / 10, leaves the estimate hidden and go disabled.
        findViewById<EditText>(ViewIds.et_budget_set_table_count).addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if(s.length == 0) {
                    findViewById<TextView>(ViewIds.tv_budget_set_table_count_money).setText("")
                    findViewById<TextView>(ViewIds.tv_budget_set_table_count_money).visibility = View.GONE
                    budgetBtAmount.size = 0

                    findViewById<TextView>(ViewIds.tv_budget_set_bt_go).setBackgroundResource(R.drawable.budget_set_bt_not_background)
                    btGoEnabled = false;
                    // Integer.parseInt needs the field to hold a decimal integer within Int range,
                    // and throws NumberFormatException otherwise. The same holds for every parse
                    // of these fields below.
                    if(findViewById<EditText>(ViewIds.et_budget_set_bt_amount).text.toString() != "") {
                        findViewById<TextView>(ViewIds.tv_budget_set_table_count_money).setText("單桌價估算：TWD " + DecimalFormat("$ #,###").format(Integer.parseInt(findViewById<EditText>(ViewIds.et_budget_set_bt_amount).text.toString())))
                        findViewById<TextView>(ViewIds.tv_budget_set_table_count_money).visibility = View.VISIBLE
                    }
                }
                else{
                    findViewById<TextView>(ViewIds.tv_budget_set_table_count_money).setText("")
                    findViewById<TextView>(ViewIds.tv_budget_set_table_count_money).visibility = View.GONE
                    budgetBtAmount.size = 0

                    findViewById<TextView>(ViewIds.tv_budget_set_bt_go).setBackgroundResource(R.drawable.budget_set_bt_not_background)
                    btGoEnabled = false;

                    if(findViewById<EditText>(ViewIds.et_budget_set_bt_amount).text.toString() != ""
                        && Integer.parseInt(findViewById<EditText>(ViewIds.et_budget_set_bt_amount).text.toString()) != 0
                        && findViewById<EditText>(ViewIds.et_budget_set_table_count).text.toString() != ""
                        && Integer.parseInt(findViewById<EditText>(ViewIds.et_budget_set_table_count).text.toString()) != 0) {
                        // Integer division drops the remainder, so 100001 / 2 gives 50000.
                        val mod = Integer.parseInt(findViewById<EditText>(ViewIds.et_budget_set_bt_amount).text.toString()) / Integer.parseInt(findViewById<EditText>(ViewIds.et_budget_set_table_count).text.toString())
                        if (mod != 0) {
                            findViewById<TextView>(ViewIds.tv_budget_set_table_count_money).setText("單桌價估算：TWD " + DecimalFormat("$ #,###").format(mod))
                            findViewById<TextView>(ViewIds.tv_budget_set_table_count_money).visibility = View.VISIBLE
                            budgetBtAmount.size = mod

                            // Go is enabled only when the current "amount_tableCount" differs from
                            // the last saved key.
                            if(findViewById<EditText>(ViewIds.et_budget_set_bt_amount).text.toString()+"_"+findViewById<EditText>(ViewIds.et_budget_set_table_count).text == selectionKey){
                                findViewById<TextView>(ViewIds.tv_budget_set_bt_go).setBackgroundResource(R.drawable.budget_set_bt_not_background)
                                btGoEnabled = false;
                            }
                            else{
                                findViewById<TextView>(ViewIds.tv_budget_set_bt_go).setBackgroundResource(R.drawable.budget_set_bt_background)
                                btGoEnabled = true;
                            }
                        }
                    }
                }
            }
        })

        // When the amount is not empty and the bt code is "2004", the estimate is rebuilt from the
        // two fields. In every non-empty case, go is enabled only when the text key differs from
        // selectionKey, and the formatted label is refreshed. Clearing the amount resets height
        // and size for "2004", disables go and formats "0" for the label.
        findViewById<EditText>(ViewIds.et_budget_set_bt_amount).addTextChangedListener(object:TextWatcher{
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if(s.length != 0) {
                    if(budgetBtAmount.path == "2004"){

                        if(Integer.parseInt(findViewById<EditText>(ViewIds.et_budget_set_bt_amount).text.toString()) == 0){

                            // Clearing the count fires the table-count watcher's empty branch,
                            // which shows an estimate for the amount "0". The two lines after it
                            // hide that estimate again, so their order matters.
                            findViewById<EditText>(ViewIds.et_budget_set_table_count).setText("")
                            findViewById<TextView>(ViewIds.tv_budget_set_table_count_money).setText("")
                            findViewById<TextView>(ViewIds.tv_budget_set_table_count_money).visibility = View.GONE
                            budgetBtAmount.size = 0
                        }
                        else if(findViewById<EditText>(ViewIds.et_budget_set_table_count).text.toString() != "" && Integer.parseInt(findViewById<EditText>(ViewIds.et_budget_set_table_count).text.toString()) != 0) {

                            val mod = Integer.parseInt(findViewById<EditText>(ViewIds.et_budget_set_bt_amount).text.toString()) / Integer.parseInt(findViewById<EditText>(ViewIds.et_budget_set_table_count).text.toString())
                            findViewById<TextView>(ViewIds.tv_budget_set_table_count_money).setText("單桌價估算：TWD " + DecimalFormat("$ #,###").format(mod))
                            findViewById<TextView>(ViewIds.tv_budget_set_table_count_money).visibility = View.VISIBLE
                            budgetBtAmount.size = mod
                        }
                        else {
                            findViewById<TextView>(ViewIds.tv_budget_set_table_count_money).setText("單桌價估算：TWD " + DecimalFormat("$ #,###").format(Integer.parseInt(findViewById<EditText>(ViewIds.et_budget_set_bt_amount).text.toString())))
                            findViewById<TextView>(ViewIds.tv_budget_set_table_count_money).visibility = View.VISIBLE
                        }
                    }


                    // For other bt codes the table field is hidden and normally empty, so the key
                    // compared is "amount_".
                    if(findViewById<EditText>(ViewIds.et_budget_set_bt_amount).text.toString()+"_"+findViewById<EditText>(ViewIds.et_budget_set_table_count).text == selectionKey){
                        findViewById<TextView>(ViewIds.tv_budget_set_bt_go).setBackgroundResource(R.drawable.budget_set_bt_not_background)
                        btGoEnabled = false;
                    }
                    else {
                        findViewById<TextView>(ViewIds.tv_budget_set_bt_go).setBackgroundResource(R.drawable.budget_set_bt_background)
                        btGoEnabled = true;
                    }

                    this@ViewBudgetSetBtActivity.showAddAmount(s.toString())
                }
                else{
                    if(budgetBtAmount.path == "2004"){

                        findViewById<TextView>(ViewIds.tv_budget_set_table_count_money).setText("")
                        findViewById<TextView>(ViewIds.tv_budget_set_table_count_money).visibility = View.GONE
                        // Unlike the table-count watcher, clearing the amount also zeroes the
                        // stored table count, not only the per-table size.
                        budgetBtAmount.height = 0
                        budgetBtAmount.size = 0
                    }

                    findViewById<TextView>(ViewIds.tv_budget_set_bt_go).setBackgroundResource(R.drawable.budget_set_bt_not_background)
                    btGoEnabled = false;

                    this@ViewBudgetSetBtActivity.showAddAmount("0")
                }
            }
        })

        // Losing focus shows the formatted amount label. Tapping the label hides it, focuses the
        // raw field, puts the cursor at the end and asks for the soft keyboard.
        findViewById<EditText>(ViewIds.et_budget_set_bt_amount).setOnFocusChangeListener(View.OnFocusChangeListener { view, b ->
            if(!b){
                findViewById<TextView>(ViewIds.tv_budget_set_add_amount).visibility = View.VISIBLE
            }
        })

        findViewById<TextView>(ViewIds.tv_budget_set_add_amount).setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                findViewById<TextView>(ViewIds.tv_budget_set_add_amount).visibility = View.GONE
                findViewById<EditText>(ViewIds.et_budget_set_bt_amount).requestFocus()
                findViewById<EditText>(ViewIds.et_budget_set_bt_amount).setSelection(findViewById<EditText>(ViewIds.et_budget_set_bt_amount).length())
                val imm = this@ViewBudgetSetBtActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(findViewById<EditText>(ViewIds.et_budget_set_bt_amount), InputMethodManager.SHOW_IMPLICIT)
            }
        })

        // Acts only while btGoEnabled is true. It logs an event, then sends the bt code, the total
        // amount and the raw text of both fields to saveBudget.
        findViewById<TextView>(ViewIds.tv_budget_set_bt_go).setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                if(btGoEnabled) {
                    val data = Bundle()
                    ServerApi.logEventWithBundle("budget_set_bt", "save_budget&recommend", data) {

                    }

                    val presenter = this@ViewBudgetSetBtActivity.presenter as BudgetSetBtPresenter
                    presenter.saveBudget(
                        this@ViewBudgetSetBtActivity.budgetBtAmount.path,
                        this@ViewBudgetSetBtActivity.budgetBtAmount.rank.toString(),
                        findViewById<EditText>(ViewIds.et_budget_set_bt_amount).text.toString(),
                        findViewById<EditText>(ViewIds.et_budget_set_table_count).text.toString()
                    ) {
                            // On success, the key is set to the current text, so go stays disabled
                            // until the next edit. The width and table count are parsed back into
                            // the model, with empty text giving 0, and the pager is rebuilt. For
                            // example, "90000" and "3" give width 90000, height 3 and size 30000.
                            // On failure, only a toast is shown; the key is unchanged, so go stays
                            // enabled for a retry.
                            b ->

                        if (b) {
                            this@ViewBudgetSetBtActivity.selectionKey = findViewById<EditText>(ViewIds.et_budget_set_bt_amount).text.toString()+"_"+(findViewById<EditText>(ViewIds.et_budget_set_table_count).text)

                            this@ViewBudgetSetBtActivity.budgetBtAmount.width = (if(findViewById<EditText>(ViewIds.et_budget_set_bt_amount).text.toString() == "") 0 else Integer.parseInt(findViewById<EditText>(ViewIds.et_budget_set_bt_amount).text.toString()))
                            this@ViewBudgetSetBtActivity.budgetBtAmount.height =  if(this@ViewBudgetSetBtActivity.budgetBtAmount.path == "2004"){
                                if(findViewById<EditText>(ViewIds.et_budget_set_table_count).text.toString() != "") {
                                    val tableCount = Integer.parseInt(findViewById<EditText>(ViewIds.et_budget_set_table_count).text.toString())
                                    // a zero table count has no per-table price
                                    if (tableCount != 0) {
                                        this@ViewBudgetSetBtActivity.budgetBtAmount.size = this@ViewBudgetSetBtActivity.budgetBtAmount.width/tableCount
                                    }
                                    tableCount
                                }
                                else 0
                            }
                            else{
                                0
                            }

                            ToastTools.helper.showToast("儲存成功")
                            this@ViewBudgetSetBtActivity.needReload = true
                            findViewById<TextView>(ViewIds.tv_budget_set_bt_go).setBackgroundResource(R.drawable.budget_set_bt_not_background)
                            this@ViewBudgetSetBtActivity.btGoEnabled = false;

                            this@ViewBudgetSetBtActivity.setupStudioPager()
                        } else {
                            ToastTools.helper.showToast("儲存失敗")
                        }
                    }

                    // Focus is cleared right after saveBudget is called, without waiting for its
                    // callback. Losing focus on the amount field shows the formatted label through
                    // the focus listener.
                    if (findViewById<EditText>(ViewIds.et_budget_set_bt_amount).isFocusable) {
                        findViewById<EditText>(ViewIds.et_budget_set_bt_amount).clearFocus()
                    }

                    if (findViewById<EditText>(ViewIds.et_budget_set_table_count).isFocusable) {
                        findViewById<EditText>(ViewIds.et_budget_set_table_count).clearFocus()
                    }
                }
            }
        })

    }

    /**
     * In this pattern "$" is a literal character, not the currency sign, so "1234567" becomes "$
     * 1,234,567". Integer.parseInt throws on any text that is not an integer.
     */
    fun showAddAmount(amount:String){
        val tv_budget_set_add_amount = this.findViewById<TextView>(ViewIds.tv_budget_set_add_amount)
        tv_budget_set_add_amount.text = DecimalFormat("$ #,###").format(Integer.parseInt(amount))
    }

    /**
     * Unchanged inputs, meaning the text key equals selectionKey, close the screen at once with
     * the budgetSetBtResult code and "is_need_reload". Otherwise a dialog asks first: OK closes in
     * the same way, and cancel only dismisses the dialog and keeps the edits.
     */
    fun onPrevClick() {

        if(findViewById<EditText>(ViewIds.et_budget_set_bt_amount).text.toString()+"_"+findViewById<EditText>(ViewIds.et_budget_set_table_count).text == selectionKey) {

            val intent = Intent()
            val bundle = Bundle()

            bundle.putBoolean("is_need_reload", this.needReload)
            intent.putExtras(bundle)

            this.setResult(RequestCodes.budgetSetBtResult(), intent)
            this.finish()
            // The exit event is tracked after finish() is called.
            EventTracker.track(UserSession.exitEvent())
        }
        else{
            DialogFactory().createDismissDialog(R.layout.alert_budget_set_bt_amount_check){
                dialog ->

                val build_width = Integer.parseInt(PreferenceStore.loadSetting("setting", "widthPixels"))
                val layoutParams = LinearLayout.LayoutParams((build_width * 0.8).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT, 0F)
                dialog.findViewById<TextView>(ViewIds.tv_budget_set_bt_amount_check_msg).setLayoutParams(layoutParams)
                dialog.findViewById<TextView>(ViewIds.tv_budget_set_bt_amount_check_ok).setOnClickListener(object:View.OnClickListener{
                    override fun onClick(v: View?) {
                        dialog.dismiss()

                        val intent = Intent()
                        val bundle = Bundle()

                        bundle.putBoolean("is_need_reload", this@ViewBudgetSetBtActivity.needReload)
                        intent.putExtras(bundle)

                        this@ViewBudgetSetBtActivity.setResult(RequestCodes.budgetSetBtResult(), intent)
                        this@ViewBudgetSetBtActivity.finish()
                        EventTracker.track(UserSession.exitEvent())
                    }
                })
                dialog.findViewById<TextView>(ViewIds.tv_budget_set_bt_amount_check_cancel).setOnClickListener(object:View.OnClickListener{
                    override fun onClick(v: View?) {
                        dialog.dismiss()
                    }
                })

            }.show()
        }
    }

    /**
     * The back key goes through the same unsaved-changes check as the header button. Returning
     * true consumes the key, so the default back handling never runs.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this@ViewBudgetSetBtActivity.onPrevClick()
            return true
        }
        else{return super.onKeyDown(keyCode, event);}
    }

}
