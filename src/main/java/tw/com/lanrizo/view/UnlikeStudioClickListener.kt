/*
 * Handles a tap on the unfollow label in a theme-pavilion studio row. It logs the click and, for a
 * logged-in user, shows a loading view in the label's place. It then calls the same
 * ServerApi.likeStudio that the follow listener uses. The response's like_status, not which label
 * was tapped, decides the label and toast shown afterwards.
 */
package tw.com.lanrizo.view

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.R
import tw.com.lanrizo.model.StudioItem2
import tw.com.lanrizo.util.ActivityGate
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.ToastTools

internal class UnlikeStudioClickListener(
    private val studioItem: StudioItem2,
    private val itemViewRef: Ref.ObjectRef<View>,
    private val refC: kotlin.jvm.internal.Ref.IntRef,
    private val refD: kotlin.jvm.internal.Ref.IntRef
) : View.OnClickListener {
    override fun onClick(view: View?) {
        ServerApi.logClickEvent("theme_pavilion", "like_studio", CloseMenuAction)

        if (ActivityGate.isLoggedIn()) {
            // The size is read from the 1 label, the one that was visible and tapped, so the
            // loading view covers its spot.
            val width = itemViewRef.element.findViewById<TextView>(R.id.tv_theme_pavilion_studio_list_is_like_1_02).width
            val height = itemViewRef.element.findViewById<TextView>(R.id.tv_theme_pavilion_studio_list_is_like_1_02).height
            val params =
                ConstraintLayout.LayoutParams(width, height)
            // 0 anchors to the parent
            params.topToTop = 0
            params.leftToLeft = 0
            // The top and left constraints pin the loading view to the parent's top-left corner
            // rather than to the label it replaces.
            itemViewRef.element.findViewById<ImageView>(R.id.iv_theme_pavilion_studio_list_is_like_loading).layoutParams = params
            itemViewRef.element.findViewById<ImageView>(R.id.iv_theme_pavilion_studio_list_is_like_loading).visibility = View.VISIBLE
            itemViewRef.element.findViewById<TextView>(R.id.tv_theme_pavilion_studio_list_is_like_0_02).visibility = View.GONE
            itemViewRef.element.findViewById<TextView>(R.id.tv_theme_pavilion_studio_list_is_like_1_02).visibility = View.GONE
        }

        // The callback hides the loading view even when the login branch above never showed it.
        ServerApi.likeStudio(studioItem.studioId) {
            itemViewRef.element.findViewById<ImageView>(R.id.iv_theme_pavilion_studio_list_is_like_loading).visibility = View.GONE
            val bundle = Bundle()
            ServerApi.logEventWithBundle("theme_pavilion", "like_studio", bundle, HideKeyboardAction)
            // For example, like_status 1 shows the 1 label, a toast and the feedback task list. A
            // value of 0, a missing field or a non-numeric value shows the 0 label instead.
            if (it.optInt("like_status") == 1) {
                itemViewRef.element.findViewById<TextView>(R.id.tv_theme_pavilion_studio_list_is_like_1_02).visibility = View.VISIBLE
                itemViewRef.element.findViewById<TextView>(R.id.tv_theme_pavilion_studio_list_is_like_0_02).visibility = View.GONE
                ToastTools.helper.showToast("追蹤成功")

                ToastTools.helper.showFeedbackTaskList(24)
            } else {
                itemViewRef.element.findViewById<TextView>(R.id.tv_theme_pavilion_studio_list_is_like_0_02).visibility = View.VISIBLE
                itemViewRef.element.findViewById<TextView>(R.id.tv_theme_pavilion_studio_list_is_like_1_02).visibility = View.GONE
                ToastTools.helper.showToast("取消追蹤")
            }
        }
    }
}
