package tw.com.lanrizo

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.json.JSONObject

/** The messages family's test helpers: a member logged in through the login screen, the stub's tables. */
object MsgTestSupport {

    /** Logs the seeded member in (the bride m9001 by default) through the login screen. */
    fun login(member: String = "m9001") {
        tw.com.lanrizo.view.AccountSteps.signInAs(member)
    }

    /**
     * The app's start: the splash stores the app config (inc-get); Firebase hands the push service
     * its token (on a thread of its own), which registers the device (android-set_device).
     */
    fun storeInc() {
        tw.com.lanrizo.view.AccountSteps.start()
        val service = org.robolectric.Robolectric.setupService(tw.com.lanrizo.service.ServiceFireBaseInstanceId::class.java)
        Thread { service.onNewToken("push-token-1") }.apply { isDaemon = true }.start()
        StubServer.waitFor { tw.com.lanrizo.util.PreferenceStore.loadSetting("setting", "target_device_id").isNotEmpty() }
    }

    /**
     * Another member's app (the venue 5003's by default): it posts a message to [to], then tells
     * the chat socket whom it wrote to (again while the app's own socket is still opening: the
     * socket answers whether it reached anyone); then waits until [shown] holds for the message's id.
     */
    fun writeAs(to: String, text: String, from: String = "5003", shown: (Int) -> Boolean) {
        val id = StubServer.post("msg-send", "connect_id=$from&target_id=$to&descri=${java.net.URLEncoder.encode(text, "UTF-8")}")
            .getJSONObject("data").getInt("msg_id")
        val reached = java.util.concurrent.LinkedBlockingQueue<Boolean>()
        val socket = okhttp3.OkHttpClient().newWebSocket(okhttp3.Request.Builder().url(StubServer.HOST + "/").build(), object : okhttp3.WebSocketListener() {
            override fun onMessage(webSocket: okhttp3.WebSocket, text: String) {
                JSONObject(text).takeIf { it.optString("mode") == "status" }?.let { reached.add(it.getBoolean("status")) }
            }
        })
        val sent = JSONObject().put("mode", "message_sent").put("target_id", to).put("connect_id", from).toString()
        StubServer.waitFor { socket.send(sent); reached.poll(5, java.util.concurrent.TimeUnit.SECONDS)!! }
        socket.close(1000, null)
        StubServer.waitFor { shown(id) }
    }

    /** Every text shown under [view]. */
    fun texts(view: View): List<String> {
        if (view.visibility != View.VISIBLE) return emptyList()
        val own = if (view is TextView) listOf(view.text.toString()) else emptyList()
        return own + if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else emptyList()
    }

    /** The chat with the venue (or [target]), opened with the intent Navigator.openMsgDetail builds. */
    fun openChat(target: String = "5003", name: String = "花園婚宴會館"): tw.com.lanrizo.view.ViewMsgDetailV2Activity {
        val intent = android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), tw.com.lanrizo.view.ViewMsgDetailV2Activity::class.java)
            .putExtra("target_id", target).putExtra("name", name).putExtra("def_msg", "").putExtra("is2020", false)
        return StubServer.open(tw.com.lanrizo.view.ViewMsgDetailV2Activity::class.java, intent).also { chat ->
            StubServer.waitFor { chat.getToolbarHeight() > 0 }
        }
    }

    /** The chat's row showing [words], the list scrolled until it stands whole on the screen. */
    fun cardRow(chat: tw.com.lanrizo.view.ViewMsgDetailV2Activity, words: String): View {
        val list = chat.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_msg_list)
        for (i in chat.msgAdapter.itemCount - 1 downTo 0) {
            list.scrollToPosition(i)
            tw.com.lanrizo.view.AccountSteps.layOut(chat.window)
            val row = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { words in texts(it) } ?: continue
            if (row.bottom > list.height) list.scrollBy(0, row.bottom - list.height)
            if (row.top < 0) list.scrollBy(0, row.top)
            tw.com.lanrizo.view.AccountSteps.layOut(chat.window)
            return row
        }
        throw AssertionError("no row shows $words")
    }

    /** The view of [row] that shows [words]. */
    fun shows(row: View, words: String): View {
        if (row is TextView && row.text.toString() == words && row.visibility == View.VISIBLE) return row
        if (row is ViewGroup) for (i in 0 until row.childCount) runCatching { return shows(row.getChildAt(i), words) }
        throw AssertionError("$words is not shown")
    }

    /** The member's first message in [chat]: her mobile is verified as the chat asks for it, then [words] are sent. */
    fun sendVerified(chat: tw.com.lanrizo.view.ViewMsgDetailV2Activity, words: String) {
        val input = chat.findViewById<android.widget.EditText>(R.id.edit_descri_input)
        input.setText(words)
        tw.com.lanrizo.view.AccountSteps.tap(chat, R.id.imgb_add_msg)
        checkPhone(chat)
        input.setText(words)
        tw.com.lanrizo.view.AccountSteps.tap(chat, R.id.imgb_add_msg)
    }

    /** The chat's phone check, once it shows: the member's mobile is verified and the panel goes. */
    fun checkPhone(chat: tw.com.lanrizo.view.ViewMsgDetailV2Activity) {
        val panel = chat.findViewById<View>(R.id.ll_verify_show)
        StubServer.waitFor { panel.visibility == View.VISIBLE }
        chat.findViewById<android.widget.EditText>(R.id.et_mobile).setText("0912345678")
        chat.findViewById<View>(R.id.bt_mobile_send_code).performClick()
        StubServer.waitFor { StubServer.table("mobile_codes").has("0912345678") }
        chat.findViewById<android.widget.EditText>(R.id.et_mobile_code).setText(StubServer.table("mobile_codes").getJSONObject("0912345678").getString("code"))
        chat.findViewById<View>(R.id.bt_verify_code_check).performClick()
        StubServer.waitFor { panel.visibility == View.GONE }
    }

    /** ToastTools drops a toast shown within 2.5 s of the last one: waits that long. */
    fun pauseToasts() = Thread.sleep(2600)
}
