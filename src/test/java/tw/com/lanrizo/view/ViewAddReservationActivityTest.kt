/*
 * Runs booking at venue 5003 end to end against the stub, with the seeded member logged in before
 * each test. openForm opens the venue's home, waits for its reservation button and opens the
 * screen the button starts. The form prefills its fields, so tests wait for the name field before
 * acting. Sending writes a row keyed rv1 in the stub's reservations table; the tests read it back
 * to check what was sent, and later tests open the detail and update screens on that same row.
 * Picker dialogs are reached through ShadowDialog.getLatestDialog, so each pick must directly
 * follow the tap that opened its dialog.
 */
package tw.com.lanrizo.view

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import tw.com.lanrizo.R
import tw.com.lanrizo.StubServer

/** Booking a visit from a venue's home, then its detail and a change to it. */
@RunWith(RobolectricTestRunner::class)
class ViewAddReservationActivityTest {

    @Before
    fun reset() {
        // Reset precedes the login, so the login and every test run against the seed's tables.
        StubServer.reset()
        StudioTestSupport.login()
    }

    /** From the venue's home, its reservation button opens the form. */
    private fun openForm(): ViewAddReservationActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ViewStudioHomeActivity::class.java).putExtra("target_id", "5003")
        val home = StubServer.open(ViewStudioHomeActivity::class.java, intent)
        val button = home.findViewById<View>(R.id.bt_studio_home_reservation)
        // The button is clicked only once it shows, after the home has loaded.
        StubServer.waitFor { button.visibility == View.VISIBLE }
        button.performClick()
        // The form is opened with the intent the home's button started, so it carries the venue's
        // extras.
        return StubServer.open(ViewAddReservationActivity::class.java, StubServer.nextScreen(home))
    }

    @Test
    fun addsAReservationPrefilledFromTheLastOne() {
        val form = openForm()
        val name = form.findViewById<EditText>(R.id.et_add_reservation_name)
        // The name is the last thing awaited; once it is filled, the other prefilled fields are
        // read without waiting.
        StubServer.waitFor { name.text.toString() == "林小雅" }
        assertEquals("0933123456", form.findViewById<EditText>(R.id.et_add_reservation_mobile).text.toString())
        assertEquals("10-20桌", form.findViewById<EditText>(R.id.et_add_reservation_tables_number).text.toString())
        assertEquals("2026/12/20", form.findViewById<EditText>(R.id.et_add_reservation_ymd).text.toString())
        assertEquals("14:00", form.findViewById<EditText>(R.id.et_add_reservation_hi).text.toString())
        assertEquals("花園婚宴會館", form.findViewById<TextView>(R.id.tv_add_reservation_studio_info_name).text.toString())

        form.findViewById<EditText>(R.id.et_add_reservation_descri).setText("想看花園廳")
        // The send button closes the form, below the pickers: scrolled to, it takes a tap
        form.findViewById<View>(R.id.sv_add_reservation).scrollTo(0, form.findViewById<View>(R.id.bt_add_reservation).bottom)
        AccountSteps.tap(form, R.id.bt_add_reservation)
        StubServer.waitFor { form.findViewById<View>(R.id.ll_add_reservation_ok_main).visibility == View.VISIBLE }
        assertEquals("預約完成", form.findViewById<TextView>(R.id.tv_add_reservation_ok_title).text.toString())
        // rv1 is the key the tests expect for the first reservation sent after reset.
        val row = StubServer.table("reservations").getJSONObject("rv1")
        // The stored time drops the colon: the shown 14:00 is sent as 1400.
        assertEquals("20270620", row.getString("wedding_day"))
        assertEquals("1400", row.getString("hi"))
        assertEquals("想看花園廳", row.getString("descri"))
    }

    /** Taps the option of that title in a picker dialog's list. */
    private fun pick(list: Int, title: String) =
        ArrayList<View>().also { ShadowDialog.getLatestDialog().findViewById<View>(list).findViewsWithText(it, title, View.FIND_VIEWS_WITH_TEXT) }.first().performClick()

    @Test
    fun thePickersSetTheTablesAndTheTime() {
        val form = openForm()
        val tables = form.findViewById<EditText>(R.id.et_add_reservation_tables_number)
        StubServer.waitFor { tables.text.toString() == "10-20桌" }
        // A finger's first touch on a picker field, scrolled to, opens its picker
        fun tap(field: Int) {
            // The scroll puts the field's top at the view's top before AccountSteps.tap sends its
            // touch.
            form.findViewById<View>(R.id.sv_add_reservation).scrollTo(0, form.findViewById<View>(field).top)
            AccountSteps.tap(form, field)
        }
        tap(R.id.et_add_reservation_tables_number)
        // pick runs straight after the tap, so the latest dialog is the tables picker just opened.
        pick(R.id.ll_add_reservation_tables_number_list, "10桌以下")
        assertEquals("10桌以下", tables.text.toString())
        val hi = form.findViewById<EditText>(R.id.et_add_reservation_hi)
        tap(R.id.et_add_reservation_hi)
        pick(R.id.ll_add_reservation_hi_list, "16:00")
        assertEquals("16:00", hi.text.toString())

        // This send uses performClick without scrolling. Below, the picked tables option is stored
        // as 10 and 16:00 as 1600.
        form.findViewById<Button>(R.id.bt_add_reservation).performClick()
        StubServer.waitFor { StubServer.table("reservations").has("rv1") }
        assertEquals("10", StubServer.table("reservations").getJSONObject("rv1").getString("tables_number"))
        assertEquals("1600", StubServer.table("reservations").getJSONObject("rv1").getString("hi"))
    }

    @Test
    fun theFormSendsNothingUntilItsRequiredFieldsAreFilled() {
        val form = openForm()
        val name = form.findViewById<EditText>(R.id.et_add_reservation_name)
        StubServer.waitFor { name.text.toString() == "林小雅" }
        // Each required field is emptied in turn, first the name and then the mobile, with the
        // other one filled.
        name.setText("")
        form.findViewById<Button>(R.id.bt_add_reservation).performClick()
        // The absence is asserted straight after the click, with no wait.
        assertFalse(StubServer.table("reservations").has("rv1"))
        name.setText("林小雅")
        form.findViewById<EditText>(R.id.et_add_reservation_mobile).setText("")
        form.findViewById<Button>(R.id.bt_add_reservation).performClick()
        assertFalse(StubServer.table("reservations").has("rv1"))
    }

    @Test
    fun showsTheDetailAndChangesIt() {
        val form = openForm()
        StubServer.waitFor { form.findViewById<EditText>(R.id.et_add_reservation_name).text.toString() == "林小雅" }
        // A first reservation must exist before the detail can be opened on rv1.
        form.findViewById<Button>(R.id.bt_add_reservation).performClick()
        StubServer.waitFor { StubServer.table("reservations").has("rv1") }

        // The reservation card of the chat opens the detail (Navigator.openReservationDetail)
        val intent = Intent(RuntimeEnvironment.getApplication(), ViewReservationDetailActivity::class.java)
            .putExtra("target_reservation_id", "rv1")
        val detail = StubServer.open(ViewReservationDetailActivity::class.java, intent)
        // The loading view turning GONE marks the detail as loaded.
        StubServer.waitFor { detail.findViewById<View>(R.id.il_loading).visibility == View.GONE }
        // The fields scroll under the head; the row that bindReservation shows holds the cancel button
        val info = detail.findViewById<ViewGroup>(R.id.sv_reservation_detail_info)
        assertEquals("林小雅", info.findViewById<EditText>(R.id.et_reservation_detail_name).text.toString())
        val buttons = detail.findViewById<ViewGroup>(R.id.ll_reservation_detail_btn)
        assertEquals("取消預約", buttons.findViewById<Button>(R.id.bt_reservation_detail_save_no).text.toString())

        // The menu button sits in the header, not in the scrolled fields.
        detail.findViewById<View>(R.id.il_head_main).findViewById<View>(R.id.ll_reservation_detail_dot_fun).performClick()
        val menu = ShadowDialog.getLatestDialog()
        assertEquals("修改預約資料", menu.findViewById<TextView>(R.id.tv_reservation_detail_update).text.toString())
        menu.findViewById<View>(R.id.tv_reservation_detail_update).performClick()
        // The update screen is opened with the intent the menu item started, so it carries the
        // reservation.
        val update = StubServer.open(ViewUpdateReservationActivity::class.java, StubServer.nextScreen(detail))
        val mobile = update.findViewById<EditText>(R.id.et_update_reservation_mobile)
        StubServer.waitFor { mobile.text.toString() == "0933123456" }
        mobile.setText("0988777666")
        update.findViewById<View>(R.id.tv_update_reservation_hi).performClick()
        // The update screen's time picker uses the same list id as the form's, so the same helper
        // picks in it.
        pick(R.id.ll_add_reservation_hi_list, "16:00")
        // The tables show as the config's choice, and another is picked among them
        val tables = update.findViewById<TextView>(R.id.et_update_reservation_tables_number)
        assertEquals("10-20桌", tables.text.toString())
        tables.performClick()
        // The 20-30 option is stored below as 30.
        pick(R.id.ll_add_reservation_tables_number_list, "20-30桌")
        assertEquals("20-30桌", tables.text.toString())
        update.findViewById<Button>(R.id.bt_update_reservation).performClick()
        StubServer.waitFor { update.findViewById<View>(R.id.ll_update_reservation_ok_main).visibility == View.VISIBLE }
        assertEquals("0988777666", StubServer.table("reservations").getJSONObject("rv1").getString("mobile"))
        assertEquals("30", StubServer.table("reservations").getJSONObject("rv1").getString("tables_number"))
        // The detail is opened again with the same intent and reloads from the stub, so it shows
        // the unchanged date joined with the new time.
        val changed = StubServer.open(ViewReservationDetailActivity::class.java, intent)
        StubServer.waitFor { changed.findViewById<View>(R.id.il_loading).visibility == View.GONE }
        assertEquals("2026/12/20 . 16:00", changed.findViewById<EditText>(R.id.et_reservation_detail_ymdhi).text.toString())
    }

    @Test
    fun aVenueAlreadyBookedIsNotBookedAgain() {
        val form = openForm()
        StubServer.waitFor { form.findViewById<EditText>(R.id.et_add_reservation_name).text.toString() == "林小雅" }
        form.findViewById<Button>(R.id.bt_add_reservation).performClick()
        StubServer.waitFor { StubServer.table("reservations").has("rv1") }

        // A second visit to the home, after a reservation has been stored.
        val intent = Intent(RuntimeEnvironment.getApplication(), ViewStudioHomeActivity::class.java).putExtra("target_id", "5003")
        val home = StubServer.open(ViewStudioHomeActivity::class.java, intent)
        val button = home.findViewById<View>(R.id.bt_studio_home_reservation)
        StubServer.waitFor { button.visibility == View.VISIBLE }
        Thread.sleep(2600) // ToastTools drops a toast that follows another within 2.5 s
        button.performClick()
        // The toast alone answers the tap; nextStartedActivity being null shows no form was
        // opened.
        assertEquals("親愛的，別急～你已經有預約嚕", ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(home).nextStartedActivity)
    }
}
