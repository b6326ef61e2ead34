/*
 * Decides when a promotional advert may be shown, and sends the user to whatever an advert or link
 * entry points at. showAdvertIfDue reads the close time that recordAdvertClose stores in
 * PreferenceStore under "advert_<title>_close_time", so the two work as a pair. openAdvertTarget
 * reads the advert field and openLinkTarget reads the linkData field. Each one runs a first
 * callback, reports the click, then branches on a kind string to the app store, an in-app screen
 * or a web link, and runs a last callback. The fields are read at call time, so set them before
 * calling either method.
 */
package tw.com.lanrizo.util

import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import java.util.Date

import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.fragment.PublicFragment
import tw.com.lanrizo.model.HomeItem
import tw.com.lanrizo.model.AdvertLinkData
import tw.com.lanrizo.view.ViewBudgetAddActivity
import tw.com.lanrizo.view.ViewBusinessStudioListActivity
import tw.com.lanrizo.view.ViewCorporationHomeActivity
import tw.com.lanrizo.view.ViewLoginAndRegActivity
import tw.com.lanrizo.view.ViewMainTabActivity
import tw.com.lanrizo.view.ViewMatchmakingActivity
import tw.com.lanrizo.view.ViewMyInvitationTypeActivity
import tw.com.lanrizo.view.ViewMyTaskCenterActivity
import tw.com.lanrizo.view.ViewMyTaskStoreActivity
import tw.com.lanrizo.view.ViewThemePavilionActivity
import tw.com.lanrizo.view.ViewTodolistListActivity
import tw.com.lanrizo.view.ViewUrlOpenActivity

/**
 * 廣告與 Link 的顯示判斷與導頁
 *
 * @param activity 用來開啟頁面的 Activity
 */
class AdvertLinkHandler(private var activity: AppCompatActivity) {

    // 登入後的接續動作（由 [openAdvertTarget] 設定）
    var pendingAction: (() -> Unit) = {}

    /** 廣告資料 */
    @JvmField
    var advert: HomeItem = HomeItem()
    fun getAdvert() = advert
    fun setAdvert(v: HomeItem) { advert = v }

    /** Link 資料 */
    @JvmField
    var linkData: AdvertLinkData = AdvertLinkData()
    /**
     * Replaces the entry that openLinkTarget reads. The advert field is left as it was.
     */
    fun setLinkData(v: AdvertLinkData) { linkData = v }
    /** An advert page's data: the advert this handler shows and opens. */
    fun setLinkData(v: HomeItem) { advert = v }

    /**
     * Calls exactly one of ok or not. The advert counts as due once its stored close time plus
     * getViewCount() whole days lies before now. A due advert goes to ok only when getEnabled() is
     * empty and getTag() is not. Example: a close time of 1,000,000 ms and a view count of 2 give
     * 1,000,000 + 2 × 86,400,000 = 173,800,000. ok is only possible once the clock passes that
     * value.
     */
    fun showAdvertIfDue(ok: () -> Unit, not: () -> Unit) {
        // recordAdvertClose writes this same key, so each advert title keeps its own close time.
        val closeDate = PreferenceStore.loadSetting("tmp_data", "advert_${advert.getTitle()}_close_time")
        val nowDate: Long = Date().time
        // An empty stored value is read as "0", so an advert that was never closed is measured
        // from time 0. 24*60*60*1000 is one day in milliseconds, scaled by the view count.
        if ((closeDate!!.ifEmpty { "0" }.toLong() + (advert.getViewCount() * 24 * 60 * 60 * 1000)) < nowDate) {
            // 資料不存在
            if (advert.getEnabled() == "" && advert.getTag() != "") {
                ok()
            } else {
                // The wait is over, but the enabled and tag values do not allow showing the
                // advert.
                not()
            }
        } else {
            // Still inside the wait that began at the last recorded close.
            not()
        }
    }

