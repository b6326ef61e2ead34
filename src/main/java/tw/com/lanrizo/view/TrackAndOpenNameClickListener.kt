/*
 * A studio row's name tap, making the same two calls as the cover listener: it reports
 * trackingCode, then opens the studio's home page.
 */
package tw.com.lanrizo.view

import android.view.View
import tw.com.lanrizo.model.StudioItem2
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.ServerApi

internal class TrackAndOpenNameClickListener(private val studioItem: StudioItem2) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Tracking is sent before navigating to the studio home.
        ServerApi.setDataItemClick(studioItem.trackingCode)

        Navigator.openStudioHome(studioItem.studioId)

    }
}
