/*
 * On a tap, opens ViewUrlOpenActivity on the topic's web page built from topicId. It passes the
 * link, the title, type "link", the topic id as a string and is_btn_fun set to true as extras. It
 * then records the topic page event with EventTracker.
 */
package tw.com.lanrizo.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.model.AdapterTaskPointChangeStatus1List
import tw.com.lanrizo.util.EventTracker

class TopicLinkClickListener(private val item: AdapterTaskPointChangeStatus1List) : View.OnClickListener {

    override fun onClick(v: View?) {
        val intent = Intent(ActivityAppCompat.currentActivity().applicationContext, ViewUrlOpenActivity::class.java)

        val bundle = Bundle()

        bundle.putString("link", "https://www.studio-site.example/topic/${item.topicId}?is_app_into=1")
        bundle.putString("title", item.title)
        bundle.putString("type", "link")
        bundle.putString("topic_id", item.topicId.toString())
        bundle.putBoolean("is_btn_fun", true)
        intent.putExtras(bundle)
        // Started from the current activity rather than the application context, so no new-task
        // flag is needed.
        ActivityAppCompat.currentActivity().startActivity(intent)


        EventTracker.track(Routes.topicPage)
    }
}
