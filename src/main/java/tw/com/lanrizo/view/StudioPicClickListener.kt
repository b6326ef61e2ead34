/*
 * On click, records the guess-like item's tracking key, then asks Navigator to open the studio
 * service for its studio id and name.
 */
package tw.com.lanrizo.view

import android.view.View
import tw.com.lanrizo.model.GuessLikeItem
import tw.com.lanrizo.util.EventTracker
import tw.com.lanrizo.util.Navigator

class StudioPicClickListener(private val item: GuessLikeItem) : View.OnClickListener {
    override fun onClick(v: View?) {
        EventTracker.track(item.trackingKey)
        Navigator.openStudioService(item.studioId, item.studioName)
    }
}
