/*
 * Runs a multi-step matchmaking request form: an intro panel, a row of business types, then a
 * ViewPager of option pages built from JSON kept in PreferenceStore under setting/inc. onCreate
 * parses that JSON and settles the business type. buildPages turns the lists for the current
 * categoryCode into pages. The item_*_button_click handlers flip each item's selected and
 * unselected panels and write option keys into string fields and Bundles owned by the activity.
 * The submit listener packs those fields into one Bundle for
 * MatchmakingPresenter.searchMatchmaking and blocks repeat sends with pendingSubmit, while the
 * next, previous and header buttons, the back key and the page listener share firstPage,
 * currentPage and the step counter, so a change on one path has to keep the others in step.
 */
package tw.com.lanrizo.view

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import org.json.JSONObject
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.adapter.ViewListPagerAdapter
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.presenter.MatchmakingPresenter
import tw.com.lanrizo.scrollview.DefaultViewPager
import tw.com.lanrizo.util.DialogFactory
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.ToastTools
import tw.com.lanrizo.util.EventTracker
import android.graphics.Color
import android.view.LayoutInflater
import android.view.WindowManager
import tw.com.lanrizo.ResourceIds.ViewIds
import tw.com.lanrizo.util.ActivityGate
import android.app.DatePickerDialog
import android.os.Build
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageView
import java.util.Calendar
import java.util.Date
import tw.com.lanrizo.util.FixedSpeedScroller
import java.util.HashMap
import android.content.Intent
import android.view.Gravity
import android.view.KeyEvent
import android.widget.FrameLayout
import tw.com.lanrizo.config.RequestCodes
import tw.com.lanrizo.config.UserSession
import tw.com.lanrizo.presenter.PresenterMatchmakingImpl

/**
 * Implements ViewMatchmaking, the view handed to MatchmakingPresenter in onCreate. Besides wiring
 * the pages it exposes public getters and setters for the form state, such as the pending flag,
 * the current page and the date parts, so code outside the class can read and set them.
 */
class ViewMatchmakingActivity : ActivityAppCompat(), ViewMatchmaking {
    // What the merged pieces of this class did, as their notes said:
    lateinit var presenter: MainTabPresenter

    /**
     * Business-type code that decides which pages buildPages adds, and that is sent as w_bt. It
     * starts as "2001" and is replaced by a w_bt extra in the launching intent, by a tap in the
     * business-type row, by item_bt_button_click or by a matching activity result. The private
     * setter keeps every write inside this class.
     */
    var categoryCode = "2001"
        private set
    /**
     * True while the business-type row is shown in place of the pager. The next button reads it:
     * when true it leaves the row, wipes every answer and rebuilds the pages; when false it moves
     * one page on. The previous button at page 0, the header title and the back key at page 0 set
     * it back to true.
     */
    var firstPage = true
    /**
     * Single-choice answers hold one option key, with "" meaning none. Multi-choice answers are
     * Bundles whose entries map each chosen key to itself, so size() counts the choices and
     * containsKey tests one. All of them go into the submit Bundle, and most also take part in its
     * nothing-filled check.
     */
    var selectedTimelineKey = ""
    /**
     * Device keys toggled by item_dv_button_click, sent as w_dv_arr.
     */
    var dressVendors = Bundle()
    /**
     * Price-range keys toggled by item_pr_button_click, sent as d_pr_arr.
     */
    var prOptions = Bundle()
    var selectedWeddingSiteKey = ""
        private set
    /**
     * Free text typed into a wedding-site item's other box. Every site item that has a box writes
     * to this one field, so the last text typed wins, and choosing a site copies it into that
     * item's box. It is sent as d_wedding_site_name but is not part of the nothing-filled check.
     */
    var otherWhereText = ""
    var selectedWeddingStyleKey = ""
        private set
    var selectedWeddingPeriodKey = ""
        private set
    var selectedTableNumberKey = ""
        private set
    var selectedWeddingMeal = ""
        private set
    var selectedShapeSets = ""
        private set
    var dressSets = ""
        private set
    /**
     * Filled by item_bs_button_click from the style list that buildPages builds only for "2001",
     * and sent as w_bs_arr.
     */
    var budgetOptions = Bundle()
        private set
    var ceremonyOptions = Bundle()
        private set
    var overallShapeOptions = Bundle()
        private set
    var dressDemandOptions = Bundle()
        private set
    var shoesStyleOptions = Bundle()
        private set
    var shoesColorOptions = Bundle()
        private set
    /**
     * Text of the description page, kept current on each keystroke by its TextWatcher through
     * setDescription, and sent as descri.
     */
    var description = ""

    /**
     * buildPages replaces this with a new adapter each time it runs. Its count drives the
     * last-page test in the page listener and the total shown by the step counter.
     */
    private lateinit var pagerAdapter: ViewListPagerAdapter

    /**
     * Set when the launching intent carries w_bt. buildBizItems then presses next itself, so the
     * user goes straight to the pages of that type instead of stopping on the business-type row.
     */
    private var hasPendingSubmit = false
    private var isEditable = true
    @JvmField var pendingSubmit = false
    fun setPendingSubmit(v: Boolean) { pendingSubmit = v }
    fun isPendingSubmit() = pendingSubmit

    /**
     * Index of the pager page, written by onPageScrolled. The next and previous buttons and the
     * back key compute their targets from it, and index 0 is the date page.
     */
    private var currentPage = 0
    fun getCurrentPage() = currentPage
    fun setCurrentPage(v: Int) { currentPage = v }

    private var viewCache: HashMap<*, *>? = null

    private var layoutId = R.layout.act_matchmaking

    /**
     * Each map links an option key to its item view, so a single-choice handler can reset the
     * other items of its page. buildPages stores wedding sites in shoesViews, wedding styles in
     * prViews, ceremonies in budgetViews, periods in ceremonyViews, table numbers in mealViews,
     * meals in mealViews2, shoe styles in demandViews, shoe colours in colorViews, price ranges in
     * basicInfoViews, devices in bizTabViews and the "2001" styles in bizExtraViews.
     */
    private var basicInfoViews = HashMap<String, View>()
    private var tagViews = HashMap<String, View>()
    private var bizItemViews = HashMap<String, View>()
    private var bizTabViews = HashMap<String, View>()
    fun setBizTabViews(v: HashMap<String, View>) { bizTabViews = v }
    private var bizExtraViews = HashMap<String, View>()
    fun setBizExtraViews(v: HashMap<String, View>) { bizExtraViews = v }
    private var shoesViews = HashMap<String, View>()
    private var prViews = HashMap<String, View>()
    private var budgetViews = HashMap<String, View>()
    private var ceremonyViews = HashMap<String, View>()
    private var mealViews = HashMap<String, View>()
    private var mealViews2 = HashMap<String, View>()
    private var shapeSetViews = HashMap<String, View>()
    private var dressSetViews = HashMap<String, View>()
    private var overallShapeViews = HashMap<String, View>()
    private var dressDemandViews = HashMap<String, View>()
    private var demandViews = HashMap<String, View>()
    private var colorViews = HashMap<String, View>()

    /**
     * Picked wedding date as text: year, 1-based month and day kept apart for reopening the
     * picker, plus the eight-digit yyyymmdd sent as date_symd. The empty string means no date has
     * been chosen yet.
     */
    private var dateYear = ""
    private var dateMonth = ""
    private var dateDay = ""
    private var dateSelected = ""


    /**
     * Raw settings JSON read in onCreate. Each build reads a top-level value with optString and
     * parses it again, which accepts either a nested object or a string holding JSON text.
     */
    private var dataJson = ""
    /**
     * business_type_demand, parsed once in onCreate. For each business type it holds the lists
     * (wedding_site, wedding_style and the rest) that buildPages turns into pages. It is empty
     * until onCreate runs, so building pages before then finds no demand lists.
     */
    private var demandJson = JSONObject()

    /**
     * Runs at construction, before onCreate. The adapter made here is only a placeholder until
     * buildPages sets a fresh one on the pager.
     */
    init {
        applyLayout()

        pagerAdapter = ViewListPagerAdapter(this)
    }

    // Shows the submit button only on the last page and keeps the page counter in step
    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        // position is the left-most page in view. With 8 pages the submit button appears at
        // position 7 and next hides, while every other position shows next. This runs on every
        // scroll callback, not only when a page settles, so the buttons follow the page while it
        // is still sliding.
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            if (position + 1 == pagerAdapter.count) {
                (findChildView(ResourceIds.ViewIds.bt_matchmaking_submit) as Button).run {
                    visibility = View.VISIBLE
                }

                (findChildView(ResourceIds.ViewIds.bt_matchmaking_next) as Button).run {
                    visibility = View.GONE
                }
            } else {
                (findChildView(ResourceIds.ViewIds.bt_matchmaking_submit) as Button).run {
                    visibility = View.GONE
                }

                (findChildView(ResourceIds.ViewIds.bt_matchmaking_next) as Button).run {
                    visibility = View.VISIBLE
                }
            }

            (findChildView(ResourceIds.ViewIds.ll_first_bt_page) as LinearLayout).run {
                // Inside run, visibility belongs to the business-type row. When the row is gone
                // the counter shows position + 2, because the row counts as step 1 and pager index
                // 0 as step 2, so position 3 reads 5. While the row shows, the counter stays at 1
                // and the previous arrow is hidden but still takes up its space (INVISIBLE).
                if (visibility == View.GONE) {
                    (findChildView(ResourceIds.ViewIds.tv_matchmaking_info_now_count) as TextView).run {
                        text = "${position + 2}"
                    }

                    findChildView(ResourceIds.ViewIds.il_head_main).findViewById<LinearLayout>(ResourceIds.ViewIds.ll_head_where_previous).run {
                        visibility = View.VISIBLE
                    }
                } else {
                    (findChildView(ResourceIds.ViewIds.tv_matchmaking_info_now_count) as TextView).run {
                        text = "1"
                    }

                    findChildView(ResourceIds.ViewIds.il_head_main).findViewById<LinearLayout>(ResourceIds.ViewIds.ll_head_where_previous).run {
                        visibility = View.INVISIBLE
                    }
                }
            }

            // Any page movement closes the soft keyboard, for example one opened from the site or
            // description box.
            hideKeyboard()

