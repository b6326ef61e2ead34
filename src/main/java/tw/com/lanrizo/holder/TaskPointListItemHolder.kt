/*
 * Holds the point, description and title texts and the icon of one task point list row. Each is
 * found once in the item view when the holder is built.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.ResourceIds.ViewIds

class TaskPointListItemHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * The result is cast to TextView at this line, so the view under this id must be a TextView or
     * construction fails.
     */
    val pointText = itemView.findViewById<TextView>(ViewIds.iv_task_point_list_item_key_name_point)
    val descriptionText = itemView.findViewById<TextView>(ViewIds.tv_task_point_list_item_key_name_descri)
    val titleText = itemView.findViewById<TextView>(ViewIds.tv_task_point_list_item_key_name_title)
    val iconPic = itemView.findViewById<ImageView>(ViewIds.iv_task_point_list_item_key_name_icon)
    private val rootView = view
}
