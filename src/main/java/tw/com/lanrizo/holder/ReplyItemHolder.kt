/*
 * Row holder for a reply entry that resolves nine TextViews and one ImageView from the row view
 * when constructed, so binding code can set them without further lookups.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.ResourceIds.ViewIds

class ReplyItemHolder(view: View) : RecyclerView.ViewHolder(view){
    private val rootView: View

    init{
        rootView = view
    }

    /**
     * These initializers follow init in the file, and Kotlin runs both in that order, so rootView
     * is assigned before any lookup; moving init below them would read it unset.
     */
    val name = rootView.findViewById<TextView>(ViewIds.tv_invitation_reply_name)
    val veganCount = rootView.findViewById<TextView>(ViewIds.tv_invitation_reply_vegan_count)
    val inCount = rootView.findViewById<TextView>(ViewIds.tv_invitation_reply_in_count)
    val inCountTitle = rootView.findViewById<TextView>(ViewIds.tv_invitation_reply_in_count_title)
    val cTimeYmd = rootView.findViewById<TextView>(ViewIds.tv_invitation_reply_c_time_ymd)
    val allInTitle = rootView.findViewById<TextView>(ViewIds.tv_invitation_reply_all_in_title)
    val adressTitle = rootView.findViewById<TextView>(ViewIds.tv_invitation_reply_adress_title)
    val addressTop = rootView.findViewById<TextView>(ViewIds.tv_invitation_reply_address_top)
    val address = rootView.findViewById<TextView>(ViewIds.tv_invitation_reply_address)
    val deletePic = rootView.findViewById<ImageView>(ViewIds.iv_invitation_reply_delete_pic)
}
