/*
 * On click, tracks the detail's key, then starts ViewCorporationHomeActivity with the detail's
 * flagship id under "corporation_flagship_id", then tracks the session's user id.
 */
package tw.com.lanrizo.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.UserSession
import tw.com.lanrizo.model.ItemServiceDetail
import tw.com.lanrizo.util.EventTracker

class OpenCorporationHomeListener(private val detail: ItemServiceDetail) : View.OnClickListener {
    override fun onClick(v: View?) {
        EventTracker.track(detail.trackingKey)
        // open ViewCorporationHomeActivity

        val context = ActivityAppCompat.currentActivity().applicationContext
        val intent = Intent(context, ViewCorporationHomeActivity::class.java)
        val bundle = Bundle()
        bundle.putString("corporation_flagship_id", detail.corporationFlagshipId)
        intent.putExtras(bundle)
        // The intent is built with the application context but started from the current activity,
        // so no new-task flag is needed.
        ActivityAppCompat.currentActivity().startActivity(intent)
        EventTracker.track(UserSession.userId)
    }

}
