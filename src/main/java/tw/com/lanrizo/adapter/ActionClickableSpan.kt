/*
 * Text span that, when tapped, runs the no-argument action held in its boxed reference. It paints
 * its text in com_facebook_blue, resolved against the current activity.
 */
package tw.com.lanrizo.adapter

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat

class ActionClickableSpan internal constructor(private val action: Ref.ObjectRef<Any>) : ClickableSpan() {
    /**
     * The boxed element must be a Function0 or this cast fails at tap time.
     */
    override fun onClick(widget: View) {
        (action.element as Function0<Unit>).invoke()
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.setColor(
            ContextCompat.getColor(
                ActivityAppCompat.currentActivity(),
                R.color.com_facebook_blue
            )
        )
    }
}
