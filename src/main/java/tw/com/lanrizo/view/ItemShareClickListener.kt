/*
 * Click handler that passes the VideoItem's studio id and name and its video id, title and cover
 * URL to Navigator.openStudioVideo. The clicked view is ignored.
 */
package tw.com.lanrizo.view

import android.view.View
import tw.com.lanrizo.model.VideoItem
import tw.com.lanrizo.util.Navigator

class ItemShareClickListener(private val item: VideoItem) : View.OnClickListener {
    override fun onClick(v: View?) {
        Navigator.openStudioVideo(
                item.studioId(),
                item.studioName(),
                item.videoId(),
                item.videoTitle(),
                item.videoCoverUrl()
        )
    }
}
