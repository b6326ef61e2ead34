/*
 * Covers the budget start page, the in-app links of the web budget sheet, and the budget link that
 * picks between the two, with PlansSupport.loginBride run before each test. sheetLink hands a URL
 * to the sheet WebView's client as a page navigation would, asserts that the client took over the
 * load, and returns the intent the sheet started; the test then opens that intent as the link's
 * screen. Saves are checked in the stub's budget_items and budget_bts tables, the latter keyed by
 * member and type, as in m9001:2004.
 */
package tw.com.lanrizo.view

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.slider.Slider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import tw.com.lanrizo.PlansSupport
import tw.com.lanrizo.R
import tw.com.lanrizo.StubServer
import tw.com.lanrizo.util.Navigator

/** The wedding budget: the start page (budget-get_bt_list), then the budget sheet's links to a type's and an item's amount. */
@RunWith(RobolectricTestRunner::class)
class ViewBudgetAddActivityTest {

    @Before
    fun login() = PlansSupport.loginBride()

    private fun sheetLink(sheet: ViewUrlOpenActivity, url: String): Intent {
        val web = sheet.findViewById<WebView>(R.id.wv_url)
        // True from shouldOverrideUrlLoading means the client handles the URL itself instead of
        // the WebView loading it; only then is a next screen expected.
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, url))
        return StubServer.nextScreen(sheet)
    }

    @Test
    fun startsTheBudgetThenSetsATypeAndAnItem() {
        val add = StubServer.open(ViewBudgetAddActivity::class.java, Intent())
        StubServer.waitFor { add.findViewById<View>(R.id.il_loading).visibility == View.GONE }
        // The slider starts at the average (inc budget_tips 350000) and its tip follows the value
        val slider = add.findViewById<Slider>(R.id.ssi_budget_amount)
        val tip = add.findViewById<TextView>(R.id.tv_budget_add_tips_title)
        // A value of 35 stands for the 350000 average, so the slider counts in units of 10000.
        assertEquals(35f, slider.value)
        assertEquals("剛好是平均預算", tip.text.toString())
        slider.value = 50f
        // (50 - 35) / 35 is about 0.428, shown as 42%.
        assertEquals("比平均多 42%", tip.text.toString())
        slider.value = 25f
        // (35 - 25) / 35 is about 0.286, shown as 28%, so the percentage is cut rather than
        // rounded.
        assertEquals("比平均少 28%", tip.text.toString())
        AccountSteps.tap(add, R.id.tv_budget_add_go_have_amount)
        val next = StubServer.nextScreen(add)
        // Value 25 is sent as 250000.0, together with the bride's login token.
        assertTrue(next.getStringExtra("link")!!.contains("amount=250000.0&login_token=token9001"))
        assertEquals("https://www.app-site.example/budget-share-m9001", next.getStringExtra("share_link"))

        // The sheet's item link: the amount loads, and a changed one is saved
        val sheet = StubServer.open(ViewUrlOpenActivity::class.java, next)
        val other = StubServer.open(ViewBudgetSetOtherActivity::class.java,
            sheetLink(sheet, "https://www.app-site.example/budget-set_other.html?id_e=bis1&title=婚戒&amount=50000"))
        val amount = other.findViewById<EditText>(R.id.et_budget_set_other_amount)
        StubServer.waitFor { amount.text.toString() == "50000" }
        assertEquals("婚戒預算", other.findViewById<TextView>(R.id.tv_budget_set_bt_by_other_title).text.toString())
        // Saving waits for a changed amount
        AccountSteps.tap(other, R.id.tv_budget_set_other_go)
        // The tap with the amount still at 50000 leaves the screen open.
        assertEquals(false, other.isFinishing)
        amount.setText("60000")
        AccountSteps.tap(other, R.id.tv_budget_set_other_go)
        StubServer.waitFor { other.isFinishing }
        // The new amount is stored on the item named by the link's id_e, bis1.
        assertEquals(60000L, StubServer.table("budget_items").getJSONObject("bis1").getLong("amount"))

        // The sheet's business type link: its amount and table count, saved with the new total
        val bt = StubServer.open(ViewBudgetSetBtActivity::class.java,
            sheetLink(sheet, "https://www.app-site.example/budget-set_bt.html?bt=2004&bt_name=婚宴會館&total_amount=360000&amount=300000"))
        val btAmount = bt.findViewById<EditText>(R.id.et_budget_set_bt_amount)
        StubServer.waitFor { btAmount.text.toString() == "300000" }
        btAmount.setText("400000")
        AccountSteps.tap(bt, R.id.tv_budget_set_bt_go)
        // Saved (its answer has come back), its back leaves at once
        StubServer.waitFor { bt.needReload }
        // Saved under member and type, m9001:2004, from the link's bt=2004.
        assertEquals(400000L, StubServer.table("budget_bts").getJSONObject("m9001:2004").getLong("amount"))
        AccountSteps.tap(bt, R.id.ll_budget_set_bt_prev)
        assertTrue(bt.isFinishing)
    }

    /** A business type's amount whose save fails (the phone offline) stays unsaved: its back asks before leaving. */
    @Test
    fun aFailedSaveStillAsksBeforeLeaving() {
        val add = StubServer.open(ViewBudgetAddActivity::class.java, Intent())
        StubServer.waitFor { add.findViewById<View>(R.id.il_loading).visibility == View.GONE }
        AccountSteps.tap(add, R.id.tv_budget_add_go_have_amount)
        val sheet = StubServer.open(ViewUrlOpenActivity::class.java, StubServer.nextScreen(add))
        val bt = StubServer.open(ViewBudgetSetBtActivity::class.java,
            sheetLink(sheet, "https://www.app-site.example/budget-set_bt.html?bt=2004&bt_name=婚宴會館&total_amount=360000&amount=300000"))
        val btAmount = bt.findViewById<EditText>(R.id.et_budget_set_bt_amount)
        StubServer.waitFor { btAmount.text.toString() == "300000" }
        btAmount.setText("400000")
        // With no active network, the save below cannot reach the stub.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        AccountSteps.tap(bt, R.id.tv_budget_set_bt_go)
        // The retry dialog showing marks the save as failed.
        StubServer.waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tv_retry) != null }
        AccountSteps.tap(bt, R.id.ll_budget_set_bt_prev)
        assertFalse(bt.isFinishing)
        // Back opened the amount check dialog instead of finishing.
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_budget_set_bt_amount_check_ok) != null)
    }

    /** The budget link (Navigator.openLoginThen, budget-get_bt_list): the sheet with the login token once a budget exists, else the start page. */
    @Test
    fun budgetLinkOpensTheSheetOrTheStartPage() {
        val center = StubServer.open(ViewMyTaskCenterActivity::class.java, Intent())
        Navigator.openLoginThen()
        val sheet = StubServer.nextScreen(center)
        assertEquals(ViewUrlOpenActivity::class.java.name, sheet.component!!.className)
        // is_new=0 while the seed still holds a budget for the bride.
        assertTrue(sheet.getStringExtra("link")!!.endsWith("is_new=0&login_token=token9001"))
        PlansSupport.post("budget-del_id_amount", "id_e=bis1")
        // Deleting the item and zeroing the type's amount and table count leaves no budget, so the
        // same link now opens the start page.
        PlansSupport.post("budget-set_bt_amount", "bt=2004&amount=0&table_count=0")
        Navigator.openLoginThen()
        assertEquals(ViewBudgetAddActivity::class.java.name, StubServer.nextScreen(center).component!!.className)
    }
}
