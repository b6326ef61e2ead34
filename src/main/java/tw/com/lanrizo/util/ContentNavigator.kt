/*
 * Routes a tap on a content block, held in `item`, to an app screen, a web link, the app store
 * page or a login gate. The route is chosen from the block's title and, for "page" blocks, from
 * its publisher. Callers fill `item` first, either directly or through setSidebarInfo, and then
 * call open or onClickBlock. onClickBlock calls `add` first and `complete` last on every path. For
 * a login-gated link, it saves the link fields under the "advertDataTmp" settings and keeps
 * `complete` in onClickFunLoginSuccess before it starts the login screen.
 */
package tw.com.lanrizo.util

import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.item.SidebarInfo
import tw.com.lanrizo.model.BookRecord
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
 * 內容導航器：集中處理 [BookRecord] 驅動的內容區塊點擊路由。
 *
 * @param act 用於啟動 Activity 的宿主
 */
class ContentNavigator(act: AppCompatActivity) {

    /**
     * Host that every Intent is built from and started on; init overwrites this default with the
     * constructor argument. In the marrybar-index and topic_list branches, when the main tab
     * layout is current, the host is cast to ActivityAppCompat, and that cast throws if the host
     * is another AppCompatActivity.
     */
    private var activity: AppCompatActivity = AppCompatActivity()
    /**
     * Block read by onClickBlock. setSidebarInfo replaces it whole; callers may also assign it
     * directly. If its title is not "app_review", "page" or "link", a click only runs add, reports
     * notes and runs complete.
     */
    var item: BookRecord = BookRecord()

    /**
     * No-op passed to setAdvertAgents in the "page" branch.
     */
    private object EmptyCallback : (() -> Unit) {
        override fun invoke() {}
    }

    /**
     * No-op passed to setAdvertAgents in the "app_review" branch.
     */
    private object EmptyReviewCallback : (() -> Unit) {
        override fun invoke() {}
    }

    /** 登入成功後要執行的動作。 */
    private class DeferredCallback(private val callback: () -> Unit) : (() -> Unit) {
        /**
         * Forwards each call to the wrapped lambda. In this class it is built only in the
         * login-gated "link" branch, around that click's `complete`.
         */
        override fun invoke() {
            callback()
        }
    }

    /**
     * No-op start value, so onClickFunLoginSuccess holds a callable before any login-gated click.
     */
    private object EmptyInitialCallback : (() -> Unit) {
        override fun invoke() {}
    }

    /**
     * Has no initializer. Kotlin accepts this because init assigns it, and a later login-gated
     * click replaces it.
     */
    private var onClickFunLoginSuccess: (() -> Unit)

    /**
     * Runs once per instance.
     */
    init {
        activity = act
        onClickFunLoginSuccess = EmptyInitialCallback
    }

    /**
     * Points the navigator at a business list's sidebar, each field kept where a content block
     * read from a "sidebar_info" response keeps it.
     */
    fun setSidebarInfo(info: SidebarInfo) {
        // A fresh block is built so no field of the previous item survives. Each sidebar field
        // lands in the slot that onClickBlock and openLink read. For example, type goes to title,
        // which picks the branch; link goes to publisher, the URL or page name; linkOpenNew goes
        // to status, which openLink tests. topicId goes to index, and wBt goes to series, the
        // business list id.
        val block = BookRecord()
        block.setTitle(info.type)
        block.setAuthor(info.title)
        block.setPublisher(info.link)
        block.setStatus(info.linkOpenNew)
        block.setPages(info.targetName)
        block.setCover(info.targetPicLink)
        block.setYear(info.picLink)
        block.setRows(info.picWidth)
        block.setColumns(info.picHeight)
        block.setIndex(info.topicId)
        block.setRight(info.aId)
        block.setLanguage(info.sIdE)
        block.setGenre(info.mIdE)
        block.setIsbn(info.wIdE)
        block.setEdition(info.ptIdE)
        block.setSeries(info.wBt)
        block.setNotes(info.cltk)
        block.setFormat(info.recommendData)
        block.setSize(info.recommendTitle)
        // Assigned only after every field is set.
        item = block
    }

