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

/** Opens a studio video by the names the card passes: the studio, the video, its link, title and text. */
private fun Navigator.Companion.openStudioVideo(serviceMainId: String, serviceId: String, photo: String, serviceName: String, intro: String) =
    openStudioVideo(serviceMainId, serviceId, photo, serviceName, intro)
