/*
 * Opens a studio service page from a deep link. The query supplies mid_e and sid_e, both decoded,
 * and Navigator.openStudioService builds the bundle handed to the callback. Any aidck found is
 * saved first.
 */
package tw.com.lanrizo.util

import android.os.Bundle
import java.net.URL
import java.net.URLDecoder

class SidLinkHandler(
    private val callback: (Bundle) -> Unit
) {

    // Reads aidck, mid_e and sid_e from the link's query and opens the service page
    fun handleUrl(url: String) {
        if(url != ""){
            val query = URL(url).query.toString()
            val params = query.split("&")
            var aidck = ""
            var midE = ""
            var sidE = ""

            for (param in params) {
                val pair = param.split("=").map { URLDecoder.decode(it, "UTF-8") }
                if(pair.size == 2){
                   if(pair[0] == "aidck"){
                        aidck = pair[1]
                   }
                    if(pair[0] == "mid_e"){
                        midE = pair[1]
                    }
                    if(pair[0] == "sid_e"){
                        sidE = pair[1]
                    }
                }
            }

            if(aidck != ""){
                PreferenceStore.saveSetting("agents_info", "aidck",aidck)
            }

            // Both ids are required. A link with mid_e but no sid_e, or the reverse, falls back to
            // an empty bundle, so the callback still fires once.
            if(midE != "" && sidE != ""){
                val openStudioService = Navigator.openStudioService(midE,sidE,true)
                callback.invoke(openStudioService)
            }else{
                callback.invoke(Bundle())
            }
        }else{
            callback.invoke(Bundle())
        }
    }
}
