/*
 * Click listener that runs the boxed no-argument action on every tap; a non-Function0 element
 * fails the cast.
 */
package tw.com.lanrizo.adapter

import android.view.View
import kotlin.jvm.internal.Ref

internal class InvokeActionClickListener(private val action: Ref.ObjectRef<Any>) :
    View.OnClickListener {
    override fun onClick(v: View) {
        (action.element as Function0<Unit>).invoke()
    }
}
