/*
 * Reads aidck and mid_e from a link's query and saves aidck under agents_info. When mid_e is
 * present, it hands the callback a Bundle asking for the studio venue table list page for that id.
 * The callback always gets a Bundle, which is empty when the link or mid_e is missing.
 */
package tw.com.lanrizo.util

import android.os.Bundle
import java.net.URL
import java.net.URLDecoder

internal class StudioVenueRouter(private val callback: (Bundle) -> Unit) : (String) -> Unit {
    override fun invoke(it: String) {
        if (it != "") {
            val u = URL(it)
            val url = u.query.toString()
            val utf8 = "UTF-8"
            val q = url
            // Splitting comes before decoding, so an encoded & or = in a value stays part of
            // that value.
            val queryList: List<String> = q.split("&")
            var aidck = ""
            var mid_e = ""
            for (qs in queryList) {
                // Only parts that split into exactly a key and a value count; a later duplicate
                // key overwrites an earlier one.
                val qp: List<String> = qs.split("=").map { URLDecoder.decode(it, utf8) }
                if (qp.size == 2) {
                    if (qp[0] == "aidck") {
                        aidck = qp[1]
                    }
                    if (qp[0] == "mid_e") {
                        mid_e = qp[1]
                    }
                }
            }
            if (aidck != "") {
                val location = "agents_info"
                val key = "aidck"
                PreferenceStore.saveSetting(location, key, aidck)
            }
            if (mid_e != "") {
                // This Bundle is built here rather than by Navigator, with target_id holding mid_e
                // and scheme_change_to_page naming the page.
                val fab = Bundle()
                fab.putString("target_id", mid_e)
                fab.putString("scheme_change_to_page", "studioVenueTableList")
                callback(fab)
            } else {
                callback(Bundle())
            }
        } else {
            callback(Bundle())
        }
    }
}
