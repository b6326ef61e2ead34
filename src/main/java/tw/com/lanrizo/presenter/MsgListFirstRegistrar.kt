/*
 * Installs a callback on the tracker in the shared ObjectRef that runs the passed action and then
 * onDone, and only afterwards sets unit_msgListFirst to true.
 */
package tw.com.lanrizo.presenter

import kotlin.jvm.internal.Ref
import tw.com.lanrizo.util.CompletionTracker

class MsgListFirstRegistrar(
    private val tracker: Ref.ObjectRef<CompletionTracker>,
    private val onDone: () -> Unit
) : (() -> Unit) -> Unit {
    override fun invoke(msgListFirstCallBack: () -> Unit) {
        tracker.element.setCallback {
            msgListFirstCallBack()
            onDone()
        }
        tracker.element.setFlag("unit_msgListFirst", true)
    }
}
