package tw.com.lanrizo

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The program's start under Robolectric, its host here: runs the launcher as Android would, lets
 * it talk to the stub server, follows the screens it opens and prints what the last one shows.
 * build/start.sh runs it; the test suite leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val launcher = try {
            Class.forName("tw.com.lanrizo.view.ViewLeadingActivity")
        } catch (e: ClassNotFoundException) {
            println("The start (view.ViewLeadingActivity) is not yet in the build: README lists what is still out.")
            return
        }
        // A real phone has an Android id; the app sends it with every call.
        android.provider.Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication().contentResolver,
            android.provider.Settings.Secure.ANDROID_ID, "5f3a9c21d0e4b677")
        @Suppress("UNCHECKED_CAST")
        var activity: Activity = Robolectric.buildActivity(launcher as Class<Activity>).setup().get()
        val seconds = System.getProperty("app.seconds", "8").toLong()
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            // Replies arrive on OkHttp's threads and are handed to the main looper.
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            val next: Intent? = shadowOf(activity).nextStartedActivity
            if (next?.component != null) {
                println("-> " + next.component!!.className)
                @Suppress("UNCHECKED_CAST")
                val cls = Class.forName(next.component!!.className) as Class<Activity>
                activity = Robolectric.buildActivity(cls, next).setup().get()
            }
        }
        println("Screen: " + activity.javaClass.name)
        printView(activity.window.decorView, "")
    }

    private fun printView(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        val id = if (view.id != View.NO_ID) try { view.resources.getResourceEntryName(view.id) } catch (e: Exception) { "" } else ""
        val text = if (view is TextView && view.text.isNotEmpty()) " \"" + view.text + "\"" else ""
        println(indent + view.javaClass.simpleName + (if (id.isNotEmpty()) " #$id" else "") + text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printView(view.getChildAt(i), "$indent  ")
    }
}
