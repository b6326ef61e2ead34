/*
 * Turns each incoming Firebase data message into either a system notification or a call into the
 * app's current screen. onMessageReceived resets the shared instance fields (the two extras
 * bundles, activityClass and launchFlags), fills them from push_type, and calls showNotification
 * only when the payload carries a non-empty title, so the fields must be filled before that call.
 * showNotification copies the bundles and decides whether the app is in front. It then builds the
 * intent and a deferred display action. When push_id is non-empty, sendReport first posts a form
 * report from a background thread and runs that action in its finally block, so the notification
 * appears only after the report attempt ends.
 */
package tw.com.lanrizo.service

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.AudioAttributes
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.webkit.WebSettings
import androidx.core.app.NotificationCompat
import androidx.lifecycle.Lifecycle
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.util.concurrent.TimeUnit
import okhttp3.FormBody
import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.util.ServicePreferenceStore
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewBudgetAddActivity
import tw.com.lanrizo.view.ViewBusinessAllListActivity
import tw.com.lanrizo.view.ViewBusinessStudioListActivity
import tw.com.lanrizo.view.ViewBusinessWorksListItemActivity
import tw.com.lanrizo.view.ViewLikeHomeListActivity
import tw.com.lanrizo.view.ViewMainTabActivity
import tw.com.lanrizo.view.ViewMsgDetailV2Activity
import tw.com.lanrizo.view.ViewMyInvitationTypeActivity
import tw.com.lanrizo.view.ViewMyMatchmakingListActivity
import tw.com.lanrizo.view.ViewMyTaskCenterActivity
import tw.com.lanrizo.view.ViewMyTaskStoreActivity
import tw.com.lanrizo.view.ViewPostSubjectDetailActivity
import tw.com.lanrizo.view.ViewReservationDetailActivity
import tw.com.lanrizo.view.ViewStudioHomeActivity
import tw.com.lanrizo.view.ViewStudioServiceActivity
import tw.com.lanrizo.view.ViewStudioWorksActivity
import tw.com.lanrizo.view.ViewThemePavilionActivity
import tw.com.lanrizo.view.ViewTodolistListActivity
import tw.com.lanrizo.view.ViewUrlOpenActivity

/**
 * The service instance keeps routing state in fields between pushes; each data push overwrites
 * that state before anything reads it.
 */
class ServiceFirebaseMessaging : FirebaseMessagingService() {

    /**
     * When true, showNotification builds the in-app intent from deepLinkAction and deepLinkUri and
     * leaves the extras bundle off it.
     */
    private var useDeepLink = false
    private var lastPushKind = 0
    /**
     * Both bundles live as long as the service instance and are cleared when each data push
     * arrives. extras goes onto the notification
     * intent; backupExtras is handed to the in-app handler.
     */
    private var extras: Bundle = Bundle()
    private var backupExtras: Bundle = Bundle()
    /**
     * Like launchFlags, this is reset to its default when each data push arrives and reassigned
     * only by some push_type branches. A type that sets neither, such as "login", gets the default.
     */
    private var activityClass: Class<BaseView> = tw.com.lanrizo.view.ViewMainTabActivity::class.java as Class<BaseView> // 主要點開的 Activity
    /**
     * showNotification starts every intent from this class and replaces it only on the in-app
     * path, so a posted system notification opens this activity carrying the extras, not
     * activityClass.
     */
    private var defaultActivityClass: Class<BaseView> = tw.com.lanrizo.view.ViewLeadingActivity::class.java as Class<BaseView> // 沒有入口可點開的 Activity
    /**
     * The starting value clears the task. Most branches switch to NEW_TASK with SINGLE_TOP, and
     * branches that set nothing keep this starting value.
     */
    private var launchFlags: Int = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

    /**
     * Used as the Context for the Intents built in showNotification.
     */
    private var serviceContext: ServiceFirebaseMessaging = this
    // If use deep link
    private var deepLinkUri: Uri = Uri.parse("")
    /**
     * Action string for the deep-link intent, read only when useDeepLink is true.
     */
    private var deepLinkAction = ""

