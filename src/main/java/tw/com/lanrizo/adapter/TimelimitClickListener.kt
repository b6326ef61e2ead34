/*
 * Handles taps on a time-limited service tile. When the tile's "now" mask is visible, it logs a
 * timelimit_service event with the adapter's businessCode and reports the entry's footer as the
 * clicked item. It then opens the studio service screen with the entry's title and image URL.
 * Otherwise the tap does nothing.
 */
package tw.com.lanrizo.adapter

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.R
import tw.com.lanrizo.model.PromoEntry
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.ServerApi

class TimelimitClickListener(private val viewRef: Ref.ObjectRef<View>,
                             private val item: Slot2?,
                             private val adapter: BusinessWorksAdapter) : View.OnClickListener {

    override fun onClick(view: View) {
        // The mask is looked up through viewRef at tap time, so the Ref may be reassigned after
        // construction.
        val timelimitIcon = viewRef.element.findViewById<ImageView>(R.id.iv_timelimit_service_mask_now)
        // Only react while the "now" mask marks the service as currently active
        if (timelimitIcon.visibility == View.VISIBLE) {
            val bundle = Bundle()
            bundle.putString("w_bt", adapter.businessCode)
            ServerApi.logEventWithBundle("business_workslist", "timelimit_service", bundle, NoOpActionTwo)

            // item must be a non-null PromoEntry here, or the cast throws after the event was
            // logged.
            ServerApi.setDataItemClick((item as PromoEntry).footer)
            Navigator.openStudioService((item as PromoEntry).title,
                (item as PromoEntry).imageUrl)

        }
    }
}
