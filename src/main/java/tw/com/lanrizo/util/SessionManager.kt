/*
 * Keeps one WebSocket connection to the configured host and port, and sends each incoming JSON
 * message to whichever screen is current. A page registers itself through start1, which stores the
 * activity and its layout id. The handlers later run on that activity's UI thread and cast it to
 * the class that matches the layout id, so both values must describe the same page. start checks
 * login, opens the socket on a worker thread, and in onOpen stores the socket and sends a connect
 * message through send. send builds a fixed envelope and, when no socket is stored, opens one
 * first and sends from the start callback. The socket field and the failure count are read and
 * written from OkHttp threads, the worker thread and the handler thread.
 */
package tw.com.lanrizo.util

import android.os.Handler
import androidx.appcompat.app.AppCompatActivity
import kotlin.concurrent.thread
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONObject
import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.AppContext
import tw.com.lanrizo.presenter.PresenterMainTabImpl
import tw.com.lanrizo.presenter.PresenterMsgDetailImpl
import tw.com.lanrizo.presenter.PresenterMsgDetailV2Impl
import tw.com.lanrizo.presenter.PresenterMsgListImpl
import tw.com.lanrizo.view.ViewBusinessHomeListActivity
import tw.com.lanrizo.view.ViewMainTabActivity
import tw.com.lanrizo.view.ViewMsgDetailActivity
import tw.com.lanrizo.view.ViewMsgDetailV2Activity
import tw.com.lanrizo.view.ViewMsgListActivity
import tw.com.lanrizo.view.ViewMsgListFragment
import tw.com.lanrizo.view.ViewMyselfActivity

/**
 * WebSocket 連線狀態與訊息分派。
 *
 * 依收到訊息的 mode 判斷型別，並在目前頁面 Activity 的主執行緒上依 [first_layout] 更新對應頁面。
 *
 * 重連機制：onFailure 後 10 秒重連，累計失敗次數未達 10 時才會重連。
 */
class SessionManager {

