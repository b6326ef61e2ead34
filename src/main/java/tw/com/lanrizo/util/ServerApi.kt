/*
 * Exposes the app's server requests and analytics logging as static calls on a companion object.
 * Each request method builds a string-to-string map of form fields. It then hands a module name,
 * an action name, that map and a response handler to ApiTools.sendRequest, so the caller's lambda
 * is reached only through that handler. The methods that open the login screen or log analytics
 * read currentActivity, so bindActivity must run first, and the analytics paths cast the bound
 * screen to ActivityAppCompat. Login data, refresh flags and cached settings are shared with the
 * rest of the app through PreferenceStore groups such as "login_data" and "refData".
 */
package tw.com.lanrizo.util

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import org.json.JSONObject
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.model.Catalog
import tw.com.lanrizo.model.HomeItem
import tw.com.lanrizo.model.LiveStreamTips
import tw.com.lanrizo.model.MatchmakingItem
import tw.com.lanrizo.model.UserProfile
import tw.com.lanrizo.model.Store
import tw.com.lanrizo.view.ViewLoginAndRegActivity

/**
 * Has no instance state or members of its own; callers use the companion directly, e.g.
 * ServerApi.login(...).
 */
class ServerApi {

    /**
     * The two fields below are process-wide, so every screen shares one bound activity and the
     * last bind wins.
     */
    companion object {

        /**
         * Starts as an activity constructed directly rather than one started by the system, so it
         * has no attached context until bindActivity replaces it with a real screen.
         */
        var currentActivity = AppCompatActivity()
        var requestCode: Int = 0

        /**
         * Overwrites both fields together; the login redirects and every analytics call afterwards
         * use this activity until the next bind.
         */
        fun bindActivity(act: AppCompatActivity, requestCode: Int) {
            currentActivity = act
            this.requestCode = requestCode
        }

        /*
         * The requests under the names some screens call them by (through ApiManager, ApiHelper
         * and WebApiClient, which are this class).
         */
        /** The share links of a works picture (line_share_link, fb_share_link ...). */
        fun getShareLink(picId: String, f: (result: JSONObject) -> Unit) = fetchStudioWorksPic(picId, f)
        /**
         * Runs the same path as likeWorksPic, including the login redirect when no user is signed
         * in.
         */
        fun likePic(picId: String, f: (result: JSONObject) -> Unit) = likeWorksPic(picId, f)
        /**
         * Forwards to logClickEvent, so it logs to both analytics tools and to the server's click
         * log.
         */
        fun logClick(position: String, countType: String, f: () -> Unit) = logClickEvent(position, countType, f)
        /**
         * Forwards to logEventWithBundle, which logs only to the analytics tools and adds
         * position_name to the caller's bundle.
         */
        fun logEvent(position: String, countType: String, bundle: Bundle, f: () -> Unit = {}) =
            logEventWithBundle(position, countType, bundle, f)
        /**
         * Identical to logClick; both names reach logClickEvent with the same arguments.
         */
        fun track(position: String, countType: String, f: () -> Unit) = logClickEvent(position, countType, f)

        // --- incremental update ---

        fun checkIncrementalUpdate(inc_md5_new: String, f: (json: JSONObject)->Unit) {
            // Both the stored md5 and the stored "inc" value are read from the "setting" group
            // before deciding whether to hit the network.
            val md5SaveData = PreferenceStore.loadSetting("setting", "inc_md5")
            val get_inc = PreferenceStore.loadSetting("setting", "inc")
            // Skips the request only when a saved md5 exists, equals the new one and cached "inc"
            // data is present. For example, saved "abc", new "abc" and a non-empty inc give f an
            // empty JSONObject at once. An unsaved md5 never counts as a match, so the request is
            // always sent.
            if (md5SaveData != "" && md5SaveData == inc_md5_new && get_inc != "") {
                f(JSONObject())
            } else {
                // On this path f is wrapped in IncSettingHandler and is called only from that
                // handler, not from this method.
                ApiTools.sendRequest("inc", "get", callback = IncSettingHandler(f))
            }
        }

        fun fetchPageCltk(f: ()->Unit) {
            // No form fields are sent, and f takes no arguments, so the callback can only signal
            // that SettingPageCallback finished.
            ApiTools.sendRequest("inc", "get_page_cltk", callback = SettingPageCallback(f))
        }

        // --- read/unread  ---

        fun fetchNoReadCount(f: (result: JSONObject)->Unit) {
            val data = hashMapOf<String, String>()
            // An empty map is passed explicitly because the unread count takes no parameters.
            ApiTools.sendRequest("msg", "no_read_count", data, callback = UnreadCountHandler(f))
        }

        // --- push setting ---

        fun setDeviceInfo(isOpen: Boolean = true, f: (result: JSONObject)->Unit) {
            // Sends device and push details read from DeviceInfo at call time, so a change in
            // notification permission shows up on the next call.
            val data = hashMapOf<String, String>()
            data["serial_id"] = DeviceInfo.legacyId
            data["device_release"] = DeviceInfo.osRelease
            data["device_version"] = DeviceInfo.osVersion
            data["push_id"] = DeviceInfo.extraInfo
            // push_open uses "1" and "2", while is_open below uses "1" and "0". For example,
            // notifications off with isOpen true sends push_open "2" and is_open "1".
            data["push_open"] = if (DeviceInfo.notificationEnabled) "1" else "2"
            data["is_open"] = if (isOpen) "1" else "0"

            // The 500 fills sendRequest's fourth positional parameter, and the callback is a bound
            // method reference on a fresh DeviceSettingsHandler.
            ApiTools.sendRequest("android", "set_device", data, 500, DeviceSettingsHandler(f)::handleDeviceSettings)
        }

        // --- user login ---

        fun login(account: String, pwd: String, f: (result: JSONObject)->Unit)
        {
            // Sends the credentials as given. Nothing here stores the session; saveLoginData is a
            // separate call that takes the reply JSON.
            val data = hashMapOf<String, String>()
            data["account"] = account
            data["pwd"] = pwd

            ApiTools.sendRequest("member", "login", data, callback = LoginResultHandler(f))
        }

        fun loginWithFacebook(userId: String, token: String, f: (result: JSONObject)->Unit)
        {
            // Sends the Facebook user id and token under fb_* keys to the "fb" module, with
            // LoginCallback rather than LoginResultHandler.
            val data = hashMapOf<String, String>()
            data["fb_user_id"] = userId
            data["fb_token"] = token

            ApiTools.sendRequest("fb", "login", data, callback = LoginCallback(f))
        }

        fun loginWithApple(web_apple_data: String, f: (result: JSONObject)->Unit)
        {
            // The Apple sign-in payload is forwarded as one opaque string under web_apple_data.
            val data = hashMapOf<String, String>()
            data["web_apple_data"] = web_apple_data

            ApiTools.sendRequest("apple", "login", data, callback = AppleLoginHandler(f)::handleLogin)
        }

        fun register(nick_name: String, mobile: String, pwd: String, code: String, f: (result: JSONObject)->Unit)
        {
            // All four registration fields are sent as strings under the member/registered action;
            // RegStatusHandler receives f.
            val data = hashMapOf<String, String>()
            data["nick_name"] = nick_name
            data["mobile"] = mobile
            data["pwd"] = pwd
            data["code"] = code

            ApiTools.sendRequest("member", "registered", data, callback = RegStatusHandler(f))
        }

        /**
         * Expects the reply's "data" field to hold a JSON object string. It is read with optString
         * and parsed again for each field, and JSONObject throws if that string is not valid JSON.
         */
        fun saveLoginData(data: JSONObject)
        {
            var name = JSONObject(data.optString("data")).optString("name")
            val is_pwd = JSONObject(data.optString("data")).optString("is_pwd")
            val role = JSONObject(data.optString("data")).optString("role")
            val mick = JSONObject(data.optString("data")).optString("mick")
            val m_id_encode = JSONObject(data.optString("data")).optString("m_id_encode")

            // optInt gives 0 for a missing or non-numeric value, so both switches are stored as
            // "0" rather than an empty string.
            val is_use_consultant = JSONObject(data.optString("data")).optInt("is_use_consultant").toString() //諮詢服務開關
            val is_use_post_subject = JSONObject(data.optString("data")).optInt("is_use_post_subject").toString() //談戀愛開關

            val pic_link = JSONObject(data.optString("data")).optString("pic_link")

            val token = JSONObject(data.optString("data")).optString("token ") //api token

            // org.json's optString turns a JSON null into the text "null", so a null name is
            // replaced with the default display name here.
            if(name == "null")
                name = "新人"

            // Writes into the "login_data" group, which clearLoginData wipes. fetchFeedbackTask
            // reads role from this group, and fetchMatchmakingData reads mick.
            PreferenceStore.saveSetting("login_data", "name", name)
            PreferenceStore.saveSetting("login_data", "role", role)
            PreferenceStore.saveSetting("login_data", "pic_link", pic_link)
            PreferenceStore.saveSetting("login_data", "is_pwd", is_pwd)
            PreferenceStore.saveSetting("login_data", "mick", mick)
            PreferenceStore.saveSetting("login_data", "m_id_encode", m_id_encode)
            PreferenceStore.saveSetting("login_data", "is_use_consultant", is_use_consultant)
            PreferenceStore.saveSetting("login_data", "is_use_post_subject", is_use_post_subject)
            PreferenceStore.saveSetting("login_data", "token", token)

            // Sets every refresh flag in "refData" to "1" after an account change; the like and
            // detail methods below set the like-list flag the same way.
            PreferenceStore.saveSetting("refData", "is_ref_data_business_home_list","1") //工作室選單刷新旗標
            PreferenceStore.saveSetting("refData", "is_ref_data_like_home_list","1") //作品集即時羅盤圖片刷新旗標
            PreferenceStore.saveSetting("refData", "is_ref_data_consultant","1") //諮詢顧問主頁刷新旗標
            PreferenceStore.saveSetting("refData", "is_ref_data_msg_list","1") //訊息主頁刷新旗標
            PreferenceStore.saveSetting("refData", "is_ref_data_offeer_list","1") //媒合主頁刷新旗標
            PreferenceStore.saveSetting("refData", "is_ref_data_myself","1") //我的頁面刷新旗標

            // Empties the "isRead" and "tmpData" groups after the new login values are written, so
            // entries from a previous session are not kept.
            PreferenceStore.clearSettings("isRead")
            PreferenceStore.clearSettings("tmpData")

            // Runs last, after every preference write above has completed.
            SessionManager.start(EmptyJsonCallback)
        }

        /**
         * Only sends the request, with an empty map; the stored login data stays until
         * clearLoginData is called. f receives a Boolean.
         */
        fun logout(f: (Boolean)->Unit)
        {
            val data = hashMapOf<String, String>()
            ApiTools.sendRequest("member", "loginout", data, callback = LogoutResultHandler(f))
        }

        /**
         * Removes only the "login_data" group; refresh flags, "setting" and the other groups are
         * left untouched.
         */
        fun clearLoginData()
        {
            PreferenceStore.clearSettings("login_data")
        }

        // --- messaging ---

        fun sendMessage(target_id: String, descri: String, type: Int = 1, f: (result: JSONObject)->Unit)
        {
            // descri_type defaults to 1 and is sent as its decimal text, e.g. type 2 sends "2".
            val data = hashMapOf<String, String>()
            data["target_id"] = target_id
            data["descri"] = descri
            data["descri_type"] = type.toString()

            ApiTools.sendRequest("msg", "send", data, callback = MsgStatusHandler(f))
        }

        fun sendMultipleMessages(target_id_list: String, descri: String, type: Int = 1, f: (result: JSONObject)->Unit)
        {
            // target_id_list is sent as one string, so the caller must join the ids in whatever
            // form the server expects.
            val data = hashMapOf<String, String>()
            data["target_id_list"] = target_id_list
            data["descri"] = descri
            data["descri_type"] = type.toString()

            ApiTools.sendRequest("msg", "send_multiple", data, callback = MsgStatusCheckHandler(f))
        }

        fun fetchAskMessages(target_id: String, msgId: Int, f: (result: JSONObject)->Unit)
        {
            val data = hashMapOf<String, String>()
            // msgId is sent as its decimal text under msg_id.
            data["target_id"] = target_id
            data["msg_id"] = msgId.toString()

            ApiTools.sendRequest("msg", "get_ask_multiple", data, callback = RawDataCallback(f))
        }

        fun fetchMessageItems(target_id: String, startMsgId: Int, endMsgId: Int, len: Int, f: (result: JSONObject)->Unit)
        {
            // Asks for a window of messages for one target. For example, startMsgId 0, endMsgId 50
            // and len 20 send "0", "50" and "20".
            val data = hashMapOf<String, String>()
            data["target_id"] = target_id
            data["start_msg_id"] = startMsgId.toString()
            data["end_msg_id"] = endMsgId.toString()
            data["msg_count"] = len.toString()

            ApiTools.sendRequest("msg", "items", data, callback = RawDataHandler(f))
        }

        fun markMessageRead(target_id: String, f: (result: JSONObject)->Unit)
        {
            val data = hashMapOf<String, String>()
            // Only the target id is sent; ForwardDataHandler receives f.
            data["target_id"] = target_id

            ApiTools.sendRequest("msg", "read", data, callback = ForwardDataHandler(f))
        }

        // --- matchmaking ---

        fun setMatchmakingStatus3(msgId: Int, matchmakingS3Flag: Int, f: (result: JSONObject)->Unit)
        {
            val data = hashMapOf<String, String>()
            // Both integers are sent as decimal text to matchmaking/set_status_3.
            data["msg_id"] = msgId.toString()
            data["matchmaking_s3_flag"] = matchmakingS3Flag.toString()

            ApiTools.sendRequest("matchmaking", "set_status_3", data, callback = ForwardPostDataCallback(f))
        }

        // --- active ---

        fun setActiveMessage(active_key: String, f: (result: JSONObject)->Unit)
        {
            val data = hashMapOf<String, String>()
            // Sends a single active_key field to active/set_msg.
            data["active_key"] = active_key

            ApiTools.sendRequest("active", "set_msg", data, callback = ActiveMessageCallback(f))
        }

        // --- advert ---

        fun setAdvertAgents(advert_id: String, aid: Int, f: ()->Unit) {
            // f takes no arguments; the result is processed by AidckSaver.handleResult, which
            // receives f.
            val data = hashMapOf<String, String>()
            data["advert_id"] = advert_id
            data["a_id"] = aid.toString()

            ApiTools.sendRequest("advert", "set_advert_agents", data, callback = AidckSaver(f)::handleResult)
        }

        fun fetchAdvert(position: String, f: (adItem: HomeItem)->Unit)
        {
            // Asks for one random advert at a position. The position is sent as a field and also
            // given to AdItemParser, which builds the HomeItem passed to f.
            val data = hashMapOf<String, String>()
            data["position"] = position
            data["is_random"] = "1"

            ApiTools.sendRequest("advert", "get_data", data, callback = AdItemParser(f, position)::parseItem)
        }

        fun fetchCheckDayPointNotice(f: (store: Store)->Unit)
        {
            // No fields are sent; CheckInCallback turns the reply into the Store passed to f.
            val data = hashMapOf<String, String>()

            ApiTools.sendRequest("my_task", "get_check_day_point_notice", data, callback = CheckInCallback(f))
        }

        fun addCheckDayTask(f: (checkDayPoint: Int)->Unit)
        {
            // No fields are sent; PointCountCallback hands f an Int.
            val data = hashMapOf<String, String>()

            ApiTools.sendRequest("my_task", "add_check_day_task", data, callback = PointCountCallback(f))
        }

        fun fetchFeedbackTask(f:(catalog: Catalog)->Unit)
        {
            // The request is sent only when the stored role is "1".
            val role = PreferenceStore.loadSetting("login_data", "role")

            if(role == "1") {
                val data = hashMapOf<String, String>()

                ApiTools.sendRequest(
                    "my_task",
                    "get_feedback_task",
                    data,
                    callback = FeedbackTaskCallback(f)
                )
            } else {
                // Any other role, including an unset one, calls f at once with an empty Catalog
                // and sends nothing, so f runs before this method returns.
                f(Catalog())
            }
        }

        fun fetchAdverts(position: String, f: (adItemList: ArrayList<HomeItem>)->Unit)
        {
            // Same as fetchAdvert plus is_multi "1", and the reply is read with parseItemList
            // instead of parseItem.
            val data = hashMapOf<String, String>()
            data["position"] = position
            data["is_random"] = "1"
            data["is_multi"] = "1"

            // The parser's list is copied into a new ArrayList before it reaches f.
            ApiTools.sendRequest("advert", "get_data", data, callback = AdListParser({ f(ArrayList(it)) }, position)::parseItemList)
        }

        fun sendMobileVerify(mobile: String, f: (result: JSONObject)->Unit)
        {
            val data = hashMapOf<String, String>()
            // Sends only the mobile number; SendStatusHandler receives f.
            data["mobile"] = mobile

            ApiTools.sendRequest("member", "mobile_verify_send", data, callback = SendStatusHandler(f))
        }

        fun checkMobileVerifyCode(mobile: String, code: String, f: (result: String)->Unit)
        {
            // Unlike most methods here, f receives a String rather than a JSONObject.
            val data = hashMapOf<String, String>()
            data["mobile"] = mobile
            data["code"] = code

            ApiTools.sendRequest("member", "mobile_verify_code_check", data, callback = CheckStatusHandler(f))
        }

        fun likeWorksPic(pic_id: String, f: (result: JSONObject)->Unit)
        {
            // When signed out, this opens the login screen with is_use_fun_login set and logs the
            // redirect, and f is never called. Callers get no callback in that case.
            if (!ActivityGate.isLoggedIn()) {
                // 跳轉登入功能
                val intent = Intent(currentActivity.applicationContext, ViewLoginAndRegActivity::class.java)
                val data = Bundle().apply {
                    putBoolean("is_use_fun_login", true)
                }
                intent.putExtras(data)
                currentActivity.startActivity(intent)
                // 紀錄跳轉登入頁面（未登入狀態使用「喜歡作品集中的照片」功能）
                EventTracker.track(Routes.UserSession.loginRedirect())
            } else {
                val data = hashMapOf<String, String>()
                data["pic_id"] = pic_id

                // The like-list refresh flag is set before the request is sent, so it is raised
                // whether or not the like succeeds.
                PreferenceStore.saveSetting("refData", "is_ref_data_like_home_list","1") //作品集即時羅盤圖片刷新旗標

                ApiTools.sendRequest("like", "works_pic", data, callback = LikeWorksPicHandler(f))
            }
        }

        fun likeTopic(topic_id: String, f: (result: JSONObject)->Unit)
        {
            // Same signed-out redirect as likeWorksPic; f is not called on that path.
            if (!ActivityGate.isLoggedIn()) {
                // 跳轉登入功能
                val intent = Intent(currentActivity.applicationContext, ViewLoginAndRegActivity::class.java)
                val data = Bundle().apply {
                    putBoolean("is_use_fun_login", true)
                }
                intent.putExtras(data)
                currentActivity.startActivity(intent)
                // 紀錄跳轉登入頁面（未登入狀態使用「喜歡攝影題目」功能）
                EventTracker.track(Routes.UserSession.loginRedirect())
            } else {
                val data = hashMapOf<String, String>()
                data["topic_id"] = topic_id
                // Raises the same like-list refresh flag as likeWorksPic before the topic like is
                // sent.
                PreferenceStore.saveSetting("refData", "is_ref_data_like_home_list","1") //作品集即時羅盤圖片刷新旗標
                ApiTools.sendRequest("like", "topic", data, callback = LikeTopicHandler(f))
            }
        }

        fun likeStudio(target_m_id: String, f: (result: JSONObject)->Unit)
        {
            // Same signed-out redirect; f is not called on that path.
            if (!ActivityGate.isLoggedIn()) {
                // 跳轉登入功能
                val intent = Intent(currentActivity.applicationContext, ViewLoginAndRegActivity::class.java)
                val data = Bundle().apply {
                    putBoolean("is_use_fun_login", true)
                }
                intent.putExtras(data)
                currentActivity.startActivity(intent)
                // 紀錄跳轉登入頁面（未登入狀態使用「喜歡商家」功能）
                EventTracker.track(Routes.UserSession.loginRedirect())
            } else {
                val data = hashMapOf<String, String>()
                data["target_m_id"] = target_m_id

                PreferenceStore.saveSetting("refData", "is_ref_data_like_home_list","1") //作品集即時羅盤圖片刷新旗標

                // target_m_id is passed to LikeStudioHandler as well as to the request fields.
                ApiTools.sendRequest("like", "studio", data, callback = LikeStudioHandler(target_m_id, f))
            }
        }

        fun setPostSubjectLike(post_subject_id: String, f: (result: JSONObject)->Unit)
        {
            // Same signed-out redirect; f is not called on that path.
            if (!ActivityGate.isLoggedIn()) {
                // 跳轉登入功能
                val intent = Intent(currentActivity.applicationContext, ViewLoginAndRegActivity::class.java)
                val data = Bundle().apply {
                    putBoolean("is_use_fun_login", true)
                }
                intent.putExtras(data)
                currentActivity.startActivity(intent)
                // 紀錄跳轉登入頁面（未登入狀態使用「談戀愛 > 喜歡主題」功能）
                EventTracker.track(Routes.UserSession.loginRedirect())
            } else {
                val data = hashMapOf<String, String>()
                data["post_subject_id"] = post_subject_id

                // Unlike the three like methods above, this one does not set the like-list refresh
                // flag.
                ApiTools.sendRequest("post", "set_like", data, callback = LikeSubjectHandler(f))
            }
        }

        fun setPostSubjectFavorite(post_subject_id: String, f: (result: JSONObject)->Unit)
        {
            // Same signed-out redirect; f is not called on that path.
            if (!ActivityGate.isLoggedIn()) {
                // 跳轉登入功能
                val intent = Intent(currentActivity.applicationContext, ViewLoginAndRegActivity::class.java)
                val data = Bundle().apply {
                    putBoolean("is_use_fun_login", true)
                }
                intent.putExtras(data)
                currentActivity.startActivity(intent)
                // 紀錄跳轉登入頁面（未登入狀態使用「談戀愛 > 收藏主題」功能）
                EventTracker.track(Routes.UserSession.loginRedirect())
            } else {
                val data = hashMapOf<String, String>()
                data["post_subject_id"] = post_subject_id

                // Sends only post_subject_id; FavoriteSubjectCallback receives f.
                ApiTools.sendRequest("post", "set_favorites", data, callback = FavoriteSubjectCallback(f))
            }
        }

        fun setTrackPost(track_m_id: String, f: (result: JSONObject)->Unit)
        {
            // Same signed-out redirect; f is not called on that path.
            if (!ActivityGate.isLoggedIn()) {
                // 跳轉登入功能
                val intent = Intent(currentActivity.applicationContext, ViewLoginAndRegActivity::class.java)
                val data = Bundle().apply {
                    putBoolean("is_use_fun_login", true)
                }
                intent.putExtras(data)
                currentActivity.startActivity(intent)
                // 紀錄跳轉登入頁面
                EventTracker.track(Routes.UserSession.loginRedirect())
            } else {
                val data = hashMapOf<String, String>()
                data["track_m_id"] = track_m_id

                // Sends only track_m_id; PostSubjectTrackingCallback receives f.
                ApiTools.sendRequest("post", "set_track", data, callback = PostSubjectTrackingCallback(f))
            }
        }


        fun hidePostSubjectUser(target_m_id: String, type: Int, reason: String, f: (result: JSONObject)->Unit) {
            // Same signed-out redirect; f is not called on that path.
            if (!ActivityGate.isLoggedIn()) {
                // 跳轉登入功能
                val intent = Intent(currentActivity.applicationContext, ViewLoginAndRegActivity::class.java)
                val data = Bundle().apply {
                    putBoolean("is_use_fun_login", true)
                }
                intent.putExtras(data)
                currentActivity.startActivity(intent)
                // 紀錄跳轉登入頁面
                EventTracker.track(Routes.UserSession.loginRedirect())
            } else {
                val data = hashMapOf<String, String>()
                data["target_m_id"] = target_m_id
                data["reason"] = reason
                // type is sent as its decimal text alongside the free-text reason.
                data["type"] = type.toString()

                ApiTools.sendRequest("post", "hide_post_subject_user", data, callback = PostErrorHandler(f))
            }
        }

        fun setReplyLike(post_subject_id: String, pr_id: String, f: (result: JSONObject)->Unit)
        {
            // Same signed-out redirect; f is not called on that path.
            if (!ActivityGate.isLoggedIn()) {
                // 跳轉登入功能
                val intent = Intent(currentActivity.applicationContext, ViewLoginAndRegActivity::class.java)
                val data = Bundle().apply {
                    putBoolean("is_use_fun_login", true)
                }
                intent.putExtras(data)
                currentActivity.startActivity(intent)
                // 紀錄跳轉登入頁面（未登入狀態使用「談戀愛 > 留言按讚」功能）
                EventTracker.track(Routes.UserSession.loginRedirect())
            } else {
                val data = hashMapOf<String, String>()
                data["post_subject_id"] = post_subject_id
                // Both the post id and the reply id are sent, so the server gets the reply along
                // with its post.
                data["pr_id"] = pr_id

                ApiTools.sendRequest("post", "set_reply_like", data, callback = LikeSubjectReplyHandler(f))
            }
        }

        fun deletePostSubject(ps_id: String, f: (result: JSONObject)->Unit) {
            // Same signed-out redirect; f is not called on that path.
            if (!ActivityGate.isLoggedIn()) {
                val intent = Intent(currentActivity.applicationContext, ViewLoginAndRegActivity::class.java)
                val data = Bundle().apply {
                    putBoolean("is_use_fun_login", true)
                }
                intent.putExtras(data)
                currentActivity.startActivity(intent)
                // 紀錄跳轉登入頁面（未登入狀態使用刪除功能）
                    EventTracker.track(
                        Routes.UserSession.loginRedirect())
            } else {
                val data = HashMap<String, String>()
                data["ps_id"] = ps_id

                // Uses the retry variant of ApiStatusToastHandler, while deletePostReply below
                // uses handleStatusError without retry.
                ApiTools.sendRequest("post", "del_post_subject", data, callback = ApiStatusToastRetryHandler(f)::handleStatusErrorRetry)
            }
        }

        fun deletePostReply(ps_id: String, pr_id: String, f: (result: JSONObject)->Unit)
        {
            // Same signed-out redirect; f is not called on that path.
            if (!ActivityGate.isLoggedIn()) {
                // 跳轉登入功能
                val intent = Intent(currentActivity.applicationContext, ViewLoginAndRegActivity::class.java)
                val data = Bundle().apply {
                    putBoolean("is_use_fun_login", true)
                }
                intent.putExtras(data)
                currentActivity.startActivity(intent)
                // 紀錄跳轉登入頁面（未登入狀態使用「談戀愛」功能）
                EventTracker.track(Routes.UserSession.loginRedirect())
            } else {
                val data = hashMapOf<String, String>()
                data["ps_id"] = ps_id
                data["pr_id"] = pr_id

                ApiTools.sendRequest("post", "del_post_reply", data, callback = ApiStatusToastHandler(f)::handleStatusError)
            }
        }

        fun hidePostSubjectByUser(ps_id: String, type: Int, f: (result: JSONObject)->Unit) {
            // Same signed-out redirect; f is not called on that path.
            if (!ActivityGate.isLoggedIn()) {
                // 跳轉登入功能
                val intent = Intent(currentActivity.applicationContext, ViewLoginAndRegActivity::class.java)
                val data = Bundle().apply {
                    putBoolean("is_use_fun_login", true)
                }
                intent.putExtras(data)
                currentActivity.startActivity(intent)
                EventTracker.track(
                    Routes.UserSession.loginRedirect())
            } else {
                val data = hashMapOf<String, String>()
                data["ps_id"] = ps_id
                // type is sent as its decimal text; StatusErrorCallback receives f.
                data["type"] = type.toString()

                ApiTools.sendRequest("post", "hide_post_subject_by_user", data, callback = StatusErrorCallback(f))
            }
        }

        fun fetchStudioIndex(id: String, f: (result: JSONObject)->Unit) {
            val data = hashMapOf<String, String>()
            data["id"] = id
            // Sets the like-list refresh flag even though this only fetches data, before the
            // request is sent.
            PreferenceStore.saveSetting("refData", "is_ref_data_like_home_list", "1") //作品集即時羅盤圖片刷新旗標

            ApiTools.sendRequest("dynamic", "studio_index", data, callback = StudioIndexCallback(f))
        }

        fun fetchTopicDetail(id: String, f: (result: JSONObject)->Unit) {
            val data = hashMapOf<String, String>()
            // Each detail fetch below sends the id under the same key to the "dynamic" module and
            // differs only in action name and callback.
            data["id"] = id

            ApiTools.sendRequest("dynamic", "topic_detail", data, callback = TopicDetailCallback(f))
        }

        fun fetchServiceDetail(id: String, f: (result: JSONObject)->Unit) {
            val data = hashMapOf<String, String>()
            data["id"] = id

            ApiTools.sendRequest("dynamic", "service_detail", data, callback = ServiceDetailCallback(f))
        }

        fun fetchEvaluateDetail(id: String, f: (result: JSONObject)->Unit) {
            val data = hashMapOf<String, String>()
            data["id"] = id

            ApiTools.sendRequest("dynamic", "evaluate_detail", data, callback = EvaluateDetailCallback(f))
        }

        fun fetchPostSubjectDetail(id: String, f: (result: JSONObject)->Unit) {
            val data = hashMapOf<String, String>()
            data["id"] = id

            ApiTools.sendRequest("dynamic", "post_subject_detail", data, callback = PostSubjectDetailCallback(f))
        }

        fun fetchStudioWorksPic(id: String, f: (result: JSONObject)->Unit) {
            val data = hashMapOf<String, String>()
            data["id"] = id
            // Like fetchStudioIndex, this raises the like-list refresh flag before sending;
            // getShareLink reaches this method too.
            PreferenceStore.saveSetting("refData", "is_ref_data_like_home_list","1")

            ApiTools.sendRequest("dynamic", "studio_works_pic", data, callback = StudioWorksPicCallback(f))
        }

        fun markNoticeRead(target_id: String, f: (status: Boolean)->Unit) {

            val data = hashMapOf<String, String>()
            data["target_id"] = target_id

            // f receives a Boolean produced by ReadStatusBooleanCallback.
            ApiTools.sendRequest("system", "notice_read", data, callback = ReadStatusBooleanCallback(f))
        }

        fun fetchMatchmakingData(w_bt: String, f: (matchmakingItems: ArrayList<MatchmakingItem>)->Unit) {
            // Requires a stored mick from saveLoginData.
            val mick = PreferenceStore.loadSetting("login_data", "mick")
            if(mick != "") {
                val data = hashMapOf<String, String>()
                data["w_bt"] = w_bt
                ApiTools.sendRequest("matchmaking", "get_data", data, callback = MatchmakingCallback(f))
            } else {
                // With no mick, f gets an empty list at once and no request is sent.
                f(arrayListOf())
            }
        }

        // Log Behavior click event
        fun logClickEvent(position:String, count_type: String, f: ()->Unit) {
            // Add Firebase Analytics
            val bundle = Bundle()
            // position_name is added only for a non-empty position. The event name is "click_"
            // plus count_type, e.g. "like_pic" gives "click_like_pic", which logFacebookEvent maps
            // to "fb_mobile_add_to_wishlist".
            if(position != "")
                bundle.putString("position_name", position)
            (currentActivity as ActivityAppCompat).getFirebaseAnalytics().logEvent("click_${count_type}", bundle)
            // Add Facebook Analytics
            logFacebookEvent("click_${count_type}",bundle)

            // Add API log
            val data = hashMapOf<String, String>()
            // The server log sends position even when it is empty, unlike the bundle above.
            data["position"] = position
            data["count_type"] = count_type
            // The reply is discarded through EmptyJsonHandler.ignore.
            ApiTools.sendRequest("data_count", "click", data, callback = EmptyJsonHandler::ignore)
        }

        // Log Behavior click event with extension parameters
        fun logEventWithBundle(position:String, count_type: String, bundle: Bundle, f: ()->Unit = {}) {
            // Add Firebase Analytics
            if(position != "")
                // Writes into the caller's bundle, so position_name stays in it after the call;
                // this variant sends no server log.
                bundle.putString("position_name", position)
            (currentActivity as ActivityAppCompat).getFirebaseAnalytics().logEvent("click_${count_type}", bundle)
            // Add Facebook Analytics
            logFacebookEvent("click_${count_type}",bundle)
        }

        // Log Behavior result event
        fun logResultEvent(position:String, count_type: String, bundle: Bundle, f: ()->Unit = {}) {
            // Add Firebase Analytics
            bundle.putString("position_name", position)
            (currentActivity as ActivityAppCompat).getFirebaseAnalytics().logEvent("result_${count_type}", bundle)
            // Add Facebook Analytics
            logFacebookEvent("result_${count_type}",bundle)
        }

        /**
         * Maps internal event names to Facebook event names, and several names share a target. For
         * example, both "result_like_studio" and "click_like_studio" log "fb_mobile_search".
         */
        fun logFacebookEvent(count_type: String, bundle: Bundle) {
            // Any name not listed falls to the empty else branch and is not logged, and the
            // activity cast is evaluated only inside a matched branch.
            when(count_type) {
                "result_match_finished" ->
                    (currentActivity as ActivityAppCompat).facebookLogger().logEvent(
                        "fb_mobile_level_achieved", bundle)
                "result_like_pic" ->
                    (currentActivity as ActivityAppCompat).facebookLogger().logEvent(
                        "fb_mobile_add_to_wishlist", bundle)
                "result_account_registered" ->
                    (currentActivity as ActivityAppCompat).facebookLogger().logEvent(
                        "fb_mobile_tutorial_completion", bundle)
                "result_ask_studio" ->
                    (currentActivity as ActivityAppCompat).facebookLogger().logEvent(
                        "fb_mobile_add_to_cart", bundle)
                "result_like_studio" ->
                    (currentActivity as ActivityAppCompat).facebookLogger().logEvent(
                        "fb_mobile_search", bundle)
                "result_fb_registered" ->
                    (currentActivity as ActivityAppCompat).facebookLogger().logEvent(
                        "fb_mobile_complete_registration", bundle)
                "click_like_pic" ->
                    (currentActivity as ActivityAppCompat).facebookLogger().logEvent(
                        "fb_mobile_add_to_wishlist", bundle)
                "click_call_studio" ->
                    (currentActivity as ActivityAppCompat).facebookLogger().logEvent(
                        "fb_mobile_add_payment_info", bundle)
                "click_like_studio" ->
                    (currentActivity as ActivityAppCompat).facebookLogger().logEvent(
                        "fb_mobile_search", bundle)
                else -> {
                }
            }
        }

        fun setStoreEval(store_eval: String) {
            val data = hashMapOf<String, String>()
            data["store_eval"] = store_eval

            // The handler is passed as a shared object reference, and there is no caller callback.
            ApiTools.sendRequest("android", "set_store_eval", data, callback = StoreEvalHandler)
        }

        fun addClause() {
            val data = hashMapOf<String, String>()

            // No fields and no caller callback; the reply is given to PostDataFallbackHandler.
            ApiTools.sendRequest("member", "add_clause", data, callback = PostDataFallbackHandler)
        }

        fun encodeUrlScheme(link: String, f: (result: String)->Unit) {
            val data = hashMapOf<String, String>()
            data["link"] = link

            // Passes the same 500 fourth argument as setDeviceInfo; f receives the result as a
            // String.
            ApiTools.sendRequest("index", "url_scheme_encode", data, 500, LinkResultCallback(f))
        }

        fun setDataItemClick(cltk: String) {
            val data = hashMapOf<String, String>()
            data["cltk"] = cltk

            // Click and exposure reports both send one cltk field and use shared handler objects
            // with no caller callback.
            ApiTools.sendRequest("advert", "set_dataitem_click", data, 500, DataItemClickHandler)
        }

        fun setDataItemExposure(cltk: String) {
            val data = hashMapOf<String, String>()
            data["cltk"] = cltk

            // Mirrors setDataItemClick, except for the action name and the handler object.
            ApiTools.sendRequest("advert", "set_dataitem_exposure", data, 500, DataItemExposureHandler)
        }

        fun fetchAchievement(f: (promo_card: UserProfile)->Unit) {
            val data = hashMapOf<String, String>()
            // No fields are sent; PromoCardCallback builds the UserProfile passed to f.
            ApiTools.sendRequest("post", "get_achievement", data, callback = PromoCardCallback(f))
        }

        fun fetchTips(position: String, f: (tips: LiveStreamTips)->Unit) {
            val data = hashMapOf<String, String>()
            data["position"] = position

            // Sends only the position; LiveStreamCallback turns the reply into the LiveStreamTips
            // passed to f.
            ApiTools.sendRequest("live_stream", "get_tips", data, callback = LiveStreamCallback(f))
        }

    }
}
