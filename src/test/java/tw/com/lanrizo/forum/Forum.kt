package tw.com.lanrizo.forum

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.StubServer
import tw.com.lanrizo.view.AccountSteps

/** The forum tests' side of the app's state: the app started and a member logged in, as a user does. */
object Forum {
    /** A fresh stub, and the app's start: the splash stores the screen size and the app config. */
    fun reset() {
        StubServer.reset()
        AccountSteps.start()
    }

    /** The seeded member (the bride m9001 by default) logged in through the login screen. */
    fun login(mId: String = "m9001") {
        AccountSteps.signInAs(mId)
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

    /** A member's post home, reached as a user does: post [postId] opened, the author's [name] tapped. */
    fun homeOf(postId: String, name: String): tw.com.lanrizo.view.ViewPostSubjectHomeInfoActivity {
        val post = StubServer.open(tw.com.lanrizo.view.ViewPostSubjectDetailActivity::class.java,
            android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), tw.com.lanrizo.view.ViewPostSubjectDetailActivity::class.java).putExtra("target_id", postId))
        row(post.findViewById(tw.com.lanrizo.R.id.rv_post_subject_reply_list), tw.com.lanrizo.R.id.tv_post_subject_target_name, name).performClick()
        return StubServer.open(tw.com.lanrizo.view.ViewPostSubjectHomeInfoActivity::class.java, StubServer.nextScreen(post))
    }

    /** The list row a view stands in. */
    fun item(v: View): View = if (v.parent is RecyclerView) v else item(v.parent as View)

    private fun lists(v: View): List<RecyclerView> = when (v) {
        is RecyclerView -> listOf(v)
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { lists(v.getChildAt(it)) }
        else -> emptyList()
    }
}
