/*
 * Opens a topic link in the in-app URL screen. It records a click on the item and logs a
 * topic-detail event with the group token and topic id. It then starts ViewUrlOpenActivity with
 * the link, title, group token and host, and finally sends a route tracking key.
 */
package tw.com.lanrizo.adapter

import android.content.Intent
import android.os.Bundle
import android.view.View
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.model.ItemBt2004HomeListSingle
import tw.com.lanrizo.model.ServerConfig
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.EventTracker
import tw.com.lanrizo.view.ViewUrlOpenActivity

class TopicLinkClickListener(
    private val group: Ref.ObjectRef<ServerConfig>,
    private val item: ItemBt2004HomeListSingle,
    private val adapter: HomeListAdapter,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        val bundle = Bundle()
        bundle.putString("w_sl", group.element.token)
        bundle.putString("topic_id", item.topicId.toString())
        ServerApi.setDataItemClick(item.trackData)
        ServerApi.logEventWithBundle("bt2004_tab", "bt2004_topic_detail", bundle, { })
        // The application context is used only to resolve the component, and the adapter's
        // activity performs the launch.
        val intent = Intent(adapter.activity.applicationContext, ViewUrlOpenActivity::class.java)
        val bundle2 = Bundle()
        bundle2.putString("link", item.link)
        bundle2.putString("title", item.title)
        bundle2.putString("w_sl", group.element.token)
        bundle2.putString("w_sl_title", group.element.host)
        bundle2.putString("type", "link")
        // topicId is converted to a string in both bundles, so the opened screen and the log
        // receive the same text form.
        bundle2.putString("topic_id", item.topicId.toString())
        bundle2.putBoolean("is_btn_fun", true)
        intent.putExtras(bundle2)
        adapter.activity.startActivity(intent)
        // The tracking key is sent after startActivity returns, once the launch has been
        // requested.
        EventTracker.track(Routes.trackKey())
    }
}
