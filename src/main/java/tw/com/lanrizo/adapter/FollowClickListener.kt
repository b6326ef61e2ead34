/*
 * Handles a tap on a studio row's not-followed label. It logs the click and, for a logged-in user,
 * swaps both follow labels for a spinner. It then calls ServerApi.likeStudio, and its callback
 * shows whichever label the reply's like_status selects, with a toast.
 */
package tw.com.lanrizo.adapter

import android.os.Bundle
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import tw.com.lanrizo.holder.StudioViewHolder
import tw.com.lanrizo.util.ActivityGate
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.ToastTools

internal class FollowClickListener(private val holder: StudioViewHolder, private val studioId: String) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        ServerApi.logClickEvent("business_studiolist", "like_studio") {}
        if (ActivityGate.isLoggedIn()) {

            // The spinner takes the label's current measured size and is pinned to the parent's
            // top-left, so it fills the label's spot while both labels are gone.
            var parms = ConstraintLayout.LayoutParams(holder.getIsLikeZeroText().width, holder.getIsLikeZeroText().height)
            parms.topToTop = 0
            parms.leftToLeft = 0
            holder.getIsLikeLoading().layoutParams = parms
            holder.getIsLikeLoading().visibility = View.VISIBLE
            holder.getIsLikeZeroText().visibility = View.GONE
            holder.getIsLikeOneText().visibility = View.GONE
        }

        // Runs whether or not the user is logged in; only the spinner swap above depends on login.
        ServerApi.likeStudio(studioId) {
            holder.getIsLikeLoading().visibility = View.GONE
            val bundle = Bundle()
            ServerApi.logResultEvent("business_studiolist", "like_studio", bundle){}
            // Only a like_status of 1 shows the followed label and the feedback list; any other
            // value, including a missing key (optInt gives 0), shows the not-followed label.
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