    /** Opens what the current block points to, as onClickBlock does. */
    fun open(add: () -> Unit, complete: () -> Unit) = onClickBlock(add, complete)

    /**
     * Chooses the opener by status. An empty status, as in a block whose linkOpenNew was "", opens
     * publisher in ViewUrlOpenActivity with author as the title. Any other value, such as "1",
     * hands publisher and author to ApiTools.openLink with false.
     */
    fun openLink(block: BookRecord) {
        when (block.status) {
            "" -> {
                val intent2 = Intent(activity.applicationContext, ViewUrlOpenActivity::class.java)
                val bundle2 = Bundle()
                bundle2.putString("link", block.publisher)
                bundle2.putString("title", block.author)
                bundle2.putString("type", "link")
                intent2.putExtras(bundle2)
                activity.startActivity(intent2)
                // Tracked after the screen is started, only on the in-app path.
                EventTracker.track(Routes.UserSession.trackingKey())
            }
            else -> {
                ApiTools.openLink(
                    block.publisher, block.author,
                    false
                )
            }
        }
    }

    /**
     * Sequence: add(), click report, routing on item.title, then complete(). Titles other than the
     * three handled ones skip routing, but both callbacks still run.
     */
    fun onClickBlock(add: () -> Unit, complete: () -> Unit) {
        add()
        // Reports notes (cltk when filled by setSidebarInfo) before any routing, so blocks with an
        // unhandled title are reported too.
        ServerApi.setDataItemClick(item.notes)
        when (item.title) {
            "app_review" -> {
                // volume is not among the fields setSidebarInfo fills, so it keeps the value the
                // BookRecord already had.
                ServerApi.setAdvertAgents(item.volume, item.right, EmptyReviewCallback)
                val urlScheme = "market://details?id=tw.com.lanrizo"
                val urlIntent = Intent(
                    "android.intent.action.VIEW",
                    Uri.parse(urlScheme)
                )
                // Starts the store view as a new task.
                urlIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // With no app store to open the link, nothing is opened.
                if (urlIntent.resolveActivity(activity.packageManager) != null) {
                    activity.startActivity(urlIntent)
                }
                EventTracker.track(Routes.UserSession.trackingKey())
            }
            "page" -> {
                ServerApi.setAdvertAgents(item.volume, item.right, EmptyCallback)
                // In "page" blocks, publisher holds a page name rather than a URL; an unmatched
                // name does nothing.
                when (item.publisher) {
                    "marrybar-index" -> {
                        // If the main tab layout is already current, the host handles the
                        // "post_subject" flag itself. Otherwise a new ViewMainTabActivity is
                        // opened on the raiders tab with the same flag.
                        if (ActivityAppCompat.currentLayoutId() ==
                            R.layout.act_main_tab
                        ) {
                            (activity as ActivityAppCompat).handleFlag("post_subject", "", item.weight)
                        } else {
                            val intentPost = Intent(
                                activity.applicationContext,
                                ViewMainTabActivity::class.java
                            )
                            val bundlePost = Bundle()
                            bundlePost.putInt("nav_tab", R.id.navigation_raiders)
                            bundlePost.putString("flag", "post_subject")
                            // w_pt is left out when weight is empty, so the receiver finds the key
                            // missing rather than set to "".
                            if (item.weight != "") bundlePost.putString("w_pt", item.weight)
                            intentPost.putExtras(bundlePost)
                            activity.startActivity(intentPost)
                            EventTracker.track("screen")
                        }
                    }
                    "topic_list" -> {
                        if (ActivityAppCompat.currentLayoutId() ==
                            R.layout.act_main_tab
                        ) {
                            // On the main tab, the topic request is left in ActivityAppCompat's
                            // static reloadOnResume and extras, which code outside this class
                            // reads. top_id comes from index, which is topicId for sidebar blocks.
                            ActivityAppCompat.reloadOnResume = true
                            ActivityAppCompat.extras = Bundle().apply {
                                putString("flag", "topic")
                                putBoolean("", true)
                                putInt("", 1)
                                putInt("top_id", item.index)
                            }
                            (activity as ActivityAppCompat).showMainTab()
                        } else {
                            val intentPost = Intent(
                                activity.applicationContext,
                                ViewMainTabActivity::class.java
                            )
                            val bundlePost = Bundle()
                            bundlePost.putInt("nav_tab", R.id.navigation_raiders)
                            bundlePost.putString("flag", "topic")
                            bundlePost.putInt("", 1)
                            bundlePost.putInt("top_id", item.index)
                            intentPost.putExtras(bundlePost)
                            activity.startActivity(intentPost)
                            EventTracker.track("screen")
                        }
                    }
                    "business-service_list" -> {
                        // series is the wBt value when filled by setSidebarInfo; only the list
                        // kind differs across these three branches.
                        Navigator
                            .openBusinessAllList(item.series, "service")
                    }
                    "business-works_list" -> {
                        Navigator
                            .openBusinessAllList(item.series, "works")
                    }
                    "business-studio_list" -> {
                        Navigator
                            .openBusinessAllList(item.series, "studio")
                    }
                    "studio-home" -> {
                        // genre holds the studio id (mIdE from the sidebar).
                        Navigator
                            .openStudioHome(item.genre)
                    }
                    "studio-evaluate" -> {
                        // pages and cover come from the sidebar's targetName and targetPicLink.
                        Navigator.openStudioEvaluateList(
                            item.genre,
                            item.pages, item.cover
                        )
                    }
                    "studio-works" -> {
                        // isbn is the sidebar's wIdE.
                        Navigator.openStudioWorksAllList(
                            item.genre,
                            item.isbn
                        )
                    }
                    "studio-service" -> {
                        // language is the sidebar's sIdE.
                        Navigator.openStudioService(
                            item.genre, item.language
                        )
                    }
                    "mymatchmaking_add" -> {
                        val intentPost = Intent(activity.applicationContext, ViewMatchmakingActivity::class.java)
                        val bundlePost = Bundle()
                        // series is passed only when it is non-empty.
                        if (item.series != "" && item.series != "") {
                            bundlePost.putString("", item.series)
                        }
                        intentPost.putExtras(bundlePost)
                        activity.startActivity(intentPost)
                        EventTracker.track(Routes.UserSession.memberTrackingKey())
                    }
                    "theme_pavilion" -> {
                        val intentPost = Intent(
                            activity.applicationContext,
                            ViewThemePavilionActivity::class.java
                        )
                        val bundlePost = Bundle()
                        // color is not among the fields setSidebarInfo fills.
                        bundlePost.putString("theme_pavilion_id", item.color)
                        intentPost.putExtras(bundlePost)
                        activity.startActivity(intentPost)
                        EventTracker.track("screen")
                    }
                    "consultant-detail" -> {
                        Navigator
                            .openStudioEvaluate(item.genre, item.pages, true)
                    }
                    "studio_recommend" -> {
                        val intentPost = Intent(
                            activity.applicationContext,
                            ViewBusinessStudioListActivity::class.java
                        )
                        val bundlePost = Bundle()
                        bundlePost.putString("", "")
                        bundlePost.putBoolean("is_search", true)
                        // recommendTitle and recommendData reach this screen through the size and
                        // format slots.
                        bundlePost.putString("target_recommend_title", item.size)
                        bundlePost.putString("target_recommend_data", item.format)
                        bundlePost.putBoolean("is_studio_recommend", true)
                        intentPost.putExtras(bundlePost)
                        activity.startActivity(intentPost)
                        EventTracker.track(Routes.UserSession.trackingKey())
                    }
                    "budget_add" -> {
                        val intentPost = Intent(activity.applicationContext, ViewBudgetAddActivity::class.java)
                        val bundlePost = Bundle()
                        intentPost.putExtras(bundlePost)
                        activity.startActivity(intentPost)
                        EventTracker.track(Routes.UserSession.trackingKey())
                    }
                    "budget_detail" -> {
                        // No item field is passed on this route.
                        Navigator.openLoginThen()
                    }
                    "todolist_list" -> {
                        val intentPost = Intent(activity.applicationContext, ViewTodolistListActivity::class.java)
                        val bundlePost = Bundle()
                        intentPost.putExtras(bundlePost)
                        activity.startActivity(intentPost)
                        EventTracker.track(Routes.UserSession.trackingKey())
                    }
                    "my_task-index" -> {
                        val intentPost = Intent(activity.applicationContext, ViewMyTaskCenterActivity::class.java)
                        val bundlePost = Bundle()
                        intentPost.putExtras(bundlePost)
                        activity.startActivity(intentPost)
                        EventTracker.track(Routes.UserSession.trackingKey())
                    }
                    "my_task_store-index" -> {
                        val intentPost = Intent(activity.applicationContext, ViewMyTaskStoreActivity::class.java)
                        val bundlePost = Bundle()
                        intentPost.putExtras(bundlePost)
                        activity.startActivity(intentPost)
                        EventTracker.track(Routes.UserSession.trackingKey())
                    }
                    "invitation-type_list" -> {
                        val intentPost = Intent(activity.applicationContext,ViewMyInvitationTypeActivity::class.java)
                        val bundlePost = Bundle()
                        bundlePost.putString("flag", "type")
                        intentPost.putExtras(bundlePost)
                        activity.startActivity(intentPost)
                        EventTracker.track("screen")
                    }
                    "topic-detail" -> {
                        val intent2 = Intent(activity.applicationContext, ViewUrlOpenActivity::class.java)
                        val bundle2 = Bundle()
                        // The page address is built from index. The same id is passed again as a
                        // string under topic_id.
                        bundle2.putString("link", "https://www.wedding-portal.example/topic/" + item.index + "?is_app_into=1")
                        bundle2.putString("title", item.author)
                        bundle2.putString("type", "link")
                        bundle2.putString("topic_id", item.index.toString())
                        bundle2.putBoolean("", true)
                        intent2.putExtras(bundle2)
                        activity.startActivity(intent2)
                        EventTracker.track(Routes.UserSession.trackingKey())
                    }
                    "corporation_flagship_detail" -> {
                        val intentPost = Intent(
                            activity.applicationContext,
                            ViewCorporationHomeActivity::class.java
                        )
                        val bundlePost = Bundle()
                        // origin is not among the fields setSidebarInfo fills.
                        bundlePost.putString("corporation_flagship_id", item.origin)
                        intentPost.putExtras(bundlePost)
                        activity.startActivity(intentPost)
                        EventTracker.track(Routes.UserSession.trackingKey())
                    }
                    "marrybar-detail" -> {
                        // edition is the sidebar's ptIdE.
                        Navigator.openPostSubjectDetail(item.edition, false)
                    }
                    else -> {
                    }
                }
            }
            "link" -> { // open link
                // Only a block with left == 1, seen while logged out, goes to login; every other
                // "link" block opens at once through openLink.
                if (
                    item.left == 1 &&
                    !ActivityGate.isLoggedIn()
                ) { // 進入登入流程

                    // These five settings keep the link's position, address, title and open mode,
                    // with a "1" marker, across the switch to the login screen.
                    PreferenceStore.saveSetting(
                        "advertDataTmp",
                        "is_advert_tmp_data",
                        "1"
                    )
                    PreferenceStore.saveSetting(
                        "advertDataTmp",
                        "advert_tmp_data_position",
                        item.name
                    )
                    PreferenceStore.saveSetting(
                        "advertDataTmp",
                        "advert_tmp_data_link",
                        item.publisher
                    )
                    PreferenceStore.saveSetting(
                        "advertDataTmp",
                        "advert_tmp_data_title",
                        item.author
                    )
                    PreferenceStore.saveSetting(
                        "advertDataTmp",
                        "advert_tmp_data_link_open_new",
                        item.status
                    )

                    // 登入成功後執行 complete
                    onClickFunLoginSuccess = DeferredCallback(complete)

                    val intent = Intent(activity.applicationContext, ViewLoginAndRegActivity::class.java)
                    val bundle = Bundle()
                    // Tells the login screen that this login was started from a gated function.
                    bundle.putBoolean("is_use_fun_login", true)
                    intent.putExtras(bundle)
                    activity.startActivity(intent)
                    EventTracker.track(Routes.UserSession.memberTrackingKey())
                } else {
                    openLink(item)
                }
            }
        }
        // Runs once the routing calls have been issued, not after the opened screen or link is
        // done.
        complete()
    }
}
