package tw.com.lanrizo.view

import android.view.View
import tw.com.lanrizo.model.VipServiceItem
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.ServerApi

class ServiceContactClickListener(private val item: VipServiceItem) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Same pattern: the shared trackingId is set first, then the studio service opens by id
        // and name.
        ServerApi.requestCode = item.trackingId
        Navigator.openStudioService(
            id = item.id,
            name = item.name
        )
    }
}

/** Opens a studio's service: id is the studio, name the service. */
private fun Navigator.Companion.openStudioService(id: String, name: String) = openStudioService(id, name, false)

// A service row keeps no request code of its own: 0, as a new VIP row has.
private val VipServiceItem.trackingId get() = 0
