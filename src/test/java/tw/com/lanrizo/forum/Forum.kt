package tw.com.lanrizo.forum

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import tw.com.lanrizo.StubServer

/** The forum tests' side of the app's state: what the splash and a login leave in the prefs. */
object Forum {
    private fun prefs(name: String) = RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE)

    /** A fresh stub, the screen size and the app config (inc-get) as the splash stores them. */
    fun reset() {
        StubServer.reset()
        val reply = StubServer.post("inc-get")
        prefs("setting").edit().putString("widthPixels", "1080").putString("heightPixels", "1920").putString("ver_name", reply.getString("ver_name"))
            .putString("inc", reply.getJSONObject("data").getJSONObject("item").toString()).commit()
    }

    /** The bride m9001 logged in, as ServerApi's login stores it. */
    fun login(mId: String = "m9001") {
        prefs("login_data").edit().putString("mick", "mk$mId").putString("m_id_encode", mId)
            .putString("role", "1").putString("name", "新娘小雅").commit()
    }

    /** The last logged call of a module-action, as the stub's log shows its fields. */
    fun lastCall(call: String): String =
        java.io.File("stubs/target/server.log").readLines().lastOrNull { it.startsWith("$call ") } ?: ""

    /** Scrolls the lists under root until a row shows text in view id, and gives that view (rows off screen are not laid out). */
    fun row(root: View, id: Int, text: String): View {
        var found: View? = null
        StubServer.waitFor {
            for (list in lists(root)) for (i in 0 until (list.adapter?.itemCount ?: 0)) {
                list.scrollToPosition(i)
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
                list.layout(0, 0, 1080, 1920)
                val v = list.findViewHolderForAdapterPosition(i)?.itemView?.findViewById<TextView>(id)
                if (v != null && v.text.toString() == text) { found = v; break }
            }
            found != null
        }
        return found!!
    }

    /** The list row a view stands in. */
    fun item(v: View): View = if (v.parent is RecyclerView) v else item(v.parent as View)

    private fun lists(v: View): List<RecyclerView> = when (v) {
        is RecyclerView -> listOf(v)
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { lists(v.getChildAt(it)) }
        else -> emptyList()
    }
}
