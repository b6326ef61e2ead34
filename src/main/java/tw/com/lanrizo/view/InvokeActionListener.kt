/*
 * Click handler that runs whatever action the shared reference holds at tap time.
 */
package tw.com.lanrizo.view

import android.view.View
import kotlin.jvm.internal.Ref

internal class InvokeActionListener(private val action: Ref.ObjectRef<() -> Unit>) : View.OnClickListener {
    override fun onClick(v: View?) { action.element.invoke() }
}
