/*
 * Moves the matchmaking sidebar while a ValueAnimator runs. On each frame the animated Int becomes
 * the sidebar's right margin, with the sidebar pinned to the bottom-right 55 dp above the bottom,
 * and the sidebar is made visible. A fresh FrameLayout.LayoutParams is built every frame, so the
 * sidebar's earlier layout params are replaced, not edited.
 */
package tw.com.lanrizo.adapter

import android.animation.ValueAnimator
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import tw.com.lanrizo.ResourceIds.ViewIds
import tw.com.lanrizo.util.DensityTools

internal class SidebarMarginUpdateListener(private val root: View) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        // The cast needs an Int-valued animator such as ValueAnimator.ofInt; a Float animator
        // would throw ClassCastException here.
        val value: Int = animator.animatedValue as Int
        val layoutParams =
            FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        layoutParams.rightMargin = value
        // The bottom offset is converted from dp on every frame, so it stays fixed while only the
        // right margin moves.
        layoutParams.bottomMargin = DensityTools.helper.dpToPx(55F).toInt()
        layoutParams.gravity = Gravity.BOTTOM or Gravity.RIGHT
        val llSidebarMatchmakingMain: LinearLayout = root.findViewById(ViewIds.ll_sidebar_matchmaking_main)
        // Assigning layoutParams requests a new layout, which is what moves the view on each
        // frame.
        llSidebarMatchmakingMain.layoutParams = layoutParams
        // Visibility is set on every frame, so the sidebar shows even if it was hidden when the
        // animation started.
        val llSidebarMatchmakingMain2: LinearLayout = root.findViewById(ViewIds.ll_sidebar_matchmaking_main)
        llSidebarMatchmakingMain2.visibility = View.VISIBLE
    }
}
