/*
 * Slides the matchmaking sidebar off the right edge when clicked, then hides it. A ValueAnimator
 * drives the panel's right margin on each frame, and an end listener sets the panel to GONE once
 * the slide finishes.
 */
package tw.com.lanrizo.adapter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.util.DensityTools

// 容器動畫收回
internal class SidebarSlideOutClickListener(private val rootView: View) : View.OnClickListener {
    override fun onClick(v: View) {
        // Runs from 0 down to minus the panel width. For a 300 px panel the margin goes from 0 to
        // -300, which pushes the panel fully past the right edge.
        val valueAnimator =
            ValueAnimator.ofInt(0, -rootView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_sidebar_matchmaking_main)
                .width)

        valueAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                // 動畫結束 隱藏整個容器
                rootView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_sidebar_matchmaking_main).visibility = View.GONE

            }
        })

        valueAnimator.addUpdateListener {
            val value = it.animatedValue as Int

            // Fresh params on each frame replace the old ones, so size, gravity and the 55dp
            // bottom margin must be set again every time.
            val lp = FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)

            lp.rightMargin = value

            lp.bottomMargin = DensityTools.helper.dpToPx(55f).toInt()
            lp.gravity = Gravity.BOTTOM or Gravity.RIGHT
            rootView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_sidebar_matchmaking_main).layoutParams = lp

        }
        valueAnimator.duration = 500
        valueAnimator.start()


    }
}
