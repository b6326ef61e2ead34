package tw.com.lanrizo.adapter

import android.view.View
import kotlin.jvm.internal.Ref

/**
 * action.element is read on each click, so replacing it changes later clicks.
 */
internal class ActionClickListener(private val action: Ref.ObjectRef<*>) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        (action.element as () -> Unit)()
    }

}
