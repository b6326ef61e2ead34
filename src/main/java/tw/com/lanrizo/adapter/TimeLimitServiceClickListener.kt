/*
 * Handles a tap on the time-limit service area, acting only while the current-mask image is
 * visible: it logs an analytics event carrying the adapter's business type, reports the click with
 * the entry's footer, then opens the studio service with its title and image URL.
 */
package tw.com.lanrizo.adapter

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.model.PromoEntry
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.ServerApi

internal class TimeLimitServiceClickListener(
  private val viewRef: Ref.ObjectRef<View>,
  private val item: Slot2?,
  private val adapter: BusinessVideoListAdapter,
  private val position: Int
) : View.OnClickListener {
  override fun onClick(v: View?) {
    val imgMask = viewRef.element.findViewById<ImageView>(ResourceIds.ViewIds.iv_timelimit_service_mask_now)
    if (imgMask.visibility == View.VISIBLE) {
      val bundle = Bundle()
      bundle.putString("w_bt", adapter.businessType)
      ServerApi.logEventWithBundle("business_videolist", "timelimit_service", bundle, NoOpActionFour3)
      // The item must be a non-null PromoEntry or the cast throws; after it, the next line can
      // read title and imageUrl directly.
      ServerApi.setDataItemClick((item as PromoEntry).footer)
      Navigator.openStudioService(item.title, item.imageUrl)
    }
  }
}
