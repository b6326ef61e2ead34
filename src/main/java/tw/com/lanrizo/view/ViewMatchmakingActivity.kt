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
import tw.com.lanrizo.adapter.ViewListPagerAdapter2
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.presenter.MatchmakingPresenter
import tw.com.lanrizo.scrollview.DefaultViewPager
import tw.com.lanrizo.util.DialogFactory
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.ToastTools
import tw.com.lanrizo.util.EventTracker

/**
 * Multi-step matchmaking request form. An intro layout counts as step 1 and the pager pages as
 * steps 2 onward. The selections collected on the pages are sent together on submit.
 */
class ViewMatchmakingActivity : ActivityAppCompat(), ViewMatchmaking {
    lateinit var presenter: MainTabPresenter

    /**
     * Sent as "w_bt" both in the enter-button log event and in the submit request.
     */
    var categoryCode = "2001"
        private set
    var firstPage = true
    var selectedTimelineKey = ""
    var dressVendors = Bundle()
    var prOptions = Bundle()
    var selectedWeddingSiteKey = ""
        private set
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
    var description = ""

    private lateinit var pagerAdapter: ViewListPagerAdapter2

    private var hasPendingSubmit = false
    private var isEditable = true
    @JvmField var pendingSubmit = false
    fun setPendingSubmit(v: Boolean) { pendingSubmit = v }

    private var currentPage = 0
    fun getCurrentPage() = currentPage
    fun setCurrentPage(v: Int) { currentPage = v }

    private var viewCache: HashMap<*, *>? = null

    private var layoutId = R.layout.act_matchmaking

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

    private var dateYear = ""
    private var dateMonth = ""
    private var dateDay = ""
    private var dateSelected = ""


    private var dataJson = ""
    private var demandJson = JSONObject()

    init {
        applyLayout()

        pagerAdapter = ViewListPagerAdapter2(this)
    }

    // Shows the submit button only on the last page and keeps the page counter in step
    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            // onPageScrolled also fires during drags, with position being the leftmost visible
            // page. The submit/next swap therefore follows the finger, not just settled pages.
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
                // While the intro layout is hidden, the counter is one ahead of the pager index
                // because the intro is step 1. For example, pager position 0 shows "2".
                if (visibility == View.GONE) {
                    (findChildView(ResourceIds.ViewIds.tv_matchmaking_info_now_count) as TextView).run {
                        text = "${position + 2}"
                    }

                    // The previous button is shown only once the intro is gone. Otherwise it is
                    // INVISIBLE, not GONE, so the header keeps its spacing.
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

            hideKeyboard()

            // The page counter used by the next and previous buttons is updated here rather than
            // in onPageSelected, which is empty.
            setCurrentPage(position)
        }

        override fun onPageSelected(position: Int) {
        }

        override fun onPageScrollStateChanged(state: Int) {
        }
    }

    private val clickListener =
            View.OnClickListener {
                // The first press on next leaves the intro. It clears the timeline, vendor and PR
                // selections and their views before rebuilding the pages, so re-entering from the
                // intro starts those pages blank.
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

                    setWhereSelectedViews(HashMap())

                    setWhereMultiViews(HashMap())

                    setBizTabViews(HashMap())
                    setBizExtraViews(HashMap())
                    buildPages()
                } else {
                    // On the last page this does nothing; submitting goes through its own button.
                    if (getCurrentPage() + 1 < pagerAdapter.count) {
                        (findChildView(ResourceIds.ViewIds.vpager_matchmaking_page) as DefaultViewPager)
                                .setCurrentItem(getCurrentPage() + 1, true)

                        hideKeyboard()
                    }
                }
            }

    private val onPreviousClickListener =
            View.OnClickListener {
                // Moves back only when past pager index 0.
                if (getCurrentPage() + 1 > 1) {
                    (findChildView(ResourceIds.ViewIds.vpager_matchmaking_page) as DefaultViewPager)
                            .setCurrentItem(getCurrentPage() - 1, true)

                    hideKeyboard()
                }

                // When already on page 0, the pager does not move, so this press returns to the
                // intro layout and resets the counter to 1.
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

    private val onFirstPageClickListener =
            View.OnClickListener {
                // Returns to the intro without moving the pager. The pager position is kept for
                // when the user continues.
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

    private val firstCloseListener =
            View.OnClickListener {
                closeWithTransition(Routes.UserSession.matchmakingCloseRoute())
            }

    private val firstStartListener =
            View.OnClickListener {
                (findChildView(ResourceIds.ViewIds.ll_first_page) as LinearLayout).run {
                    visibility = View.GONE
                }

                buildBizItems()

                val params = Bundle().apply {
                    putString("w_bt", categoryCode)
                }

                // The callback is empty, so the outcome of the log call is ignored.
                ServerApi.logEventWithBundle("matchmaking", "match_enter_btn", params) { }
            }

    private val onSubmitClickListener =
            View.OnClickListener {
                val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // currentFocus is null when no view holds focus. In that case there is no window
                // token to hide the keyboard from.
                if (currentFocus != null) {
                    inputMethodManager.hideSoftInputFromWindow(currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                }

                // While a request is pending, further taps only show a toast, so the request is
                // never sent twice.
                if (isPendingSubmit()) {
                    ToastTools.helper.showToast("需求送出中！")
                } else {
                    // The bundle is built before the emptiness check. "date_symd" comes from
                    // getFilterValue() and "auto_reply" from getPageReady().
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

                    // At least one selection must be non-empty. otherWhereText is not part of this
                    // check, so a site name alone does not count as a filled item.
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
                        // The flag is set before the request starts, so taps made while it runs
                        // take the toast branch above.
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
                DialogFactory().createDialog(R.layout.alert_matchmaking_close_v2) { dialog ->
                    val layoutParams = LinearLayout.LayoutParams((PreferenceStore.loadSetting("setting", "widthPixels").toInt() * 0.8).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT, 0f)

                    dialog.findViewById<TextView>(ResourceIds.ViewIds.text_matchmaking_close_msg).apply {
                        this.layoutParams = layoutParams
                    }

                    dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_close).apply {
                        setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                // Closing from this dialog follows the same route as the intro's
                                // close button.
                                closeWithTransition(Routes.UserSession.matchmakingCloseRoute())
                            }
                        })
                    }

                    dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_cancel).apply {
                        setOnClickListener { dialog.dismiss() }
                    }
                }.show()
            }

    private val detailClickListener =
            View.OnClickListener {
                // This flag is stored before finish(). finish() does not stop this block, so the
                // tracking call below still runs.
                PreferenceStore.saveSetting("refData", "is_ref_my_matchmaking_list", "1")

                finish()

                EventTracker.track(Routes.UserSession.myMatchmakingRoute())
            }

    private val onRefreshClickListener =
            View.OnClickListener {
                hideKeyboard()
            }


}
