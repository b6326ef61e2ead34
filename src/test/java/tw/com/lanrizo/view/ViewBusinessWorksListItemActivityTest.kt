package tw.com.lanrizo.view

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.request.target.SquaringDrawable
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tw.com.lanrizo.R
import tw.com.lanrizo.StubServer
import tw.com.lanrizo.adapter.BusinessWorksAdapter
import tw.com.lanrizo.adapter.StudioWorksTabPagerAdapter
import tw.com.lanrizo.adapter.StudioWorksTabPicAdapter
import tw.com.lanrizo.config.ViewTypes
import tw.com.lanrizo.model.ListEntry
import tw.com.lanrizo.service.ServiceFirebaseMessaging

/** Works: the works list of a type, and one picture with its like, share and studio. */
@RunWith(RobolectricTestRunner::class)
class ViewBusinessWorksListItemActivityTest {

    @Test
    fun worksListShowsTheTypesWorks() {
        val main = DirectoryKit.startApp()
        val works = worksList(main, "2001")
        // The type's 限時服務 strip with its offer heads the list; the works follow it
        StubServer.waitFor { texts(works.window.decorView).containsAll(listOf("限時服務", "婚紗攝影全包方案")) }
        val rows = works.findViewById<RecyclerView>(R.id.rv_business_works_list)
        AccountSteps.layOut(works.window)
        rows.scrollBy(0, rows.getChildAt(0).height)
        AccountSteps.layOut(works.window)
        StubServer.waitFor { texts(works.window.decorView).contains("森林系戶外婚紗") }
        assertTrue(texts(works.window.decorView).contains("城市夜景婚紗"))
    }

    /** A works row's 共N張 is the number of pictures its album shows when a finger opens it. */
    @Test
    fun aWorksRowsCountIsItsAlbumsPictures() {
        val main = DirectoryKit.startApp()
        val works = worksList(main, "2004")
        StubServer.waitFor { texts(works.window.decorView).any { it.matches(Regex("共\\d+張")) } }
        val count = DirectoryKit.find(works, texts(works.window.decorView).first { it.matches(Regex("共\\d+張")) })
        AccountSteps.tap(works.window, count)
        val album = DirectoryKit.follow(works, ViewStudioWorksAllListActivity::class.java)
        // The album stands on the row's work; its pictures are counted row by row of its grid
        val pages = album.findViewById<ViewPager>(R.id.vp_studio_works_all_list)
        StubServer.waitFor { pages.adapter != null && album.currentEntry != "all" && (albumGrid(pages).adapter?.itemCount ?: 0) > 1 }
        val adapter = albumGrid(pages).adapter!!
        val shown = (0 until adapter.itemCount).sumOf { gridPics(adapter.createViewHolder(albumGrid(pages), adapter.getItemViewType(it)).also { h -> adapter.bindViewHolder(h, it) }.itemView).size }
        assertTrue(shown > 0)
        assertEquals("共" + shown + "張", count.text.toString())
    }

