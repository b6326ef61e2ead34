/*
 * Reads aidck, mid_e, target_name and pic_link from a link's query and saves aidck under
 * agents_info. When mid_e is present, it passes the callback the evaluate-list Bundle from
 * Navigator; otherwise, or for an empty link, the callback gets an empty Bundle.
 */
package tw.com.lanrizo.util

import android.os.Bundle
import java.net.URL
import java.net.URLDecoder

internal class TargetDetailRouter(private val callback: (Bundle) -> Unit) : (String) -> Unit {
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
            var target_name = ""
            var pic_link = ""
            for (qs in queryList) {
                // Only key=value parts with exactly two pieces count; a repeated key keeps its
                // last value.
                val qp: List<String> = qs.split("=").map { part -> URLDecoder.decode(part, utf8) }
                if (qp.size == 2) {
                    if (qp[0] == "aidck") {
                        aidck = qp[1]
                    }
                    if (qp[0] == "mid_e") {
                        mid_e = qp[1]
                    }
                    if (qp[0] == "target_name") {
                        target_name = qp[1]
                    }
                    if (qp[0] == "pic_link") {
                        pic_link = qp[1]
                    }
                }
            }
            if (aidck != "") {
                val location = "agents_info"
                val key = "aidck"
                PreferenceStore.saveSetting(location, key, aidck)
            }
            // Only mid_e decides; target_name and pic_link go to Navigator as empty strings when
            // absent, e.g. ?mid_e=7 opens with no name or picture.
            if (mid_e != "") {
                val fab = Navigator.openStudioEvaluateList(mid_e, target_name, pic_link, true)
                callback(fab)
            } else {
                callback(Bundle())
            }
        } else {
            callback(Bundle())
        }
    }
}
