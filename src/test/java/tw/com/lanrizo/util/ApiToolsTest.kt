/*
 * Pins down how ApiTools maps a server reply to a postDataCode from ApiCodes.PostDataCodes.
 * handled goes the whole way through handleResponse with an httpCode set on the reply, so the HTTP
 * status is checked first. resolved calls resolveResultCode on the body alone, so only status,
 * data and item decide. Before each test, setUp gives PreferenceStore and ApiTools a real
 * Robolectric activity to work with.
 */
package tw.com.lanrizo.util

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.firestore.FirebaseFirestore
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tw.com.lanrizo.config.ApiCodes

/**
 * The postDataCode that ApiTools gives every reply: by HTTP status, then by the body's status,
 * data and item.
 */
@RunWith(RobolectricTestRunner::class)
class ApiToolsTest {
    private val codes = ApiCodes.PostDataCodes

    @Before
    fun setUp() {
        val act = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        PreferenceStore.assignActivity(act)
        ApiTools.init(act)
    }

    // module inc-get: the reply goes to the caller without the config check that follows others
    private fun handled(httpCode: Int, body: String): Int {
        // httpCode, module and action are put into the reply JSON itself, next to the body's own
        // fields.
        val reply = JSONObject(body).put("httpCode", httpCode).put("module", "inc").put("action", "get")
        var got: JSONObject? = null
        ApiTools.handleResponse(reply, StringBuilder()) { got = it }
        shadowOf(Looper.getMainLooper()).idle()
        // The callback runs through the main looper, so the looper is idled before got is read.
        // got!! fails the test if the callback never ran.
        return got!!.getInt("postDataCode")
    }

    /**
     * The request string is the query the failure log reads module and action from. An empty
     * string is used where nothing is logged.
     */
    private fun resolved(body: String, request: String = "") =
        ApiTools.resolveResultCode(JSONObject(body), StringBuilder(request), "")

    @Test
    fun httpStatusGroups() {
        val ok = """{"status":"success","data":{"item":{"id":1}}}"""
        assertEquals(codes.success(), handled(200, ok))
        assertEquals(codes.success(), handled(226, ok))
        assertEquals(codes.success(), handled(304, ok))
        // A 301 whose data is an empty list gives noData, so for this status the body still
        // decides.
        assertEquals(codes.noData(), handled(301, """{"status":"success","data":[]}"""))
        assertEquals(codes.clientError(), handled(404, ok))
        assertEquals(codes.serverError(), handled(500, ok))
        assertEquals(codes.networkError(), handled(0, "{}"))
        // 299 and 512 fall into none of the status groups, so even a body with data gives
        // unknownError.
        assertEquals(codes.unknownError(), handled(299, ok))
        assertEquals(codes.unknownError(), handled(512, ok))
    }

    @Test
    fun bodyWithoutDataIsNoData() {
        // Every body here has status success, so only the shape of data decides. data may be
        // missing, empty or null, may lack item (total 3 alone is not enough with is_list), or may
        // have an item that is empty or null.
        listOf(
            """{"status":"success"}""",
            """{"status":"success","data":[]}""",
            """{"status":"success","data":null}""",
            """{"status":"success","data":{}}""",
            """{"status":"success","is_list":true,"data":{"total":3}}""",
            """{"status":"success","is_list":true,"data":{"item":[]}}""",
            """{"status":"success","is_list":true,"data":{"item":{}}}""",
            """{"status":"success","data":{"item":[]}}""",
            """{"status":"success","data":{"item":null}}"""
        ).forEach { assertEquals(it, codes.noData(), resolved(it)) }
    }

    @Test
    fun bodyWithDataIsSuccess() {
        // Without is_list, a data object such as save_status counts as data. With is_list, item
        // must hold at least one entry.
        listOf(
            """{"status":"success","data":{"save_status":"ok"}}""",
            """{"status":"success","is_list":true,"data":{"item":{"0":{"id":1}}}}"""
        ).forEach { assertEquals(it, codes.success(), resolved(it)) }
    }

    @Test
    fun otherStatusIsFailureAndLogged() {
        // pwd is in the request as well, but the assertions below only read module, action and
        // status from the logged entry.
        assertEquals(codes.failure(), resolved("""{"status":"fail","data":{"a":1}}""", "&module=member&action=login&pwd=x"))
        val log = FirebaseFirestore.getInstance().collection("android_v" + DeviceInfo.versionName + "_API_ERROR_LOG")
        // The entry just written is taken as the last of the collection's documents.
        val entry = log.documents.values.last()
        assertEquals("member", entry["module"])
        assertEquals("login", entry["action"])
        assertEquals("fail", entry["status"])
    }
}
