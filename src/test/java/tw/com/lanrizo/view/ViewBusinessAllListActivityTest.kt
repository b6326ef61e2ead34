package tw.com.lanrizo.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tw.com.lanrizo.MsgTestSupport
import tw.com.lanrizo.R
import tw.com.lanrizo.StubServer
import tw.com.lanrizo.adapter.HomeListAdapter
import tw.com.lanrizo.model.ServerConfig
import tw.com.lanrizo.view.DirectoryKit.confirm
import tw.com.lanrizo.view.DirectoryKit.find
import tw.com.lanrizo.view.DirectoryKit.page
import tw.com.lanrizo.view.DirectoryKit.rows

/** The business search hub as the home's header search opens it: type pages, search, filters. */
@RunWith(RobolectricTestRunner::class)
class ViewBusinessAllListActivityTest {

    @Test
    fun browsesATypeAndPages() {
        val list = DirectoryKit.openAllList(DirectoryKit.startApp())
        // The first type (婚紗) shows its works: all 4 on one page.
        StubServer.waitFor { page(list).sortKey == "2001" && page(list).minPrice == "4" }
        assertEquals("works", page(list).query)
        assertEquals("", page(list).sortOrder)
        // The live stream running at the works list's position shows as its tips.
        StubServer.waitFor { texts(DirectoryKit.pageView(list)).contains("婚紗攝影直播中") }
        // The invitation-card type lists 105 studios: 100, then the rest when the list ends.
        val cards = DirectoryKit.pages(list).items.indexOfFirst { (it as tw.com.lanrizo.model.SearchState2).sortKey == "2019" }
        DirectoryKit.pager(list).currentItem = cards
        StubServer.waitFor { page(list).sortKey == "2019" && page(list).sortOrder == "100" }
        assertEquals("studio", page(list).query)
        val firstPage = rows(list)
        // Scrolled to its end as a finger does, once
        val studios = DirectoryKit.pageView(list).findViewById<RecyclerView>(R.id.rv_business_all_list)
        StubServer.waitFor {
            if (page(list).sortOrder != "") studios.run { scrollBy(0, 10000); smoothScrollBy(0, 10) }
            page(list).sortOrder == "" && rows(list) > firstPage
        }
        // The 5 studios left, and the end row the list closes with.
        assertEquals(6, rows(list) - firstPage)
        // Scrolled on past the last page, the list stays as it is
        studios.run { scrollBy(0, 10000); smoothScrollBy(0, 10) }
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500))
        assertEquals(6, rows(list) - firstPage)
    }

    /** With no filter set, the invitation cards' list names no filter result once its second page is in. */
    @Test
    fun aStudioListsSecondPageNamesNoFilterResult() {
        val list = DirectoryKit.openAllList(DirectoryKit.startApp())
        DirectoryKit.pager(list).currentItem = DirectoryKit.pages(list).items.indexOfFirst { (it as tw.com.lanrizo.model.SearchState2).sortKey == "2019" }
        StubServer.waitFor { page(list).sortKey == "2019" && page(list).sortOrder == "100" }
        val studios = DirectoryKit.pageView(list).findViewById<RecyclerView>(R.id.rv_business_all_list)
        StubServer.waitFor {
            if (page(list).sortOrder != "") studios.run { scrollBy(0, 10000); smoothScrollBy(0, 10) }
            page(list).sortOrder == ""
        }
        assertEquals("", ((studios.adapter as tw.com.lanrizo.adapter.BusinessStudioListAdapter).items[0] as tw.com.lanrizo.model.StudioItem2).message)
    }

    /** The works page's 限時服務 strip shows its live offer and the time left, counting down; a finger on the offer opens its service. */
    @Test
    fun theTimeLimitedStripCountsDownAndOpensItsService() {
        val list = DirectoryKit.openAllList(DirectoryKit.startApp())
        StubServer.waitFor { page(list).sortKey == "2001" && page(list).minPrice == "4" }
        val strip = DirectoryKit.pageView(list).findViewById<View>(R.id.il_timelimit_service_main)
        StubServer.waitFor { strip.isShown }
        // The first look's guide, over the list, goes at a tap
        StubServer.waitFor { list.findViewById<View>(R.id.ll_search_first_look_main).visibility == View.VISIBLE }
        AccountSteps.tap(list, R.id.ll_search_first_look_main)
        assertTrue(texts(strip).containsAll(listOf("限時服務", "天", "婚紗攝影全包方案", "$ 25,000")))
        val second = strip.findViewById<TextView>(R.id.tv_timelimit_service_main_second)
        val shown = second.text.toString()
        StubServer.waitFor { second.text.toString() != shown }
        AccountSteps.tap(list.window, strip.findViewById<LinearLayout>(R.id.ll_timelimit_service_main_list).getChildAt(0))
        val service = StubServer.nextScreen(list)
        assertEquals(ViewStudioServiceActivity::class.java.name, service.component!!.className)
        assertEquals(listOf("5001", "8001"), listOf(service.getStringExtra("target_id"), service.getStringExtra("target_s_id")))
    }

    /** At the phone's size a finger reaches the first look's guide, the type tabs, the search head, a filter's close and back. */
    @Test
    fun aFingerSwitchesTypesSearchesAndGoesBack() {
        val list = DirectoryKit.openAllList(DirectoryKit.startApp())
        StubServer.waitFor { page(list).sortKey == "2001" && page(list).minPrice == "4" }
        // The guide fades in over the list on a first look and goes at a tap
        val guide = list.findViewById<View>(R.id.ll_search_first_look_main)
        StubServer.waitFor { guide.visibility == View.VISIBLE }
        AccountSteps.tap(list, R.id.ll_search_first_look_main)
        assertEquals(View.GONE, guide.visibility)
        // The type tabs show above the pages: a tab tapped brings its page
        AccountSteps.tap(list, R.id.tb_business_type_list_head)
        val tabs = list.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tb_business_type_list_head)
        assertTrue(tabs.selectedTabPosition > 0)
        assertEquals(tabs.selectedTabPosition, DirectoryKit.pager(list).currentItem)
        // The search icon opens the search head; its back brings the list again
        AccountSteps.tap(list, R.id.ll_head_search_tmp)
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.il_head_search).visibility)
        AccountSteps.tap(list, R.id.ll_back_search)
        assertEquals(View.GONE, list.findViewById<View>(R.id.il_head_search).visibility)
        // A filter screen closes at its close, then the list at its back
        DirectoryKit.pageView(list).findViewById<View>(R.id.il_head_where).findViewById<View>(R.id.tv_tl_where).performClick()
        val where = StubServer.open(ViewBusinessWhereTlActivity::class.java, shadowOf(list).nextStartedActivityForResult.intent)
        AccountSteps.tap(where, R.id.ll_close_where)
        assertTrue(where.isFinishing)
        AccountSteps.tap(list, R.id.ll_back)
        assertTrue(list.isFinishing)
    }

    @Test
    fun searchShowsHotKeywordsAndAKeywordReloads() {
        val list = DirectoryKit.openPhotoWorks(DirectoryKit.startApp())
        list.findViewById<View>(R.id.il_head_main).findViewById<View>(R.id.tv_head_search_key_search_show).performClick()
        val search = list.findViewById<View>(R.id.il_head_search)
        StubServer.waitFor { texts(search).any { it.startsWith("喜帖(") } }
        // Hot keywords with the count of studios each finds, and the type's recommended studios.
        assertTrue(texts(search).containsAll(listOf("台北(38)", "喜帖(106)", "光影婚紗攝影", "晨曦婚紗")))
        // An empty keyword does nothing; a typed one reloads the page with it.
        val field = search.findViewById<EditText>(R.id.et_head_search_key_search)
        search.findViewById<View>(R.id.ll_head_search).performClick()
        assertEquals(View.VISIBLE, search.visibility)
        assertEquals(null, page(list).filters["kwds"])
        field.setText("森林")
        DirectoryKit.pressKeyboardAction(field)
        StubServer.waitFor { page(list).minPrice == "1" }
        assertEquals("森林", page(list).filters["kwds"])
        StubServer.waitFor { texts(DirectoryKit.pageView(list)).contains("森林系戶外婚紗") }
        assertEquals("森林", list.findViewById<TextView>(R.id.tv_head_search_key_search_show).text.toString())
        // A hot keyword searches for itself.
        list.findViewById<View>(R.id.il_head_main).findViewById<View>(R.id.tv_head_search_key_search_show).performClick()
        StubServer.waitFor { texts(search).any { it.startsWith("台北(") } }
        search.findViewById<View>(R.id.ll_head_search_hot_keyword_list).findViewById<TextView>(R.id.tv_search_hot_title1).performClick()
        StubServer.waitFor { page(list).filters["kwds"] == "台北" && page(list).minPrice == "2" }
    }

    @Test
    fun anAreaFilterShowsLiveCountsAndReloadsTheList() {
        val list = DirectoryKit.openPhotoWorks(DirectoryKit.startApp())
        val (where, request) = openFilter(list, R.id.tv_tl_where, ViewBusinessWhereTlActivity::class.java)
        val go = where.findViewById<Button>(R.id.tl_item_count)
        StubServer.waitFor { go.text == "立即搜尋4本作品" }
        find(where, "台北市", Button::class.java).performClick()
        StubServer.waitFor { go.text == "立即搜尋2本作品" }
        confirm(list, go, request)
        StubServer.waitFor { page(list).filters["w_tl"] == "1" && page(list).minPrice == "2" }
        // The area reaches the other type pages: the venues show the one in 台北市.
        DirectoryKit.pager(list).currentItem = DirectoryKit.pages(list).items.indexOfFirst { (it as tw.com.lanrizo.model.SearchState2).sortKey == "2004" }
        StubServer.waitFor { page(list).sortKey == "2004" && page(list).filters["w_tl"] == "1" && page(list).minPrice == "1" }
    }

    @Test
    fun theAdvancedFilterShowsLiveCountsAndReloadsTheList() {
        // A type with devices to choose (the venues' studios) has the advanced filter.
        val list = DirectoryKit.openAllList(DirectoryKit.startApp())
        DirectoryKit.pager(list).currentItem = DirectoryKit.pages(list).items.indexOfFirst { (it as tw.com.lanrizo.model.SearchState2).sortKey == "2004" }
        StubServer.waitFor { page(list).sortKey == "2004" && page(list).minPrice == "2" }
        val (where, request) = openFilter(list, R.id.tv_advanced_where, ViewBusinessWhereAdvancedActivity::class.java)
        val go = where.findViewById<Button>(R.id.bt_item_count)
        StubServer.waitFor { go.text == "立即搜尋2間店家" }
        find(where, "投影設備").performClick()
        StubServer.waitFor { go.text == "立即搜尋1間店家" }
        find(where, "自然").performClick()
        StubServer.waitFor { go.text == "立即搜尋0間店家" }
        find(where, "自然").performClick()
        StubServer.waitFor { go.text == "立即搜尋1間店家" }
        confirm(list, go, request)
        StubServer.waitFor { (page(list).filters["w_dv_arr"] as? Bundle)?.keySet() == setOf("1") && page(list).minPrice == "1" }
    }

    @Test
    fun theCovidPrecautionFilterShowsLiveCountsAndReloadsTheList() {
        val list = DirectoryKit.openPhotoWorks(DirectoryKit.startApp())
        val (where, request) = openFilter(list, R.id.tv_covid_precaution_where, ViewBusinessWhereCovidPrecautionActivity::class.java)
        val go = where.findViewById<Button>(R.id.bt_item_count)
        StubServer.waitFor { go.text == "立即搜尋4本作品" }
        find(where, "空間防疫").performClick()
        StubServer.waitFor { go.text == "立即搜尋2本作品" }
        confirm(list, go, request)
        StubServer.waitFor { (page(list).filters["w_cp_arr"] as? Bundle)?.keySet() == setOf("1") && page(list).minPrice == "2" }
    }

    /** The venues' table-count filter: it hands its result back under the sort screen's code. */
    @Test
    fun aTableCountFilterReloadsTheVenueList() {
        val list = DirectoryKit.openAllList(DirectoryKit.startApp())
        DirectoryKit.pager(list).currentItem = DirectoryKit.pages(list).items.indexOfFirst { (it as tw.com.lanrizo.model.SearchState2).sortKey == "2004" }
        StubServer.waitFor { page(list).sortKey == "2004" && page(list).minPrice == "2" }
        val (where, request) = openFilter(list, R.id.tv_tc_where, ViewBusinessWhereTcActivity::class.java)
        val go = where.findViewById<Button>(R.id.tc_item_count)
        StubServer.waitFor { go.text == "立即搜尋2間店家" }
        find(where, "20桌以上", Button::class.java).performClick()
        StubServer.waitFor { go.text == "立即搜尋1間店家" }
        confirm(list, go, request)
        StubServer.waitFor { page(list).filters["w_tc"] == "2" && page(list).minPrice == "1" }
    }

    /** The favours' use filter: its three options (不拘, 送客, 桌上) show, the lone last one too. */
    @Test
    fun theUseFilterShowsItsLastOptionAndReloadsTheList() {
        val list = DirectoryKit.openAllList(DirectoryKit.startApp())
        DirectoryKit.pager(list).currentItem = DirectoryKit.pages(list).items.indexOfFirst { (it as tw.com.lanrizo.model.SearchState2).sortKey == "2018" }
        StubServer.waitFor { page(list).sortKey == "2018" && page(list).sortOrder == "" }
        val (where, request) = openFilter(list, R.id.tv_pu_where, ViewBusinessWherePuActivity::class.java)
        val go = where.findViewById<Button>(R.id.pu_item_count)
        StubServer.waitFor { go.text.startsWith("立即搜尋1") }
        find(where, "送客").performClick()
        StubServer.waitFor { go.text.startsWith("立即搜尋0") }
        find(where, "送客").performClick()
        find(where, "桌上").performClick()
        StubServer.waitFor { go.text.startsWith("立即搜尋1") }
        confirm(list, go, request)
        StubServer.waitFor { (page(list).filters["w_pu_arr"] as? Bundle)?.keySet() == setOf("2") && page(list).minPrice == "1" }
    }

    /** The nature filter's count keeps the table count (w_tc) or area (w_sl) it is opened with: the one favour shop has neither. */
    @Test
    fun theNatureFilterCountKeepsTheFiltersItIsOpenedWith() {
        DirectoryKit.startApp()
        for ((key, value) in listOf("w_tc" to "2", "w_sl" to "venue_area_1")) {
            val extras = Bundle().apply { putString("w_bt", "2018"); putString("searchType", "studio"); putString(key, value) }
            val where = StubServer.open(ViewBusinessWherePnActivity::class.java, Intent().putExtras(extras))
            StubServer.waitFor { where.findViewById<Button>(R.id.pn_item_count).text == "立即搜尋0間店家" }
        }
    }

    /** A use chosen shows the use filter's clear in its head, which, tapped by finger, brings back 不拘. */
    @Test
    fun theUseFilterIsClearedFromItsHead() {
        val list = DirectoryKit.openAllList(DirectoryKit.startApp())
        DirectoryKit.pager(list).currentItem = DirectoryKit.pages(list).items.indexOfFirst { (it as tw.com.lanrizo.model.SearchState2).sortKey == "2018" }
        StubServer.waitFor { page(list).sortKey == "2018" && page(list).sortOrder == "" }
        val where = openFilter(list, R.id.tv_pu_where, ViewBusinessWherePuActivity::class.java).first
        val go = where.findViewById<Button>(R.id.pu_item_count)
        val clear = where.findViewById<View>(R.id.ll_clear_where)
        StubServer.waitFor { go.text.startsWith("立即搜尋1") }
        assertEquals(View.INVISIBLE, clear.visibility)
        find(where, "送客").performClick()
        StubServer.waitFor { go.text.startsWith("立即搜尋0") }
        assertEquals(View.VISIBLE, clear.visibility)
        AccountSteps.tap(where, R.id.ll_clear_where)
        StubServer.waitFor { go.text.startsWith("立即搜尋1") }
        assertEquals(View.INVISIBLE, clear.visibility)
    }

    /** A service tag of the page searches for it: the works of the studios whose services carry it. */
    @Test
    fun aServiceTagFindsTheWorksOfStudiosWithItsServices() {
        val list = DirectoryKit.openPhotoWorks(DirectoryKit.startApp())
        val tags = DirectoryKit.pageView(list).findViewById<View>(R.id.il_head_where).findViewById<LinearLayout>(R.id.ll_where_v2_service_type_list)
        (0 until tags.childCount).map { tags.getChildAt(it).findViewById<TextView>(R.id.tv_where_v2_service_type_list_no_selected) }
            .first { it.text.toString() == "攝影方案" }.performClick()
        StubServer.waitFor { page(list).filters["kwds"] == "攝影方案" && page(list).minPrice == "2" }
    }

    /** In the services mode, an area's results name their count. */
    @Test
    fun theServiceResultsNameTheirCount() {
        val list = DirectoryKit.openPhotoWorks(DirectoryKit.startApp())
        // A filter screen's choice and its button, tapped by finger, hand the result to the list
        fun choose(id: Int, cls: Class<out Activity>, label: String, go: Int) {
            val (where, request) = openFilter(list, id, cls)
            AccountSteps.tap(where.window, find(where, label, Button::class.java))
            AccountSteps.tap(where, go)
            shadowOf(list).receiveResult(request, shadowOf(where).resultCode, shadowOf(where).resultIntent)
        }
        choose(R.id.tv_where_type, ViewBusinessWhereTypeActivity::class.java, "找方案模式", R.id.bt_type_item_list_go)
        StubServer.waitFor { page(list).query == "service" && page(list).sortOrder == "" }
        choose(R.id.tv_tl_where, ViewBusinessWhereTlActivity::class.java, "台北市", R.id.tl_item_count)
        StubServer.waitFor { texts(DirectoryKit.pageView(list)).contains("你的篩選結果有3筆方案") }
    }

    /** A venue-home service section's 看更多, tapped by finger, lists the venues' services under the section's title. */
    @Test
    fun aVenueServiceSectionsMoreListsItsServices() {
        val main = DirectoryKit.startApp()
        AccountSteps.tap(main, R.id.ll_nav_bt2004_home)
        val rv = main.getBt2004HomeFragment().requireView().findViewById<RecyclerView>(R.id.rv_bt2004_home_list)
        var at = -1
        StubServer.waitFor { at = (rv.adapter as HomeListAdapter).items.indexOfFirst { it is ServerConfig && it.host == "婚宴優惠方案" }; at >= 0 }
        (rv.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(at, 0)
        AccountSteps.layOut(main.window)
        AccountSteps.tap(main.window, MsgTestSupport.shows(rv.findViewHolderForAdapterPosition(at)!!.itemView, "看更多"))
        val list = DirectoryKit.follow(main, ViewBusinessAllListActivity::class.java)
        StubServer.waitFor { page(list).query == "service" && texts(DirectoryKit.pageView(list)).containsAll(listOf("你的篩選結果有2筆方案", "平日午宴專案")) }
        assertEquals("婚宴優惠方案", list.findViewById<View>(R.id.il_head_main).findViewById<TextView>(R.id.tv_head_title).text.toString())
    }

    /** Taps a filter of the page's filter row and opens the screen it asks for. */
    private fun <T : Activity> openFilter(list: ViewBusinessAllListActivity, id: Int, cls: Class<T>): Pair<T, Intent> {
        val button = DirectoryKit.pageView(list).findViewById<View>(R.id.il_head_where).findViewById<TextView>(id)
        assertEquals(View.VISIBLE, button.visibility)
        assertTrue("a filter's button reads its words", button.text.isNotEmpty())
        button.performClick()
        val request = shadowOf(list).nextStartedActivityForResult
        return StubServer.open(cls, request.intent) to request.intent
    }

}
