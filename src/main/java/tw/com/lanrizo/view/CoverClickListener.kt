/*
 * Forwards a click to the function currently stored in the shared callback holder.
 */
package tw.com.lanrizo.view

import android.view.View

import kotlin.jvm.internal.Ref.ObjectRef

class CoverClickListener(private val callback: ObjectRef<() -> Unit>) : View.OnClickListener {
    override fun onClick(v: View?) {
        callback.element.invoke()
    }
}
