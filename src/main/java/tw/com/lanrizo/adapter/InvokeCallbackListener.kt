/*
 * Click listener that runs the callback in a shared reference, which must be assigned before the
 * first click.
 */
package tw.com.lanrizo.adapter

import android.view.View
import kotlin.jvm.internal.Ref

internal class InvokeCallbackListener(val callback: Ref.ObjectRef<(() -> Unit)?>) :
    View.OnClickListener {
    override fun onClick(v: View) {
        callback.element!!.invoke()
    }
}
