/*
 * Starts the app's screens from one shared activity reference. Each open method packs its
 * arguments into a Bundle under the string keys the target screen reads, starts that activity,
 * then records a tracking id through EventTracker. Several open methods can instead return the
 * packed Bundle without starting anything, so link handling can pass it to a callback.
 * handleDeepLink checks a link's path against an ordered list of patterns and then does one of
 * four things: starts a list screen, switches a main tab, builds a bundle for the callback, or
 * sends the path and query to ServerApi.encodeUrlScheme with a handler that wraps the callback.
 * bindActivity must run before the methods that launch through the stored activity.
 */
package tw.com.lanrizo.util

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.itemcount.BudgetListFetcher
import tw.com.lanrizo.view.ViewAddReservationActivity
import tw.com.lanrizo.view.ViewBusinessAllListActivity
import tw.com.lanrizo.view.ViewBusinessStudioListActivity
import tw.com.lanrizo.view.ViewBusinessWorksListV2Activity
import tw.com.lanrizo.view.ViewConsultantActivity
import tw.com.lanrizo.view.ViewEditPostSubjectActivity
import tw.com.lanrizo.view.ViewLoginAndRegActivity
import tw.com.lanrizo.view.ViewMaintainActivity
import tw.com.lanrizo.view.ViewMsgDetailV2Activity
import tw.com.lanrizo.view.ViewOfferInfoActivity
import tw.com.lanrizo.view.ViewPostSubjectDetailActivity
import tw.com.lanrizo.view.ViewReservationDetailActivity
import tw.com.lanrizo.view.ViewStudio3dspaceActivity
import tw.com.lanrizo.view.ViewStudioEvaluateActivity
import tw.com.lanrizo.view.ViewStudioEvaluateListActivity
import tw.com.lanrizo.view.ViewStudioHomeActivity
import tw.com.lanrizo.view.ViewStudioOfferListActivity
import tw.com.lanrizo.view.ViewStudioServiceActivity
import tw.com.lanrizo.view.ViewStudioVenueTableActivity
import tw.com.lanrizo.view.ViewStudioVideoActivity
import tw.com.lanrizo.view.ViewStudioWorksActivity
import tw.com.lanrizo.view.ViewStudioWorksAllListActivity
import tw.com.lanrizo.view.ViewUpdateReservationActivity

/**
 * All members live in the companion object, so callers write Navigator.openX(...) and every caller
 * in the process shares one bound activity.
 */
class Navigator {

