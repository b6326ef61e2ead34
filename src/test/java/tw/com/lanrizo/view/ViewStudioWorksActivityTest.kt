/*
 * Robolectric tests open the studio works screens (album list, all pictures, one album) against
 * StubServer, then tap views and check the screen or StubServer's tables. Each test starts the
 * activity through StubServer.open with target_id and, where used, target_w_id extras. Every check
 * that depends on loading runs inside StubServer.waitFor. The like tests call openAlbum before
 * openFirstPicture, because the first needs the picture rows loaded. After a tap, they read the
 * panel's like tag as the picture id.
 */
package tw.com.lanrizo.view

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.HeaderViewListAdapter
import android.widget.ImageButton
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tw.com.lanrizo.R
import tw.com.lanrizo.StubServer
import tw.com.lanrizo.adapter.StudioWorksPicShowPagerAdapter
import tw.com.lanrizo.adapter.StudioWorksPicListAdapter
import tw.com.lanrizo.model.Catalog2
import tw.com.lanrizo.model.Item

/** A studio's works: its albums, all its pictures, and one album's pictures page by page. */
@RunWith(RobolectricTestRunner::class)
class ViewStudioWorksActivityTest {

    @Before
    fun reset() {
        // The store is reset before the login, so each test logs in against fresh data.
        StubServer.reset()
        StudioTestSupport.login()
    }

    /**
     * Reads the title inside the il_head_main header of any root view, such as an activity's decor
     * view.
     */
    private fun headTitle(page: View) = page.findViewById<View>(R.id.il_head_main).findViewById<TextView>(R.id.tv_head_title).text.toString()

    /** A row's first picture, in whichever line its pictures' shapes chose. */
    private fun firstPic(row: View): View = generateSequence(listOf(row)) { level -> level.filterIsInstance<ViewGroup>().filter { it.visibility == View.VISIBLE }
        .flatMap { g -> (0 until g.childCount).map { g.getChildAt(it) } }.takeIf { it.isNotEmpty() } }.flatten()
        .first { it.id != View.NO_ID && row.resources.getResourceEntryName(it.id).matches(Regex("ib_\\d{4}_01")) }

    /**
     * The head titles are the only proof that each list loaded.
     */
    @Test
    fun listsAlbumsAndAllPictures() {
        val albums = StubServer.open(ViewStudioWorksListActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ViewStudioWorksListActivity::class.java).putExtra("target_id", "5001"))
        StubServer.waitFor { headTitle(albums.window.decorView) == "3本作品" }

