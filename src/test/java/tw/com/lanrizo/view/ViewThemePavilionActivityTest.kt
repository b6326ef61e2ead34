package tw.com.lanrizo.view

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tw.com.lanrizo.R
import tw.com.lanrizo.StubServer

/** A theme pavilion of studios: a studio row's like mark. */
@RunWith(RobolectricTestRunner::class)
class ViewThemePavilionActivityTest {

    @Test
    fun aStudioRowsLikeMarkFollowsTheStudio() {
        val main = DirectoryKit.startApp()
        DirectoryKit.logIn()
        StubServer.startFacebook()
        val pavilion = StubServer.open(ViewThemePavilionActivity::class.java,
            Intent(main, ViewThemePavilionActivity::class.java).putExtra("theme_pavilion_id", "1"))
        val rows = pavilion.findViewById<LinearLayout>(R.id.ll_theme_pavilion_list)
        StubServer.waitFor { rows.childCount == 3 }
        val row = rows.getChildAt(0)
        val like0 = row.findViewById<View>(R.id.tv_theme_pavilion_studio_list_is_like_0_02)
        val like1 = row.findViewById<View>(R.id.tv_theme_pavilion_studio_list_is_like_1_02)
        // The studio's like marks show: the one of a studio not liked yet, then the liked one.
        assertEquals(View.VISIBLE, like0.visibility)
        like0.performClick()
        StubServer.waitFor { like1.visibility == View.VISIBLE }
        assertEquals(View.GONE, like0.visibility)
        assertEquals(true, StubServer.table("likes").has("studio:m9001:5003"))
        // Its back, tapped by finger, closes it
        AccountSteps.tap(pavilion, R.id.ll_theme_pavilion_prev)
        assertEquals(true, pavilion.isFinishing)
    }
}
