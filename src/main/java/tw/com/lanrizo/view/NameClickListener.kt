/*
 * Each click calls the function in the shared holder, read at click time.
 */
package tw.com.lanrizo.view

import android.view.View

import kotlin.jvm.internal.Ref.ObjectRef

class NameClickListener(private val callback: ObjectRef<() -> Unit>) : View.OnClickListener {
    override fun onClick(v: View?) {
        callback.element.invoke()
    }
}
