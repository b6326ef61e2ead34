/*
 * Resolves a post detail link. Any aidck in the query is saved to the agents_info setting, and a
 * non-empty ptid_e is passed to Navigator.openPostSubjectDetail, whose bundle goes to the
 * callback. An empty url or ptid_e sends an empty bundle instead.
 */
package tw.com.lanrizo.util

import android.os.Bundle
import java.net.URL
import java.net.URLDecoder

class PtidLinkHandler(
    private val callback: (Bundle) -> Unit
) {

    // Reads aidck and ptid_e from the link's query and opens the post detail
    fun handleUrl(url: String) {
        if(url != ""){
            val query = URL(url).query.toString()
            val params = query.split("&")
            var aidck = ""
            var ptidE = ""

            for (param in params) {
                val pair = param.split("=").map { URLDecoder.decode(it, "UTF-8") }
                if(pair.size == 2){
                    if(pair[0] == "aidck"){
                        aidck = pair[1]
                    }
                    if(pair[0] == "ptid_e"){
                        ptidE = pair[1]
                    }
                }
            }

            if(aidck != ""){
                PreferenceStore.saveSetting("agents_info", "aidck",aidck)
            }

            if(ptidE != ""){
                // The two false flags and the trailing true are fixed here; only the post id comes
                // from the link. For example, ptid_e=x%2By decodes to "x+y".
                val openPostSubjectDetail = Navigator.openPostSubjectDetail(ptidE,false,false,true)
                callback.invoke(openPostSubjectDetail)
            }else{
                callback.invoke(Bundle())
            }
        }else{
            callback.invoke(Bundle())
        }
    }
}
