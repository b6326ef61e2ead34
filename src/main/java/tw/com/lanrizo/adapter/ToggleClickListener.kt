/*
 * Click listener that runs the zero-argument function found in its shared reference at the moment
 * of the click.
 */
package tw.com.lanrizo.adapter

import android.view.View
import kotlin.jvm.internal.Ref

internal class ToggleClickListener(private val action: Ref.ObjectRef<*>) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        (action.element as () -> Unit)()
    }

}
