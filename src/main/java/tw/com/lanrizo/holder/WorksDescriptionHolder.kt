package tw.com.lanrizo.holder

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.ResourceIds.ViewIds

/**
 * Header row of a works list; lookups run once here, so each bind reuses them without searching
 * the tree again.
 */
class WorksDescriptionHolder(view: View) : RecyclerView.ViewHolder(view) {
    val countText = itemView.findViewById<TextView>(ViewIds.tv_works_count)
    val titleText = itemView.findViewById<TextView>(ViewIds.tv_works_title)
    val tagTitleText = itemView.findViewById<TextView>(ViewIds.tv_works_tag_title)
    val descriptionText = itemView.findViewById<TextView>(ViewIds.tv_works_descri)
    /**
     * Looked up in this item view, so its layout must contain this id too.
     */
    val headerBottomText = itemView.findViewById<TextView>(ViewIds.tv_studio_works_pic_list_header_bottom)
    val moreLayout = itemView.findViewById<LinearLayout>(ViewIds.ll_works_descri_more)
    val descriptionBottomPic = itemView.findViewById<ImageView>(ViewIds.iv_works_descri_bottom)
    val descriptionLayout = itemView.findViewById<LinearLayout>(ViewIds.ll_works_descri_main)
    private val rootView = view
}
