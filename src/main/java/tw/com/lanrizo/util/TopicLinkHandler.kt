/*
 * Dispatches a topic link in one of two ways, chosen by the constructor's type. Type "2" finishes
 * the activity held by Navigator and starts ViewTopicListActivity with bt as w_bt, without calling
 * the callback. Any other type sends the callback an empty bundle and, if the main tab layout is
 * showing, forwards bt to handleFlag. Any aidck is saved before either branch runs.
 */
package tw.com.lanrizo.util

import android.content.Intent
import android.os.Bundle
import java.net.URL
import java.net.URLDecoder
import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.view.ViewTopicListActivity

class TopicLinkHandler(
    private val type: String,
    private val callback: (Bundle) -> Unit
) {

    // Reads aidck and bt from the link's query; type "2" opens the topic list directly
    fun handleUrl(url: String) {
        if(url != ""){
            val query = URL(url).query.toString()
            val params = query.split("&")
            var bt = ""
            var aidck = ""

            for (param in params) {
                val pair = param.split("=").map { URLDecoder.decode(it, "UTF-8") }
                if(pair.size == 2){
                    if(pair[0] == "aidck"){
                        aidck = pair[1]
                    }
                    if(pair[0] == "bt"){
                        bt = pair[1]
                    }
                }
            }

            if(aidck != ""){
                PreferenceStore.saveSetting("agents_info", "aidck",aidck)
            }

            if(type == "2"){
                val activity = Navigator.activity
                // The Navigator activity is asked to finish before the topic list is started from
                // Navigator.activity.
                activity.finish()

                val intent = Intent(ActivityAppCompat.currentActivity().applicationContext, ViewTopicListActivity::class.java)
                val bundle = Bundle()
                bundle.putString("w_bt",bt)
                intent.putExtras(bundle)
                val openPageActivity = Navigator.activity
                openPageActivity.startActivity(intent)

                EventTracker.track(Routes.UserSession.current())

            }else{
                callback.invoke(Bundle())
                // The empty bundle goes out first. When another layout is showing, nothing else
                // happens and bt is dropped.
                if (ActivityAppCompat.currentLayoutId() == R.layout.act_main_tab) {
                    (ActivityAppCompat.currentActivity() as ActivityAppCompat).handleFlag("topic",bt, "")
                }
            }
        }else{
            callback.invoke(Bundle())
        }
    }
}
