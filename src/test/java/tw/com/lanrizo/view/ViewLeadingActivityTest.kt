/*
 * Robolectric tests of where the splash screen sends the user next: the guide on a first start,
 * the main tab once the guide has been seen and the advert is skipped, or the maintenance screen
 * when the stub's admin switch is on.
 */
package tw.com.lanrizo.view

import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tw.com.lanrizo.R
import tw.com.lanrizo.StubServer

/** The splash: config, launch advert, countdown and skip, the guide on a first start, maintenance. */
@RunWith(RobolectricTestRunner::class)
class ViewLeadingActivityTest {

    @Before
    fun reset() {
        StubServer.reset()
    }

    /** A first start, the guide passed as a new user passes it. */
    private fun markGuideSeen() {
        AccountSteps.firstStart()
    }

    @Test
    fun firstStartOpensTheGuide() {
        val splash = StubServer.open(ViewLeadingActivity::class.java)
        val next = StubServer.nextScreen(splash)
        assertEquals(ViewGuidePageActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun advertCountsDownAndSkipOpensTheMainTab() {
        markGuideSeen()
        val splash = StubServer.open(ViewLeadingActivity::class.java)
        val label = splash.findViewById<TextView>(R.id.tv_leading_active_break)
        // The label shows 略過 and a two-digit count, so the tap lands while the advert is still
        // counting down.
        StubServer.waitFor { label.text.toString() == "略過 04" }
        label.performClick()
        val next = StubServer.nextScreen(splash)
        assertEquals(ViewMainTabActivity::class.java.name, next.component!!.className)
        // Skipping opens the main tab on its business home tab, passed as the nav_tab extra.
        assertEquals(R.id.navigation_business_home, next.getIntExtra("nav_tab", 0))
        assertTrue(splash.isFinishing)
    }

    @Test
    fun maintenanceOpensTheMaintenanceScreen() {
        // Maintenance is switched on before the splash opens, so the splash's first requests
        // already see it.
        StubServer.admin("/admin/maintain?on=1")
        val splash = StubServer.open(ViewLeadingActivity::class.java)
        val next = StubServer.nextScreen(splash)
        assertEquals(ViewMaintainActivity::class.java.name, next.component!!.className)
    }
}
