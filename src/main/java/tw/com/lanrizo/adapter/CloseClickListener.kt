/*
 * Click listener that runs the zero-argument function held in its shared reference, reading it at
 * click time.
 */
package tw.com.lanrizo.adapter

import android.view.View
import kotlin.jvm.internal.Ref

internal class CloseClickListener(private val action: Ref.ObjectRef<*>) :
    View.OnClickListener {
    override fun onClick(v: View) {
        (action.element as () -> Unit)()
    }

}
