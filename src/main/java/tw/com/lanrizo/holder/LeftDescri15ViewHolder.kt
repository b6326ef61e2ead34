/*
 * Holds lookups for a list row that combines two avatars, a matchmakingActive block with a title,
 * a message and a row of text buttons, and a time label. All lookups happen once in the
 * constructor, so binding code reads cached references and must null-check each one.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import de.hdodenhof.circleimageview.CircleImageView

import tw.com.lanrizo.ResourceIds

class LeftDescri15ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val rootView: View

    /**
     * Nullable because findViewById returns null when no view in this row carries the id; none of
     * these are filled in later.
     */
    val msgId: TextView?
    val dayBetween: TextView?
    val noReadTop: LinearLayout?
    val targetAvatar2: CircleImageView?
    val targetAvatar: CircleImageView?
    val matchmakingActiveLayout: LinearLayout?
    val matchmakingActiveTitle: TextView?
    val matchmakingActiveMsg: TextView?
    val matchmakingActiveBtnLayout: LinearLayout?
    val matchmakingActiveMoreInfo: TextView?
    val matchmakingActiveBtnCancel: TextView?
    val matchmakingActiveCenter: TextView?
    val matchmakingActiveBtn: TextView?
    val time: TextView?

    init {
        // Same object that is passed to the superclass, which RecyclerView also exposes as
        // itemView.
        rootView = view
        msgId = view.findViewById(ResourceIds.ViewIds.tv_left_descri_15_msg_id)
        dayBetween = view.findViewById(ResourceIds.ViewIds.tv_left_descri_15_day_between)
        noReadTop = view.findViewById(ResourceIds.ViewIds.ll_left_descri_15_is_no_read_top)

        // Both avatars are looked up separately, so either one may be null while the other
        // resolves.
        targetAvatar2 = view.findViewById(ResourceIds.ViewIds.iv_left_descri_15_target2)
        targetAvatar = view.findViewById(ResourceIds.ViewIds.iv_left_descri_15_target)

        // Every id here is a descri_15 constant, so the inflated layout must be the one that
        // defines these ids or the properties stay null.
        matchmakingActiveLayout= view.findViewById(ResourceIds.ViewIds.ll_left_descri_15_matchmaking_active)
        matchmakingActiveTitle = view.findViewById(ResourceIds.ViewIds.tv_left_descri_15_matchmaking_active_title)
        matchmakingActiveMsg = view.findViewById(ResourceIds.ViewIds.tv_left_descri_15_matchmaking_active_msg)

        matchmakingActiveBtnLayout = view.findViewById(ResourceIds.ViewIds.ll_left_descri_15_matchmaking_active_btn)
        matchmakingActiveMoreInfo = view.findViewById(ResourceIds.ViewIds.tv_left_descri_15_matchmaking_active_more_info)
        matchmakingActiveBtnCancel = view.findViewById(ResourceIds.ViewIds.tv_left_descri_15_matchmaking_active_btn_cancel)
        matchmakingActiveCenter = view.findViewById(ResourceIds.ViewIds.tv_left_descri_15_matchmaking_active_center)
        matchmakingActiveBtn = view.findViewById(ResourceIds.ViewIds.tv_left_descri_15_matchmaking_active_btn)

        time = view.findViewById(ResourceIds.ViewIds.tv_left_descri_15_time)
    }

}
