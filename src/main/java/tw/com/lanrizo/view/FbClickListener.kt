/*
 * Click listener that opens the studio service screen for the service item it was built with.
 */
package tw.com.lanrizo.view

import android.view.View
import tw.com.lanrizo.model.ServiceItem
import tw.com.lanrizo.util.Navigator

internal class FbClickListener(private val service: ServiceItem) : View.OnClickListener {
    override fun onClick(v: View) {
        Navigator.openStudioService(service.studioId, service.serviceId)
    }
}
