package tw.com.lanrizo

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.json.JSONObject

/** The plans family's tests: the bride m9001 of seed-plans.json logged in, and the stub's tables. */
object PlansSupport {
    /** A call to the stub as the bride makes it. */
    fun post(call: String, form: String = ""): JSONObject = StubServer.post(call, "connect_id=m9001&$form")

    /** Resets the stub, starts the app and logs the bride in through the login screen. */
    fun loginBride() {
        StubServer.reset()
        tw.com.lanrizo.view.AccountSteps.logIn()
    }

    /** Waits for [text] to show under [root]; else fails with what the screen shows. */
    fun waitText(root: View, text: String) = waitOn(root) { withText(root, text) != null }

    /** Waits for [done]; else fails with what the screen of [root] shows. */
    fun waitOn(root: View, done: () -> Boolean) {
        try {
            StubServer.waitFor(done = done)
        } catch (e: IllegalStateException) {
            throw AssertionError("timed out:\n" + dump(root.rootView, ""))
        }
    }

    private fun dump(view: View, indent: String): String {
        val id = try { view.resources.getResourceEntryName(view.id) } catch (e: Exception) { "" }
        val text = if (view is TextView) " \"" + view.text + "\"" else if (view is androidx.recyclerview.widget.RecyclerView) " items=" + view.adapter?.itemCount else ""
        var out = indent + view.javaClass.simpleName + " #" + id + " v" + view.visibility + " " + view.width + "x" + view.height + text + "\n"
        if (view is ViewGroup) for (i in 0 until view.childCount) out += dump(view.getChildAt(i), "$indent ")
        return out
    }

    /** The texts of the shown TextViews under [view], in order. */
    fun texts(view: View): List<String> {
        if (view.visibility != View.VISIBLE) return emptyList()
        if (view is TextView) return listOf(view.text.toString())
        if (view !is ViewGroup) return emptyList()
        return (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    }

    /** The first shown view under [root] whose text is [text]. */
    fun withText(root: View, text: String): View? {
        if (root.visibility != View.VISIBLE) return null
        if (root is TextView && root.text.toString() == text) return root
        if (root !is ViewGroup) return null
        for (i in 0 until root.childCount) withText(root.getChildAt(i), text)?.let { return it }
        return null
    }
}

/** The page a ViewPager shows now: the child at its scroll position. */
fun androidx.viewpager.widget.ViewPager.shownPage(): View? =
    (0 until childCount).map { getChildAt(it) }.minByOrNull { Math.abs(it.left - scrollX) }
