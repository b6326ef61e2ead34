package tw.com.lanrizo.view

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import java.util.ArrayList
import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.adapter.BusinessStudioListAdapter
import tw.com.lanrizo.config.RequestCodes
import tw.com.lanrizo.config.UserSession
import tw.com.lanrizo.model.StudioItem2
import tw.com.lanrizo.model.TimedRecord
import tw.com.lanrizo.presenter.BusinessStudioListPresenter
import tw.com.lanrizo.presenter.PresenterBusinessStudioListImpl
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.EventTracker

/*
 * Studio list with filter screens, keyword search in the header and pull-to-refresh.
 */
class ViewBusinessStudioListActivity : ActivityAppCompat(), StudioListActivityView {

    private var currentPage = 0

    private var pageCount = 0

    private var loading = false

    private var studioList: ArrayList<StudioItem2>

    /**
     * This first instance is only the starting value; every pull-to-refresh replaces it with a new
     * adapter and wires it up again.
     */
    private var adapter = BusinessStudioListAdapter(this)

    private var currentArea = ""

    private var sidebarVisible = false

    private var screenWidth = 0

    private var layoutId = tw.com.lanrizo.R.layout.act_business_studio_list

    /**
     * Every listener below casts this to PresenterBusinessStudioListImpl. Clicking before it is
     * assigned throws UninitializedPropertyAccessException, and any other implementation throws
     * ClassCastException.
     */
    lateinit var presenter: BusinessStudioListPresenter

    private var filterData = TimedRecord()
    fun setFilterData(v: TimedRecord) { filterData = v }

    /**
     * studioList has no initializer, so this block is where it gets its value; Kotlin requires
     * that before construction finishes. Property initializers and init blocks run in declaration
     * order, so adapter above is already built here, while the click listeners below are not yet
     * assigned.
     */
    init {
        applyLayout()
        studioList = ArrayList()
    }

    /**
     * Opens the business type filter screen. The current filter state is copied into the extras so
     * the screen starts from the active selection. The request code tells the returned result
     * apart from the other filter screens.
     */
    private val btWhereClickListener = View.OnClickListener {
        val bundle = Bundle()
        // The event goes out with an empty bundle, and its completion callback does nothing, so a
        // tracking failure never blocks the navigation.
        ServerApi.logEventWithBundle("business_studiolist", "bt_where", bundle) {}
        val intent = Intent(this.applicationContext, ViewBusinessWhereBtActivity::class.java)
        val wherePutBundle = Bundle()
        wherePutBundle.putString("w_ts", (presenter as PresenterBusinessStudioListImpl).getTimesLocation())
        wherePutBundle.putString("w_tc", (presenter as PresenterBusinessStudioListImpl).getTimesCategory())
        wherePutBundle.putString("w_sl", (presenter as PresenterBusinessStudioListImpl).getSubLocation())
        wherePutBundle.putString("w_bt", (presenter as PresenterBusinessStudioListImpl).getBusinessType())
        wherePutBundle.putString("w_tl", (presenter as PresenterBusinessStudioListImpl).getListType())
        wherePutBundle.putString("w_pr", (presenter as PresenterBusinessStudioListImpl).getPriceRange())
        wherePutBundle.putString("obop", (presenter as PresenterBusinessStudioListImpl).getOrderBy())
        wherePutBundle.putString("searchType", "studio")
        // An empty budget array, or one holding the key "all", is not sent at all, so "all" counts
        // as no budget filter.
        if (!(presenter as PresenterBusinessStudioListImpl).getBudgetArray().isEmpty && !(presenter as PresenterBusinessStudioListImpl).getBudgetArray().containsKey("all")) {
            wherePutBundle.putBundle("w_bs_arr", (presenter as PresenterBusinessStudioListImpl).getBudgetArray())
            // Only the bt and type screens also get w_bs_fo_bt and w_dv_fo_bt, the business type
            // that the budget and dv arrays were picked under. The tl, pr, tc and ob screens send
            // the arrays without it.
            wherePutBundle.putString("w_bs_fo_bt", (presenter as PresenterBusinessStudioListImpl).getBusinessType())
        }
        if (!(presenter as PresenterBusinessStudioListImpl).getDvArray().isEmpty) {
            wherePutBundle.putBundle("w_dv_arr", (presenter as PresenterBusinessStudioListImpl).getDvArray())
            wherePutBundle.putString("w_dv_fo_bt", (presenter as PresenterBusinessStudioListImpl).getBusinessType())
        }

        if (!(presenter as PresenterBusinessStudioListImpl).getCpArray().isEmpty) {
            wherePutBundle.putBundle("w_cp_arr", (presenter as PresenterBusinessStudioListImpl).getCpArray())
        }

        if (!(presenter as PresenterBusinessStudioListImpl).getStArray().isEmpty) {
            wherePutBundle.putBundle("w_st_arr", (presenter as PresenterBusinessStudioListImpl).getStArray())
        }
        // The four int flags are always sent, even when the array extras above are left out.
        wherePutBundle.putInt("is_other_not", (presenter as PresenterBusinessStudioListImpl).getOtherNot())
        wherePutBundle.putInt("is_wc", (presenter as PresenterBusinessStudioListImpl).getWcCode())
        wherePutBundle.putInt("is_sc", (presenter as PresenterBusinessStudioListImpl).getScCode())
        wherePutBundle.putInt("is_vc", (presenter as PresenterBusinessStudioListImpl).getVcCode())
        intent.putExtras(wherePutBundle)
        startActivityForResult(intent, RequestCodes.btCode())
        EventTracker.track(UserSession.studioListRoute())
    }

