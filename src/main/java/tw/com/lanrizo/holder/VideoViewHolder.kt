/*
 * Holds a LinearLayout, two TextViews, an ImageView and a FrameLayout of one RecyclerView item,
 * each found by id once when the holder is built.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import tw.com.lanrizo.ResourceIds

// 影音列表 ViewHolder
class VideoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * mainLayout is private, so outside code reaches it only through the ll_main getter below.
     */
    private val mainLayout: LinearLayout = view.findViewById(ResourceIds.ViewIds.ll_main)
    val title: TextView = view.findViewById(ResourceIds.ViewIds.tv_video_title)
    val picImage: ImageView = view.findViewById(ResourceIds.ViewIds.iv_video_pic)
    val picLayout: FrameLayout = view.findViewById(ResourceIds.ViewIds.fl_video_pic)
    val studioName = view.findViewById<TextView>(ResourceIds.ViewIds.tv_video_studio_name)
    private val rootView: View = view

    // The layout ids, the names the adapters read these views under.
    val ll_main: LinearLayout get() = mainLayout
    /**
     * These getters return the fields above with no new lookup.
     */
    val tv_video_title: TextView get() = title
    val tv_video_studio_name: TextView get() = studioName
}