    /**
     * Opens one advert's link. An empty status keeps it inside the app in ViewUrlOpenActivity. Any
     * other status hands it to ApiTools.openLink. openAdvertTarget's "link" branch uses this for
     * adverts that need no login, or when the user is already logged in.
     */
    fun openAdvertLink(tmp: HomeItem) {
        if (tmp.getStatus() == "") {
            val intent = Intent(activity.applicationContext, ViewUrlOpenActivity::class.java)
            val bundle = Bundle()
            // The page gets the link URL, a title taken from getIconUrl(), and the fixed type
            // "link".
            bundle.putString("link", tmp.getLinkUrl())
            bundle.putString("title", tmp.getIconUrl())
            bundle.putString("type", "link")
            intent.putExtras(bundle)
            activity.startActivity(intent)
            EventTracker.track(Routes.UserSession.driver)
        } else {
            // Both values are forced non-null here, so a null link or icon URL throws
            // NullPointerException instead of opening anything.
            ApiTools.openLink(tmp.getLinkUrl()!!, tmp.getIconUrl()!!, false)
        }
    }

    /**
     * Runs first, stamps the current time as this advert's close time, then runs last. From then
     * on, showAdvertIfDue calls not until getViewCount() days have passed. The in-place tab
     * branches of both open methods call this with empty callbacks, so switching tabs also hides
     * the advert.
     */
    fun recordAdvertClose(first: () -> Unit, last: () -> Unit) {
        first()

        //存取動態廣告關閉時間狀態
        PreferenceStore.saveSetting(
            "tmp_data",
            "advert_${advert.getTitle()}_close_time",
            Date().time.toString()
        )

        // last is called only after saveSetting has returned.
        last()
    }

    /** openAdvertTarget under the name the login screen calls it by. */
    fun openAdvertLink(first: () -> Unit, last: () -> Unit) = openAdvertTarget(first, last)

    /** openAdvertTarget under the argument names the advert dialog's confirm button passes. */
    fun openAdvertTarget(confirmAction: () -> Unit, cancelAction: () -> Unit, unused: Unit = Unit) =
        openAdvertTarget(confirmAction, cancelAction)