    /**
     * Same extras as the bt screen, including the business type paired with the budget and dv
     * arrays, but with its own event name and request code.
     */
    private val typeWhereClickListener = View.OnClickListener {
        val bundle = Bundle()
        ServerApi.logEventWithBundle("business_studiolist", "type_where", bundle) {}
        val intent = Intent(this.applicationContext, ViewBusinessWhereTypeActivity::class.java)
        val wherePutBundle = Bundle()
        wherePutBundle.putString("w_ts", (presenter as PresenterBusinessStudioListImpl).getTimesLocation())
        wherePutBundle.putString("w_tc", (presenter as PresenterBusinessStudioListImpl).getTimesCategory())
        wherePutBundle.putString("w_sl", (presenter as PresenterBusinessStudioListImpl).getSubLocation())
        wherePutBundle.putString("w_bt", (presenter as PresenterBusinessStudioListImpl).getBusinessType())
        wherePutBundle.putString("w_tl", (presenter as PresenterBusinessStudioListImpl).getListType())
        wherePutBundle.putString("w_pr", (presenter as PresenterBusinessStudioListImpl).getPriceRange())
        wherePutBundle.putString("obop", (presenter as PresenterBusinessStudioListImpl).getOrderBy())
        wherePutBundle.putString("searchType", "studio")
        if (!(presenter as PresenterBusinessStudioListImpl).getBudgetArray().isEmpty && !(presenter as PresenterBusinessStudioListImpl).getBudgetArray().containsKey("all")) {
            wherePutBundle.putBundle("w_bs_arr", (presenter as PresenterBusinessStudioListImpl).getBudgetArray())
            wherePutBundle.putString("w_bs_fo_bt", (presenter as PresenterBusinessStudioListImpl).getBusinessType())
        }
        if (!(presenter as PresenterBusinessStudioListImpl).getDvArray().isEmpty) {
            wherePutBundle.putBundle("w_dv_arr", (presenter as PresenterBusinessStudioListImpl).getDvArray())
            wherePutBundle.putString("w_dv_fo_bt", (presenter as PresenterBusinessStudioListImpl).getBusinessType())
        }

        if (!(presenter as PresenterBusinessStudioListImpl).getCpArray().isEmpty) {
            wherePutBundle.putBundle("w_cp_arr", (presenter as PresenterBusinessStudioListImpl).getCpArray())
        }

        if (!(presenter as PresenterBusinessStudioListImpl).getStArray().isEmpty) {
            wherePutBundle.putBundle("w_st_arr", (presenter as PresenterBusinessStudioListImpl).getStArray())
        }
        wherePutBundle.putInt("is_other_not", (presenter as PresenterBusinessStudioListImpl).getOtherNot())
        wherePutBundle.putInt("is_wc", (presenter as PresenterBusinessStudioListImpl).getWcCode())
        wherePutBundle.putInt("is_sc", (presenter as PresenterBusinessStudioListImpl).getScCode())
        wherePutBundle.putInt("is_vc", (presenter as PresenterBusinessStudioListImpl).getVcCode())
        intent.putExtras(wherePutBundle)
        startActivityForResult(intent, RequestCodes.typeCode())
        EventTracker.track(UserSession.studioListRoute())
    }

