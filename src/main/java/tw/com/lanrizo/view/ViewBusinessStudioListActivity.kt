/*
 * Drives a studio list screen: an Android activity that builds its headers, filter labels, search
 * header and RecyclerView adapter from the state held in a BusinessStudioListPresenter. Each
 * filter label and the advanced button copies the presenter's filter values into a Bundle and
 * opens a filter screen for a result. onActivityResult writes the returned values back into the
 * presenter, repaints the labels with updateFilterLabels and reloads through reloadStudioList.
 * Reloads and pull-to-refresh replace the adapter and ask the presenter to load a page, while the
 * callbacks setupStudioList, showStudioList and showStudios attach or extend that adapter and set
 * the summary fields on its first item. The search header, matchmaking sidebar and precaution
 * bottom sheet are shown and hidden by view visibility, with short Handler delays for keyboard and
 * animation steps.
 */
package tw.com.lanrizo.view

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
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
import android.widget.FrameLayout
import tw.com.lanrizo.ResourceIds.ViewIds
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.PreferenceStore
import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.act_business_studio_list.view.*
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.util.ActivityGate
import org.json.JSONObject
import android.view.LayoutInflater
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import de.hdodenhof.circleimageview.CircleImageView
import tw.com.lanrizo.model.LabelRecord
import tw.com.lanrizo.transform.RoundedCornersTransform
import kotlinx.android.synthetic.main.act_business_studio_list.*
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.model.ActiveInfo
import tw.com.lanrizo.model.Banner
import tw.com.lanrizo.model.Slot2 as ListItem
import tw.com.lanrizo.model.OtherInfo
import tw.com.lanrizo.model.TimedPromo
import tw.com.lanrizo.model.Slot2
import androidx.core.widget.NestedScrollView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import tw.com.lanrizo.adapter.PrecautionInfoAdapter
import tw.com.lanrizo.model.Badge
import tw.com.lanrizo.scrollview.NoConflictRecyclerView
import tw.com.lanrizo.util.CovidPrecautionRepo
import tw.com.lanrizo.adapter.SidebarAnimatorListener
import tw.com.lanrizo.util.Navigator

/*
 * Studio list with filter screens, keyword search in the header and pull-to-refresh.
 */
class ViewBusinessStudioListActivity : ActivityAppCompat(), StudioListActivityView {

    var currentPage = 0

    var pageCount = 0

    private var loading = false

    /**
     * Studios shown in the search header's recommendation strip. bindSearchHeader replaces this
     * list, and onResume reports impressions for its first five entries. The init block gives it
     * an empty list, so onResume's size check works before any header has been bound.
     */
    private var studioList: ArrayList<StudioItem2>

    /**
     * This adapter is replaced as a whole rather than cleared, by the refresh listener,
     * reloadStudioList and setupStudioList. Every replacement must be wired again with the
     * find-where and item-selected hooks, business type, loading-more flag and top padding. A new
     * adapter only reaches the RecyclerView when setupStudioList or showStudioList assigns it.
     * This one is created during construction, before onCreate has run.
     */
    var adapter = BusinessStudioListAdapter(this)

    private var currentArea = ""

    /**
     * updateFilterLabels sets this to true when the matchmaking sidebar applies to the current
     * business type, and nothing in this class sets it back to false. showStudioList slides the
     * sidebar in only while it is true. showMainHeader restores the sidebar only while it is true.
     */
    private var sidebarVisible = false

    /**
     * Holds the callback most recently added to the precaution sheet's behaviour.
     * showCovidPrecautionSheet removes it before adding a new one, so however many times the sheet
     * is opened, only one callback is left hiding the mask.
     */
    private var covidSheetCallback: BottomSheetBehavior.BottomSheetCallback? = null

    /**
     * Screen width in pixels, read once in onCreate from the stored setting. toInt throws
     * NumberFormatException if the stored value is not a whole number. bindSearchHeader scales the
     * banner height and the recommendation cover size from it.
     */
    private var screenWidth = 0

    /**
     * This is declared before the init block, so Kotlin has already assigned it when init calls
     * applyLayout during construction.
     */
    private var layoutId = tw.com.lanrizo.R.layout.act_business_studio_list

    /**
     * onCreate sets this first. The click listeners and view callbacks read it only when they run,
     * which is after onCreate. Reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: BusinessStudioListPresenter

    /**
     * Source of the search header banner. bindSearchHeader shows the banner only when its picture
     * URL is non-empty. The banner's click handler reads link, title and share link from whatever
     * record is held at click time, so a later setFilterData changes what an already-bound banner
     * opens.
     */
    private var filterData = TimedRecord()
    fun setFilterData(v: TimedRecord) { filterData = v }

    // The screen as the filter-label and header code reads it.
    private fun headView(id: Int): View = findViewById(id)
    /**
     * currentContent, STATE and activity all return this activity itself. So STATE.activity as
     * Context in updateFilterLabels is simply this activity, used as the Context for colour
     * lookups.
     */
    private val currentContent: ViewBusinessStudioListActivity get() = this
    private val STATE: ViewBusinessStudioListActivity get() = this
    private val activity: ViewBusinessStudioListActivity get() = this
    /**
     * The public property presenter already compiles to a JVM getter named getPresenter(). This
     * private function would clash with that signature, so it needs another JVM name. In Kotlin it
     * is still called as getPresenter() and returns the same lateinit presenter.
     */
    @JvmName("getPresenterFn")
    private fun getPresenter(): BusinessStudioListPresenter = presenter
    /**
     * Reads presenter, so calling it before onCreate throws.
     */
    fun getBusinessType(): String = presenter.businessType
    /**
     * Returns this activity. showStudioList uses it as the Context for its LinearLayoutManager.
     */
    private fun getContext(): Context = this
    // The header's "find where" line opens the advanced filter
    private fun openFilterWhere() = openAdvancedWhere()

    /**
     * Kotlin runs property initializers and init blocks in declaration order. So applyLayout here
     * already sees layoutId and adapter set, while the listener fields declared below have not
     * been assigned yet. studioList gets its empty list after applyLayout returns.
     */
    init {
        applyLayout()
        studioList = ArrayList()
    }

    /**
     * Opens the bt filter screen. Like the other where listeners, it logs a click event and copies
     * every current filter value from the presenter into extras. The string filters always go. The
     * budget bundle goes only when non-empty and without an "all" key, and the dv, cp and st
     * bundles only when non-empty. The four int flags always go. The screen is started for a
     * result that onActivityResult reads back. This listener and the type listener also add
     * w_bs_fo_bt and w_dv_fo_bt next to the budget and dv bundles.
     */
    private val btWhereClickListener = View.OnClickListener {
        val bundle = Bundle()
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
        // A budget bundle holding the key "all" is treated like an empty one and not sent,
        // whatever else it holds. For example, a bundle holding only "all" is dropped. A bundle
        // with two other keys is sent, together with the business type under w_bs_fo_bt.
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
        // These four ints are sent even when they are zero, so the filter screen always receives
        // all of them.
        wherePutBundle.putInt("is_other_not", (presenter as PresenterBusinessStudioListImpl).getOtherNot())
        wherePutBundle.putInt("is_wc", (presenter as PresenterBusinessStudioListImpl).getWcCode())
        wherePutBundle.putInt("is_sc", (presenter as PresenterBusinessStudioListImpl).getScCode())
        wherePutBundle.putInt("is_vc", (presenter as PresenterBusinessStudioListImpl).getVcCode())
        intent.putExtras(wherePutBundle)
        // onActivityResult acts only when the returned result code equals this request code and is
        // one of the filter codes it lists. The bt screen must therefore finish with a matching
        // result code for its choice to be applied.
        startActivityForResult(intent, RequestCodes.btCode())
        // Route tracking runs after the screen has been started. All the where listeners report
        // the same studio-list route.
        EventTracker.track(UserSession.studioListRoute())
    }

    /**
     * Builds the same bundle as the bt listener, including the w_bs_fo_bt and w_dv_fo_bt extras.
     * It differs only in logging type_where, opening the type filter screen and using
     * RequestCodes.typeCode().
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
     * Builds the same filter bundle as the bt listener, but without the w_bs_fo_bt and w_dv_fo_bt
     * extras. refreshView binds it to the tl label, and it is started with RequestCodes.tlCode().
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
     * Bound to the pr label. It builds the same bundle as the tl listener, logs pr_where and
     * starts the pr filter screen with RequestCodes.prCode().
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
     * refreshView binds this listener to the tc label. It logs tc_where, opens the tc filter
     * screen and uses RequestCodes.tcCode(), with the same bundle as the tl listener.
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
     * Bound to the ob label and started with RequestCodes.obCode(), with the same bundle as the tl
     * listener. The orderBy code it sends under obop is the code that updateFilterLabels turns
     * into the sort label's text.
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

    /**
     * Delegates to openAdvancedWhere, which logs the click and builds the same filter bundle. The
     * adapter's find-where hook reaches the same method through trackFindWhere or openFilterWhere.
     */
    private val advancedWhereClickListener = View.OnClickListener {
        openAdvancedWhere()
    }

    /**
     * Logs the back click, finishes the screen, then tracks the back route. finish() does not end
     * the listener, so the tracking after it still runs.
     */
    private val backClickListener = View.OnClickListener {
        val bundle = Bundle()
        ServerApi.logEventWithBundle("business_studiolist", "back", bundle) {}
        finish()
        EventTracker.track(UserSession.backRoute())
    }

