/*
 * Shows a list of theme pavilion items in a RecyclerView inside ViewMainTabActivity, using that
 * activity's presenter cast to HomeListPresenter. Attaching inflates the layout through showPage.
 * Once the activity is created, the fragment reads saved settings, sets the header title from the
 * tab_info config and attaches a scroll listener. Loading starts in onPageEnter and onPageLeave,
 * gated by hasRefreshed and a stored refData flag, and showItems binds a given list to the
 * adapter. rootView is taken lazily from view before each use, and methods return early while no
 * view exists.
 */
package tw.com.lanrizo.view

import tw.com.lanrizo.activity.ActivityAppCompat.ActivityHolder.currentActivity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.json.JSONObject
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds.ViewIds
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.adapter.ThemePavilionAdapter
import tw.com.lanrizo.fragment.PublicFragment
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.presenter.HomeListPresenter
import tw.com.lanrizo.presenter.loadThemePavilion
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.util.DebugLog
import tw.com.lanrizo.util.PreferenceStore

class ViewThemePavilionHomeListFragment : PublicFragment(), ThemePavilionHomeListView {

    private var screenWidth: Int = 0
    private var configJson = ""
    private var viewCache: HashMap<Any?, Any?>? = null
    /**
     * Starts as a presenter built on this fragment, then is replaced by the activity's presenter
     * in setMainView and onResume.
     */
    var presenter: MainTabPresenter = HomeListPresenter(this)
    private var adapter = ThemePavilionAdapter(currentActivity())
    /**
     * Stays false until the first load request; after that, loads run only when the stored flag is
     * "1".
     */
    private var hasRefreshed = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        DebugLog.logDebugTagged("onAttach::$this")
        setMainView()
    }

    fun setMainView(){
        DebugLog.logDebugTagged("setMainView::$this")
        try{
            // If this cast fails, the error is logged and the previous presenter is kept.
            presenter = (currentActivity() as ViewMainTabActivity).presenter as HomeListPresenter
        }catch (e:Exception){
            DebugLog.logDebug("$e")
        }
        // Recreated on every attach so the adapter is built from the activity current at that
        // moment.
        adapter = ThemePavilionAdapter(currentActivity())
        showPage(R.layout.act_theme_pavilion_home_list_fragment, "ViewTPHLFragmentNew")
    }

    fun scrollToTop(){
        if (rootView == null) { rootView = view ?: return }
        rootView!!.findViewById<RecyclerView>(ViewIds.rv_theme_pavilion_home_list).scrollToPosition(0)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        DebugLog.logDebugTagged("onActivityCreated::$this")
        if (rootView == null) { rootView = view ?: return }

        // toInt throws NumberFormatException if the stored width is not an integer string.
        screenWidth = PreferenceStore.loadSetting("setting", "widthPixels").toInt()
        configJson = PreferenceStore.loadSetting("setting", "inc")

        //從設定檔 tab_info 取得標題
        if (JSONObject(configJson).optString("tab_info") != "" && JSONObject(configJson).optString("tab_info") != "null") {
            // Each level is stored as a JSON string and parsed again: tab_info, then role_1, then
            // key "2", then its title. If role_1 or "2" is missing, optString returns an empty
            // string, and JSONObject throws a JSONException on it.
            val tabInfo = JSONObject(JSONObject(configJson).optString("tab_info"))
            val role1 = JSONObject(tabInfo.optString("role_1"))
            val role2 = JSONObject(role1.optString("2"))
            val headMain = rootView!!.findViewById<View>(ViewIds.il_head_main)
            val title = headMain.findViewById<TextView>(ViewIds.tv_head_title)
            title.text = role2.optString("title")
        }
        refreshView()
        (currentActivity() as ViewMainTabActivity).updateNavTabs(R.id.navigation_bt2004_home)
    }
    override fun onPageEnter()
    {
        super.onPageEnter()
        //主題館列表更新旗標
        val refData = PreferenceStore.loadSetting("refData","is_ref_data_theme_pavilion_home_list")
        // Example: on the first entry with a stored flag of "0", a load still runs because
        // hasRefreshed is false. Later entries load only if the flag was set to "1" elsewhere. The
        // flag is reset to "0" before loading, so each raised flag causes one load.
        if(!hasRefreshed || refData == "1") {
            PreferenceStore.saveSetting("refData", "is_ref_data_theme_pavilion_home_list","0")
            hasRefreshed = true
            ((currentActivity() as ViewMainTabActivity).presenter as HomeListPresenter).loadThemePavilion { }
        }
    }
    override fun onPageLeave()
    {
        super.onPageLeave()
        //主題館列表更新旗標
        val refData = PreferenceStore.loadSetting("refData","is_ref_data_theme_pavilion_home_list")
        // Same gate as onPageEnter; this runs when onHiddenChanged reports the fragment shown
        // again.
        if(!hasRefreshed || refData == "1") {
            PreferenceStore.saveSetting("refData", "is_ref_data_theme_pavilion_home_list","0")
            hasRefreshed = true
            ((currentActivity() as ViewMainTabActivity).presenter as HomeListPresenter).loadThemePavilion { }
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        DebugLog.logDebugTagged("onCreateView::$this")
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        DebugLog.logDebugTagged("onResume::$this")
        if (rootView == null) { rootView = view }
        // isVisible requires the fragment to be added, not hidden and attached to a window. Only
        // then does the activity bind it and record its layout as current.
        if (isVisible) {
            (currentActivity() as ViewMainTabActivity).bindFragment(this)
            ActivityAppCompat.setCurrentFragmentLayoutId(R.layout.act_theme_pavilion_home_list_fragment)
        }
        presenter = (currentActivity() as ViewMainTabActivity).presenter as HomeListPresenter
        // Every resume passes through the refresh gate.
        onPageEnter()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        DebugLog.logDebugTagged("onHiddenChanged::$this")
        if(!hidden)
            onPageLeave()
    }

    override fun refreshView() {

        if (rootView == null) { rootView = view ?: return }
        // addOnScrollListener keeps earlier listeners, so each call adds one more.
        rootView!!.findViewById<RecyclerView>(ViewIds.rv_theme_pavilion_home_list).addOnScrollListener(ScrollListener())
    }

    fun showItems(items: ArrayList<Slot2>) {
        // If no view exists yet, the items are dropped without touching the adapter.
        if (rootView == null) { rootView = view ?: return }

        adapter.setItemsWithHeader(items)

        // A new LinearLayoutManager is set on every call, and the list is made visible only after
        // the adapter is attached.
        val linearLayoutManager = LinearLayoutManager(currentActivity())
        rootView!!.findViewById<RecyclerView>(ViewIds.rv_theme_pavilion_home_list).layoutManager = linearLayoutManager
        rootView!!.findViewById<RecyclerView>(ViewIds.rv_theme_pavilion_home_list).isNestedScrollingEnabled = false
        rootView!!.findViewById<RecyclerView>(ViewIds.rv_theme_pavilion_home_list).adapter = adapter
        rootView!!.findViewById<RecyclerView>(ViewIds.rv_theme_pavilion_home_list).visibility = View.VISIBLE
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

}
