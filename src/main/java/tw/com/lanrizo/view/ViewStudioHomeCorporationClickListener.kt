/*
 * Opens the corporation home screen for the clicked studio item, passing the item's flagship id as
 * the "corporation_flagship_id" extra, then records a tracking event tagged with the current user
 * id.
 */
package tw.com.lanrizo.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.model.StudioInfo
import tw.com.lanrizo.util.EventTracker

internal class ViewStudioHomeCorporationClickListener(private val item: StudioInfo) : View.OnClickListener {
    override fun onClick(view: View?) {
        val intent = Intent(ActivityAppCompat.currentActivity().applicationContext, ViewCorporationHomeActivity::class.java)
        val bundled = Bundle().apply {
            putString("corporation_flagship_id", item.corporationFlagshipId)
        }
        intent.putExtras(bundled)
        ActivityAppCompat.currentActivity().startActivity(intent)
        // Tracking runs only if startActivity returned without throwing, so a failed launch
        // records nothing.
        EventTracker.track(Routes.UserSession.userId)
    }
}
