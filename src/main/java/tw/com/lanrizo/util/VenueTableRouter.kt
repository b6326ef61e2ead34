/*
 * Reads aidck, mid_e and vtid from a link's query and saves aidck under agents_info. When mid_e is
 * set and vtid is neither empty nor "0", it passes the callback the venue table Bundle from
 * Navigator; any other case, including an empty link, gives an empty Bundle.
 */
package tw.com.lanrizo.util

import android.os.Bundle
import java.net.URL
import java.net.URLDecoder

internal class VenueTableRouter(private val callback: (Bundle) -> Unit) : (String) -> Unit {
    override fun invoke(it: String) {
        if (it != "") {
            val u = URL(it)
            val url = u.query.toString()
            val utf8 = "UTF-8"
            // Splitting before decoding keeps an encoded & or = inside its value.
            val q = url
            val queryList: List<String> = q.split("&")
            var aidck = ""
            var mid_e = ""
            var vtid = ""
            for (qs in queryList) {
                // Only parts that split into exactly a key and a value are used, and a repeated
                // key keeps its last value.
                val qp: List<String> = qs.split("=").map { part -> URLDecoder.decode(part, utf8) }
                if (qp.size == 2) {
                    if (qp[0] == "aidck") {
                        aidck = qp[1]
                    }
                    if (qp[0] == "mid_e") {
                        mid_e = qp[1]
                    }
                    if (qp[0] == "vtid") {
                        vtid = qp[1]
                    }
                }
            }
            if (aidck != "") {
                val location = "agents_info"
                val key = "aidck"
                PreferenceStore.saveSetting(location, key, aidck)
            }
            // A vtid of "0" counts as absent, so ?mid_e=a&vtid=0 yields an empty Bundle while
            // ?mid_e=a&vtid=3 opens table 3.
            if (mid_e != "" && vtid != "0" && vtid != "") {
                val fab = Navigator.openStudioVenueTable(mid_e, vtid, true)
                callback(fab)
            } else {
                callback(Bundle())
            }
        } else {
            callback(Bundle())
        }
    }
}