    /**
     * Bound to the search header's back button. When the presenter's search-back-finishes flag is
     * set, the screen closes. Otherwise the search header is swapped for the main header.
     * hideSearchInput clears that flag. So once a search has been submitted or the main header has
     * been shown, this button returns to the main header instead of closing.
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
     * Opens a new instance of this same activity for the current recommendation. It passes an
     * empty w_bt, sets is_search and is_studio_recommend to true, and takes the recommendation
     * title and data from the presenter. It uses startActivity, so no result comes back to this
     * screen.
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
     * Bound to the search button beside the input. It stores the typed text as the presenter's
     * keywords and mirrors it into the main header's search display. Empty text shows the fixed
     * hint string in the hint colour; other text uses the default colour. Then the list reloads.
     * The editor action listener in refreshView does the same work for the keyboard's done key.
     */
    private val headSearchClickListener = View.OnClickListener  {
        var textString = String()
        val search = this.findViewById<View>(
            R.id.il_head_search)
        val etHeadSearchKeySearch = search.findViewById<EditText>(
            R.id.et_head_search_key_search)
        if (!etHeadSearchKeySearch.text.equals("")) {
            (presenter as PresenterBusinessStudioListImpl).setKeywords(search.findViewById<EditText>(R.id.et_head_search_key_search).text.toString())
            this.findViewById<View>(R.id.il_head_main).findViewById<LinearLayout>(R.id.ll_head_custom_line).visibility = LinearLayout.VISIBLE
            this.findViewById<View>(R.id.il_head_main).findViewById<TextView>(R.id.tv_head_search_key_search_show).text = this.findViewById<View>(R.id.il_head_search).findViewById<EditText>(R.id.et_head_search_key_search).text.toString()
            textString = this.findViewById<View>(R.id.il_head_search).findViewById<EditText>(R.id.et_head_search_key_search).text.toString()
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
     * Bound to the clear button. It empties the input and swaps the clear button back for the
     * search button. The TextWatcher in refreshView also reacts to the emptied text with the same
     * swap.
     */
    private val activeInfoClickListener = View.OnClickListener {
        this.findViewById<View>(R.id.il_head_search).findViewById<EditText>(R.id.et_head_search_key_search).setText("")
        this.findViewById<View>(R.id.il_head_search).findViewById<LinearLayout>(R.id.ll_head_search).visibility = LinearLayout.VISIBLE
        this.findViewById<View>(R.id.il_head_search).findViewById<LinearLayout>(R.id.ll_head_search_clear).visibility = LinearLayout.GONE
    }

    /**
     * Pull-to-refresh. It builds and wires a fresh adapter as reloadStudioList does, but its
     * find-where hook calls openFilterWhere directly, so a refreshed list logs no find_where
     * event. The sort order is reset to "first". After a 400 ms delay the presenter loads a page,
     * and the load's callback stops the spinner. Unlike reloadStudioList, it neither shows the
     * loading overlay nor hides the list.
     */
    private val refreshListener = SwipeRefreshLayout.OnRefreshListener {
        this.setLoading(false)
        this.adapter = BusinessStudioListAdapter(this)
        this.adapter.setOnFindWhere {
            openFilterWhere()
        }
        this.adapter.setOnItemSelected {
            showCovidPrecautionSheet(it)
        }
        this.adapter.setBusinessType((presenter as PresenterBusinessStudioListImpl).getBusinessType())
        this.adapter.setLoadingMore((presenter as PresenterBusinessStudioListImpl).isSearch())
        // Top padding is 90 dp when the presenter reports isByBt2004Home and 50 dp otherwise.
        // onCreate, reloadStudioList and setupStudioList use the same rule.
        this.adapter.setTopPaddingDp(if ((presenter as PresenterBusinessStudioListImpl).isByBt2004Home()) 90f else 50f)

        (presenter as PresenterBusinessStudioListImpl).setSortOrder("first")
        val mSwipeRefreshLayout = this.findViewById<SwipeRefreshLayout>(R.id.srl_business_studio_list)
        // The spinner is turned on explicitly so it stays visible during the 400 ms wait before
        // the load starts. The load's callback is the only place that turns it off.
        mSwipeRefreshLayout.isRefreshing = true
        Handler().postDelayed({
            (presenter as PresenterBusinessStudioListImpl).loadStudioPage({
                this.findViewById<SwipeRefreshLayout>(R.id.srl_business_studio_list).isRefreshing = false
            })
        }, 400)
    }



    /**
     * Creates the presenter and restores its arguments from the intent before anything reads
     * filter state. The rest of the method depends on the restored businessType, isSearch,
     * subLocation, timesLocation and keywords.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only here is the presenter created as a BusinessStudioListPresenter. Every cast
        // elsewhere in the class is applied to this instance.
        presenter = BusinessStudioListPresenter(this)
        presenter.restoreArguments(this.intent.extras)

        // Screen width stored in the "setting" preferences
        screenWidth = PreferenceStore.loadSetting("setting", "widthPixels").toInt()

        (findViewById<View>(ViewIds.il_head_main)!!
            .findViewById<TextView>(ViewIds.tv_head_title)).setText(applicationContext.getString(R.string.nav_icon_title1)) //設定標題

        (findViewById<View>(ViewIds.il_head_main)!!.findViewById<LinearLayout>(ViewIds.ll_head_custom_line)).setVisibility(View.GONE)
        (findViewById<View>(ViewIds.il_head_where)!!.findViewById<TextView>(ViewIds.tv_where_type)).setText("找店家")

        // The refresh spinner starts off. Only the refresh listener turns it on.
        findViewById<SwipeRefreshLayout>(ViewIds.srl_business_studio_list)
            .setRefreshing(false)

        currentArea = (presenter as BusinessStudioListPresenter).businessType

        // updateFilterLabels takes the first four characters of businessType and looks it up in
        // the stored settings. So here it runs only when a business type is present, because
        // substring(0, 4) throws on a string shorter than four characters.
        if ((presenter as BusinessStudioListPresenter).businessType != "") {
            updateFilterLabels()
        }

        // In search mode, the search header opens at once. Otherwise the main header shows the
        // search display box, and a title replaces it when a sub-location or a times location is
        // set. When both are set, the times title wins because it is written last.
        if ((presenter as BusinessStudioListPresenter).isSearch) {
            showHeadSearch()
        } else {
            (findViewById<View>(ViewIds.il_head_main)!!.findViewById<FrameLayout>(ViewIds.ll_head_search_key_search_show)).setVisibility(View.VISIBLE)
            (findViewById<View>(ViewIds.il_head_main)!!.findViewById<LinearLayout>(ViewIds.ll_head_title)).setVisibility(View.GONE)


            if ((presenter as BusinessStudioListPresenter).subLocation != "") {
                (findViewById<View>(ViewIds.il_head_main)!!.findViewById<FrameLayout>(ViewIds.ll_head_search_key_search_show)).setVisibility(View.GONE)
                (findViewById<View>(ViewIds.il_head_main)!!.findViewById<LinearLayout>(ViewIds.ll_head_title)).setVisibility(View.VISIBLE)
                (findViewById<View>(ViewIds.il_head_main)!!.findViewById<TextView>(ViewIds.tv_head_title)).setText((presenter as BusinessStudioListPresenter).subLocationTitle)
            }
            if ((presenter as BusinessStudioListPresenter).timesLocation != "") {
                (findViewById<View>(ViewIds.il_head_main)!!.findViewById<FrameLayout>(ViewIds.ll_head_search_key_search_show)).setVisibility(View.GONE)
                (findViewById<View>(ViewIds.il_head_main)!!.findViewById<LinearLayout>(ViewIds.ll_head_title)).setVisibility(View.VISIBLE)
                (findViewById<View>(ViewIds.il_head_main)!!.findViewById<TextView>(ViewIds.tv_head_title)).setText((presenter as BusinessStudioListPresenter).timesTitle)
            }
        }

        // Keywords take precedence over both titles because this block runs after them. With
        // keywords set, the title shows the keywords whatever the sub-location or times location
        // is, even in search mode.
        if ((presenter as BusinessStudioListPresenter).keywords != "") {
            (findViewById<View>(ViewIds.il_head_main)!!.findViewById<FrameLayout>(ViewIds.ll_head_search_key_search_show)).setVisibility(View.GONE)
            (findViewById<View>(ViewIds.il_head_main)!!.findViewById<LinearLayout>(ViewIds.ll_head_title)).setVisibility(View.VISIBLE)
            (findViewById<View>(ViewIds.il_head_main)!!.findViewById<TextView>(ViewIds.tv_head_title)).setText((presenter as BusinessStudioListPresenter).keywords)
        }

        //設定主容器Adapter
        adapter.setBusinessType((presenter as BusinessStudioListPresenter).businessType)
        // isSearch doubles as the adapter's loading-more flag, here and everywhere else the
        // adapter is rebuilt.
        adapter.setLoadingMore((presenter as BusinessStudioListPresenter).isSearch)
        adapter.setTopPaddingDp(if ((presenter as BusinessStudioListPresenter).isByBt2004Home) 90f else 50f)


        //重新整理 顯示樣式
        findViewById<SwipeRefreshLayout>(ViewIds.srl_business_studio_list)!!.setProgressViewOffset(false,
            DensityTools.helper.dpToPx(180f).toInt(),
            DensityTools.helper.dpToPx(200f).toInt()
        )

        // The progress offset set just before makes the spinner start 180 dp from the top and
        // settle at 200 dp, converted to pixels by DensityTools. While it spins, it cycles through
        // four platform holo colours.
        findViewById<SwipeRefreshLayout>(ViewIds.srl_business_studio_list)!!
            .setColorSchemeResources(
                android.R.color.holo_red_light,
                android.R.color.holo_blue_light,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light
            )
    }



    /**
     * Switches to the search header. The input is visible, and the search button is set INVISIBLE
     * so it keeps its space; the clear button is hidden. The where header is hidden except on the
     * isByBt2004Home layout. For a studio recommendation, the whole search header is hidden again
     * and the main header shows the recommendation title. Otherwise, 200 ms later, the input gets
     * focus and the soft keyboard. In both cases the no-data view and the matchmaking sidebar are
     * hidden.
     */
    fun showHeadSearch() {
        il_head_search.visibility = View.VISIBLE
        il_head_search.et_head_search_key_search.visibility = View.VISIBLE
        il_head_search.ll_head_search.visibility = View.INVISIBLE
        il_head_search.ll_head_search_clear.visibility = View.GONE

        if (!(presenter as PresenterBusinessStudioListImpl).isByBt2004Home()) {
            il_head_where.visibility = View.GONE
        }

        il_head_main.ll_head_search_key_search_show.visibility = View.VISIBLE
        il_head_main.ll_head_search_tmp.visibility = View.VISIBLE
        
        // This branch overrides the visibilities set just above, so it must stay after them.
        if((presenter as PresenterBusinessStudioListImpl).isStudioRecommend()){
            il_head_search.visibility = View.GONE
            il_head_main.ll_head_search_key_search_show.visibility = View.GONE
            il_head_main.ll_head_search_tmp.visibility = View.INVISIBLE
            il_head_main.ll_head_custom_line.visibility = View.VISIBLE
            il_head_main.tv_head_title.text = (presenter as PresenterBusinessStudioListImpl).getRecommendTitle()
            il_head_main.ll_head_title.visibility = View.VISIBLE
        }else{
            il_head_main.ll_head_title.visibility = View.GONE

            // Focus and keyboard are requested 200 ms later rather than at once, after the header
            // has been made visible.
            Handler().postDelayed(Runnable {
                //假如輸入內容在顯示時，游標要在文字尾端
                if (il_head_search.et_head_search_key_search.text.toString().length > 0) {
                    il_head_search.et_head_search_key_search.setSelection(il_head_search.et_head_search_key_search.text.toString().length)
                    // With text already in the field, the clear button replaces the search button.
                    // This is the same state the TextWatcher sets for non-empty text.
                    il_head_search.ll_head_search.visibility = View.GONE
                    il_head_search.ll_head_search_clear.visibility = View.VISIBLE
                }

                il_head_search.et_head_search_key_search.requestFocus()
                // showSoftInput is posted to the EditText's own queue so it runs after
                // requestFocus has taken effect. With SHOW_IMPLICIT, the system may still choose
                // not to show the keyboard.
                il_head_search.et_head_search_key_search.post(Runnable {
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(
                        il_head_search.et_head_search_key_search,
                        InputMethodManager.SHOW_IMPLICIT
                    )
                })
            }, 200)
        }


        //確保沒有資料
        ll_no_data.visibility = View.GONE

        //捲首等業配打飯按鈕隱藏
        ll_sidebar_matchmaking_main.visibility = View.GONE
    }

    /**
     * Leaves the search header for the main header. The sidebar comes back only if
     * updateFilterLabels has marked it visible. hideSearchInput clears the search-back flag and
     * schedules the keyboard to close. The adapter is then told which items are on screen under
     * the "resume" tag. The layout manager stays null until setupStudioList or showStudioList
     * attaches one, and the check skips that step until then.
     */
    fun showMainHeader() {
        il_head_search.visibility = View.GONE
        il_head_main.ll_head_title.visibility = View.GONE
        il_head_main.ll_head_search_key_search_show.visibility = View.VISIBLE
        //捲首等業配打飯按鈕顯示
        if (sidebarVisible) {
            ll_sidebar_matchmaking_main.visibility = View.VISIBLE
        }

        hideSearchInput()
        if (rv_business_studio_list.layoutManager != null)
            adapter.markVisibleItems(
                rv_business_studio_list.layoutManager as LinearLayoutManager,
                "resume",
                rv_business_studio_list
            )
    }

    /**
     * Opens matchmaking for the given business type prefix, or the login screen when the user is
     * not logged in. Both screens are started from ActivityAppCompat.currentActivity() rather than
     * from this activity. The matchmaking click is logged only on the logged-in path, after the
     * screen has been started.
     */
    fun startMatchmaking(w_bt: String) {
        if (!ActivityGate.isLoggedIn()) {
            ServerApi.logClickEvent("business_alllist", "login") { }
            val localIntent =
                Intent(ActivityAppCompat.currentActivity().applicationContext, ViewLoginAndRegActivity::class.java)
            val localBundle = Bundle()
            localBundle.putBoolean("is_use_fun_login", true)
            localIntent.putExtras(localBundle)
            ActivityAppCompat.currentActivity().startActivity(localIntent)
            EventTracker.track(Routes.currentRoute())
        } else {
            val localIntent =
                Intent(ActivityAppCompat.currentActivity().applicationContext, ViewMatchmakingActivity::class.java)
            val localBundle = Bundle()
            localBundle.putString("w_bt", w_bt)
            localIntent.putExtras(localBundle)
            ActivityAppCompat.currentActivity().startActivity(localIntent)
            EventTracker.track(Routes.currentRoute())

            val bundle = Bundle()
            bundle.putString("w_bt", w_bt)
            ServerApi.logEventWithBundle("business_alllist", "match_start_sidebar_btn", bundle) { }
        }
    }


    /**
     * Repaints the five where-header filter labels from the presenter's filter values and the
     * "inc" settings JSON. It also decides whether the matchmaking sidebar applies and sets the
     * main header title. Nested settings are stored as JSON strings inside JSON, so each level is
     * parsed again. optString returns "" for a missing key, and JSONObject("") throws
     * JSONException. So business_type, basic, tablecount_range, times_loc, price_range_new and the
     * entry for the current businessType must all exist. businessType needs at least four
     * characters.
     */
    fun updateFilterLabels() {
        var settingJSON = PreferenceStore.loadSetting(
            "setting",
            "inc"
        )
        var businessType = JSONObject(settingJSON).optString("business_type")
        var basic = JSONObject(businessType).optString("basic")
        var basicJSONObject = JSONObject(basic)
        var tablecount_range = JSONObject(settingJSON).optString("tablecount_range")
        var tablecount_rangeJSONObject = JSONObject(tablecount_range)


        var ilWhereHead = headView(ViewIds.il_head_where)
        var llBussinessTypeListHead = ilWhereHead.findViewById<LinearLayout>(ViewIds.ll_business_type_list_head)
        // The business type list head is always hidden here, whatever the filter state.
        llBussinessTypeListHead.visibility = View.GONE

        var showMatchMakingSidebarString = JSONObject(settingJSON).optString("show_matchmaking_sidebar")
        // An empty stored role counts as having the role. Otherwise only role "1" does. For
        // example, role "2" keeps the sidebar hidden even when the setting is "1".
        var hasRole = if (PreferenceStore.loadSetting("login_data", "role") != "") {
            PreferenceStore.loadSetting("login_data", "role") == "1"
        } else {
            true
        }
        // The sidebar needs both the show_matchmaking_sidebar setting equal to the string "1" and
        // a passing role check. Only then is the matchmaking object parsed, so it must exist in
        // that case.
        if (showMatchMakingSidebarString == "1" && hasRole) {
            var business_type = JSONObject(settingJSON).optString("business_type")
            var matchmaking = JSONObject(business_type).optString("matchmaking")
            var matchmakingJSONObject = JSONObject(matchmaking)
            // The sidebar is shown when the first four characters of the business type match a matchmaking key
            for (key in matchmakingJSONObject.keys()) {
                // Each matchmaking key is compared with the first four characters of businessType,
                // and any equal key sets the flag. The loop does not stop at a match, but it only
                // ever sets true.
                if (key == (presenter as BusinessStudioListPresenter).businessType.substring(
                        0,
                        4
                    )
                ) {
                    sidebarVisible = true
                }
            }
        }

        var times_loc = JSONObject(settingJSON).optString("times_loc")
        var times_locJSONObject = JSONObject(times_loc)
        var price_range_new = JSONObject(settingJSON).optString("price_range_new")
        var price_range_newJSONObject = JSONObject(price_range_new)

        // Price labels are looked up per business type. price_range_new holds one JSON string per
        // full businessType, and that object maps priceRange codes to label text.
        var price_range_obj = price_range_newJSONObject.optString(
            (presenter as BusinessStudioListPresenter).businessType
        )
        var price_range_objJSONObject = JSONObject(price_range_obj)
        // Every label follows the same pattern. Its default value ("all" here) gets the
        // tag_item_bg background, focus_bg_text_color and a fixed default text. Any other value
        // gets the filter_item_pink_line background, where_select_color and text looked up in
        // settings. headView is called again for each step, but it returns the same view every
        // time.
        if ((presenter as BusinessStudioListPresenter).listType == "all") {
            var ilWhereHead1 = headView(ViewIds.il_head_where)
            var tvWhere = ilWhereHead1.findViewById<TextView>(ViewIds.tv_tl_where)
            tvWhere.setBackgroundResource(R.drawable.tag_item_bg)

            var ilWhereHead2 = headView(ViewIds.il_head_where)
            var tvWhere2 = ilWhereHead2.findViewById<TextView>(ViewIds.tv_tl_where)
            tvWhere2.setTextColor(
                ContextCompat.getColor(
                    STATE.activity as Context,
                    R.color.focus_bg_text_color
                )
            )

            var ilWhereHead3 = headView(ViewIds.il_head_where)
            var tvSelect = ilWhereHead3.findViewById<TextView>(ViewIds.tv_tl_where)
            tvSelect.text = "地區"


        } else {
            var ilWhereHead1 = headView(ViewIds.il_head_where)
            var tvWhere = ilWhereHead1.findViewById<TextView>(ViewIds.tv_tl_where)
            tvWhere.setBackgroundResource(R.drawable.filter_item_pink_line)

            var ilWhereHead2 = headView(ViewIds.il_head_where)
            var tvWhere2 = ilWhereHead2.findViewById<TextView>(ViewIds.tv_tl_where)
            tvWhere2.setTextColor(
                ContextCompat.getColor(
                    STATE.activity as Context,
                    R.color.where_select_color
                )
            )

            var ilWhereHead3 = headView(ViewIds.il_head_where)
            var tvSelect = ilWhereHead3.findViewById<TextView>(ViewIds.tv_tl_where)
            // The text is the times_loc entry for listType. A code missing from times_loc gives an
            // empty label, because optString returns "".
            tvSelect.text =
                times_locJSONObject.optString((presenter as BusinessStudioListPresenter).listType)


        }

        // The price label keeps the default only for "all". Any other code looks up its text in
        // this business type's price range object, and an unknown code again gives an empty label.
        if ((presenter as BusinessStudioListPresenter).priceRange == "all") {
            var ilWhereHead1 = headView(ViewIds.il_head_where)
            var tvWhere = ilWhereHead1.findViewById<TextView>(ViewIds.tv_pr_where)
            tvWhere.setBackgroundResource(R.drawable.tag_item_bg)
            var ilWhereHead2 = headView(ViewIds.il_head_where)
            var tvWhere2 = ilWhereHead2.findViewById<TextView>(ViewIds.tv_pr_where)
            tvWhere2.setTextColor(
                ContextCompat.getColor(
                    STATE.activity as Context,
                    R.color.focus_bg_text_color
                )
            )

            var ilWhereHead3 = headView(ViewIds.il_head_where)
            var tvSelect = ilWhereHead3.findViewById<TextView>(ViewIds.tv_pr_where)
            tvSelect.text = "預算"
        } else {
            var ilWhereHead1 = headView(ViewIds.il_head_where)
            var tvWhere = ilWhereHead1.findViewById<TextView>(ViewIds.tv_pr_where)
            tvWhere.setBackgroundResource(R.drawable.filter_item_pink_line)

            var ilWhereHead2 = headView(ViewIds.il_head_where)
            var tvWhere2 = ilWhereHead2.findViewById<TextView>(ViewIds.tv_pr_where)
            tvWhere2.setTextColor(
                ContextCompat.getColor(
                    STATE.activity as Context,
                    R.color.where_select_color
                )
            )

            var ilWhereHead3 = headView(ViewIds.il_head_where)
            var tvSelect = ilWhereHead3.findViewById<TextView>(ViewIds.tv_pr_where)
            tvSelect.text = price_range_objJSONObject.optString(
                (presenter as BusinessStudioListPresenter).priceRange
            )
        }

        // The tc label exists only for business types starting with 2004. For every other business
        // type it is hidden, and its value is never shown.
        if ((presenter as BusinessStudioListPresenter).businessType.substring(
                0,
                4
            ) == "2004"
        ) {
            // Here both an empty timesCategory and "all" count as unset. The list and price labels
            // treat only "all" as their default.
            if ((presenter as BusinessStudioListPresenter).timesCategory != "" && (presenter as BusinessStudioListPresenter).timesCategory != "all") {
                var ilWhereHead1 = headView(ViewIds.il_head_where)
                var tvWhere1 = ilWhereHead1.findViewById<TextView>(ViewIds.tv_tc_where)
                tvWhere1.setBackgroundResource(R.drawable.filter_item_pink_line)

                var ilWhereHead2 = headView(ViewIds.il_head_where)
                var tvWhere2 = ilWhereHead2.findViewById<TextView>(ViewIds.tv_tc_where)
                tvWhere2.setTextColor(
                    ContextCompat.getColor(
                        STATE.activity as Context,
                        R.color.where_select_color
                    )
                )

                var ilWhereHead3 = headView(ViewIds.il_head_where)
                var tvSelect = ilWhereHead3.findViewById<TextView>(ViewIds.tv_tc_where)
                // The text comes from tablecount_range, keyed by the timesCategory code.
                tvSelect.text = tablecount_rangeJSONObject.optString(
                    (presenter as BusinessStudioListPresenter).timesCategory
                )
            } else {

                var ilWhereHead1 = headView(ViewIds.il_head_where)
                var tvWhere1 = ilWhereHead1.findViewById<TextView>(ViewIds.tv_tc_where)
                tvWhere1.setBackgroundResource(R.drawable.tag_item_bg)

                var ilWhereHead2 = headView(ViewIds.il_head_where)
                var tvWhere2 = ilWhereHead2.findViewById<TextView>(ViewIds.tv_tc_where)
                tvWhere2.setTextColor(
                    ContextCompat.getColor(
                        STATE.activity as Context,
                        R.color.focus_bg_text_color
                    )
                )

                var ilWhereHead3 = headView(ViewIds.il_head_where)
                var tvSelect = ilWhereHead3.findViewById<TextView>(ViewIds.tv_tc_where)
                tvSelect.text = "桌數"
            }
            var ilWhereHead4 = headView(ViewIds.il_head_where)
            var tvSelect = ilWhereHead4.findViewById<TextView>(ViewIds.tv_tc_where)
            tvSelect.visibility = View.VISIBLE
        } else {
            var ilWhereHead1 = headView(ViewIds.il_head_where)
            var tvSelect = ilWhereHead1.findViewById<TextView>(ViewIds.tv_tc_where)
            tvSelect.visibility = View.GONE
        }


        // "00" is the default sort. Any other code gets the selected style. The eight known codes
        // map to their own label text. An unknown code such as "99" keeps the pink selected style
        // but shows the default text.
        if ((presenter as BusinessStudioListPresenter).orderBy == "00") {
            var ilWhereHead1 = headView(ViewIds.il_head_where)
            var tvWhere1 = ilWhereHead1.findViewById<TextView>(ViewIds.tv_ob_where)
            tvWhere1.setBackgroundResource(R.drawable.tag_item_bg)
            var ilWhereHead2 = headView(ViewIds.il_head_where)
            var tvWhere2 = ilWhereHead2.findViewById<TextView>(ViewIds.tv_ob_where)
            tvWhere2.setTextColor(
                ContextCompat.getColor(
                    STATE.activity as Context,
                    R.color.focus_bg_text_color
                )
            )

            var ilWhereHead3 = headView(ViewIds.il_head_where)
            var tvSelect = ilWhereHead3.findViewById<TextView>(ViewIds.tv_ob_where)
            tvSelect.text = "排序"
        } else {
            var ilWhereHead1 = headView(ViewIds.il_head_where)
            var tvWhere1 = ilWhereHead1.findViewById<TextView>(ViewIds.tv_ob_where)
            tvWhere1.setBackgroundResource(R.drawable.filter_item_pink_line)

            var ilWhereHead2 = headView(ViewIds.il_head_where)
            var tvWhere2 = ilWhereHead2.findViewById<TextView>(ViewIds.tv_ob_where)
            tvWhere2.setTextColor(
                ContextCompat.getColor(
                    STATE.activity as Context,
                    R.color.where_select_color
                )
            )
            var select = ""

            when ((presenter as BusinessStudioListPresenter).orderBy) {
                "11" -> select = "更新舊到新"
                "12" -> select = "更新新到舊"
                "21" -> select = "人氣低到高"
                "22" -> select = "人氣高到低"
                "81" -> select = "預算低到高"
                "82" -> select = "預算高到低"
                "91" -> select = "評價低到高"
                "92" -> select = "評價高到低"
                else -> {
                    select = "排序"
                }
            }

            var ilWhereHead3 = headView(ViewIds.il_head_where)
            var tvSelect = ilWhereHead3.findViewById<TextView>(ViewIds.tv_ob_where)
            tvSelect.text = select
        }

        // The advanced filter label keeps the default style only while no advanced option is set
        var present = (presenter as BusinessStudioListPresenter)
        // The default style needs all five conditions together. The budget is empty or holds
        // "all"; there are no dv, cp or st entries; and otherNot is non-zero. For example, the
        // values the adapter's text-click handler resets to (empty bundles, otherNot 1) give the
        // default style. otherNot 0 with empty bundles already gives the pink selected style.
        if ((present.budgetArray.isEmpty() || present.budgetArray.containsKey("all")) &&
            present.dvArray.isEmpty() &&
            present.cpArray.isEmpty() &&
            present.stArray.isEmpty() &&
            present.otherNot != 0
        ) {
            var ilWhereHead1 = headView(ViewIds.il_head_where)
            var tvWhere1 = ilWhereHead1.findViewById<TextView>(ViewIds.tv_advanced_where)
            tvWhere1.setBackgroundResource(R.drawable.tag_item_bg)
            var ilWhereHead2 = headView(ViewIds.il_head_where)
            var tvWhere2 = ilWhereHead2.findViewById<TextView>(ViewIds.tv_advanced_where)
            tvWhere2.setTextColor(
                ContextCompat.getColor(
                    STATE.activity as Context,
                    R.color.focus_bg_text_color
                )
            )
        } else {
            var ilWhereHead1 = headView(ViewIds.il_head_where)
            var tvWhere1 = ilWhereHead1.findViewById<TextView>(ViewIds.tv_advanced_where)
            tvWhere1.setBackgroundResource(R.drawable.filter_item_pink_line)
            var ilWhereHead2 = headView(ViewIds.il_head_where)
            var tvWhere2 = ilWhereHead2.findViewById<TextView>(ViewIds.tv_advanced_where)
            tvWhere2.setTextColor(
                ContextCompat.getColor(
                    STATE.activity as Context,
                    R.color.where_select_color
                )
            )
        }

        // All five labels get 12 dp of left and right padding after their backgrounds are set.
        // setBackgroundResource can replace a view's padding with the drawable's own, so the
        // padding is applied last.
        var ilWhereHead1 = headView(ViewIds.il_head_where)
        var tvWhere1 = ilWhereHead1.findViewById<TextView>(ViewIds.tv_tl_where)
        tvWhere1.setPadding(
            DensityTools.helper.dpToPx(12f).toInt(),
            0,
            DensityTools.helper.dpToPx(12f).toInt(),
            0
        )

        var ilWhereHead2 = headView(ViewIds.il_head_where)
        var tvWhere2 = ilWhereHead2.findViewById<TextView>(ViewIds.tv_tc_where)
        tvWhere2.setPadding(
            DensityTools.helper.dpToPx(12f).toInt(),
            0,
            DensityTools.helper.dpToPx(12f).toInt(),
            0
        )

        var ilWhereHead3 = headView(ViewIds.il_head_where)
        var tvWhere3 = ilWhereHead3.findViewById<TextView>(ViewIds.tv_pr_where)
        tvWhere3.setPadding(
            DensityTools.helper.dpToPx(12f).toInt(),
            0,
            DensityTools.helper.dpToPx(12f).toInt(),
            0
        )
        var ilWhereHead4 = headView(ViewIds.il_head_where)
        var tvWhere4 = ilWhereHead4.findViewById<TextView>(ViewIds.tv_ob_where)
        tvWhere4.setPadding(
            DensityTools.helper.dpToPx(12f).toInt(),
            0,
            DensityTools.helper.dpToPx(12f).toInt(),
            0
        )
        var ilWhereHead5 = headView(ViewIds.il_head_where)
        var tvWhere5 = ilWhereHead5.findViewById<TextView>(ViewIds.tv_advanced_where)
        tvWhere5.setPadding(
            DensityTools.helper.dpToPx(12f).toInt(),
            0,
            DensityTools.helper.dpToPx(12f).toInt(),
            0
        )
        // When neither a sub-location nor a times location is set, the main header shows the basic
        // name for businessType from settings in place of the search display box. An unknown
        // businessType gives an empty title.
        if ((presenter as BusinessStudioListPresenter).subLocation == "") {
            if ((presenter as BusinessStudioListPresenter).timesLocation == "") {
                var ilHead = headView(ViewIds.il_head_main)
                var llHeadTitle = ilHead.findViewById<LinearLayout>(ViewIds.ll_head_title)
                llHeadTitle.visibility = View.VISIBLE

                var ilHead1 = headView(ViewIds.il_head_main)
                var llHeadSearchKeySearchShow = ilHead1.findViewById<android.widget.FrameLayout>(ViewIds.ll_head_search_key_search_show)
                llHeadSearchKeySearchShow.visibility = View.GONE

                var ilHeadMain = headView(ViewIds.il_head_main)
              var llHeadSearchTmp = ilHeadMain.findViewById<LinearLayout>(ViewIds.ll_head_search_tmp)
                llHeadSearchTmp.visibility = View.VISIBLE

                var ilHeadMain1 = headView(ViewIds.il_head_main)
                var tvHeadTitle = ilHeadMain1.findViewById<TextView>(ViewIds.tv_head_title)
                tvHeadTitle.text =
                    basicJSONObject.optString((presenter as BusinessStudioListPresenter).businessType)
            }
        }
    }


    /**
     * Fills the search header with the recommendation title, hot keyword rows, the banner from
     * filterData and up to five recommended studios. It also replaces studioList, so onResume
     * reports impressions for these studios. The containers are rebuilt with removeAllViews on
     * each call. When studio_list is empty, though, the previous recommendation rows and the more
     * button are left as they were.
     */
    fun bindSearchHeader(
        hot_kwds_list: ArrayList<LabelRecord>,
        studio_list: ArrayList<StudioItem2>
    ) {
        var i = 0
        studioList = studio_list

        val viewById1 = getViewById(ViewIds.il_head_search)
        val viewById2 = viewById1
            .findViewById<View>(ViewIds.tv_head_search_recommend_title) as TextView
        viewById2.setText(((presenter as BusinessStudioListPresenter).getRecommendTitle()))

        // With no hot keywords, the whole hot keyword block is hidden. Rows from an earlier call
        // stay in the container, out of sight.
        if (hot_kwds_list.size > 0) {
            val viewById3 = getViewById(ViewIds.il_head_search)
            val viewById4 = viewById3
                .findViewById<View>(ViewIds.ll_head_search_hot_keyword_list) as LinearLayout
            viewById4.removeAllViews()
            // Each row holds two keywords
            val hMax = (hot_kwds_list.size - 1) / 2
            // The range is inclusive, so rows 0 through (size - 1) / 2 are built, and a slot whose index
            // passes the end of the list stays hidden. With 5 keywords, rows 0..2 are built and
            // row 2 shows only index 4.
            for (whileCount2 in 0..hMax) {
                val inflate = LayoutInflater.from(currentContent.applicationContext).inflate(
                    R.layout.item_search_hot_list,
                    null,
                    false
                )!!
                val viewById5 = inflate
                    .findViewById<View>(ViewIds.tv_search_hot_title1) as TextView
                viewById5.visibility = View.GONE
                val viewById6 = inflate
                    .findViewById<View>(ViewIds.tv_search_hot_title2) as TextView
                viewById6.visibility = View.GONE
                // Row n holds keywords 2n and 2n + 1. The bounds checks leave a slot hidden once
                // its index passes the last keyword. With one keyword, hMax is 0 and only the left
                // slot of the single row shows.
                val findMax = whileCount2 * 2
                val hLeft = findMax + 0
                if (hLeft <= hot_kwds_list.size - 1) {
                    val viewById7 = inflate
                        .findViewById<View>(ViewIds.tv_search_hot_title1) as TextView
                    // The count is added in parentheses only when it is above zero. Label "A" with
                    // count 3 shows "A(3)"; with count 0 it shows just "A".
                    viewById7.text =
                        hot_kwds_list[hLeft].getLabel() + (if (hot_kwds_list[hLeft].getCount() > 0) "(" + hot_kwds_list[hLeft].getCount() + ")" else "")
                    val viewById8 = inflate
                        .findViewById<View>(ViewIds.tv_search_hot_title1) as TextView
                    viewById8.visibility = View.VISIBLE
                }
                val hRight = findMax + 1
                if (hRight <= hot_kwds_list.size - 1) {
                    val viewById7 = inflate
                        .findViewById<View>(ViewIds.tv_search_hot_title2) as TextView
                    viewById7.text =
                        hot_kwds_list[hRight].getLabel() + (if (hot_kwds_list[hRight].getCount() > 0) "(" + hot_kwds_list[hRight].getCount() + ")" else "")
                    val viewById8 = inflate
                        .findViewById<View>(ViewIds.tv_search_hot_title2) as TextView
                    viewById8.visibility = View.VISIBLE
                }
                (inflate.findViewById<View>(ViewIds.tv_search_hot_title1) as TextView).setOnClickListener(
                    ViewBusinessStudioListActivity.HotKeywordFirstClick(
                        inflate, this, whileCount2, hot_kwds_list
                    )
                )
                (inflate.findViewById<View>(ViewIds.tv_search_hot_title2) as TextView).setOnClickListener(
                    ViewBusinessStudioListActivity.HotKeywordSecondClick(
                        inflate, this, whileCount2, hot_kwds_list
                    )
                )
                // Both slots get their listeners even when one is hidden. A GONE view takes no
                // clicks, so the right-slot listener never reads past the list. The hot block is
                // made visible inside the loop, as soon as the first row has been added.
                val viewById9 = getViewById(ViewIds.il_head_search)
                val viewById10 = viewById9.findViewById<View>(ViewIds.ll_head_search_hot_keyword_list)
                viewById10 as LinearLayout
                viewById10.addView(inflate)
                val viewById11 = getViewById(ViewIds.il_head_search)
                val viewById12 = viewById11
                    .findViewById<View>(ViewIds.ll_head_search_hot_main) as LinearLayout
                viewById12.visibility = View.VISIBLE
            }
        } else {
            val viewById7 = getViewById(ViewIds.il_head_search)
            val viewById8 = viewById7
                .findViewById<View>(ViewIds.ll_head_search_hot_main) as LinearLayout
            viewById8.visibility = View.GONE
        }

        // The banner appears only for a non-empty picture URL. An empty URL leaves its container
        // in its current state; nothing here hides it.
        if (filterData.getPicUrl() != "") {
            val viewById13 = getViewById(ViewIds.il_head_search)
                .findViewById<View>(ViewIds.ll_head_active_info_main) as LinearLayout
            viewById13.visibility = View.VISIBLE
            // Banner height follows the screen width
            val height = (screenWidth * 0.25066668f).toInt()
            // The banner spans the full width.
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
            // Example: a screen width of 1080 px gives (1080 × 0.25066668).toInt() = 270 px of
            // banner height, at full width.
            val viewById14 = getViewById(ViewIds.il_head_search)
                .findViewById<View>(ViewIds.iv_head_active_info_pic) as ImageView
            viewById14.layoutParams = params
            // Glide centre-crops the picture, then rounds it with an 8 dp radius through
            // RoundedCornersTransform. The loading_pic drawable shows until the image arrives.
            Glide.with(currentContent.applicationContext).load(filterData.getPicUrl()).placeholder(R.drawable.loading_pic)
                .bitmapTransform(
                    CenterCrop(currentContent),
                    RoundedCornersTransform(currentContent, DensityTools.helper.dpToPx(8.0f).toInt(), 0, 0)
                )
                .into(
                    getViewById(ViewIds.il_head_search)
                        .findViewById<View>(ViewIds.iv_head_active_info_pic) as ImageView
                )
            (getViewById(ViewIds.il_head_search)
                .findViewById<View>(ViewIds.ll_head_active_info_main) as LinearLayout).setOnClickListener(
                object : View.OnClickListener {
                    // Opens the URL screen with type "link". Through the extension functions at
                    // the end of the file, link, title and share_link come from filterData's path,
                    // host and token fields.
                    override fun onClick(v: View?) {
                        val intent = Intent(
                            currentContent.applicationContext, ViewUrlOpenActivity::class.java
                        )
                        val bundle = Bundle()
                        bundle.putString("link", filterData.getLink())
                        bundle.putString("title", filterData.getTitle())
                        bundle.putString("share_link", filterData.getShareLink())
                        bundle.putString("type", "link")
                        intent.putExtras(bundle)
                        currentContent.startActivity(intent)
                        EventTracker.track(Routes.activeInfoClickEvent())
                    }
                }
            )
        }
        // The recommendation container is cleared, and rows are added in list order until five
        // have been added. The more button shows whenever there is at least one studio, even when
        // there are fewer than five.
        if (studio_list.size > 0) {
            val viewById15 = getViewById(ViewIds.il_head_search)
            val viewById16 = viewById15
                .findViewById<View>(ViewIds.ll_head_search_recommend_list) as LinearLayout
            viewById16.removeAllViews()
            for (z in studio_list) {
                val inflate =
                    LayoutInflater.from(
                        currentContent.applicationContext
                    ).inflate(
                        R.layout.item_recommend_studio_list, null, false
                    )!!
                val viewById17 = inflate
                    .findViewById<View>(ViewIds.tv_business_studio_list_name) as TextView
                viewById17.setText(z.getName())
                val viewById18 = inflate
                    .findViewById<View>(ViewIds.tv_business_studio_list_times_loc) as TextView
                // An empty location or the literal text "null" both show the fallback text.
                viewById18.setText(((if ((z.getTimesLoc() == "" || z.getTimesLoc() == "null")) "未填寫" else z.getTimesLoc())))
                (inflate
                    .findViewById<View>(ViewIds.tv_evaluate_count) as TextView)
                    .setText(z.getEvaluateCount().toString() + " · ")
                // Zero reviews switch the star to start_def and replace the count with fixed text.
                // The count set just above is overwritten in both branches.
                if (z.getEvaluateCount() == 0) {
                    (inflate
                        .findViewById<View>(ViewIds.iv_evaluate_pic) as ImageView)
                        .setImageResource(R.drawable.start_def)
                    (inflate
                        .findViewById<View>(ViewIds.tv_evaluate_count) as TextView).text =
                        "尚無評價" + " · "
                } else (inflate
                    .findViewById<View>(ViewIds.tv_evaluate_count) as TextView).text =
                    z.getEvaluateCount().toString() + " · "

                (inflate
                    .findViewById<View>(ViewIds.tv_search_recomment_studio_list_work_count) as TextView)
                    .text = z.getWorkCount().toString()
                (inflate
                    .findViewById<View>(ViewIds.tv_search_recomment_studio_list_video_count) as TextView).text =
                    z.getVideoCount().toString()
                (inflate
                    .findViewById<View>(ViewIds.tv_search_recomment_studio_list_service_count) as TextView).text =
                    z.getServiceCount().toString()
                // When works, videos and services are all zero, one no-data label replaces the
                // three counts and their titles. A single non-zero count shows all six views,
                // including the zeros.
                if (z.getWorkCount() == 0
                    && z.getVideoCount() == 0
                    && z.getServiceCount() == 0
                ) {
                    (inflate
                        .findViewById<View>(ViewIds.tv_search_recomment_studio_list_nodata_count) as TextView).visibility =
                        View.VISIBLE
                    (inflate
                        .findViewById<View>(ViewIds.tv_business_studio_list_work_count_title) as TextView).visibility =
                        View.GONE
                    (inflate
                        .findViewById<View>(ViewIds.tv_search_recomment_studio_list_video_count_title) as TextView).visibility =
                        View.GONE
                    (inflate
                        .findViewById<View>(ViewIds.tv_search_recomment_studio_list_service_count_title) as TextView).visibility =
                        View.GONE
                    (inflate
                        .findViewById<View>(ViewIds.tv_search_recomment_studio_list_work_count) as TextView).visibility =
                        View.GONE
                    (inflate
                        .findViewById<View>(ViewIds.tv_search_recomment_studio_list_video_count) as TextView).visibility =
                        View.GONE
                    (inflate
                        .findViewById<View>(ViewIds.tv_search_recomment_studio_list_service_count) as TextView).visibility =
                        View.GONE
                } else {
                    (inflate
                        .findViewById<View>(ViewIds.tv_search_recomment_studio_list_nodata_count) as TextView).visibility =
                        View.GONE
                    (inflate
                        .findViewById<View>(ViewIds.tv_business_studio_list_work_count_title) as TextView).visibility =
                        View.VISIBLE
                    (inflate
                        .findViewById<View>(ViewIds.tv_search_recomment_studio_list_video_count_title) as TextView).visibility =
                        View.VISIBLE
                    (inflate
                        .findViewById<View>(ViewIds.tv_search_recomment_studio_list_service_count_title) as TextView).visibility =
                        View.VISIBLE
                    (inflate
                        .findViewById<View>(ViewIds.tv_search_recomment_studio_list_work_count) as TextView).visibility =
                        View.VISIBLE
                    (inflate
                        .findViewById<View>(ViewIds.tv_search_recomment_studio_list_video_count) as TextView).visibility =
                        View.VISIBLE
                    (inflate
                        .findViewById<View>(ViewIds.tv_search_recomment_studio_list_service_count) as TextView).visibility =
                        View.VISIBLE
                }
                // Cover picture size follows the screen width
                val size = (screenWidth.toDouble() * 0.083).toInt()
                // Example: a screen width of 1080 px gives (1080 × 0.083).toInt() = 89 px. The
                // cover is then 89 × 89 px with a 23 dp left margin, and Glide loads and crops the
                // image at that same size.
                val params = LinearLayout.LayoutParams(size, size)
                params.leftMargin = DensityTools.helper.dpToPx(23.0f).toInt()
                val item =
                    inflate
                        .findViewById<View>(ViewIds.ib_business_studio_list_cover_pic) as CircleImageView
                item.layoutParams = params
                Glide.with(currentContent.applicationContext).load(z.getCoverPic()).dontAnimate()
                    .placeholder(R.drawable.loading_pic).override(size, size).centerCrop()
                    .into(inflate.findViewById<View>(ViewIds.ib_business_studio_list_cover_pic) as CircleImageView)
                // Tapping the row reports a click and opens that studio's home page through
                // StudioRecommendClick.
                inflate.setOnClickListener(
                    ViewBusinessStudioListActivity.StudioRecommendClick(z)
                )
                val viewById19 = getViewById(ViewIds.il_head_search)
                val viewById20 = viewById19
                    .findViewById<View>(ViewIds.ll_head_search_recommend_list) as LinearLayout
                viewById20.addView(inflate)
                // An exposure is reported for each row as it is added, so there are at most five
                // per call. The same studios are reported again by onResume's impression loop.
                ServerApi.setDataItemExposure(z.getImpressionInfo())

                // Show at most five recommended studios
                if (++i == 5) {
                    break
                }
            }
            val viewById17 = getViewById(ViewIds.il_head_search)
            val viewById18 =
                viewById17.findViewById<View>(ViewIds.ll_head_search_recommend_more) as LinearLayout
            viewById18.visibility = View.VISIBLE
        }
    }











    /**
     * Applies layoutId through ActivityAppCompat. It is called from init during construction and
     * again at the start of every onResume.
     */
    override fun applyLayout() {
        ActivityAppCompat.setActivityWithLayout(this, layoutId)
    }

    /**
     * Cancels the current adapter's countdown timer if it has one. It then runs the presenter's
     * d(), which maps to its onStop() through the extension at the end of the file. The platform's
     * own teardown comes last.
     */
    override fun onDestroy() {
        // The offers strip's countdown stops with the screen.
        adapter.timeLimitData.timer?.cancel()
        presenter.d()
        super.onDestroy()
    }

    /**
     * Reapplies the layout and runs the presenter's e(), which is its onStart(). It then reacts to
     * flags that other screens leave in the refData preferences. Finally it reports impressions or
     * marks the visible items, and calls super.onResume() last.
     */
    override fun onResume() {
        applyLayout()

        presenter.e()

        // The target id and like status are read on every resume, even when the flag is unset.
        // likeStatus.toInt() runs only when is_ref_data_business_studio_list is "1". It throws
        // NumberFormatException if the stored status is not a whole number.
        val isRefList: String? = PreferenceStore.loadSetting("refData", "is_ref_data_business_studio_list")
        val isRefListRefresh: String? = PreferenceStore.loadSetting("refData", "is_ref_data_matchmaking")

        val targetMId: String =
            PreferenceStore.loadSetting("refData", "ref_data_business_studio_list_target_m_id")
        val likeStatus: String =
            PreferenceStore.loadSetting("refData", "ref_data_business_studio_list_target_m_id_like_status")

        // Each flag is removed before it is acted on, so each update happens once per flag. The
        // first flag updates one studio's like state and redraws; the second only redraws.
        if (isRefList == "1") {
            PreferenceStore.removeSetting("refData", "is_ref_data_business_studio_list")
            adapter.updateLikeState(targetMId, likeStatus.toInt())
            adapter.notifyDataSetChanged()
        }
        if (isRefListRefresh == "1") {
            PreferenceStore.removeSetting("refData", "is_ref_data_matchmaking")
            adapter.notifyDataSetChanged()
        }

        // With recommended studios bound, the first five get impressions on every resume; a list
        // of three reports all three. Otherwise the adapter marks the items now on screen,
        // provided a layout manager is attached.
        if (studioList.size > 0) {
            if (studioList.size > 0) {
                // Report the first five studios of the list
                var trackedCount = 0
                for (studio in studioList) {
                    AnalyticsTracker.trackImpression(studio.getTrackingCode())
                    if (++trackedCount == 5) {
                        break
                    }
                }
            }
        } else {
            if (rv_business_studio_list.layoutManager != null) {
                adapter.markVisibleItems((rv_business_studio_list.layoutManager as LinearLayoutManager), "resume", rv_business_studio_list)
            }
        }

        super.onResume()
    }

    /**
     * Logs advanced_where, then opens the advanced filter screen with the same filter extras the
     * tl listener sends, using RequestCodes.advancedWhereRequestCode. onActivityResult handles the
     * result only when the result code equals that request code and is one of its filter codes.
     */
    fun openAdvancedWhere() {
        Bundle().also {
            AnalyticsTracker.logEvent("business_studiolist", "advanced_where", it, {})
        }
        Intent(applicationContext, ViewBusinessWhereAdvancedActivity::class.java).also { intent ->
            intent.putExtras(Bundle().apply {
                putString("w_ts", (presenter as BusinessStudioListPresenter).getTimesLocation())
                putString("w_tc", (presenter as BusinessStudioListPresenter).getTimesCategory())
                putString("w_sl", (presenter as BusinessStudioListPresenter).getSubLocation())
                putString("w_bt", (presenter as BusinessStudioListPresenter).getBusinessType())
                putString("w_tl", (presenter as BusinessStudioListPresenter).getListType())
                putString("w_pr", (presenter as BusinessStudioListPresenter).getPriceRange())
                putString("obop", (presenter as BusinessStudioListPresenter).getOrderBy())
                putString("searchType", "studio")

                // Applies the same budget rule as the where listeners, written as two nested
                // checks. The budget goes only when it is non-empty and has no "all" key.
                if (!(presenter as BusinessStudioListPresenter).getBudgetArray().isEmpty()) {
                    if (!(presenter as BusinessStudioListPresenter).getBudgetArray().containsKey("all")) {
                        putBundle("w_bs_arr", (presenter as BusinessStudioListPresenter).getBudgetArray())
                    }
                }

                if (!(presenter as BusinessStudioListPresenter).getDvArray().isEmpty()) {
                    putBundle("w_dv_arr", (presenter as BusinessStudioListPresenter).getDvArray())
                }
                if (!(presenter as BusinessStudioListPresenter).getCpArray().isEmpty()) {
                    putBundle("w_cp_arr", (presenter as BusinessStudioListPresenter).getCpArray())
                }
                if (!(presenter as BusinessStudioListPresenter).getStArray().isEmpty()) {
                    putBundle("w_st_arr", (presenter as BusinessStudioListPresenter).getStArray())
                }

                putInt("is_other_not", (presenter as BusinessStudioListPresenter).getOtherNot())
                putInt("is_wc", (presenter as BusinessStudioListPresenter).getWcCode())
                putInt("is_sc", (presenter as BusinessStudioListPresenter).getScCode())
                putInt("is_vc", (presenter as BusinessStudioListPresenter).getVcCode())

            })
            startActivityForResult(intent, RequestCodes.advancedWhereRequestCode)
        }
        EventTracker.track(Routes.advancedWherePage)
    }

    /**
     * Starts a fresh load. It shows the loading overlay, hides the list, the no-data view and the
     * search header, and replaces the adapter. It clears the studio-recommendation state (flag,
     * title and data) and resets the sort order to "first". So a reload after a recommendation is
     * an ordinary list. When the presenter's page load calls back, hideSearchInput closes the
     * keyboard and clears the search-back flag, and then f_call runs.
     */
    fun reloadStudioList(f_call: () -> Unit = ({})) {
        showLoading()
        loading = false

        //Reset params
        rv_business_studio_list.visibility = View.GONE
        ll_no_data.visibility = View.GONE
        il_head_search.visibility = View.GONE

        // Unlike setupStudioList and the refresh listener, this adapter is built with
        // ActivityAppCompat.currentActivity() rather than this.
        adapter = BusinessStudioListAdapter(ActivityAppCompat.currentActivity())
        adapter.setOnFindWhere {
            trackFindWhere()
        }
        adapter.setOnItemSelected { studio ->
            showCovidPrecautionSheet(studio)
        }
        adapter.setBusinessType((presenter as BusinessStudioListPresenter).getBusinessType())

        adapter.setLoadingMore((presenter as BusinessStudioListPresenter).isSearch())
        adapter.setTopPaddingDp(if ((presenter as BusinessStudioListPresenter).isByBt2004Home()) 90f else 50f)
        (presenter as BusinessStudioListPresenter).setSortOrder("first")
        (presenter as BusinessStudioListPresenter).setStudioRecommend(false)
        (presenter as BusinessStudioListPresenter).setRecommendTitle("")
        (presenter as BusinessStudioListPresenter).setRecommendData("")

        (presenter as BusinessStudioListPresenter).loadStudioPage {
            // hideSearchInput runs before the caller's f_call. So a callback that hides loading or
            // shows the list runs after the keyboard close has been scheduled.
            hideSearchInput()
            f_call()
        }
    }





    // Wires the click, scroll, text and editor listeners of the header and sidebar views.
    override fun refreshView() {
        srl_business_studio_list.setOnRefreshListener(refreshListener)

        // The where header's two buttons and five labels open their filter screens. The labels are
        // matched to the tl, pr, tc, ob and advanced listeners defined above.
        il_head_where.ll_where_bt.setOnClickListener(btWhereClickListener)
        il_head_where.ll_where_type.setOnClickListener(typeWhereClickListener)
        il_head_main.ll_back.setOnClickListener(backClickListener)
        il_head_search.ll_back_search.setOnClickListener(filterClickListener)
        il_head_where.tv_tl_where.setOnClickListener(tlWhereClickListener)
        il_head_where.tv_pr_where.setOnClickListener(prWhereClickListener)
        il_head_where.tv_tc_where.setOnClickListener(searchClickListener)
        il_head_where.tv_ob_where.setOnClickListener(obWhereClickListener)
        il_head_where.tv_advanced_where.setOnClickListener(advancedWhereClickListener)


        il_head_search.ll_head_search.setOnClickListener(headSearchClickListener)
        il_head_search.ll_head_search_clear.setOnClickListener(activeInfoClickListener)
        il_head_search.ll_head_search_recommend_more.setOnClickListener(recommendMoreClickListener)
        // The sidebar's go button passes the first four characters of businessType, so the
        // business type must have at least four characters.
        ll_sidebar_matchmaking_go.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View){
                startMatchmaking((presenter as BusinessStudioListPresenter).businessType.substring(0,4))
            }})
        ll_sidebar_matchmaking_main.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View){
                // Slides the sidebar out to the right, then hides it
                val vha = ValueAnimator.ofInt(0, -ll_sidebar_matchmaking_main.width).apply {

                    this.addListener(object : AnimatorListenerAdapter() {

                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)

                            ll_sidebar_matchmaking_main.visibility = View.GONE
                        }
                    })

                    this.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                        override fun onAnimationUpdate(animation: ValueAnimator) {
                            val value = animation.animatedValue as Int
                            // New layout params are built each frame, so the bottom-right gravity
                            // and the 55 dp bottom margin stay fixed while only the right margin
                            // moves.
                            val layoutParams = FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.WRAP_CONTENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT
                            ).apply {
                                rightMargin = value
                                bottomMargin = DensityTools.helper.dpToPx(55f).toInt()
                                gravity = Gravity.BOTTOM or Gravity.RIGHT
                            }
                            ll_sidebar_matchmaking_main.layoutParams = layoutParams
                        }
                    })

                    duration = 500
                }
                vha.start()
            }})

        // StudioListScrollListener is given this activity.
        rv_business_studio_list.addOnScrollListener(
            StudioListScrollListener(
                this
            )
        )

        // Head Search Input
        il_head_search.et_head_search_key_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }
            // Swaps the search and clear buttons on every change. Empty text shows the search
            // button; any text shows the clear button.
            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                if (s.isEmpty() == true) {
                    il_head_search.ll_head_search.visibility = View.VISIBLE
                    il_head_search.ll_head_search_clear.visibility = View.GONE
                } else {
                    il_head_search.ll_head_search.visibility = View.GONE
                    il_head_search.ll_head_search_clear.visibility = View.VISIBLE
                }
            }
        })
        il_head_search.et_head_search_key_search.setOnEditorActionListener(object :
            TextView.OnEditorActionListener {
            // On the keyboard's done action, submits the search as the search button's listener
            // does and consumes the event. Other actions return false, so the system handles them.
            // searchHotKeyword also enters here, by calling onEditorAction with IME_ACTION_DONE.
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    (presenter as BusinessStudioListPresenter).keywords =
                        il_head_search.et_head_search_key_search.text.toString()
                    il_head_main.ll_head_custom_line.visibility = View.VISIBLE
                    il_head_main.tv_head_search_key_search_show.text =
                        il_head_search.et_head_search_key_search.text.toString()

                    if (il_head_search.et_head_search_key_search.text.toString().equals("")) {
                        // Empty input shows a fixed escaped string in the hint colour.
                        // showStudioList compares the header display with this same escaped
                        // literal to decide whether a keyword is set.
                        il_head_main.tv_head_search_key_search_show.text = "\u89aa\u611b\u7684\u4f60\u5728\u627e\uff1f"
                        il_head_main.tv_head_search_key_search_show.setTextColor(
                            ContextCompat.getColor(ActivityAppCompat.currentActivity(), R.color.text_input_hint)
                        )
                    } else {
                        il_head_main.tv_head_search_key_search_show.setTextColor(
                            ContextCompat.getColor(ActivityAppCompat.currentActivity(), R.color.text_input_def)
                        )
                    }

                    reloadStudioList()
                    return true
                }
                return false
            }
        })

        // Both the search display box and the tmp area open search. The presenter's loadSearchInit
        // runs first, then showHeadSearch.
        il_head_main.ll_head_search_key_search_show.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                (presenter as BusinessStudioListPresenter).loadSearchInit()
                showHeadSearch()    }
        })
        il_head_main.ll_head_search_tmp.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                (presenter as BusinessStudioListPresenter).loadSearchInit()
                showHeadSearch()    }
        })
    }


    /**
     * The callback for an empty result. It builds an adapter from an empty list, configures its
     * first item, and shows both the no-data view and the list. The items[0] access relies on
     * buildList leaving at least one item even for an empty list. The adapter here is given this
     * activity as its context.
     */
    override fun setupStudioList() {
        val ilListSearch = findViewById<View>(ResourceIds.ViewIds.il_head_search)
        val llSearchBg = ilListSearch.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_head_custom_line_search)
        llSearchBg.setBackgroundResource(R.color.transparent)

        loading = true
        // 載入廠商列表
        adapter = BusinessStudioListAdapter(this)
        adapter.setOnFindWhere {
            trackFindWhere()
        }
        adapter.setOnItemSelected {
            showCovidPrecautionSheet(it)
        }
        adapter.businessType = (presenter as BusinessStudioListPresenter).businessType
        adapter.isLoadingMore = (presenter as BusinessStudioListPresenter).isSearch
        adapter.topPaddingDp = if ((presenter as BusinessStudioListPresenter).isByBt2004Home) 90f else 50f
        // Items are built from an empty list. The entries touched below are the ones buildList
        // itself creates.
        adapter.buildList(arrayListOf())
        val ilSearchMain = findViewById<View>(ResourceIds.ViewIds.il_head_main)
        val tvSearchShow = ilSearchMain.findViewById<TextView>(ResourceIds.ViewIds.tv_head_search_key_search_show)
        // The adapter's search keyword is the header display text. The fixed hint string means no
        // keyword and gives "".
        if (!tvSearchShow.text.equals("親愛的你在找？")) {
            val ilSearchMain = findViewById<View>(ResourceIds.ViewIds.il_head_main)
            val tvSearchShow = ilSearchMain.findViewById<TextView>(ResourceIds.ViewIds.tv_head_search_key_search_show)
            adapter.searchKeyword = tvSearchShow.text.toString()
        } else {
            adapter.searchKeyword = ""
        }
        (adapter.items[0] as StudioItem2).isLoadingVisible = false
        // For recommendations, the presenter's keywords are copied back into the input. Both
        // branches set the same empty message.
        if ((presenter as BusinessStudioListPresenter).isStudioRecommend) {
            val ilListSearch = findViewById<View>(ResourceIds.ViewIds.il_head_search)
            val etSearchKeyword = ilListSearch.findViewById<EditText>(ResourceIds.ViewIds.et_head_search_key_search)
            etSearchKeyword.setText((presenter as BusinessStudioListPresenter).keywords)
            (adapter.items[0] as StudioItem2).emptyMessage = "很可惜！沒有找到適合的店家"
        } else {
            (adapter.items[0] as StudioItem2).emptyMessage = "很可惜！沒有找到適合的店家"
        }
        // The last item loses both its top and bottom borders. The guard skips this for an adapter
        // with no items.
        if (adapter.itemCount - 1 >= 0) {
            (adapter.items[adapter.itemCount - 1] as StudioItem2).isLastItemTopBorder = false
        }
        if (adapter.itemCount - 1 >= 0) {
            (adapter.items[adapter.itemCount - 1] as StudioItem2).isLastItemBottomBorder = false
        }
        val layoutManager = LinearLayoutManager(ActivityAppCompat.currentActivity())
        findViewById<RecyclerView>(ResourceIds.ViewIds.rv_business_studio_list).layoutManager = layoutManager
        // The new adapter and a new layout manager are attached together. The no-data view and the
        // list are then both made visible.
        findViewById<RecyclerView>(ResourceIds.ViewIds.rv_business_studio_list).adapter = adapter
        findViewById<LinearLayout>(ResourceIds.ViewIds.ll_no_data).visibility = View.VISIBLE
        findViewById<RecyclerView>(ResourceIds.ViewIds.rv_business_studio_list).visibility = View.VISIBLE

        hideLoading()
    }






    /**
     * The callback for the first page of a load. It slides the sidebar in when it applies, and
     * feeds the active info, time-limited offer, corporation data and header tips into the current
     * adapter. It then builds the adapter from items, sets the first item's search summary and
     * attaches the adapter to a new layout manager, scrolled to the top.
     */
    override fun showStudioList(items: ArrayList<ListItem>,
                                timelimit_data: TimedPromo,
                                corporation_studio_data: Banner,
                                studioListActiveInfo: ActiveInfo,
                                otherInfo: OtherInfo) {

        if(sidebarVisible){
            // INVISIBLE rather than GONE keeps the sidebar in the layout while it is hidden. The
            // first animation frame sets it VISIBLE.
            findViewById<LinearLayout>(ResourceIds.ViewIds.ll_sidebar_matchmaking_main).visibility = View.INVISIBLE

            // Slide the sidebar in from its own width off-screen
            var animator = ValueAnimator.ofInt(-findViewById<LinearLayout>(ResourceIds.ViewIds.ll_sidebar_matchmaking_main).width,0)
            animator.addListener(SidebarAnimatorListener())
            animator.addUpdateListener { animator ->

                val currentViewX = animator.animatedValue as Int
                val lp = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
                // Example: for a 300 px wide sidebar, the right margin runs from -300 to 0 over
                // 500 ms, bringing the sidebar in from past the right edge.
                lp.rightMargin=currentViewX
                lp.bottomMargin = DensityTools.helper.dpToPx(55F).toInt()
                lp.gravity = Gravity.BOTTOM or Gravity.RIGHT
                findViewById<LinearLayout>(ResourceIds.ViewIds.ll_sidebar_matchmaking_main).layoutParams =
                    lp
                findViewById<LinearLayout>(ResourceIds.ViewIds.ll_sidebar_matchmaking_main).visibility =
                    View.VISIBLE
            }
            animator.duration = 500

            // The slide starts one second after this callback, through SidebarShowRunnable.
            Handler().postDelayed(SidebarShowRunnable(animator),1000)
        }else{
            findViewById<LinearLayout>(ResourceIds.ViewIds.ll_sidebar_matchmaking_main).visibility = View.GONE
        }

        findViewById<View>(ResourceIds.ViewIds.il_head_search).run {
            findViewById<LinearLayout>(ResourceIds.ViewIds.ll_head_custom_line_search).setBackgroundResource(R.color.transparent)
        }

        if ( (presenter as BusinessStudioListPresenter) .isStudioRecommend()){
            findViewById<View>(ResourceIds.ViewIds.il_head_search).run {
                findViewById<EditText>(ResourceIds.ViewIds.et_head_search_key_search).setText((presenter as BusinessStudioListPresenter).getKeywords())
            }
        }

        loading = true
        findViewById<LinearLayout>(ResourceIds.ViewIds.ll_no_data).visibility = View.GONE


        // The offer data, banners and tips are set before buildList, and the item hooks after it.
        // So the adapter already holds them when it builds its rows.
        adapter.setActiveInfo(studioListActiveInfo)
        adapter.setTimeLimitData(timelimit_data)
        adapter.corporationData = corporation_studio_data
        adapter.setHeaderTips(otherInfo)
        adapter.buildList(items)
        adapter.setOnFindWhere {
            trackFindWhere()
        }
        adapter.setOnItemSelected {
            showCovidPrecautionSheet(it)
        }
        adapter.setBusinessType((presenter as BusinessStudioListPresenter).getBusinessType())

        // A header display equal to the escaped literal the editor action writes for empty input
        // means no keyword.
        if (findViewById<View>(ResourceIds.ViewIds.il_head_main).findViewById<TextView>(ResourceIds.ViewIds.tv_head_search_key_search_show).text =="\u89aa\u611b\u7684\u4f60\u5728\u627e\uff1f"){
            adapter.setSearchKeyword("")
        }else{
            adapter.setSearchKeyword(findViewById<View>(ResourceIds.ViewIds.il_head_main).findViewById<TextView>(ResourceIds.ViewIds.tv_head_search_key_search_show).text.toString())
        }

        // Show the result header when a recommendation, search or filter is active
        if (
            (presenter as BusinessStudioListPresenter).isStudioRecommend()
            ||((presenter as BusinessStudioListPresenter).getListType()!="all")
            ||((presenter as BusinessStudioListPresenter).getPriceRange()!="all")
            ||((presenter as BusinessStudioListPresenter).getTimesCategory()!="")
            ||((presenter as BusinessStudioListPresenter).getKeywords()!="")
            ||(!(presenter as BusinessStudioListPresenter) .getBudgetArray().isEmpty()
                    &&!(presenter as BusinessStudioListPresenter) .getBudgetArray().containsKey("all"))
            ||(!(presenter as BusinessStudioListPresenter) .getDvArray().isEmpty())
        ){
            (adapter.getItems()[0] as StudioItem2).isShowVisualList = true
            // For a recommendation, the first item also shows filter data and carries the
            // recommendation title as its tag; otherwise the tag is cleared. Both summaries embed
            // the presenter's total count. Unlike showStudios, the condition above does not look
            // at the cp or st bundles.
            if((presenter as BusinessStudioListPresenter) . isStudioRecommend()){
                (adapter.getItems()[0] as StudioItem2).showFilterData = true
                (adapter.getItems()[0] as StudioItem2).setFakeTag((presenter as BusinessStudioListPresenter).getRecommendTitle())
                (adapter.getItems()[0] as StudioItem2).customPlace = "\u4f60\u7684\u641c\u5c0b\u7d50\u679c\u6709"+(presenter as BusinessStudioListPresenter).getTotalCount()+"\u4f4d\u5e97\u5bb6"
            }else{
                (adapter.getItems()[0] as StudioItem2).showFilterData = false
                (adapter.getItems()[0] as StudioItem2).setFakeTag("")
                (adapter.getItems()[0] as StudioItem2).customPlace = "\u4f60\u7684\u641c\u5c0b\u7d50\u679c\u6709"+(presenter as BusinessStudioListPresenter).getTotalCount()+"\u4f4d\u5e97\u5bb6"
            }
        }else{
            (adapter.getItems()[0] as StudioItem2).showFilterData = false
            (adapter.getItems()[0] as StudioItem2).isShowVisualList = false
            (adapter.getItems()[0] as StudioItem2).customPlace = ""
            (adapter.getItems()[0] as StudioItem2).setFakeTag("")
        }
        // An empty sort order sets the last item's isEnd to false and isBottomLine to true. The
        // refresh and reload paths set the order to "first" before loading, so this applies only
        // when the presenter has cleared it.
        if ((presenter as BusinessStudioListPresenter) .getSortOrder() == ""){
            (adapter.getItems()[adapter.itemCount - 1] as StudioItem2).isEnd= false
            (adapter.getItems()[adapter.itemCount - 1] as StudioItem2).isBottomLine = true
        }
        // Tapping a text in the list starts a keyword search with every other filter reset. List
        // type, price range and times category become "all", the order becomes "00" and otherNot
        // becomes 1. The three int codes become 0, and all four bundles are emptied. With these
        // values, updateFilterLabels would paint every label in its default style. The title then
        // shows the keyword, and the list reloads.
        adapter.setOnTextClick { keywords ->
            (presenter as BusinessStudioListPresenter) .setKeywords(keywords)
            (presenter as BusinessStudioListPresenter) .setSubLocation("")
            (presenter as BusinessStudioListPresenter) .setTimesLocation("")
            (presenter as BusinessStudioListPresenter) .setListType("all")
            (presenter as BusinessStudioListPresenter) .setPriceRange("all")
            (presenter as BusinessStudioListPresenter) .setTimesCategory("all")
            (presenter as BusinessStudioListPresenter) .setOrderBy("00")
            (presenter as BusinessStudioListPresenter) .setOtherNot(1)
            (presenter as BusinessStudioListPresenter) .setWcCode(0)
            (presenter as BusinessStudioListPresenter) .setScCode(0)
            (presenter as BusinessStudioListPresenter) .setVcCode(0)
            (presenter as BusinessStudioListPresenter) .setBudgetArray(Bundle())
            (presenter as BusinessStudioListPresenter) .setDvArray(Bundle())
            (presenter as BusinessStudioListPresenter) .setCpArray(Bundle())
            (presenter as BusinessStudioListPresenter) .setStArray(Bundle())

            findViewById<View>(ResourceIds.ViewIds.il_head_main).findViewById<FrameLayout>(ResourceIds.ViewIds.ll_head_search_key_search_show).visibility = View.GONE
            findViewById<View>(ResourceIds.ViewIds.il_head_main).findViewById<LinearLayout>(ResourceIds.ViewIds.ll_head_title).visibility = View.VISIBLE
            findViewById<View>(ResourceIds.ViewIds.il_head_main).findViewById<TextView>(ResourceIds.ViewIds.tv_head_title).text = keywords
            reloadStudioList()

        }


        // A new layout manager each time starts the list from the top. scrollToPosition(0) then
        // makes that explicit.
        val linearLayoutManager =  LinearLayoutManager(getContext())
        findViewById<RecyclerView>(ResourceIds.ViewIds.rv_business_studio_list).run {
            layoutManager = linearLayoutManager
            // The qualified this is needed because, inside run, the receiver is the RecyclerView,
            // whose own adapter property would otherwise be assigned to itself.
            adapter = this@ViewBusinessStudioListActivity.adapter
            visibility = View.VISIBLE
        }

        findViewById<RecyclerView>(ResourceIds.ViewIds.rv_business_studio_list).scrollToPosition(0)

        hideLoading()

    }


    /**
     * The callback for further pages. It appends items to the current adapter and refreshes the
     * first item's summary through setters. When the sort order is empty, it also highlights the
     * last item. Its no-filter test also requires empty cp and st bundles and an empty
     * timesCategory.
     */
    override fun showStudios(items: ArrayList<Slot2>) {
        findViewById<LinearLayout>(R.id.ll_no_data).setVisibility(View.GONE)

        for (i in items) {
            // Items are appended one by one to the adapter already attached. No new adapter or
            // layout manager is created, so the scroll position is kept.
            adapter.addItem(i)
        }
        adapter.setBusinessType((getPresenter() as BusinessStudioListPresenter).getBusinessType())

        // Uses the same keyword rule as setupStudioList: the plain hint string means no keyword.
        if (findViewById<View>(R.id.il_head_main)
                .findViewById<TextView>(R.id.tv_head_search_key_search_show).text.equals("親愛的你在找？")) {
            adapter.setSearchKeyword("")
        } else {
            adapter.setSearchKeyword(findViewById<View>(R.id.il_head_main)
                .findViewById<TextView>(R.id.tv_head_search_key_search_show).text.toString())
        }
        // With no filter applied, the first item shows no search summary
        if (!(getPresenter() as BusinessStudioListPresenter).isStudioRecommend()
            && (getPresenter() as BusinessStudioListPresenter).getListType() == "all"
            && (getPresenter() as BusinessStudioListPresenter).getPriceRange() == "all"
            && (getPresenter() as BusinessStudioListPresenter).getTimesCategory() == ""
            && (getPresenter() as BusinessStudioListPresenter).getKeywords() == ""
            && ((getPresenter() as BusinessStudioListPresenter).getBudgetArray().isEmpty()
                    || (getPresenter() as BusinessStudioListPresenter).getBudgetArray().containsKey("all"))
            && (getPresenter() as BusinessStudioListPresenter).getDvArray().isEmpty()
            && (getPresenter() as BusinessStudioListPresenter).getCpArray().isEmpty()
            && (getPresenter() as BusinessStudioListPresenter).getStArray().isEmpty()
        ) {
            (adapter.items[0] as StudioItem2).setMarked(false)
            (adapter.items[0] as StudioItem2).setRecommended(false)
            (adapter.items[0] as StudioItem2).setSearchResultText("")
            (adapter.items[0] as StudioItem2).setTitle("")
        } else {
            (adapter.items[0] as StudioItem2).setMarked(true)
            if ((getPresenter() as BusinessStudioListPresenter).isStudioRecommend()) {
                (adapter.items[0] as StudioItem2).setRecommended(true)
                (adapter.items[0] as StudioItem2).setTitle((getPresenter() as BusinessStudioListPresenter).getRecommendTitle())
                (adapter.items[0] as StudioItem2).setSearchResultText("你的搜尋結果有${(getPresenter() as BusinessStudioListPresenter).getTotalCount()}位店家")
            } else {
                (adapter.items[0] as StudioItem2).setRecommended(false)
                (adapter.items[0] as StudioItem2).setTitle("")
                (adapter.items[0] as StudioItem2).setSearchResultText("你的搜尋結果有${(getPresenter() as BusinessStudioListPresenter).getTotalCount()}位店家")
            }
        }
        if ((getPresenter() as BusinessStudioListPresenter).getSortOrder() == "") {
            highlightLastItem()
        }
        // Redraws once more after the first item's setters and any last-item change.
        // highlightLastItem has already redrawn when it ran.
        adapter.notifyItemsChanged()

        findViewById<RecyclerView>(R.id.rv_business_studio_list).setVisibility(View.VISIBLE)

        hideLoading()
    }

    /**
     * Sets the last item's first flag to false and its last flag to true, then redraws. It does
     * nothing for an empty adapter.
     */
    fun highlightLastItem() {
        if (adapter.itemCount - 1 >= 0) {
            (adapter.items[adapter.itemCount - 1] as StudioItem2).setFirstFlag(false)
            (adapter.items[adapter.itemCount - 1] as StudioItem2).setLastFlag(true)

            adapter.notifyItemsChanged()
        }
    }

    /**
     * The adapter's find-where hook. It logs find_where, then opens the advanced filter screen.
     */
    fun trackFindWhere() {
        val bundle = Bundle()
        ServerApi.logEventWithBundle("business_studiolist", "find_where", bundle, { })
        openAdvancedWhere()
    }



    /**
     * Handles results from the filter and search screens, and only when the result code equals the
     * request code. For the filter codes, every key present in the extras is written into the
     * presenter. Bundles missing from the result are reset to an empty Bundle, while missing
     * strings and ints keep their current values. The labels are then repainted, and the list
     * reloads with a callback that shows the list and hides loading.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent);


        if (requestCode == resultCode) {

            when(resultCode) {
                RequestCodes.businessTypeFilter(), RequestCodes.listTypeFilter(), RequestCodes.advancedFilter(), RequestCodes.timesCategoryFilter(), RequestCodes.priceRangeFilter(), RequestCodes.orderByFilter() -> {
                    // A null intent or null extras skips every setter, but the labels are still
                    // repainted and the list still reloads.
                    if (intent != null) {


                        if (intent.extras != null) {

                            // getString(...)!! throws if a key is present but maps to null.
                            if (intent.extras!!.containsKey("w_bt")) {
                                (presenter as PresenterBusinessStudioListImpl).setBusinessType(intent.extras!!.getString("w_bt")!!)
                            }


                            if (intent.extras!!.containsKey("w_tl")) {
                                (presenter as PresenterBusinessStudioListImpl).setListType(intent.extras!!.getString("w_tl")!!)
                            }



                            if (intent.extras!!.containsKey("w_tc")) {
                                (presenter as PresenterBusinessStudioListImpl).setTimesCategory(intent.extras!!.getString("w_tc")!!)
                            }

                            if (intent.extras!!.containsKey("w_pr")) {
                                (presenter as PresenterBusinessStudioListImpl).setPriceRange(intent.extras!!.getString("w_pr")!!)
                            }

                            if (intent.extras!!.containsKey("obop")) {
                                (presenter as PresenterBusinessStudioListImpl).setOrderBy(intent.extras!!.getString("obop")!!)
                            }

                            // A result without w_bs_arr clears any earlier budget selection. The
                            // same holds below for the dv, cp and st bundles.
                            if (intent.extras!!.containsKey("w_bs_arr")) {
                                (presenter as PresenterBusinessStudioListImpl).setBudgetArray(intent.extras!!.getBundle("w_bs_arr")!!)
                            } else {
                                (presenter as PresenterBusinessStudioListImpl).setBudgetArray(Bundle())
                            }

                            if (intent.extras!!.containsKey("w_dv_arr")) {
                                (presenter as PresenterBusinessStudioListImpl).setDvArray(intent.extras!!.getBundle("w_dv_arr")!!)
                            } else {
                                (presenter as PresenterBusinessStudioListImpl).setDvArray(Bundle())
                            }


                            if (intent.extras!!.containsKey("w_cp_arr")) {
                                (presenter as PresenterBusinessStudioListImpl).setCpArray(intent.extras!!.getBundle("w_cp_arr")!!)
                            } else {
                                (presenter as PresenterBusinessStudioListImpl).setCpArray(Bundle())
                            }

                            if (intent.extras!!.containsKey("w_st_arr")) {
                                (presenter as PresenterBusinessStudioListImpl).setStArray(intent.extras!!.getBundle("w_st_arr")!!)
                            } else {
                                (presenter as PresenterBusinessStudioListImpl).setStArray(Bundle())
                            }

                            // Ints are updated only when present. getInt would return 0 for a
                            // missing key, so the check keeps the previous value instead.
                            if (intent.extras!!.containsKey("is_other_not")) {
                                (presenter as PresenterBusinessStudioListImpl).setOtherNot(intent.extras!!.getInt("is_other_not"))
                            }

                            if (intent.extras!!.containsKey("is_wc")) {
                                (presenter as PresenterBusinessStudioListImpl).setWcCode(intent.extras!!.getInt("is_wc"))
                            }

                            if (intent.extras!!.containsKey("is_sc")) {
                                (presenter as PresenterBusinessStudioListImpl).setScCode(intent.extras!!.getInt("is_sc"))
                            }

                            if (intent.extras!!.containsKey("is_vc")) {
                                (presenter as PresenterBusinessStudioListImpl).setVcCode(intent.extras!!.getInt("is_vc"))
                            }
                        }
                    }
                    // The labels are repainted before the reload, so they show the new filters
                    // while the list loads. updateFilterLabels needs a businessType of at least
                    // four characters.
                    updateFilterLabels()
                    reloadStudioList {
                        val studioRv = findViewById<RecyclerView>(R.id.rv_business_studio_list)

                        studioRv.visibility = View.VISIBLE

                        // hide loading after data loaded and recyclerview being updated
                        hideLoading()
                    }
                }
                // For search results, only searchType "works" acts: it opens the works list with
                // the current filters and finishes this screen. "studio", "service" and any other
                // value do nothing.
                RequestCodes.search() -> {
                    if (intent != null) {

                        var searchType = ""
                        if (intent.extras != null) {
                            if (intent.extras!!.containsKey("searchType")) {
                                searchType = intent.extras!!.getString("searchType")!!
                            }
                        }

                        when(searchType) {
                            "works" -> {

                                val bundle = Bundle()
                                // The business type sent with the log event is the same one passed
                                // to the works list.
                                bundle.putString("w_bt", (presenter as PresenterBusinessStudioListImpl).businessType)

                                ServerApi.logEventWithBundle(
                                    "business_where_type", "to_works_list",
                                    bundle) { }

                                val worksIntent = Intent(getApplicationContext(), ViewBusinessWorksListV2Activity::class.java)


                                val workData = Bundle()
                                workData.putString("w_bt", (presenter as PresenterBusinessStudioListImpl).businessType)
                                workData.putString("w_tl", (presenter as PresenterBusinessStudioListImpl).listType)
                                workData.putString("w_pr", (presenter as PresenterBusinessStudioListImpl).priceRange)
                                workData.putString("obop", (presenter as PresenterBusinessStudioListImpl).orderBy)

                                // Applies the same budget rule as the filter extras: sent only
                                // when non-empty and without an "all" key. No int codes, times
                                // values or sub-location are passed to the works list.
                                if ((presenter as PresenterBusinessStudioListImpl).getBudgetArray().isEmpty() == false) {

                                    // an "all" budget selection is not passed on
                                    if ((presenter as PresenterBusinessStudioListImpl).getBudgetArray().containsKey("all") == false) {
                                        workData.putBundle("w_bs_arr", (presenter as PresenterBusinessStudioListImpl).getBudgetArray())
                                    }
                                }

                                if ((presenter as PresenterBusinessStudioListImpl).getDvArray().isEmpty() == false) {
                                    workData.putBundle("w_dv_arr", (presenter as PresenterBusinessStudioListImpl).getDvArray())
                                }

                                if ((presenter as PresenterBusinessStudioListImpl).getCpArray().isEmpty() == false) {
                                    workData.putBundle("w_cp_arr", (presenter as PresenterBusinessStudioListImpl).getCpArray())
                                }

                                if ((presenter as PresenterBusinessStudioListImpl).getStArray().isEmpty() == false) {
                                    workData.putBundle("w_st_arr", (presenter as PresenterBusinessStudioListImpl).getStArray())
                                }


                                worksIntent.putExtras(workData)



                                startActivity(worksIntent)
                                // This screen finishes once the works list has been started, so it
                                // is no longer in the back stack behind the works list.
                                finish()
                                EventTracker.track(Routes.toWorksList())
                            }
                            "studio" -> {


                            }
                            "service" -> {


                            }
                        }
                    }
                }
            }
        }
    }



    // 隱藏搜尋Header，顯示地區Header與列表
    fun showHeadWhere() {
        val headSearch = findViewById<View>(ViewIds.il_head_search) as View
        headSearch.visibility = View.GONE
        val headWhere = findViewById<View>(ViewIds.il_head_where) as View
        headWhere.visibility = View.VISIBLE
        // This local studioList shadows the field of the same name. Here it is the RecyclerView,
        // not the recommendation list.
        val studioList = findViewById<RecyclerView>(ViewIds.rv_business_studio_list) as RecyclerView
        studioList.visibility = View.VISIBLE
    }

    // 開啟搜尋的兩個Header
    fun showHeadSearch2() {
        // Colours the search header's custom line with the ll_head_custom_line_search colour.
        // setupStudioList and showStudioList set the same view transparent.
        val headSearch = findViewById<View>(ViewIds.il_head_search) as View
        headSearch.findViewById<LinearLayout>(ViewIds.ll_head_custom_line_search).setBackgroundResource(R.color.ll_head_custom_line_search)
        val headSearch1 = findViewById<View>(ViewIds.il_head_search) as View
        val searchMain = headSearch1.findViewById<LinearLayout>(ViewIds.ll_head_search_main) as LinearLayout
        searchMain.visibility = View.VISIBLE
    }

    /**
     * il_loading is the overlay that reloadStudioList shows. setupStudioList, showStudioList,
     * showStudios and hideSearchInput all hide it. The local name shadows the loading field.
     */
    fun hideLoading() {
        val loading = findViewById<View>(ViewIds.il_loading) as View
        loading.visibility = View.GONE
    }

    fun showLoading() {
        val loading = findViewById<View>(ViewIds.il_loading) as View
        loading.visibility = View.VISIBLE
    }

    /**
     * Hides only the loading row inside the search header, not the il_loading overlay.
     */
    fun hideSearchLoading() {
        val headSearch = findViewById<View>(ViewIds.il_head_search) as View
        val searchLoading = headSearch.findViewById<LinearLayout>(ViewIds.ll_head_search_loading) as LinearLayout
        searchLoading.visibility = View.GONE
    }

    fun showSearchLoading() {
        val headSearch = findViewById<View>(ViewIds.il_head_search) as View
        val searchLoading = headSearch.findViewById<LinearLayout>(ViewIds.ll_head_search_loading) as LinearLayout
        searchLoading.visibility = View.VISIBLE
    }

    /**
     * Clears the presenter's searchBackIsFinish, so the search header's back button returns to the
     * main header. It hides the overlay at once. 400 ms later it closes the keyboard and clears
     * the input's focus, so the keyboard can stay up briefly after the list appears.
     */
    fun hideSearchInput() {
        (presenter as BusinessStudioListPresenter).searchBackIsFinish = false
        hideLoading()
        // 延遲400毫秒後收起鍵盤並移除搜尋框焦點
        val handler = Handler()
        handler.postDelayed(object: Runnable {
            override fun run() {
                (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .hideSoftInputFromWindow(findViewById<View>(ViewIds.il_head_search).findViewById<EditText>(ViewIds.et_head_search_key_search).windowToken, 0)
                findViewById<View>(ViewIds.il_head_search).findViewById<EditText>(ViewIds.et_head_search_key_search).clearFocus()
            }
        }, 400)
    }

    // 顯示防疫措施說明的BottomSheet
    fun showCovidPrecautionSheet(clickCovidPrecautionItem: Badge) {
        // heightPixels is read from settings, not measured. toInt throws NumberFormatException
        // when the stored value is not a whole number.
        val heightPixels = PreferenceStore.loadSetting("setting", "heightPixels").toInt()
        val result = CovidPrecautionRepo.getPrecaution(clickCovidPrecautionItem.code)
        findViewById<TextView>(ViewIds.tv_covid_precaution_bottom_top_title).setText("什麼是" + result.label + "？")
        findViewById<NestedScrollView>(ViewIds.nsv_covid_precaution_bottom_sheet).setVisibility(View.VISIBLE)
        findViewById<TextView>(ViewIds.tv_covid_precaution_bottom_mask).setVisibility(View.VISIBLE)
        val slots2 = ArrayList<Slot2>()
        // Builds a flat list for the sheet. A top-level item with children is always added,
        // collapsed. A leaf is added only when its value is "all" or contains the badge label
        // wrapped in commas. Children follow their parent, expanded, under the same rule. Example:
        // label B matches the value ",A,B," but not "A,B" or ",AB,".
        if (result.items.size > 0) {
            for (treeNode in result.items) {
                if (treeNode.children.size == 0) {
                    if (treeNode.value == "all") {
                        treeNode.setExpanded(false)
                        slots2.add(treeNode)
                    } else if (treeNode.value.indexOf("," + clickCovidPrecautionItem.label + ",") != -1) {
                        treeNode.setExpanded(false)
                        slots2.add(treeNode)
                    }
                } else {
                    treeNode.setExpanded(false)
                    slots2.add(treeNode)
                }
                if (treeNode.children.size > 0) {
                    for (twoTwoNode in treeNode.children) {
                        if (twoTwoNode.value == "all") {
                            twoTwoNode.setExpanded(true)
                            slots2.add(twoTwoNode)
                        } else if (twoTwoNode.value.indexOf("," + clickCovidPrecautionItem.label + ",") != -1) {
                            twoTwoNode.setExpanded(true)
                            slots2.add(twoTwoNode)
                        }
                    }
                }
            }
            // When the precaution has no items, the list keeps the adapter from an earlier
            // opening.
            val covidPrecautionInfoAdapter = PrecautionInfoAdapter(ActivityAppCompat.ActivityHolder.currentActivity())
            covidPrecautionInfoAdapter.bottomState = result
            covidPrecautionInfoAdapter.addItems(slots2)
            val layoutManager = LinearLayoutManager(ActivityAppCompat.ActivityHolder.currentActivity() as Context)
            findViewById<NoConflictRecyclerView>(ViewIds.rv_covid_precaution_bottom_info_list).layoutManager = layoutManager
            findViewById<NoConflictRecyclerView>(ViewIds.rv_covid_precaution_bottom_info_list).adapter = covidPrecautionInfoAdapter
            findViewById<NoConflictRecyclerView>(ViewIds.rv_covid_precaution_bottom_info_list).isNestedScrollingEnabled = false
        }
        val covidPrecautionBottomBehavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(findViewById<NestedScrollView>(ViewIds.nsv_covid_precaution_bottom_sheet))
        // A hideable sheet with skipCollapsed goes straight from expanded to hidden when dragged
        // down. The sheet opens fully expanded.
        covidPrecautionBottomBehavior.isHideable = true
        covidPrecautionBottomBehavior.skipCollapsed = true
        covidPrecautionBottomBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        covidSheetCallback?.let { covidPrecautionBottomBehavior.removeBottomSheetCallback(it) }
        covidPrecautionBottomBehavior.addBottomSheetCallback(object: BottomSheetBehavior.BottomSheetCallback() {
            // Both hidden and collapsed hide the mask; other states leave it as it is. The
            // trailing Unit only gives the when branches a value.
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        findViewById<TextView>(ViewIds.tv_covid_precaution_bottom_mask).setVisibility(View.GONE)
                        Unit
                    }
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        findViewById<TextView>(ViewIds.tv_covid_precaution_bottom_mask).setVisibility(View.GONE)
                        Unit
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        }.also { covidSheetCallback = it })
        // Posted so the header row has been laid out and reports its real height. Example:
        // heightPixels 1920, a 200 px header and 20 dp at 3× density (60 px) give a list height of
        // 1920 − 200 − 60 = 1660 px.
        findViewById<NestedScrollView>(ViewIds.nsv_covid_precaution_bottom_sheet).post(Runnable {
            val bottomInstance = findViewById<LinearLayout>(ViewIds.ll_covid_precaution_bottom_top_main)
            val allHeight: Int = heightPixels - bottomInstance.getHeight() - DensityTools.helper.dpToPx(20.0f).toInt()
            val lpBottom = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, allHeight)
            findViewById<NoConflictRecyclerView>(ViewIds.rv_covid_precaution_bottom_info_list).setLayoutParams(lpBottom)
        })
        // Closing hides the mask and the sheet, collapses the behaviour and sets its peek height
        // to 0, so a collapsed sheet shows nothing. The next showCovidPrecautionSheet makes it
        // visible and expanded again.
        findViewById<ImageView>(ViewIds.iv_covid_precaution_bottom_top_close).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View) {
                findViewById<TextView>(ViewIds.tv_covid_precaution_bottom_mask).setVisibility(View.GONE)
                findViewById<NestedScrollView>(ViewIds.nsv_covid_precaution_bottom_sheet).setVisibility(View.GONE)
                val bottomSheetMainInstance: BottomSheetBehavior<*> = BottomSheetBehavior.from(findViewById<NestedScrollView>(ViewIds.nsv_covid_precaution_bottom_sheet))
                bottomSheetMainInstance.state = BottomSheetBehavior.STATE_COLLAPSED
                bottomSheetMainInstance.peekHeight = 0
            }
        })
    }

    // Searches for a hot keyword as if it had been typed in the search box.
    fun searchHotKeyword(keyword: String) {
        val searchBox = findViewById<View>(ViewIds.il_head_search).findViewById<EditText>(ViewIds.et_head_search_key_search)
        searchBox.setText(keyword)
        // setText fires the TextWatcher, which shows the clear button. onEditorAction with
        // IME_ACTION_DONE then runs the editor action listener from refreshView, which stores the
        // keyword and reloads. So refreshView must have run first.
        searchBox.onEditorAction(EditorInfo.IME_ACTION_DONE)
    }

    // The hot keywords come two to a row: these search for the row's left and right keyword.
    class HotKeywordFirstClick(row: View, private val activity: ViewBusinessStudioListActivity, private val rowIndex: Int, private val keywords: ArrayList<LabelRecord>) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Row n's left slot is keyword 2n, and the right-slot class below uses 2n + 1. The row
            // view passed in is not kept.
            activity.searchHotKeyword(keywords[rowIndex * 2].label)
        }
    }

    class HotKeywordSecondClick(row: View, private val activity: ViewBusinessStudioListActivity, private val rowIndex: Int, private val keywords: ArrayList<LabelRecord>) : View.OnClickListener {
        override fun onClick(v: View?) {
            // A hidden right slot takes no clicks, so index 2n + 1 is read only when that keyword
            // exists.
            activity.searchHotKeyword(keywords[rowIndex * 2 + 1].label)
        }
    }

    // A recommended studio in the search header opens its home page.
    class StudioRecommendClick(private val studio: StudioItem2) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Reports the click with the studio's cltk, then opens its home page by mId.
            ServerApi.setDataItemClick(studio.cltk)
            Navigator.openStudioHome(studio.mId)
        }
    }

    // Starts the matchmaking sidebar's slide-in.
    class SidebarShowRunnable(private val animator: ValueAnimator) : Runnable {
        /**
         * Lets Handler.postDelayed start the prepared animator later. showStudioList schedules it
         * one second ahead.
         */
        override fun run() {
            animator.start()
        }
    }

    /**
     * The hardware back key logs the same back event as the header's back button and finishes the
     * screen. Returning true consumes the key, so the default back handling does not also run.
     * Other keys go to the superclass.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val infoReloadResult = Bundle()
            ServerApi.logEventWithBundle(
                "business_studiolist",
                "back",
                infoReloadResult,
                { }
            )
            finish()
            EventTracker.track(Routes.backEvent())
            return true
        }
        return super.onKeyDown(keyCode, event)
    }


}

// The search header's banner and hot keywords under the names this screen reads them by
private fun TimedRecord.getPicUrl() = url
/**
 * The banner's link, title and share link read TimedRecord's path, host and token fields
 * respectively.
 */
