/*
 * Shows a business's works as a paged list under a header of business-type tabs and filter chips,
 * with all filter state held on a BusinessWorksListPresenter2 that onCreate builds from the launch
 * extras. updateFilterHeader redraws the tabs and chips from the "inc" JSON setting and that
 * state. Each chip listener copies the state into a Bundle and opens a filter screen for a result,
 * and onActivityResult copies the returned keys back, redraws the header and reloads. A reload
 * always swaps in a fresh adapter, sets nextPageKey to "first" and calls loadWorks, while
 * replaceItems and appendItems put pages of Slot2 items into the adapter.
 */
package tw.com.lanrizo.view

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlin.jvm.internal.Ref.IntRef
import org.json.JSONObject
import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.adapter.BusinessWorksAdapter
import tw.com.lanrizo.config.RequestCodes
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.model.WorksListItem
import tw.com.lanrizo.presenter.BusinessWorksListPresenter2
import tw.com.lanrizo.presenter.WorksListPresenter
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.EventTracker
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.ToastTools

/**
 * 顯示商家作品頁
 */

class ViewBusinessWorksListV2Activity : ActivityAppCompat(), BaseView {
    /**
     * Layout resource handed to STATE in applyLayout; it is declared before the init block, so it
     * is already assigned when init runs.
     */
    private var layoutRes: Int = R.layout.act_business_works_list_v2
    /**
     * Property initializers and init blocks run in declaration order, so applyLayout runs during
     * construction with layoutRes set but adapter and every field below it not yet initialized.
     */
    init {
        applyLayout()
    }
    /**
     * Replaced by a fresh BusinessWorksAdapter before each reload (type tab, filter result, pull
     * to refresh, empty result), so a reload starts from an empty adapter rather than adding to
     * the previous rows.
     */
    private var adapter: BusinessWorksAdapter = BusinessWorksAdapter(this)
    /**
     * Keyed by business-type code; each value holds that tab's title TextView under "title_obj"
     * and its underline TextView under "line_obj". Rebuilt from scratch by updateFilterHeader and
     * read by BusinessTypeClickListener to dim the other tabs.
     */
    private var typeHeadViews = HashMap<String, HashMap<String, Any>>()
    /**
     * Screen width in pixels, read from the "widthPixels" setting in onCreate; used to centre the
     * selected type tab in the header row.
     */
    private var screenWidth: Int = 0
    /**
     * Set true once replaceItems or showEmptyResults has put a list on screen, and back to false
     * when pull to refresh or a filter result starts a reload.
     */
    private var requesting: Boolean = false
    var scrollOffsetX: Int = 0
    var scrollOffsetY: Int = 0
    /**
     * Always a BusinessWorksListPresenter2 once onCreate has run; every read of filter state casts
     * it to that type, so nothing here may touch it before onCreate.
     */
    lateinit var presenter: WorksListPresenter

    /**
     * Called from init and again on every onResume with the same layout resource.
     */
    fun applyLayout() {
        STATE.setActivity(this, this.layoutRes)
    }

    /**
     * Gives BusinessTypeClickListener the live map through its activity reference, so it sees the
     * tabs from the latest updateFilterHeader call.
     */
    fun getTypeHeadViews(): HashMap<String, HashMap<String, Any>> {
        return this.typeHeadViews
    }

    /**
     * View Control - CallBacks For Event Tracking
     */

    private val btWhereCallback: () ->  Unit = {}
    /**
     * These empty lambdas are the callbacks passed to ServerApi.logEventWithBundle; each does
     * nothing when invoked.
     */
    private val typeWhereCallback: () ->  Unit = {}
    private val backCallback: () ->  Unit = {}
    private val keyBackCallback: () ->  Unit = {}
    private val toStudioCallback: () ->  Unit = {}

