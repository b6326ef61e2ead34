/*
 * Caches the views of a row that has message id, day, time and avatar views plus a contact block
 * with a title, tips, a message and three buttons. All lookups happen once in the constructor, and
 * binding code then sets text, visibility and listeners through these fields. RecyclerView reuses
 * holders, so each bind has to set every field it changes, or values from an earlier row stay
 * visible.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.hdodenhof.circleimageview.CircleImageView
import tw.com.lanrizo.ResourceIds

/**
 * Any lookup whose id is absent from the passed view yields null, which surfaces only when that
 * field is first used.
 */
class LeftContactViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
    val msgId = view.findViewById<TextView>(ResourceIds.ViewIds.tv_left_descri_6_msg_id)
    val dayBetween = view.findViewById<TextView>(ResourceIds.ViewIds.tv_left_descri_6_day_between)
    val noReadTop = view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_left_descri_6_is_no_read_top)
    val avatar2 = view.findViewById<CircleImageView>(ResourceIds.ViewIds.iv_left_descri_6_target2)
    val avatar = view.findViewById<CircleImageView>(ResourceIds.ViewIds.iv_left_descri_6_target)
    val contactSelf = view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_left_descri_6_contact_self)
    val contactIcon = view.findViewById<ImageView>(ResourceIds.ViewIds.iv_left_descri_6_contact_self_title_icon)
    val contactTitle = view.findViewById<TextView>(ResourceIds.ViewIds.tv_left_descri_6_contact_self_title)
    val contactTips = view.findViewById<TextView>(ResourceIds.ViewIds.tv_left_descri_6_contact_self_tips)
    val contactMsg = view.findViewById<TextView>(ResourceIds.ViewIds.tv_left_descri_6_contact_self_msg)
    val contactBtn = view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_left_descri_6_contact_self_btn)
    /**
     * Each of the three buttons pairs a container (contactBtn1 to contactBtn3) with a text view
     * (contactBtn1Text to contactBtn3Text), and each of the six is looked up on its own.
     */
    val contactBtn1 = view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_left_descri_6_contact_self_btn_1)
    val contactBtn2 = view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_left_descri_6_contact_self_btn_2)
    val contactBtn3 = view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_left_descri_6_contact_self_btn_3)
    val contactBtn1Text = view.findViewById<TextView>(ResourceIds.ViewIds.tv_left_descri_6_contact_self_btn_1)
    val contactBtn2Text = view.findViewById<TextView>(ResourceIds.ViewIds.tv_left_descri_6_contact_self_btn_2)
    val contactBtn3Text = view.findViewById<TextView>(ResourceIds.ViewIds.tv_left_descri_6_contact_self_btn_3)
    val time = view.findViewById<TextView>(ResourceIds.ViewIds.tv_left_descri_6_time)
}
