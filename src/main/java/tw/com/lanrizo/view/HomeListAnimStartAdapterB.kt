/*
 * A start listener; its only call goes to AnimatorListenerAdapter's empty onAnimationEnd, with no
 * effect.
 */
package tw.com.lanrizo.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class HomeListAnimStartAdapterB internal constructor()
	: AnimatorListenerAdapter()
{
	override
	fun onAnimationStart(animation: Animator?)
	{
		super.onAnimationEnd(animation)
	}
}