    /**
     * Opens whatever the current advert points at. first runs before any work and last runs after
     * it. The exception is a member-only "link" while logged out: there, last is held in
     * pendingAction while the login screen opens. getSubtitle() picks the kind: "app_review",
     * "page" or "link". Any other value only reports the click and then runs last.
     */
    fun openAdvertTarget(first: () -> Unit, last: () -> Unit) {
        // Stays true unless the login deferral takes over the last callback. It is checked at the
        // end of the method.
        var flag = true

        // first runs before the click is reported or any screen opens.
        first()

        // 事件統計
        ServerApi.setDataItemClick(advert.getCategory()!!)

        when (advert.getSubtitle()) {
            // 開啟商店評分頁
            "app_review" -> {
                // 事件統計
                ServerApi.setAdvertAgents(advert.getVideoUrl()!!, advert.getTypeId()!!) {}

                // Asks a store app to show this app's own listing.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=tw.com.lanrizo"))
                // FLAG_ACTIVITY_NEW_TASK starts the store in its own task rather than on top of
                // this activity's stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // With no app store to open the link, nothing is opened.
                if (intent.resolveActivity(activity.packageManager) != null) {
                    activity.startActivity(intent)
                }
                // The route event is tracked whether or not a store app was found.
                EventTracker.track(Routes.UserSession.driver)
            }
            "page" -> {
                // 事件統計
                ServerApi.setAdvertAgents(advert.getVideoUrl()!!, advert.getTypeId()!!) {}

                // getLinkUrl() names the in-app page. A value not listed here, or
                // "consultant-index", opens nothing, though the click and agent stats have already
                // been sent.
                when (advert.getLinkUrl()) {

                    "studio-evaluate" -> {
                        // Navigator cases pass advert fields forced non-null with !!, so a null
                        // field throws before navigation.
                        Navigator.openStudioEvaluateList(advert.getDescription()!!, advert.getPrice()!!, advert.getAuthor()!!)
                    }
                    "budget_add" -> {
                        // Plain screen cases like this one start their activity with an empty
                        // Bundle and track the session route event.
                        val intent = Intent(activity.applicationContext, ViewBudgetAddActivity::class.java)
                        val bundle = Bundle()
                        intent.putExtras(bundle)
                        activity.startActivity(intent)
                        EventTracker.track(Routes.UserSession.driver)
                    }
                    "budget_detail" -> {
                        // This case passes no advert data at all.
                        Navigator.openLoginThen()
                    }
                    // 經紀人詳情
                    "consultant-detail" -> {
                        Navigator.openMsgDetail(advert.getDescription()!!, advert.getPrice()!!, true)
                    }
                    "marrybar-index" -> {
                        // If the main tab layout is already showing, the tab is switched inside
                        // this activity and the advert is marked closed. Otherwise a new
                        // ViewMainTabActivity starts with nav_tab and flag in its extras, and no
                        // close time is recorded on that path.
                        if (ActivityAppCompat.currentLayoutId() == R.layout.act_main_tab) {
                            (activity as ActivityAppCompat).showMainTab("post_subject", "", advert.getStyle())
                            //關閉廣告
                            recordAdvertClose({}, {})
                        } else {
                            val intent = Intent(activity.applicationContext, ViewMainTabActivity::class.java)
                            val bundle = Bundle()
                            bundle.putInt("nav_tab", R.id.navigation_raiders)
                            bundle.putString("flag", "post_subject")
                            // w_pt is added only for a non-empty style. The in-place path passes
                            // the style either way.
                            if (advert.getStyle() != "") {
                                bundle.putString("w_pt", advert.getStyle())
                            }
                            intent.putExtras(bundle)
                            activity.startActivity(intent)
                            // Tab openings track "tab_open" instead of the session route event.
                            EventTracker.track("tab_open")
                        }
                    }
                    // 任務中心
                    "my_task-index" -> {
                        val intent = Intent(activity.applicationContext, ViewMyTaskCenterActivity::class.java)
                        val bundle = Bundle()
                        intent.putExtras(bundle)
                        activity.startActivity(intent)
                        EventTracker.track(Routes.UserSession.driver)
                    }
                    // 代辦清單(代辦清單)
                    "todolist_list" -> {
                        val intent = Intent(activity.applicationContext, ViewTodolistListActivity::class.java)
                        val bundle = Bundle()
                        intent.putExtras(bundle)
                        activity.startActivity(intent)
                        EventTracker.track(Routes.UserSession.driver)
                    }
                    // 精選活動
                    "theme_pavilion_list" -> {
                        // Same split as "marrybar-index": switch in place and mark closed, or
                        // start the main tab activity on the home tab with no flag.
                        if (ActivityAppCompat.currentLayoutId() == R.layout.act_main_tab) {
                            (activity as ActivityAppCompat).showThemePavilion()
                            //關閉廣告
                            recordAdvertClose({}, {})
                        } else {
                            val intent = Intent(activity.applicationContext, ViewMainTabActivity::class.java)
                            val bundle = Bundle()
                            bundle.putInt("nav_tab", R.id.navigation_bt2004_home)
                            intent.putExtras(bundle)
                            activity.startActivity(intent)
                            EventTracker.track("tab_open")
                        }
                    }
                    "my_task_store-index" -> {
                        val intent = Intent(activity.applicationContext, ViewMyTaskStoreActivity::class.java)
                        val bundle = Bundle()
                        intent.putExtras(bundle)
                        activity.startActivity(intent)
                        EventTracker.track(Routes.UserSession.driver)
                    }
                    // 商家全部清單
                    "business-studio_list" -> {
                        // The three business list cases differ only in the list type string sent
                        // along with getRemark().
                        Navigator.openBusinessAllList(advert.getRemark()!!, "studio")
                    }
                    // 商家全部清單
                    "business-service_list" -> {
                        Navigator.openBusinessAllList(advert.getRemark()!!, "service")
                    }
                    // 商家全部清單
                    "business-works_list" -> {
                        Navigator.openBusinessAllList(advert.getRemark()!!, "works")
                    }
                    "marrybar-detail" -> {
                        Navigator.openPostSubjectDetail(advert.getPlace()!!, false)
                    }
                    // 公司型說明主頁
                    "corporation_flagship_detail" -> {
                        val intent = Intent(activity.applicationContext, ViewCorporationHomeActivity::class.java)
                        val bundle = Bundle()
                        // getScene() becomes the corporation id; it is not forced non-null, so it
                        // may be put as null.
                        bundle.putString("corporation_flagship_id", advert.getScene())
                        intent.putExtras(bundle)
                        activity.startActivity(intent)
                        EventTracker.track(Routes.UserSession.driver)
                    }
                    "studio-works" -> {
                        Navigator.openStudioWorksAllList(advert.getDescription()!!, advert.getDate()!!)
                    }
                    "studio-service" -> {
                        val protoTypeTmp = advert.getDescription()!!
                        val protoTypeService = advert.getImageUrl()!!
                        Navigator.openStudioService(protoTypeTmp, protoTypeService)
                    }
                    // 工作室主頁
                    "studio-home" -> {
                        Navigator.openStudioHome(advert.getDescription()!!)
                    }
                    // 精選活動
                    "theme_pavilion" -> {
                        val intent = Intent(activity.applicationContext, ViewThemePavilionActivity::class.java)
                        val bundle = Bundle()
                        // The pavilion id comes from getMaterial() and is passed without a null
                        // check.
                        bundle.putString("theme_pavilion_id", advert.getMaterial())
                        intent.putExtras(bundle)
                        activity.startActivity(intent)
                        EventTracker.track("tab_open")
                    }
                    "topic_list" -> {
                        if (ActivityAppCompat.currentLayoutId() == R.layout.act_main_tab) {
                            // The in-place path passes its values through static ActivityAppCompat
                            // fields instead of an Intent. A fresh extras Bundle replaces the old
                            // one and is filled in before showMainTab() is called with no
                            // arguments. The new-activity path carries the same flag and top_id
                            // inside the Intent.
                            ActivityAppCompat.reloadOnResume = true
                            ActivityAppCompat.extras = Bundle()
                            ActivityAppCompat.extras.putString("flag", "topic")
                            ActivityAppCompat.extras.putBoolean("", true)
                            ActivityAppCompat.extras.putInt("", 1)
                            // getCount() is forced non-null here and in the new-activity path
                            // below.
                            ActivityAppCompat.extras.putInt("top_id", advert.getCount()!!)
                            (activity as ActivityAppCompat).showMainTab()
                            //關閉廣告
                            recordAdvertClose({}, {})
                        } else {
                            val intent = Intent(activity.applicationContext, ViewMainTabActivity::class.java)
                            val bundle = Bundle()
                            bundle.putInt("nav_tab", R.id.navigation_raiders)
                            bundle.putString("flag", "topic")
                            bundle.putInt("", 1)
                            bundle.putInt("top_id", advert.getCount()!!)
                            intent.putExtras(bundle)
                            activity.startActivity(intent)
                            EventTracker.track("tab_open")
                        }
                    }
                    "topic-detail" -> {
                        val intent = Intent(activity.applicationContext, ViewUrlOpenActivity::class.java)
                        val bundle = Bundle()
                        // The topic URL and topic_id both come from getCount(). A count of 42 puts
                        // 42 into the URL path and "42" into topic_id. A null count would become
                        // the text "null" in both, since neither use forces it.
                        bundle.putString("link", "https://www.bridal-site.example/topic/${advert.getCount()}?is_app_into=1")
                        bundle.putString("title", advert.getIconUrl())
                        bundle.putString("type", "link")
                        bundle.putString("topic_id", advert.getCount().toString())
                        bundle.putBoolean("", true)
                        intent.putExtras(bundle)
                        activity.startActivity(intent)
                        EventTracker.track(Routes.UserSession.driver)
                    }
                    "invitation-type_list" -> {
                        val intent = Intent(activity.applicationContext, ViewMyInvitationTypeActivity::class.java)
                        val bundle = Bundle()
                        bundle.putString("flag", "type")
                        intent.putExtras(bundle)
                        activity.startActivity(intent)
                        EventTracker.track("tab_open")
                    }
                    "mymatchmaking_add" -> {
                        val intent = Intent(activity.applicationContext, ViewMatchmakingActivity::class.java)
                        val bundle = Bundle()
                        if (advert.getRemark() != "" && advert.getRemark() != "") {
                            bundle.putString("", advert.getRemark())
                        }
                        intent.putExtras(bundle)
                        activity.startActivity(intent)
                        EventTracker.track(Routes.UserSession.drive)
                    }
                    // 開啟商家推薦列表
                    "studio_recommend" -> {
                        val intent = Intent(activity.applicationContext, ViewBusinessStudioListActivity::class.java)
                        val bundle = Bundle()
                        bundle.putString("", "")
                        bundle.putBoolean("is_search", true)

                        // The recommend list's title and data come from getSize() and getColor().
                        bundle.putString("target_recommend_title", advert.getSize())
                        bundle.putString("target_recommend_data", advert.getColor())

                        bundle.putBoolean("is_studio_recommend", true)
                        intent.putExtras(bundle)
                        activity.startActivity(intent)
                        EventTracker.track(Routes.UserSession.driver)
                    }
                    // 經紀人
                    "consultant-index" -> {
                    }

                }
            }
            // 開啟app外連結
            "link" -> {
                // 會員才需要
                if (advert.getPosition() == 1 && !ActivityGate.isLoggedIn()) {
                    // 該廣告暫存
                    PreferenceStore.saveSetting("advertDataTmp", "is_advert_tmp_data", "1")
                    // A member-only link opened while logged out. The advert's title, link,
                    // icon-URL title and status are saved under "advertDataTmp", and
                    // is_advert_tmp_data is set to "1". The title is forced non-null here.
                    PreferenceStore.saveSetting("advertDataTmp", "advert_tmp_data_position", advert.getTitle()!!)
                    PreferenceStore.saveSetting("advertDataTmp", "advert_tmp_data_link", advert.getLinkUrl())
                    PreferenceStore.saveSetting("advertDataTmp", "advert_tmp_data_title", advert.getIconUrl())
                    PreferenceStore.saveSetting("advertDataTmp", "advert_tmp_data_link_open_new", advert.getStatus())

                    // Skips the final last() call. last is kept in pendingAction, so the caller's
                    // completion step waits until something invokes pendingAction. Only the latest
                    // deferral is kept; a second one replaces the first.
                    flag = false

                    pendingAction = {
                        last()
                    }

                    // 先啟動登入
                    val intent = Intent(activity.applicationContext, ViewLoginAndRegActivity::class.java)
                    val bundle = Bundle()
                    bundle.putBoolean("is_use_fun_login", true)
                    intent.putExtras(bundle)
                    activity.startActivity(intent)
                    EventTracker.track(Routes.UserSession.drive)
                } else {
                    // Reached when the link needs no login or the user is logged in.
                    // openAdvertLink(HomeItem) picks in-app or external by status.
                    openAdvertLink(advert)
                }
            }
        }

        // false only after the login deferral. Every other path ends here with last, including
        // unknown kinds and pages.
        if (flag) {
            //完成
            last()
        }
    }

