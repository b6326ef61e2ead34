/*
 * Handles a tap on a studio's like control. It logs the click, and for a logged-in user it swaps
 * the liked and unliked labels for a loading indicator. It then sends the like request with the
 * value held in the shared reference, read at click time, and shows the state the server returns.
 */
package tw.com.lanrizo.adapter

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import kotlin.jvm.internal.Ref
import android.os.Bundle
import tw.com.lanrizo.holder.StudioViewHolder
import tw.com.lanrizo.util.ActivityGate
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.ToastTools

class LikeStudioClickListener(

    private val holder: StudioViewHolder,
    private val targetRef: Ref.ObjectRef<String>,

    ) : View.OnClickListener {

    override fun onClick(view: View) {

        ServerApi.logClickEvent("business_studiolist", "like_studio", LikeStudioNoOp)

        if (ActivityGate.isLoggedIn()) {

            // Sizes the loader to the liked label's current width and height and pins it to the
            // parent's top-start corner, so it takes the labels' place.
            val matchParams = ConstraintLayout.LayoutParams(
                holder.isLikeOneText.width,
                holder.isLikeOneText.height
            ).apply {

                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            }

            holder.isLikeLoading.apply {
                layoutParams = matchParams
            }.visibility = View.VISIBLE
            holder.isLikeZeroText.visibility = View.GONE
            holder.isLikeOneText.visibility = View.GONE
        }

        // Sent whether or not the user is logged in; only the loader swap above depends on the
        // login check.
        ServerApi.likeStudio(targetRef.element) {

            holder.isLikeLoading.visibility = View.GONE

            val prefs = Bundle()

            ServerApi.logResultEvent("business_studiolist", "like_studio", prefs, LikeStudioResultNoOp)

            // A like_status of 1 shows the liked label and a success toast; any other value shows
            // the unliked label.
            if (it.optInt("like_status") == 1) {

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
