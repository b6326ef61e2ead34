/*
 * Opens ViewUrlOpenActivity for a clicked LiveStreamTips item, passing its link, its title and a
 * fixed "link" type as extras, then records a tracking event for the current user.
 */
package tw.com.lanrizo.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.fragment.PublicFragment
import tw.com.lanrizo.model.LiveStreamTips
import tw.com.lanrizo.util.EventTracker

class LinkItemClickListener(private val item: LiveStreamTips) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The intent is built from the host activity's application context but started from the
        // host activity itself.
        val intent = Intent(PublicFragment.getHostActivity().applicationContext, ViewUrlOpenActivity::class.java)
        val bundle = Bundle()
        bundle.putString("link", item.link)
        bundle.putString("title", item.title)
        bundle.putString("type", "link")
        intent.putExtras(bundle)
        PublicFragment.getHostActivity().startActivity(intent)

        EventTracker.track(Routes.UserSession.getUserId())
    }
}
