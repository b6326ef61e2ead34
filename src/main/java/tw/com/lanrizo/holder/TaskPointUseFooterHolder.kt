/*
 * Holds the loading layout and the end-of-list layout of the task point use list footer, both
 * found once at construction.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.ResourceIds.ViewIds

class TaskPointUseFooterHolder(view: View) : RecyclerView.ViewHolder(view) {
    val loadingLayout = itemView.findViewById<LinearLayout>(ViewIds.ll_task_point_use_footer_loading_main)
    val bottomLayout = itemView.findViewById<LinearLayout>(ViewIds.ll_task_point_use_footer_is_bottom)
    private val rootView = view
}
