package tw.com.lanrizo.view

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tw.com.lanrizo.MsgTestSupport
import tw.com.lanrizo.R
import tw.com.lanrizo.StubServer
import tw.com.lanrizo.activity.ActivityAppCompat

/** The main tab as the splash opens it: its first page and the bottom bar's tabs. */
@RunWith(RobolectricTestRunner::class)
class ViewMainTabActivityTest {

    @Before
    fun reset() {
        StubServer.reset()
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE)
            .edit().putString("is_guide_page_new", "1").commit()
    }

    /** Runs the splash, skips its advert and opens the main tab it starts. */
    private fun startApp(): ViewMainTabActivity {
        val splash = StubServer.open(ViewLeadingActivity::class.java)
        val label = splash.findViewById<TextView>(R.id.tv_leading_active_break)
        StubServer.waitFor { label.text.toString() == "略過 04" }
        label.performClick()
        return StubServer.open(ViewMainTabActivity::class.java, StubServer.nextScreen(splash))
    }

    @Test
    fun opensOnTheBusinessHomeAndSwitchesTabs() {
        val main = startApp()
        StubServer.waitFor { ActivityAppCompat.currentFragmentLayoutId() == R.layout.act_business_home_list_fragment }
        val bar = main.findViewById<View>(R.id.il_nav_main_0)
        val tabs = listOf(
            R.id.ll_nav_raiders to R.layout.act_raiders_list_fragment,
            R.id.ll_nav_bt2004_home to R.layout.act_bt2004_home_fragment,
            R.id.ll_nav_4 to R.layout.act_msg_list_fragment,
            R.id.ll_nav_5 to R.layout.act_myself_fragment,
        )
        for ((tab, layout) in tabs) {
            bar.findViewById<View>(tab).performClick()
            StubServer.waitFor { ActivityAppCompat.currentFragmentLayoutId() == layout }
        }
        assertEquals(true, main.getMyselfFragment().isVisible)
        assertEquals(false, main.getBusinessHomeFragment().isVisible)
    }

    @Test
    fun theHomeTabShowsItsListAtStart() {
        val main = startApp()
        val list = main.findViewById<RecyclerView>(R.id.rv_busihess_home_list)
        StubServer.waitFor { main.getBusinessHomeFragment().isVisible && (list.adapter?.itemCount ?: 0) > 0 }
    }

    @Test
    fun role2OpensOnItsMessageList() {
        MsgTestSupport.login()
        RuntimeEnvironment.getApplication().getSharedPreferences("login_data", Context.MODE_PRIVATE)
            .edit().putString("role", "2").commit()
        val main = startApp()
        val list = main.findViewById<RecyclerView>(R.id.rv_msg_list)
        StubServer.waitFor { main.getMsgListFragment().isVisible && (list.adapter?.itemCount ?: 0) > 0 }
    }

    @Test
    fun aPictureTileOpensItsListAfterATabSwitch() {
        val main = startApp()
        val bar = main.findViewById<View>(R.id.il_nav_main_0)
        StubServer.waitFor { main.findViewById<View>(R.id.ib_business_home_list_big_01) != null }
        bar.findViewById<View>(R.id.ll_nav_raiders).performClick()
        StubServer.waitFor { main.getRaidersFragment().isVisible }
        bar.findViewById<View>(R.id.ll_nav_1).performClick()
        StubServer.waitFor { main.getBusinessHomeFragment().isVisible }
        main.findViewById<View>(R.id.ib_business_home_list_big_01).performClick()
        assertEquals(ViewBusinessAllListActivity::class.java.name, StubServer.nextScreen(main).component!!.className)
    }

    @Test
    fun theForumPageShowsTheAddPostButton() {
        val main = startApp()
        val bar = main.findViewById<View>(R.id.il_nav_main_0)
        bar.findViewById<View>(R.id.ll_nav_raiders).performClick()
        StubServer.waitFor { main.getRaidersFragment().isVisible }
        val add = main.findViewById<View>(R.id.ib_post_subject_add)
        main.findViewById<ViewPager>(R.id.vp_raiders_list).currentItem = 1
        assertEquals(View.VISIBLE, add.visibility)
        bar.findViewById<View>(R.id.ll_nav_1).performClick()
        StubServer.waitFor { add.visibility == View.GONE }
    }

    @Test
    fun loggedInTheHomePopupAndThenTheCheckInPanelShow() {
        MsgTestSupport.login()
        val main = startApp()
        val popup = main.findViewById<View>(R.id.ll_advert_main)
        StubServer.waitFor { popup.visibility == View.VISIBLE }
        main.findViewById<View>(R.id.ib_advert_main_close).performClick()
        StubServer.waitFor { main.findViewById<View>(R.id.ll_m_point_check_day_main).visibility == View.VISIBLE }
    }
}