    /**
     * View Control - ClickListener From Business Type
     */
    inner class BusinessTypeClickListener(var btView: View, private var entry: MutableMap.MutableEntry<String, String>,
                                          private var activity: ViewBusinessWorksListV2Activity,
                                          private var select: IntRef, private var currentPosition: IntRef) : View.OnClickListener {
        /**
         * Marks the tapped tab, makes its key the presenter's business type, dims the other tabs,
         * redraws the header and reloads from the first page. The business type must be assigned
         * before the dimming loop, since that loop skips only the tab whose key equals it.
         */
        override fun onClick(view: View) {
            btView.findViewById<TextView>(R.id.tv_business_type_head_bottom_line).setBackgroundResource(R.drawable.line_like_home_list)
            // setTextAppearance(int) exists only from API 23 (M); older releases need the overload
            // that takes a Context.
            if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                btView.findViewById<TextView>(R.id.tv_business_type_head_title).setTextAppearance(R.style.business_type_head_item_accent)
            } else {
                btView.findViewById<TextView>(R.id.tv_business_type_head_title).setTextAppearance(STATE.activity, R.style.business_type_head_item_accent)
            }

            (presenter as BusinessWorksListPresenter2).businessType = this.entry.key

            // Compares against the business type just assigned, so the tapped tab keeps its accent
            // while every other tab gets a transparent underline and the secondary style.
            for (item in activity.getTypeHeadViews().entries) {
                if (item.key != (presenter as BusinessWorksListPresenter2).businessType) {
                    // The map value is Any; the nullable cast lets a missing entry pass through as
                    // null and skip the call instead of throwing.
                    item.value["line_obj"].let{
                        val obj = it as TextView?
                        obj?.setBackgroundResource(R.color.transparent)
                    }
                    item.value["title_obj"].let{
                        val obj = it as TextView?
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            obj?.setTextAppearance(R.style.business_type_head_item_secondary)
                        } else {
                            obj?.setTextAppearance(STATE.activity, R.style.business_type_head_item_secondary)
                        }
                    }
                }
            }
            // Rebuilds all tabs for the new business type, which reapplies the accent and
            // secondary styles set above, and resets the area, price and device chips against that
            // type's entries.
            updateFilterHeader()
            // List hidden and loading view shown until loadWorks invokes the callback below.
            findViewById<RecyclerView>(R.id.rv_business_works_list).visibility = View.GONE
            findViewById<View>(R.id.il_loading).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_no_data).visibility = View.GONE
            // A fresh adapter plus nextPageKey "first" make the next loadWorks start paging over
            // for the new type instead of continuing the old one.
            adapter = BusinessWorksAdapter(activity)
            (presenter as BusinessWorksListPresenter2).nextPageKey = "first"
            (presenter as BusinessWorksListPresenter2).loadWorks {
                // Runs when loadWorks invokes its callback; brings the list back and hides the
                // loader.
                findViewById<RecyclerView>(R.id.rv_business_works_list).visibility = View.VISIBLE
                findViewById<View>(R.id.il_loading).visibility = View.GONE
            }
        }
    }

    /**
     * Opens the business-type filter screen. Every filter listener sends the same core state: w_bt
     * business type, w_tl typeFilter, w_pr priceFilter, obop sort code and searchType "works".
     */
    private val whereBtClickListener = View.OnClickListener{
        val bundle = Bundle()
        // The bundle sent with the event is empty; only the event names tell the filter screens
        // apart.
        ServerApi.logEventWithBundle("business_workslist", "bt_where", bundle, btWhereCallback)

        // The Intent is built on applicationContext, but startActivityForResult runs on this
        // activity, so the result returns to onActivityResult here.
        val intent = Intent(applicationContext, ViewBusinessWhereBtActivity::class.java)
        val bundle2 = Bundle()
        bundle2.putString("w_bt", (presenter as BusinessWorksListPresenter2).businessType)
        bundle2.putString("w_tl", (presenter as BusinessWorksListPresenter2).typeFilter)
        bundle2.putString("w_pr", (presenter as BusinessWorksListPresenter2).priceFilter)
        bundle2.putString("obop", (presenter as BusinessWorksListPresenter2).orderOption)
        bundle2.putString("searchType", "works")

        // A brand selection is sent only when it has entries and no "all" key, so "all" counts the
        // same as no brand filter. Example: a bundle holding "all" sends nothing, a bundle holding
        // only "3" is sent as w_bs_arr.
        if (!(presenter as BusinessWorksListPresenter2).brandSelection.isEmpty()) {
            if (!(presenter as BusinessWorksListPresenter2).brandSelection.containsKey("all")) {
                bundle2.putBundle("w_bs_arr", (presenter as BusinessWorksListPresenter2).brandSelection)
                // Only this listener and the type listener also send w_bs_fo_bt and w_dv_fo_bt,
                // the business type the brand and device selections were made for.
                bundle2.putString("w_bs_fo_bt", (presenter as BusinessWorksListPresenter2).businessType)
            }
        }
        // Devices are sent whenever the bundle is non-empty; unlike brands there is no "all"
        // check.
        if (!(presenter as BusinessWorksListPresenter2).deviceArray.isEmpty()) {
            bundle2.putBundle("w_dv_arr", (presenter as BusinessWorksListPresenter2).deviceArray)
            bundle2.putString("w_dv_fo_bt", (presenter as BusinessWorksListPresenter2).businessType)
        }
        intent.putExtras(bundle2)
        // The result is acted on only when the returned result code equals this request code.
        startActivityForResult(intent, RequestCodes.whereBt())
        EventTracker.track(Routes.UserSession.openWhere())
    }

    /**
     * Opens the search-type screen with the same state; its result goes to the whereType branch of
     * onActivityResult, which can switch to the studio list.
     */
    private val whereTypeClickListener = View.OnClickListener{
        val bundle = Bundle()
        ServerApi.logEventWithBundle("business_workslist", "type_where", bundle, typeWhereCallback)

        val intent = Intent(applicationContext, ViewBusinessWhereTypeActivity::class.java)
        val bundle2 = Bundle()
        bundle2.putString("w_bt", (presenter as BusinessWorksListPresenter2).businessType)
        bundle2.putString("w_tl", (presenter as BusinessWorksListPresenter2).typeFilter)
        bundle2.putString("w_pr", (presenter as BusinessWorksListPresenter2).priceFilter)
        bundle2.putString("obop", (presenter as BusinessWorksListPresenter2).orderOption)
        bundle2.putString("searchType", "works")

        if (!(presenter as BusinessWorksListPresenter2).brandSelection.isEmpty()) {
            if (!(presenter as BusinessWorksListPresenter2).brandSelection.containsKey("all")) {
                bundle2.putBundle("w_bs_arr", (presenter as BusinessWorksListPresenter2).brandSelection)
                bundle2.putString("w_bs_fo_bt", (presenter as BusinessWorksListPresenter2).businessType)
            }
        }
        if (!(presenter as BusinessWorksListPresenter2).deviceArray.isEmpty()) {
            bundle2.putBundle("w_dv_arr", (presenter as BusinessWorksListPresenter2).deviceArray)
            bundle2.putString("w_dv_fo_bt", (presenter as BusinessWorksListPresenter2).businessType)
        }
        intent.putExtras(bundle2)
        startActivityForResult(intent, RequestCodes.whereType())
        EventTracker.track(Routes.UserSession.openWhere())
    }

    /**
     * Opens the w_tl filter screen; brand and device selections are sent without the w_bs_fo_bt
     * and w_dv_fo_bt companion keys.
     */
    private val whereTlClickListener = View.OnClickListener{
        val bundle = Bundle()
        ServerApi.logEventWithBundle("business_workslist", "tl_where", bundle, tlWhereCallback)

        val intent = Intent(applicationContext, ViewBusinessWhereTlActivity::class.java)
        val bundle2 = Bundle()
        bundle2.putString("w_bt", (presenter as BusinessWorksListPresenter2).businessType)
        bundle2.putString("w_tl", (presenter as BusinessWorksListPresenter2).typeFilter)
        bundle2.putString("w_pr", (presenter as BusinessWorksListPresenter2).priceFilter)
        bundle2.putString("obop", (presenter as BusinessWorksListPresenter2).orderOption)
        bundle2.putString("searchType", "works")

        if (!(presenter as BusinessWorksListPresenter2).brandSelection.isEmpty()) {
            if (!(presenter as BusinessWorksListPresenter2).brandSelection.containsKey("all")) {
                bundle2.putBundle("w_bs_arr", (presenter as BusinessWorksListPresenter2).brandSelection)
            }
        }
        if (!(presenter as BusinessWorksListPresenter2).deviceArray.isEmpty()) {
            bundle2.putBundle("w_dv_arr", (presenter as BusinessWorksListPresenter2).deviceArray)
        }

        intent.putExtras(bundle2)
        startActivityForResult(intent, RequestCodes.whereTl())
        EventTracker.track(Routes.UserSession.openWhere())
    }

    private val tlWhereCallback: () ->  Unit = {}

    /**
     * Opens the price filter screen; a returned w_pr is shown by updateFilterHeader as a label
     * from price_range_new for the current business type.
     */
    private val wherePrClickListener = View.OnClickListener {
        val bundle = Bundle()
        ServerApi.logEventWithBundle("business_workslist", "pr_where", bundle, prWhereCallback)

        val intent = Intent(applicationContext, ViewBusinessWherePrActivity::class.java)
        val bundle2 = Bundle()
        bundle2.putString("w_bt", (presenter as BusinessWorksListPresenter2).businessType)
        bundle2.putString("w_tl", (presenter as BusinessWorksListPresenter2).typeFilter)
        bundle2.putString("w_pr", (presenter as BusinessWorksListPresenter2).priceFilter)
        bundle2.putString("obop", (presenter as BusinessWorksListPresenter2).orderOption)
        bundle2.putString("searchType", "works")

        if (!(presenter as BusinessWorksListPresenter2).brandSelection.isEmpty()) {
            if (!(presenter as BusinessWorksListPresenter2).brandSelection.containsKey("all")) {
                bundle2.putBundle("w_bs_arr", (presenter as BusinessWorksListPresenter2).brandSelection)
            }
        }

        if (!(presenter as BusinessWorksListPresenter2).deviceArray.isEmpty()) {
            bundle2.putBundle("w_dv_arr", (presenter as BusinessWorksListPresenter2).deviceArray)
        }

        intent.putExtras(bundle2)
        startActivityForResult(intent, RequestCodes.wherePr())
        EventTracker.track(Routes.UserSession.openWhere())
    }

    private val prWhereCallback: () ->  Unit = {}

    /**
     * Opens the sort screen; the returned obop code is mapped to a label in updateFilterHeader.
     */
    private val whereObClickListener = View.OnClickListener {
        val bundle = Bundle()
        ServerApi.logEventWithBundle("business_workslist", "ob_where", bundle, obWhereCallback)

        val intent = Intent(applicationContext, ViewBusinessWhereObActivity::class.java)
        val bundle2 = Bundle()
        bundle2.putString("w_bt", (presenter as BusinessWorksListPresenter2).businessType)
        bundle2.putString("w_tl", (presenter as BusinessWorksListPresenter2).typeFilter)
        bundle2.putString("w_pr", (presenter as BusinessWorksListPresenter2).priceFilter)

        bundle2.putString("obop", (presenter as BusinessWorksListPresenter2).orderOption)
        bundle2.putString("searchType", "works")

        if (!(presenter as BusinessWorksListPresenter2).brandSelection.isEmpty()) {
            if (!(presenter as BusinessWorksListPresenter2).brandSelection.containsKey("all")) {
                bundle2.putBundle("w_bs_arr", (presenter as BusinessWorksListPresenter2).brandSelection)
            }
        }

        if (!(presenter as BusinessWorksListPresenter2).deviceArray.isEmpty()) {
            bundle2.putBundle("w_dv_arr", (presenter as BusinessWorksListPresenter2).deviceArray)
        }

        intent.putExtras(bundle2)
        startActivityForResult(intent, RequestCodes.whereOb())
        EventTracker.track(Routes.UserSession.openWhere())
    }

    private val obWhereCallback: () ->  Unit = {}

    /**
     * Opens the advanced brand and device screen, whose chip updateFilterHeader hides when the
     * business type has no business_device entry.
     */
    private val advancedWhereClickListener = View.OnClickListener{
        val bundle = Bundle()
        ServerApi.logEventWithBundle("business_workslist", "advanced_where", bundle, advancedWhereCallback)

        val intent = Intent(applicationContext, ViewBusinessWhereAdvancedActivity::class.java)
        val bundle2 = Bundle()
        bundle2.putString("w_bt", (presenter as BusinessWorksListPresenter2).businessType)
        bundle2.putString("w_tl", (presenter as BusinessWorksListPresenter2).typeFilter)
        bundle2.putString("w_pr", (presenter as BusinessWorksListPresenter2).priceFilter)
        bundle2.putString("obop", (presenter as BusinessWorksListPresenter2).orderOption)
        bundle2.putString("searchType", "works")
        if (!(presenter as BusinessWorksListPresenter2).brandSelection.isEmpty()) {
            if (!(presenter as BusinessWorksListPresenter2).brandSelection.containsKey("all")) {
                bundle2.putBundle(
                    "w_bs_arr",
                    (presenter as BusinessWorksListPresenter2).brandSelection
                )
            }
        }
        if (!(presenter as BusinessWorksListPresenter2).deviceArray.isEmpty()) {
            bundle2.putBundle("w_dv_arr", (presenter as BusinessWorksListPresenter2).deviceArray)
        }
        intent.putExtras(bundle2)
        startActivityForResult(intent, RequestCodes.whereAdvanced())
        EventTracker.track(Routes.UserSession.openWhere())
    }

    private val advancedWhereCallback: () ->  Unit = {}

    /**
     * Same logging, finish and tracking as the hardware back key in onKeyDown.
     */
    private val backClickListener = View.OnClickListener {
        val bundle = Bundle()
        ServerApi.logEventWithBundle("business_workslist", "back", bundle, backCallback)
        finish()
        EventTracker.track(Routes.UserSession.back())
    }

    /**
     * Pull to refresh: resets paging, forces the spinner on and waits 400 ms before loadWorks; the
     * spinner goes off only when loadWorks invokes its callback.
     */
    private val refreshListener = SwipeRefreshLayout.OnRefreshListener {
        // Cleared before the reload, as a filter result does.
        requesting = false
        adapter = BusinessWorksAdapter(this)
        (presenter as BusinessWorksListPresenter2).nextPageKey = "first"

        findViewById<SwipeRefreshLayout>(R.id.srl_business_works_list).isRefreshing = true
        // Handler() with no arguments binds to the calling thread's Looper; refresh listeners run
        // on the main thread, so the delayed block does too.
        Handler().postDelayed({
            (presenter as BusinessWorksListPresenter2).loadWorks {
                findViewById<SwipeRefreshLayout>(R.id.srl_business_works_list).isRefreshing = false
            }
        }, 400)
    }

    /**
     * Switches to the studio list with the current filters. finish() only marks this activity to
     * close; the rest of the listener still runs and starts the new activity.
     */
    private val studioListClickListener = View.OnClickListener {
        val bundle = Bundle()
        bundle.putString("w_bt", (presenter as BusinessWorksListPresenter2).businessType)
        // Unlike the filter listeners, this event carries the business type in its bundle.
        ServerApi.logEventWithBundle("business_workslist", "to_studio_list", bundle, toStudioCallback)
        finish()
        val intent = Intent(applicationContext, ViewBusinessStudioListActivity::class.java)
        val bundle2 = Bundle()
        bundle2.putString("w_bt", (presenter as BusinessWorksListPresenter2).businessType)
        bundle2.putString("w_tl", (presenter as BusinessWorksListPresenter2).typeFilter)
        bundle2.putString("w_pr", (presenter as BusinessWorksListPresenter2).priceFilter)
        bundle2.putString("obop", (presenter as BusinessWorksListPresenter2).orderOption)
        if (!(presenter as BusinessWorksListPresenter2).brandSelection.isEmpty()) {
            if (!(presenter as BusinessWorksListPresenter2).brandSelection.containsKey("all")) {
                bundle2.putBundle("w_bs_arr", (presenter as BusinessWorksListPresenter2).brandSelection)
            }
        }
        if (!(presenter as BusinessWorksListPresenter2).deviceArray.isEmpty()) {
            bundle2.putBundle("w_dv_arr", (presenter as BusinessWorksListPresenter2).deviceArray)
        }
        // is_change 1 is the flag this activity's onCreate checks to show its switch toast; the
        // studio list is sent the same flag.
        bundle2.putInt("is_change", 1)
        intent.putExtras(bundle2)
        startActivity(intent)
        EventTracker.track(Routes.UserSession.switchList())
    }


    /**
     * The presenter is created and restored from the launch extras before updateFilterHeader,
     * which reads its business type and filters.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = BusinessWorksListPresenter2(this)
        presenter.restoreState(intent.extras)

        // toInt throws NumberFormatException if the stored widthPixels value is not an integer
        // string.
        screenWidth = PreferenceStore.loadSetting("setting", "widthPixels").toInt()

        findViewById<View>(R.id.il_head_main).findViewById<TextView>(R.id.tv_head_title).text = applicationContext.getString(R.string.nav_icon_title1)
        findViewById<View>(R.id.il_head_main).findViewById<LinearLayout>(R.id.ll_head_custom_line).visibility = View.GONE
        // The where header's label is fixed to 找作品 on this list.
        findViewById<View>(R.id.il_head_where).findViewById<TextView>(R.id.tv_where_type).text = "找作品"
        findViewById<SwipeRefreshLayout>(R.id.srl_business_works_list).isRefreshing = false

        updateFilterHeader()

        // Moves the refresh spinner's start and end down to 180 dp and 200 dp, below the header.
        findViewById<SwipeRefreshLayout>(R.id.srl_business_works_list).setProgressViewOffset(false, DensityTools.helper.dpToPx(180f).toInt(), DensityTools.helper.dpToPx(200f).toInt())
        findViewById<SwipeRefreshLayout>(R.id.srl_business_works_list).setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_blue_light, android.R.color.holo_green_light, android.R.color.holo_orange_light)

        // Shows the switch toast only when launched with is_change equal to 1; a missing key or
        // any other value shows nothing.
        if (intent.extras != null && intent.extras!!.containsKey("is_change") && intent.extras!!.getInt("is_change") == 1) {
            ToastTools.helper.showToast("切換為找作品模式")
        }
    }

    /**
     * The presenter's onDestroy runs before the framework teardown in super.onDestroy.
     */
    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }

    /**
     * The layout is reapplied and the presenter resumed before super.onResume.
     */
    override fun onResume() {
        applyLayout()
        presenter.onResume()
        // A "1" under is_ref_data_matchmaking is consumed once: it is removed before
        // adapter.refresh, so a later resume refreshes again only if it is set anew.
        if (PreferenceStore.loadSetting("refData", "is_ref_data_matchmaking") == "1") {
            PreferenceStore.removeSetting("refData", "is_ref_data_matchmaking")
            adapter.refresh()
        }
        super.onResume()
    }

    /**
     * Attaches the click, refresh and scroll listeners to the views found by id. Click and refresh
     * listeners replace any earlier one, while addOnScrollListener adds to the RecyclerView's
     * list, so each call registers one more WorksScrollListener.
     */
    override fun refreshView() {
        findViewById<SwipeRefreshLayout>(R.id.srl_business_works_list).setOnRefreshListener(refreshListener)
        findViewById<View>(R.id.il_head_where).findViewById<LinearLayout>(R.id.ll_where_bt).setOnClickListener(whereBtClickListener)
        findViewById<View>(R.id.il_head_where).findViewById<LinearLayout>(R.id.ll_where_type).setOnClickListener(whereTypeClickListener)
        findViewById<View>(R.id.il_head_main).findViewById<LinearLayout>(R.id.ll_back).setOnClickListener(backClickListener)
        findViewById<View>(R.id.il_head_where).findViewById<TextView>(R.id.tv_tl_where).setOnClickListener(whereTlClickListener)
        findViewById<View>(R.id.il_head_where).findViewById<TextView>(R.id.tv_pr_where).setOnClickListener(wherePrClickListener)
        findViewById<View>(R.id.il_head_where).findViewById<TextView>(R.id.tv_ob_where).setOnClickListener(whereObClickListener)
        findViewById<View>(R.id.il_head_where).findViewById<TextView>(R.id.tv_advanced_where).setOnClickListener(advancedWhereClickListener)
        findViewById<View>(R.id.il_head_main).findViewById<LinearLayout>(R.id.ll_to_business_studio_list).setOnClickListener(studioListClickListener)
        findViewById<RecyclerView>(R.id.rv_business_works_list).addOnScrollListener(WorksScrollListener(this))
    }

    /**
     * Shows the no-data view over a list built from no works. items[0] is read without a size
     * check, so buildItemList must leave at least one row even for an empty list; that row is
     * disabled and given the no-result title.
     */
    fun showEmptyResults() {
        requesting = true
        adapter = BusinessWorksAdapter(this)
        adapter.buildItemList(ArrayList())
        (adapter.items[0] as WorksListItem).isEnabled = false
        (adapter.items[0] as WorksListItem).title = "很可惜！沒有找到適合的作品"
        // With a single row, the first and last row are the same item, so both sets of flags land
        // on it.
        if (adapter.itemCount - 1 >= 0) {
            (adapter.items[adapter.itemCount - 1] as WorksListItem).isClickable = false
        }
        if (adapter.itemCount - 1 >= 0) {
            (adapter.items[adapter.itemCount - 1] as WorksListItem).isLoaded = false
        }
        // A new LinearLayoutManager and the new adapter are attached on each call.
        val layoutManager = LinearLayoutManager(STATE.activity)
        findViewById<RecyclerView>(R.id.rv_business_works_list).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rv_business_works_list).adapter = adapter
        findViewById<LinearLayout>(R.id.ll_no_data).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.rv_business_works_list).visibility = View.VISIBLE
        findViewById<View>(R.id.il_loading).visibility = View.GONE
    }

    /**
     * 更新前端畫面
     */

    fun updateFilterHeader() {
        // Redraws the header from the "inc" setting and the presenter's state: type tabs, the
        // selected type's titles, and the area, price, sort and advanced chips. Each nested
        // section is read with optString and parsed again, so a missing key yields "" and
        // JSONObject("") throws JSONException.
        val incJson = PreferenceStore.loadSetting("setting", "inc")
        val businessTypeJson = JSONObject(incJson).optString("business_type")
        val businessType = JSONObject(businessTypeJson)
        val basicJson = businessType.optString("basic")
        val basic = JSONObject(basicJson)
        val abbrJson = businessType.optString("abbr")
        val abbr = JSONObject(abbrJson)

        val whereView = findViewById<View>(R.id.il_head_where)

        // abbr supplies the short name for the where header and basic the full name for the page
        // title, both keyed by business-type code.
        whereView.findViewById<TextView>(R.id.tv_where_bt).text = abbr.optString((presenter as BusinessWorksListPresenter2).businessType)
        findViewById<View>(R.id.il_head_main).findViewById<TextView>(R.id.tv_head_title).text = basic.optString((presenter as BusinessWorksListPresenter2).businessType)
        // All tab views are removed and reinflated on each call, which is why typeHeadViews is
        // rebuilt below.
        whereView.findViewById<LinearLayout>(R.id.ll_business_type_list_head).removeAllViews()

        val keys = HashMap<String, String>()
        for (key in abbr.keys()) {
            // Keys 2020 and 2099 never get a tab.
            if (key != "2020" && key != "2099") {
                keys[key] = abbr.optString(key)
            }
        }

        // Shared with the business type click listeners and the delayed scroll below
        val scrollX = IntRef()
        val currentPosition = IntRef()
        val select = IntRef()
        typeHeadViews = HashMap()
        // toSortedMap orders keys as strings, so keys "10", "2" and "9" give tabs in the order 10,
        // 2, 9.
        for (item in keys.toSortedMap()) {
            val view = LayoutInflater.from(STATE.activity.applicationContext).inflate(R.layout.item_business_type_head, null, false)!!
            if (item.key == (presenter as BusinessWorksListPresenter2).businessType) {
                view.findViewById<TextView>(R.id.tv_business_type_head_bottom_line).setBackgroundResource(R.drawable.line_like_home_list)
                if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    view.findViewById<TextView>(R.id.tv_business_type_head_title).setTextAppearance(R.style.business_type_head_item_accent)
                } else {
                    view.findViewById<TextView>(R.id.tv_business_type_head_title).setTextAppearance(STATE.activity, R.style.business_type_head_item_accent)
                }
                // currentPosition counts tabs already added, so select ends as the index of the
                // business type's tab. Example: sorted keys 1, 3, 5 with business type 3 give
                // select 1; with no match select stays 0.
                select.element = currentPosition.element
            } else {
                view.findViewById<TextView>(R.id.tv_business_type_head_bottom_line).setBackgroundResource(R.color.transparent)
                if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    view.findViewById<TextView>(R.id.tv_business_type_head_title).setTextAppearance(R.style.business_type_head_item_secondary)
                } else {
                    view.findViewById<TextView>(R.id.tv_business_type_head_title).setTextAppearance(STATE.activity, R.style.business_type_head_item_secondary)
                }
            }
            // toInt throws NumberFormatException for a key that is not a whole number.
            view.findViewById<LinearLayout>(R.id.ll_business_type_head_main).tag = item.key.toInt()
            view.findViewById<TextView>(R.id.tv_business_type_head_key).text = item.key
            view.findViewById<TextView>(R.id.tv_business_type_head_title).text = item.value.toString()

            // Each tab gets its own listener holding its view and map entry; the IntRefs are
            // shared by all tabs built in this call.
            view.findViewById<LinearLayout>(R.id.ll_business_type_head_main).setOnClickListener(BusinessTypeClickListener(view, item, this, select, currentPosition))

            val titleItem = view.findViewById<TextView>(R.id.tv_business_type_head_title)
            val bottomLineItem = view.findViewById<TextView>(R.id.tv_business_type_head_bottom_line)

            val itemData = hashMapOf<String, Any>(
                "title_obj" to titleItem,
                "line_obj" to bottomLineItem
            )
            // Stored under the same key that BusinessTypeClickListener compares with the business
            // type.
            typeHeadViews[item.key] = itemData
            currentPosition.element++

            whereView.findViewById<LinearLayout>(R.id.ll_business_type_list_head).addView(view)
        }

        // Delayed so the new tabs have been laid out; before a layout pass their left and width
        // read 0. Centres the selected tab with left − screenWidth/2 + width/2 − 5 dp. Example:
        // left 400, screen 1080, width 200, 5 dp as 15 px gives 400 − 540 + 100 − 15 = −55, and
        // smoothScrollTo clamps that to the start of the row.
        Handler().postDelayed({
            val scrollX2 = whereView.findViewById<LinearLayout>(R.id.ll_business_type_list_head).getChildAt(select.element).left
            scrollX.element = scrollX2 - (screenWidth / 2) +  (whereView.findViewById<LinearLayout>(R.id.ll_business_type_list_head).getChildAt(select.element).width / 2) - DensityTools.helper.dpToPx(5F).toInt()
            whereView.findViewById<HorizontalScrollView>(R.id.hs_business_type_list_head).smoothScrollTo(scrollX.element, 0)
        }, 100)

        // times_loc maps a typeFilter code to its chip label.
        val timesLocJson = JSONObject(incJson).optString("times_loc")
        val timesLoc = JSONObject(timesLocJson)

        // price_range_new holds one object per business type mapping a priceFilter code to a
        // label; a type with no entry makes JSONObject("") throw.
        val priceRangeJson = JSONObject(incJson).optString("price_range_new")
        val priceRangeText = JSONObject(priceRangeJson).optString((presenter as BusinessWorksListPresenter2).businessType)
        val priceRange = JSONObject(priceRangeText)

        // "all" means no filter: neutral background and colour with the default label. Any other
        // code gets the pink outline and its label, which is empty when the code is missing from
        // times_loc.
        if ((presenter as BusinessWorksListPresenter2).typeFilter == "all") {
            whereView.findViewById<TextView>(R.id.tv_tl_where).setBackgroundResource(R.drawable.tag_item_bg)
            whereView.findViewById<TextView>(R.id.tv_tl_where).setTextColor(ContextCompat.getColor(STATE.activity, R.color.focus_bg_text_color))
            whereView.findViewById<TextView>(R.id.tv_tl_where).text = "地區"
        } else {
            whereView.findViewById<TextView>(R.id.tv_tl_where).setBackgroundResource(R.drawable.filter_item_pink_line)
            whereView.findViewById<TextView>(R.id.tv_tl_where).setTextColor(ContextCompat.getColor(STATE.activity, R.color.where_select_color))
            whereView.findViewById<TextView>(R.id.tv_tl_where).text = timesLoc.optString((presenter as BusinessWorksListPresenter2).typeFilter)
        }

        if ((presenter as BusinessWorksListPresenter2).priceFilter == "all") {
            whereView.findViewById<TextView>(R.id.tv_pr_where).setBackgroundResource(R.drawable.tag_item_bg)
            whereView.findViewById<TextView>(R.id.tv_pr_where).setTextColor(ContextCompat.getColor(STATE.activity, R.color.focus_bg_text_color))
            whereView.findViewById<TextView>(R.id.tv_pr_where).text = "預算"
        } else {
            whereView.findViewById<TextView>(R.id.tv_pr_where).setBackgroundResource(R.drawable.filter_item_pink_line)
            whereView.findViewById<TextView>(R.id.tv_pr_where).setTextColor(ContextCompat.getColor(STATE.activity, R.color.where_select_color))
            whereView.findViewById<TextView>(R.id.tv_pr_where).text = priceRange.optString((presenter as BusinessWorksListPresenter2).priceFilter)
        }

        // Sort code "00" is the default; an unknown code keeps the highlight but falls back to the
        // 排序 label.
        if ((presenter as BusinessWorksListPresenter2).orderOption == "00") {
            whereView.findViewById<TextView>(R.id.tv_ob_where).setBackgroundResource(R.drawable.tag_item_bg)
            whereView.findViewById<TextView>(R.id.tv_ob_where).setTextColor(ContextCompat.getColor(STATE.activity, R.color.focus_bg_text_color))
            whereView.findViewById<TextView>(R.id.tv_ob_where).text = "排序"
        } else {
            whereView.findViewById<TextView>(R.id.tv_ob_where).setBackgroundResource(R.drawable.filter_item_pink_line)
            whereView.findViewById<TextView>(R.id.tv_ob_where).setTextColor(ContextCompat.getColor(STATE.activity, R.color.where_select_color))
            whereView.findViewById<TextView>(R.id.tv_ob_where).text =
                    when ((presenter as BusinessWorksListPresenter2).orderOption) {
                        "12" -> "最近更新"
                        "11" -> "最近更新舊到新"
                        "81" -> "預算低到高"
                        "82" -> "預算高到低"
                        "21" -> "最高人氣低到高"
                        "22" -> "最高人氣"
                        "91" -> "最多評價低到高"
                        "92" -> "最多評價"
                        else -> "排序"
                    }
        }

        val deviceJson = JSONObject(incJson).optString("business_device")
        val device = JSONObject(deviceJson)
        // No device entry for the type, either an empty string or the literal "null", clears both
        // brand and device selections and hides the advanced chip; the next filter screen and
        // reload then receive those empty bundles.
        if (device.optString((presenter as BusinessWorksListPresenter2).businessType) == "" || device.optString((presenter as BusinessWorksListPresenter2).businessType) == "null") {
            (presenter as BusinessWorksListPresenter2).brandSelection = Bundle()
            (presenter as BusinessWorksListPresenter2).deviceArray = Bundle()
            whereView.findViewById<TextView>(R.id.tv_advanced_where).visibility = View.GONE
        } else {
            // The advanced chip is highlighted when a real brand selection exists (non-empty, no
            // "all") or any device is chosen; otherwise it stays neutral.
            if ((presenter as BusinessWorksListPresenter2).brandSelection.isEmpty() || (presenter as BusinessWorksListPresenter2).brandSelection.containsKey("all")) {
                if ((presenter as BusinessWorksListPresenter2).deviceArray.isEmpty()) {
                    whereView.findViewById<TextView>(R.id.tv_advanced_where).setBackgroundResource(R.drawable.tag_item_bg)
                    whereView.findViewById<TextView>(R.id.tv_advanced_where).setTextColor(ContextCompat.getColor(STATE.activity, R.color.focus_bg_text_color))
                } else {
                    whereView.findViewById<TextView>(R.id.tv_advanced_where).setBackgroundResource(R.drawable.filter_item_pink_line)
                    whereView.findViewById<TextView>(R.id.tv_advanced_where).setTextColor(ContextCompat.getColor(STATE.activity, R.color.where_select_color))
                }
            } else {
                whereView.findViewById<TextView>(R.id.tv_advanced_where).setBackgroundResource(R.drawable.filter_item_pink_line)
                whereView.findViewById<TextView>(R.id.tv_advanced_where).setTextColor(ContextCompat.getColor(STATE.activity, R.color.where_select_color))
            }
            whereView.findViewById<TextView>(R.id.tv_advanced_where).visibility = View.VISIBLE
        }

        // setBackgroundResource can replace a view's padding with the drawable's own, so the 12 dp
        // side padding is set again after the background changes above.
        whereView.findViewById<TextView>(R.id.tv_tl_where).setPadding(DensityTools.helper.dpToPx(12f).toInt(), 0, DensityTools.helper.dpToPx(12f).toInt(), 0)
        whereView.findViewById<TextView>(R.id.tv_pr_where).setPadding(DensityTools.helper.dpToPx(12f).toInt(), 0, DensityTools.helper.dpToPx(12f).toInt(), 0)
        whereView.findViewById<TextView>(R.id.tv_ob_where).setPadding(DensityTools.helper.dpToPx(12f).toInt(), 0, DensityTools.helper.dpToPx(12f).toInt(), 0)
        whereView.findViewById<TextView>(R.id.tv_advanced_where).setPadding(DensityTools.helper.dpToPx(12f).toInt(), 0, DensityTools.helper.dpToPx(12f).toInt(), 0)
    }

    /**
     * Marks the last row as loaded and not clickable, then refreshes; does nothing on an empty
     * adapter.
     */
    fun refreshLastItemState() {
        if (adapter.itemCount - 1 >= 0) {
            (adapter.items[adapter.itemCount - 1] as WorksListItem).isClickable = false
            (adapter.items[adapter.itemCount - 1] as WorksListItem).isLoaded = true
            adapter.refresh()
        }
    }

    /**
     * Model Control
     */

    fun replaceItems(works: ArrayList<Slot2>) {
        // Puts a first page on screen. The first row shows a count only when a filter is active:
        // typeFilter or priceFilter other than "all", a brand selection without "all", or any
        // device. Example: typeFilter "all", priceFilter "3", totalCount 12 gives 你的篩選結果有12本作品.
        requesting = true
        findViewById<LinearLayout>(R.id.ll_no_data).visibility = View.GONE
        // After building, items[0] and the last row are read without a size check.
        adapter.buildItemList(works)
        adapter.businessCode = (presenter as BusinessWorksListPresenter2).businessType
        adapter.setTimeLimitData((presenter as BusinessWorksListPresenter2).timeLimit)
        if ((presenter as BusinessWorksListPresenter2).typeFilter != "all" || (presenter as BusinessWorksListPresenter2).priceFilter != "all" || (!(presenter as BusinessWorksListPresenter2).brandSelection.isEmpty() && !(presenter as BusinessWorksListPresenter2).brandSelection.containsKey("all")) || !(presenter as BusinessWorksListPresenter2).deviceArray.isEmpty()) {
            (adapter.items[0] as WorksListItem).isEnabled = true
            (adapter.items[0] as WorksListItem).title = "你的篩選結果有" + (presenter as BusinessWorksListPresenter2).totalCount + "本作品"
        } else {
            (adapter.items[0] as WorksListItem).isEnabled = false
            (adapter.items[0] as WorksListItem).title = ""
        }
        // An empty nextPageKey means no later page, so the last row is shown as finished and not
        // clickable; "first" is only the value set before a reload.
        if ((presenter as BusinessWorksListPresenter2).nextPageKey == "") {
            (adapter.items[adapter.itemCount - 1] as WorksListItem).isClickable = false
            (adapter.items[adapter.itemCount - 1] as WorksListItem).isLoaded = true
        }
        val layoutManager = LinearLayoutManager(STATE.activity)
        findViewById<RecyclerView>(R.id.rv_business_works_list).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rv_business_works_list).adapter = adapter
        findViewById<RecyclerView>(R.id.rv_business_works_list).visibility = View.VISIBLE
        // Jumps to the top, since the whole list content is new.
        findViewById<RecyclerView>(R.id.rv_business_works_list).scrollToPosition(0)
        findViewById<View>(R.id.il_loading).visibility = View.GONE
    }

    /**
     * Adds a later page to the current adapter without replacing it, and recomputes the count
     * title with the same filter test as replaceItems.
     */
    fun appendItems(works: ArrayList<Slot2>) {
        findViewById<LinearLayout>(R.id.ll_no_data).visibility = View.GONE
        works.forEach { item ->
            adapter.appendItem(item)
        }
        adapter.businessCode = (presenter as BusinessWorksListPresenter2).businessType
        if ((presenter as BusinessWorksListPresenter2).typeFilter != "all" || (presenter as BusinessWorksListPresenter2).priceFilter != "all" || (!(presenter as BusinessWorksListPresenter2).brandSelection.isEmpty() && !(presenter as BusinessWorksListPresenter2).brandSelection.containsKey("all")) || !(presenter as BusinessWorksListPresenter2).deviceArray.isEmpty()) {
            (adapter.items[0] as WorksListItem).isEnabled = true
            (adapter.items[0] as WorksListItem).title = "你的篩選結果有" + (presenter as BusinessWorksListPresenter2).totalCount + "個作品"
        } else {
            (adapter.items[0] as WorksListItem).isEnabled = false
            (adapter.items[0] as WorksListItem).title = ""
        }
        // refreshLastItemState refreshes on its own, and the refresh below then runs for every
        // page, including this one.
        if ((presenter as BusinessWorksListPresenter2).nextPageKey == "") {
            refreshLastItemState()
        }
        adapter.refresh()
        findViewById<RecyclerView>(R.id.rv_business_works_list).visibility = View.VISIBLE
        findViewById<View>(R.id.il_loading).visibility = View.GONE
    }

    /**
     * Acts only when resultCode equals requestCode, so a filter screen must return its own request
     * code as the result code; any other result code is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == resultCode) {
            // Each returned key overwrites the matching presenter field and absent keys leave it
            // as is, except w_bs_arr and w_dv_arr, whose absence clears that selection to an empty
            // Bundle. A null intent or extras changes nothing but still reloads.
            if (resultCode == RequestCodes.whereBt() || resultCode == RequestCodes.whereTl() || resultCode == RequestCodes.wherePr() || resultCode == RequestCodes.whereOb() || resultCode == RequestCodes.whereAdvanced()) {
                intent?.let {
                    if (it.extras != null) {
                        // getString(...)!! throws if the key is present with a null value.
                        if (it.extras!!.containsKey("w_bt")) {
                            (presenter as BusinessWorksListPresenter2).businessType = it.extras!!.getString("w_bt")!!
                        }
                        if (it.extras!!.containsKey("w_tl")) {
                            (presenter as BusinessWorksListPresenter2).typeFilter = it.extras!!.getString("w_tl")!!
                        }
                        if (it.extras!!.containsKey("w_pr")) {
                            (presenter as BusinessWorksListPresenter2).priceFilter = it.extras!!.getString("w_pr")!!
                        }
                        if (it.extras!!.containsKey("obop")) {
                            (presenter as BusinessWorksListPresenter2).orderOption = it.extras!!.getString("obop")!!
                        }
                        if (it.extras!!.containsKey("w_bs_arr")) {
                            (presenter as BusinessWorksListPresenter2).brandSelection = it.extras!!.getBundle("w_bs_arr")!!
                        } else {
                            (presenter as BusinessWorksListPresenter2).brandSelection = Bundle()
                        }
                        if (it.extras!!.containsKey("w_dv_arr")) {
                            (presenter as BusinessWorksListPresenter2).deviceArray = it.extras!!.getBundle("w_dv_arr")!!
                        } else {
                            (presenter as BusinessWorksListPresenter2).deviceArray = Bundle()
                        }
                    }
                }
                // The header is redrawn first, which may clear brand and device selections for a
                // type without devices, before the reload reads them.
                updateFilterHeader()
                requesting = false
                findViewById<RecyclerView>(R.id.rv_business_works_list).visibility = View.GONE
                findViewById<View>(R.id.il_loading).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_no_data).visibility = View.GONE
                // Same reset as the type tab listener: fresh adapter, paging from "first", list
                // hidden until loadWorks calls back.
                adapter = BusinessWorksAdapter(this)
                (presenter as BusinessWorksListPresenter2).nextPageKey = "first"
                (presenter as BusinessWorksListPresenter2).loadWorks {
                    findViewById<RecyclerView>(R.id.rv_business_works_list).visibility = View.VISIBLE
                    findViewById<View>(R.id.il_loading).visibility = View.GONE
                }
            } else if (resultCode == RequestCodes.whereType()) {
                // whereType results pick a mode through searchType; a missing key counts as "" and
                // matches no branch.
                if (intent != null && intent.extras != null) {
                    val searchType: String = if (intent.extras!!.containsKey("searchType")) {
                        intent.extras!!.getString("searchType")!!
                    } else {
                        ""
                    }
                    // Only "studio" acts, opening the studio list with the current filters and
                    // closing this screen; "service" and "works" are accepted and do nothing.
                    when (searchType) {
                        "studio" -> {
                            val bundle = Bundle()
                            bundle.putString("w_bt", (presenter as BusinessWorksListPresenter2).businessType)
                            ServerApi.logEventWithBundle("business_workslist", "to_studio_list", bundle, studioCallback)
                            val newIntent = Intent(applicationContext, ViewBusinessStudioListActivity::class.java)
                            val bundle2 = Bundle()
                            bundle2.putString("w_bt", (presenter as BusinessWorksListPresenter2).businessType)
                            bundle2.putString("w_tl", (presenter as BusinessWorksListPresenter2).typeFilter)
                            bundle2.putString("w_pr", (presenter as BusinessWorksListPresenter2).priceFilter)
                            bundle2.putString("obop", (presenter as BusinessWorksListPresenter2).orderOption)
                            if (!(presenter as BusinessWorksListPresenter2).brandSelection.isEmpty()) {
                                if (!(presenter as BusinessWorksListPresenter2).brandSelection.containsKey("all")) {
                                    bundle2.putBundle("w_bs_arr", (presenter as BusinessWorksListPresenter2).brandSelection)
                                }
                            }
                            if (!(presenter as BusinessWorksListPresenter2).deviceArray.isEmpty()) {
                                bundle2.putBundle("w_dv_arr", (presenter as BusinessWorksListPresenter2).deviceArray)
                            }
                            newIntent.putExtras(bundle2)
                            // Unlike the studio switch button, this path starts the new activity
                            // before finish() and sends no is_change flag.
                            startActivity(newIntent)
                            finish()
                            EventTracker.track(Routes.UserSession.switchList())
                        }
                        "service" -> {

                        }
                        "works" -> {

                        }
                    }
                }
            }
        }
    }
    private val studioCallback: () ->  Unit = {}
    /**
     * The back key is logged, tracked and closes the screen; returning true consumes the event so
     * super.onKeyDown does not handle it too. Other keys get the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val bundle = Bundle()
            ServerApi.logEventWithBundle("business_workslist", "back", bundle, keyBackCallback)
            finish()
            EventTracker.track(Routes.UserSession.back())
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}

// A works list row's flags under the names this screen sets them by.
private var WorksListItem.isEnabled: Boolean
    get() = enabled
    set(value) { enabled = value }
private var WorksListItem.isClickable: Boolean
    get() = clickable
    set(value) { clickable = value }
private var WorksListItem.isLoaded: Boolean
    get() = loaded
    set(value) { loaded = value }
