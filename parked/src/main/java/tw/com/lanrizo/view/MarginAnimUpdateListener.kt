/*
 * Each animation frame sets the top margin of the ViewLikeHomeListFragment's ll_bt_where_show row
 * to the animated value, using new full-size FrameLayout params.
 */
package tw.com.lanrizo.view

import android.animation.ValueAnimator
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.fragment.PublicFragment

internal
object MarginAnimUpdateListener
	: ValueAnimator.AnimatorUpdateListener
{
	override
	fun onAnimationUpdate(animation: ValueAnimator)
	{
		// The animator must produce Int values, or this cast throws.
		val offset = animation.animatedValue as Int

		val topM = offset
		val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0)
		params.topMargin = topM

		// Throws unless the host is showing a ViewLikeHomeListFragment whose rootView is set.
		val activity = PublicFragment.getHostActivity() as ViewMainTabActivity
		val fragment = activity.currentFragment() as ViewLikeHomeListFragment
		val rootView = fragment.rootView!!

		val buttonLayout = rootView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_bt_where_show)
		buttonLayout.layoutParams = params
	}
}
