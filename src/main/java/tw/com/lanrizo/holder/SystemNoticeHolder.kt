/*
 * Holds the title, time and new-icon views of a system notice row, found once at construction; it
 * implements HolderBase rather than extending RecyclerView.ViewHolder.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import tw.com.lanrizo.ResourceIds

class SystemNoticeHolder(view: View): HolderBase {
    private val mainLayout: LinearLayout = view.findViewById(ResourceIds.ViewIds.ll_main)
    val title: TextView = view.findViewById(ResourceIds.ViewIds.tv_system_notice_title)
    val time: TextView =  view.findViewById(ResourceIds.ViewIds.tv_time_show)
    val newIcon: ImageView = view.findViewById(ResourceIds.ViewIds.iv_new_ison)

    lateinit var itemView: View
    init {
        itemView = view
    }
}
