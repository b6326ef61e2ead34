/*
 * Styles a clickable text span in a fixed link color and runs the function held in the ref when
 * the span is tapped.
 */
package tw.com.lanrizo.adapter

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat

class ClickableLinkSpan(val action : Ref.ObjectRef<() -> Unit>) : ClickableSpan() {
    override fun onClick(p0: View) {
        action.element.invoke()
    }

    /**
     * super is not called, so only the color is set and the default underline is not applied.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.color = ContextCompat.getColor(ActivityAppCompat.currentActivity() as Context, R.color.com_facebook_blue)
    }
}
