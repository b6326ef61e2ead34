package tw.com.lanrizo.view

import android.view.View

import kotlin.jvm.internal.Ref.ObjectRef

/**
 * The holder is read per click, not captured once, so swapping its element takes effect.
 */
class SelectedClickListener(private val callback: ObjectRef<() -> Unit>) : View.OnClickListener {
    override fun onClick(v: View?) {
        callback.element.invoke()
    }
}
