package tw.com.lanrizo.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import tw.com.lanrizo.R
import tw.com.lanrizo.StubServer
import tw.com.lanrizo.activity.ActivityAppCompat

/** The directory family's tests: the app started as a user starts it, up to the business home. */
object DirectoryKit {

    /** Resets the stub, runs the splash and opens the main tab on the business home. */
    fun startApp(): ViewMainTabActivity {
        StubServer.reset()
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE)
            .edit().putString("is_guide_page_new", "1").commit()
        val splash = StubServer.open(ViewLeadingActivity::class.java)
        val label = splash.findViewById<TextView>(R.id.tv_leading_active_break)
        StubServer.waitFor { label.text.toString() == "略過 04" }
        label.performClick()
        val main = StubServer.open(ViewMainTabActivity::class.java, StubServer.nextScreen(splash))
        StubServer.waitFor { ActivityAppCompat.currentFragmentLayoutId() == R.layout.act_business_home_list_fragment }
        return main
    }

    /** Opens the screen [from] started last. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> follow(from: Activity, cls: Class<T>): T {
        val next: Intent = StubServer.nextScreen(from)
        check(next.component!!.className == cls.name) { "opened " + next.component!!.className }
        return StubServer.open(cls, next)
    }

    fun text(root: View, id: Int): String = root.findViewById<TextView>(id).text.toString()
}

/** Texts of the visible TextViews under [root], in order (for checks on what a screen shows). */
fun texts(root: View): List<String> {
    val out = ArrayList<String>()
    fun walk(v: View) {
        if (v.visibility != View.VISIBLE) return
        if (v is TextView && v.text.isNotEmpty()) out.add(v.text.toString())
        if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
    }
    walk(root)
    return out
}
