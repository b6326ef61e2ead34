package tw.com.lanrizo.view

import android.view.View
import tw.com.lanrizo.model.VideoItem
import tw.com.lanrizo.util.Navigator

class ServiceCardClickListener(private val item: VideoItem) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Opens the studio video using the item's fields. Unlike the other listeners, it leaves
        // ServerApi.trackingId unchanged.
        Navigator.openStudioVideo(
            serviceMainId = item.serviceMainId,
            serviceId = item.serviceId,
            photo = item.photo,
            serviceName =  item.serviceName,
            intro = item.intro
        )
    }
}
