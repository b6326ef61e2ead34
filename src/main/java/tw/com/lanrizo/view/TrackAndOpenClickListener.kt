package tw.com.lanrizo.view

import android.view.View
import tw.com.lanrizo.model.StudioItem2
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.ServerApi

internal class TrackAndOpenClickListener(private val studioItem: StudioItem2) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The tracking code is sent first, then the studio home opens.
        ServerApi.setDataItemClick(studioItem.trackingCode)
        Navigator.openStudioHome(studioItem.studioId)
    }
}

/** The studio's tracking code (cltk), as the track-and-open listeners read it. */
internal val StudioItem2.trackingCode: String
    get() = getTrackingCode()
