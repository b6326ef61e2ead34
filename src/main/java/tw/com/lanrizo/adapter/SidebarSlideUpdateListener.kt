package tw.com.lanrizo.adapter

import android.animation.ValueAnimator
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.util.DensityTools

/**
 * Each frame of the matchmaking sidebar's slide-in: the animated value is the sidebar's right
 * margin, from minus its width (off the right edge) to 0 (flush with it), 55 dp above the bottom.
 */
class SidebarSlideUpdateListener(private val page: View) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        val currentViewX = animator.animatedValue as Int
        val lp = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        lp.rightMargin = currentViewX
        lp.bottomMargin = DensityTools.helper.dpToPx(55F).toInt()
        lp.gravity = Gravity.BOTTOM or Gravity.RIGHT
        val sidebar = page.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_sidebar_matchmaking_main)
        sidebar.layoutParams = lp
        sidebar.visibility = View.VISIBLE
    }
}
