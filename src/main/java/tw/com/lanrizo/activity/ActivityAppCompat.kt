package tw.com.lanrizo.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.facebook.appevents.AppEventsLogger
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import kotlin.jvm.internal.Ref
import org.json.JSONException
import org.json.JSONObject
import tw.com.lanrizo.R
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.util.ActivityGate
import tw.com.lanrizo.util.ActivityHolder2
import tw.com.lanrizo.util.ApiTools
import tw.com.lanrizo.util.AssetTextReader
import tw.com.lanrizo.util.CacheStore
import tw.com.lanrizo.util.ContextActivityHolder
import tw.com.lanrizo.util.CovidPrecautionRepo
import tw.com.lanrizo.util.DebugLog
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.DeviceInfo
import tw.com.lanrizo.util.DialogFactory
import tw.com.lanrizo.util.FacebookLoginHolder
import tw.com.lanrizo.util.ImagePicker
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.NetworkUtil
import tw.com.lanrizo.util.PhotoHelper
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.SessionManager
import tw.com.lanrizo.util.StringResolver
import tw.com.lanrizo.util.ToastTools
import tw.com.lanrizo.view.ViewLoginAndRegActivity
import tw.com.lanrizo.view.ViewMainTabActivity

/**
 * Base of every screen. A screen registers itself with its layout (setActivityWithLayout) when it
 * is built and again on resume, so the holder below always knows the screen in front and its
 * layout; onCreate then shows that layout.
 */
open class ActivityAppCompat : AppCompatActivity() {