    companion object {

        /**
         * Used as the prefix of the connection URL. start appends ":" + port + "/" directly, so
         * this value must include a scheme OkHttp accepts and the host, with no trailing slash or
         * port; for example host H and port 9000 give "H:9000/".
         */
        private var serverHost = ""
        /** OkHttp WebSocket 長連線；null 代表未連線（重連前判斷用）。 */
        @Volatile
        private var ws: WebSocket? = null
        /** 連線失敗次數計數；達 10 後停止重連。 */
        @Volatile
        private var rs = 0

        /** 伺服器連接埠。 */
        private var rs_pg = 0

        /** 目前頁面的 Activity 實例。 */
        private var rs_context: AppCompatActivity = AppCompatActivity()

        /** 目前頁面的 layout id，用於判斷當前頁型別。 */
        private var first_layout = 0

        fun getServerHost(): String = serverHost

        fun setServerHost(host: String) {
            serverHost = host
        }

        fun set_pg(r: Int) {
            rs_pg = r
        }

        fun get_pg(): Int {
            return rs_pg
        }

        /**
         * The handlers cast this activity to the class implied by first_layout, so set it together
         * with the layout id, as start1 does; if the two disagree, those casts throw.
         */
        fun setcontext(que: AppCompatActivity) {
            rs_context = que
        }

        fun get_context(): AppCompatActivity {
            return rs_context
        }

        fun set_first_layout(compile: Int) {
            first_layout = compile
        }

        fun get_first_layout(): Int {
            return first_layout
        }

        /**
         * Only this setter lowers the failure count, and onOpen leaves it unchanged. The limit of
         * 10 therefore counts all failures since the last setrs call, not just consecutive ones.
         */
        fun setrs(r: Int) {
            rs = r
        }

        fun getrs(): Int {
            return rs
        }

        /**
         * A single client serves every connection attempt, including the timed retries.
         */
        private var client = OkHttpClient().newBuilder().build()


        /**
         * Handler() binds to the looper of the thread that first initializes the companion object.
         * Retries are posted here, so the next start runs on that thread rather than on the OkHttp
         * callback thread.
         */
        private val mainHandler = Handler()


        /**
         * Call this when a page becomes current, before messages for it can arrive; it only
         * records the page and layout and does not connect.
         */
        fun start1(
            act: AppCompatActivity, layoutId: Int
        ) {
            setcontext(act)
            set_first_layout(layoutId)
        }

        /**
         * 建立連線並回呼結果：mode 0 為無法連線，mode 1 為連線已開啟（於 onOpen 後回呼），mode 2 為已在連線中。
         */
        fun start(
            callback: (result: JSONObject) -> Unit
        ) {
            // This one object is filled either right away or later in onOpen, and each attempt
            // passes it to the callback with a single mode.
            val repl = JSONObject()

            // Without a login no socket is opened, and the caller gets mode 0 with status false on
            // the calling thread.
            if (!ActivityGate.isLoggedIn()){

                repl.put("mode",0)
                repl.put("status",false)
                callback(repl)

                return
            }

            if (ws==null) {

                // The connection is opened on a new worker thread. The mode 1 callback runs in
                // onOpen, on an OkHttp thread and not on the main thread.
                thread(start = true) {
                    val getpong = Request.Builder().url(getServerHost()+":${get_pg()}/").build()
                    client.newWebSocket(getpong, object : WebSocketListener() {


                        override fun onOpen(webSocket: WebSocket, response: Response) {
                            DebugLog.logError("onOpen")
                            // ws is assigned only here. Until onOpen arrives, ws stays null, so
                            // another start or send in that window begins a further connection
                            // attempt. A socket that opens while ws is already set is closed.
                            val extra = synchronized(SessionManager) {
                                if (ws == null) { ws = webSocket; false } else true
                            }
                            if (extra) {
                                webSocket.close(1000, null)
                            } else {
                                // ws now holds this socket, so send takes its connected branch and
                                // sends the connect mode with an empty target_id before the
                                // caller's callback runs.
                                SessionManager.send(AppContext.modeConnect(), "")
                            }

                            // Mode 1 is reported even when this socket was the extra one just
                            // closed, because another socket is already stored.
                            repl.put("mode",1)
                            repl.put("status",true)
                            callback(repl)
                        }

                        override fun onMessage(webSocket: WebSocket, step: String) {
                            // Text that is not a JSON object makes this constructor throw, so
                            // nothing is dispatched for it.
                            var jsonObj = JSONObject(step)
                            DebugLog.logError("onMessage--->$jsonObj")

                            // A mode equal to none of the AppContext values falls through every
                            // branch, and the message is dropped.
                            var match = jsonObj.optString("mode")

                            if (match == AppContext.modeConnect()) {
                                SessionManager.handleConnect(jsonObj)
                            } else if (match == AppContext.modeDetailRefresh()) {
                                SessionManager.handleDetailRefresh(jsonObj)
                            } else if (match == AppContext.modeDetailStatus()) {
                                SessionManager.handleDetailStatus(jsonObj)
                            } else if (match == AppContext.modeListUpdate()) {
                                SessionManager.handleListUpdate(jsonObj)
                            } else if (match == AppContext.modeDetailReload()) {
                                SessionManager.handleDetailReload(jsonObj)
                            } else if (match == AppContext.modePageCheck()) {
                                SessionManager.handlePageCheck(jsonObj)
                            } else if (match == AppContext.modeActivityCheck()) {
                                SessionManager.handleActivityCheck(jsonObj)
                            } else if (match == AppContext.modeStatus()) {
                                SessionManager.handleStatus(jsonObj)
                            }


                        }

                        override fun onClosing(
                            webSocket: WebSocket, code: Int,
                            reason: String
                        ) {
                            DebugLog.logError("onClosing")
                            // onClosing and onClosed clear ws, and onClosing completes the close.
                            // They leave the failure count alone and schedule no retry, so
                            // reconnecting waits for the next start or send.
                            if (ws === webSocket) ws = null
                            // Answers the server's close frame with the normal closure code so
                            // that the close can finish and onClosed can follow.
                            webSocket.close(1000, null)


                        }

                        override fun onClosed(
                            webSocket: WebSocket, code: Int,
                            reason: String
                        ) {
                            DebugLog.logError("onClosed")
                            if (ws === webSocket) ws = null
                        }


                        override fun onFailure(
                            webSocket: WebSocket, t: Throwable,
                            response: Response?
                        ) {

                            DebugLog.logError("onFailure:" + t.message)



                            // When ws is this socket, it is cleared before the retry is scheduled,
                            // so the delayed start sees null and opens a new socket instead of
                            // replying mode 2.
                            if (ws === webSocket) ws = null
                            // Every failure counts, whatever its cause. With rs starting at 0,
                            // failures one through nine schedule a retry, and the tenth and later
                            // ones schedule nothing, so reconnecting then waits for an explicit
                            // start or send.
                            setrs(getrs()+1)

                            if (getrs()<10){
                                // After 10 seconds start runs again, and its reply, mode 0, 1 or
                                // 2, goes to the first caller's callback. A send that started the
                                // chain therefore delivers its message once a retry connects.
                                mainHandler.postDelayed({
                                    run {
                                        start {

                                            callback(it)

                                        }
                                    }
                                }, 10 *1000.toLong())

                            }


                        }

                    })
                }



            } else {
                DebugLog.logError("is conned not new")

                repl.put("mode",2)


                callback(repl)
            }
        }

        /**
         * The envelope carries the mode, target_id, app "3", the device id and name, and two
         * values from the login_data preferences; a caller that passes no target_id sends it as an
         * empty string.
         */
        fun send(mode: String, target_id: String = "") {

            // This check is not synchronized with onOpen. If another thread opens a socket between
            // here and start, start replies mode 2 and the message goes out on that socket.
            if (ws == null) {

                // 未連線時先建立連線再送出
                start {
                    val msg = JSONObject().apply {
                        put("mode", mode)
                        put("target_id", target_id)
                        put("app", "3")
                        put("android_id", DeviceInfo.androidId)
                        put("device_name", DeviceInfo.deviceInfo)
                        put("mick", PreferenceStore.loadSetting("login_data", "mick"))
                        put("connect_id", PreferenceStore.loadSetting("login_data", "m_id_encode"))
                    }

                    var send_data = msg.toString()
                    // ws is read again here. If onClosing, onClosed or onFailure cleared it in the
                    // meantime, the message is skipped.
                    ws?.send(send_data)
                }

            } else {

                val msg = JSONObject().apply {
                    put("mode", mode)
                    put("target_id", target_id)
                    put("app", "3")
                    put("android_id", DeviceInfo.androidId)
                    put("device_name", DeviceInfo.deviceInfo)
                    put("mick", PreferenceStore.loadSetting("login_data", "mick"))
                    put("connect_id", PreferenceStore.loadSetting("login_data", "m_id_encode"))
                }


                // Only the already-connected branch logs the outgoing message.
                DebugLog.logError("send--->$msg")

                var send_data = msg.toString()


                ws?.send(send_data)
            }

        }

        private object NoopRunnable : Runnable {
            override fun run() {
                get_context()
            }
        }

        fun handleConnect(data: JSONObject) {

            get_context().runOnUiThread(NoopRunnable)
        }


        /**
         * Acts only when the current layout is one of the two message-detail pages; on any other
         * page the message is ignored. Both pages refresh the conversation named by the message's
         * target_id.
         */
        fun handleDetailRefresh(data: JSONObject) {

            get_context().runOnUiThread {
                when (first_layout) {
                    R.layout.act_msg_detail -> {

                        var presenter_a = get_context() as ViewMsgDetailActivity

                        (presenter_a.getPresenter() as PresenterMsgDetailImpl).refreshMessages(data.optString("target_id"))


                    }
                    R.layout.act_msg_detail_v2 -> {

                        var presenter_a = get_context() as ViewMsgDetailV2Activity

                        (presenter_a.getPresenter() as PresenterMsgDetailV2Impl).refreshMessages(data.optString("target_id"))

                    }
                }


            }
        }




        /**
         * Dispatches to the same two detail layouts as handleDetailRefresh, but asks the presenter
         * to refresh message status instead of messages.
         */
        fun handleDetailStatus(data: JSONObject) {

            get_context().runOnUiThread {


                when (first_layout) {
                    R.layout.act_msg_detail -> {

                        var presenter_a = get_context() as ViewMsgDetailActivity

                        (presenter_a.getPresenter() as PresenterMsgDetailImpl).refreshStatus(data.optString("target_id"))

                    }
                    R.layout.act_msg_detail_v2 -> {

                        var presenter_a = get_context() as ViewMsgDetailV2Activity

                        (presenter_a.getPresenter() as PresenterMsgDetailV2Impl).refreshStatus(data.optString("target_id"))

                    }
                }



            }
        }


        /**
         * The preference read and the JSON parsing also run on the UI thread, so a malformed "inc"
         * setting or consultant_list makes the JSONObject constructors throw there.
         */
        fun handleListUpdate(data: JSONObject) {


            get_context().runOnUiThread {

                var jsonObject_a = JSONObject(PreferenceStore.loadSetting("setting","inc"))


                val jsonObject = JSONObject(jsonObject_a.optString("consultant_list"))

                var c_id = ""


                var target_id = data.optString("target_id")
                // 取顧問清單中最後一個顧問的 id
                jsonObject.keys().forEach {
                    c_id = jsonObject.optString(it)
                }




                when (first_layout) {

                    R.layout.act_main_tab -> {
                        // The flag is stored before any cast, so it is set even if a later
                        // presenter or fragment call fails.
                        PreferenceStore.saveSetting("refData", "is_ref_data_msg_list", "1")

                        // The badge is switched on only when the message's target is the
                        // consultant picked above; this code never switches it off.
                        if (c_id == target_id) {

                            (get_context() as ActivityAppCompat).setConsultantBadge(true)
                        }

                        var presenter_a = get_context() as ViewMainTabActivity

                        var home_list_pr = presenter_a.getPresenter() as PresenterMainTabImpl

                        // The unread refresh runs for every list update on the main tab, whatever
                        // the target.
                        home_list_pr.refreshUnread(false)

                        var mainactivity = get_context() as ActivityAppCompat

                        // The tab's visible fragment decides the rest. The message-list fragment
                        // is refreshed unless the activity reports that it is loading, and the
                        // business-home branch does nothing.
                        when (ActivityAppCompat.currentFragmentLayoutId()) {
                            R.layout.act_msg_list_fragment -> {
                                if (!mainactivity.isLoading()) {
                                    var msg_list_fg = (mainactivity.getCurrentFragment() as ViewMsgListFragment)

                                    msg_list_fg.refreshList()
                                }
                            }

                            R.layout.act_business_home_list_fragment -> {
                            }
                        }

                    }
                    // Only the first detail layout reacts to list updates; act_msg_detail_v2 has
                    // no branch here.
                    R.layout.act_msg_detail -> {

                        var presenter_a = get_context() as ViewMsgDetailActivity

                        (presenter_a.getPresenter() as PresenterMsgDetailImpl).refreshMessages(data.optString("target_id"))


                    }
                    // Reloads only while the page reports itself active and the user is logged in.
                    R.layout.act_business_home_list -> {

                        if ((get_context() as ViewBusinessHomeListActivity).isActive()) {


                            if (ActivityGate.isLoggedIn()) {
                                (get_context() as ViewBusinessHomeListActivity).reloadData()
                            }


                        }
                    }
                    // The presenter refresh for target_id always runs. A full reloadData follows
                    // when the page is active and the user is logged in, so an active list page
                    // gets both.
                    R.layout.act_msg_list -> {

                        var presenter_a = get_context() as ViewMsgListActivity

                        (presenter_a.getPresenter() as PresenterMsgListImpl).refreshTarget(data.optString("target_id"))

                        if ((get_context() as ViewMsgListActivity).isActive()) {



                            if (ActivityGate.isLoggedIn()) {
                                (get_context() as ViewMsgListActivity).reloadData()
                            }

                        }

                    }
                    // Uses the same active-and-logged-in guard as the business home list before
                    // reloading.
                    R.layout.act_myself -> {
                        if ((get_context() as ViewMyselfActivity).isActive()) {


                            if (ActivityGate.isLoggedIn()) {
                                (get_context() as ViewMyselfActivity).reloadData()
                            }

                        }
                    }

                }
            }
        }


        private object ListRefreshNoop : Runnable {
            override fun run() {
                get_context()
                get_first_layout()
            }
        }

        /**
         * Covers the same layouts as handleDetailRefresh. The v1 page gets refreshMessages, while
         * the v2 page gets reloadMessages for the target.
         */
        fun handleDetailReload(data: JSONObject) {

            get_context().runOnUiThread {

                when (first_layout) {
                    R.layout.act_msg_detail -> {

                        var presenter_a = get_context() as ViewMsgDetailActivity

                        (presenter_a.getPresenter() as PresenterMsgDetailImpl).refreshMessages(data.optString("target_id"))


                    }
                    R.layout.act_msg_detail_v2 -> {

                        var presenter_a = get_context() as ViewMsgDetailV2Activity

                        (presenter_a.getPresenter() as PresenterMsgDetailV2Impl).reloadMessages(data.optString("target_id"))

                    }
                }


            }
        }


        fun handlePageCheck(data: JSONObject) {

            get_context().runOnUiThread(ListRefreshNoop)


        }

        fun handleActivityCheck(data: JSONObject) {

            get_context().runOnUiThread(NoopRunnableG)


        }

        private object NoopRunnableG : Runnable {
            override fun run() {
                get_context()
            }
        }

        fun handleStatus(data: JSONObject) {
            get_context().runOnUiThread {
                data.optString("status")
            }
        }


    }




}