    /**
     * Same extras as the bt screen, except that w_bs_fo_bt and w_dv_fo_bt are never added.
     */
    private val tlWhereClickListener = View.OnClickListener {
        val bundle = Bundle()
        ServerApi.logEventWithBundle("business_studiolist", "tl_where", bundle) {}
        val intent = Intent(this.applicationContext, ViewBusinessWhereTlActivity::class.java)
        val wherePutBundle = Bundle()
        wherePutBundle.putString("w_ts", (presenter as PresenterBusinessStudioListImpl).getTimesLocation())
        wherePutBundle.putString("w_tc", (presenter as PresenterBusinessStudioListImpl).getTimesCategory())
        wherePutBundle.putString("w_sl", (presenter as PresenterBusinessStudioListImpl).getSubLocation())
        wherePutBundle.putString("w_bt", (presenter as PresenterBusinessStudioListImpl).getBusinessType())
        wherePutBundle.putString("w_tl", (presenter as PresenterBusinessStudioListImpl).getListType())
        wherePutBundle.putString("w_pr", (presenter as PresenterBusinessStudioListImpl).getPriceRange())
        wherePutBundle.putString("obop", (presenter as PresenterBusinessStudioListImpl).getOrderBy())
        wherePutBundle.putString("searchType", "studio")
        if (!(presenter as PresenterBusinessStudioListImpl).getBudgetArray().isEmpty && !(presenter as PresenterBusinessStudioListImpl).getBudgetArray().containsKey("all")) {
            wherePutBundle.putBundle("w_bs_arr", (presenter as PresenterBusinessStudioListImpl).getBudgetArray())
        }
        if (!(presenter as PresenterBusinessStudioListImpl).getDvArray().isEmpty) {
            wherePutBundle.putBundle("w_dv_arr", (presenter as PresenterBusinessStudioListImpl).getDvArray())
        }

        if (!(presenter as PresenterBusinessStudioListImpl).getCpArray().isEmpty) {
            wherePutBundle.putBundle("w_cp_arr", (presenter as PresenterBusinessStudioListImpl).getCpArray())
        }

        if (!(presenter as PresenterBusinessStudioListImpl).getStArray().isEmpty) {
            wherePutBundle.putBundle("w_st_arr", (presenter as PresenterBusinessStudioListImpl).getStArray())
        }
        wherePutBundle.putInt("is_other_not", (presenter as PresenterBusinessStudioListImpl).getOtherNot())
        wherePutBundle.putInt("is_wc", (presenter as PresenterBusinessStudioListImpl).getWcCode())
        wherePutBundle.putInt("is_sc", (presenter as PresenterBusinessStudioListImpl).getScCode())
        wherePutBundle.putInt("is_vc", (presenter as PresenterBusinessStudioListImpl).getVcCode())
        intent.putExtras(wherePutBundle)
        startActivityForResult(intent, RequestCodes.tlCode())
        EventTracker.track(UserSession.studioListRoute())
    }

    /**
     * Same extras as the tl screen; only the target screen, event name and request code differ.
     */
    private val prWhereClickListener = View.OnClickListener {
        val bundle = Bundle()
        ServerApi.logEventWithBundle("business_studiolist", "pr_where", bundle) {}
        val intent = Intent(this.applicationContext, ViewBusinessWherePrActivity::class.java)
        val wherePutBundle = Bundle()
        wherePutBundle.putString("w_ts", (presenter as PresenterBusinessStudioListImpl).getTimesLocation())
        wherePutBundle.putString("w_tc", (presenter as PresenterBusinessStudioListImpl).getTimesCategory())
        wherePutBundle.putString("w_sl", (presenter as PresenterBusinessStudioListImpl).getSubLocation())
        wherePutBundle.putString("w_bt", (presenter as PresenterBusinessStudioListImpl).getBusinessType())
        wherePutBundle.putString("w_tl", (presenter as PresenterBusinessStudioListImpl).getListType())
        wherePutBundle.putString("w_pr", (presenter as PresenterBusinessStudioListImpl).getPriceRange())
        wherePutBundle.putString("obop", (presenter as PresenterBusinessStudioListImpl).getOrderBy())
        wherePutBundle.putString("searchType", "studio")
        if (!(presenter as PresenterBusinessStudioListImpl).getBudgetArray().isEmpty && !(presenter as PresenterBusinessStudioListImpl).getBudgetArray().containsKey("all")) {
            wherePutBundle.putBundle("w_bs_arr", (presenter as PresenterBusinessStudioListImpl).getBudgetArray())
        }
        if (!(presenter as PresenterBusinessStudioListImpl).getDvArray().isEmpty) {
            wherePutBundle.putBundle("w_dv_arr", (presenter as PresenterBusinessStudioListImpl).getDvArray())
        }

        if (!(presenter as PresenterBusinessStudioListImpl).getCpArray().isEmpty) {
            wherePutBundle.putBundle("w_cp_arr", (presenter as PresenterBusinessStudioListImpl).getCpArray())
        }

        if (!(presenter as PresenterBusinessStudioListImpl).getStArray().isEmpty) {
            wherePutBundle.putBundle("w_st_arr", (presenter as PresenterBusinessStudioListImpl).getStArray())
        }
        wherePutBundle.putInt("is_other_not", (presenter as PresenterBusinessStudioListImpl).getOtherNot())
        wherePutBundle.putInt("is_wc", (presenter as PresenterBusinessStudioListImpl).getWcCode())
        wherePutBundle.putInt("is_sc", (presenter as PresenterBusinessStudioListImpl).getScCode())
        wherePutBundle.putInt("is_vc", (presenter as PresenterBusinessStudioListImpl).getVcCode())
        intent.putExtras(wherePutBundle)
        startActivityForResult(intent, RequestCodes.prCode())
        EventTracker.track(UserSession.studioListRoute())
    }

