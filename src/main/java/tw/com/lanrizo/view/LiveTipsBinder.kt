/*
 * Fills the banner only when it sits inside root, and looks up each child view null-safely, so a
 * missing child is skipped and the rest are still filled. The click handler finds its activity
 * only when the banner is tapped. It then logs one tracking event after the browser screen starts.
 */
package tw.com.lanrizo.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.model.LiveStreamTips
import tw.com.lanrizo.util.EventTracker

/**
 * Binds the live-stream tips banner (il_live_stream_tips_info_main) inside root to info: the live
 * mark for type 1, the title and the button text; a tap opens the tips link in the in-app browser.
 */
class LiveTipsBinder : (View, LiveStreamTips) -> Unit {
    override fun invoke(root: View, info: LiveStreamTips) {
        // With no banner the method returns here, so ll_head_custom_line below is left as it was.
        val banner = root.findViewById<View>(R.id.il_live_stream_tips_info_main) ?: return
        banner.findViewById<ImageView>(R.id.iv_live_stream_live_tips)?.visibility =
            if (info.type == 1) View.VISIBLE else View.GONE
        banner.findViewById<TextView>(R.id.tv_live_stream_title)?.text = info.title
        banner.findViewById<TextView>(R.id.tv_live_stream_go)?.text = info.getButtonTitle()
        banner.findViewById<LinearLayout>(R.id.ll_live_stream_tips_main)?.setOnClickListener {
            // This reads the activity at tap time, not at bind time, so the intent starts from
            // whichever screen is current then.
            val activity = ActivityAppCompat.currentActivity()
            val intent = Intent(activity.applicationContext, ViewUrlOpenActivity::class.java)
            val bundle = Bundle()
            bundle.putString("link", info.link)
            bundle.putString("title", info.title)
            bundle.putString("type", "link")
            intent.putExtras(bundle)
            activity.startActivity(intent)
            // The event is logged after startActivity, with the session id as its value.
            EventTracker.track(Routes.UserSession.getSessionId())
        }
        // Because of the early return above, the head line is hidden only on layouts that hold the
        // banner.
        root.findViewById<LinearLayout>(R.id.ll_head_custom_line)?.visibility = View.GONE
    }
}
