/*
 * On click, opens the notice list screen from whichever activity is current, then records a
 * tracking event with the session's user id; the intent is built from that activity's application
 * context.
 */
package tw.com.lanrizo.view

import android.content.Intent
import android.view.View
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.util.EventTracker

internal object NoticeListClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        val intent = Intent(ActivityAppCompat.currentActivity().applicationContext, ViewPostSubjectNoticeListActivity::class.java)
        ActivityAppCompat.currentActivity().startActivity(intent)
        EventTracker.track(Routes.UserSession.getUserId())
    }
}
