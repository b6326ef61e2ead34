/*
 * A click calls the Function0 currently held in the ref; the cast fails for any other type.
 */
package tw.com.lanrizo.adapter

import android.view.View
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Ref.ObjectRef

internal class ClickRunnerOne(private val ref: ObjectRef<*>) : View.OnClickListener {

    override fun onClick(view: View) {
        (ref.element as Function0<*>).invoke()
    }
}
