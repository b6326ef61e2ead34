/*
 * Handles a tap on a studio's like control by logging the click and sending the like request for
 * the id in studioIdRef, which is read at click time rather than at construction. When the user is
 * logged in, the like labels are first replaced by a loading indicator. The server reply then
 * hides the indicator and shows the label and toast for the returned state.
 */
package tw.com.lanrizo.adapter

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.holder.StudioViewHolder
import tw.com.lanrizo.util.ActivityGate
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.ToastTools

internal class LikeClickListener(val holder: StudioViewHolder, val studioIdRef : Ref.ObjectRef<String>) : View.OnClickListener {
    override fun onClick(view: View?) {
        ServerApi.logClickEvent("business_studiolist", "like_studio") {}
        if (ActivityGate.isLoggedIn()) {


            // The indicator takes the zero-state label's width and height and is pinned to the
            // parent's bottom and right, so it sits where the label was.
            val params = ConstraintLayout.LayoutParams(holder.isLikeZeroText.width, holder.isLikeZeroText.height)
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
            holder.isLikeLoading.layoutParams = params
            holder.isLikeLoading.visibility = View.VISIBLE
            holder.isLikeZeroText.visibility = View.GONE
            holder.isLikeOneText.visibility = View.GONE
        }
        ServerApi.likeStudio(studioIdRef.element) { json ->
            holder.isLikeLoading.visibility = View.GONE
            ServerApi.logEventWithBundle("business_studiolist", "like_studio", Bundle()) {}
            // A like_status of 1 shows the followed label and the feedback prompt; any other value
            // shows the unfollowed label.
            json.optInt("like_status").let {
                if (it == 1) {
                    holder.isLikeOneText.visibility = View.VISIBLE
                    holder.isLikeZeroText.visibility = View.GONE
                    ToastTools.helper.showToast("追蹤成功")
                    ToastTools.helper.showFeedbackTaskList(24)
                } else {
                    holder.isLikeZeroText.visibility = View.VISIBLE
                    holder.isLikeOneText.visibility = View.GONE
                    ToastTools.helper.showToast("取消追蹤")
                }
            }
        }

    }

}
