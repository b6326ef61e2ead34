/*
 * Routes a post subject link to the raiders tab of ViewMainTabActivity, carrying the decoded pt
 * value. When the main tab layout is already on screen, the current activity's handleFlag receives
 * the flag and pt instead of a new activity being started. Unlike the callback-based handlers, an
 * empty url does nothing here.
 */
package tw.com.lanrizo.util

import android.content.Intent
import android.os.Bundle
import java.net.URL
import java.net.URLDecoder
import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.view.ViewMainTabActivity

object PostSubjectLinkHandler {

    // Opens the post subject tab, in place when the main tab is already showing
    fun handleUrl(url: String) {
        if(url != ""){
            val query = URL(url).query.toString()
            val params = query.split("&")
            var pt = ""
            var aidck = ""

            for (param in params) {
                val pair = param.split("=").map { URLDecoder.decode(it, "UTF-8") }
                if(pair.size == 2){
                    if(pair[0] == "aidck"){
                        aidck = pair[1]
                    }
                    if(pair[0] == "pt"){
                        pt = pair[1]
                    }
                }
            }

            if(aidck != ""){
                PreferenceStore.saveSetting("agents_info", "aidck",aidck)
            }

            // This path records no tracking event; only the new-activity branch below calls
            // EventTracker.
            if(ActivityAppCompat.currentLayoutId() == R.layout.act_main_tab){
                (ActivityAppCompat.currentActivity() as ActivityAppCompat).handleFlag("post_subject","",pt)
            }else{
                val intent = Intent(Navigator.activity.applicationContext, ViewMainTabActivity::class.java)
                val bundle = Bundle()
                bundle.putInt("nav_tab", R.id.navigation_raiders)
                bundle.putString("flag", "post_subject")
                // w_pt is left out entirely when pt is missing or empty, rather than stored as an
                // empty string.
                if (pt != "")
                    bundle.putString("w_pt", pt)
                intent.putExtras(bundle)
                val openPageActivity = Navigator.activity
                openPageActivity.startActivity(intent)

                EventTracker.track("default")
            }
        }
    }
}
