/*
 * Action that stores the chapter's w_bt value in ActivityAppCompat's shared extras and sets the
 * reload and redirect flags.
 */
package tw.com.lanrizo.adapter

import android.os.Bundle
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.model.Chapter

internal class LoginRedirectAction(private val chapter: Ref.ObjectRef<Any>) : Function0<Unit> {
    override fun invoke() {
        this.redirectToLogin()
    }

    fun redirectToLogin() {
        ActivityAppCompat.reloadOnResume = true
        ActivityAppCompat.redirect = true
        ActivityAppCompat.extras = Bundle()
        ActivityAppCompat.extras
            .putString("w_bt", (chapter.element as Chapter).detail.wBt)
        // Finishing comes last so that the flags and extras are already set when the activity
        // closes.
        ActivityAppCompat.currentActivity().finish()
    }
}
