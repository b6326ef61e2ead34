/*
 * Click handler that grows the description from its collapsed 100 dp to the full dp height saved
 * in the view's tag by DescriptionHeightTask. The show-more controls are hidden when the animation
 * starts. Each frame replaces the layout params, using the frame's dp value converted to pixels.
 */
package tw.com.lanrizo.adapter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import android.widget.FrameLayout
import tw.com.lanrizo.holder.WorksDescriptionHolder
import tw.com.lanrizo.util.DensityTools

internal class DescriptionToggleClick(val holder: WorksDescriptionHolder) : View.OnClickListener {

    /**
     * If the tag is unset or not numeric, parseInt throws before any animation begins.
     */
    override fun onClick(v: View) {
        // tag表示文字全部展開高度, 100表示文字縮小高度
        val animator =
            ValueAnimator.ofInt(100, Integer.parseInt(holder.descriptionText.tag.toString()))
        animator.addListener(object : AnimatorListenerAdapter() {

            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)

                holder.moreLayout.visibility = View.GONE
                holder.descriptionBottomPic.visibility = View.GONE
            }
        })
        animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {

            override fun onAnimationUpdate(animation: ValueAnimator) {
                // The first argument, -1, is MATCH_PARENT.
                val c = animation.animatedValue as Int

                // (c) dp
                holder.descriptionText.layoutParams = FrameLayout.LayoutParams(
                    -1, DensityTools.helper.dpToPx(c.toFloat())
                        .toInt(), 0
                )
            }
        })
        animator.start()
    }
}
