/*
 * Handles a tap on a studio row's followed label in the same way as FollowClickListener. It logs
 * the click, and for a logged-in user shows a spinner in the followed label's place. It then calls
 * ServerApi.likeStudio and shows the label the reply's like_status selects.
 */
package tw.com.lanrizo.adapter

import android.os.Bundle
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import tw.com.lanrizo.holder.StudioViewHolder
import tw.com.lanrizo.util.ActivityGate
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.ToastTools

internal class UnfollowClickListener(private val holder: StudioViewHolder, private val studioId: String) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        ServerApi.logClickEvent("business_studiolist", "like_studio") {}
        if (ActivityGate.isLoggedIn()) {
            // The spinner copies the followed label's measured size and pins to the parent's
            // top-left while both labels are hidden.
            var parms = ConstraintLayout.LayoutParams(holder.getIsLikeOneText().width, holder.getIsLikeOneText().height)
            parms.topToTop = 0
            parms.leftToLeft = 0
            holder.getIsLikeLoading().layoutParams = parms
            holder.getIsLikeLoading().visibility = View.VISIBLE
            holder.getIsLikeZeroText().visibility = View.GONE
            holder.getIsLikeOneText().visibility = View.GONE
        }
        // The request is sent even when not logged in; the callback hides the spinner and logs the
        // result before picking a label.
        ServerApi.likeStudio(studioId) {
            holder.getIsLikeLoading().visibility = View.GONE
            val bundle = Bundle()
            ServerApi.logResultEvent("business_studiolist", "like_studio", bundle){}
            // A like_status of 1 restores the followed label; any other value, including a missing
            // key, shows the not-followed label.
            if (it.optInt("like_status") == 1) {
                holder.getIsLikeOneText().visibility = View.VISIBLE
                holder.getIsLikeZeroText().visibility = View.GONE
                ToastTools.helper.showToast("追蹤成功")
                ToastTools.helper.showFeedbackTaskList(24)
            } else {
                holder.getIsLikeZeroText().visibility = View.VISIBLE
                holder.getIsLikeOneText().visibility = View.GONE
                ToastTools.helper.showToast("取消追蹤")
            }
        }
    }
}
