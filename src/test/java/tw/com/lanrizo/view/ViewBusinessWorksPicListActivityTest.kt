package tw.com.lanrizo.view

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ListView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tw.com.lanrizo.R
import tw.com.lanrizo.StubServer

/** The picture list of an album (target_lc_id), which nothing in the app starts. */
@RunWith(RobolectricTestRunner::class)
class ViewBusinessWorksPicListActivityTest {

    /** The picture list of the 2001 album, its four pictures in. */
    private fun openAlbum(): ViewBusinessWorksPicListActivity {
        val main = DirectoryKit.startApp()
        val pics = StubServer.open(ViewBusinessWorksPicListActivity::class.java,
            Intent(main, ViewBusinessWorksPicListActivity::class.java).putExtra("target_lc_id", "2001"))
        StubServer.waitFor { texts(pics.window.decorView).contains("共4張") }
        return pics
    }

    @Test
    fun picListShowsTheAlbumsPictures() {
        val pics = openAlbum()
        // The head names the album
        assertEquals("婚紗攝影的婚攝實景照", pics.findViewById<View>(R.id.il_head_main).findViewById<TextView>(R.id.tv_head_title).text.toString())
        val list = pics.findViewById<ListView>(R.id.lv_business_works_pic_list)
        // The album's four pictures, in rows of three.
        assertEquals(2, list.adapter.count - list.headerViewsCount - list.footerViewsCount)
        // Its back, tapped by finger, closes it
        AccountSteps.tap(pics, R.id.ll_studio_works_prev)
        assertTrue(pics.isFinishing)
    }

    @Test
    fun aPictureTappedOpensInThePager() {
        val pics = openAlbum()
        val list = pics.findViewById<ListView>(R.id.lv_business_works_pic_list)
        val row = list.adapter.getView(list.headerViewsCount, null, list)
        // The row's first picture (its like buttons aside)
        fun pictures(v: View): List<View> = if (v is ViewGroup) (0 until v.childCount).flatMap { pictures(v.getChildAt(it)) }
            else listOf(v).filter { it is ImageButton && it.hasOnClickListeners() && !pics.resources.getResourceEntryName(it.id).endsWith("_like") }
        pictures(row).first().performClick()
        val pager = pics.findViewById<ViewPager>(R.id.vp_works_pic_show)
        StubServer.waitFor { pics.findViewById<View>(R.id.ll_pic_show).visibility == View.VISIBLE && pager.childCount > 0 }
        assertEquals(0, pager.currentItem)
    }
}
