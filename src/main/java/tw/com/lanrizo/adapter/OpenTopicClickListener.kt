/*
 * Opens a tapped thumbnail's topic in ViewUrlOpenActivity, packing the item's label as the link,
 * hint as the title and minLength as the topic id into the intent extras, then records a tracking
 * event.
 */
package tw.com.lanrizo.adapter

import android.content.Intent
import android.os.Bundle
import android.view.View
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.model.LayoutConfig as ItemLikeHomeList05
import tw.com.lanrizo.util.EventTracker
import tw.com.lanrizo.view.ViewUrlOpenActivity

class OpenTopicClickListener(private val item: ItemLikeHomeList05, private val adapter: LikeHomeTopicListAdapter, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val intent = Intent(adapter.act.applicationContext,ViewUrlOpenActivity::class.java)
        val bundle = Bundle()
        bundle.putString("link", item.label)
        bundle.putString("title", item.hint)
        // This topic id is the same minLength value that toggleLike sends with the like request.
        bundle.putString("topic_id", item.minLength.toString())
        bundle.putBoolean("is_btn_fun", true)
        bundle.putString("type", "link")

        intent.putExtras(bundle)
        adapter.act.startActivity(intent)

        EventTracker.track(Routes.UserSession.trackingKey())

    }
}