    /**
     * The payload is read from remoteMessage.data as a string map. A non-empty map rebuilds all
     * routing state. The title check runs afterwards either way, so a message with an empty data
     * map fails that check and shows nothing.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage?) {
        // Calls the base handler first; all routing below works on the data map.
        super.onMessageReceived(remoteMessage)

        if (remoteMessage?.data!!.size > 0) {
            // New bundles and the default target and flags stop keys and routing left by an
            // earlier push from leaking into this one.
            extras = Bundle()
            backupExtras = Bundle()
            activityClass = ViewMainTabActivity::class.java as Class<BaseView>
            launchFlags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            // Set only on the intent-side bundle, so screens opened from the notification can tell
            // they came from a push.
            extras.putBoolean("is_push_messaging", true)
            // A missing push_id becomes "", and showNotification skips the report step for "".
            if (remoteMessage?.data!!.get("push_id") != null) {
                extras.putString("push_id", remoteMessage?.data!!.get("push_id"))
                backupExtras.putString("push_id", remoteMessage?.data!!.get("push_id"))
            } else {
                extras.putString("push_id", "")
                backupExtras.putString("push_id", "")
            }

            for (key in remoteMessage?.data!!.keys) {
            }
            // Placeholders that the matching branch overwrites. showNotification creates a channel
            // only when channel_id is non-empty, so for an unknown type the builder keeps its
            // default channel.
            extras.putString("channel_id", "")
            extras.putString("channel_name", "")
            // Copied as received; when push_type is absent, both bundles hold a null string under
            // this key.
            extras.putString("push_type", remoteMessage?.data!!.get("push_type"))
            backupExtras.putString("push_type", remoteMessage?.data!!.get("push_type"))

            // If anything here throws, the catch writes the same defaults that the absent-key
            // branches use, so both keys are always present afterwards.
            try {
                // Default of target_a_id is 0
                if (remoteMessage?.data!!.containsKey("target_a_id")) {
                    extras.putString("target_a_id", remoteMessage?.data!!.get("target_a_id"))
                    backupExtras.putString("target_a_id", remoteMessage?.data!!.get("target_a_id"))
                } else {
                    extras.putString("target_a_id", "0")
                    backupExtras.putString("target_a_id", "0")
                }
                // An absent target_aidck is stored as "" in both bundles.
                if (remoteMessage?.data!!.containsKey("target_aidck")) {
                    extras.putString("target_aidck", remoteMessage?.data!!.get("target_aidck"))
                    backupExtras.putString("target_aidck", remoteMessage?.data!!.get("target_aidck"))
                } else {
                    extras.putString("target_aidck", "")
                    backupExtras.putString("target_aidck", "")
                }
            } catch (e: Exception) {
                extras.putString("target_a_id", "0")
                backupExtras.putString("target_a_id", "0")
                extras.putString("target_aidck", "")
                backupExtras.putString("target_aidck", "")
            }

            // An absent push_type, or one with no branch, leaves channel_id and channel_name as
            // "". activityClass and launchFlags keep their default values.
            when (remoteMessage?.data!!.get("push_type")) {
                "msg_detail", "new_ask", "new_msg" -> {
                    lastPushKind = 1

					// 一律進入單篇
                    extras.putString("channel_id", "msg")
                    extras.putString("channel_name", "訊息通知")
                    // All three message types open ViewMsgDetailV2Activity with SINGLE_TOP, so an
                    // instance already on top receives the new intent instead of being stacked
                    // again.
                    activityClass = ViewMsgDetailV2Activity::class.java as Class<BaseView>
                    launchFlags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    extras.putString("target_id", remoteMessage?.data!!.get("target_id"))
                    // The payload key target_name is stored under "name".
                    extras.putString("name", remoteMessage?.data!!.get("target_name"))
					// Kotlin's nullable equals gives true only for the exact string "1". An absent
					// key or a value such as "true" gives false.
					extras.putBoolean("is2020", remoteMessage?.data!!.get("is2020").equals("1"))
					backupExtras.putString("target_id", remoteMessage?.data!!.get("target_id"))
					backupExtras.putString("name", remoteMessage?.data!!.get("target_name"))
					backupExtras.putBoolean("is2020", remoteMessage?.data!!.get("is2020").equals("1"))

                }
                "active" -> {
                    extras.putString("channel_id", "active")
                    extras.putString("channel_name", "活動通知")
                    // A web-view style target. The link and title are passed through unchanged,
                    // and type "link" is set here rather than taken from the payload.
                    activityClass = ViewUrlOpenActivity::class.java as Class<BaseView>
                    launchFlags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    extras.putString("target_link", remoteMessage?.data!!.get("target_link"))
					extras.putString("target_title", remoteMessage?.data!!.get("target_title"))
                    // Kept as a string, possibly null; the receiver decides how to read it.
                    extras.putString("active_open_new", remoteMessage?.data!!.get("active_open_new"))
					extras.putString("type", "link") // type 手動註記
					backupExtras.putString("target_link", remoteMessage?.data!!.get("target_link"))
					backupExtras.putString("target_title", remoteMessage?.data!!.get("target_title"))
                    backupExtras.putString("active_open_new", remoteMessage?.data!!.get("active_open_new"))
                    backupExtras.putString("type", "link")
                }
                "app_review" -> {
                    extras.putString("channel_id", "active")
                    extras.putString("channel_name", "活動通知")
                    // Same screen as "active" but only the link is passed, with type "app_review"
                    // to tell the receiver which case it is.
                    activityClass = ViewUrlOpenActivity::class.java as Class<BaseView>
                    launchFlags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    extras.putString("target_link", remoteMessage?.data!!.get("target_link"))
                    extras.putString("type", "app_review") // type 手動註記
                    backupExtras.putString("target_link", remoteMessage?.data!!.get("target_link"))
                    backupExtras.putString("type", "app_review")
                }
                "login" -> { // 登入
                    extras.putString("channel_id", "active")
                    extras.putString("channel_name", "活動通知")
                    // Changes neither activityClass nor launchFlags, so this type opens
                    // ViewMainTabActivity with NEW_TASK and CLEAR_TASK and carries need_login "1".
                    extras.putString("need_login", "1")
                    backupExtras.putString("need_login", "1")
                }
                "todolist_list" -> {
                    extras.putString("channel_id", "active")
                    extras.putString("channel_name", "活動通知")
                    // Sets only the screen. launchFlags keeps NEW_TASK with CLEAR_TASK, as it does
                    // for the task, matchmaking and invitation types below.
                    activityClass = ViewTodolistListActivity::class.java as Class<BaseView>
                }
                "budget_add" -> {
					extras.putString("channel_id", "system")
					extras.putString("channel_name", "重要通知")
                    activityClass = ViewBudgetAddActivity::class.java as Class<BaseView>
                    launchFlags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                }
				"budget_detail" -> {
					extras.putString("channel_id", "system")
					extras.putString("channel_name", "重要通知")
					// Same screen as budget_add; only is_detail "1" tells the two apart.
					activityClass = ViewBudgetAddActivity::class.java as Class<BaseView>
					launchFlags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
					extras.putString("is_detail", "1")
					backupExtras.putString("is_detail", "1")
				}
                "my_task_store-index" -> {
                    extras.putString("channel_id", "active")
                    extras.putString("channel_name", "活動通知")
                    activityClass = ViewMyTaskStoreActivity::class.java as Class<BaseView>
                }
                "my_task-index" -> {
                    extras.putString("channel_id", "active")
                    extras.putString("channel_name", "活動通知")
                    activityClass = ViewMyTaskCenterActivity::class.java as Class<BaseView>
                }
                "theme_pavilion" -> {
                    extras.putString("channel_id", "studio")
                    extras.putString("channel_name", "推薦店家通知")
                    activityClass = ViewThemePavilionActivity::class.java as Class<BaseView>
                    launchFlags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    // The payload key target_theme_pavilion_id is stored as theme_pavilion_id.
                    extras.putString("theme_pavilion_id", remoteMessage?.data!!.get("target_theme_pavilion_id"))
					backupExtras.putString("theme_pavilion_id", remoteMessage?.data!!.get("target_theme_pavilion_id"))
                }
                "mymatchmaking_list" -> {
                    extras.putString("channel_id", "active")
                    extras.putString("channel_name", "活動通知")
                    activityClass = ViewMyMatchmakingListActivity::class.java as Class<BaseView>
                }
                "invitation-type_list" -> {
                    extras.putString("channel_id", "active")
                    extras.putString("channel_name", "活動通知")
                    activityClass = ViewMyInvitationTypeActivity::class.java as Class<BaseView>
                    // The two invitation types open the same screen and differ only in flag:
                    // "type" here and "set_type" below.
                    extras.putString("flag", "type")
                    backupExtras.putString("flag", "type")
                }
                "invitation-set_type_list" -> {
                    extras.putString("channel_id", "active")
                    extras.putString("channel_name", "活動通知")
                    activityClass = ViewMyInvitationTypeActivity::class.java as Class<BaseView>
                    extras.putString("flag", "set_type")
                    backupExtras.putString("flag", "set_type")
                }
                "topic_detail" -> {
                    extras.putString("channel_id", "topic")
                    extras.putString("channel_name", "專欄文章通知")
                    activityClass = ViewUrlOpenActivity::class.java as Class<BaseView>
                    launchFlags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    // This branch calls toString() on each nullable value, so an absent key is
                    // stored as the four-letter string "null", not as null as in the other
                    // branches.
                    extras.putString("target_link", remoteMessage?.data!!.get("target_link").toString())
                    extras.putString("target_title", remoteMessage?.data!!.get("target_title").toString())

                    extras.putString("target_topic_id", remoteMessage?.data!!.get("target_topic_id").toString())
                    // Set only for topic_detail among the ViewUrlOpenActivity types.
                    extras.putBoolean("is_btn_fun", true)
                    extras.putString("type", "link") // type 手動註記

                    backupExtras.putString("target_link", remoteMessage?.data!!.get("target_link").toString())
                    backupExtras.putString("target_title", remoteMessage?.data!!.get("target_title").toString())
                    backupExtras.putString("target_topic_id", remoteMessage?.data!!.get("target_topic_id").toString())
                    backupExtras.putBoolean("is_btn_fun", true)
                    backupExtras.putString("type", "link")
                }
                "topic_list" -> {
                    extras.putString("channel_id", "topic")
                    extras.putString("channel_name", "專欄文章通知")
                    activityClass = ViewMainTabActivity::class.java as Class<BaseView>
                    launchFlags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    // nav_tab holds a resource id as an Int. topic_list and marrybar_list both
                    // select this tab and differ in def_type.
                    extras.putInt("nav_tab", R.id.navigation_raiders)
                    extras.putString("def_type", "topic")
                    extras.putString("flag", "topic")
                    backupExtras.putInt("nav_tab", R.id.navigation_raiders)
                    backupExtras.putString("def_type", "topic")
                    backupExtras.putString("flag", "topic")
                }
                "like_topic" -> {
                    extras.putString("channel_id", "system")
                    extras.putString("channel_name", "重要通知")
                    activityClass = ViewLikeHomeListActivity::class.java as Class<BaseView>
                    launchFlags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    extras.putString("def_type", "topic")
                    backupExtras.putString("def_type", "topic")
                }
                "like_works_pic" -> {
                    extras.putString("channel_id", "system")
                    extras.putString("channel_name", "重要通知")
                    activityClass = ViewLikeHomeListActivity::class.java as Class<BaseView>
                    launchFlags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    extras.putString("def_type", "works_pic")
                    backupExtras.putString("def_type", "works_pic")
                }
                "like_studio" -> {
                    extras.putString("channel_id", "system")
                    extras.putString("channel_name", "重要通知")
                    activityClass = ViewLikeHomeListActivity::class.java as Class<BaseView>
                    launchFlags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    extras.putString("def_type", "studio")
                    backupExtras.putString("def_type", "studio")
                }
                "marrybar_detail" -> {
                    extras.putString("channel_id", "marrybar")
                    extras.putString("channel_name", "聊吧通知")
                    activityClass = ViewPostSubjectDetailActivity::class.java as Class<BaseView>
                    launchFlags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP

                    // target_pt_id is always written, possibly as null. target_pr_id and
                    // target_title are written only when present, so otherwise the key is missing
                    // from both bundles.
                    extras.putString("target_pt_id",remoteMessage?.data!!.get("target_pt_id"))
                    backupExtras.putString("target_pt_id",remoteMessage?.data!!.get("target_pt_id"))

                    if(remoteMessage?.data!!.containsKey("target_pr_id"))
                    {
                        extras.putString("target_pr_id", remoteMessage?.data!!.get("target_pr_id"))
                        backupExtras.putString("target_pr_id", remoteMessage?.data!!.get("target_pr_id"))
                    }
                    if(remoteMessage?.data!!.containsKey("target_title"))
                    {
                        extras.putString("target_title", remoteMessage?.data!!.get("target_title"))
                        backupExtras.putString("target_title", remoteMessage?.data!!.get("target_title"))
                    }
                }
                 "marrybar_list" -> {
                     extras.putString("channel_id", "marrybar")
                     extras.putString("channel_name", "聊吧通知")
                     activityClass = ViewMainTabActivity::class.java as Class<BaseView>
                     launchFlags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                     extras.putInt("nav_tab", R.id.navigation_raiders)
                     // Same tab as topic_list, with def_type "post_subject" and no flag key.
                     extras.putString("def_type", "post_subject")
                     backupExtras.putInt("nav_tab", R.id.navigation_raiders)
                     backupExtras.putString("def_type", "post_subject")
                 }

                 // 店家
                 "venue_home" -> {
                     extras.putString("channel_id", "studio")
                     extras.putString("channel_name", "店家通知")
                     activityClass = ViewMainTabActivity::class.java as Class<BaseView>
                     launchFlags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                     // Selects a different tab of ViewMainTabActivity by resource id.
                     extras.putInt("nav_tab", R.id.navigation_bt2004_home)
                     backupExtras.putInt("nav_tab", R.id.navigation_bt2004_home)
                 }
                 "business_service_list" -> {
                     extras.putString("channel_id", "studio")
                     extras.putString("channel_name", "推薦店家通知")
                     // The three business_* types are handled identically. The screen learns which
                     // one arrived only from push_type, plus w_bt and w_tl copied from target_bt
                     // and target_tl.
                     activityClass = ViewBusinessAllListActivity::class.java as Class<BaseView>
                     launchFlags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                     extras.putString("w_bt", remoteMessage?.data!!.get("target_bt"))
                     extras.putString("w_tl", remoteMessage?.data!!.get("target_tl"))
                     backupExtras.putString("w_bt", remoteMessage?.data!!.get("target_bt"))
                     backupExtras.putString("w_tl", remoteMessage?.data!!.get("target_tl"))
                 }
                 "business_works_list" -> {
                     extras.putString("channel_id", "studio")
                     extras.putString("channel_name", "推薦店家通知")
                     activityClass = ViewBusinessAllListActivity::class.java as Class<BaseView>
                     launchFlags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                     extras.putString("w_bt", remoteMessage?.data!!.get("target_bt"))
                     extras.putString("w_tl", remoteMessage?.data!!.get("target_tl"))
                     backupExtras.putString("w_bt", remoteMessage?.data!!.get("target_bt"))
                     backupExtras.putString("w_tl", remoteMessage?.data!!.get("target_tl"))
                 }
                 "business_studio_list" -> {
                     extras.putString("channel_id", "studio")
                     extras.putString("channel_name", "推薦店家通知")
                     activityClass = ViewBusinessAllListActivity::class.java as Class<BaseView>
                     launchFlags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                     extras.putString("w_bt", remoteMessage?.data!!.get("target_bt"))
                     extras.putString("w_tl", remoteMessage?.data!!.get("target_tl"))
                     backupExtras.putString("w_bt", remoteMessage?.data!!.get("target_bt"))
                     backupExtras.putString("w_tl", remoteMessage?.data!!.get("target_tl"))
                 }
                "studio_service" -> {
                    extras.putString("channel_id", "studio")
                    extras.putString("channel_name", "推薦店家通知")
                    activityClass = ViewStudioServiceActivity::class.java as Class<BaseView>
                    launchFlags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    // target_id and target_s_id are passed unchanged.
                    extras.putString("target_id", remoteMessage?.data!!.get("target_id"))
                    extras.putString("target_s_id", remoteMessage?.data!!.get("target_s_id"))
                    backupExtras.putString("target_id", remoteMessage?.data!!.get("target_id"))
                    backupExtras.putString("target_s_id", remoteMessage?.data!!.get("target_s_id"))
                }
                "studio_works" -> {
                    extras.putString("channel_id", "studio")
                    extras.putString("channel_name", "推薦店家通知")
                    activityClass = ViewStudioWorksActivity::class.java as Class<BaseView>
                    launchFlags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    // target_w_id keeps its payload key name.
                    extras.putString("target_id", remoteMessage?.data!!.get("target_id"))
                    extras.putString("target_w_id", remoteMessage?.data!!.get("target_w_id"))
                    backupExtras.putString("target_id", remoteMessage?.data!!.get("target_id"))
                    backupExtras.putString("target_w_id", remoteMessage?.data!!.get("target_w_id"))
                 }
                 "studio_home" -> {
                     // Uses the system channel, unlike the other studio_* types, which use the
                     // studio channel.
                     extras.putString("channel_id", "system")
                     extras.putString("channel_name", "重要通知")
                     activityClass = ViewStudioHomeActivity::class.java as Class<BaseView>
                     launchFlags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                     extras.putString("target_id", remoteMessage?.data!!.get("target_id"))
                     backupExtras.putString("target_id", remoteMessage?.data!!.get("target_id"))
                 }
                 "studio_works_pic" -> {
                     extras.putString("channel_id", "studio")
                     extras.putString("channel_name", "推薦店家通知")
                     activityClass = ViewBusinessWorksListItemActivity::class.java as Class<BaseView>
                     launchFlags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                     extras.putString("target_id", remoteMessage?.data!!.get("target_id"))
                     // The payload key target_p_id is stored as pic_id.
                     extras.putString("pic_id", remoteMessage?.data!!.get("target_p_id"))
                     backupExtras.putString("target_id", remoteMessage?.data!!.get("target_id"))
                     backupExtras.putString("pic_id", remoteMessage?.data!!.get("target_p_id"))
                 }
                 "studio_recommend" -> {
                        // This branch posts on the system channel and sets w_bt to an empty string
                        // plus is_search, so the list opens in its search mode.
                        extras.putString("channel_id", "system")
                        extras.putString("channel_name", "重要通知")
                        activityClass = ViewBusinessStudioListActivity::class.java as Class<BaseView>
                        launchFlags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                        extras.putString("w_bt", "")
                        extras.putBoolean("is_search", true)
                        // Reads recommend_title and recommend_data without the target_ prefix, and
                        // stores them under target_recommend_title and target_recommend_data.
                        extras.putString("target_recommend_title", remoteMessage?.data!!.get("recommend_title"))
                        backupExtras.putString("target_recommend_title",remoteMessage?.data!!.get("recommend_title"))

                        extras.putString("target_recommend_data", remoteMessage?.data!!.get("recommend_data"))

                        extras.putBoolean("is_studio_recommend", true)
                        backupExtras.putString("w_bt", "")
                        backupExtras.putBoolean("is_search", true)
                        backupExtras.putString("target_recommend_data", remoteMessage?.data!!.get("recommend_data"))
                        backupExtras.putBoolean("is_studio_recommend", true)
                 }
                 // Never reached: the branch above handles "studio_recommend" first
                 "studio_recommend" -> {
                        extras.putString("channel_id", "studio")
                        extras.putString("channel_name", "推薦店家通知")
                        activityClass = ViewBusinessStudioListActivity::class.java as Class<BaseView>
                        launchFlags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                        extras.putString("w_bt", "")
                        extras.putBoolean("is_search", true)
                        extras.putBoolean("is_studio_recommend", true)
                        extras.putString("target_recommend_title", remoteMessage?.data!!.get("target_recommend_title"))
                        extras.putString("target_recommend_data", remoteMessage?.data!!.get("target_recommend_data"))
                        backupExtras.putString("w_bt", "")
                        backupExtras.putBoolean("is_search", true)
                        backupExtras.putBoolean("is_studio_recommend", true)
                        backupExtras.putString("target_recommend_title", remoteMessage?.data!!.get("target_recommend_title"))
                        backupExtras.putString("target_recommend_data", remoteMessage?.data!!.get("target_recommend_data"))
                 }
                 "system_notice" -> {
                     // Opens the URL screen with type "notice_link", and also carries target_id,
                     // which the other link types do not.
                     extras.putString("channel_id", "system")
                     extras.putString("channel_name", "重要通知")
                     activityClass = ViewUrlOpenActivity::class.java as Class<BaseView>
                     launchFlags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                     extras.putString("target_id", remoteMessage?.data!!.get("target_id"))
                     extras.putString("target_link", remoteMessage?.data!!.get("target_link"))
                     extras.putString("target_title", remoteMessage?.data!!.get("target_title"))
                     extras.putString("type", "notice_link")
                     backupExtras.putString("target_id", remoteMessage?.data!!.get("target_id"))
                     backupExtras.putString("target_link", remoteMessage?.data!!.get("target_link"))
                     backupExtras.putString("target_title", remoteMessage?.data!!.get("target_title"))
                     backupExtras.putString("type", "notice_link")
                 }
                 "reservation_detail" -> {
                     extras.putString("channel_id", "system")
                     extras.putString("channel_name", "重要通知")
                     activityClass = ViewReservationDetailActivity::class.java as Class<BaseView>
                     launchFlags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                     // The reservation id keeps its key name in both bundles.
                     extras.putString("target_reservation_id", remoteMessage?.data!!.get("target_reservation_id"))
                     backupExtras.putString("target_reservation_id", remoteMessage?.data!!.get("target_reservation_id"))
                 }
            }
        }
        // This check sits outside the data block. Nothing is displayed unless title exists and is
        // non-empty, even for a recognised push_type.
        if (remoteMessage?.data?.containsKey("title") == true &&
                remoteMessage?.data?.get("title").toString() != "") {
            // 大圖
            if (remoteMessage?.data?.containsKey("large_image_link")!!) {
                // Added only to the intent-side bundle; the in-app path does not receive it.
                extras.putString("large_image_link", remoteMessage?.data!!.get("large_image_link").toString())
            }
            // Title and body go into the bundle handed to the in-app handler, which gets no
            // notification object of its own.
            backupExtras.putString("notification_title", remoteMessage?.data?.get("title").toString())
            backupExtras.putString("notification_body", remoteMessage?.data?.get("message").toString())
            // showNotification reads the fields filled above, so this call must come last.
            showNotification(remoteMessage?.data?.get("title").toString(), remoteMessage?.data?.get("message").toString())
        }

    }

    /**
     * Builds the launch intent and a NotificationCompat builder, and defines action(), which
     * either posts a notification or forwards backupExtras to the current activity. action() runs
     * at once, or on the report thread after sendReport finishes.
     */
    @SuppressLint("NewApi")
    private fun showNotification(title: String, body: String) {
        // Shallow copies shadow the fields. action() may run later on the report thread, after
        // another push has replaced this.extras, and these copies keep this push's values.
        val extras = Bundle(this.extras)
        val backupExtras = Bundle(this.backupExtras)
        // Stays false unless the task check below finds the app resumed on Android 10 or higher.
        var openInApp = false
        // Default target; the task check below replaces it only when the app is in front.
        var intent = Intent(serviceContext, defaultActivityClass)
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        // Only the first task in the list is looked at, because the loop body always ends in
        // break. openInApp is set only on Android 10 (Q) and above, when that task's base activity
        // is unknown or its class name contains "tw.com.lanrizo.view", and the app's current screen
        // is resumed (in front); a task left in the background gets a system notification. Below Q
        // the push always becomes a system notification. On current Android releases this list
        // holds only this app's own tasks.
        for(task in activityManager.getRunningTasks(1000)) {
            val version = android.os.Build.VERSION.SDK_INT
            if(version >= android.os.Build.VERSION_CODES.Q) {
                val lastActivityName = task.baseActivity?.className
                if((lastActivityName == null || lastActivityName.indexOf("tw.com.lanrizo.view") != -1) &&
                        runCatching { ActivityAppCompat.currentActivity().lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) }.getOrDefault(false)) {
                    if (useDeepLink) {
                        // The deep-link intent gets no extras, because the putExtras call below is
                        // skipped when useDeepLink is true.
                        intent = android.content.Intent(deepLinkAction, deepLinkUri)
                        openInApp = true
                    } else {
                        // In front, the intent targets the activity chosen for this push_type.
                        intent = Intent(serviceContext, activityClass)
                        openInApp = true
                    }
                }
            }
            // Only the first running task is checked
            break
        }