            // Stored after the view updates, so the next, previous and back handlers start from
            // the page the pager has reached.
            setCurrentPage(position)
        }

        // Left empty: the buttons, the counter and currentPage are all handled in onPageScrolled.
        override fun onPageSelected(position: Int) {
        }

        override fun onPageScrollStateChanged(state: Int) {
        }
    }

    /**
     * Listener of the next button. buildBizItems also fires it through callOnClick when the intent
     * preset a business type.
     */
    private val clickListener =
            View.OnClickListener {
                // The first press on next leaves the intro. It clears every selection and their
                // views before rebuilding the pages, so re-entering from the intro, perhaps with
                // another business type, starts the pages blank.
                if (firstPage) {
                    firstPage = false

                    (findChildView(ResourceIds.ViewIds.tv_matchmaking_info_now_count) as TextView).run {
                        text = "2"
                    }

                    (findChildView(ResourceIds.ViewIds.ll_first_bt_page) as LinearLayout).run {
                        visibility = View.GONE
                    }

                    findChildView(ResourceIds.ViewIds.il_head_main).findViewById<LinearLayout>(ResourceIds.ViewIds.ll_head_where_previous).run {
                        visibility = View.VISIBLE
                    }

                    selectedTimelineKey = ""
                    dressVendors = Bundle()
                    prOptions = Bundle()
                    budgetOptions = Bundle()
                    selectedWeddingSiteKey = ""
                    otherWhereText = ""
                    selectedWeddingStyleKey = ""
                    ceremonyOptions = Bundle()
                    selectedWeddingPeriodKey = ""
                    selectedTableNumberKey = ""
                    selectedWeddingMeal = ""
                    selectedShapeSets = ""
                    overallShapeOptions = Bundle()
                    dressDemandOptions = Bundle()
                    dressSets = ""
                    shoesStyleOptions = Bundle()
                    shoesColorOptions = Bundle()
                    description = ""

                    // Fresh maps drop the item views of the previous build, and buildPages then
                    // refills bizTabViews and bizExtraViews. The other option maps are not
                    // replaced here; buildPages puts the new views into them under the same keys.
                    setWhereSelectedViews(HashMap())

                    setWhereMultiViews(HashMap())

                    setBizTabViews(HashMap())
                    setBizExtraViews(HashMap())
                    // Rebuilt after the reset, so no page keeps an item showing as selected from
                    // the earlier answers.
                    buildPages()
                } else {
                    // Moves on only while a later page exists. On the last page the page listener
                    // has already swapped next for submit.
                    if (getCurrentPage() + 1 < pagerAdapter.count) {
                        (findChildView(ResourceIds.ViewIds.vpager_matchmaking_page) as DefaultViewPager)
                                .setCurrentItem(getCurrentPage() + 1, true)

                        hideKeyboard()
                    }
                }
            }

    private val onPreviousClickListener =
            View.OnClickListener {
                // getCurrentPage() + 1 > 1 means currentPage is at least 1, so the pager steps
                // back one page with animation.
                if (getCurrentPage() + 1 > 1) {
                    (findChildView(ResourceIds.ViewIds.vpager_matchmaking_page) as DefaultViewPager)
                            .setCurrentItem(getCurrentPage() - 1, true)

                    hideKeyboard()
                }

                // When currentPage reads 0, the form goes back to the business-type row. firstPage
                // turns true so the next press will reset and rebuild, the counter reads 1 and the
                // arrow hides. The answers stay as they are until that next press wipes them.
                if (getCurrentPage() == 0) {
                    firstPage = true

                    (findChildView(ResourceIds.ViewIds.tv_matchmaking_info_now_count) as TextView).run {
                        text = "1"
                    }

                    findChildView(ResourceIds.ViewIds.il_head_main).findViewById<LinearLayout>(ResourceIds.ViewIds.ll_head_where_previous).run {
                        visibility = View.INVISIBLE
                    }

                    (findChildView(ResourceIds.ViewIds.ll_first_bt_page) as LinearLayout).run {
                        visibility = View.VISIBLE
                    }
                }
            }

    /**
     * Tapping the header title returns to the business-type row at once from any page, with the
     * same flag, counter and arrow changes as previous at page 0. The pager keeps its current page
     * and the answers are kept.
     */
    private val onFirstPageClickListener =
            View.OnClickListener {
                firstPage = true

                (findChildView(ResourceIds.ViewIds.tv_matchmaking_info_now_count) as TextView).run {
                    text = "1"
                }

                findChildView(ResourceIds.ViewIds.il_head_main).findViewById<LinearLayout>(ResourceIds.ViewIds.ll_head_where_previous).run {
                    visibility = View.INVISIBLE
                }

                (findChildView(ResourceIds.ViewIds.ll_first_bt_page) as LinearLayout).run {
                    visibility = View.VISIBLE
                }
            }

    /**
     * Close control of the intro panel. It leaves at once with the close route's transition,
     * without the confirm dialog that the header close shows.
     */
    private val firstCloseListener =
            View.OnClickListener {
                closeWithTransition(Routes.UserSession.matchmakingCloseRoute())
            }

    /**
     * Start button of the intro panel. It hides the panel, fills the business-type row through
     * buildBizItems and logs match_enter_btn with the current w_bt. The empty trailing lambda
     * passed to logEventWithBundle does nothing with the call's result.
     */
    private val firstStartListener =
            View.OnClickListener {
                (findChildView(ResourceIds.ViewIds.ll_first_page) as LinearLayout).run {
                    visibility = View.GONE
                }

                buildBizItems()

                val params = Bundle().apply {
                    putString("w_bt", categoryCode)
                }

                ServerApi.logEventWithBundle("matchmaking", "match_enter_btn", params) { }
            }

    private val onSubmitClickListener =
            View.OnClickListener {
                // The keyboard is dropped first, so a toast or the changed button label is not
                // hidden behind it.
                val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                if (currentFocus != null) {
                    inputMethodManager.hideSoftInputFromWindow(currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                }

                // A request already under way blocks another one; the toast only says the request
                // is being sent.
                if (isPendingSubmit()) {
                    ToastTools.helper.showToast("需求送出中！")
                } else {
                    // Packs every answer under the key the request expects, with multi-choice
                    // Bundles nested as Bundles. date_symd is the eight-digit yyyymmdd or "", and
                    // auto_reply is the tick state of the description page. The Bundle is built
                    // before the emptiness test but is only used when that test passes.
                    val params = Bundle().apply {
                        putString("w_bt", categoryCode)
                        putString("w_tl", selectedTimelineKey)
                        putBundle("w_bs_arr", budgetOptions)
                        putBundle("w_dv_arr", dressVendors)

                        putString("date_symd", getFilterValue())

                        putString("descri", description)
                        putString("d_wedding_site", selectedWeddingSiteKey)
                        putString("d_wedding_site_name", otherWhereText)
                        putString("d_wedding_style", selectedWeddingStyleKey)
                        putBundle("d_wedding_ceremony_arr", ceremonyOptions)
                        putString("d_wedding_period", selectedWeddingPeriodKey)
                        putString("d_wedding_table_number", selectedTableNumberKey)
                        putString("d_wedding_meal", selectedWeddingMeal)

                        putString("d_shape_sets", selectedShapeSets)
                        putBundle("d_overall_shape_arr", overallShapeOptions)

                        putBundle("d_dress_demand_arr", dressDemandOptions)
                        putString("d_dress_sets", dressSets)

                        putBundle("d_shoes_style_arr", shoesStyleOptions)
                        putBundle("d_shoes_color_arr", shoesColorOptions)

                        putBundle("d_pr_arr", prOptions)

                        putBoolean("auto_reply", getPageReady())
                    }

                    // At least one answer is required, otherwise a toast asks for one. auto_reply
                    // and the other-site text are not part of this test, so ticking only the
                    // auto-reply box, or typing only a site name, still gets the toast.
                    if (selectedTimelineKey == "" &&
                            budgetOptions.size() == 0 &&
                            dressVendors.size() == 0 &&
                            getFilterValue() == "" &&
                            description == "" &&
                            selectedWeddingSiteKey == "" &&
                            selectedWeddingStyleKey == "" &&
                            ceremonyOptions.size() == 0 &&
                            selectedWeddingPeriodKey == "" &&
                            selectedTableNumberKey == "" &&
                            selectedWeddingMeal == "" &&
                            selectedShapeSets == "" &&
                            overallShapeOptions.size() == 0 &&
                            dressDemandOptions.size() == 0 &&
                            dressSets == "" &&
                            shoesStyleOptions.size() == 0 &&
                            shoesColorOptions.size() == 0 &&
                            prOptions.size() == 0) {
                        ToastTools.helper.showToast("至少需要填寫一項。")
                    } else {
                        // The flag and the button label change before the presenter call, so a
                        // second tap while the request runs only shows the sending toast.
                        setPendingSubmit(true)

                        (findChildView(ResourceIds.ViewIds.bt_matchmaking_submit) as Button).run {
                            text = "需求送出中"
                        }

                        (presenter as MatchmakingPresenter).searchMatchmaking(params)
                    }

                }
            }

    private val closeClickListener =
            View.OnClickListener {
                // Header close asks first. The message view is sized to 80% of the width stored
                // under setting/widthPixels, so 1080 gives 864 pixels; toInt throws if that
                // setting is not a whole number.
                DialogFactory().createDialog(R.layout.alert_matchmaking_close_v2) { dialog ->
                    val layoutParams = LinearLayout.LayoutParams((PreferenceStore.loadSetting("setting", "widthPixels").toInt() * 0.8).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT, 0f)

                    dialog.findViewById<TextView>(ResourceIds.ViewIds.text_matchmaking_close_msg).apply {
                        this.layoutParams = layoutParams
                    }

                    dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_close).apply {
                        setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                // Confirming leaves with the close route's transition; the dialog
                                // gets no explicit dismiss on this path.
                                closeWithTransition(Routes.UserSession.matchmakingCloseRoute())
                            }
                        })
                    }

                    dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_cancel).apply {
                        // Cancel only dismisses the dialog, and the form stays where it was.
                        setOnClickListener { dialog.dismiss() }
                    }
                }.show()
            }

    private val detailClickListener =
            View.OnClickListener {
                // The success panel's link saves refData/is_ref_my_matchmaking_list as "1",
                // finishes this activity and tracks the my-matchmaking route. finish() only
                // schedules the close, so the tracking call after it still runs.
                PreferenceStore.saveSetting("refData", "is_ref_my_matchmaking_list", "1")

                finish()

                EventTracker.track(Routes.UserSession.myMatchmakingRoute())
            }

    private val onRefreshClickListener =
            View.OnClickListener {
                // A tap on the pager background only drops the keyboard.
                hideKeyboard()
            }



    var whereMultiViews = HashMap<String, View>()


    var isFirstTime = true


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A w_bt extra presets the business type, and hasPendingSubmit makes the type row skip
        // itself later. getString returns null if w_bt is present but not a string, and the !!
        // then throws.
        if (intent.extras != null && intent.extras!!.containsKey("w_bt")) {
            categoryCode = intent.extras!!.getString("w_bt")!!
            hasPendingSubmit = true
        }

        // All option data comes from setting/inc. If the stored text is not a JSON object, the
        // constructor throws here and the activity does not finish starting.
        dataJson = PreferenceStore.loadSetting("setting", "inc")
        // optString returns "" when business_type_demand is absent, and JSONObject("") throws, so
        // this entry is required even though each category's lists inside it are optional.
        demandJson = JSONObject(JSONObject(dataJson).optString("business_type_demand"))

        val businessTypeJson: JSONObject =
            JSONObject(JSONObject(dataJson).optString("business_type"))
        // Names of the business types keyed by code. The header shows the entry for categoryCode,
        // or an empty title when there is none, because optString returns "" for an absent key.
        val matchmaking: JSONObject = JSONObject(businessTypeJson.optString("matchmaking"))

        // 修正班別名稱
        val whereHeaderLayout: View = findChildView(ViewIds.il_head_main)
        val whereTitleView: TextView =
            whereHeaderLayout.findViewById(ViewIds.tv_head_where_w_bt_title)
        whereTitleView.text = matchmaking.optString(categoryCode)

        // Created with this activity as its view. loadData receives the raw intent extras, which
        // may be null.
        presenter = MatchmakingPresenter(this)
        presenter.loadData(intent.extras)// Get intent extras

        // The block draws the layout under a transparent status bar with dark icons. The second
        // setSystemUiVisibility replaces the first rather than adding to it, so its value carries
        // both flags. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take
        // effect.
        ActivityGate.runOnApi21OrElse(
            {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                getWindow().getDecorView()
                    .setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    )
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                getWindow().setStatusBarColor(Color.TRANSPARENT)
                // fitsSystemWindows on ll_main pads the content below the now transparent status
                // bar, so the header is not drawn under it.
                val main_layout: LinearLayout = findChildView(ViewIds.ll_main) as LinearLayout
                main_layout.setFitsSystemWindows(true)
            }
        )
    }


    override fun applyLayout() {
        // Sets the content view through the base helper. It runs at construction and again on each
        // onResume.
        ActivityAppCompat.setActivityWithLayout(this, layoutId)
    }


    /**
     * 透過json檔動態產生where大類的項目
     */
    private fun createItemView(key: String, value: String, isSingle: Boolean): View {
        // Every option item is built here. The single and multi layouts share one shape: a
        // selected and an unselected panel, each showing the label, and a TextView holding the
        // key. Items start unselected, and the click handlers later flip the two panels and read
        // the key back from that TextView, so the key has to be set here. Inflating with a null
        // parent leaves the layout params to the list the item is later added to.
        var byItemLayout: View
        var isSelect: TextView
        var notSelect: TextView
        var itemKey: TextView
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
            matchmakingWhereSingleSelected.visibility = View.GONE

            val matchmakingWhereSingleNotSelected: LinearLayout =
                byItemLayout.findViewById(ViewIds.ll_matchmaking_where_single_not_selected)
            matchmakingWhereSingleNotSelected.visibility = View.VISIBLE
            isSelect = byItemLayout.findViewById(ViewIds.tv_matchmaking_where_single_is_select)
            isSelect.setText(value)
            notSelect = byItemLayout.findViewById(ViewIds.tv_matchmaking_where_single_not_select)
            notSelect.setText(value)
            itemKey = byItemLayout.findViewById(ViewIds.tv_matchmaking_where_single_key)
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


    /**
     * Fills the business-type row with one single-choice item per entry of
     * business_type.matchmaking, and shows the item for categoryCode as selected. The local
     * firstPage is the row's view, not the flag of the same name on the class.
     */
    fun buildBizItems() {
        val firstPage = findChildView(ViewIds.ll_first_bt_page) as LinearLayout
        firstPage.visibility = View.VISIBLE

        val businessTypeJson: JSONObject =
            JSONObject(JSONObject(dataJson).optString("business_type"))
        val matchmaking: JSONObject = JSONObject(businessTypeJson.optString("matchmaking"))

        // 產生 (key, value) 的列表
        val pairs: HashMap<String, String> = HashMap()
        // The JSON pairs are copied into a map so they can be sorted. The keys stay text, so the
        // order is by characters, and "2003" comes before "2013".
        for (key in matchmaking.keys()) {
            pairs[key] = matchmaking.optString(key)
        }

        for ((key, value) in pairs.toSortedMap()) {
            val viewItem = createItemView(key, value.toString(), true)
            // Only the current categoryCode starts selected, so a type preset by the intent shows
            // as chosen.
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
                    viewItem.findViewById<LinearLayout>(ViewIds.ll_matchmaking_where_single_selected)
                        .visibility = View.GONE
                    viewItem.findViewById<LinearLayout>(ViewIds.ll_matchmaking_where_single_not_selected)
                        .visibility = View.VISIBLE
                }

            // Tapping another type makes it the only selected one
            viewItem.findViewById<LinearLayout>(ViewIds.ll_matchmaking_where_single_not_selected)
                .setOnClickListener {
                    // Resets every item stored in bizItemViews, including the tapped one, then
                    // marks the tapped one, so only it shows as selected.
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
                    // The key is read back from the item's key TextView. The pages follow the new
                    // code the next time buildPages runs, such as on the next press from the row.
                    categoryCode =
                        viewItem.findViewById<TextView>(ViewIds.tv_matchmaking_where_single_key)
                            .text.toString()
                }

            // Stored before being added to the row, so a later tap on any item can reach this one
            // to reset it.
            bizItemViews[key] = viewItem
            val horizontalWhereLayout =
                findChildView(ViewIds.il_first_bt_page)
            val horizontalWhere =
                horizontalWhereLayout.findViewById<LinearLayout>(ViewIds.ll_matchmaking_bt_list)
            // Items are appended to ll_matchmaking_bt_list in sorted order.
            horizontalWhere.addView(viewItem)
        }

        // Opened with a preset type: go straight to the next step
        if (hasPendingSubmit) {
            (findChildView(ViewIds.bt_matchmaking_next) as Button).callOnClick()
        } else {
            // Without a preset type, the pages for the current categoryCode are built behind the
            // row so the pager is ready. With one, the simulated next press above runs the reset
            // and the build instead.
            buildPages()
        }
    }


    /**
     * Timeline items keyed by timeline key. item_tl_button_click uses it to reset the other items
     * when one is chosen.
     */
    private var timelineViews = HashMap<String, View>()

    // 建立表單各頁並交給分頁 adapter
    fun buildPages() {
        // 初始化分頁 ViewPager
        pagerAdapter = ViewListPagerAdapter(this)

        // 填寫表單日期
        var ymdView: View =
                LayoutInflater.from(applicationContext)
                    .inflate(R.layout.item_matchmaking_date_ymd, null, false)
        // buildPages adds pages in a fixed order: date, timeline, the pages chosen for
        // categoryCode, devices, price range (skipped for "2099") and description. Every demand
        // list is built whatever the category, and the when branch further down decides which of
        // them join the pager. This listener opens a date picker for the date page.
        ymdView.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_date_ymd).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View) {
                        val vYmdView: View = view

                        val cal = Calendar.getInstance()
                        // The picker opens on the stored date, or on today when none is stored.
                        // The stored month is 1-based and the picker's is 0-based, hence the -1 on
                        // the month. toInt throws if a stored part is not a number.
                        val year = if (getSortKey() == "")  cal.get(Calendar.YEAR) else getSortKey().toInt() // 获取年
                        val month = if (getSortValue() == "")  cal.get(Calendar.MONTH) else getSortValue().toInt()-1 // 获取月
                        val day = if (getFilterKey() == "")  cal.get(Calendar.DAY_OF_MONTH) else getFilterKey().toInt() // 获取日

                        val onDateSetListener = object : DatePickerDialog.OnDateSetListener {
                            // 選取後做的事
                            override fun onDateSet(
                                p0: DatePicker?,
                                p1: Int,
                                p2: Int,
                                p3: Int
                            ) {
                                // Pads to fixed widths: picker month index 2 and day 9 give mm
                                // "03" and dd "09". Year, month and day are stored apart for
                                // reopening the picker, and yyyy+mm+dd, such as eight digits
                                // ending in 0309, becomes the value sent as date_symd.
                                var yyyy = String.format("%04d",p1)
                                var mm = String.format("%02d", p2+1)
                                var dd = String.format("%02d",p3)

                                var date =  yyyy + "/" + mm + "/" + dd
                                setSortKey(yyyy)
                                setSortValue(mm)
                                setFilterKey(dd)
                                setFilterValue(yyyy + mm + dd)
                                // The label shows the date as yyyy/mm/dd, and the drawable on its
                                // right marks the date as filled.
                                vYmdView.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_date_ymd).setText(date)
                                vYmdView.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_date_ymd).setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.matchmaking_date_ymd, 0)
                            }
                        }

                        //預設時間
                        var dateDialog = DatePickerDialog(ActivityAppCompat.currentActivity() as Context, onDateSetListener, year, month, day)

                        // 設定可選日期從現在起至以後
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            // The minimum is one second before now, measured in milliseconds, so
                            // days before today cannot be picked.
                            dateDialog.getDatePicker().setMinDate(Date().getTime() - 1000);
                        }

                        dateDialog.show()
                    }
                })

        // A date picked before a rebuild is written into the new page's label, so rebuilding the
        // pages keeps the shown date.
        if (dateSelected!="") {
            val date: String = "$dateYear/$dateMonth/$dateDay"
            ymdView.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_date_ymd).text = date
            ymdView.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_date_ymd).setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.matchmaking_date_ymd, 0)
        }

        //時間地點
        pagerAdapter.addView(ymdView)
        var tlView: View =
            LayoutInflater.from(applicationContext)
                .inflate(R.layout.item_matchmaking_tl, null, false)
        var viewTl = tlView
        // times_loc_sort maps numeric order keys to timeline keys, and times_loc maps timeline
        // keys to labels. The order keys are parsed to Int and sorted as numbers, so "10" comes
        // after "9". The item's key is the timeline key, not the order key.
        var timeListJson: JSONObject =
            JSONObject(JSONObject(dataJson).optString("times_loc"))
        var timeSortJson: JSONObject =
            JSONObject(JSONObject(dataJson).optString("times_loc_sort"))
        var tmpTimeList2 = HashMap<Int, String>()
        var keyJson2 = timeSortJson.keys()
        while (keyJson2.hasNext()) {
            val key = keyJson2.next()
            // toInt throws NumberFormatException for an order key that is not a whole number, and
            // the whole build stops.
            tmpTimeList2.put(key.toInt(), timeSortJson.optString(key))
        }
        var tmpTimeList = tmpTimeList2.toSortedMap()
        for (time in tmpTimeList) {
            var tlItemView: View =
                createItemView(
                    time.value,
                    timeListJson.optString(time.value),
                    true
                )

            // 有設定的選單
            tlItemView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_single_selected)
                .setOnClickListener(TlButtonListener(tlItemView, this, timeListJson, viewTl))

            // 未設定的選單
            tlItemView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_single_not_selected)
                .setOnClickListener(TlButtonUnselectedListener(tlItemView, this, timeListJson, viewTl))

            // 存入選單 Map
            timelineViews.put(time.value, tlItemView)
            viewTl.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_tl_list)
                .addView(tlItemView)
        }
        // The timeline page is always the second page, even when its lists are empty.
        pagerAdapter.addView(viewTl)

        // 填寫表單商業類型
        var dvView: View =
            LayoutInflater.from(applicationContext)
                .inflate(R.layout.item_matchmaking_dv, null, false)
        var viewDv = dvView
        // business_device holds an entry per business type. When categoryCode has no entry, or the
        // entry is the literal "null", deviceJson stays null, and neither the device items nor the
        // device page are built.
        var dvListJson: JSONObject =
            JSONObject(JSONObject(dataJson).optString("business_device"))
        var deviceJson: JSONObject? =
            if (dvListJson!!.optString(categoryCode)
                    .equals("") || dvListJson!!
                    .optString(categoryCode).equals("null")
            ) {
                null
            } else {
                JSONObject(dvListJson!!.optString(categoryCode))
            }
        if ((deviceJson) != null && (deviceJson!!.length() > 0)) {
            var tmpDvList: MutableMap<Int, String> = HashMap<Int, String>()
            var keyJson = deviceJson!!.keys()
            while (keyJson.hasNext()) {
                val key = keyJson.next()
                // Each device entry is itself an object whose title is the label, and the numeric
                // entry key becomes the item key. Keys that do not parse as Int make toInt throw.
                tmpDvList.put(key.toInt(), JSONObject(deviceJson!!.optString(key)).optString("title"))
            }
            tmpDvList = tmpDvList.toSortedMap()

            for (dv in tmpDvList) {
                var dvItemView: View =
                    createItemView(
                        dv.key.toString(),
                        dv.value.toString(),
                        false
                    )
                // 有設定的選單
                dvItemView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_multi_selected)
                    .setOnClickListener(DvClickListener(dvItemView, this, viewDv))

                // 未設定的選單
                dvItemView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_multi_not_selected)
                    .setOnClickListener(DvButtonListener(dvItemView, this, viewDv))

                // 存入選單 Map
                bizTabViews.put(dv.key.toString(), dvItemView)
                // Device items are multi-choice: a tap toggles the item in dressVendors through
                // its listeners.
                viewDv.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_dv_list)
                    .addView(dvItemView)
            }
        }

        // 填寫表單婚禮地點
        var inputTextFlags = HashMap<Int, String>()
        // Per-site flag and hint, keyed by Int site key: is_input_text "1" gives that item a
        // free-text box with input_text_hint as its hint. Both maps are also passed to the site
        // listeners.
        var inputTextHints = HashMap<Int, String>()
        var whereView: View =
            LayoutInflater.from(applicationContext)
                .inflate(R.layout.item_matchmaking_wedding_site, null, false)
        var viewWhere = whereView
        var tmpWhereList: MutableMap<Int, String> = HashMap<Int, String>()
        // Every demand list is looked up the same way, as demandJson[categoryCode][list name]. An
        // absent or "null" entry at either level gives null, and that list's page is then neither
        // filled nor added. The same steps repeat below for each list.
        var whereListJson = if ((demandJson!!.optString(categoryCode)
                .equals("") || demandJson!!.optString(
                categoryCode
            ).equals("null"))
        ) { "" } else {
            JSONObject(demandJson!!.optString(categoryCode)).optString("wedding_site")
        }
        var whereJson: JSONObject? =
            if ((whereListJson.equals("") || whereListJson.equals("null"))
            ) {
                null
            } else {
                JSONObject(whereListJson)
            }

        // Keys are parsed to Int and sorted as numbers. Each value is an object, so it is parsed
        // again to read title and, for sites, the two input fields.
        if ((whereJson) != null && (whereJson!!.length() > 0)) {
            var keyJson = whereJson!!.keys()
            while (keyJson.hasNext()) {
                val key = keyJson.next()
                tmpWhereList.put(key.toInt(), JSONObject(whereJson!!.optString(key)).optString("title"))
                inputTextFlags.put(
                    key.toInt(),
                    JSONObject(whereJson!!.optString(key)).optString("is_input_text")
                )
                inputTextHints.put(
                    key.toInt(),
                    JSONObject(whereJson!!.optString(key)).optString("input_text_hint")
                )
            }
            tmpWhereList = tmpWhereList.toSortedMap()

            for (w in tmpWhereList) {
                var whereItemView: View =
                    createItemView(
                        w.key.toString(),
                        w.value.toString(),
                        true
                    )

                // 有設定的選單
                var etView: EditText = whereItemView.findViewById(ResourceIds.ViewIds.et_matchmaking_where_other)
                // The other-text box starts hidden and is shown only for flagged sites. Only those
                // items get the watcher, which copies every change into otherWhereText through
                // setWeddingSiteName.
                whereItemView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_other).visibility =
                    View.GONE
                if ((inputTextFlags.get(w.key)).equals("1")) {
                    whereItemView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_other).visibility =
                        View.VISIBLE

                    // 對變數做一些配置
                    etView.addTextChangedListener(object : TextWatcher {
                        override fun beforeTextChanged(
                            charSequence: CharSequence?,
                            i: Int,
                            i1: Int,
                            i2: Int
                        ) {
                        }

                        override fun onTextChanged(
                            charSequence: CharSequence?,
                            i: Int,
                            i1: Int,
                            i2: Int
                        ) {
                            setWeddingSiteName(charSequence.toString())
                        }

                        override fun afterTextChanged(editable: Editable?) {}
                    })

                    etView.setHint(inputTextHints.get(w.key))
                }
                // Both panels of a site item get listener objects built with the item, this
                // activity, the flag and hint maps, and the page.
                whereItemView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_single_selected)
                    .setOnClickListener(
                        WeddingSiteListener(
                            whereItemView,
                            this,
                            inputTextFlags,
                            inputTextHints,
                            viewWhere
                        )
                    )

                // 未設定的選單
                whereItemView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_single_not_selected)
                    .setOnClickListener(
                        WeddingSiteUnselectedListener(
                            whereItemView,
                            this,
                            inputTextFlags,
                            inputTextHints,
                            viewWhere
                        )
                    )

                // 存入選單 Map
                shoesViews.put(w.key.toString(), whereItemView)
                // Site items are stored in shoesViews, the map that item_wedding_site_button_click
                // walks to reset the other sites.
                viewWhere.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_wedding_site_list)
                    .addView(whereItemView)
            }

            // 有填寫表單後，點擊其他區域隱藏鍵盤
            viewWhere.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Tapping the empty part of the site page closes the keyboard left open by an
                    // other-text box.
                    hideKeyboard()
                }
            })
        }

        // 婚禮風格
        var styleView: View =
            LayoutInflater.from(applicationContext)
                .inflate(R.layout.item_matchmaking_wedding_style, null, false)
        // Wedding styles follow the same steps with wedding_style. They are single-choice, and
        // their items are stored in prViews.
        var viewStyle = styleView
        var tmpStylesList: MutableMap<Int, String> = HashMap<Int, String>()
        var styleListJson = if ((demandJson!!.optString(categoryCode)
                .equals("") || demandJson!!.optString(
                categoryCode
            ).equals("null"))
        ) { "" } else {
            JSONObject(demandJson!!.optString(categoryCode)).optString("wedding_style")
        }

        var styleJson: JSONObject? =
            if ((styleListJson.equals("") || styleListJson.equals("null"))
            ) {
                null
            } else {
                JSONObject(styleListJson)
            }
        if ((styleJson) != null && (styleJson!!.length() > 0)) {
            var keyJson = styleJson!!.keys()
            while (keyJson.hasNext()) {
                val key = keyJson.next()
                tmpStylesList.put(key.toInt(), JSONObject(styleJson!!.optString(key)).optString("title"))
            }
            tmpStylesList = tmpStylesList.toSortedMap()

            for (s in tmpStylesList) {
                var styleItemView: View =
                    createItemView(
                        s.key.toString(),
                        s.value.toString(),
                        true
                    )

                // 有設定的選單
                styleItemView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_single_selected)
                    .setOnClickListener(WeddingStyleListener(styleItemView, this, viewStyle))

                // 未設定的選單
                styleItemView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_single_not_selected)
                    .setOnClickListener(WeddingStyleUnselectedListener(styleItemView, this, viewStyle))

                // 存入選單 Map
                prViews.put(s.key.toString(), styleItemView)
                viewStyle.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_wedding_style_list)
                    .addView(styleItemView)
            }
        }

        // 婚禮形式
        var ceremonyView: View =
            LayoutInflater.from(applicationContext)
                .inflate(R.layout.item_matchmaking_wedding_ceremony, null, false)
        // Ceremonies use wedding_ceremony and are multi-choice. Their items are stored in
        // budgetViews, and the choices go into ceremonyOptions.
        var viewCeremony = ceremonyView
        var tmpCeremonyList: MutableMap<Int, String> = HashMap<Int, String>()
        var ceremonyListJson = if ((demandJson!!.optString(categoryCode)
                .equals("") || demandJson!!.optString(
                categoryCode
            ).equals("null"))
        ) { "" } else {
            JSONObject(demandJson!!.optString(categoryCode)).optString("wedding_ceremony")
        }

        var ceremonyJson: JSONObject? =
            if ((ceremonyListJson.equals("") || ceremonyListJson.equals("null"))
            ) {
                null
            } else {
                JSONObject(ceremonyListJson)
            }
        if ((ceremonyJson) != null && (ceremonyJson!!.length() > 0)) {
            var keyJson = ceremonyJson!!.keys()
            while (keyJson.hasNext()) {
                val key = keyJson.next()
                tmpCeremonyList.put(key.toInt(), JSONObject(ceremonyJson!!.optString(key)).optString("title"))
            }
            tmpCeremonyList = tmpCeremonyList.toSortedMap()

            for (cer in tmpCeremonyList) {
                var ceremonyItemView: View =
                    createItemView(
                        cer.key.toString(),
                        cer.value.toString(),
                        false
                    )

                // 有設定的選單
                ceremonyItemView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_multi_selected)
                    .setOnClickListener(WeddingCeremonyListener(ceremonyItemView, this, viewCeremony))

                // 未設定的選單
                ceremonyItemView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_multi_not_selected)
                    .setOnClickListener(WeddingCeremonyUnselectedListener(ceremonyItemView, this, viewCeremony))

                // 存入選單 Map
                budgetViews.put(cer.key.toString(), ceremonyItemView)
                viewCeremony.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_wedding_ceremony_list)
                    .addView(ceremonyItemView)
            }
        }

        // 舉辦時段
        var periodView: View =
            LayoutInflater.from(applicationContext)
                .inflate(R.layout.item_matchmaking_wedding_period, null, false)
        // Periods use wedding_period and are single-choice, and their items are stored in
        // ceremonyViews.
        var viewPeriod = periodView
        var tmpPeriodList: MutableMap<Int, String> = HashMap<Int, String>()
        var periodListJson = if ((demandJson!!.optString(categoryCode)
                .equals("") || demandJson!!.optString(
                categoryCode
            ).equals("null"))
        ) { "" } else {
            JSONObject(demandJson!!.optString(categoryCode)).optString("wedding_period")
        }

        var periodJson: JSONObject? =
            if ((periodListJson.equals("") || periodListJson.equals("null"))
            ) {
                null
            } else {
                JSONObject(periodListJson)
            }
        if ((periodJson) != null && (periodJson!!.length() > 0)) {
            var keyJson = periodJson!!.keys()
            while (keyJson.hasNext()) {
                val key = keyJson.next()
                tmpPeriodList.put(key.toInt(), JSONObject(periodJson!!.optString(key)).optString("title"))
            }
            tmpPeriodList = tmpPeriodList.toSortedMap()

            for (w in tmpPeriodList) {
                var whereItemView: View =
                    createItemView(
                        w.key.toString(),
                        w.value.toString(),
                        true
                    )

                // 有設定的選單
                whereItemView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_single_selected)
                    .setOnClickListener(WeddingPeriodListener(whereItemView, this, viewPeriod))

                // 未設定的選單
                whereItemView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_single_not_selected)
                    .setOnClickListener(WeddingPeriodUnselectedListener(whereItemView, this, viewPeriod))

                // 存入選單 Map
                ceremonyViews.put(w.key.toString(), whereItemView)
                viewPeriod.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_wedding_period_list)
                    .addView(whereItemView)
            }
        }

        // 造型組數
        var shapeView: View =
            LayoutInflater.from(applicationContext)
                .inflate(R.layout.item_matchmaking_shape_sets, null, false)
        // Shape sets use shape_sets and are single-choice, and their items are stored in
        // shapeSetViews.
        var viewShape = shapeView
        var tmpShapeList: MutableMap<Int, String> = HashMap<Int, String>()
        var shapeListJson = if ((demandJson!!.optString(categoryCode)
                .equals("") || demandJson!!.optString(
                categoryCode
            ).equals("null"))
        ) { "" } else {
            JSONObject(demandJson!!.optString(categoryCode)).optString("shape_sets")
        }

        var shapeJson: JSONObject? =
            if ((shapeListJson.equals("") || shapeListJson.equals("null"))
            ) {
                null
            } else {
                JSONObject(shapeListJson)
            }
        if ((shapeJson) != null && (shapeJson!!.length() > 0)) {
            var keyJson = shapeJson!!.keys()
            while (keyJson.hasNext()) {
                val key = keyJson.next()
                tmpShapeList.put(key.toInt(), JSONObject(shapeJson!!.optString(key)).optString("title"))
            }
            tmpShapeList = tmpShapeList.toSortedMap()

            for (w in tmpShapeList) {
                var whereItemView: View =
                    createItemView(
                        w.key.toString(),
                        w.value.toString(),
                        true
                    )

                // 有設定的選單
                whereItemView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_single_selected)
                    .setOnClickListener(ShapeSetsListener(whereItemView, this, viewShape))

                // 未設定的選單
                whereItemView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_single_not_selected)
                    .setOnClickListener(ShapeSetsUnselectedListener(whereItemView, this, viewShape))

                // 存入選單 Map
                shapeSetViews.put(w.key.toString(), whereItemView)
                viewShape.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_shape_sets_list)
                    .addView(whereItemView)
            }
        }

        // 整體造型
        var overallView: View =
            LayoutInflater.from(applicationContext)
                .inflate(R.layout.item_matchmaking_overall_shape, null, false)
        // Overall shapes use overall_shape and are multi-choice, and the choices go into
        // overallShapeOptions.
        var viewOverall = overallView
        var tmpOverallList: MutableMap<Int, String> = HashMap<Int, String>()
        var overallListJson = if ((demandJson!!.optString(categoryCode)
                .equals("") || demandJson!!.optString(
                categoryCode
            ).equals("null"))
        ) { "" } else {
            JSONObject(demandJson!!.optString(categoryCode)).optString("overall_shape")
        }

        var overallJson: JSONObject? =
            if ((overallListJson.equals("") || overallListJson.equals("null"))
            ) {
                null
            } else {
                JSONObject(overallListJson)
            }
        if ((overallJson) != null && (overallJson!!.length() > 0)) {
            var keyJson = overallJson!!.keys()
            while (keyJson.hasNext()) {
                val key = keyJson.next()
                tmpOverallList.put(key.toInt(), JSONObject(overallJson!!.optString(key)).optString("title"))
            }
            tmpOverallList = tmpOverallList.toSortedMap()

            for (w in tmpOverallList) {
                var whereItemView: View =
                    createItemView(
                        w.key.toString(),
                        w.value.toString(),
                        false
                    )

                // 有設定的選單
                whereItemView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_multi_selected)
                    .setOnClickListener(OverallShapeListener(whereItemView, this, viewOverall))

                // 未設定的選單
                whereItemView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_multi_not_selected)
                    .setOnClickListener(OverallShapeUnselectedListener(whereItemView, this, viewOverall))

                // 存入選單 Map
                overallShapeViews.put(w.key.toString(), whereItemView)
                viewOverall.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_overall_shape_list)
                    .addView(whereItemView)
            }
        }

        // 欲邀請賓客人數
        var tableView: View =
            LayoutInflater.from(applicationContext)
                .inflate(R.layout.item_matchmaking_wedding_table_number, null, false)
        // Table numbers use wedding_table_number and are single-choice, and their items are stored
        // in mealViews.
        var viewTable = tableView
        var tmpTableList: MutableMap<Int, String> = HashMap<Int, String>()
        var tableListJson = if ((demandJson!!.optString(categoryCode)
                .equals("") || demandJson!!.optString(
                categoryCode
            ).equals("null"))
        ) { "" } else {
            JSONObject(demandJson!!.optString(categoryCode)).optString("wedding_table_number")
        }

        var tableJson: JSONObject? =
            if ((tableListJson.equals("") || tableListJson.equals("null"))
            ) {
                null
            } else {
                JSONObject(tableListJson)
            }
        if ((tableJson) != null && (tableJson!!.length() > 0)) {
            var keyJson = tableJson!!.keys()
            while (keyJson.hasNext()) {
                val key = keyJson.next()
                tmpTableList.put(key.toInt(), JSONObject(tableJson!!.optString(key)).optString("title"))
            }
            tmpTableList = tmpTableList.toSortedMap()

            for (w in tmpTableList) {
                var whereItemView: View =
                    createItemView(
                        w.key.toString(),
                        w.value.toString(),
                        true
                    )

                // 有設定的選單
                whereItemView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_single_selected)
                    .setOnClickListener(TableNumberListener(whereItemView, this, viewTable))

                // 未設定的選單
                whereItemView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_single_not_selected)
                    .setOnClickListener(TableNumberUnselectedListener(whereItemView, this, viewTable))

                // 存入選單 Map
                mealViews.put(w.key.toString(), whereItemView)
                viewTable.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_wedding_table_number_list)
                    .addView(whereItemView)
            }
        }

        // 婚宴型式
        var mealView: View =
            LayoutInflater.from(applicationContext)
                .inflate(R.layout.item_matchmaking_wedding_meal, null, false)
        // Meals use wedding_meal and are single-choice, and their items are stored in mealViews2.
        var viewMeal = mealView
        var tmpMealList: MutableMap<Int, String> = HashMap<Int, String>()
        var mealListJson = if ((demandJson!!.optString(categoryCode)
                .equals("") || demandJson!!.optString(
                categoryCode
            ).equals("null"))
        ) { "" } else {
            JSONObject(demandJson!!.optString(categoryCode)).optString("wedding_meal")
        }

        var mealJson: JSONObject? =
            if ((mealListJson.equals("") || mealListJson.equals("null"))
            ) {
                null
            } else {
                JSONObject(mealListJson)
            }
        if ((mealJson) != null && (mealJson!!.length() > 0)) {
            var keyJson = mealJson!!.keys()
            while (keyJson.hasNext()) {
                val key = keyJson.next()
                tmpMealList.put(key.toInt(), JSONObject(mealJson!!.optString(key)).optString("title"))
            }
            tmpMealList = tmpMealList.toSortedMap()

            for (w in tmpMealList) {
                var whereItemView: View =
                    createItemView(
                        w.key.toString(),
                        w.value.toString(),
                        true
                    )

                // 有設定的選單
                whereItemView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_single_selected)
                    .setOnClickListener(WeddingMealClickListener(whereItemView, this, viewMeal))

                // 未設定的選單
                whereItemView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_single_not_selected)
                    .setOnClickListener(WeddingMealClickListener2(whereItemView, this, viewMeal))

                // 存入選單 Map
                mealViews2.put(w.key.toString(), whereItemView)
                viewMeal.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_wedding_meal_list)
                    .addView(whereItemView)
            }
        }

        // 婚紗需求
        var dressDemandView: View =
            LayoutInflater.from(applicationContext)
                .inflate(R.layout.item_matchmaking_dress_demand, null, false)
        // Dress demands use dress_demand and are multi-choice, and the choices go into
        // dressDemandOptions.
        var viewDressDemand = dressDemandView
        var tmpDressDemandList: MutableMap<Int, String> = HashMap<Int, String>()
        var dressDemandListJson = if ((demandJson!!.optString(categoryCode)
                .equals("") || demandJson!!.optString(
                categoryCode
            ).equals("null"))
        ) { "" } else {
            JSONObject(demandJson!!.optString(categoryCode)).optString("dress_demand")
        }

        var dressDemandJson: JSONObject? =
            if ((dressDemandListJson.equals("") || dressDemandListJson.equals("null"))
            ) {
                null
            } else {
                JSONObject(dressDemandListJson)
            }
        if ((dressDemandJson) != null && (dressDemandJson!!.length() > 0)) {
            var keyJson = dressDemandJson!!.keys()
            while (keyJson.hasNext()) {
                val key = keyJson.next()
                tmpDressDemandList!!.put(
                    key.toInt(),
                    JSONObject(dressDemandJson!!.optString(key)).optString("title")
                )
            }
            tmpDressDemandList = tmpDressDemandList!!.toSortedMap()

            for (w in tmpDressDemandList!!) {
                var whereItemView: View =
                    createItemView(
                        w.key.toString(),
                        w.value.toString(),
                        false
                    )

                // 有設定的選單
                whereItemView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_multi_selected)
                    .setOnClickListener(
                        DressDemandClickListener(
                            whereItemView,
                            this,
                            viewDressDemand
                        )
                    )

                // 未設定的選單
                whereItemView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_multi_not_selected)
                    .setOnClickListener(
                        DressDemandClickListener2(
                            whereItemView,
                            this,
                            viewDressDemand
                        )
                    )

                // 存入選單 Map
                dressDemandViews.put(w.key.toString(), whereItemView)
                viewDressDemand.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_dress_demand_list)
                    .addView(whereItemView)
            }
        }

        // 婚紗款式
        var dressSetsView: View =
            LayoutInflater.from(applicationContext)
                .inflate(R.layout.item_matchmaking_dress_sets, null, false)
        // Dress sets use dress_sets and are single-choice, and the chosen key goes into dressSets.
        var viewDressSets = dressSetsView
        var tmpDressSetsList: MutableMap<Int, String> = HashMap<Int, String>()
        var dressSetsListJson = if ((demandJson!!.optString(categoryCode)
                .equals("") || demandJson!!.optString(
                categoryCode
            ).equals("null"))
        ) { "" } else {
            JSONObject(demandJson!!.optString(categoryCode)).optString("dress_sets")
        }

        var dressSetsJson: JSONObject? =
            if ((dressSetsListJson.equals("") || dressSetsListJson.equals("null"))
            ) {
                null
            } else {
                JSONObject(dressSetsListJson)
            }
        if ((dressSetsJson) != null && (dressSetsJson!!.length() > 0)) {
            var keyJson = dressSetsJson!!.keys()
            while (keyJson.hasNext()) {
                val key = keyJson.next()
                tmpDressSetsList!!.put(
                    key.toInt(),
                    JSONObject(dressSetsJson!!.optString(key)).optString("title")
                )
            }
            tmpDressSetsList = tmpDressSetsList!!.toSortedMap()

            for (w in tmpDressSetsList!!) {
                var whereItemView: View =
                    createItemView(
                        w.key.toString(),
                        w.value.toString(),
                        true
                    )

                // 有設定的選單
                whereItemView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_single_selected)
                    .setOnClickListener(DressSetsClickListener(whereItemView, this, viewDressSets))

                // 未設定的選單
                whereItemView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_single_not_selected)
                    .setOnClickListener(DressSetsClickListener2(whereItemView, this, viewDressSets))

                // 存入選單 Map
                dressSetViews.put(w.key.toString(), whereItemView)
                viewDressSets.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_dress_sets_list)
                    .addView(whereItemView)
            }
        }

        // 鞋子款式
        var styleView2: View =
            LayoutInflater.from(applicationContext)
                .inflate(R.layout.item_matchmaking_shoes_style, null, false)
        // Shoe styles use shoes_style and are multi-choice. Their items are stored in demandViews,
        // and the choices go into shoesStyleOptions.
        var viewStyle2 = styleView2
        var tmpStylesList2: MutableMap<Int, String> = HashMap<Int, String>()
        var styleListJson2 = if ((demandJson!!.optString(categoryCode)
                .equals("") || demandJson!!.optString(
                categoryCode
            ).equals("null"))
        ) { "" } else {
            JSONObject(demandJson!!.optString(categoryCode)).optString("shoes_style")
        }

        var styleJson2: JSONObject? =
            if ((styleListJson2.equals("") || styleListJson2.equals("null"))
            ) {
                null
            } else {
                JSONObject(styleListJson2)
            }
        if ((styleJson2) != null && (styleJson2!!.length() > 0)) {
            var keyJson = styleJson2!!.keys()
            while (keyJson.hasNext()) {
                val key = keyJson.next()
                tmpStylesList2!!.put(key.toInt(), JSONObject(styleJson2!!.optString(key)).optString("title"))
            }
            tmpStylesList2 = tmpStylesList2!!.toSortedMap()

            for (s in tmpStylesList2!!) {
                var styleItemView: View =
                    createItemView(
                        s.key.toString(),
                        s.value.toString(),
                        false
                    )

                // 有設定的選單
                styleItemView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_multi_selected)
                    .setOnClickListener(ShoesStyleClickListener(styleItemView, this, viewStyle2))

                // 未設定的選單
                styleItemView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_multi_not_selected)
                    .setOnClickListener(ShoesStyleClickListener2(styleItemView, this, viewStyle2))

                // 存入選單 Map
                demandViews.put(s.key.toString(), styleItemView)
                viewStyle2.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_shoes_style_list)
                    .addView(styleItemView)
            }
        }

        // 鞋子顏色
        var styleView3: View =
            LayoutInflater.from(applicationContext)
                .inflate(R.layout.item_matchmaking_shoes_color, null, false)
        // Shoe colours use shoes_color and are multi-choice. Their items are stored in colorViews,
        // and the choices go into shoesColorOptions.
        var viewStyle3 = styleView3
        var tmpStylesList3: MutableMap<Int, String> = HashMap<Int, String>()
        var styleListJson3 = if ((demandJson!!.optString(categoryCode)
                .equals("") || demandJson!!.optString(
                categoryCode
            ).equals("null"))
        ) { "" } else {
            JSONObject(demandJson!!.optString(categoryCode)).optString("shoes_color")
        }

        var styleJson3: JSONObject? =
            if ((styleListJson3.equals("") || styleListJson3.equals("null"))
            ) {
                null
            } else {
                JSONObject(styleListJson3)
            }
        if ((styleJson3) != null && (styleJson3!!.length() > 0)) {
            var keyJson = styleJson3!!.keys()
            while (keyJson.hasNext()) {
                val key = keyJson.next()
                tmpStylesList3!!.put(key.toInt(), JSONObject(styleJson3!!.optString(key)).optString("title"))
            }
            tmpStylesList3 = tmpStylesList3!!.toSortedMap()

            for (s in tmpStylesList3!!) {
                var styleItemView: View =
                    createItemView(
                        s.key.toString(),
                        s.value.toString(),
                        false
                    )

                // 有設定的選單
                styleItemView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_multi_selected)
                    .setOnClickListener(ShoesColorClickListener(styleItemView, this, viewStyle3))

                // 未設定的選單
                styleItemView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_multi_not_selected)
                    .setOnClickListener(ShoesColorClickListener2(styleItemView, this, viewStyle3))

                // 存入選單 Map
                colorViews.put(s.key.toString(), styleItemView)
                viewStyle3.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_shoes_color_list)
                    .addView(styleItemView)
            }
        }

        // Picks which of the built pages join the pager, and in what order, for the current code.
        // Each page is added only when its list was non-empty. "2018", "2019" and any code not
        // listed add no pages at this step.
        when (categoryCode) {
            "2001" -> {
                // 風格
                var bsView: View =
                    LayoutInflater.from(applicationContext)
                        .inflate(R.layout.item_matchmaking_bs, null, false)
                var viewBs = bsView
                // The "2001" style page is built from business_style.works rather than from
                // demandJson. An absent business_style or works entry makes the constructor throw,
                // and the page is added even when the list is empty.
                var bsListJson: JSONObject =
                    JSONObject(JSONObject(dataJson).optString("business_style"))
                var bsJson: JSONObject =
                    JSONObject(bsListJson.optString("works"))
                var tmpBsList: MutableMap<Int, String> = HashMap<Int, String>()
                var keyJsonWork = bsJson.keys()
                while (keyJsonWork.hasNext()) {
                    val keyWork = keyJsonWork.next()
                    // Here each value is the label itself, not an object with a title.
                    tmpBsList.put(keyWork.toInt(), bsJson.optString(keyWork))
                }
                tmpBsList = tmpBsList.toSortedMap()
                for (bs in tmpBsList) {
                    var bsItemView: View =
                        LayoutInflater.from(applicationContext)
                            .inflate(R.layout.item_matchmaking_where_multi, null, false)
                    // Built inline with the same multi-choice layout and panels as createItemView
                    // produces, so item_bs_button_click can read the key the same way.
                    bsItemView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_multi_selected)
                        .visibility = View.GONE
                    bsItemView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_multi_not_selected).visibility =
                        View.VISIBLE
                    bsItemView.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_where_multi_is_select).text =
                        bs.value.toString()
                    bsItemView.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_where_multi_not_select).text =
                        bs.value.toString()
                    bsItemView.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_where_multi_key).text =
                        bs.key.toString()

                    // 有設定的選單
                    bsItemView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_multi_selected)
                        .setOnClickListener(BsClickListener(bsItemView, this, viewBs))

                    // 未設定的選單
                    bsItemView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_multi_not_selected)
                        .setOnClickListener(BsButtonListener(bsItemView, this, viewBs))

                    // 存入選單 Map
                    bizExtraViews.put(bs.key.toString(), bsItemView)
                    viewBs.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_bs_list)
                        .addView(bsItemView)
                }
                // The style page takes the category slot for "2001".
                pagerAdapter.addView(viewBs)
            }
            "2002" -> {
                // For "2002" with all four lists present and no device entry, the pager holds
                // date, timeline, site, style, ceremony, period, price range and description: 8
                // pages, so the counter's total reads 9.
                if (whereJson != null && whereJson.length() > 0) {
                    pagerAdapter.addView(viewWhere)
                }
                if (styleJson != null && styleJson.length() > 0) {
                    pagerAdapter.addView(viewStyle)
                }
                if (ceremonyJson != null && ceremonyJson.length() > 0) {
                    pagerAdapter.addView(viewCeremony)
                }
                if (periodJson != null && periodJson.length() > 0) {
                    pagerAdapter.addView(viewPeriod)
                }
            }
            "2003" -> {
                // "2003" uses the "2002" pages plus shape sets and overall shape.
                if (whereJson != null && whereJson.length() > 0) {
                    pagerAdapter.addView(viewWhere)
                }
                if (styleJson != null && styleJson.length() > 0) {
                    pagerAdapter.addView(viewStyle)
                }
                if (ceremonyJson != null && ceremonyJson.length() > 0) {
                    pagerAdapter.addView(viewCeremony)
                }
                if (periodJson != null && periodJson.length() > 0) {
                    pagerAdapter.addView(viewPeriod)
                }
                if (shapeJson != null && shapeJson.length() > 0) {
                    pagerAdapter.addView(viewShape)
                }
                if (overallJson != null && overallJson.length() > 0) {
                    pagerAdapter.addView(viewOverall)
                }
            }
            "2004" -> {
                // "2004" uses style, period, table number and meal.
                if (styleJson != null && styleJson.length() > 0) {
                    pagerAdapter.addView(viewStyle)
                }
                if (periodJson != null && periodJson.length() > 0) {
                    pagerAdapter.addView(viewPeriod)
                }
                if (tableJson != null && tableJson.length() > 0) {
                    pagerAdapter.addView(viewTable)
                }
                if (mealJson != null && mealJson.length() > 0) {
                    pagerAdapter.addView(viewMeal)
                }
            }
            "2013" -> {
                // "2013" uses style, period, dress demand and dress sets.
                if (styleJson != null && styleJson.length() > 0) {
                    pagerAdapter.addView(viewStyle)
                }
                if (periodJson != null && periodJson.length() > 0) {
                    pagerAdapter.addView(viewPeriod)
                }
                if (dressDemandJson != null && dressDemandJson.length() > 0) {
                    pagerAdapter.addView(viewDressDemand)
                }
                if (dressSetsJson != null && dressSetsJson.length() > 0) {
                    pagerAdapter.addView(viewDressSets)
                }
            }
            "2014" -> {
                // "2014" uses site, style and period.
                if (whereJson != null && whereJson.length() > 0) {
                    pagerAdapter.addView(viewWhere)
                }
                if (styleJson != null && styleJson.length() > 0) {
                    pagerAdapter.addView(viewStyle)
                }
                if (periodJson != null && periodJson.length() > 0) {
                    pagerAdapter.addView(viewPeriod)
                }
            }
            "2015" -> {
                // "2015" uses the same four pages as "2002".
                if (whereJson != null && whereJson.length() > 0) {
                    pagerAdapter.addView(viewWhere)
                }
                if (styleJson != null && styleJson.length() > 0) {
                    pagerAdapter.addView(viewStyle)
                }
                if (ceremonyJson != null && ceremonyJson.length() > 0) {
                    pagerAdapter.addView(viewCeremony)
                }
                if (periodJson != null && periodJson.length() > 0) {
                    pagerAdapter.addView(viewPeriod)
                }
            }
            "2017" -> {
                // "2017" uses only the shoe style and shoe colour pages.
                if (styleJson2 != null && styleJson2.length() > 0) {
                    pagerAdapter.addView(viewStyle2)
                }
                if (styleJson3 != null && styleJson3.length() > 0) {
                    pagerAdapter.addView(viewStyle3)
                }
            }
            "2018" -> {

            }
            "2019" -> {

            }
        }
        // The device page follows the category pages whenever devices exist for the code.
        if (deviceJson != null && deviceJson.length() > 0) {
            pagerAdapter.addView(viewDv)
        }

        // 票選金額
        var prView: View =
            LayoutInflater.from(applicationContext)
                .inflate(R.layout.item_matchmaking_pr, null, false)
        var viewPr = prView
        var prListJson: JSONObject =
            JSONObject(JSONObject(dataJson).optString("price_range_new"))
        // price_range_new has to hold an entry for categoryCode; without one optString gives ""
        // and the constructor throws, unlike the demand lists. The keys stay strings here, so
        // toSortedMap orders them as text.
        var priceJson = JSONObject(prListJson.optString(categoryCode))
        var tmpPrList = HashMap<String, String>()

        // 依序載入 JSON 選項
        var keyJson = priceJson.keys()
        while (keyJson.hasNext()) {
            val key = keyJson.next()
            tmpPrList.put(key, priceJson.optString(key))
        }

        // 將 Map 放進選項內
        for (pr in tmpPrList.toSortedMap()) {
            // Price items are multi-choice, keyed by the price key, and their toggles go into
            // prOptions.
            var prItemView: View =
                createItemView(pr.key, pr.value.toString(), false)

            // 有設定的選單
            prItemView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_multi_selected)
                .setOnClickListener(PrButtonListener(prItemView, this, viewPr))

            // 未設定的選單
            prItemView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_multi_not_selected)
                .setOnClickListener(PrButtonUnselectedListener(prItemView, this, viewPr))

            // 存入選單 Map
            basicInfoViews.put(pr.key, prItemView)
            viewPr.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_pr_list)
                .addView(prItemView)
        }

        // For "2004" only, the price page title asks for the expected per-table budget.
        if (categoryCode.equals("2004")) {
            var title = viewPr.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_pr_title)
            title.setText("你期望的桌價預算？")
        }

        // 票選金額版本
        if (!categoryCode.equals("2099")) {
            // The price page is built for every code, but it is not added for "2099".
            pagerAdapter.addView(viewPr)
        }

        // 商家注意事項版本
        var descriView: View =
            LayoutInflater.from(applicationContext)
                .inflate(R.layout.item_matchmaking_descri, null, false)
        var viewDescri = descriView

        // 對變數做一些配置
        viewDescri.findViewById<EditText>(ResourceIds.ViewIds.et_matchmaking_descri).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i1: Int,
                i2: Int
            ) {
                // Every keystroke updates description, so submit sees the text without reading the
                // EditText.
                setDescription(charSequence.toString())
            }

            override fun afterTextChanged(editable: Editable?) {}
        })

        // 自動回覆已報價店家功能
        var tips: String = "若三天內未回覆已報價店家，系統將自動為你回應，回應內容參考。"
        var spanTxt = SpannableString(tips)
        // The phrase is part of tips, so indexOf finds it. The span covers exactly the phrase's
        // length, and the LinkMovementMethod set below lets the TextView pass taps to that span.
        var startIx = tips.indexOf("回應內容參考", 0, true)
        spanTxt.setSpan(
            AutoReplyTipsSpan(viewDescri),
            startIx,
            startIx + "回應內容參考".length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        viewDescri.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_auto_reply_descri)
            .setText(spanTxt)
        viewDescri.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_auto_reply_descri)
            .setMovementMethod(LinkMovementMethod.getInstance())

        // Flips autoReply and the tick icon together. Both the title and the icon call it, so a
        // tap on either changes the same state.
        val onAutoReplyClickListener =
            object : Function0<Unit> {
                override fun invoke() {
                    if (getPageReady()) {
                        viewDescri.findViewById<ImageView>(ResourceIds.ViewIds.iv_matchmaking_auto_reply)
                            .setImageResource(R.drawable.icon_matchmaking_auto_reply_check_none)
                        setPageReady(false)
                    } else {
                        viewDescri.findViewById<ImageView>(ResourceIds.ViewIds.iv_matchmaking_auto_reply)
                            .setImageResource(R.drawable.icon_matchmaking_auto_reply_check_actived)
                        setPageReady(true)
                    }
                }
            }

        viewDescri.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_auto_reply_title).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                onAutoReplyClickListener.invoke()
            }
        })
        viewDescri.findViewById<ImageView>(ResourceIds.ViewIds.iv_matchmaking_auto_reply).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                onAutoReplyClickListener.invoke()
            }
        })

        // 若點擊非 Keyboard 範圍，隱藏鍵盤
        viewDescri.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Tapping the empty part of the description page closes the keyboard.
                hideKeyboard()
            }
        })
        // The description page is always the last page, so the submit button appears on it.
        pagerAdapter.addView(viewDescri)

        // 分頁
        val pager = findChildView(ResourceIds.ViewIds.vpager_matchmaking_page) as DefaultViewPager
        // Assigning the new adapter replaces the pages the pager showed before.
        pager.adapter = pagerAdapter

        // 分頁速度
        val mScroller =
            ViewPager::class.java.getDeclaredField("mScroller") //mScroller is field name in ViewPager class
        // ViewPager keeps its scroller in a private field, and reflection swaps in a
        // FixedSpeedScroller so page changes take the duration set below. getDeclaredField throws
        // NoSuchFieldException if ViewPager has no field of that name.
        mScroller.isAccessible = true
        val scroller = FixedSpeedScroller(
            (findChildView(ResourceIds.ViewIds.vpager_matchmaking_page) as DefaultViewPager).context
        )
        scroller.setDuration(800)
        // The total shown is the pager's count + 1, because the business-type row counts as step
        // 1.
        mScroller.set(findChildView(ResourceIds.ViewIds.vpager_matchmaking_page) as DefaultViewPager, scroller)
        (findChildView(ResourceIds.ViewIds.tv_matchmaking_info_total_count) as TextView).setText((pagerAdapter.count + 1).toString())
    }



    // Selects a business type, shows its title in the header and reloads from the first page.
    fun item_bt_button_click(v: View) {
        var llNotSelected: LinearLayout = v.findViewById(ResourceIds.ViewIds.ll_matchmaking_where_single_not_selected)
        var visi: Int = llNotSelected.visibility
        // Acts only on an unselected item, so tapping the selected type changes nothing.
        if (visi == View.VISIBLE) {
            llNotSelected.let {
                llNotSelected.visibility = View.GONE
                var llSelected: LinearLayout = v.findViewById(ResourceIds.ViewIds.ll_matchmaking_where_single_selected)
                llSelected.visibility = View.VISIBLE

                var tvBtKey: TextView = v.findViewById(ResourceIds.ViewIds.tv_matchmaking_where_single_key)
                // The new code is read from the tapped item's key TextView, and the header title
                // comes from business_type.basic for that code.
                categoryCode = tvBtKey.getText().toString()
                var businessType: JSONObject = JSONObject(JSONObject(dataJson).optString("business_type"))
                var businessTypeBasic: JSONObject = JSONObject(businessType.optString("basic"))
                var tvBacTitle: TextView = findChildView(ResourceIds.ViewIds.il_head_main).findViewById(ResourceIds.ViewIds.tv_head_where_w_bt_title)
                tvBacTitle.setText(businessTypeBasic.optString(categoryCode))

                // Every other item in bizItemViews is reset, leaving only the tapped type
                // selected.
                var keys: MutableSet<String> = bizItemViews.keys
                for (k in keys) {
                    if (k != tvBtKey.getText().toString()) {
                        var other: View = bizItemViews.get(k)!!
                        var llSelected = other.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_single_selected)
                        llSelected.visibility = View.GONE;
                        var llNotSelected = other.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_single_not_selected)
                        llNotSelected.visibility = View.VISIBLE;
                    }
                }
                // The pages are rebuilt for the new code and the counter goes back to 1.
                buildPages()
                var sortMsgCount: TextView = findChildView(ResourceIds.ViewIds.tv_matchmaking_info_now_count) as TextView
                sortMsgCount.text = "1"
            }
        }
    }


    fun item_tl_button_click(v: View) {
        var llNotSelected: LinearLayout = v.findViewById(ResourceIds.ViewIds.ll_matchmaking_where_single_not_selected)
        var visi: Int = llNotSelected.visibility
        // Shared single-choice pattern, used for the timeline, site, style, period and table
        // handlers: act only when the tapped item was unselected, store its key, then reset every
        // other item of the same map. Tapping the selected item again leaves it selected.
        if (visi == View.VISIBLE) {
            llNotSelected.let {
                llNotSelected.visibility = View.GONE
                var llSelected: LinearLayout = v.findViewById(ResourceIds.ViewIds.ll_matchmaking_where_single_selected)
                llSelected.visibility = View.VISIBLE

                var tvBtKey: TextView = v.findViewById(ResourceIds.ViewIds.tv_matchmaking_where_single_key)
                selectedTimelineKey = tvBtKey.getText().toString()

                var keys: MutableSet<String> = timelineViews.keys
                // The loop skips the tapped key and resets every other timeline item, so only one
                // shows as selected.
                for (k in keys) {
                    if (k != tvBtKey.getText().toString()) {
                        var other: View = timelineViews.get(k)!!
                        var llSelected = other.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_single_selected)
                        llSelected.visibility = View.GONE;
                        var llNotSelected = other.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_single_not_selected)
                        llNotSelected.visibility = View.VISIBLE;
                    }
                }
            }
        }
    }


    fun item_wedding_site_button_click(v: View) {
        var llNotSelected: LinearLayout = v.findViewById(ResourceIds.ViewIds.ll_matchmaking_where_single_not_selected)
        var visi: Int = llNotSelected.visibility
        if (visi == View.VISIBLE) {
            llNotSelected.let {
                llNotSelected.visibility = View.GONE
                var llSelected: LinearLayout = v.findViewById(ResourceIds.ViewIds.ll_matchmaking_where_single_selected)
                llSelected.visibility = View.VISIBLE

                var other: EditText = v.findViewById(ResourceIds.ViewIds.et_matchmaking_where_other)
                // Copies the shared other-site text into the newly chosen item's box, so text
                // typed under another site follows the selection.
                other.setText(otherWhereText)

                var tvBtKey: TextView = v.findViewById(ResourceIds.ViewIds.tv_matchmaking_where_single_key)
                selectedWeddingSiteKey = tvBtKey.getText().toString()

                // shoesViews is the map where buildPages stores the site items.
                var keys: MutableSet<String> = shoesViews.keys
                for (k in keys) {
                    if (k != tvBtKey.getText().toString()) {
                        var other: View = shoesViews.get(k)!!
                        var llSelected = other.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_single_selected)
                        llSelected.visibility = View.GONE;
                        var llNotSelected = other.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_single_not_selected)
                        llNotSelected.visibility = View.VISIBLE;
                    }
                }
            }
        }
    }


    fun item_wedding_style_button_click(v: View) {
        var llNotSelected: LinearLayout = v.findViewById(ResourceIds.ViewIds.ll_matchmaking_where_single_not_selected)
        var visi: Int = llNotSelected.visibility
        if (visi == View.VISIBLE) {
            llNotSelected.let {
                llNotSelected.visibility = View.GONE
                var llSelected: LinearLayout = v.findViewById(ResourceIds.ViewIds.ll_matchmaking_where_single_selected)
                llSelected.visibility = View.VISIBLE

                var tvBtKey: TextView = v.findViewById(ResourceIds.ViewIds.tv_matchmaking_where_single_key)
                selectedWeddingStyleKey = tvBtKey.getText().toString()

                // prViews is the map where buildPages stores the wedding-style items.
                var keys: MutableSet<String> = prViews.keys
                for (k in keys) {
                    if (k != tvBtKey.getText().toString()) {
                        var other: View = prViews.get(k)!!
                        var llSelected = other.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_single_selected)
                        llSelected.visibility = View.GONE;
                        var llNotSelected = other.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_single_not_selected)
                        llNotSelected.visibility = View.VISIBLE;
                    }
                }
            }
        }
    }


    // Multi-select: toggles the item and adds or removes its key in ceremonyOptions.
    fun item_wedding_ceremony_button_click(v: View) {
        var llNotSelected: LinearLayout = v.findViewById(ResourceIds.ViewIds.ll_matchmaking_where_multi_not_selected)
        var visi: Int = llNotSelected.visibility
        if (visi == View.VISIBLE) {
            llNotSelected.let {
                llNotSelected.visibility = View.GONE
                var llSelected: LinearLayout = v.findViewById(ResourceIds.ViewIds.ll_matchmaking_where_multi_selected)
                llSelected.visibility = View.VISIBLE
                // Multi-choice entries store the key as both name and value. The containsKey check
                // leaves an entry that is already present untouched.
                if (ceremonyOptions.containsKey(v.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_where_multi_key).getText().toString()) == false) {
                    ceremonyOptions.putString(v.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_where_multi_key).getText().toString(), v.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_where_multi_key).getText().toString())
                }
            }
        } else {
            llNotSelected.let {
                llNotSelected.visibility = View.VISIBLE
                var llSelected: LinearLayout = v.findViewById(ResourceIds.ViewIds.ll_matchmaking_where_multi_selected)
                llSelected.visibility = View.GONE
                // Removing an absent key does nothing, so the Bundle stays in step with the panels
                // either way.
                ceremonyOptions.remove(v.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_where_multi_key).getText().toString())
            }
        }
    }


    fun item_wedding_period_button_click(v: View) {
        var llNotSelected: LinearLayout = v.findViewById(ResourceIds.ViewIds.ll_matchmaking_where_single_not_selected)
        var visi: Int = llNotSelected.visibility
        if (visi == View.VISIBLE) {
            llNotSelected.let {
                llNotSelected.visibility = View.GONE
                var llSelected: LinearLayout = v.findViewById(ResourceIds.ViewIds.ll_matchmaking_where_single_selected)
                llSelected.visibility = View.VISIBLE

                var tvBtKey: TextView = v.findViewById(ResourceIds.ViewIds.tv_matchmaking_where_single_key)
                selectedWeddingPeriodKey = tvBtKey.getText().toString()

                // ceremonyViews is the map where buildPages stores the period items.
                var keys: MutableSet<String> = ceremonyViews.keys
                for (k in keys) {
                    if (k != tvBtKey.getText().toString()) {
                        var other: View = ceremonyViews.get(k)!!
                        var llSelected = other.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_single_selected)
                        llSelected.visibility = View.GONE;
                        var llNotSelected = other.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_single_not_selected)
                        llNotSelected.visibility = View.VISIBLE;
                    }
                }
            }
        }
    }


    fun item_wedding_table_number_button_click(v: View) {
        var llNotSelected: LinearLayout = v.findViewById(ResourceIds.ViewIds.ll_matchmaking_where_single_not_selected)
        var visi: Int = llNotSelected.visibility
        if (visi == View.VISIBLE) {
            llNotSelected.let {
                llNotSelected.visibility = View.GONE
                var llSelected: LinearLayout = v.findViewById(ResourceIds.ViewIds.ll_matchmaking_where_single_selected)
                llSelected.visibility = View.VISIBLE

                var tvBtKey: TextView = v.findViewById(ResourceIds.ViewIds.tv_matchmaking_where_single_key)
                selectedTableNumberKey = tvBtKey.getText().toString()

                // mealViews is the map where buildPages stores the table-number items.
                var keys: MutableSet<String> = mealViews.keys
                for (k in keys) {
                    if (k != tvBtKey.getText().toString()) {
                        var other: View = mealViews.get(k)!!
                        var llSelected = other.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_single_selected)
                        llSelected.visibility = View.GONE;
                        var llNotSelected = other.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_single_not_selected)
                        llNotSelected.visibility = View.VISIBLE;
                    }
                }
            }
        }
    }



    fun item_wedding_meal_button_click(view: View) {
        val layoutSingleBtnNotSelected = view.findViewById<LinearLayout>(
                ViewIds.ll_matchmaking_where_single_not_selected
        )

        // Same single-choice pattern for meals, using the items in mealViews2.
        if (layoutSingleBtnNotSelected.visibility.equals(View.VISIBLE)) {
            val view2 = view.findViewById<LinearLayout>(
                    ViewIds.ll_matchmaking_where_single_selected
            )
            view2.visibility = View.VISIBLE

            val layoutSingleBtnNotSelected2 = view.findViewById<LinearLayout>(
                    ViewIds.ll_matchmaking_where_single_not_selected
            )
            layoutSingleBtnNotSelected2.visibility = View.GONE

            val textViewKey = view.findViewById<TextView>(ViewIds.tv_matchmaking_where_single_key)
            selectedWeddingMeal = textViewKey.text.toString()

            mealViews2.keys.forEach { targetKey ->
                if (!targetKey.equals(view.findViewById<TextView>(
                                ViewIds.tv_matchmaking_where_single_key).text.toString())) {
                    // The key comes from the map's own key set, so the lookup finds the item; the
                    // elvis only turns a miss into an exception.
                    val view3 = mealViews2[targetKey] ?: throw NullPointerException()
                    val selectedLayout = view3.findViewById<LinearLayout>(
                            ViewIds.ll_matchmaking_where_single_selected
                    )
                    selectedLayout.visibility = View.GONE

                    val view4 = mealViews2[targetKey] ?: throw NullPointerException()
                    val notSelectedLayout = view4.findViewById<LinearLayout>(
                            ViewIds.ll_matchmaking_where_single_not_selected
                    )
                    notSelectedLayout.visibility = View.VISIBLE
                }
            }
        }
    }


    fun item_shape_sets_button_click(view: View) {
        val layoutSingleBtnNotSelected = view.findViewById<LinearLayout>(
                ViewIds.ll_matchmaking_where_single_not_selected
        )

        // Same single-choice pattern for shape sets, storing the key in selectedShapeSets.
        if (layoutSingleBtnNotSelected.visibility.equals(View.VISIBLE)) {
            val view2 = view.findViewById<LinearLayout>(
                    ViewIds.ll_matchmaking_where_single_selected
            )
            view2.visibility = View.VISIBLE

            val layoutSingleBtnNotSelected2 = view.findViewById<LinearLayout>(
                    ViewIds.ll_matchmaking_where_single_not_selected
            )
            layoutSingleBtnNotSelected2.visibility = View.GONE

            val textViewKey = view.findViewById<TextView>(ViewIds.tv_matchmaking_where_single_key)
            selectedShapeSets = textViewKey.text.toString()

            shapeSetViews.keys.forEach { targetKey ->
                if (!targetKey.equals(view.findViewById<TextView>(
                                ViewIds.tv_matchmaking_where_single_key).text.toString())) {
                    val view3 = shapeSetViews[targetKey] ?: throw NullPointerException()
                    val selectedLayout = view3.findViewById<LinearLayout>(
                            ViewIds.ll_matchmaking_where_single_selected
                    )
                    selectedLayout.visibility = View.GONE

                    val view4 = shapeSetViews[targetKey] ?: throw NullPointerException()
                    val notSelectedLayout = view4.findViewById<LinearLayout>(
                            ViewIds.ll_matchmaking_where_single_not_selected
                    )
                    notSelectedLayout.visibility = View.VISIBLE
                }
            }
        }
    }


    fun item_dress_sets_button_click(view: View) {
        val layoutSingleBtnNotSelected = view.findViewById<LinearLayout>(
                ViewIds.ll_matchmaking_where_single_not_selected
        )

        // Same single-choice pattern for dress sets, storing the key in dressSets.
        if (layoutSingleBtnNotSelected.visibility.equals(View.VISIBLE)) {
            val view2 = view.findViewById<LinearLayout>(
                    ViewIds.ll_matchmaking_where_single_selected
            )
            view2.visibility = View.VISIBLE

            val layoutSingleBtnNotSelected2 = view.findViewById<LinearLayout>(
                    ViewIds.ll_matchmaking_where_single_not_selected
            )
            layoutSingleBtnNotSelected2.visibility = View.GONE

            val textViewKey = view.findViewById<TextView>(ViewIds.tv_matchmaking_where_single_key)
            dressSets = textViewKey.text.toString()

            dressSetViews.keys.forEach { targetKey ->
                if (!targetKey.equals(view.findViewById<TextView>(
                                ViewIds.tv_matchmaking_where_single_key).text.toString())) {
                    val view3 = dressSetViews[targetKey] ?: throw NullPointerException()
                    val selectedLayout = view3.findViewById<LinearLayout>(
                            ViewIds.ll_matchmaking_where_single_selected
                    )
                    selectedLayout.visibility = View.GONE

                    val view4 = dressSetViews[targetKey] ?: throw NullPointerException()
                    val notSelectedLayout = view4.findViewById<LinearLayout>(
                            ViewIds.ll_matchmaking_where_single_not_selected
                    )
                    notSelectedLayout.visibility = View.VISIBLE
                }
            }
        }
    }


    fun item_overall_shape_button_click(view: View) {
        val layoutMultiSelectedBtnNotSelected = view.findViewById<LinearLayout>(
                ViewIds.ll_matchmaking_where_multi_not_selected
        )

        // Multi-choice toggle: an unselected item turns selected and its key is added to
        // overallShapeOptions; a selected one turns back and its key is removed.
        if (layoutMultiSelectedBtnNotSelected.visibility.equals(View.VISIBLE)) {
            val view2 = view.findViewById<LinearLayout>(
                    ViewIds.ll_matchmaking_where_multi_selected
            )
            view2.visibility = View.VISIBLE

            val layoutMultiSelectedBtnNotSelected2 = view.findViewById<LinearLayout>(
                    ViewIds.ll_matchmaking_where_multi_not_selected
            )
            layoutMultiSelectedBtnNotSelected2.visibility = View.GONE

            if (!overallShapeOptions.containsKey(view.findViewById<TextView>(
                            ViewIds.tv_matchmaking_where_multi_key).text.toString())) {
                overallShapeOptions.putString(view.findViewById<TextView>(
                        ViewIds.tv_matchmaking_where_multi_key).text.toString(),
                        view.findViewById<TextView>(
                                ViewIds.tv_matchmaking_where_multi_key).text.toString())
            }
        } else {
            val view3 = view.findViewById<LinearLayout>(
                    ViewIds.ll_matchmaking_where_multi_selected
            )
            view3.visibility = View.GONE

            val layoutMultiSelectedBtnNotSelected2 = view.findViewById<LinearLayout>(
                    ViewIds.ll_matchmaking_where_multi_not_selected
            )
            layoutMultiSelectedBtnNotSelected2.visibility = View.VISIBLE

            overallShapeOptions.remove(view.findViewById<TextView>(
                    ViewIds.tv_matchmaking_where_multi_key).text.toString())
        }
    }


    fun item_dress_demand_button_click(view: View) {
        val layoutMultiSelectedBtnNotSelected = view.findViewById<LinearLayout>(
                ViewIds.ll_matchmaking_where_multi_not_selected
        )

        // The same toggle for dress demands, with dressDemandOptions.
        if (layoutMultiSelectedBtnNotSelected.visibility.equals(View.VISIBLE)) {
            val view2 = view.findViewById<LinearLayout>(
                    ViewIds.ll_matchmaking_where_multi_selected
            )
            view2.visibility = View.VISIBLE

            val layoutMultiSelectedBtnNotSelected2 = view.findViewById<LinearLayout>(
                    ViewIds.ll_matchmaking_where_multi_not_selected
            )
            layoutMultiSelectedBtnNotSelected2.visibility = View.GONE

            if (!dressDemandOptions.containsKey(view.findViewById<TextView>(
                            ViewIds.tv_matchmaking_where_multi_key).text.toString())) {
                dressDemandOptions.putString(view.findViewById<TextView>(
                        ViewIds.tv_matchmaking_where_multi_key).text.toString(),
                        view.findViewById<TextView>(
                                ViewIds.tv_matchmaking_where_multi_key).text.toString())
            }
        } else {
            val view3 = view.findViewById<LinearLayout>(
                    ViewIds.ll_matchmaking_where_multi_selected
            )
            view3.visibility = View.GONE

            val layoutMultiSelectedBtnNotSelected2 = view.findViewById<LinearLayout>(
                    ViewIds.ll_matchmaking_where_multi_not_selected
            )
            layoutMultiSelectedBtnNotSelected2.visibility = View.VISIBLE

            dressDemandOptions.remove(view.findViewById<TextView>(
                    ViewIds.tv_matchmaking_where_multi_key).text.toString())
        }
    }


    fun item_shoes_style_button_click(view: View) {
        val layoutMultiSelectedBtnNotSelected = view.findViewById<LinearLayout>(
                ViewIds.ll_matchmaking_where_multi_not_selected
        )

        // The same toggle for shoe styles, with shoesStyleOptions.
        if (layoutMultiSelectedBtnNotSelected.visibility.equals(View.VISIBLE)) {
            val view2 = view.findViewById<LinearLayout>(
                    ViewIds.ll_matchmaking_where_multi_selected
            )
            view2.visibility = View.VISIBLE

            val layoutMultiSelectedBtnNotSelected2 = view.findViewById<LinearLayout>(
                    ViewIds.ll_matchmaking_where_multi_not_selected
            )
            layoutMultiSelectedBtnNotSelected2.visibility = View.GONE

            if (!shoesStyleOptions.containsKey(view.findViewById<TextView>(
                            ViewIds.tv_matchmaking_where_multi_key).text.toString())) {
                shoesStyleOptions.putString(view.findViewById<TextView>(
                        ViewIds.tv_matchmaking_where_multi_key).text.toString(),
                        view.findViewById<TextView>(
                                ViewIds.tv_matchmaking_where_multi_key).text.toString())
            }
        } else {
            val view3 = view.findViewById<LinearLayout>(
                    ViewIds.ll_matchmaking_where_multi_selected
            )
            view3.visibility = View.GONE

            val layoutMultiSelectedBtnNotSelected2 = view.findViewById<LinearLayout>(
                    ViewIds.ll_matchmaking_where_multi_not_selected
            )
            layoutMultiSelectedBtnNotSelected2.visibility = View.VISIBLE

            shoesStyleOptions.remove(view.findViewById<TextView>(
                    ViewIds.tv_matchmaking_where_multi_key).text.toString())
        }
    }


    fun item_shoes_color_button_click(view: View) {
        val layoutMultiSelectedBtnNotSelected = view.findViewById<LinearLayout>(
                ViewIds.ll_matchmaking_where_multi_not_selected
        )

        // The same toggle for shoe colours, with shoesColorOptions.
        if (layoutMultiSelectedBtnNotSelected.visibility.equals(View.VISIBLE)) {
            val view2 = view.findViewById<LinearLayout>(
                    ViewIds.ll_matchmaking_where_multi_selected
            )
            view2.visibility = View.VISIBLE

            val layoutMultiSelectedBtnNotSelected2 = view.findViewById<LinearLayout>(
                    ViewIds.ll_matchmaking_where_multi_not_selected
            )
            layoutMultiSelectedBtnNotSelected2.visibility = View.GONE

            if (!shoesColorOptions.containsKey(view.findViewById<TextView>(
                            ViewIds.tv_matchmaking_where_multi_key).text.toString())) {
                shoesColorOptions.putString(view.findViewById<TextView>(
                        ViewIds.tv_matchmaking_where_multi_key).text.toString(),
                        view.findViewById<TextView>(
                                ViewIds.tv_matchmaking_where_multi_key).text.toString())
            }
        } else {
            val view3 = view.findViewById<LinearLayout>(
                    ViewIds.ll_matchmaking_where_multi_selected
            )
            view3.visibility = View.GONE

            val layoutMultiSelectedBtnNotSelected2 = view.findViewById<LinearLayout>(
                    ViewIds.ll_matchmaking_where_multi_not_selected
            )
            layoutMultiSelectedBtnNotSelected2.visibility = View.VISIBLE

            shoesColorOptions.remove(view.findViewById<TextView>(
                    ViewIds.tv_matchmaking_where_multi_key).text.toString())
        }
    }



    

    //選擇的項目
    fun item_dv_button_click(v: View) {
        // The same toggle for devices: dressVendors collects the chosen device keys, sent as
        // w_dv_arr.
        if (v.findViewById<LinearLayout>(R.id.ll_matchmaking_where_multi_not_selected).visibility == View.VISIBLE) {
            v.findViewById<LinearLayout>(R.id.ll_matchmaking_where_multi_selected).visibility = View.VISIBLE
            v.findViewById<LinearLayout>(R.id.ll_matchmaking_where_multi_not_selected).visibility =
                View.GONE
            
            if (!dressVendors.containsKey(v.findViewById<TextView>(R.id.tv_matchmaking_where_multi_key).text.toString())) {
                dressVendors.putString(
                    v.findViewById<TextView>(R.id.tv_matchmaking_where_multi_key).text.toString(),
                    v.findViewById<TextView>(R.id.tv_matchmaking_where_multi_key).text.toString()
                )
            }
        } else {
            v.findViewById<LinearLayout>(R.id.ll_matchmaking_where_multi_selected).visibility =
                View.GONE
            v.findViewById<LinearLayout>(R.id.ll_matchmaking_where_multi_not_selected).visibility =
                View.VISIBLE
            
            dressVendors.remove(v.findViewById<TextView>(R.id.tv_matchmaking_where_multi_key).text.toString())
        }
    }
    

    fun item_pr_button_click(v: View) {
        // The same toggle for price ranges: prOptions collects the chosen keys, sent as d_pr_arr.
        if (v.findViewById<LinearLayout>(R.id.ll_matchmaking_where_multi_not_selected).visibility == View.VISIBLE) {
            v.findViewById<LinearLayout>(R.id.ll_matchmaking_where_multi_selected).visibility = View.VISIBLE
            v.findViewById<LinearLayout>(R.id.ll_matchmaking_where_multi_not_selected).visibility =
                View.GONE
            
            if (!prOptions.containsKey(v.findViewById<TextView>(R.id.tv_matchmaking_where_multi_key).text.toString())) {
                prOptions.putString(
                    v.findViewById<TextView>(R.id.tv_matchmaking_where_multi_key).text.toString(),
                    v.findViewById<TextView>(R.id.tv_matchmaking_where_multi_key).text.toString()
                )
            }
        } else {
            v.findViewById<LinearLayout>(R.id.ll_matchmaking_where_multi_selected).visibility =
                View.GONE
            v.findViewById<LinearLayout>(R.id.ll_matchmaking_where_multi_not_selected).visibility =
                View.VISIBLE
            
            prOptions.remove(v.findViewById<TextView>(R.id.tv_matchmaking_where_multi_key).text.toString())
            
        }
    }
    

    fun item_bs_button_click(v: View) {
        // The same toggle for the "2001" style items: budgetOptions collects their keys, sent as
        // w_bs_arr.
        if (v.findViewById<LinearLayout>(R.id.ll_matchmaking_where_multi_not_selected).visibility == View.VISIBLE) {
            v.findViewById<LinearLayout>(R.id.ll_matchmaking_where_multi_selected).visibility = View.VISIBLE
            v.findViewById<LinearLayout>(R.id.ll_matchmaking_where_multi_not_selected).visibility =
                View.GONE
            
            if (!budgetOptions.containsKey(v.findViewById<TextView>(R.id.tv_matchmaking_where_multi_key).text.toString())) {
                budgetOptions.putString(
                    v.findViewById<TextView>(R.id.tv_matchmaking_where_multi_key).text.toString(),
                    v.findViewById<TextView>(R.id.tv_matchmaking_where_multi_key).text.toString()
                )
            }
        } else {
            v.findViewById<LinearLayout>(R.id.ll_matchmaking_where_multi_selected).visibility =
                View.GONE
            v.findViewById<LinearLayout>(R.id.ll_matchmaking_where_multi_not_selected).visibility =
                View.VISIBLE
            
            budgetOptions.remove(v.findViewById<TextView>(R.id.tv_matchmaking_where_multi_key).text.toString())
            
        }
    }
    
    

    override fun onDestroy() {
        // The presenter is released before the base class tears the activity down.
        this.presenter.destroy()
        super<ActivityAppCompat>.onDestroy()
    }
    

    override fun onResume() {
        
        // Re-applies the layout on every resume, then resumes the presenter; both run before the
        // base onResume.
        applyLayout()
        this.presenter.resume()
        super<ActivityAppCompat>.onResume()
    }
    

    fun showAddSuccess() {
        // The success panel is shown over the form.
        val includeInstance = this.findViewById<LinearLayout>(R.id.ll_matchmaking_add_ok)
        includeInstance.visibility = View.VISIBLE
        
        // Records in tmpData that a request was added.
        PreferenceStore.saveSetting("tmpData", "add_matchmaking_count", "1")
        
        // May offer the store-review dialog, depending on the presenter's filter state, then logs
        // match_finished with the business type.
        this.showStoreEvalDialog()
        
        val ntBundle = Bundle()
        ntBundle.putString(
            "w_bt",
            this.categoryCode
        )
        ServerApi.logEventWithBundle(
            "matchmaking",
            "match_finished",
            ntBundle
        ) {
        }
    }
    

    fun hideKeyboard() {
        // Check if no view has focus:
        val inputManager =
            this
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val currentFocusedView = this.currentFocus
        // Only a focused view has a window token to hide the keyboard from; with no view focused
        // nothing happens.
        if (currentFocusedView != null) {
            inputManager.hideSoftInputFromWindow(currentFocusedView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }
    

    fun showStoreEvalDialog() {
        // Shows the review dialog unless storeEvalState is 2. The cast throws ClassCastException
        // if the presenter is not a PresenterMatchmakingImpl.
        if ((this.presenter as PresenterMatchmakingImpl).filter.storeEvalState != 2) {
            //顯示 Dialog => 標題、內文、狀態選項
            val dialogFactory = DialogFactory()
            val dialog = dialogFactory.createDialog(
                R.layout.alert_store_eval,
                false,
                false
            ) {
                // Like the close dialog, the content is 80% of the stored widthPixels wide, with
                // FrameLayout params and vertical centring for fl_store_eval_main.
                val fullWH =
                    PreferenceStore.loadSetting("setting", "widthPixels")
                        .toInt() * 0.8
                val fullMCWH = FrameLayout.LayoutParams(
                    fullWH.toInt()
                    , ViewGroup.LayoutParams.WRAP_CONTENT
                    , 0
                )
                fullMCWH.gravity = Gravity.CENTER_VERTICAL
                
                var localView: View = it.findViewById(R.id.tv_set_store_eval_title)
                val titleTv = localView as TextView
                // The title and body come from the presenter's filter, not from fixed text.
                titleTv.text = (this.presenter as PresenterMatchmakingImpl).filter.storeEvalTitle
                
                localView = it.findViewById(R.id.tv_set_store_eval_body)
                val bodyTv = localView as TextView
                bodyTv.text = (this.presenter as PresenterMatchmakingImpl).filter.storeEvalBody
                
                localView = it.findViewById(R.id.fl_store_eval_main)
                localView.layoutParams = fullMCWH
                
                // Each status button gets a listener object that holds the dialog.
                it.findViewById<TextView>(R.id.tv_set_store_eval_status_1)
                    .setOnClickListener(
                        StoreEvalOkListener(
                            it
                        )
                    )
                
                it.findViewById<TextView>(R.id.tv_set_store_eval_status_2)
                    .setOnClickListener(
                        StoreEvalCancelListener(
                            it
                        )
                    )
            }
            dialog.show()
            
            val ntBundle = Bundle()
            // Logged after show(), each time the dialog is offered.
            ServerApi.logEventWithBundle(
                "matchmaking",
                "store_eval_show_matchmaking",
                ntBundle
            ) {
            }
        }
    }
    

    override fun refreshView() {
        
        // Attaches every listener to the views of the current layout. The views are looked up
        // through this activity, so this has to run after the layout is applied.
        this.findViewById<DefaultViewPager>(
            R.id.vpager_matchmaking_page
        ).addOnPageChangeListener(pageChangeListener)
        this.findViewById<DefaultViewPager>(
            R.id.vpager_matchmaking_page
        ).setOnClickListener(
            this.onRefreshClickListener
        )
        
        // Header close opens the confirm dialog, while the close button of the intro panel leaves
        // without asking.
        this.findViewById<View>(R.id.il_head_main)
            .findViewById<LinearLayout>(R.id.ll_close_where).setOnClickListener(
            closeClickListener
        )
        this.findViewById<View>(R.id.il_head_main)
            .findViewById<LinearLayout>(R.id.ll_head_where_previous).setOnClickListener(
            onPreviousClickListener
        )
        this.findViewById<View>(R.id.il_head_main)
            .findViewById<LinearLayout>(R.id.ll_head_where_w_bt_title).setOnClickListener(
            onFirstPageClickListener
        )
        // Next and submit share one spot; the page listener decides which of the two is visible.
        this.findViewById<Button>(R.id.bt_matchmaking_next).setOnClickListener(
            clickListener
        )
        this.findViewById<LinearLayout>(R.id.ll_matchmaking_first_close).setOnClickListener(
            firstCloseListener
        )
        this.findViewById<TextView>(R.id.tv_matchmaking_first_start).setOnClickListener(
            firstStartListener
        )
        this.findViewById<Button>(R.id.bt_matchmaking_submit).setOnClickListener(
            onSubmitClickListener
        )
        this.findViewById<TextView>(R.id.tv_matchmaking_detail_go).setOnClickListener(
            this.detailClickListener
        )
    }
    

    override fun onActivityResult(
        requestCode: Int, resultCode: Int, data: Intent?
    ) {
        super.onActivityResult(
            requestCode, resultCode, data
        )
        // Reacts only when requestCode and resultCode both equal the category code from
        // RequestCodes.
        if ((requestCode == resultCode) && (resultCode == RequestCodes.categoryResultCode())) {
            if (data != null) {
                val bundle = data.extras
                if (bundle != null) {
                    if (bundle.containsKey("w_bt")) {
                        // A w_bt in the result replaces the business type, and without one the
                        // current type is kept.
                        this.categoryCode = bundle.getString("w_bt")!!
                    }
                }
            }
            // Clears the timeline, device and price answers and replaces the price, where, device
            // and style maps before rebuilding. The other answers and the picked date are kept.
            this.selectedTimelineKey = ""
            
            this.dressVendors = Bundle()
            this.prOptions = Bundle()
            
            this.basicInfoViews = HashMap()
            this.whereMultiViews = HashMap()
            this.bizTabViews = HashMap()
            this.bizExtraViews = HashMap()
            
            // The pages are rebuilt for the possibly new type.
            this.buildPages()
        }
    }
    

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back has three cases: on the intro panel it leaves, inside the pager it steps back, and
        // on the business-type row it asks before leaving.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.findViewById<LinearLayout>(R.id.ll_first_page).visibility == View.VISIBLE) {
                this.leavePage(
                    UserSession.closeAction()
                )
            } else if (this.findViewById<LinearLayout>(R.id.ll_first_bt_page).visibility == View.GONE) {
                
                // Same step back as the header previous button, using the currentPage written by
                // the page listener.
                if (this.currentPage + 1 > 1) {
                    this.findViewById<DefaultViewPager>(R.id.vpager_matchmaking_page)
                        .setCurrentItem(
                            this.currentPage - 1,
                            true
                        )
                }
                
                // At page 0 back returns to the business-type row, the same way as the previous
                // button.
                if (this.currentPage == 0) {
                    this.firstPage = true
                    this.findViewById<TextView>(R.id.tv_matchmaking_info_now_count).setText(
                        "1"
                    )
                    this
                        .findViewById<View>(R.id.il_head_main)
                        .findViewById<LinearLayout>(R.id.ll_head_where_previous).visibility =
                        View.INVISIBLE
                    this.findViewById<LinearLayout>(R.id.ll_first_bt_page).visibility = View.VISIBLE
                }
            } else {
                
                //離開頁面確認 Dialog
                val df = DialogFactory()
                // The same confirm dialog as header close, built with createDismissDialog. Its
                // cancel button gets a LeaveDialogCancelListener holding the dialog.
                val ldg = df.createDismissDialog(
                    R.layout.alert_matchmaking_close_v2
                ) {
                    
                    // The message is 80% of the stored widthPixels wide, so 1080 gives 864 pixels.
                    val fullWH =
                        PreferenceStore.loadSetting("setting", "widthPixels")
                            .toInt() * 0.8
                    val fullMCWH = LinearLayout.LayoutParams(
                        fullWH.toInt()
                        , ViewGroup.LayoutParams.WRAP_CONTENT
                        , 0.0f
                    )
                    val msgTv = it.findViewById(R.id.text_matchmaking_close_msg) as TextView
                    msgTv.layoutParams = fullMCWH
                    
                    val closeBt = it.findViewById(R.id.tv_close) as TextView
                    closeBt.setOnClickListener(object :
                        View.OnClickListener {
                        override fun onClick(view: View) {
                            
                            leavePage(
                                UserSession.closeAction()
                            )
                        }
                    })
                    
                    val cancelBt = it.findViewById(R.id.tv_cancel) as TextView
                    cancelBt.setOnClickListener(
                        LeaveDialogCancelListener(
                            it
                        )
                    )
                }
                ldg.show()
            }
            // Back is consumed in every case here; the activity closes only through leavePage.
            return true
        } else {
            // Keys other than back go to the base class.
            return super<ActivityAppCompat>.onKeyDown(keyCode, event)
        }
    }

    // The form's pages look their views up through the activity (ActivityAppCompat.findChildView)

    // Wedding date picked on the basic info page: year, 1-based month, day and yyyymmdd
    // (also as properties, which the presenter fills from the member's wedding date)
    var sortKey: String
        /**
         * Each property's accessors get new JVM names because the explicit getSortKey, setSortKey
         * and the like below already use the default names. Both paths read and write the same
         * date fields.
         */
        @JvmName("sortKeyValue") get() = dateYear
        @JvmName("sortKeyAssign") set(v) { dateYear = v }
    var sortValue: String
        @JvmName("sortValueValue") get() = dateMonth
        @JvmName("sortValueAssign") set(v) { dateMonth = v }
    var filterKey: String
        @JvmName("filterKeyValue") get() = dateDay
        @JvmName("filterKeyAssign") set(v) { dateDay = v }
    var filterValue: String
        @JvmName("filterValueValue") get() = dateSelected
        @JvmName("filterValueAssign") set(v) { dateSelected = v }
    /**
     * buildPages calls these explicit functions from the date picker.
     */
    fun getSortKey() = dateYear
    fun setSortKey(v: String) { dateYear = v }
    fun getSortValue() = dateMonth
    fun setSortValue(v: String) { dateMonth = v }
    fun getFilterKey() = dateDay
    fun setFilterKey(v: String) { dateDay = v }
    fun getFilterValue() = dateSelected
    fun setFilterValue(v: String) { dateSelected = v }

    // Auto-reply box on the description page, unticked at first
    private var autoReply = false
    /**
     * Sent as auto_reply. It is flipped by the description page's title and icon, and it is not
     * reset when the pages are rebuilt.
     */
    fun getPageReady() = autoReply
    fun setPageReady(v: Boolean) { autoReply = v }

    /**
     * Called by each flagged site's text watcher with the whole current text.
     */
    fun setWeddingSiteName(v: String) { otherWhereText = v }
    /**
     * Only replaces tagViews; the next button calls it with a fresh map.
     */
    fun setWhereSelectedViews(v: HashMap<String, View>) { tagViews = v }

    // Leaves the form, with the transition of the given route
    fun leavePage(transition: Int) = closeWithTransition(transition)
}

// Kept out of the class: description and whereMultiViews already have JVM setters of these names
private fun ViewMatchmakingActivity.setDescription(v: String) { description = v }
/**
 * Being private top-level functions, these can be called only from this file, where the
 * description watcher and the next button use them.
 */
private fun ViewMatchmakingActivity.setWhereMultiViews(v: HashMap<String, View>) { whereMultiViews = v }
