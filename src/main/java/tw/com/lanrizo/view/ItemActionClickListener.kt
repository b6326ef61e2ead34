/*
 * On click, records the item's tracking key, then asks Navigator to open the studio service for
 * the item's studio id and name.
 */
package tw.com.lanrizo.view

import android.view.View
import tw.com.lanrizo.model.SimilarItem
import tw.com.lanrizo.util.EventTracker
import tw.com.lanrizo.util.Navigator

class ItemActionClickListener(private val item: SimilarItem) : View.OnClickListener {
    override fun onClick(v: View?) {
        EventTracker.track(item.trackingKey)
        Navigator.openStudioService(item.studioId, item.studioName)
    }
}
