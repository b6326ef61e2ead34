/*
 * Turns a share link into a Bundle for the callback. It reads aidck, mid_e and wid_e from the URL
 * query and stores aidck in the agents_info preferences. When both ids are present, it passes on
 * the works-list Bundle from Navigator; otherwise the callback gets an empty Bundle.
 */
package tw.com.lanrizo.util

import android.os.Bundle
import java.net.URL
import java.net.URLDecoder

internal class ShareLinkRouter(private val callback: (Bundle) -> Unit) : (String) -> Unit {
    override fun invoke(it: String) {
        if (it != "") {
            // URL throws for text it cannot parse; a link with no query gives null, which toString
            // turns into the text "null".
            val u = URL(it)
            val url = u.query.toString()
            val utf8 = "UTF-8"
            // The query is split before each part is decoded, so an encoded & or = inside a value
            // stays part of that value.
            val q = url
            val queryList: List<String> = q.split("&")
            var aidck = ""
            var mid_e = ""
            var wid_e = ""
            for (qs in queryList) {
                val qp: List<String> = qs.split("=").map { p -> URLDecoder.decode(p, utf8) }
                // A bare key or a part like a=b=c does not split into two pieces and is skipped; a
                // repeated key keeps its last value.
                if (qp.size == 2) {
                    if (qp[0] == "aidck") {
                        aidck = qp[1]
                    }
                    if (qp[0] == "mid_e") {
                        mid_e = qp[1]
                    }
                    if (qp[0] == "wid_e") {
                        wid_e = qp[1]
                    }
                }
            }
            if (aidck != "") {
                val location = "agents_info"
                val key = "aidck"
                PreferenceStore.saveSetting(location, key, aidck)
            }
            // Both ids must be non-empty, so a link carrying only mid_e falls to the empty Bundle.
            if (mid_e != "" && wid_e != "") {
                val fab = Navigator.openStudioWorksAllList(mid_e, wid_e, true)
                callback(fab)
            } else {
                callback(Bundle())
            }
        } else {
            callback(Bundle())
        }
    }
}
