package tw.com.lanrizo.adapter

import android.view.View
import kotlin.jvm.internal.Ref

/**
 * Runs the stored action on click; throws if it was never set.
 */
internal class ConfirmClickListener(
    private val actionRef: Ref.ObjectRef<() -> Unit>,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        actionRef.element!!.invoke()
    }
}