    companion object ActivityHolder {
        private var screen: ActivityAppCompat? = null
        private var screenLayoutId = 0
        private var fragmentLayoutId = 0

        // The in-app push bar: whether it is up, and what a tap on it runs.
        private var pushBarShown = false
        private var pushBarAction: () -> Unit = {}

        // The main tab's overlays that were already shown in this run.
        private var homeFlowDone = false
        private var loginFlowDone = false
        private var checkInShown = false
        private var regPopupShown = false
        private var popupPending = false

        private var backPressedOnce = false
        private var sessionActive = true
        private var loggedOut = false
        private var deepLinkPending = false
        private var needClause = true
        private var nextPage = ""
        private var source = ""
        private var title = ""
        fun getTitle() = title
        private var serverList: List<Any> = ArrayList()

        /** The active-message banner waiting for a login, and its data. */
        var activePending = false
        var activeBundle = Bundle()

        /**
         * Set with extras before the screens above the main tab finish: each of them finishes on
         * resume while redirect is set, and the main tab, on resume, opens again with extras when
         * reloadOnResume is set.
         */
        var reloadOnResume = false
        var redirect = false
        var extras = Bundle()

        /** Like and follow changes of studios, by id, for the home list to apply on resume. */
        var likeStudioArr = HashMap<String, String>()
        var isNavHidden = false
        var guideLoaded = false
        var guideSynced = false
        var guideFinished = false

        fun currentActivity(): ActivityAppCompat = screen!!

        /** The holder under the name some screens read it by: STATE.currentActivity(), STATE.activity ... */
        val STATE: ActivityHolder
            get() = ActivityHolder
        val activity: ActivityAppCompat
            get() = currentActivity()
        val activityHolder: ActivityHolder
            get() = ActivityHolder
        fun getContext(): Context = currentActivity()
        @JvmName("holderActivity")
        fun getActivity(): ActivityAppCompat = currentActivity()
        fun current(): ActivityAppCompat = currentActivity()
        fun setActivity(activity: ActivityAppCompat, layoutId: Int) = setActivityWithLayout(activity, layoutId)
        fun setContentLayout(activity: ActivityAppCompat, layoutId: Int) = setActivityWithLayout(activity, layoutId)
        fun attach(activity: ActivityAppCompat, layoutId: Int) = setActivityWithLayout(activity, layoutId)
        fun get(): ActivityAppCompat = currentActivity()

        fun setActivityWithLayout(activity: ActivityAppCompat, layoutId: Int) {
            screen = activity
            screenLayoutId = layoutId
            activity.contentLayoutId = layoutId
        }

        /** The layout of the screen in front. */
        fun currentLayoutId(): Int = screenLayoutId

        /** The layout of the fragment (tab page) shown last. */
        fun currentFragmentLayoutId(): Int = fragmentLayoutId

        fun setCurrentFragmentLayoutId(layoutId: Int) {
            fragmentLayoutId = layoutId
        }

        fun isPushLaunch(): Boolean = currentActivity().intent?.extras?.getBoolean("is_push_messaging", false) ?: false

        fun isLoggedIn(): Boolean = ActivityGate.isLoggedIn()

        /** What a push launch does when no one is logged in: the login screen, then the push. */
        fun getNavigator(): PushNavigator = PushNavigator(currentActivity())

        fun isFinishOnNav(shown: Boolean) {
            pushBarShown = shown
        }

        fun setDismissCallback(action: () -> Unit) {
            pushBarAction = action
        }

        fun isHomeFlowDone(): Boolean = homeFlowDone
        fun isLoginPending(): Boolean = loginFlowDone
        fun setLoginFlowDone(done: Boolean) {
            loginFlowDone = done
        }
        fun isTaskPopupPending(): Boolean = checkInShown
        fun setCheckInShown(shown: Boolean) {
            checkInShown = shown
        }
        fun isRegDismissed(): Boolean = regPopupShown
        fun setRegPopupShown(shown: Boolean) {
            regPopupShown = shown
        }
        fun isPopupPending(): Boolean = popupPending
        fun setPopupPending(pending: Boolean) {
            popupPending = pending
        }
        fun setHomeFlowDone(done: Boolean) {
            homeFlowDone = done
        }

        fun isBackPressedOnce(): Boolean = backPressedOnce
        fun setBackPressedOnce(pressed: Boolean) {
            backPressedOnce = pressed
        }
        fun isExitPending(): Boolean = deepLinkPending
        fun isExitForced(): Boolean = loggedOut
        fun setSessionActive(active: Boolean) {
            sessionActive = active
        }
        fun setLoggedOut(out: Boolean) {
            loggedOut = out
        }
        fun setDeepLinkPending(pending: Boolean) {
            deepLinkPending = pending
        }

        fun needsClauseCheck(): Boolean = needClause
        fun setNeedClause(need: Boolean) {
            needClause = need
        }

        /** The main tab's page to open next, and where it was asked from. */
        fun setNextPage(page: String) {
            nextPage = page
        }
        fun setSource(from: String) {
            source = from
        }
        fun setTitle(text: String) {
            title = text
        }

        fun update(list: List<Any>) {
            serverList = list
        }
    }

    // A message from the member's consultant arrived while this screen was in front (SessionManager)
    @JvmField var consultantBadgeShown = false
    fun setConsultantBadge(shown: Boolean) { consultantBadgeShown = shown }

    /** Opens the login screen over the push launch, carrying its extras. */
    class PushNavigator(private val activity: ActivityAppCompat) {
        fun navigate() {
            val intent = Intent(activity.applicationContext, ViewLoginAndRegActivity::class.java)
            intent.putExtras(activity.intent?.extras ?: Bundle())
            intent.putExtra("is_use_fun_login", true)
            activity.startActivity(intent)
        }
    }

    var contentLayoutId = 0

    /** Where the in-app push bar shows; null leaves pushes to the system. */
    @JvmField
    var snackbar_view: View? = null
    fun setSnackbar_view(v: View?) { snackbar_view = v }

