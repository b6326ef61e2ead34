/*
 * Wraps any link for the in-app web view. It reads title and aidck from the query, saves aidck,
 * tags the url with is_app_into=1, and hands the callback a link bundle with is_btn_fun set to
 * false.
 */
package tw.com.lanrizo.util

import android.os.Bundle
import java.net.URL
import java.net.URLDecoder

class WebLinkFallbackHandler(
    private val callback: (Bundle) -> Unit
) {

    // Opens the link in the in-app web page, marked with is_app_into=1
    fun handleUrl(url: String) {
        if(url != ""){
            // A link with no query becomes "", which splits to one empty part and sets nothing.
            val query = URL(url).query ?: ""
            val params = query.split("&")
            var title = ""
            var aidck = ""

            for (param in params) {
                val pair = param.split("=").map { URLDecoder.decode(it, "UTF-8") }
                if(pair.size == 2){
                    if(pair[0] == "aidck"){
                        aidck = pair[1]
                    }
                    if(pair[0] == "title"){
                        title = pair[1]
                    }
                }
            }

            if(aidck != ""){
                PreferenceStore.saveSetting("agents_info", "aidck",aidck)
            }

            var newURL: String? = null
            newURL = if(url.indexOf("?") != -1){
                "$url&is_app_into=1"
            }else{
                "$url?is_app_into=1"
            }

            val bundle = Bundle().apply {
                putString("link",newURL)
                putString("title",title)
                putString("type","link")
                putBoolean("is_btn_fun",false)
            }
            callback.invoke(bundle)

        }else{
            callback.invoke(Bundle())
        }
    }
}
