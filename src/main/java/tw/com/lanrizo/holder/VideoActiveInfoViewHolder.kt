/*
 * Holds three TextViews and one ImageView of a RecyclerView item, found by id once when the holder
 * is built.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import tw.com.lanrizo.ResourceIds

// 影片個人棚頁更多好康顯示 ViewHolder
class VideoActiveInfoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val activeTitle = view.findViewById<TextView>(ResourceIds.ViewIds.tv_video_list_active_info_title)
    val activeDescri = view.findViewById<TextView>(ResourceIds.ViewIds.tv_video_list_active_info_descri)
    val activeLink = view.findViewById<TextView>(ResourceIds.ViewIds.tv_video_list_active_info_link)
    val picLink = view.findViewById<ImageView>(ResourceIds.ViewIds.iv_video_list_active_info_pic_link)
    private val rootView: View = view

    // The layout ids, the names the adapters read these views under.
    val tv_video_list_active_info_title: TextView get() = activeTitle
    /**
     * The id-named getters read the fields above instead of looking up again. Each returns the
     * same object as its twin; for example, tv_video_list_active_info_descri returns activeDescri.
     */
    val tv_video_list_active_info_descri: TextView get() = activeDescri
    val tv_video_list_active_info_link: TextView get() = activeLink
    val iv_video_list_active_info_pic_link: ImageView get() = picLink
}