    /** An album opened on a later work (城市夜景婚紗, 5001's second): a finger on a picture of its grid shows it among that work's pictures; after the X, so does one on another picture, also of the work slid to. */
    @Test
    fun aLaterWorksAlbumShowsTheTappedPicture() {
        val main = DirectoryKit.startApp()
        val works = worksList(main, "2001")
        StubServer.waitFor { texts(works.window.decorView).contains("婚紗攝影全包方案") }
        val rows = works.findViewById<RecyclerView>(R.id.rv_business_works_list)
        AccountSteps.layOut(works.window)
        rows.scrollBy(0, rows.getChildAt(0).height)
        StubServer.waitFor { texts(works.window.decorView).contains("城市夜景婚紗") }
        // Its row is brought up to the middle of the screen, where a finger reaches its title
        AccountSteps.layOut(works.window)
        rows.scrollBy(0, IntArray(2).also { DirectoryKit.find(works, "城市夜景婚紗").getLocationInWindow(it) }[1] - rows.height / 2)
        AccountSteps.tap(works.window, DirectoryKit.find(works, "城市夜景婚紗"))
        val album = DirectoryKit.follow(works, ViewStudioWorksAllListActivity::class.java)
        val pages = album.findViewById<ViewPager>(R.id.vp_studio_works_all_list)
        StubServer.waitFor { pages.adapter != null && album.currentEntry == "7002" && (albumGrid(pages).adapter?.itemCount ?: 0) > 1 }
        AccountSteps.layOut(album.window)
        AccountSteps.tap(album.window, gridPics(albumGrid(pages)).first())
        val shown = album.findViewById<ViewPager>(R.id.vp_works_pic_show)
        val title = album.findViewById<TextView>(R.id.tv_business_works_list_pic_title)
        val panel = album.findViewById<View>(R.id.ll_pic_show)
        StubServer.waitFor { panel.visibility == View.VISIBLE && title.text.isNotEmpty() }
        assertEquals(18, shown.adapter!!.count)
        assertEquals("城市夜景婚紗", title.text.toString())
        // Closed by its X, the panel comes back on screen (not left below it) for a finger on another picture
        for (slide in listOf(false, true)) {
            AccountSteps.tap(album, R.id.ib_close_pic_show)
            StubServer.waitFor { panel.visibility == View.GONE }
            if (slide) swipe(album.window, pages)
            StubServer.waitFor { album.currentEntry == (if (slide) "7001" else "7002") && gridPics(albumGrid(pages)).size > 1 }
            val pic = gridPics(albumGrid(pages))[1]
            val (row, cell) = pic.getTag(pic.id) as List<*>
            val picId = ((albumGrid(pages).adapter as StudioWorksTabPicAdapter).items[row as Int] as ListEntry).entries[cell]!!.pattern
            AccountSteps.tap(album.window, pic)
            StubServer.waitFor { panel.visibility == View.VISIBLE && album.findViewById<View>(R.id.ib_like).tag == picId }
            assertEquals(0f, panel.translationY)
        }
        assertEquals("森林系戶外婚紗", title.text.toString())
    }

    /** A finger on the 限時服務 strip's offer opens its service's page, with its words. */
    @Test
    fun aFingerOnTheTimeLimitedOfferOpensItsService() {
        val main = DirectoryKit.startApp()
        val works = worksList(main, "2001")
        StubServer.waitFor { texts(works.window.decorView).contains("婚紗攝影全包方案") }
        AccountSteps.tap(works.window, works.findViewById<LinearLayout>(R.id.ll_timelimit_service_main_list).getChildAt(0))
        val service = StubServer.open(ViewStudioServiceActivity::class.java, StubServer.nextScreen(works))
        StubServer.waitFor { service.findViewById<TextView>(R.id.tv_service_title).text.toString() == "婚紗攝影全包方案" }
        assertEquals("拍攝、造型、精修", service.findViewById<TextView>(R.id.tv_service_descri).text.toString())
        assertTrue(!service.isFinishing)
    }

