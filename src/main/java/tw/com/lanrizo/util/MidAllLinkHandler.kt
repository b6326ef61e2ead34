/*
 * Handles a studio works link. It saves any aidck under agents_info, then passes the callback the
 * bundle from Navigator.openStudioWorksAllList for the decoded mid_e, with "all" as the second
 * argument. When the url or mid_e is empty, the callback gets an empty bundle instead.
 */
package tw.com.lanrizo.util

import android.os.Bundle
import java.net.URL
import java.net.URLDecoder

class MidAllLinkHandler(
    private val callback: (Bundle) -> Unit
) {
    fun handleUrl(url: String) {
        if(url != ""){
            val query = URL(url).query.toString()
            val params = query.split("&")
            var aidck = ""
            var midE = ""

            for (param in params) {
                val pair = param.split("=").map { URLDecoder.decode(it, "UTF-8") }
                if(pair.size == 2){
                    if(pair[0] == "aidck"){
                        aidck = pair[1]
                    }

                    if(pair[0] == "mid_e"){
                        midE = pair[1]
                    }
                }
            }

            // The aidck is stored before the mid_e check, so it is kept even when no page is
            // opened.
            if(aidck != ""){
                PreferenceStore.saveSetting("agents_info","aidck",aidck)
            }

            if(midE != ""){
                val openStudioWorksAllList = Navigator.openStudioWorksAllList(midE,"all",true)
                callback.invoke(openStudioWorksAllList)
            }else{
                callback.invoke(Bundle())
            }
        }else{
            callback.invoke(Bundle())
        }
    }

}
