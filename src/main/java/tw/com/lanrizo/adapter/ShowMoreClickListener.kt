package tw.com.lanrizo.adapter

import android.view.View
import kotlin.jvm.internal.Ref

/**
 * Invokes the current action.element, which must be a () -> Unit.
 */
internal class ShowMoreClickListener(private val action: Ref.ObjectRef<*>) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        (action.element as () -> Unit)()
    }

}
