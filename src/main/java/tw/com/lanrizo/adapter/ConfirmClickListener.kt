/*
 * The internal class runs an action held in a ref, while the same-named function builds an
 * AdvertConfirmClickListener that forwards clicks to AdvertLinkHandler.
 */
package tw.com.lanrizo.adapter

import android.view.View
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.util.AdvertLinkHandler

internal class ConfirmClickListener(
    private val actionRef: Ref.ObjectRef<() -> Unit>,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The action is read at click time, so assigning the ref after construction still counts;
        // an unset ref throws.
        actionRef.element!!.invoke()
    }
}

/** AdvertConfirmClickListener under the name its callers use. */
fun ConfirmClickListener(advertLinkHandler: AdvertLinkHandler) = AdvertConfirmClickListener(advertLinkHandler)

class AdvertConfirmClickListener(private val advertLinkHandler: AdvertLinkHandler) : View.OnClickListener {
    override fun onClick(view: View) {
        advertLinkHandler.openAdvertTarget(
            confirmAction = ConfirmNoOpAction,
            cancelAction = CancelNoOpAction)
    }
}