        val all = StubServer.open(ViewStudioWorksAllListActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ViewStudioWorksAllListActivity::class.java)
                .putExtra("target_id", "5001").putExtra("target_w_id", "all"))
        StubServer.waitFor { headTitle(all.window.decorView) == "全部作品" }
    }

    /** The albums' call dials the studio's own number, as its home does (not its address). */
    @Test
    fun theAlbumsCallDialsTheStudio() {
        val albums = StubServer.open(ViewStudioWorksListActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ViewStudioWorksListActivity::class.java).putExtra("target_id", "5001"))
        StubServer.waitFor { headTitle(albums.window.decorView) == "3本作品" }
        AccountSteps.tap(albums, R.id.ib_phone_call)
        // The call tap opens a dialog, read here as the latest one shown.
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        assertEquals("0223450001", dialog.findViewById<TextView>(R.id.tv_studio_call_msg).text.toString())
        // The dialog's own window is needed to tap a view inside the dialog.
        AccountSteps.tap(dialog.window!!, dialog.findViewById(R.id.tv_to_call))
        // The started intent carries the dialed number as a tel: URI, the same number the dialog
        // showed.
        assertEquals("tel:0223450001", StubServer.nextScreen(albums).dataString)
    }

    /** A picture of all the studio's works shows its album's title in the picture panel. */
    @Test
    fun titlesAPictureOfAllWorks() {
        val all = StubServer.open(ViewStudioWorksAllListActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ViewStudioWorksAllListActivity::class.java)
                .putExtra("target_id", "5001").putExtra("target_w_id", "all"))
        // Declared outside the lambda so the found view survives the wait.
        var rows: RecyclerView? = null
        StubServer.waitFor { rows = all.window.decorView.findViewById(R.id.rv_studio_works_all_list); (rows?.adapter?.itemCount ?: 0) > 1 }
        val adapter = rows!!.adapter!!
        // A detached view is built and bound for every adapter position, without reading the
        // list's children. firstPic throws NoSuchElementException on rows that have no view named
        // ib_dddd_01, so runCatching skips those rows and keeps the first that has one.
        val row = (0 until adapter.itemCount).map { adapter.createViewHolder(rows!!, adapter.getItemViewType(it)).also { h -> adapter.bindViewHolder(h, it) }.itemView }
            .first { r -> runCatching { firstPic(r) }.isSuccess }
        firstPic(row).performClick()
        val title = all.findViewById<TextView>(R.id.tv_business_works_list_pic_title)
        // The panel is shown before its title is filled, so the wait needs both conditions.
        StubServer.waitFor { all.findViewById<View>(R.id.ll_pic_show).visibility == View.VISIBLE && title.text.isNotEmpty() }
        assertEquals("森林系戶外婚紗", title.text.toString())
    }

    @Test
    fun pagesAnAlbum() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ViewStudioWorksActivity::class.java)
            .putExtra("target_id", "5001").putExtra("target_w_id", "7101")
        val works = StubServer.open(ViewStudioWorksActivity::class.java, intent)
        val pager = works.findViewById<ViewPager>(R.id.vp_works_pic_show)
        // The first load fills the pager with 30 pictures.
        StubServer.waitFor { pager.adapter != null && pager.adapter!!.count == 30 }
        // Scrolling the list to its end loads the next page. The wait below expects 40, so the
        // pager holds every loaded page.
        StudioTestSupport.scrollToEnd(works.findViewById<ListView>(R.id.lv_studio_works_pic_list))
        StubServer.waitFor { pager.adapter!!.count == 40 }
        assertEquals("教堂婚禮紀錄", works.findViewById<TextView>(R.id.tv_works_title).text.toString())
    }

    @Test
    fun likesAPicture() {
        StubServer.startFacebook()
        val works = openAlbum()
        val like = openFirstPicture(works)
        like.performClick()
        // The like's tag holds the picture id, and the likes key joins it with the member.
        StubServer.waitFor { StubServer.table("likes").has("pic:m9001:" + like.tag) }
    }

    /** A picture liked in its panel still shows as liked after a swipe to the next and back. */
    @Test
    fun aLikeStaysAfterASwipeAway() {
        StubServer.startFacebook()
        val works = openAlbum()
        val like = openFirstPicture(works)
        val picId = like.tag.toString()
        like.performClick()
        StubServer.waitFor { StubServer.table("likes").has("pic:m9001:$picId") && like.visibility == View.VISIBLE }
        val pager = works.findViewById<ViewPager>(R.id.vp_works_pic_show)
        AccountSteps.layOut(works.window)
        val shown = pager.currentItem
        // Passing false jumps with no smooth scroll. The tag change shows that the panel's like
        // has moved to the next picture.
        pager.setCurrentItem(shown + 1, false)
        StubServer.waitFor { like.tag.toString() != picId }
        pager.setCurrentItem(shown, false)
        StubServer.waitFor { like.tag.toString() == picId }
        // Only a like state that stayed set would draw the like from vendor_like_focus.
        assertEquals(R.drawable.vendor_like_focus, shadowOf(like.drawable).createdFromResId)
    }

    /** A picture liked and then unliked by its row's like shows as not liked in the picture panel. */
    @Test
    fun unlikesAPictureFromItsRow() {
        StubServer.startFacebook()
        val works = openAlbum()
        val rows = works.findViewById<ListView>(R.id.lv_studio_works_pic_list)
        // The first data position comes right after the header views. Passing a null convertView
        // builds a fresh row.
        val row = rows.adapter.getView(rows.headerViewsCount, null, rows)
        val pic = firstPic(row)
        pic.performClick()
        val panelLike = works.findViewById<ImageButton>(R.id.ib_like)
        StubServer.waitFor { panelLike.tag != null }
        val picId = panelLike.tag.toString()
        // The list adapter is a HeaderViewListAdapter, so it is unwrapped to reach the row data.
        // The entry whose pattern is the panel's picture id is the one that should follow the
        // row's like.
        val entry = (((rows.adapter as HeaderViewListAdapter).wrappedAdapter as StudioWorksPicListAdapter).items[0] as Catalog2).entries.values.first { it.pattern == picId }
        val pager = works.findViewById<ViewPager>(R.id.vp_works_pic_show).adapter as StudioWorksPicShowPagerAdapter
        // The row's like button id is its picture's entry name plus "_like", for example
        // ib_0001_01 gives ib_0001_01_like.
        val rowLike = row.findViewById<ImageButton>(works.resources.getIdentifier(works.resources.getResourceEntryName(pic.id) + "_like", "id", works.packageName))
        rowLike.performClick()
        // depth acts as the like state: 1 after the like, 0 after the unlike.
        StubServer.waitFor { entry.depth == 1 }
        rowLike.performClick()
        StubServer.waitFor { entry.depth == 0 }
        // The pager's own item for the picture must also read 0. This shows the row's unlike
        // reached the panel's data, not only the row's.
        assertEquals(0, (pager.getItems()[pager.indexOfPicId(picId)] as Item).depth)
    }

    /** Opens the album's first picture in its panel and gives the panel's like, once it names its picture. */
    private fun openFirstPicture(works: ViewStudioWorksActivity): ImageButton {
        val rows = works.findViewById<ListView>(R.id.lv_studio_works_pic_list)
        firstPic(rows.adapter.getView(rows.headerViewsCount, null, rows)).performClick()
        val like = works.findViewById<ImageButton>(R.id.ib_like)
        // The tag is set only once the panel has bound its picture, so callers can read it as the
        // picture id.
        StubServer.waitFor { works.findViewById<View>(R.id.ll_pic_show).visibility == View.VISIBLE && like.tag != null }
        return like
    }

    /** Album 7101 of studio 5001, opened with its picture rows loaded. */
    private fun openAlbum(): ViewStudioWorksActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ViewStudioWorksActivity::class.java)
            .putExtra("target_id", "5001").putExtra("target_w_id", "7101")
        val works = StubServer.open(ViewStudioWorksActivity::class.java, intent)
        val rows = works.findViewById<ListView>(R.id.lv_studio_works_pic_list)
        // The adapter's count includes header views, so the wait asks for more than one.
        StubServer.waitFor { rows.adapter != null && rows.adapter.count > 1 }
        return works
    }
}
