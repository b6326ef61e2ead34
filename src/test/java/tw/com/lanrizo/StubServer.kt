package tw.com.lanrizo

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import org.robolectric.RuntimeEnvironment
import com.facebook.FacebookSdk
import com.facebook.internal.FacebookInitProvider
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import tw.com.lanrizo.util.ToastTools

/** The tests' side of the stub server (build/test.sh starts it) and of the main looper. */
object StubServer {
    const val HOST = "http://localhost:18080"

    fun admin(path: String): String = URL(HOST + path).readText()

    /** Posts one call to the stub with [form] as the app's form body, and gives its reply. */
    fun post(call: String, form: String = ""): JSONObject {
        val con = URL("$HOST/api/$call").openConnection() as HttpURLConnection
        con.requestMethod = "POST"
        con.doOutput = true
        con.outputStream.use { it.write(form.toByteArray()) }
        return JSONObject(con.inputStream.bufferedReader().readText())
    }

    /** A table of the stub server, by row id. */
    fun table(name: String): JSONObject = JSONObject(admin("/admin/table?name=$name"))

    /**
     * Resets the server, and gives the phone the Android id a real one has. The app starts afresh:
     * no toast shown yet (ToastTools drops one within 2.5 s of the last, another test's too).
     */
    fun reset() {
        admin("/admin/reset")
        ToastTools::class.java.getDeclaredField("lastShownTime").apply { isAccessible = true }.setLong(ToastTools, 0L)
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "5f3a9c21d0e4b677")
    }

    /** Runs the main looper until [done] holds: replies come on OkHttp's threads and are posted to it. */
    fun waitFor(seconds: Long = 10, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    /** Waits for [activity] to start another screen and returns its intent. */
    fun nextScreen(activity: Activity, seconds: Long = 10): Intent {
        var next: Intent? = null
        waitFor(seconds) { next = shadowOf(activity).nextStartedActivity; next != null }
        return next!!
    }

    fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).setup().get()

    /**
     * Starts the Facebook SDK the way Android does at process start, through the manifest's
     * provider (Robolectric leaves that to the test): the app's click events log to it. Its calls
     * to Facebook go to this machine, where nothing answers them.
     */
    fun startFacebook() {
        Robolectric.setupContentProvider(FacebookInitProvider::class.java, "tw.com.lanrizo.FacebookInitProvider")
        FacebookSdk.setFacebookDomain("localhost")
    }
}
