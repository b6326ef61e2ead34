package tw.com.lanrizo.view

import android.view.View
import kotlin.jvm.internal.Ref

/**
 * Reads callback.element at click time, so replacing it later changes which action runs.
 */
private class ClickListener (private val callback: Ref.ObjectRef<() -> Unit>) : View.OnClickListener {

        override fun onClick(view: View) {
            callback.element.invoke()
        }
    }
