/*
 * An animation end listener whose override only calls the empty inherited handler, so it does
 * nothing.
 */
package tw.com.lanrizo.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class HomeListAnimEndAdapter internal constructor()
	: AnimatorListenerAdapter()
{
	override
	fun onAnimationEnd(animation: Animator?)
	{
		super.onAnimationEnd(animation)
	}
}
