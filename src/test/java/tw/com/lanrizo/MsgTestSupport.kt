package tw.com.lanrizo

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment

/** The messages family's test helpers: a member logged in as the login path stores it, the stub's tables. */
object MsgTestSupport {

    /** Stores login data the way ServerApi's login path does: mick, m_id_encode, role, name. */
    fun login(member: String = "m9001", name: String = "新娘小雅", role: String = "1") {
        RuntimeEnvironment.getApplication().getSharedPreferences("login_data", Context.MODE_PRIVATE).edit()
            .putString("mick", "mick-$member").putString("m_id_encode", member).putString("role", role)
            .putString("name", name).commit()
    }

    /**
     * What the splash stores: the device's id and the app config (setting/inc) as the stub's inc-get
     * answers it (its keys for this family come from stubs/data/seed-messages.json).
     */
    fun storeInc() {
        // The device the splash registers (android-set_device), as DeviceSettingsHandler stores it
        val device = StubServer.post("android-set_device").getJSONObject("data").getString("target_device_id")
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
            .putString("target_device_id", device).commit()
        val reply = StubServer.post("inc-get")
        val inc = reply.getJSONObject("data").getJSONObject("item")
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
            .putString("inc", inc.toString()).putString("inc_md5", reply.getString("inc_md5")).putString("widthPixels", "1080").putString("heightPixels", "1920").commit()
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

    /** ToastTools drops a toast shown within 2.5 s of the last one: waits that long. */
    fun pauseToasts() = Thread.sleep(2600)

    /** Stores the config again after the app's own fetches. */
    fun settleInc() {
        storeInc()
    }
}
