/*
 * Holds the loading layout and the bottom-reached layout of the blessing list footer. Each is
 * exposed both as a field and as a getter function.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import tw.com.lanrizo.ResourceIds

//邀請函祝福列表底部
class InvitationBlessingFooterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Private root reference; itemView is the same view.
     */
    private val rootView = view
    // 載入中布局
    @JvmField
    val blessingFooterLoadingLayout = view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_invitation_blessing_footer_loading_main)
    fun getBlessingFooterLoadingLayout() = blessingFooterLoadingLayout
    // 觸底文字布局
    @JvmField
    val blessingFooterBottomLayout = view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_invitation_blessing_footer_is_bottom)
    /**
     * Same field-plus-getter pattern as the loading layout above.
     */
    fun getBlessingFooterBottomLayout() = blessingFooterBottomLayout
}