    @Test
    fun onePictureIsLikedSharedAndOpensItsStudio() {
        val main = DirectoryKit.startApp()
        DirectoryKit.logIn()
        StubServer.startFacebook()
        val pic = StubServer.open(ViewBusinessWorksListItemActivity::class.java,
            Intent(main, ViewBusinessWorksListItemActivity::class.java).putExtra("pic_id", "97001")
                .putExtra("pic_link", StubServer.HOST + "/img/works_7001.png?w=600&h=800").putExtra("nowpk", "0"))
        StubServer.waitFor { pic.findViewById<View>(R.id.ib_like).tag == "97001" }
        assertTrue(texts(pic.window.decorView).containsAll(listOf("森林系戶外婚紗", "光影婚紗攝影")))
        pic.findViewById<View>(R.id.ib_like).performClick()
        // The spinner stands in for the button until the reply comes.
        StubServer.waitFor { pic.findViewById<View>(R.id.ib_like).visibility == View.VISIBLE }
        assertTrue(StubServer.table("likes").has("pic:m9001:97001"))
        pic.findViewById<View>(R.id.ib_pic_share).performClick()
        val share = StubServer.nextScreen(pic)
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        val text = share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text.startsWith("剛剛逛喜悅坊看到的，超想分享給你：") && text.contains("/works_pic/97001"))
        // Its studio is asked from the picture's ask button
        AccountSteps.tap(pic, R.id.ll_ask_main)
        assertEquals(ViewMsgDetailV2Activity::class.java.name, StubServer.nextScreen(pic).component!!.className)
        pic.findViewById<View>(R.id.ll_studio_name_main).performClick()
        val studio = StubServer.nextScreen(pic)
        assertEquals(ViewStudioHomeActivity::class.java.name, studio.component!!.className)
        assertEquals("5001", studio.getStringExtra("target_id"))
    }

    /** The bottom bar and its twin lie one over the other, and a finger on the call dials the studio. */
    @Test
    fun theBottomBarShowsOnceAndItsCallDials() {
        val main = DirectoryKit.startApp()
        val pic = StubServer.open(ViewBusinessWorksListItemActivity::class.java,
            Intent(main, ViewBusinessWorksListItemActivity::class.java).putExtra("pic_id", "97001")
                .putExtra("pic_link", StubServer.HOST + "/img/works_7001.png?w=600&h=800").putExtra("nowpk", "0"))
        // The works list loads once the picture's info is shown.
        StubServer.waitFor { pic.findViewById<View>(R.id.ib_like).tag == "97001" }
        AccountSteps.layOut(pic.window)
        val at = { id: Int -> IntArray(2).also { pic.findViewById<View>(id).getLocationInWindow(it) }.toList() }
        assertEquals(at(R.id.ll_business_works_list_item_bottom), at(R.id.ll_business_works_list_item_bottom_show_tmp))
        AccountSteps.tap(pic, R.id.ib_phone_call_tmp)
        val dial = StubServer.nextScreen(pic)
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:0912345001", dial.dataString)
    }

    /** A picture of a picture list (as the album's opens it) shows among its work's pictures and likes itself. */
    @Test
    fun aListsPictureLikesItselfAmongItsWorksPictures() {
        val main = DirectoryKit.startApp()
        DirectoryKit.logIn()
        val pic = StubServer.open(ViewBusinessWorksListItemActivity::class.java,
            Intent(main, ViewBusinessWorksListItemActivity::class.java).putExtra("pic_id", "97001")
                .putExtra("pic_link", StubServer.HOST + "/img/works_7001.png?w=600&h=800")
                .putExtra("is_studio_works_pic_list", true).putExtra("nowpk", "0"))
        // The work's 24 pictures come after the picture's info; the pager stands on the one opened.
        val pager = pic.findViewById<ViewPager>(R.id.vpager_business_works_list_item)
        val like = pic.findViewById<ImageButton>(R.id.ib_like)
        StubServer.waitFor { pager.adapter?.count == 24 && like.tag == "97001" }
        AccountSteps.tap(pic, R.id.ib_like)
        StubServer.waitFor { like.visibility == View.VISIBLE && shadowOf(like.drawable).createdFromResId == R.drawable.vendor_like_focus }
        assertTrue(StubServer.table("likes").has("pic:m9001:97001"))
    }

    /** A picture opened from its push (its works list not loaded) shows it and its studio's cover, likes it, and 到作品 opens its works. */
    @Test
    fun aPicturesPushLikesThatPicture() {
        DirectoryKit.startApp()
        DirectoryKit.logIn()
        Robolectric.setupService(ServiceFirebaseMessaging::class.java).onMessageReceived(RemoteMessage(mapOf(
            "push_id" to "9", "push_type" to "studio_works_pic", "title" to "新作品", "message" to "森林系戶外婚紗",
            "target_id" to "5001", "target_p_id" to "97001")))
        val manager = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        StubServer.waitFor { manager.allNotifications.isNotEmpty() }
        val splash = StubServer.open(ViewLeadingActivity::class.java, shadowOf(manager.allNotifications[0].contentIntent).savedIntent)
        val main = StubServer.open(ViewMainTabActivity::class.java, StubServer.nextScreen(splash, 15))
        val pic = DirectoryKit.follow(main, ViewBusinessWorksListItemActivity::class.java)
        StubServer.waitFor { texts(pic.window.decorView).contains("光影婚紗攝影") }
        AccountSteps.tap(pic, R.id.ib_like)
        val like = pic.findViewById<ImageButton>(R.id.ib_like)
        StubServer.waitFor { like.visibility == View.VISIBLE && shadowOf(like.drawable).createdFromResId == R.drawable.vendor_like_focus }
        assertTrue(StubServer.table("likes").has("pic:m9001:97001"))
        val picture = pic.findViewById<ImageView>(R.id.pv_pic_show)
        val cover = pic.findViewById<ImageView>(R.id.ib_studio_cover)
        // The studio's cover comes as Glide squares it (centerCrop), in place of the loading picture
        StubServer.waitFor { picture.drawable != null && cover.drawable is SquaringDrawable }
        assertEquals(View.VISIBLE, picture.visibility)
        AccountSteps.tap(pic, R.id.ll_to_works_main)
        val works = StubServer.nextScreen(pic)
        assertEquals(ViewStudioWorksAllListActivity::class.java.name, works.component!!.className)
        assertEquals(listOf("5001", "7001"), listOf(works.getStringExtra("target_id"), works.getStringExtra("target_w_id")))
    }

    /** The venues' works list has the advanced filter: it shows its word, and a finger on it opens the filter of the list's type. */
    @Test
    fun theWorksListsAdvancedFilterOpensByFinger() {
        val main = DirectoryKit.startApp()
        val works = worksList(main, "2004")
        val advanced = works.findViewById<View>(R.id.il_head_where).findViewById<TextView>(R.id.tv_advanced_where)
        // The filters' row is set up once the type's settings are read: the chip gets its padding.
        StubServer.waitFor { advanced.visibility == View.VISIBLE && advanced.paddingLeft > 0 }
        assertEquals("進階篩選", advanced.text.toString())
        AccountSteps.tap(works.window, advanced)
        val where = shadowOf(works).nextStartedActivityForResult.intent
        assertEquals(ViewBusinessWhereAdvancedActivity::class.java.name, where.component!!.className)
        assertEquals("2004", where.getStringExtra("w_bt"))
        // Its choices show their titles alone (no ids); a chosen one takes the chosen look, and the list keeps the works with it
        val filter = StubServer.open(ViewBusinessWhereAdvancedActivity::class.java, where)
        val go = filter.findViewById<Button>(R.id.bt_item_count)
        StubServer.waitFor { go.text == "立即搜尋7本作品" }
        assertTrue(texts(filter.window.decorView).containsAll(listOf("投影設備", "新娘房")) && !texts(filter.window.decorView).contains("1"))
        AccountSteps.tap(filter.window, DirectoryKit.find(filter, "投影設備"))
        StubServer.waitFor { go.text == "立即搜尋3本作品" }
        assertEquals(R.id.where_multi_v2_selected, DirectoryKit.find(filter, "投影設備").id)
        DirectoryKit.confirm(works, go, where)
        StubServer.waitFor { texts(works.window.decorView).contains("你的篩選結果有3本作品") }
    }

    /** A type without works says so in the empty panel. */
    @Test
    fun aTypeWithoutWorksSaysSo() {
        val main = DirectoryKit.startApp()
        val works = worksList(main, "2019")
        val empty = works.findViewById<View>(R.id.ll_no_data)
        StubServer.waitFor { empty.isShown }
        assertEquals(listOf("目前沒有資料"), texts(empty))
    }

    /** A member without a request of the type (m9004): the matchmaking row after the venues' sixth works reads 新增需求, which starts one. */
    @Test
    fun theMatchmakingRowStartsARequest() {
        val main = DirectoryKit.startApp()
        AccountSteps.signInAs("m9004")
        val (works, row) = matchmakingRow(main)
        StubServer.waitFor { texts(row).contains("新增需求") }
        assertTrue(!texts(row).contains("查看需求"))
        AccountSteps.tap(works.window, row.findViewById(R.id.ll_business_works_list_matchmaking))
        val next = StubServer.nextScreen(works)
        assertEquals(ViewMatchmakingActivity::class.java.name, next.component!!.className)
        assertEquals("2004", next.getStringExtra("w_bt"))
    }

    /** A member with an open request of the type (m9002's venue request): the row reads 查看需求 and opens it. */
    @Test
    fun theMatchmakingRowOpensTheMembersRequest() {
        val main = DirectoryKit.startApp()
        AccountSteps.signInAs("m9002")
        val (works, row) = matchmakingRow(main)
        StubServer.waitFor { texts(row).contains("查看需求") }
        assertTrue(!texts(row).contains("新增需求"))
        AccountSteps.tap(works.window, row.findViewById(R.id.ll_business_works_list_matchmaking_use))
        val next = StubServer.nextScreen(works)
        assertEquals(ViewMatchmakingDetailActivity::class.java.name, next.component!!.className)
        assertEquals("2004", next.getStringExtra("w_bt"))
    }

    /** The venues' works list (seven works), scrolled to its matchmaking row, and that row. */
    private fun matchmakingRow(main: ViewMainTabActivity): Pair<ViewBusinessWorksListV2Activity, View> {
        val works = worksList(main, "2004")
        val rows = works.findViewById<RecyclerView>(R.id.rv_business_works_list)
        StubServer.waitFor { (rows.adapter as? BusinessWorksAdapter)?.items?.any { it.kind == ViewTypes.UserSession.matchmakingType } == true }
        val at = (rows.adapter as BusinessWorksAdapter).items.indexOfFirst { it.kind == ViewTypes.UserSession.matchmakingType }
        // Flung to the list's end, where the row stands above the footer
        AccountSteps.layOut(works.window)
        rows.scrollBy(0, 10000)
        AccountSteps.layOut(works.window)
        return works to rows.findViewHolderForAdapterPosition(at)!!.itemView
    }

    /** A finger's slide rightwards across [pager] of [window], to the page before. */
    private fun swipe(window: Window, pager: ViewPager) {
        AccountSteps.layOut(window)
        AccountSteps.slide(window, pager, pager.width * 0.2f, pager.height / 2f, pager.width * 0.6f, 0f)
        // The pager settles on the page as the screen's frames draw it
        StubServer.waitFor { pager.computeScroll(); pager.scrollX == pager.currentItem * pager.width }
    }

    /** A type's works list, opened from the app's main screen. */
    private fun worksList(main: ViewMainTabActivity, wBt: String) = StubServer.open(ViewBusinessWorksListV2Activity::class.java,
        Intent(main, ViewBusinessWorksListV2Activity::class.java).putExtra("w_bt", wBt))

    /** The grid of an album's tab on screen. */
    private fun albumGrid(pages: ViewPager) =
        (pages.adapter as StudioWorksTabPagerAdapter).views[pages.currentItem].findViewById<RecyclerView>(R.id.rv_studio_works_all_list)

    /** The shown grid pictures (ib_NNNN_NN) under a view. */
    private fun gridPics(v: View): List<View> = if (v.visibility != View.VISIBLE) emptyList() else if (v is ViewGroup) (0 until v.childCount).flatMap { gridPics(v.getChildAt(it)) }
        else if (v.id != View.NO_ID && v.resources.getResourceEntryName(v.id).matches(Regex("ib_\\d{4}_\\d{2}"))) listOf(v) else emptyList()
}
