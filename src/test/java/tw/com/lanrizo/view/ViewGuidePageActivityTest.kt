/*
 * Drives the first-start guide from the splash screen, which has to run first because the guide is
 * opened from the intent it starts. The test picks identity 1 and the 拍婚紗 type, then skips the
 * wedding day. It checks that the login screen comes next and what the stub server stored under
 * the device's wedding_info.
 */
package tw.com.lanrizo.view

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tw.com.lanrizo.R
import tw.com.lanrizo.StubServer

/** The first-start guide: identity, business types and wedding day are saved, then login opens. */
@RunWith(RobolectricTestRunner::class)
class ViewGuidePageActivityTest {

    @Before
    fun reset() {
        StubServer.reset()
    }

    /**
     * A depth-first search for a TextView that matches both the id and the text. It returns the
     * first match in child order, or null when the subtree has none. This lets a chip be picked by
     * its label among views that share an id.
     */
    private fun find(view: View, id: Int, text: String): View? {
        if (view.id == id && view is TextView && view.text.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), id, text)?.let { return it }
        return null
    }

    @Test
    fun choicesAreSavedAndLoginOpens() {
        // The splash stores the config that the guide's pages are built from.
        val splash = StubServer.open(ViewLeadingActivity::class.java)
        val guide = StubServer.open(ViewGuidePageActivity::class.java, StubServer.nextScreen(splash))
        val root = guide.window.decorView
        guide.findViewById<View>(R.id.ll_identity_type_1_default).performClick()
        guide.findViewById<View>(R.id.tv_next_btn_bottom).performClick()
        // The type chips are built only after the step changes, so the test waits for the chip
        // before it clicks.
        StubServer.waitFor { find(root, R.id.guide_multi_not_selected, "拍婚紗") != null }
        find(root, R.id.guide_multi_not_selected, "拍婚紗")!!.performClick()
        guide.findViewById<View>(R.id.tv_next_btn_bottom).performClick()
        // Skipping the wedding day submits the guide.
        guide.findViewById<View>(R.id.tv_next_guide).performClick()

        val next = StubServer.nextScreen(guide)
        assertEquals(ViewLoginAndRegActivity::class.java.name, next.component!!.className)
        val devices = StubServer.table("devices")
        // The device key is not known ahead of time, so the first key of the devices table is
        // read. This assumes the guide registered just one device.
        val info = devices.getJSONObject(devices.keys().next()).getJSONObject("wedding_info")
        assertEquals("1", info.getString("identity_type"))
        assertEquals("2001", info.getString("bt_list"))
        assertEquals("", info.getString("wedding_day"))
    }
}
