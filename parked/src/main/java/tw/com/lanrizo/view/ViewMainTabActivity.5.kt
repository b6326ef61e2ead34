package tw.com.lanrizo.view

import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.flurry.android.FlurryAgent
import org.json.JSONObject
import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.activity.ActivityAppCompat.ActivityHolder
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.util.PreferenceStore

// Main tab activity. Wires the bottom navigation bars: each tab click shows the matching fragment,
// logs the event, and hides or shows the sidebar and tab tips.
class ViewMainTabActivity : ActivityAppCompat(), ViewResultCallback {

    lateinit var presenter: MainTabPresenter
    private var isLoaded = false
    private var layoutId = R.layout.act_main_tab
    private var currentTab: String? = null
    private var currentTag: String? = null
    private var callback: (() -> Unit)? = null

    /**
     * Binds the two bottom bars: il_nav_main_2 has four role2 tabs and il_nav_main_0 has five.
     * Each listener marks its tab and finds the fragment for ActivityHolder's current layout id.
     * If the target differs, it hides that fragment and adds or shows the target in
     * R.id.simple_fragment in one transaction. Tapping the tab that is already showing scrolls it
     * to the top instead. Raiders resets its tab state instead, and business home does nothing
     * further.
     */
    fun setupBottomNavigation() {
        // Read once here. Every listener parses this captured string, so a later change to the
        // stored value is not seen until this method runs again.
        val setting: String = PreferenceStore.loadSetting("setting", "inc")

        getViewById(R.id.il_nav_main_2).findViewById<LinearLayout>(R.id.ll_nav_role2_1).setOnClickListener {
            updateNavTabs(R.id.navigation_msg_role2)

            // Fallback when the current layout id matches none of the cases below; for this bar it
            // is the message list.
            var activeLayoutFragment: Fragment = getMsgListFragment()
            when (ActivityHolder.getCurrentLayoutId()) {
                R.layout.act_msg_list_fragment -> {
                    activeLayoutFragment  = getMsgListFragment()
                }
                R.layout.act_myself_fragment -> {
                    activeLayoutFragment  = getMyselfFragment()
                }
                R.layout.act_myself_home_fragment -> {
                    activeLayoutFragment  = getMyselfHomeFragment()
                }
                R.layout.act_offer_list_fragment -> {
                    activeLayoutFragment  = getOfferListFragment()
                }
            }

            // In the else branch the cast needs getMsgListFragment to return a
            // ViewMsgListFragment, or it throws ClassCastException.
            if(ActivityHolder.getCurrentLayoutId() != R.layout.act_msg_list_fragment) {
                val fragmentTransaction = fm.beginTransaction()
                // A first add neither updates ActivityHolder's layout id nor logs a show event.
                // Both happen only on the show branch.
                if (!getMsgListFragment().isAdded) {
                    fragmentTransaction.hide(activeLayoutFragment)
                        .add(R.id.simple_fragment, getMsgListFragment(), "ViewMsgListFragment")
                } else {
                    fragmentTransaction.hide(activeLayoutFragment).show(getMsgListFragment())
                    ActivityHolder.setCurrentLayoutId(R.layout.act_msg_list_fragment)

                    // Role "2" in the stored login data picks the role2 event name; any other
                    // value logs the generic name.
                    if (PreferenceStore.loadSetting("login_data", "role") == "2") {
                        getAnalytics().logEvent("ViewMsgListRole2FragmentShow", null)
                        FlurryAgent.logEvent("ViewMsgListRole2FragmentShow")
                    } else {
                        getAnalytics().logEvent("ViewMsgListFragmentShow", null)
                        FlurryAgent.logEvent("ViewMsgListFragmentShow")
                    }
                }

                // commitAllowingStateLoss lets the switch run after the activity has saved its
                // state. The change may then be lost on restore rather than throwing.
                fragmentTransaction.commitAllowingStateLoss()
            } else {
                (getMsgListFragment() as ViewMsgListFragment).scrollToTop()
            }
        }

        getViewById(R.id.il_nav_main_2).findViewById<LinearLayout>(R.id.ll_nav_role2_2).setOnClickListener {
            updateNavTabs(R.id.navigation_me_studio_role2)

            var activeLayoutFragment: Fragment = getMsgListFragment()
            when (ActivityHolder.getCurrentLayoutId()) {
                R.layout.act_msg_list_fragment -> {
                    activeLayoutFragment  = getMsgListFragment()
                }
                R.layout.act_myself_fragment -> {
                    activeLayoutFragment  = getMyselfFragment()
                }
                R.layout.act_myself_home_fragment -> {
                    activeLayoutFragment  = getMyselfHomeFragment()
                }
                R.layout.act_offer_list_fragment -> {
                    activeLayoutFragment  = getOfferListFragment()
                }
            }

            if(ActivityHolder.getCurrentLayoutId() != R.layout.act_myself_home_fragment) {
                val fragmentTransaction = fm.beginTransaction()
                if (!getMyselfHomeFragment().isAdded) {
                    fragmentTransaction.hide(activeLayoutFragment)
                        .add(R.id.simple_fragment, getMyselfHomeFragment(), "ViewMyselfHomeRole2Fragment")
                } else {
                    fragmentTransaction.hide(activeLayoutFragment).show(getMyselfHomeFragment())
                    ActivityHolder.setCurrentLayoutId(R.layout.act_myself_home_fragment)

                    getAnalytics().logEvent("ViewMyselfHomeRole2FragmentShow", null)
                    FlurryAgent.logEvent("ViewMyselfHomeRole2FragmentShow")
                }

                fragmentTransaction.commitAllowingStateLoss()
            } else {
                (getMyselfHomeFragment() as ViewMyselfHomeFragment).scrollToTop()
            }
        }

        getViewById(R.id.il_nav_main_2).findViewById<LinearLayout>(R.id.ll_nav_role2_3).setOnClickListener {
            updateNavTabs(R.id.navigation_offer_info_role2)

            var activeLayoutFragment: Fragment = getMsgListFragment()
            when (ActivityHolder.getCurrentLayoutId()) {
                R.layout.act_msg_list_fragment -> {
                    activeLayoutFragment  = getMsgListFragment()
                }
                R.layout.act_myself_fragment -> {
                    activeLayoutFragment  = getMyselfFragment()
                }
                R.layout.act_myself_home_fragment -> {
                    activeLayoutFragment  = getMyselfHomeFragment()
                }
                R.layout.act_offer_list_fragment -> {
                    activeLayoutFragment  = getOfferListFragment()
                }
            }

            if(ActivityHolder.getCurrentLayoutId() != R.layout.act_offer_list_fragment) {
                val fragmentTransaction = fm.beginTransaction()
                if (!getOfferListFragment().isAdded) {
                    fragmentTransaction.hide(activeLayoutFragment)
                        .add(R.id.simple_fragment, getOfferListFragment(), "ViewOfferListHomeRole2Fragment")
                } else {
                    fragmentTransaction.hide(activeLayoutFragment).show(getOfferListFragment())
                    ActivityHolder.setCurrentLayoutId(R.layout.act_offer_list_fragment)

                    getAnalytics().logEvent("ViewOfferListRole2FragmentShow", null)
                    FlurryAgent.logEvent("ViewOfferListRole2FragmentShow")
                }

                fragmentTransaction.commitAllowingStateLoss()
            } else {
                (getOfferListFragment() as ViewOfferListFragment).scrollToTop()
            }
        }

        getViewById(R.id.il_nav_main_2).findViewById<LinearLayout>(R.id.ll_nav_role2_4).setOnClickListener {
            updateNavTabs(R.id.navigation_me_role2)

            var activeLayoutFragment: Fragment = getMsgListFragment()
            when (ActivityHolder.getCurrentLayoutId()) {
                R.layout.act_msg_list_fragment -> {
                    activeLayoutFragment  = getMsgListFragment()
                }
                R.layout.act_myself_fragment -> {
                    activeLayoutFragment  = getMyselfFragment()
                }
                R.layout.act_myself_home_fragment -> {
                    activeLayoutFragment  = getMyselfHomeFragment()
                }
                R.layout.act_offer_list_fragment -> {
                    activeLayoutFragment  = getOfferListFragment()
                }
            }

            if(ActivityHolder.getCurrentLayoutId() != R.layout.act_myself_fragment) {
                val fragmentTransaction = fm.beginTransaction()
                if (!getMyselfFragment().isAdded) {
                    fragmentTransaction.hide(activeLayoutFragment)
                        .add(R.id.simple_fragment, getMyselfFragment(), "ViewMyselfRole2Fragment")
                } else {
                    fragmentTransaction.hide(activeLayoutFragment).show(getMyselfFragment())
                    ActivityHolder.setCurrentLayoutId(R.layout.act_myself_fragment)

                    getAnalytics().logEvent("ViewMyselfRole2FragmentShow", null)
                    FlurryAgent.logEvent("ViewMyselfRole2FragmentShow")
                }

                fragmentTransaction.commitAllowingStateLoss()
            } else {
                (getMyselfFragment() as ViewMyselfFragment).scrollToTop()
            }
        }

        getViewById(R.id.il_nav_main_0).findViewById<LinearLayout>(R.id.ll_nav_1).setOnClickListener {
            updateNavTabs(R.id.navigation_business_home)

            // Fallback for this bar is the business home list when the current layout id is not
            // listed.
            var activeLayoutFragment: Fragment = getBusinessHomeFragment()
            when (ActivityHolder.getCurrentLayoutId()) {
                R.layout.act_bt2004_home_fragment -> {
                    activeLayoutFragment  = getBt2004HomeFragment()
                }
                R.layout.act_business_home_list_fragment -> {
                    activeLayoutFragment  = getBusinessHomeFragment()
                }
                R.layout.act_msg_list_fragment -> {
                    activeLayoutFragment  = getMsgListFragment()
                }
                R.layout.act_myself_fragment -> {
                    activeLayoutFragment  = getMyselfFragment()
                }
                R.layout.act_raiders_list_fragment -> {
                    activeLayoutFragment  = getRaidersFragment()
                }
                R.layout.act_theme_pavilion_home_list_fragment -> {
                    activeLayoutFragment = getThemePavilionFragment()
                }
            }

            // The tag is compared with the Int 1 by equals, so only a boxed Int 1 brings the
            // sidebar back. A string "1" or a null tag leaves it as it is.
            if((getViewById(R.id.ll_sidebar_info_main) as LinearLayout).tag == 1) {
                (getViewById(R.id.ll_sidebar_info_main) as LinearLayout).visibility = View.VISIBLE
            }

            if(ActivityHolder.getCurrentLayoutId() != R.layout.act_business_home_list_fragment) {
                val businessHomeFragment = getBusinessHomeFragment()
                val fragmentTransaction = fm.beginTransaction()
                if (!businessHomeFragment.isAdded) {
                    fragmentTransaction.hide(activeLayoutFragment)
                        .add(R.id.simple_fragment, businessHomeFragment, "ViewBusinessHomeListFragment")
                } else {
                    fragmentTransaction.hide(activeLayoutFragment).show(businessHomeFragment)
                    ActivityHolder.setCurrentLayoutId(R.layout.act_business_home_list_fragment)

                    getAnalytics().logEvent("ViewBusinessHomeListFragmentShow", null)
                    FlurryAgent.logEvent("ViewBusinessHomeListFragmentShow")
                }

                // Plain commit throws IllegalStateException if called after the activity saved its
                // state, unlike the other tabs. With no else branch, tapping this tab while it is
                // current only updates the nav and the sidebar.
                fragmentTransaction.commit()
            }
        }

        getViewById(R.id.il_nav_main_0).findViewById<LinearLayout>(R.id.ll_nav_raiders).setOnClickListener {
            updateNavTabs(R.id.navigation_raiders)

            var activeLayoutFragment: Fragment = getBusinessHomeFragment()

            // The raiders tip banner is hidden on every tap, including a tap while raiders is
            // already showing.
            setRaidersTabSelected(true)
            getViewById(R.id.ll_raiders_home_tab_tips).visibility = View.GONE

            when (ActivityHolder.getCurrentLayoutId()) {
                R.layout.act_bt2004_home_fragment -> {
                    activeLayoutFragment  = getBt2004HomeFragment()
                }
                R.layout.act_business_home_list_fragment -> {
                    activeLayoutFragment  = getBusinessHomeFragment()
                }
                R.layout.act_msg_list_fragment -> {
                    activeLayoutFragment  = getMsgListFragment()
                }
                R.layout.act_myself_fragment -> {
                    activeLayoutFragment  = getMyselfFragment()
                }
                R.layout.act_raiders_list_fragment -> {
                    activeLayoutFragment  = getRaidersFragment()
                }
                R.layout.act_theme_pavilion_home_list_fragment -> {
                    activeLayoutFragment = getThemePavilionFragment()
                }
            }

            // Every tab on this bar except business home hides the sidebar.
            getViewById(R.id.ll_sidebar_info_main).visibility = View.GONE

            // Re-tapping raiders calls resetTabState rather than scrolling to the top.
            if(ActivityHolder.getCurrentLayoutId() != R.layout.act_raiders_list_fragment) {
                val fragmentTransaction = fm.beginTransaction()
                if (!getRaidersFragment().isAdded) {
                    fragmentTransaction.hide(activeLayoutFragment)
                        .add(R.id.simple_fragment, getRaidersFragment(), "ViewRaidersListFragment")
                } else {
                    fragmentTransaction.hide(activeLayoutFragment).show(getRaidersFragment())
                    ActivityHolder.setCurrentLayoutId(R.layout.act_raiders_list_fragment)

                    getAnalytics().logEvent("ViewRaidersListFragmentShow", null)
                    FlurryAgent.logEvent("ViewRaidersListFragmentShow")
                }

                fragmentTransaction.commitAllowingStateLoss()
            } else {
                (getRaidersFragment() as ViewRaidersListFragment).resetTabState()
            }
        }

        getViewById(R.id.il_nav_main_0).findViewById<LinearLayout>(R.id.ll_nav_bt2004_home).setOnClickListener {
            // Venue (the Bt2004 home) is used whenever tab_info is absent or null.
            var setTabType = "venue"
            // optString gives "" for a missing key and "null" for a JSON null, so both mean no tab
            // configuration. setting itself must be JSON object text, or the constructor throws.
            // The nested lookups are unguarded: a tab_info without role_1, or a role_1 without
            // "2", yields "". JSONObject("") then throws JSONException, which nothing here
            // catches. Example: {"tab_info":{"role_1":{"2":{"type":"theme_pavilion_list"}}}}
            // selects the theme pavilion, and any other type selects venue.
            if (JSONObject(setting).optString("tab_info") != "" &&
                JSONObject(setting).optString("tab_info") != "null"
            ) {
                val tabInfoObject: JSONObject = JSONObject(JSONObject(setting).optString("tab_info"))

                val roleObject = JSONObject(tabInfoObject.optString("role_1"))
                val tabObject = JSONObject(roleObject.optString("2"))

                // A missing type gives "", which falls through to the venue branch.
                setTabType = tabObject.optString("type")
            }

            getBusinessHomeFragment()
            updateNavTabs(R.id.navigation_bt2004_home)

            // The starting value follows the configured tab type. It is replaced whenever the
            // current layout id matches a case below.
            var activeLayoutFragment: Fragment = if (setTabType == "theme_pavilion_list") {
                getThemePavilionFragment()
            } else {
                getBusinessHomeFragment()
            }

            setVenueTabSelected(true)
            getViewById(R.id.ll_venue_home_tab_tips).visibility = View.GONE

            when (ActivityHolder.getCurrentLayoutId()) {
                R.layout.act_bt2004_home_fragment -> {
                    activeLayoutFragment  = getBt2004HomeFragment()
                }
                R.layout.act_business_home_list_fragment -> {
                    activeLayoutFragment  = getBusinessHomeFragment()
                }
                R.layout.act_msg_list_fragment -> {
                    activeLayoutFragment  = getMsgListFragment()
                }
                R.layout.act_myself_fragment -> {
                    activeLayoutFragment  = getMyselfFragment()
                }
                R.layout.act_raiders_list_fragment -> {
                    activeLayoutFragment  = getRaidersFragment()
                }
                R.layout.act_theme_pavilion_home_list_fragment -> {
                    activeLayoutFragment = getThemePavilionFragment()
                }
            }

            getViewById(R.id.ll_sidebar_info_main).visibility = View.GONE

            // Each branch checks only its own layout id. If the configured type selects the theme
            // pavilion, the Bt2004 home is never reached from this tab, and the reverse.
            if ( setTabType == "theme_pavilion_list") {
                if (ActivityHolder.getCurrentLayoutId() != R.layout.act_theme_pavilion_home_list_fragment) { // 主題館
                    val fragmentTransaction = fm.beginTransaction()
                    if (!getThemePavilionFragment().isAdded) {
                        fragmentTransaction.hide(activeLayoutFragment)
                            .add(
                                R.id.simple_fragment,
                                getThemePavilionFragment(),
                                "ViewThemePavilionHomeListFragment"
                            )
                    } else {
                        fragmentTransaction.hide(activeLayoutFragment)
                            .show(getThemePavilionFragment())
                        ActivityHolder.setCurrentLayoutId(R.layout.act_theme_pavilion_home_list_fragment)

                        getAnalytics().logEvent("ViewTPHLFragmentShow", null)
                        FlurryAgent.logEvent("ViewTPHLFragmentShow")
                    }

                    fragmentTransaction.commitAllowingStateLoss()
                } else {
                    (getThemePavilionFragment() as ViewThemePavilionHomeListFragment).scrollToTop()
                }
            } else {
                if (ActivityHolder.getCurrentLayoutId() != R.layout.act_bt2004_home_fragment) { // 場地館
                    val fragmentTransaction = fm.beginTransaction()
                    if (!getBt2004HomeFragment().isAdded) {
                        fragmentTransaction.hide(activeLayoutFragment)
                            .add(
                                R.id.simple_fragment,
                                getBt2004HomeFragment(),
                                "ViewBt2004HomeFragment"
                            )
                    } else {
                        fragmentTransaction.hide(activeLayoutFragment).show(getBt2004HomeFragment())
                        ActivityHolder.setCurrentLayoutId(R.layout.act_bt2004_home_fragment)

                        getAnalytics().logEvent("ViewBt2004HomeFragmentShow", null)
                        FlurryAgent.logEvent("ViewBt2004HomeFragmentShow")
                    }

                    fragmentTransaction.commitAllowingStateLoss()
                } else {
                    (getBt2004HomeFragment() as ViewBt2004HomeFragment).scrollToTop()
                }
            }
        }

        getViewById(R.id.il_nav_main_0).findViewById<LinearLayout>(R.id.ll_nav_4).setOnClickListener {
            updateNavTabs(R.id.navigation_msg)

            // This when has no theme pavilion case. When that layout is current, the business home
            // list is hidden, not the theme pavilion fragment.
            var activeLayoutFragment: Fragment = getBusinessHomeFragment() // act_business_home_list_fragment

            when (ActivityHolder.getCurrentLayoutId()) {

                R.layout.act_bt2004_home_fragment -> {
                    activeLayoutFragment  = getBt2004HomeFragment()
                }
                R.layout.act_business_home_list_fragment -> {
                    activeLayoutFragment  = getBusinessHomeFragment()
                }
                R.layout.act_msg_list_fragment -> {
                    activeLayoutFragment  = getMsgListFragment()
                }
                R.layout.act_myself_fragment -> {
                    activeLayoutFragment  = getMyselfFragment()
                }
                R.layout.act_raiders_list_fragment -> {
                    activeLayoutFragment  = getRaidersFragment()
                }
            }

            // Hidden before the transaction so the sidebar is gone whether the switch runs or the
            // list only scrolls.
            getViewById(R.id.ll_sidebar_info_main).visibility = View.GONE

            if(ActivityHolder.getCurrentLayoutId() != R.layout.act_msg_list_fragment) {
                val fragmentTransaction = fm.beginTransaction()
                if (!getMsgListFragment().isAdded) {
                    fragmentTransaction.hide(activeLayoutFragment)
                        .add(R.id.simple_fragment, getMsgListFragment(), "ViewMsgListFragment")
                } else {
                    fragmentTransaction.hide(activeLayoutFragment).show(getMsgListFragment())
                    ActivityHolder.setCurrentLayoutId(R.layout.act_msg_list_fragment)

                    getAnalytics().logEvent("ViewMsgListFragmentShow", null)
                    FlurryAgent.logEvent("ViewMsgListFragmentShow")
                }

                fragmentTransaction.commitAllowingStateLoss()
            } else {
                (getMsgListFragment() as ViewMsgListFragment).scrollToTop()
            }
        }


        getViewById(R.id.il_nav_main_0).findViewById<LinearLayout>(R.id.ll_nav_5).setOnClickListener {
            updateNavTabs(R.id.navigation_me)

            // Same fallback as the messages tab. A current theme pavilion layout is not matched
            // here, so business home is the one hidden.
            var activeLayoutFragment: Fragment = getBusinessHomeFragment() // act_business_home_list_fragment

            when (ActivityHolder.getCurrentLayoutId()) {

                R.layout.act_bt2004_home_fragment -> {
                    activeLayoutFragment  = getBt2004HomeFragment()
                }
                R.layout.act_business_home_list_fragment -> {
                    activeLayoutFragment  = getBusinessHomeFragment()
                }
                R.layout.act_msg_list_fragment -> {
                    activeLayoutFragment  = getMsgListFragment()
                }
                R.layout.act_myself_fragment -> {
                    activeLayoutFragment  = getMyselfFragment()
                }
                R.layout.act_raiders_list_fragment -> {
                    activeLayoutFragment  = getRaidersFragment()
                }
            }

            getViewById(R.id.ll_sidebar_info_main).visibility = View.GONE

            // The role2 bar adds the same getMyselfFragment instance under the tag
            // "ViewMyselfRole2Fragment". Whichever tab adds it first sets its tag, and the later
            // tab only shows it.
            if(ActivityHolder.getCurrentLayoutId() != R.layout.act_myself_fragment) {
                val fragmentTransaction = fm.beginTransaction()
                if (!getMyselfFragment().isAdded) {
                    fragmentTransaction.hide(activeLayoutFragment)
                        .add(R.id.simple_fragment, getMyselfFragment(), "ViewMyselfFragment")
                } else {
                    fragmentTransaction.hide(activeLayoutFragment).show(getMyselfFragment())
                    ActivityHolder.setCurrentLayoutId(R.layout.act_myself_fragment)

                    getAnalytics().logEvent("ViewMyselfFragmentShow", null)
                    FlurryAgent.logEvent("ViewMyselfFragmentShow")
                }

                fragmentTransaction.commitAllowingStateLoss()
            } else {
                (getMyselfFragment() as ViewMyselfFragment).scrollToTop()
            }
        }
    }
}
