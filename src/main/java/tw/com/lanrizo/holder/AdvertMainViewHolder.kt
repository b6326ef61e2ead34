/*
 * Caches one advert row's frame, container and link and close buttons, found once when the holder
 * is created.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.ResourceIds

class AdvertMainViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * itemView is the view given to the constructor, so these lookups search the same tree as
     * view.findViewById would.
     */
    val advertFrame = itemView.findViewById<FrameLayout>(ResourceIds.ViewIds.fl_advert_main_msg_list_v2)
    val advertLinkButton = itemView.findViewById<ImageButton>(ResourceIds.ViewIds.ib_advert_main_link_msg_list_v2)
    val advertMain = itemView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_advert_main_msg_list_v2)
    val advertCloseButton = itemView.findViewById<ImageButton>(ResourceIds.ViewIds.ib_advert_main_close_msg_list_v2)
    private val rootView: View = view
}
