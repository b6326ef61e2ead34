/*
 * Tap handler for a time-limited service card. It acts only while the card's current-time mask
 * image is visible. It then logs the tap with the business type, records the slot's footer as
 * clicked and opens the studio service with the slot's title and image URL.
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

class TimelimitServiceClickListener(

    private val itemViewRef: Ref.ObjectRef<View?>,
    private val slot: Slot2?,
    private val adapter: BusinessStudioListAdapter,
    private val position: Int,

    ) : View.OnClickListener {

    override fun onClick(view: View) {

        // The item view is read from the shared reference at click time and must be non-null, and
        // the slot must be a PromoEntry, or the click throws.
        val inMask = itemViewRef.element!!.findViewById<ImageView>(R.id.iv_timelimit_service_mask_now)
        if (inMask.visibility == View.VISIBLE) {

            val prefs = Bundle().apply {

                putString("w_bt", adapter.businessType)
            }

            ServerApi.logEventWithBundle("business_studiolist", "timelimit_service", prefs, TimelimitServiceTrack)
            ServerApi.setDataItemClick((slot as PromoEntry).footer)
            Navigator.openStudioService((slot as PromoEntry).title, (slot as PromoEntry).imageUrl)
        }
    }
}
