/*
 * Click handler for a time-limited service row that acts only when the row's "now" mask image is
 * visible. It then logs a timelimit_service event carrying the adapter's business type as w_bt and
 * records the entry's footer as the clicked item. Finally, it opens the studio service with the
 * entry's title and image URL.
 */
package tw.com.lanrizo.adapter

import android.os.Bundle
import android.view.View
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.ServerApi

internal class TimeLimitItemClickListener(
    private val itemView: kotlin.jvm.internal.Ref.ObjectRef<android.view.View>, 
    private val item: tw.com.lanrizo.model.Slot2?, 
    private val adapter: BusinessServiceListAdapter, 
    private val position: Int
) : android.view.View.OnClickListener {
    override fun onClick(view: android.view.View?) {
        // The row view comes from an ObjectRef, so whatever view it holds at click time is the one
        // checked.
        val isVisible: android.widget.ImageView = itemView.element.findViewById(tw.com.lanrizo.ResourceIds.ViewIds.iv_timelimit_service_mask_now)
        if (isVisible.visibility == View.VISIBLE) {
            val bundle = Bundle()
            bundle.putString("w_bt", adapter.businessType)
            ServerApi.logEventWithBundle("business_servicelist", "timelimit_service", bundle, NoOpActionThree)
            // The Slot2 must be a PromoEntry, or this cast throws after the event has already been
            // logged.
            ServerApi.setDataItemClick((item as tw.com.lanrizo.model.PromoEntry).footer)
            Navigator.openStudioService((item as tw.com.lanrizo.model.PromoEntry).title, (item as tw.com.lanrizo.model.PromoEntry).imageUrl)
        }
    }
}
