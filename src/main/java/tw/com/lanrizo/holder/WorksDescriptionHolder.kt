/*
 * Holds the header views of a works description: count, title, tag title, description, the
 * header-bottom text, the more layout, the bottom picture and the main description layout. All
 * eight are found once in the item view at construction. Each is exposed both as a public Java
 * field and as a getter method, so Java and Kotlin callers reach the same references.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.ResourceIds.ViewIds

class WorksDescriptionHolder(view: View) : RecyclerView.ViewHolder(view) {
    @JvmField
    val countText = itemView.findViewById<TextView>(ViewIds.tv_works_count)
    fun getCountText() = countText
    @JvmField
    val titleText = itemView.findViewById<TextView>(ViewIds.tv_works_title)
    fun getTitleText() = titleText
    @JvmField
    val tagTitleText = itemView.findViewById<TextView>(ViewIds.tv_works_tag_title)
    fun getTagTitleText() = tagTitleText
    @JvmField
    val descriptionText = itemView.findViewById<TextView>(ViewIds.tv_works_descri)
    fun getDescriptionText() = descriptionText
    @JvmField
    val headerBottomText = itemView.findViewById<TextView>(ViewIds.tv_studio_works_pic_list_header_bottom)
    fun getHeaderBottomText() = headerBottomText
    @JvmField
    val moreLayout = itemView.findViewById<LinearLayout>(ViewIds.ll_works_descri_more)
    fun getMoreLayout() = moreLayout
    @JvmField
    val descriptionBottomPic = itemView.findViewById<ImageView>(ViewIds.iv_works_descri_bottom)
    fun getDescriptionBottomPic() = descriptionBottomPic
    @JvmField
    val descriptionLayout = itemView.findViewById<LinearLayout>(ViewIds.ll_works_descri_main)
    fun getDescriptionLayout() = descriptionLayout
    private val rootView = view
}