        // Applies this push's launch flags to whichever intent was chosen.
        intent.setFlags(launchFlags)
        // A millisecond timestamp as the action makes each intent differ from earlier ones.
        // PendingIntent.getActivity with request code 0 therefore returns a new PendingIntent
        // instead of reusing an older one with stale extras.
        intent.setAction(System.currentTimeMillis().toString())
        if (!useDeepLink) {
            intent.putExtras(extras) // put parameter
        }
        // Resource URI for the raw sound, built from the package name and resource id. It is used
        // both on the builder and on any channel created below.
        val soundUri = Uri.parse(
            "android.resource://" + this.getPackageName() + "/" + R.raw.too_proud)
        // FLAG_ONE_SHOT lets the notification's tap fire this PendingIntent only once.
        val pendingIntent: PendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT)
        // "marry" is the builder's channel unless action() creates a push-specific channel and
        // switches to it.
        val notificationBuilder: NotificationCompat.Builder = NotificationCompat.Builder(this, "marry")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setColor(Color.WHITE)
                .setContentIntent(pendingIntent)
                .setSound(soundUri)

        // A local function closes over openInApp, the copied bundles, the builder and the manager,
        // so it can be passed as the report callback and run on another thread.
        fun action() {
            // A channel is made only for a system notification on Android 8 and higher, and only
            // with a non-empty channel_id. For example, topic_detail gives channel "topic", while
            // an unknown push_type keeps channel_id "" and posts on "marry".
            if (!openInApp && Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                if(extras.getString("channel_id").toString() != "") {
                    val channelId: String = extras.getString("channel_id").toString()
                    val channelName: String = extras.getString("channel_name").toString()
                    val channelDescription = extras.getString("channel_name").toString()
                    val importance: Int = NotificationManager.IMPORTANCE_HIGH
                    // The channel name is also used as its description. Android keeps the
                    // importance and sound a channel had when first created, so later calls with
                    // the same id can update only its name and description.
                    val mChannel: NotificationChannel = NotificationChannel(channelId, channelName, importance)
                    mChannel.description = channelDescription;

                    // Configure the notification channel.
                    val audioAttributes: AudioAttributes = AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                            .build();

                    mChannel.setSound(soundUri, audioAttributes);
                    notificationBuilder.setChannelId((extras.getString("channel_id").toString()))

                    manager.createNotificationChannel(mChannel)
                }
            }

            // With openInApp false, a notification is posted on any Android version. With it true
            // on Android 8 and higher, no notification is posted and the payload goes to the
            // current activity.
            if (!openInApp) {
                // Each notification gets a random id from 0 to 9999, so earlier ones stay in the
                // tray rather than being replaced.
                manager.notify((Math.random() * 10000).toInt()/* ID of notification */, notificationBuilder.build())
            } else if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                Intent("fcm").putExtras(extras)
                // Only ExceptionInInitializerError and NoClassDefFoundError are caught. When
                // either is thrown, this push is neither delivered in-app nor posted.
                try {
                    (ActivityAppCompat.currentActivity() as ActivityAppCompat).onPushMessage(backupExtras)
                } catch (e: ExceptionInInitializerError) {
                } catch (e: NoClassDefFoundError) {
                }
            } else {
                manager.notify((Math.random() * 10000).toInt()/* ID of notification */, notificationBuilder.build())
            }
        }

        // Only push_id goes in here; sendReport adds module, action and the device and login
        // fields.
        var data: HashMap<String, String> = hashMapOf()
        // With a push_id, display waits for the report. Without one, action() runs at once on the
        // calling thread.
        if (extras.containsKey("push_id") && extras.get("push_id").toString() != "") {
            data["push_id"] = extras.get("push_id").toString()
            sendReport("push", "show", data, ::action)
        } else {
            action()
        }

    }

    /**
     * Reads device data on the calling thread, then runs RequestTask on a new thread. That task
     * posts a form to api_host_8081 and falls back to api_host only if that call throws. callback
     * runs in the finally block after either attempt, or directly when no network is available.
     */
    private fun sendReport(module: String, action: String, map: HashMap<String, String>, callback: () -> Unit) {
        val serv = this
        val Sv = serv.applicationContext.getString(R.string.api_host)
        val Sv_un = serv.applicationContext.getString(R.string.api_host_8081)
        val connectTimeout: Long = 20
        val readTimeout: Long = 20
        val writeTimeout: Long = 20
        val JSONtype = "text/html; charset=utf-8"
        // These locals are assigned after RequestTask is declared but before its thread starts.
        // The task captures the variables themselves, so it sees the values set further down.
        var postSvInsideMketcs = ""
        var userAgent = ""
        var verCode = ""
        var verName = ""
        var androidId = ""
        var deviceName = ""
        // Runs off the calling thread and mutates the map passed in, which is the caller's
        // HashMap.
        class RequestTask(private val map: HashMap<String, String>, private val PostSv: String) : Runnable {
            override fun run() {
                // module and action are fixed by the caller; for pushes they are "push" and
                // "show".
                map["module"] = module
                map["action"] = action
                map["sv"] = PostSv
                map["ver_code"] = verCode
                map["ver_name"] = verName
                map["android_id"] = androidId
                map["device_name"] = deviceName
                // Always sent, with whatever value the store returns for this key.
                map["target_device_id"] = ServicePreferenceStore.getStore("setting", "target_device_id", serv)
                // Login and agent fields are added only when stored non-empty. m_id_encode is sent
                // under the name connect_id.
                if (ServicePreferenceStore.getStore("login_data", "mick", serv) != "") {
                    map["mick"] = ServicePreferenceStore.getStore("login_data", "mick", serv)
                }
                if (ServicePreferenceStore.getStore("login_data", "m_id_encode", serv) != "") {
                    map["connect_id"] = ServicePreferenceStore.getStore("login_data", "m_id_encode", serv)
                }
                if (ServicePreferenceStore.getStore("agents_info", "aidck", serv) != "") {
                    map["aidck"] = ServicePreferenceStore.getStore("agents_info", "aidck", serv)
                }

                // Every map entry becomes a form field, including those added just above.
                val formBuilder: FormBody.Builder = FormBody.Builder()
                map.forEach {
                    formBuilder.add(it.key, it.value)
                }

                // A new client per report, with 20-second connect, read and write timeouts.
                val client = okhttp3.OkHttpClient.Builder()
                        .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                        .readTimeout(readTimeout, TimeUnit.SECONDS)
                        .writeTimeout(writeTimeout, TimeUnit.SECONDS).build()

                // Removes any User-Agent and sets the escaped value built below.
                val request3 = okhttp3.Request.Builder()
                        .url(Sv_un).removeHeader("User-Agent").addHeader("User-Agent", userAgent)
                        .post(formBuilder.build())
                        .header("Content-Type", JSONtype)
                        .build()

                val response = client.newCall(request3);
                try {
                    // The response body is closed unread. OkHttp throws only on I/O failure or
                    // timeout, not on an HTTP error status, so a 500 from the first host does not
                    // trigger the fallback.
                    response.execute().close();
                } catch(e: Exception) {
                    // Fall back to the other host
                    val request4 = okhttp3.Request.Builder()
                            .url(Sv).removeHeader("User-Agent").addHeader("User-Agent", userAgent)
                            .post(formBuilder.build())
                            .header("Content-Type", JSONtype)
                            .build()

                    // The same form is posted to the fallback host; a failure here is ignored.
                    val response2 = client.newCall(request4);
                    try {
                        response2.execute().close();
                    } catch(e: Exception) {

                    }
                } finally {
                    // Runs whether the first post, the fallback or neither succeeded, so display
                    // does not depend on the report. A slow first host can still delay the
                    // notification by up to its timeouts.
                    callback()
                }
            }

        }

        // getDefaultUserAgent exists from API 17. If it throws, or on older versions, the JVM's
        // http.agent property is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(serv.applicationContext)
            } catch (e: Exception) {
                userAgent = System.getProperty("http.agent")
            }

        } else {
            userAgent = System.getProperty("http.agent")
        }

        // Escape characters outside printable ASCII
        var sb = StringBuffer()
        for (index in 0..(userAgent.length - 1)) {
            val c = userAgent
                    .get(index)
            if (c > '\u001f' && c < '\u007f')
                sb.append(c)
            else
                sb.append(String.format("\\u%04x", c.toInt()))
        }
        // Package data is read here, on the calling thread, before the request thread starts.
        verCode = serv.packageManager.getPackageInfo(serv.packageName, 0).versionCode.toString()
        verName = serv.packageManager.getPackageInfo(serv.packageName, 0).versionName
        androidId = Settings.Secure.getString(serv.contentResolver, Settings.Secure.ANDROID_ID)
        // Brand, device and model are joined with "|".
        deviceName = Build.BRAND + "|" + Build.DEVICE + "|" + Build.MODEL
        // The final header value is the prefix followed by the escaped agent string.
        userAgent = ("AndroidAPP " + sb)

        // Sent to the server as the sv field.
        postSvInsideMketcs = serv.applicationContext.getString(R.string.post_sv)

        // Launch RequestTask
        if (isNetworkAvailable()) {
            // Offline, no thread is started and the callback runs at once, so the notification
            // still appears.
            Thread(RequestTask(map, postSvInsideMketcs)).start()
        } else {
            callback()
        }

    }

    // 判斷網路狀態事件
    private fun isNetworkAvailable(): Boolean {
        // A null active network, or one reported unavailable, gives false. A NullPointerException
        // while checking gives true, so the report is attempted anyway.
        var networkInfo: NetworkInfo? = null
        try {
            val manager = this.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            networkInfo = manager.activeNetworkInfo
            return (!(networkInfo == null || !networkInfo.isAvailable))
        } catch (e: NullPointerException) {
            return (true)
        }

    }
}
