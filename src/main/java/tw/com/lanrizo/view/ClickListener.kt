/*
 * Adapts a mutable reference to a callback into a click listener.
 */
package tw.com.lanrizo.view

import android.view.View
import kotlin.jvm.internal.Ref

/** RefClickListener under the name its callers use. */
internal fun ClickListener(callback: Ref.ObjectRef<() -> Unit>) = RefClickListener(callback)

internal class RefClickListener (private val callback: Ref.ObjectRef<() -> Unit>) : View.OnClickListener {

        override fun onClick(view: View) {
            // The ref is read on each click, so reassigning it later changes the action.
            callback.element.invoke()
        }
    }
