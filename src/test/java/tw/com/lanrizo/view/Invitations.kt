package tw.com.lanrizo.view

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.json.JSONObject
import tw.com.lanrizo.StubServer

/** The invitation tests' side: the bride m9001 of the stub's seed logged in, and finding views by their text. */
object Invitations {

    /** Resets the stub, starts the app and logs the bride in through the login screen. */
    fun login() {
        StubServer.reset()
        AccountSteps.logIn()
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
        while (v.parent !is androidx.recyclerview.widget.RecyclerView) v = v.parent as View
        return v
    }

}
