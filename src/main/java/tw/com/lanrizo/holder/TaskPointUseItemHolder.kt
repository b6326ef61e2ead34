/*
 * Holds the product picture and the title, description and point texts of one task point use row.
 * All four are looked up in the item view once, when the holder is built.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.ResourceIds.ViewIds

class TaskPointUseItemHolder(view: View) : RecyclerView.ViewHolder(view) {
    val productPic = itemView.findViewById<ImageView>(ViewIds.iv_task_point_use_list_item_product_pic)
    val titleText = itemView.findViewById<TextView>(ViewIds.tv_task_point_use_list_item_title)
    val descriptionText = itemView.findViewById<TextView>(ViewIds.tv_task_point_use_list_item_descri)
    val pointText = itemView.findViewById<TextView>(ViewIds.iv_task_point_use_list_item_point)
    private val rootView = view
}