    /**
     * Despite its name, this listener opens the tc filter screen and logs "tc_where". Its extras
     * match the tl screen.
     */
    private val searchClickListener = View.OnClickListener {
        val bundle = Bundle()
        ServerApi.logEventWithBundle("business_studiolist", "tc_where", bundle) {}
        val intent = Intent(this.applicationContext, ViewBusinessWhereTcActivity::class.java)
        val wherePutBundle = Bundle()
        wherePutBundle.putString("w_ts", (presenter as PresenterBusinessStudioListImpl).getTimesLocation())
        wherePutBundle.putString("w_tc", (presenter as PresenterBusinessStudioListImpl).getTimesCategory())
        wherePutBundle.putString("w_sl", (presenter as PresenterBusinessStudioListImpl).getSubLocation())
        wherePutBundle.putString("w_bt", (presenter as PresenterBusinessStudioListImpl).getBusinessType())
        wherePutBundle.putString("w_tl", (presenter as PresenterBusinessStudioListImpl).getListType())
        wherePutBundle.putString("w_pr", (presenter as PresenterBusinessStudioListImpl).getPriceRange())
        wherePutBundle.putString("obop", (presenter as PresenterBusinessStudioListImpl).getOrderBy())
        wherePutBundle.putString("searchType", "studio")
        if (!(presenter as PresenterBusinessStudioListImpl).getBudgetArray().isEmpty && !(presenter as PresenterBusinessStudioListImpl).getBudgetArray().containsKey("all")) {
            wherePutBundle.putBundle("w_bs_arr", (presenter as PresenterBusinessStudioListImpl).getBudgetArray())
        }
        if (!(presenter as PresenterBusinessStudioListImpl).getDvArray().isEmpty) {
            wherePutBundle.putBundle("w_dv_arr", (presenter as PresenterBusinessStudioListImpl).getDvArray())
        }

        if (!(presenter as PresenterBusinessStudioListImpl).getCpArray().isEmpty) {
            wherePutBundle.putBundle("w_cp_arr", (presenter as PresenterBusinessStudioListImpl).getCpArray())
        }

        if (!(presenter as PresenterBusinessStudioListImpl).getStArray().isEmpty) {
            wherePutBundle.putBundle("w_st_arr", (presenter as PresenterBusinessStudioListImpl).getStArray())
        }
        wherePutBundle.putInt("is_other_not", (presenter as PresenterBusinessStudioListImpl).getOtherNot())
        wherePutBundle.putInt("is_wc", (presenter as PresenterBusinessStudioListImpl).getWcCode())
        wherePutBundle.putInt("is_sc", (presenter as PresenterBusinessStudioListImpl).getScCode())
        wherePutBundle.putInt("is_vc", (presenter as PresenterBusinessStudioListImpl).getVcCode())
        intent.putExtras(wherePutBundle)
        startActivityForResult(intent, RequestCodes.tcCode())
        EventTracker.track(UserSession.studioListRoute())
    }

