/*
 * Holds the title, description, text link and picture link of an activity info row. Each is found
 * once by id and declared non-null, so binding code uses them without null checks.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.ResourceIds

class ServiceActiveInfoHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {

    val title: TextView = rootView.findViewById(ResourceIds.ViewIds.tv_service_list_active_info_title)
    val description: TextView = rootView.findViewById(ResourceIds.ViewIds.tv_service_list_active_info_descri)
    val link: TextView = rootView.findViewById(ResourceIds.ViewIds.tv_service_list_active_info_link)
    val picLink: ImageView = rootView.findViewById(ResourceIds.ViewIds.iv_service_list_active_info_pic_link)
}
