package tw.com.lanrizo.view

import android.webkit.WebView
import android.widget.AbsListView
import android.widget.ListView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import java.net.URL
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tw.com.lanrizo.R
import tw.com.lanrizo.StubServer

/** System notices: 30 a page, the rest on scrolling to the end, pull to refresh, and a tap opens the notice. */
@RunWith(RobolectricTestRunner::class)
class ViewMyselfSystemNoticeListActivityTest {

    @Before
    fun reset() {
        StubServer.reset()
    }

    @After
    fun logOut() = AccountSteps.forget()

    private fun rows(list: ListView) = list.adapter.count - list.headerViewsCount - list.footerViewsCount

    @Test
    fun pagesAndOpensANotice() {
        AccountSteps.logIn()
        val page = StubServer.open(ViewMyselfSystemNoticeListActivity::class.java)
        val list = page.findViewById<ListView>(R.id.lv_myself_system_notice_list)
        StubServer.waitFor { list.adapter != null && rows(list) == 30 }
        // The newest first.
        assertEquals("系統公告 35", (list.adapter.getView(list.headerViewsCount, null, list)
            .findViewById<android.widget.TextView>(R.id.tv_system_notice_title)).text.toString())

        list.setSelection(list.count - 1)
        StubServer.waitFor { list.lastVisiblePosition == list.count - 1 }
        // The list comes to rest at its end, as a finger's scroll leaves it.
        val listener = AbsListView::class.java.getDeclaredField("mOnScrollListener").apply { isAccessible = true }.get(list)
        (listener as AbsListView.OnScrollListener).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
        StubServer.waitFor { rows(list) == 35 }

        // Pulling down loads the first page again.
        val refresh = page.findViewById<SwipeRefreshLayout>(R.id.srl_myself_system_notice_list)
        val onRefresh = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(refresh)
        (onRefresh as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        StubServer.waitFor { !refresh.isRefreshing && rows(list) == 30 }

        list.adapter.getView(list.headerViewsCount, null, list).performClick()
        val next = StubServer.nextScreen(page)
        assertEquals(ViewUrlOpenActivity::class.java.name, next.component!!.className)
        assertEquals("n035", next.getStringExtra("target_id"))
        assertEquals("notice_link", next.getStringExtra("type"))
        // The full link, as the app's notice route reads it.
        assertEquals(StubServer.HOST + "/abouts-news_detail-35.html", next.getStringExtra("link"))
        // The notice's page marks it read, and shows the notice.
        val open = StubServer.open(ViewUrlOpenActivity::class.java, next)
        StubServer.waitFor {
            StubServer.table("members").getJSONObject("m9001").optJSONObject("notices_read")?.has("n035") == true
        }
        assertEquals(next.getStringExtra("link"), shadowOf(open.findViewById<WebView>(R.id.wv_url)).lastLoadedUrl)
        assertTrue(URL(next.getStringExtra("link")).readText().contains("<h1>系統公告 35</h1>"))
    }
}