    /**
     * Same extras as the tl screen, sent to the order-by screen under its own request code.
     */
    private val obWhereClickListener = View.OnClickListener {
        val bundle = Bundle()
        ServerApi.logEventWithBundle("business_studiolist", "ob_where", bundle) {}
        val intent = Intent(this.applicationContext, ViewBusinessWhereObActivity::class.java)
        val wherePutBundle = Bundle()
        wherePutBundle.putString("w_ts", (presenter as PresenterBusinessStudioListImpl).getTimesLocation())
        wherePutBundle.putString("w_tc", (presenter as PresenterBusinessStudioListImpl).getTimesCategory())
        wherePutBundle.putString("w_sl", (presenter as PresenterBusinessStudioListImpl).getSubLocation())
        wherePutBundle.putString("w_bt", (presenter as PresenterBusinessStudioListImpl).getBusinessType())
        wherePutBundle.putString("w_tl", (presenter as PresenterBusinessStudioListImpl).getListType())
        wherePutBundle.putString("w_pr", (presenter as PresenterBusinessStudioListImpl).getPriceRange())
        wherePutBundle.putString("obop", (presenter as PresenterBusinessStudioListImpl).getOrderBy())
        wherePutBundle.putString("searchType", "studio")
        if (!(presenter as PresenterBusinessStudioListImpl).getBudgetArray().isEmpty && !(presenter as PresenterBusinessStudioListImpl).getBudgetArray().containsKey("all")) {
            wherePutBundle.putBundle("w_bs_arr", (presenter as PresenterBusinessStudioListImpl).getBudgetArray())
        }
        if (!(presenter as PresenterBusinessStudioListImpl).getDvArray().isEmpty) {
            wherePutBundle.putBundle("w_dv_arr", (presenter as PresenterBusinessStudioListImpl).getDvArray())
        }
        if (!(presenter as PresenterBusinessStudioListImpl).getCpArray().isEmpty) {
            wherePutBundle.putBundle("w_cp_arr", (presenter as PresenterBusinessStudioListImpl).getCpArray())
        }
        if (!(presenter as PresenterBusinessStudioListImpl).getStArray().isEmpty) {
            wherePutBundle.putBundle("w_st_arr", (presenter as PresenterBusinessStudioListImpl).getStArray())
        }
        wherePutBundle.putInt("is_other_not", (presenter as PresenterBusinessStudioListImpl).getOtherNot())
        wherePutBundle.putInt("is_wc", (presenter as PresenterBusinessStudioListImpl).getWcCode())
        wherePutBundle.putInt("is_sc", (presenter as PresenterBusinessStudioListImpl).getScCode())
        wherePutBundle.putInt("is_vc", (presenter as PresenterBusinessStudioListImpl).getVcCode())
        intent.putExtras(wherePutBundle)
        startActivityForResult(intent, RequestCodes.obCode())
        EventTracker.track(UserSession.studioListRoute())
    }

    private val advancedWhereClickListener = View.OnClickListener {
        openAdvancedWhere()
    }

    private val backClickListener = View.OnClickListener {
        val bundle = Bundle()
        ServerApi.logEventWithBundle("business_studiolist", "back", bundle) {}
        finish()
        EventTracker.track(UserSession.backRoute())
    }

    /**
     * When the presenter says search-back should finish, the whole activity closes. Otherwise only
     * the search header is left and the main header comes back.
     */
    private val filterClickListener = View.OnClickListener {
        if ((presenter as PresenterBusinessStudioListImpl).isSearchBackIsFinish()) {
            finish()
            EventTracker.track(UserSession.finishRoute())
        } else {
            showMainHeader()
        }
    }

    /**
     * Opens a new instance of this same activity in search mode. w_bt is set to an empty string,
     * and the recommendation title and data come from the presenter. The current instance stays on
     * the back stack because finish() is not called.
     */
    private val recommendMoreClickListener = View.OnClickListener {
        var bundle = Bundle()
        val intent = Intent(this.applicationContext, ViewBusinessStudioListActivity::class.java)
        bundle.putString("w_bt", "")
        bundle.putBoolean("is_search", true)
        bundle.putString("target_recommend_title", (presenter as PresenterBusinessStudioListImpl).getRecommendTitle())
        bundle.putString("target_recommend_data", (presenter as PresenterBusinessStudioListImpl).getRecommendData())
        bundle.putBoolean("is_studio_recommend", true)
        intent.putExtras(bundle)
        startActivity(intent)
        EventTracker.track(UserSession.searchRoute())
    }

