/*
 * When an animation starts, makes the ll_bt_where_show layout of the current
 * ViewLikeHomeListFragment visible, so it shows while it animates.
 */
package tw.com.lanrizo.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.LinearLayout

import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.fragment.PublicFragment

class WhereShowAnimStartListener internal constructor()
	: AnimatorListenerAdapter()
{
	override
	fun onAnimationStart(animation: Animator?)
	{
		super.onAnimationStart(animation)

		// Throws unless the host activity, its current fragment and that fragment's rootView match
		// these casts.
		val activity = PublicFragment.getHostActivity() as ViewMainTabActivity
		val fragment = activity.currentFragment() as ViewLikeHomeListFragment
		val rootView = fragment.rootView!!

		val buttonLayout = rootView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_bt_where_show)
		buttonLayout.visibility = View.VISIBLE
	}
}
