/*
 * On tap, reports the service item's tracking code through ServerApi, then opens that studio's
 * service page by studio id and service id.
 */
package tw.com.lanrizo.view

import android.view.View
import tw.com.lanrizo.model.ServiceItem as BusinessServiceItem
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.ServerApi

internal class OpenPackageClickListener(private val businessServiceItem: BusinessServiceItem) : View.OnClickListener {
    override fun onClick(view: View?) {
        ServerApi.setDataItemClick(businessServiceItem.trackingCode)

        Navigator.openStudioService(businessServiceItem.studioId, businessServiceItem.serviceId)
    }
}