    /**
     * Runs the header keyword search. The keyword is stored in the presenter before
     * reloadStudioList() so the reload queries with it.
     */
    private val headSearchClickListener = View.OnClickListener  {
        var textString = String()
        val search = this.findViewById<View>(
            R.id.il_head_search)
        val etHeadSearchKeySearch = search.findViewById<EditText>(
            R.id.et_head_search_key_search)
        if (!etHeadSearchKeySearch.text.equals("")) {
            (presenter as PresenterBusinessStudioListImpl).setKeywords(search.findViewById<EditText>(R.id.et_head_search_key_search).text.toString())
            // The custom header line is shown, and the main header mirrors the keyword typed in
            // the search field.
            this.findViewById<View>(R.id.il_head_main).findViewById<LinearLayout>(R.id.ll_head_custom_line).visibility = LinearLayout.VISIBLE
            this.findViewById<View>(R.id.il_head_main).findViewById<TextView>(R.id.tv_head_search_key_search_show).text = this.findViewById<View>(R.id.il_head_search).findViewById<EditText>(R.id.et_head_search_key_search).text.toString()
            textString = this.findViewById<View>(R.id.il_head_search).findViewById<EditText>(R.id.et_head_search_key_search).text.toString()
            // An empty keyword shows the placeholder prompt in the hint colour instead of blank
            // text. Any other keyword is shown in the default input colour.
            if(textString.equals("")){
                this.findViewById<View>(R.id.il_head_main).findViewById<TextView>(R.id.tv_head_search_key_search_show).text = "親愛的你在找？"
                this.findViewById<View>(R.id.il_head_main).findViewById<TextView>(R.id.tv_head_search_key_search_show).setTextColor(ContextCompat.getColor(ActivityAppCompat.currentActivity(), R.color.text_input_hint));
            }else{
                this.findViewById<View>(R.id.il_head_main).findViewById<TextView>(R.id.tv_head_search_key_search_show).setTextColor(ContextCompat.getColor(ActivityAppCompat.currentActivity(), R.color.text_input_def));
            }
            reloadStudioList()
        }
    }

    /**
     * Resets the header search: the field is emptied, the search row is shown and the clear
     * control is hidden. The keyword stored in the presenter is left as it is.
     */
    private val activeInfoClickListener = View.OnClickListener {
        this.findViewById<View>(R.id.il_head_search).findViewById<EditText>(R.id.et_head_search_key_search).setText("")
        this.findViewById<View>(R.id.il_head_search).findViewById<LinearLayout>(R.id.ll_head_search).visibility = LinearLayout.VISIBLE
        this.findViewById<View>(R.id.il_head_search).findViewById<LinearLayout>(R.id.ll_head_search_clear).visibility = LinearLayout.GONE
    }

    /**
     * Pull-to-refresh rebuilds the list from scratch. A fresh adapter drops all pages loaded so
     * far, so its callbacks, business type, target id and top padding must be set again before the
     * first page arrives.
     */
    private val refreshListener = SwipeRefreshLayout.OnRefreshListener {
        // The loading flag is cleared first so that an interrupted paged load cannot keep the new
        // list from loading.
        this.setLoading(false)
        this.adapter = BusinessStudioListAdapter(this)
        this.adapter.setOnFindWhere {
            openFilterWhere()
        }
        this.adapter.setOnItemSelected {
            showCovidPrecautionSheet(it)
        }
        this.adapter.setBusinessType((presenter as PresenterBusinessStudioListImpl).getBusinessType())
        this.adapter.setTargetId((presenter as PresenterBusinessStudioListImpl).isSearch())
        // Top padding is 90 dp when isByBt2004Home() is true and 50 dp otherwise.
        this.adapter.setTopPaddingDp(if ((presenter as PresenterBusinessStudioListImpl).isByBt2004Home()) 90f else 50f)

        (presenter as PresenterBusinessStudioListImpl).setSortOrder("first")
        val mSwipeRefreshLayout = this.findViewById<SwipeRefreshLayout>(R.id.srl_business_studio_list)
        mSwipeRefreshLayout.isRefreshing = true
        // The spinner is shown at once, and the load starts 400 ms later. Handler() binds to the
        // calling thread's looper, which is the UI thread the refresh callback runs on, so the
        // load is posted back to the UI thread.
        Handler().postDelayed({
            (presenter as PresenterBusinessStudioListImpl).loadStudioPage({
                // The completion callback looks the layout up again by id and stops the spinner
                // only when the load reports back.
                this.findViewById<SwipeRefreshLayout>(R.id.srl_business_studio_list).isRefreshing = false
            })
        }, 400)
    }
}