private fun TimedRecord.getLink() = path
private fun TimedRecord.getTitle() = host
private fun TimedRecord.getShareLink() = token
private fun LabelRecord.getLabel() = label
private fun LabelRecord.getCount() = count

// The presenter's destroy and resume steps under the names this screen calls them by
private fun BusinessStudioListPresenter.d() = onStop()
/**
 * So onResume's presenter.e() is the presenter's onStart(), and onDestroy's presenter.d() is its
 * onStop().
 */
private fun BusinessStudioListPresenter.e() = onStart()

// Event logging under the name this screen calls it by
private object AnalyticsTracker {
    // Reports an exposure for the given code through ServerApi. onResume passes each recommended
    // studio's tracking code.
    fun trackImpression(cltk: String) = ServerApi.setDataItemExposure(cltk)
    // Forwards its arguments unchanged to ServerApi.logEventWithBundle.
    fun logEvent(category: String, action: String, bundle: Bundle, done: () -> Unit) = ServerApi.logEventWithBundle(category, action, bundle, done)
}

// A covid precaution with its items, as the bottom sheet reads it
private fun CovidPrecautionRepo.Companion.getPrecaution(covidPrecautionId: String) = getPrecautionWithItems(covidPrecautionId)
/**
 * showCovidPrecautionSheet marks each sheet item collapsed or expanded through this setter, which
 * writes the item's expanded field.
 */
private fun tw.com.lanrizo.model.ItemCovidPrecautionInfoItem.setExpanded(v: Boolean) { expanded = v }
