/*
 * Holds a RecyclerView item's three TextViews, one ImageView and a private LinearLayout, each
 * found by id once when the holder is built. Most of these views are reachable through a public
 * field, a getX() function and a second id-named field.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import tw.com.lanrizo.ResourceIds

// 個人棚頁更多好康顯示 ViewHolder
class StudioActiveInfoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val typeLink = view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_studio_list_active_info_type_link)
    @JvmField
    val activeTitle = view.findViewById<TextView>(ResourceIds.ViewIds.tv_studio_list_active_info_title)
    fun getActiveTitle() = activeTitle
    @JvmField
    val activeDescri = view.findViewById<TextView>(ResourceIds.ViewIds.tv_studio_list_active_info_descri)
    fun getActiveDescri() = activeDescri
    @JvmField
    val activeLink = view.findViewById<TextView>(ResourceIds.ViewIds.tv_studio_list_active_info_link)
    fun getActiveLink() = activeLink
    @JvmField
    val picLink = view.findViewById<ImageView>(ResourceIds.ViewIds.iv_studio_list_active_info_pic_link)
    fun getPicLink() = picLink
    private val rootView: View = view

    // The views under their ids, as the adapters read them
    @JvmField
    val iv_studio_list_active_info_pic_link: ImageView = view.findViewById(ResourceIds.ViewIds.iv_studio_list_active_info_pic_link)
    /**
     * Like iv_studio_list_active_info_pic_link above, each id-named field repeats a lookup already
     * made. For example, tv_studio_list_active_info_descri and activeDescri hold the same view
     * object.
     */
    @JvmField
    val tv_studio_list_active_info_descri: TextView = view.findViewById(ResourceIds.ViewIds.tv_studio_list_active_info_descri)
    @JvmField
    val tv_studio_list_active_info_link: TextView = view.findViewById(ResourceIds.ViewIds.tv_studio_list_active_info_link)
    @JvmField
    val tv_studio_list_active_info_title: TextView = view.findViewById(ResourceIds.ViewIds.tv_studio_list_active_info_title)
}