    private var loading = false
    /** The tab page shown now in simple_fragment, else the one bound last. */
    @get:JvmName("shownFragment")
    var currentFragment: Fragment? = null
        get() = supportFragmentManager.fragments.lastOrNull { it.id == R.id.simple_fragment && !it.isHidden } ?: field

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handOn()
        if (contentLayoutId != 0) setContentView(contentLayoutId)
    }

    override fun onResume() {
        super.onResume()
        setActivityWithLayout(this, contentLayoutId)
        handOn()
        // The chat socket: this screen gets its events; it runs on the API server's host and port
        SessionManager.start1(this, contentLayoutId)
        java.net.URL(ApiTools.apiHost).let {
            SessionManager.setServerHost("${it.protocol}://${it.host}")
            SessionManager.set_pg(if (it.port < 0) it.defaultPort else it.port)
        }
        SessionManager.start(WebsocketStatusLogger)
        if (redirect && contentLayoutId != R.layout.act_main_tab) {
            finish()
        } else if (reloadOnResume && contentLayoutId == R.layout.act_main_tab) {
            showMainTab()
        }
    }

    /**
     * The helpers that work on "the" activity (preferences, toasts, dialogs, requests ...) are
     * pointed at this screen once it is attached, and again when it comes back to the front.
     */
    private fun handOn() {
        PreferenceStore.assignActivity(this)
        ActivityGate.setActivity(this)
        ActivityHolder2.setActivity(this)
        tw.com.lanrizo.util.ActivityHolder.helper.setActivity(this)
        ContextActivityHolder.helper.setActivity(this)
        DebugLog.initActivity(this)
        NetworkUtil.initActivity(this)
        AssetTextReader.helper.initWithActivity(this)
        CacheStore.bindActivity(this)
        PhotoHelper.bindActivity(this)
        StringResolver.bindActivity(this)
        DialogFactory.bindActivity(this)
        DeviceInfo.initialize(this)
        ApiTools.init(this)
        ServerApi.bindActivity(this, 0)
        DensityTools.setActivity(this)
        ToastTools.initWithActivity(this)
        Navigator.bindActivity(this)
        ImagePicker.initActivity(this)
        FacebookLoginHolder.bindActivity(this)
        SessionManager.setcontext(this)
        CovidPrecautionRepo.initialize(this)
    }

    /** Overridden by the screens that keep their views in a cache. */
    open fun getViewById(id: Int): View = findViewById(id)

    fun findChildView(id: Int): View = getViewById(id)

    fun getFirebaseAnalytics(): FirebaseAnalytics = FirebaseAnalytics.getInstance(applicationContext)
    fun getAnalytics(): FirebaseAnalytics = getFirebaseAnalytics()
    fun analytics(): FirebaseAnalytics = getFirebaseAnalytics()

    /** Facebook's app events, which ServerApi.logFacebookEvent logs the conversions to. */
    fun facebookLogger(): AppEventsLogger = AppEventsLogger.newLogger(applicationContext)

    fun isLoading(): Boolean = loading

    /**
     * The business types that sell products (商品) rather than plans (方案), by code: those the
     * "inc" setting gives product_use options for, each with its options as JSON text. For them
     * the lists count 商品, offer the product sorts and filters, and send no w_tl. Read from the
     * setting on every call; empty when the setting is missing or not JSON.
     */
    val productBusinessTypes: Map<String, String>
        get() {
            val types = HashMap<String, String>()
            try {
                val productUse = JSONObject(JSONObject(PreferenceStore.loadSetting("setting", "inc")).optString("product_use"))
                for (key in productUse.keys()) {
                    types[key] = productUse.optString(key)
                }
            } catch (e: JSONException) {
                DebugLog.logError("product_use: " + e.message)
            }
            return types
        }
    fun productBusinessTypes(): Map<String, String> = productBusinessTypes
    // The same types under the names the list and filter screens ask for them by.
    fun businessTypeMap(): Map<String, String> = productBusinessTypes
    fun getCountMap(): Map<String, String> = productBusinessTypes
    fun getTitleMap(): Map<String, String> = productBusinessTypes
    fun serviceTypeMap(): Map<String, String> = productBusinessTypes
    fun productCategories(): Map<String, String> = productBusinessTypes
    val routeMap: Map<String, String> get() = productBusinessTypes

    fun setLoading(value: Boolean) {
        loading = value
    }

    fun getCurrentFragment(): Fragment? = currentFragment

    /** The tab page in front (the main tab's fragments). */
    fun currentFragment(): Fragment? = currentFragment

    fun bindFragment(fragment: Fragment) {
        currentFragment = fragment
    }

    /** Opens the main tab again with extras: on the topic page unless extras name a tab. */
    fun showMainTab() {
        redirect = false
        reloadOnResume = false
        val bundle = Bundle(extras)
        if (!bundle.containsKey("nav_tab")) bundle.putInt("nav_tab", R.id.navigation_raiders)
        val intent = Intent(applicationContext, ViewMainTabActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    /** The main tab's page named by flag ("topic", "post_subject"), with its type keys. */
    fun handleFlag(flag: String, bt: String, pt: String) {
        extras = Bundle()
        extras.putString("flag", flag)
        if (bt != "") extras.putString("w_bt", bt)
        if (pt != "") extras.putString("w_pt", pt)
        showMainTab()
    }

    fun switchMainTab(flag: String) = handleFlag(flag, "", "")

    fun showMainTab(flag: String, bt: String, pt: String) = handleFlag(flag, bt, pt)
    fun showMainTab(flag: String) = handleFlag(flag, "", "")

    /** The main tab again, on its home page, where the theme pavilion list is. */
    fun showThemePavilion() {
        extras = Bundle()
        extras.putInt("nav_tab", R.id.navigation_bt2004_home)
        showMainTab()
    }

    /** The transition (one of Routes') of a screen that has just finished or started another. */
    fun goTo(transition: Int) {
        overridePendingTransition(
            if (transition == Routes.BACK) android.R.anim.fade_in else android.R.anim.slide_in_left,
            android.R.anim.fade_out
        )
    }

    /** closeWithTransition under the names some screens call it by. */
    fun navigateBack(transition: Int) = closeWithTransition(transition)

    fun goBackTo(transition: Int) = closeWithTransition(transition)

    /** Closes this screen; the transition is one of Routes'. */
    fun closeWithTransition(transition: Int) {
        finish()
        overridePendingTransition(
            if (transition == Routes.BACK) android.R.anim.fade_in else android.R.anim.slide_in_left,
            android.R.anim.fade_out
        )
    }

    /**
     * A push that arrives while the app is in front shows as a bar on snackbar_view; a tap opens
     * its page.
     */
    fun onPushMessage(push: Bundle) {
        val view = snackbar_view ?: return
        val action: () -> Unit = when (push.getString("push_type")) {
            "studio_home" -> GuideFinishToMain(ref(push.getString("target_id")))
            "marrybar_detail" -> GuideNavigateAction(ref(push.getString("target_pt_id")))
            "topic_detail" -> TopicLinkOpener(ref(push.getString("target_topic_id")), ref(push.getString("target_title")))
            "topic_list", "marrybar_list", "venue_home" -> {
                {
                    isFinishOnNav(false)
                    extras = Bundle(push)
                    showMainTab()
                }
            }
            "login" -> {
                { isFinishOnNav(false) }
            }
            else -> {
                {
                    // The main tab opens the screen of the push's kind, as for a cold push
                    isFinishOnNav(false)
                    if (this is ViewMainTabActivity) handlePushData(push) else {
                        extras = Bundle()
                        extras.putBundle("push_data", Bundle(push))
                        showMainTab()
                    }
                }
            }
        }
        setDismissCallback(action)
        isFinishOnNav(true)
        val text = "${push.getString("notification_title", "")}\n${push.getString("notification_body", "")}"
        Snackbar.make(view, text, Snackbar.LENGTH_LONG).setAction("查看") { pushBarAction() }.show()
    }

    private fun ref(value: String?): Ref.ObjectRef<String> {
        val ref = Ref.ObjectRef<String>()
        ref.element = value ?: ""
        return ref
    }
}
