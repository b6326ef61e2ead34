package tw.com.lanrizo.view

import android.content.Context
import android.widget.AbsListView
import org.json.JSONObject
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
     * The stub's "inc" settings plus those the review and reservation screens read (which the
     * stub's seed lacks), stored as IncSettingHandler stores inc-get's data.item.
     */
    fun incSettings() {
        val stars = JSONObject().put("1", "很差").put("2", "普通").put("3", "不錯").put("4", "很好").put("5", "超讚")
        val reply = StubServer.post("inc-get")
        val inc = reply.getJSONObject("data").getJSONObject("item")
            .put("review_star_title", stars).put("review_star_title_add", stars)
            .put("reservation_tables_number", JSONObject()
                .put("10", JSONObject().put("sort_id", 1).put("title", "10桌以下"))
                .put("20", JSONObject().put("sort_id", 2).put("title", "10-20桌")))
            .put("reservation_hi", JSONObject()
                .put("1400", JSONObject().put("sort_id", 1).put("title", "14:00"))
                .put("1600", JSONObject().put("sort_id", 2).put("title", "16:00")))
            .put("reservation_check_show", JSONObject()
                .put("role1", JSONObject().put("add_field_weddingday", 1).put("add_field_tables_number", 1))
                .put("role2", JSONObject().put("add_field_weddingday", 0).put("add_field_tables_number", 0)))
            .put("reservation_sub_flag", JSONObject())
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
