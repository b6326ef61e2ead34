package tw.com.lanrizo.view

import android.content.Context
import android.widget.AbsListView
import org.robolectric.RuntimeEnvironment
import tw.com.lanrizo.StubServer

/** The studio family's test helpers: a logged-in member, the reservation settings, the stub's tables. */
object StudioTestSupport {

    private fun prefs(name: String) = RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE)

    /** Logs in as the app's login path stores it: the member's encoded id and role. */
    fun login(mId: String = "m9001", role: String = "1") {
        prefs("login_data").edit().putString("m_id_encode", mId).putString("m_id", mId).putString("mick", "mick-$mId").putString("role", role).commit()
        prefs("setting").edit().putString("widthPixels", "1080").putString("heightPixels", "1920").commit()
    }


    /**
     * The stub's "inc" settings (with seed-studio.json's review, reservation and offer keys), stored
     * as IncSettingHandler stores inc-get's data.item.
     */
    fun incSettings() {
        val reply = StubServer.post("inc-get")
        val inc = reply.getJSONObject("data").getJSONObject("item")
        prefs("setting").edit().putString("inc", inc.toString()).putString("inc_md5", reply.getString("inc_md5")).commit()
    }

    /** Scrolls a list to its last row and lets it settle, as a user's fling does. */
    fun scrollToEnd(list: AbsListView) {
        list.setSelection(list.count - 1)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        val field = AbsListView::class.java.getDeclaredField("mOnScrollListener")
        field.isAccessible = true
        val listener = field.get(list) as AbsListView.OnScrollListener
        listener.onScroll(list, list.firstVisiblePosition, list.childCount, list.count)
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
    }
}
