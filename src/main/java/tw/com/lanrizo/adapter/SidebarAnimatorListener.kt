/*
 * An animator listener that overrides only the start callback and otherwise keeps
 * AnimatorListenerAdapter's empty defaults.
 */
package tw.com.lanrizo.adapter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class SidebarAnimatorListener : AnimatorListenerAdapter() {
                override fun onAnimationStart(animator: Animator?) {
                    super.onAnimationEnd(animator)
                }
            }
