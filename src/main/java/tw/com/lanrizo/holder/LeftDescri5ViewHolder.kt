/*
 * Caches the views of a matchmakin row found by descri_5 ids: two avatars, a layout with a title
 * and a message, a button layout with more-info, cancel, center, primary and ok labels, a
 * cancel-ok label, a close label and a time label. The constructor looks up each one once, so
 * binding code reads cached references.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import de.hdodenhof.circleimageview.CircleImageView

import tw.com.lanrizo.ResourceIds

class LeftDescri5ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val rootView: View

    /**
     * Every property is nullable, and an id that is not in the inflated layout yields null rather
     * than an exception.
     */
    val msgId: TextView?
    val dayBetween: TextView?
    val noReadTop: LinearLayout?
    val targetAvatar2: CircleImageView?
    val targetAvatar: CircleImageView?
    val matchmakinLayout: LinearLayout?
    val matchmakinTitle: TextView?
    val matchmakinMsg: TextView?
    val matchmakinBtnLayout: LinearLayout?
    val matchmakinMoreInfo: TextView?
    val matchmakinBtnCancel: TextView?
    val matchmakinCenter: TextView?
    val matchmakinBtn: TextView?
    val matchmakinBtnOk: TextView?
    val matchmakinBtnCancelOk: TextView?
    val matchmakinBtnClose: TextView?
    val time: TextView?

    init {
        rootView = view
        msgId = view.findViewById(ResourceIds.ViewIds.tv_left_descri_5_msg_id)
        dayBetween = view.findViewById(ResourceIds.ViewIds.tv_left_descri_5_day_between)
        noReadTop = view.findViewById(ResourceIds.ViewIds.ll_left_descri_5_is_no_read_top)

        targetAvatar2 = view.findViewById(ResourceIds.ViewIds.iv_left_descri_5_target2)
        targetAvatar = view.findViewById(ResourceIds.ViewIds.iv_left_descri_5_target)

        // Most ids here use the matchmakin spelling, but the layout and title ids use matchmaking,
        // so match each property to its exact id.
        matchmakinLayout = view.findViewById(ResourceIds.ViewIds.ll_left_descri_5_matchmaking)
        matchmakinTitle = view.findViewById(ResourceIds.ViewIds.tv_left_descri_5_matchmaking_title)
        matchmakinMsg = view.findViewById(ResourceIds.ViewIds.tv_left_descri_5_matchmakin_msg)

        matchmakinBtnLayout = view.findViewById(ResourceIds.ViewIds.ll_left_descri_5_matchmakin_btn)
        matchmakinMoreInfo = view.findViewById(ResourceIds.ViewIds.tv_left_descri_5_matchmakin_more_info)
        matchmakinBtnCancel = view.findViewById(ResourceIds.ViewIds.tv_left_descri_5_matchmakin_btn_cancel)
        matchmakinCenter = view.findViewById(ResourceIds.ViewIds.tv_left_descri_5_matchmakin_center)
        matchmakinBtn = view.findViewById(ResourceIds.ViewIds.tv_left_descri_5_matchmakin_btn)
        matchmakinBtnOk = view.findViewById(ResourceIds.ViewIds.tv_left_descri_5_matchmakin_btn_ok)

        // These two lookups are independent of the button-layout ones above, and each can resolve
        // or be null on its own.
        matchmakinBtnCancelOk = view.findViewById(ResourceIds.ViewIds.tv_left_descri_5_matchmakin_btn_cancel_ok)
        matchmakinBtnClose = view.findViewById(ResourceIds.ViewIds.tv_left_descri_5_matchmakin_btn_close)

        // Time is looked up last, but no lookup depends on another, so the order can change
        // freely.
        time = view.findViewById(ResourceIds.ViewIds.tv_left_descri_5_time)
    }

}
