package tw.com.lanrizo.adapter

import android.view.View
import kotlin.jvm.internal.Ref

/**
 * A reassigned action.element takes effect on the next click.
 */
internal class SwitchClickListener(private val action: Ref.ObjectRef<*>) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        (action.element as () -> Unit)()
    }

}
