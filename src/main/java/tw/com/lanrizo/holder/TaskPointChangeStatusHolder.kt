/*
 * Holds every view of one task point change status row: its main layout, picture, title, studio
 * name and time title, plus six button texts. All eleven lookups run in the constructor, so
 * rebinding a reused holder only sets content on existing references.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.ResourceIds.ViewIds

class TaskPointChangeStatusHolder(view: View) : RecyclerView.ViewHolder(view) {
    val mainLayout = itemView.findViewById<ConstraintLayout>(ViewIds.cl_task_point_change_status_main)
    val picView = itemView.findViewById<ImageView>(ViewIds.iv_task_point_change_status_pic)
    val titleText = itemView.findViewById<TextView>(ViewIds.tv_task_point_change_status_title)
    val studioNameText = itemView.findViewById<TextView>(ViewIds.tv_task_point_change_status_studio_name)
    val timeTitleText = itemView.findViewById<TextView>(ViewIds.tv_task_point_change_status_time_title)
    /**
     * The six button texts are separate views, and each is found on its own. A missing id leaves
     * only that property null, and the failure only shows when it is used.
     */
    val btn0Text = itemView.findViewById<TextView>(ViewIds.tv_task_point_change_status_btn_4_0)
    val btn1Text = itemView.findViewById<TextView>(ViewIds.tv_task_point_change_status_btn_4_1)
    val btn2Text = itemView.findViewById<TextView>(ViewIds.tv_task_point_change_status_btn_4_2)
    val stopText = itemView.findViewById<TextView>(ViewIds.tv_task_point_change_status_btn_stop)
    val isGetEndText = itemView.findViewById<TextView>(ViewIds.tv_task_point_change_status_btn_is_getend)
    val canUseText = itemView.findViewById<TextView>(ViewIds.tv_task_point_change_status_btn_can_use)
    /**
     * Unlike most holders here this is public, and it is the same view that
     * RecyclerView.ViewHolder stores as itemView.
     */
    val rootView = view
}