    /**
     * Works like openAdvertTarget but is driven by the linkData entry. description picks the kind,
     * icon names the page or URL, and fields such as font, size, badge, shadow and width carry the
     * ids. There is no login deferral, so last runs after whichever branch completes.
     */
    fun openLinkTarget(first: () -> Unit, last: () -> Unit) {
        first()

        // 事件統計
        ServerApi.setDataItemClick(linkData.placeholder!!)

        when (linkData.description) {
            // 開啟商店評分頁
            "app_review" -> {
                // 事件統計
                ServerApi.setAdvertAgents(linkData.title!!, linkData.padding!!) {}

                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=tw.com.lanrizo"))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // With no app store to open the link, nothing is opened.
                if (intent.resolveActivity(activity.packageManager) != null) {
                    activity.startActivity(intent)
                }
                EventTracker.track(Routes.UserSession.driver)
            }
            "page" -> {
                // 事件統計
                ServerApi.setAdvertAgents(linkData.title!!, linkData.padding!!) {}

                // icon is the page name here, and the URL in the "link" branch.
                when (linkData.icon) {
                    "studio-evaluate" -> {
                        // font, size and badge are forced non-null, so a missing one throws before
                        // the list opens.
                        Navigator
                            .openStudioEvaluateList(linkData.font!!, linkData.size!!, linkData.badge!!)
                    }
                    "budget_add" -> {
                        val intent = Intent(activity.applicationContext, ViewBudgetAddActivity::class.java)
                        val bundle = Bundle()
                        intent.putExtras(bundle)
                        activity.startActivity(intent)
                        EventTracker.track(Routes.UserSession.driver)
                    }
                    "budget_detail" -> {
                        Navigator.openLoginThen()
                    }
                    // 經紀人詳情
                    "consultant-detail" -> {
                        Navigator.openMsgDetail(linkData.font!!, linkData.size!!, true)
                    }
                    "marrybar-index" -> {
                        // Only the post_subject flag goes to showMainTab here, and the
                        // new-activity path sends no w_pt. recordAdvertClose still stamps the
                        // close time under the advert field's title.
                        if (ActivityAppCompat.currentLayoutId() == R.layout.act_main_tab) {
                            (activity as ActivityAppCompat).showMainTab("post_subject")
                            //關閉廣告
                            recordAdvertClose({}, {})
                        } else {
                            val intent = Intent(activity.applicationContext, ViewMainTabActivity::class.java)
                            val bundle = Bundle()
                            bundle.putInt("nav_tab", R.id.navigation_raiders)
                            bundle.putString("flag", "post_subject")
                            intent.putExtras(bundle)
                            activity.startActivity(intent)
                            EventTracker.track("tab_open")
                        }
                    }
                    // 任務中心
                    "my_task-index" -> {
                        val intent = Intent(activity.applicationContext, ViewMyTaskCenterActivity::class.java)
                        val bundle = Bundle()
                        intent.putExtras(bundle)
                        activity.startActivity(intent)
                        EventTracker.track(Routes.UserSession.driver)
                    }
                    // 代辦清單(代辦清單)
                    "todolist_list" -> {
                        val intent = Intent(activity.applicationContext, ViewTodolistListActivity::class.java)
                        val bundle = Bundle()
                        intent.putExtras(bundle)
                        activity.startActivity(intent)
                        EventTracker.track(Routes.UserSession.driver)
                    }
                    // 精選活動
                    "theme_pavilion_list" -> {
                        if (ActivityAppCompat.currentLayoutId() == R.layout.act_main_tab) {
                            (activity as ActivityAppCompat).showThemePavilion()
                            //關閉廣告
                            recordAdvertClose({}, {})
                        } else {
                            val intent = Intent(activity.applicationContext, ViewMainTabActivity::class.java)
                            val bundle = Bundle()
                            bundle.putInt("nav_tab", R.id.navigation_bt2004_home)
                            intent.putExtras(bundle)
                            activity.startActivity(intent)
                            EventTracker.track("tab_open")
                        }
                    }
                    "my_task_store-index" -> {
                        val intent = Intent(activity.applicationContext, ViewMyTaskStoreActivity::class.java)
                        val bundle = Bundle()
                        intent.putExtras(bundle)
                        activity.startActivity(intent)
                        EventTracker.track(Routes.UserSession.driver)
                    }
                    // 商家全部清單
                    "business-studio_list" -> {
                        // shadow is the id for all three business lists and for
                        // "mymatchmaking_add".
                        Navigator.openBusinessAllList(linkData.shadow!!, "studio")
                    }
                    // 商家全部清單
                    "business-service_list" -> {
                        Navigator.openBusinessAllList(linkData.shadow!!, "service")
                    }
                    // 商家全部清單
                    "business-works_list" -> {
                        Navigator.openBusinessAllList(linkData.shadow!!, "works")
                    }
                    "marrybar-detail" -> {
                        Navigator.openPostSubjectDetail(linkData.border!!, false)
                    }
                    // 開啟商家推薦列表清單
                    "studio_recommend" -> {
                        val intent = Intent(activity.applicationContext, ViewBusinessStudioListActivity::class.java)
                        val bundle = Bundle()
                        bundle.putString("", "")
                        bundle.putBoolean("is_search", true)

                        bundle.putString("target_recommend_title", advert.getSize())
                        bundle.putString("target_recommend_data", advert.getColor())

                        bundle.putBoolean("is_studio_recommend", true)

                        intent.putExtras(bundle)
                        activity.startActivity(intent)
                        EventTracker.track(Routes.UserSession.driver)
                    }
                    "studio-works" -> {
                        // Works are opened with font and background. The service case below pairs
                        // font with weight instead.
                        val protoTypeTmp = linkData.font!!
                        val protoTypeLabel = linkData.background!!
                        Navigator.openStudioWorksAllList(protoTypeTmp, protoTypeLabel)
                    }
                    "studio-service" -> {
                        val protoTypeTmp = linkData.font!!
                        val protoTypeService = linkData.weight!!
                        Navigator.openStudioService(protoTypeTmp, protoTypeService)
                    }
                    // 工作室主頁
                    "studio-home" -> {
                        Navigator.openStudioHome(linkData.font!!)
                    }
                    // 精選活動
                    "theme_pavilion" -> {
                        val intent = Intent(activity.applicationContext, ViewThemePavilionActivity::class.java)
                        val bundle = Bundle()
                        bundle.putString("theme_pavilion_id", advert.getMaterial())
                        intent.putExtras(bundle)
                        activity.startActivity(intent)
                        EventTracker.track("tab_open")
                    }
                    "topic_list" -> {
                        if (ActivityAppCompat.currentLayoutId() == R.layout.act_main_tab) {
                            ActivityAppCompat.reloadOnResume = true
                            ActivityAppCompat.extras = Bundle()
                            ActivityAppCompat.extras.putString("flag", "topic")
                            ActivityAppCompat.extras.putBoolean("", true)
                            ActivityAppCompat.extras.putInt("", 1)
                            // width is the topic id here, in the new-activity path, and in
                            // "topic-detail".
                            ActivityAppCompat.extras.putInt("top_id", linkData.width!!)
                            (activity as ActivityAppCompat).showMainTab()
                            //關閉廣告
                            recordAdvertClose({}, {})
                        } else {
                            val intent = Intent(activity.applicationContext, ViewMainTabActivity::class.java)
                            val bundle = Bundle()
                            bundle.putInt("nav_tab", R.id.navigation_raiders)
                            bundle.putString("flag", "topic")
                            bundle.putInt("", 1)
                            bundle.putInt("top_id", linkData.width!!)
                            intent.putExtras(bundle)
                            activity.startActivity(intent)
                            EventTracker.track("tab_open")
                        }
                    }
                    "topic-detail" -> {
                        val intent = Intent(activity.applicationContext, ViewUrlOpenActivity::class.java)
                        val bundle = Bundle()
                        // width fills both the topic URL and topic_id, and the page title comes
                        // from color.
                        bundle.putString("link", "https://www.bridal-site.example/topic/${linkData.width}?is_app_into=1")
                        bundle.putString("title", linkData.color)
                        bundle.putString("type", "link")
                        bundle.putString("topic_id", linkData.width.toString())
                        bundle.putBoolean("", true)
                        intent.putExtras(bundle)
                        activity.startActivity(intent)
                        EventTracker.track(Routes.UserSession.driver)
                    }
                    "invitation-type_list" -> {
                        val intent = Intent(activity.applicationContext, ViewMyInvitationTypeActivity::class.java)
                        val bundle = Bundle()
                        bundle.putString("flag", "type")
                        intent.putExtras(bundle)
                        activity.startActivity(intent)
                        EventTracker.track("tab_open")
                    }
                    "mymatchmaking_add" -> {
                        val intent = Intent(activity.applicationContext, ViewMatchmakingActivity::class.java)
                        val bundle = Bundle()
                        if (linkData.shadow != "" && linkData.shadow != "") {
                            bundle.putString("", linkData.shadow)
                        }
                        intent.putExtras(bundle)
                        activity.startActivity(intent)
                        EventTracker.track(Routes.UserSession.drive)
                    }
                    // 經紀人
                    "consultant-index" -> {
                    }
                }
            }
            "link" -> {

                // An empty hint keeps the link inside the app. Any other hint hands icon and color
                // to ApiTools.openLink, both forced non-null.
                if (linkData.hint == "") {
                    // The Intent uses the host activity's application context from
                    // PublicFragment.getHostActivity(), but it is started from this handler's
                    // activity.
                    val intent = Intent(PublicFragment.getHostActivity().applicationContext, ViewUrlOpenActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("link", linkData.icon)
                    // share_link is the same URL with every "login_token=" replaced by "not=", so
                    // "a?login_token=x" becomes "a?not=x". The link extra keeps the original URL.
                    // icon is forced non-null here, so a null URL throws before the page opens.
                    bundle.putString("share_link", linkData.icon!!.replace("login_token=", "not="))
                    bundle.putString("title", linkData.color)
                    bundle.putString("type", "link")
                    intent.putExtras(bundle)
                    activity.startActivity(intent)
                    EventTracker.track(Routes.UserSession.driver)
                } else {
                    ApiTools.openLink(linkData.icon!!, linkData.color!!, false)
                }
            }
        }

        //完成
        last()
    }
}
