/*
 * Caches the child views of one chat row, each looked up once by id when the holder is built.
 * Binding code can then set them on every reuse without searching the view tree again.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.hdodenhof.circleimageview.CircleImageView
import tw.com.lanrizo.ResourceIds

/**
 * The view passed in must come from a layout that holds all these ids. A missing id leaves its
 * field null. A view of another class throws ClassCastException here.
 */
class HiddenVipMsgViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
    val msgId = view.findViewById<TextView>(ResourceIds.ViewIds.tv_left_descri_hide_msg_id)
    val dayBetween = view.findViewById<TextView>(ResourceIds.ViewIds.tv_left_descri_hide_day_between)
    val noReadTop = view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_left_descri_hide_is_no_read_top)
    private val vipFrame = view.findViewById<FrameLayout>(ResourceIds.ViewIds.fl_left_descri_hide_msg_check_vip_btn)
    val vipBtn = view.findViewById<TextView>(ResourceIds.ViewIds.tv_left_descri_hide_msg_check_vip_btn)
    val time = view.findViewById<TextView>(ResourceIds.ViewIds.tv_left_descri_hide_time)
    val avatar2 = view.findViewById<CircleImageView>(ResourceIds.ViewIds.iv_left_descri_hide_target2)
    val avatar = view.findViewById<CircleImageView>(ResourceIds.ViewIds.iv_left_descri_hide_target)
}
