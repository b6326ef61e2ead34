/*
 * Turns a studio deep link into a navigation bundle. Query pairs are decoded and aidck is
 * persisted; a non-empty mid_e yields Navigator.openStudioHome's bundle, otherwise the callback
 * gets an empty one.
 */
package tw.com.lanrizo.util

import android.os.Bundle
import java.net.URL
import java.net.URLDecoder

class MidLinkHandler(
    private val callback: (Bundle) -> Unit
) {

    // Reads aidck and mid_e from the link's query and opens the studio home
    fun handleUrl(url: String) {
        if(url != ""){
            val query = URL(url).query.toString()
            val params = query.split("&")
            var aidck = ""
            var midE = ""

            for (param in params) {
                // URLDecoder also turns "+" into a space, so mid_e=a+b reaches openStudioHome as
                // "a b". A parameter without "=" yields one part and is ignored.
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

            if(aidck != ""){
                PreferenceStore.saveSetting("agents_info","aidck",aidck)
            }

            if(midE != ""){
                val openStudioHome = Navigator.openStudioHome(midE,true)
                callback.invoke(openStudioHome)
            }else{
                callback.invoke(Bundle())
            }
        }else{
            callback.invoke(Bundle())
        }
    }
}
