package tw.com.lanrizo.view

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import org.robolectric.Shadows.shadowOf
import tw.com.lanrizo.R
import tw.com.lanrizo.StubServer
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.adapter.BusinessAllListAdapter
import tw.com.lanrizo.model.SearchState2

/** The directory family's tests: the app started as a user starts it, up to the business home. */
object DirectoryKit {

    /** Resets the stub, passes the guide once, runs the splash again and opens the main tab on the business home. */
    fun startApp(): ViewMainTabActivity {
        StubServer.reset()
        // The tab page shown last is kept in a static, which outlives an earlier test's app.
        ActivityAppCompat.setCurrentFragmentLayoutId(0)
        AccountSteps.firstStart()
        ActivityAppCompat.setCurrentFragmentLayoutId(0)
        val splash = StubServer.open(ViewLeadingActivity::class.java)
        val label = splash.findViewById<TextView>(R.id.tv_leading_active_break)
        StubServer.waitFor { label.text.toString() == "略過 04" }
        label.performClick()
        val main = StubServer.open(ViewMainTabActivity::class.java, StubServer.nextScreen(splash))
        StubServer.waitFor { ActivityAppCompat.currentFragmentLayoutId() == R.layout.act_business_home_list_fragment }
        return main
    }

    /** The seed's bride (m9001) logged in through the login screen. */
    fun logIn() {
        AccountSteps.signIn()
    }

    /** Opens the screen [from] started last. */
    fun <T : Activity> follow(from: Activity, cls: Class<T>): T {
        val next: Intent = StubServer.nextScreen(from)
        check(next.component!!.className == cls.name) { "opened " + next.component!!.className }
        return StubServer.open(cls, next)
    }

    /** The search hub as the business home's header search opens it. */
    fun openAllList(main: ViewMainTabActivity): ViewBusinessAllListActivity {
        StubServer.waitFor { main.getBusinessHomeFragment().view != null }
        main.getBusinessHomeFragment().view!!.findViewById<View>(R.id.il_head_main).findViewById<View>(R.id.ll_head_search).performClick()
        return follow(main, ViewBusinessAllListActivity::class.java)
    }

    /** The hub on the wedding-photo works page, swiped to from the next page as a user does. */
    fun openPhotoWorks(main: ViewMainTabActivity): ViewBusinessAllListActivity {
        val list = openAllList(main)
        pager(list).currentItem = 1
        pager(list).currentItem = 0
        StubServer.waitFor { page(list).sortKey == "2001" && page(list).minPrice == "4" }
        return list
    }

    fun pager(list: ViewBusinessAllListActivity): ViewPager = list.findViewById(R.id.vp_business_all_list)
    fun pages(list: ViewBusinessAllListActivity) = pager(list).adapter as BusinessAllListAdapter
    /** The state of the page shown (its type, list, filters, next page key, total). */
    fun page(list: ViewBusinessAllListActivity) = pages(list).items[pager(list).currentItem] as SearchState2
    fun pageView(list: ViewBusinessAllListActivity): View = pages(list).views[pager(list).currentItem]
    fun rows(list: ViewBusinessAllListActivity): Int =
        pageView(list).findViewById<RecyclerView>(R.id.rv_business_all_list).adapter?.itemCount ?: 0

    /** Taps a filter screen's count button and hands its result to the list. */
    fun confirm(list: Activity, go: Button, request: Intent) {
        go.performClick()
        val result = shadowOf(go.context as Activity)
        shadowOf(list).receiveResult(request, result.resultCode, result.resultIntent)
    }

    /** The keyboard's action key on [field]: sends the action the field's EditorInfo names (a multi-line field's key types a new line). */
    fun pressKeyboardAction(field: EditText) {
        val info = EditorInfo()
        val input = field.onCreateInputConnection(info)
        check(info.imeOptions and EditorInfo.IME_FLAG_NO_ENTER_ACTION == 0) { "the key types a new line" }
        input.performEditorAction(info.imeOptions and EditorInfo.IME_MASK_ACTION)
    }

    /** The visible [cls] view under [a] that reads [label]. */
    fun find(a: Activity, label: String, cls: Class<out TextView> = TextView::class.java): TextView {
        fun walk(v: View): TextView? {
            if (cls.isInstance(v) && v.visibility == View.VISIBLE && (v as TextView).text.toString() == label) return v
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))?.let { return it }
            return null
        }
        return walk(a.window.decorView) ?: error("no " + label + " in " + texts(a.window.decorView))
    }
}

/** Texts of the visible TextViews under [root], in order. */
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
