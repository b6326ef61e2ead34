package tw.com.lanrizo.view

import android.animation.AnimatorListenerAdapter

class AnimatorEndListener internal constructor() : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: android.animation.Animator?) {
        // Only forwards to the adapter, whose default end handler does nothing.
        super.onAnimationEnd(animation)
    }
}
