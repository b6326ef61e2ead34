/*
 * Animator update listener that moves the description layout by using each animated Int value as
 * its top margin inside a FrameLayout.
 */
package tw.com.lanrizo.view

import android.animation.ValueAnimator
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import tw.com.lanrizo.ResourceIds.ViewIds

internal class DescriptionHeightAnimatorListener(private val scrollListener: MsgDetailScrollListener)
    : ValueAnimator.AnimatorUpdateListener
{
    override fun onAnimationUpdate(valueAnimator: ValueAnimator)
    {
        // 取得目前的值
        val animatedValue = valueAnimator.animatedValue as Int

        // 設置layout參數
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        // New MATCH_PARENT by WRAP_CONTENT params replace the old ones on every frame; a value of
        // 120 puts the layout 120 px below its parent's top.
        params.topMargin = animatedValue

        // 取得並設置
        val llDescriDay = scrollListener.activity.findViewById(ViewIds.ll_descri_day) as LinearLayout
        llDescriDay.layoutParams = params
    }
}
