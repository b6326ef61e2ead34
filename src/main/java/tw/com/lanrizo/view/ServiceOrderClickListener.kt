package tw.com.lanrizo.view

import android.view.View
import tw.com.lanrizo.model.VipItem
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.ServerApi

class ServiceOrderClickListener(private val item: VipItem) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The shared trackingId is set first, then the works list opens for this serviceId.
        ServerApi.requestCode = item.trackingId
        Navigator.openStudioWorksAllList(
            serviceId = item.serviceId
        )
    }
}

/** Opens the works list of the studio whose VIP row was tapped (serviceId is the studio). */
private fun Navigator.Companion.openStudioWorksAllList(serviceId: String) = openStudioWorksAllList(targetId = serviceId)
