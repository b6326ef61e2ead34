/*
 * Click listener that reads the zero-argument function from its shared reference on each click and
 * runs it.
 */
package tw.com.lanrizo.adapter

import android.view.View
import kotlin.jvm.internal.Ref

internal class DismissClickListener(private val action: Ref.ObjectRef<*>) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        (action.element as () -> Unit)()
    }

}