    companion object {

        /**
         * Process-wide target for startActivity, packageManager, applicationContext and finish.
         * The initial value is constructed directly and has no base context, so bindActivity must
         * store a live activity before the methods that use this field run.
         */
        var activity: AppCompatActivity = AppCompatActivity()

        /** DeepLinkTools.parse: the extras a deep link carries (handleDeepLink). */
        fun parse(data: Uri, callback: (Bundle) -> Unit) = handleDeepLink(data, callback)

        /** The system's notification settings for the app (the settings screen's push prompt). */
        fun openAppSettings() = openNotificationSettings()

        /**
         * The last call wins: a later bind replaces the earlier activity for every launch that
         * follows, and the earlier one is not kept anywhere here.
         */
        fun bindActivity(act: AppCompatActivity) {
            activity = act
        }

        // Vendor security apps first, then the system notification settings for this app.
        fun openNotificationSettings() {
            // These two package names are checked with getLaunchIntentForPackage, which returns
            // null when a package is not installed or has no launcher entry. A non-null result is
            // started and the method returns without opening system settings.
            val vivoAppName = "com.iqoo.secure"
            val oppoAppName = "com.oppo.safe"

            val vivoIntent = activity.packageManager.getLaunchIntentForPackage(vivoAppName)
            if (vivoIntent != null) {
                activity.startActivity(vivoIntent)
                return
            }
            // Checked only when the first package gave no launch intent, so on a device that has
            // both, the first package wins.
            val oppoIntent = activity.packageManager.getLaunchIntentForPackage(oppoAppName)
            if (oppoIntent != null) {
                activity.startActivity(oppoIntent)
                return
            }
            // The fallback intent is filled in by API level, highest level first.
            val intent = Intent()
            // API 26 and up: the platform notification-settings action, with the package name in
            // EXTRA_APP_PACKAGE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // API 21 to 25: the same action string written out literally, with the package
                // under "app_package" and the uid under "app_uid" instead of the API 26 constant.
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                intent.putExtra("app_package", activity.packageName)
                intent.putExtra("app_uid", activity.applicationInfo.uid)
            } else {
                // Below API 21 there is no per-app notification screen in this code. From API 9 it
                // opens the app details page, addressed by a "package:" URI built from the package
                // name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    intent.data = Uri.fromParts("package", activity.packageName, null)
                } else {
                    // Below API 9: an explicit component in the settings app, with the package
                    // passed as an extra.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.action = Intent.ACTION_VIEW
                    intent.setClassName(
                        "com.android.settings",
                        "com.android.settings.InstalledAppDetails"
                    )
                    intent.putExtra("com.android.settings.ApplicationPkgName", activity.packageName)
                }
            }
            // A single startActivity serves whichever branch filled the intent. Every branch sets
            // an action, so the intent is never empty.
            activity.startActivity(intent)
        }

        /**
         * Opens the dialer with the number filled in; ACTION_DIAL does not place the call itself.
         * For "0212345678" the URI becomes "tel:0212345678".
         */
        fun dialPhone(telStr: String) {
            // Only an exactly empty string is rejected here, with a toast. A blank or malformed
            // number still goes on to the dialer.
            if (telStr == "") {
                ToastTools.helper.showToast("店家尚未填寫連絡資訊！")
                return
            }
            // Any exception from building or starting the dial intent, such as no app handling
            // ACTION_DIAL, is caught and shown as a toast instead of propagating.
            try {
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$telStr"))
                activity.startActivity(intent)
            } catch (ex: Exception) {
                ToastTools.helper.showToast("很抱歉，您的裝置無法使用電話功能！")
            }
        }

        /**
         * Login gate. A guest is sent to the login screen and tracked with altTrackId. A logged-in
         * user gets the budget list fetched, with BudgetOpenHandler::open receiving the result.
         */
        fun openLoginThen() {
            if (!ActivityGate.isLoggedIn()) {
                // The intent takes its package from ServerApi.currentActivity's application
                // context, but the start goes through the bound activity.
                val intent = Intent(
                    ServerApi.currentActivity.applicationContext,
                    ViewLoginAndRegActivity::class.java
                )
                val bundle = Bundle()
                // openMsgDetail sets the same flag on its own login redirect.
                bundle.putBoolean("is_use_fun_login", true)
                intent.putExtras(bundle)
                activity.startActivity(intent)
                EventTracker.track(Routes.UserSession.altTrackId())
                // Returning here means the budget fetch below runs only for a logged-in user.
                return
            }
            BudgetListFetcher().fetchBudgetList(BudgetOpenHandler::open)
        }

        /**
         * Opens the maintenance screen at most once per stored flag. The "toMaintain" setting
         * under "system" is written as "1" before launching, so a later call finds "1" and does
         * nothing until other code resets the setting.
         */
        fun openMaintenance(tag: String) {
            if (PreferenceStore.loadSetting("system", "toMaintain") != "1") {
                PreferenceStore.saveSetting("system", "toMaintain", "1")
                val intent = Intent(
                    activity.applicationContext,
                    ViewMaintainActivity::class.java
                )
                val bundle = Bundle()
                bundle.putString("tag", tag)
                intent.putExtras(bundle)
                // The bound activity is finished before the start call. finish only schedules its
                // removal, so starting from it afterwards still works and the maintenance screen
                // takes its place instead of stacking on top.
                activity.finish()
                activity.startActivity(intent)
                EventTracker.track(Routes.UserSession.maintenanceTrackId())
            }
        }

        /**
         * The business type is always "2004", whatever else the caller passes; only the keyword
         * and the tracking id vary.
         */
        fun openBusinessStudioList(
            kwds: String = "",
            trackId: Int = Routes.UserSession.defaultTrackId()
        ) {
            val intent = Intent(activity.applicationContext, ViewBusinessStudioListActivity::class.java)
            val bundle = Bundle()
            bundle.putString("w_bt", "2004")
            bundle.putString("kwds", kwds)
            // Set on every call through this method. handleDeepLink's shop routes start the same
            // screen without this key.
            bundle.putBoolean("is_by_bt2004_home", true)
            intent.putExtras(bundle)
            activity.startActivity(intent)
            EventTracker.track(trackId)
        }

        /**
         * Same pattern, but the caller chooses the business type and search type. An empty kwds is
         * still written into the bundle.
         */
        fun openBusinessAllList(
            businessType: String,
            searchType: String,
            kwds: String = "",
            trackId: Int = Routes.UserSession.defaultTrackId()
        ) {
            val intent = Intent(activity.applicationContext, ViewBusinessAllListActivity::class.java)
            val bundle = Bundle()
            bundle.putString("w_bt", businessType)
            bundle.putString("searchType", searchType)
            bundle.putString("kwds", kwds)
            intent.putExtras(bundle)
            activity.startActivity(intent)
            EventTracker.track(trackId)
        }

        /** A studio's reviews by its id and name; the write-review screen then shows no picture. */
        fun openStudioEvaluateList(targetMId: String, targetName: String) =
            openStudioEvaluateList(targetMId, targetName, "")

        /**
         * The shared pattern of the returnBundle methods: the extras are built first. With
         * returnBundle true they come back tagged with a "scheme_change_to_page" name, and nothing
         * is started or tracked. Otherwise the screen starts, the tracking id is recorded, and an
         * empty Bundle is returned.
         */
        fun openStudioEvaluateList(
            targetMId: String,
            targetName: String,
            targetPicLink: String,
            returnBundle: Boolean = false,
            trackId: Int = Routes.UserSession.defaultTrackId()
        ): Bundle {
            val intent = Intent(activity.applicationContext, ViewStudioEvaluateListActivity::class.java)
            val bundle = Bundle()
            bundle.putString("target_id", targetMId)
            bundle.putString("target_name", targetName)
            bundle.putString("target_pic_link", targetPicLink)
            // For example, returnBundle = true with id "12" returns target_id "12", target_name,
            // target_pic_link and scheme_change_to_page "studioEvaluateList".
            if (returnBundle) {
                bundle.putString("scheme_change_to_page", "studioEvaluateList")
                return bundle
            }
            intent.putExtras(bundle)
            activity.startActivity(intent)
            EventTracker.track(trackId)
            // A caller whose screen was started gets a fresh empty Bundle, not the extras that
            // were sent.
            return Bundle()
        }

        fun openStudioOfferList(
            targetId: String,
            trackId: Int = Routes.UserSession.defaultTrackId()
        ) {
            val intent = Intent(activity.applicationContext, ViewStudioOfferListActivity::class.java)
            val bundle = Bundle()
            bundle.putString("target_id", targetId)
            intent.putExtras(bundle)
            activity.startActivity(intent)
            EventTracker.track(trackId)
        }

        /**
         * Unlike the other returnBundle methods, the returned bundle holds only target_id and has
         * no "scheme_change_to_page" entry.
         */
        fun openStudioHome(
            targetId: String,
            returnBundle: Boolean = false,
            trackId: Int = Routes.UserSession.defaultTrackId()
        ): Bundle {
            val intent = Intent(activity.applicationContext, ViewStudioHomeActivity::class.java)
            val bundle = Bundle()
            bundle.putString("target_id", targetId)
            if (returnBundle) {
                return bundle
            }
            intent.putExtras(bundle)
            activity.startActivity(intent)
            EventTracker.track(trackId)
            return Bundle()
        }

        /**
         * Passes the video's ids, link, title and description straight through as extras; nothing
         * is checked or trimmed here.
         */
        fun openStudioVideo(
            targetId: String,
            targetVId: String,
            link: String,
            title: String,
            descri: String,
            trackId: Int = Routes.UserSession.defaultTrackId()
        ) {
            val intent = Intent(activity.applicationContext, ViewStudioVideoActivity::class.java)
            val bundle = Bundle()
            bundle.putString("target_id", targetId)
            bundle.putString("target_v_id", targetVId)
            bundle.putString("link", link)
            bundle.putString("title", title)
            bundle.putString("descri", descri)
            intent.putExtras(bundle)
            activity.startActivity(intent)
            EventTracker.track(trackId)
        }

        /**
         * Same pass-through for the 3D space screen: target id, link and title.
         */
        fun openStudio3dSpace(
            targetId: String,
            link: String,
            title: String,
            trackId: Int = Routes.UserSession.defaultTrackId()
        ) {
            val intent = Intent(activity.applicationContext, ViewStudio3dspaceActivity::class.java)
            val bundle = Bundle()
            bundle.putString("target_id", targetId)
            bundle.putString("link", link)
            bundle.putString("title", title)
            intent.putExtras(bundle)
            activity.startActivity(intent)
            EventTracker.track(trackId)
        }

        fun openStudioService(
            targetId: String,
            targetSId: String,
            returnBundle: Boolean = false,
            isCorporationInto: Boolean = false,
            trackId: Int = Routes.UserSession.defaultTrackId()
        ): Bundle {
            val intent = Intent(activity.applicationContext, ViewStudioServiceActivity::class.java)
            val bundle = Bundle()
            bundle.putString("target_id", targetId)
            bundle.putString("target_s_id", targetSId)
            // The key is written only when the value is true, so on the default path the screen
            // finds the key absent rather than false.
            if (isCorporationInto) {
                bundle.putBoolean("is_corporation_into", isCorporationInto)
            }
            if (returnBundle) {
                bundle.putString("scheme_change_to_page", "studioService")
                return bundle
            }
            intent.putExtras(bundle)
            activity.startActivity(intent)
            EventTracker.track(trackId)
            return Bundle()
        }

        /**
         * One work of a studio, addressed by studio id and work id. This method has no bundle-only
         * mode.
         */
        fun openStudioWorks(
            targetId: String,
            targetWId: String,
            trackId: Int = Routes.UserSession.defaultTrackId()
        ) {
            val intent = Intent(activity.applicationContext, ViewStudioWorksActivity::class.java)
            val bundle = Bundle()
            bundle.putString("target_id", targetId)
            bundle.putString("target_w_id", targetWId)
            intent.putExtras(bundle)
            activity.startActivity(intent)
            EventTracker.track(trackId)
        }

        /**
         * targetWId defaults to "all", so a call that leaves it out sends target_w_id "all".
         */
        fun openStudioWorksAllList(
            targetId: String,
            targetWId: String = "all",
            returnBundle: Boolean = false,
            trackId: Int = Routes.UserSession.defaultTrackId()
        ): Bundle {
            val intent = Intent(activity.applicationContext, ViewStudioWorksAllListActivity::class.java)
            val bundle = Bundle()
            bundle.putString("target_id", targetId)
            bundle.putString("target_w_id", targetWId)
            if (returnBundle) {
                bundle.putString("scheme_change_to_page", "studioWorks")
                return bundle
            }
            intent.putExtras(bundle)
            activity.startActivity(intent)
            EventTracker.track(trackId)
            return Bundle()
        }

        /**
         * Follows the returnBundle pattern with page name "studioEvaluate", keyed by studio id and
         * targetRId.
         */
        fun openStudioEvaluate(
            targetId: String,
            targetRId: String,
            returnBundle: Boolean = false,
            trackId: Int = Routes.UserSession.defaultTrackId()
        ): Bundle {
            val intent = Intent(activity.applicationContext, ViewStudioEvaluateActivity::class.java)
            val bundle = Bundle()
            bundle.putString("target_id", targetId)
            bundle.putString("target_r_id", targetRId)
            if (returnBundle) {
                bundle.putString("scheme_change_to_page", "studioEvaluate")
                return bundle
            }
            intent.putExtras(bundle)
            activity.startActivity(intent)
            EventTracker.track(trackId)
            return Bundle()
        }

        /**
         * Same pattern with page name "studioVenueTable", and targetVtId stored under
         * "target_vt_id".
         */
        fun openStudioVenueTable(
            targetId: String,
            targetVtId: String,
            returnBundle: Boolean = false,
            trackId: Int = Routes.UserSession.defaultTrackId()
        ): Bundle {
            val intent = Intent(activity.applicationContext, ViewStudioVenueTableActivity::class.java)
            val bundle = Bundle()
            bundle.putString("target_id", targetId)
            bundle.putString("target_vt_id", targetVtId)
            if (returnBundle) {
                bundle.putString("scheme_change_to_page", "studioVenueTable")
                return bundle
            }
            intent.putExtras(bundle)
            activity.startActivity(intent)
            EventTracker.track(trackId)
            return Bundle()
        }

        /**
         * Only the reservation id is passed, under "target_reservation_id"; the screen gets no
         * studio id from this method.
         */
        fun openReservationDetail(
            reservationId: String,
            trackId: Int = Routes.UserSession.defaultTrackId()
        ) {
            val intent = Intent(
                activity.applicationContext,
                ViewReservationDetailActivity::class.java
            )
            val bundle = Bundle()
            bundle.putString("target_reservation_id", reservationId)
            intent.putExtras(bundle)
            activity.startActivity(intent)
            EventTracker.track(trackId)
        }

        /**
         * Uses the same login gate as openLoginThen, then opens a conversation. It is always
         * tracked with defaultTrackId, because this method takes no tracking id.
         */
        fun openMsgDetail(
            targetId: String,
            targetName: String,
            isFromCorporation: Boolean = false,
            defMsg: String = "",
            otherInfo: Bundle = Bundle()
        ) {
            if (!ActivityGate.isLoggedIn()) {
                val intent = Intent(activity.applicationContext, ViewLoginAndRegActivity::class.java)
                val bundle = Bundle()
                bundle.putBoolean("is_use_fun_login", true)
                intent.putExtras(bundle)
                activity.startActivity(intent)
                EventTracker.track(Routes.UserSession.altTrackId())
                return
            }

            val intent = Intent(activity.applicationContext, ViewMsgDetailV2Activity::class.java)
            val bundle = Bundle()
            bundle.putString("target_id", targetId)
            bundle.putString("name", targetName)
            bundle.putString("def_msg", defMsg)
            // isFromCorporation is stored under the key "is2020".
            bundle.putBoolean("is2020", isFromCorporation)
            // otherInfo adds context only when it has an "other_type" entry. An empty bundle, a
            // missing key or an unknown type leaves just the four base extras.
            if (otherInfo.keySet().isNotEmpty() && otherInfo.containsKey("other_type")) {
                // Each known type copies its nested bundle and sets its "is_by_..." flag only when
                // the matching "..._info" key exists. For example, other_type "works" without
                // "works_info" adds nothing. "reservation" sets its flag without any nested
                // bundle.
                when (otherInfo.getString("other_type")) {
                    "works" ->
                        if (otherInfo.containsKey("works_info")) {
                            bundle.putBoolean("is_by_works", true)
                            bundle.putBundle("works_info", otherInfo.getBundle("works_info"))
                        }
                    "service" ->
                        if (otherInfo.containsKey("service_info")) {
                            bundle.putBoolean("is_by_service", true)
                            bundle.putBundle("service_info", otherInfo.getBundle("service_info"))
                        }
                    "offer" ->
                        if (otherInfo.containsKey("offer_info")) {
                            bundle.putBoolean("is_by_offer", true)
                            bundle.putBundle("offer_info", otherInfo.getBundle("offer_info"))
                        }
                    "venue_table" ->
                        if (otherInfo.containsKey("venue_table_info")) {
                            bundle.putBoolean("is_by_venue_table", true)
                            bundle.putBundle("venue_table_info", otherInfo.getBundle("venue_table_info"))
                        }
                    "reservation" -> bundle.putBoolean("is_by_reservation", true)
                }
            }
            intent.putExtras(bundle)
            activity.startActivity(intent)
            EventTracker.track(Routes.UserSession.defaultTrackId())
        }

        /**
         * Marks the post as read before anything else, so even a bundle-only call with
         * returnBundle = true records the read mark.
         */
        fun openPostSubjectDetail(
            targetId: String,
            toReply: Boolean = false,
            isReply: Boolean = false,
            returnBundle: Boolean = false,
            isHomeInfo: Boolean = false,
            trackId: Int = Routes.UserSession.defaultTrackId()
        ): Bundle {
            // For targetId "88" this writes "1" under the key "post_subject_detail_88" in the
            // "isRead" group.
            PreferenceStore.saveSetting("isRead", "post_subject_detail_$targetId", "1")

            val intent = Intent(activity.applicationContext, ViewPostSubjectDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putString("target_id", targetId)
            bundle.putBoolean("to_reply", toReply)
            bundle.putBoolean("is_reply", isReply)
            bundle.putBoolean("is_home_info", isHomeInfo)
            // The returned bundle has no "scheme_change_to_page" entry, unlike the studio methods.
            if (returnBundle) {
                return bundle
            }
            intent.putExtras(bundle)
            activity.startActivity(intent)
            EventTracker.track(trackId)
            return Bundle()
        }

        /**
         * openPostSubjectDetail under the argument names the post list's rows pass: to the
         * replies (isTaiwan), as a reply (goToLink), only the bundle (dismiss), from a member's
         * home (showDivider).
         */
        fun openPostSubjectDetail(targetId: String, isTaiwan: Boolean, goToLink: Boolean, dismiss: Boolean, showDivider: Boolean): Bundle =
            openPostSubjectDetail(targetId, isTaiwan, goToLink, dismiss, showDivider, Routes.UserSession.defaultTrackId())

        /** The same, under the names the mark-read row passes. */
        fun openPostSubjectDetail(editionId: String, clipLabel: Boolean, tentacle: Boolean, hideUser: Boolean, shareIt: Boolean, unused: Unit = Unit): Bundle =
            openPostSubjectDetail(editionId, clipLabel, tentacle, hideUser, shareIt, Routes.UserSession.defaultTrackId())

        /** A post page named by its post id (the posting rules link on the add-post screen). */
        fun openPage(code: String) {
            // With only the id given, the call resolves to the full openPostSubjectDetail with
            // every flag false and the default tracking id. It therefore also marks the post read
            // and starts the detail screen.
            openPostSubjectDetail(code)
        }

        /**
         * Opens the same detail screen with a title and a last reply id. Unlike
         * openPostSubjectDetail, it writes no read mark and has no bundle-only mode.
         */
        fun openPostSubjectDetailWithTitle(
            targetId: String,
            lastPrId: String,
            psTitle: String,
            trackId: Int = Routes.UserSession.defaultTrackId()
        ) {
            val intent = Intent(activity.applicationContext, ViewPostSubjectDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putString("target_id", targetId)
            bundle.putString("target_ps_title", psTitle)
            bundle.putString("last_pr_id", lastPrId)
            intent.putExtras(bundle)
            activity.startActivity(intent)
            EventTracker.track(trackId)
        }

        /**
         * The bundle is empty, so the consultant screen receives no extras from this method.
         */
        fun openConsultant(trackId: Int = Routes.UserSession.defaultTrackId()) {
            val intent = Intent(activity.applicationContext, ViewConsultantActivity::class.java)
            val bundle = Bundle()
            intent.putExtras(bundle)
            activity.startActivity(intent)
            EventTracker.track(trackId)
        }

        /**
         * The offer is passed by id alone, under "target_o_id".
         */
        fun openOfferInfo(
            targetOId: String,
            trackId: Int = Routes.UserSession.defaultTrackId()
        ) {
            val intent = Intent(activity.applicationContext, ViewOfferInfoActivity::class.java)
            val bundle = Bundle()
            bundle.putString("target_o_id", targetOId)
            intent.putExtras(bundle)
            activity.startActivity(intent)
            EventTracker.track(trackId)
        }

        /**
         * Passes the studio id and name for a new reservation.
         */
        fun openAddReservation(
            targetId: String,
            targetName: String,
            trackId: Int = Routes.UserSession.defaultTrackId()
        ) {
            val intent = Intent(activity.applicationContext, ViewAddReservationActivity::class.java)
            val bundle = Bundle()
            bundle.putString("target_id", targetId)
            bundle.putString("target_name", targetName)
            intent.putExtras(bundle)
            activity.startActivity(intent)
            EventTracker.track(trackId)
        }

        /**
         * Passes the studio id plus an existing reservation id, under "reservation_id" rather than
         * the "target_reservation_id" key that openReservationDetail uses.
         */
        fun openUpdateReservation(
            targetId: String,
            reservationId: String,
            trackId: Int = Routes.UserSession.defaultTrackId()
        ) {
            val intent = Intent(activity.applicationContext, ViewUpdateReservationActivity::class.java)
            val bundle = Bundle()
            bundle.putString("target_id", targetId)
            bundle.putString("reservation_id", reservationId)
            intent.putExtras(bundle)
            activity.startActivity(intent)
            EventTracker.track(trackId)
        }

        /**
         * The only method here whose default tracking id is altTrackId rather than defaultTrackId.
         */
        fun openEditPostSubject(
            targetId: String,
            trackId: Int = Routes.UserSession.altTrackId()
        ) {
            val intent = Intent(activity.applicationContext, ViewEditPostSubjectActivity::class.java)
            val bundle = Bundle()
            bundle.putString("target_id", targetId)
            intent.putExtras(bundle)
            activity.startActivity(intent)
            EventTracker.track(trackId)
        }

        // Routes a web link to the matching screen; an unmatched link hands an empty bundle to the callback.
        fun handleDeepLink(data: Uri, callback: (Bundle) -> Unit) {
            // Set on entry. Only the unmatched branch clears it again in this method, so a matched
            // link leaves it set.
            ActivityAppCompat.setDeepLinkPending(true)

            // The stored role string. Several routes below skip their tab switch or lookup when it
            // equals "2".
            val roleToken = PreferenceStore.loadSetting("login_data", "role")
            // Adds "?query" only when a query exists. "/studio-12" with query "a=1" gives
            // "/studio-12?a=1", and without a query just "/studio-12". This is the string sent to
            // ServerApi.encodeUrlScheme.
            val pathWithQuery = "${data.path}${if (data.query == null) "" else "?${data.query}"}"

            // Route flags, set by the when below. Each branch sets one flag, and the business
            // routes also set a type, so at most one of the blocks after the when runs.
            var routeBusinessType = ""
            var routeBusinessWorks = false
            var routeBusinessStudio = false
            var routeTopicEditor = false
            var routeNoticeLink = false
            var routeTopicTab = false
            var routeTopicKeyword = false
            var routeMarrybarMid = false
            var routeMarrybarTab = false
            var routePostSubjectKeyword = false
            var routeStudioMid = false
            var routeStudioWorksIndex = false
            var routeStudioWorksKeyword = false
            var routeVenueTableList = false
            var routeVenueTableDetail = false
            var routeStudioReviews = false
            var routeStudioReviewDetail = false
            var routeStudioService = false
            var routeActive = false
            var routeLiveStream = false

            // Stays true unless no pattern matches.
            var handled = true
            // Branches are tried top to bottom and the first hit wins. Regex.find matches anywhere
            // in the path, so the narrow patterns must stay above the broad ones. For example,
            // "/topic/15" hits the editor route before the "/topic" tab route, and "/marrybar/7"
            // hits the id route before "/marrybar".
            when {
                Regex("/topic-kwbt[0-9]+mm", RegexOption.IGNORE_CASE).find(data.path.toString()) != null ->
                    routeTopicKeyword = true
                Regex("/topic/[0-9]+", RegexOption.IGNORE_CASE).find(data.path.toString()) != null ->
                    routeTopicEditor = true
                Regex("/topic", RegexOption.IGNORE_CASE).find(data.path.toString()) != null ->
                    routeTopicTab = true
                Regex("/abouts-news_detail-[0-9]+.html", RegexOption.IGNORE_CASE).find(data.path.toString()) != null ->
                    routeNoticeLink = true
                Regex("/marrybar-kwpt[0-9]+mm", RegexOption.IGNORE_CASE).find(data.path.toString()) != null ->
                    routePostSubjectKeyword = true
                Regex("/marrybar/[0-9]+", RegexOption.IGNORE_CASE).find(data.path.toString()) != null ->
                    routeMarrybarMid = true
                Regex("/marrybar", RegexOption.IGNORE_CASE).find(data.path.toString()) != null ->
                    routeMarrybarTab = true
                // "/studio-[0-9]+" needs a digit right after the dash, so "/studio-reviews-3" and
                // the other "/studio-..." detail paths fall past it to their own patterns.
                Regex("/studio-[0-9]+", RegexOption.IGNORE_CASE).find(data.path.toString()) != null ->
                    routeStudioMid = true
                Regex("/studio-service_detail-kwmi[0-9]+mmsi[0-9]+mm.html", RegexOption.IGNORE_CASE).find(data.path.toString()) != null ->
                    routeStudioService = true
                Regex("/studio-reviews-[0-9]+", RegexOption.IGNORE_CASE).find(data.path.toString()) != null ->
                    routeStudioReviews = true
                Regex("/studio-reviews_detail-kwmi[0-9]+mmri[0-9]+mm.html", RegexOption.IGNORE_CASE).find(data.path.toString()) != null ->
                    routeStudioReviewDetail = true
                Regex("/studio-venue_table_list-kwmi[0-9]+mm.html", RegexOption.IGNORE_CASE).find(data.path.toString()) != null ->
                    routeVenueTableList = true
                Regex("/studio-venue_table_detail-kwmi[0-9]+mmvt[0-9]+mm.html", RegexOption.IGNORE_CASE).find(data.path.toString()) != null ->
                    routeVenueTableDetail = true
                Regex("/studio-works_index-kwmi[0-9]+mm.html", RegexOption.IGNORE_CASE).find(data.path.toString()) != null ->
                    routeStudioWorksIndex = true
                Regex("/studio-works-kwmi[0-9]+mmwi[0-9]+mm.html", RegexOption.IGNORE_CASE).find(data.path.toString()) != null ->
                    routeStudioWorksKeyword = true
                // Paths with and without ".html" lead to the same route.
                Regex("/active-[a-z0-9_]+.html", RegexOption.IGNORE_CASE).find(data.path.toString()) != null ->
                    routeActive = true
                Regex("/active-[a-z0-9_]+", RegexOption.IGNORE_CASE).find(data.path.toString()) != null ->
                    routeActive = true
                Regex("/live_stream/[a-z0-9_]+", RegexOption.IGNORE_CASE).find(data.path.toString()) != null ->
                    routeLiveStream = true
                // From here on, the whole path must equal the string. The "-photos" paths open the
                // works list and the "-shop" paths open the studio list, each with the business
                // type set beside it.
                data.path.toString() == "/prewedding-photos" -> {
                    routeBusinessWorks = true
                    routeBusinessType = "2001"
                }
                data.path.toString() == "/prewedding-shop" -> {
                    routeBusinessStudio = true
                    routeBusinessType = "2001"
                }
                data.path.toString() == "/record-photos" -> {
                    routeBusinessWorks = true
                    routeBusinessType = "2002"
                }
                data.path.toString() == "/record-shop" -> {
                    routeBusinessStudio = true
                    routeBusinessType = "2002"
                }
                data.path.toString() == "/makeup-photos" -> {
                    routeBusinessWorks = true
                    routeBusinessType = "2003"
                }
                data.path.toString() == "/makeup-shop" -> {
                    routeBusinessStudio = true
                    routeBusinessType = "2003"
                }
                data.path.toString() == "/venue-photos" -> {
                    routeBusinessWorks = true
                    routeBusinessType = "2004"
                }
                data.path.toString() == "/venue-shop" -> {
                    routeBusinessStudio = true
                    routeBusinessType = "2004"
                }
                data.path.toString() == "/planners-shop" -> {
                    routeBusinessStudio = true
                    routeBusinessType = "2015"
                }
                data.path.toString() == "/dress-shop" -> {
                    routeBusinessStudio = true
                    routeBusinessType = "2013"
                }
                data.path.toString() == "/decor-shop" -> {
                    routeBusinessStudio = true
                    routeBusinessType = "2014"
                }
                data.path.toString() == "/favors-shop" -> {
                    routeBusinessStudio = true
                    routeBusinessType = "2018"
                }
                data.path.toString() == "/invitations-shop" -> {
                    routeBusinessStudio = true
                    routeBusinessType = "2019"
                }
                else -> {
                    // No pattern matched: the pending flag is cleared here, and the callback gets
                    // an empty bundle at the end.
                    ActivityAppCompat.setDeepLinkPending(false)
                    handled = false
                }
            }

            // The business list routes replace the current screen. The activity from
            // ActivityAppCompat.currentActivity(), not the bound one, is finished and then used to
            // start the list with w_bt set. These routes never call the callback.
            if (routeBusinessWorks) {
                val intent = Intent(ActivityAppCompat.currentActivity().applicationContext, ViewBusinessWorksListV2Activity::class.java)
                val bundle = Bundle()
                bundle.putString("w_bt", routeBusinessType)
                intent.putExtras(bundle)
                ActivityAppCompat.currentActivity().finish()
                ActivityAppCompat.currentActivity().startActivity(intent)
                EventTracker.track(Routes.UserSession.defaultTrackId())
            }
            if (routeBusinessStudio) {
                val intent = Intent(ActivityAppCompat.currentActivity().applicationContext, ViewBusinessStudioListActivity::class.java)
                val bundle = Bundle()
                bundle.putString("w_bt", routeBusinessType)
                intent.putExtras(bundle)
                ActivityAppCompat.currentActivity().finish()
                ActivityAppCompat.currentActivity().startActivity(intent)
                EventTracker.track(Routes.UserSession.defaultTrackId())
            }

            // Builds a bundle for an in-app page showing the same link with "?is_app_into=1"
            // appended. For "/topic/15", topic_id is "15".
            if (routeTopicEditor) {
                callback(Bundle().apply {
                    putString("link", "https://${data.host}${data.path}?is_app_into=1")
                    putString("title", "編輯專欄文章")
                    putString("type", "link")
                    putString("topic_id", data.path.toString().replace("/topic/", ""))
                    putBoolean("is_btn_fun", true)
                    putString("url_scheme_link", "${data.path}?${data.query}")
                })
            }
            if (routeNoticeLink) {
                callback(Bundle().apply {
                    putString("link", "https://${data.host}${data.path}?is_app_into=1")
                    putString("title", "網站公告")
                    putString("type", "notice_link")
                    // For "/abouts-news_detail-45.html", target_id becomes "45" after both
                    // removals.
                    putString("target_id", data.path.toString().replace("/abouts-news_detail-", "").replace(".html", ""))
                    putBoolean("is_btn_fun", false)
                    putString("url_scheme_link", "${data.path}?${data.query}")
                })
            }

            // Passes back an empty bundle first. It then switches to the "topic" tab only when the
            // role is not "2" and the current screen's layout is act_main_tab; on any other screen
            // only the callback runs.
            if (routeTopicTab) {
                callback(Bundle())
                if (roleToken != "2" && ActivityAppCompat.currentLayoutId() == R.layout.act_main_tab) {
                    (ActivityAppCompat.currentActivity() as ActivityAppCompat).switchMainTab("topic")
                }
            }
            // The keyword path is resolved through ServerApi.encodeUrlScheme, with a handler that
            // holds both the role and the callback.
            if (routeTopicKeyword) {
                val path = pathWithQuery
                ServerApi.encodeUrlScheme(path, TopicLinkHandler(roleToken, callback)::handleUrl)
            }

            if (routeMarrybarMid) {
                val path = pathWithQuery
                ServerApi.encodeUrlScheme(path, PtidLinkHandler(callback)::handleUrl)
            }
            // Switches the tab only when the same role and layout checks pass. This route calls no
            // callback at all.
            if (routeMarrybarTab) {
                if (roleToken != "2" && ActivityAppCompat.currentLayoutId() == R.layout.act_main_tab) {
                    (ActivityAppCompat.currentActivity() as ActivityAppCompat).switchMainTab("post_subject")
                }
            }
            // Role "2" skips this route entirely. Otherwise the handler is a plain function
            // reference, so the callback is not passed on.
            if (routePostSubjectKeyword) {
                if (roleToken != "2") {
                    ServerApi.encodeUrlScheme(pathWithQuery, PostSubjectLinkHandler::handleUrl)
                }
            }

            // From here on, each route sends pathWithQuery to ServerApi.encodeUrlScheme with a
            // handler built around the callback, so the callback runs only if that handler calls
            // it.
            if (routeStudioMid) {
                ServerApi.encodeUrlScheme(pathWithQuery, MidLinkHandler(callback)::handleUrl)
            }
            if (routeStudioWorksIndex) {
                ServerApi.encodeUrlScheme(pathWithQuery, MidAllLinkHandler(callback)::handleUrl)
            }
            if (routeStudioWorksKeyword) {
                // Some handlers are passed as objects and others as bound handleUrl references;
                // both kinds receive the same path and callback.
                ServerApi.encodeUrlScheme(pathWithQuery, ShareLinkRouter(callback))
            }
            if (routeVenueTableList) {
                ServerApi.encodeUrlScheme(pathWithQuery, StudioVenueRouter(callback))
            }
            if (routeVenueTableDetail) {
                ServerApi.encodeUrlScheme(pathWithQuery, VenueTableRouter(callback))
            }
            if (routeStudioReviews) {
                ServerApi.encodeUrlScheme(pathWithQuery, TargetDetailRouter(callback))
            }
            if (routeStudioReviewDetail) {
                ServerApi.encodeUrlScheme(pathWithQuery, MemberLinkHandler(callback)::handleUrl)
            }
            if (routeStudioService) {
                ServerApi.encodeUrlScheme(pathWithQuery, SidLinkHandler(callback)::handleUrl)
            }
            if (routeActive) {
                ServerApi.encodeUrlScheme(pathWithQuery, WebLinkHandler(callback)::handleUrl)
            }
            if (routeLiveStream) {
                ServerApi.encodeUrlScheme(pathWithQuery, WebLinkFallbackHandler(callback)::handleUrl)
            }

            // Runs after every route block, all of which are skipped when handled is false.
            if (!handled) {
                callback(Bundle())
            }
        }
    }
}
