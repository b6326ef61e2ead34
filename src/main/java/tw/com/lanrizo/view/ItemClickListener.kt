/*
 * Click listeners that send taps either to the detail activity's more-info dialog for a studio or
 * to the studio service screen for a service item.
 */
package tw.com.lanrizo.view

import android.view.View
import tw.com.lanrizo.model.StudioItem
import tw.com.lanrizo.model.ServiceItem
import tw.com.lanrizo.util.Navigator

/**
 * Holds the activity so that the activity builds and shows the dialog. This listener only forwards
 * the studio.
 */
internal class ItemClickListener(private val studio: StudioItem, private val activity: ViewMatchmakingDetailActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.showMoreInfoDialog(this.studio)
    }
}

/** ServiceItemClickListener under the name its callers use. */
fun ItemClickListener(item: ServiceItem) = ServiceItemClickListener(item)

/**
 * Each tap opens the service screen with the item's studio id and studio name.
 */
class ServiceItemClickListener(private val item: ServiceItem) : View.OnClickListener {
    override fun onClick(v: View?) {
        Navigator.openStudioService(item.studioId, item.studioName)
    }
}
