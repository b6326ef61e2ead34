package tw.com.lanrizo.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import tw.com.lanrizo.StubServer

/** The invitation tests' side: the bride m9001 of the stub's seed logged in, and finding views by their text. */
object Invitations {

    /** Resets the stub and stores the login the way the app's login path does, with the screen size the splash stores. */
    fun login() {
        StubServer.reset()
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences("login_data", Context.MODE_PRIVATE).edit()
            .putString("mick", "mick9001").putString("m_id_encode", "m9001").commit()
        app.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
            .putString("widthPixels", app.resources.displayMetrics.widthPixels.toString())
            .putString("heightPixels", app.resources.displayMetrics.heightPixels.toString()).commit()
    }

    fun views(root: View): List<View> =
        listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else emptyList()

    /** Shown texts under root. */
    fun texts(root: View): List<String> =
        views(root).filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() }

    /** The shown view under root whose text is text, or null. */
    fun find(root: View, text: String): TextView? =
        views(root).firstOrNull { it is TextView && it.isShown && it.text.toString() == text } as TextView?

    /** The list row (a child of a RecyclerView) holding the text. */
    fun row(root: View, text: String): View {
        var v: View = find(root, text) ?: error("no \"$text\" in ${texts(root)}")
        while ((v.parent as View) !is androidx.recyclerview.widget.RecyclerView) v = v.parent as View
        return v
    }

}
