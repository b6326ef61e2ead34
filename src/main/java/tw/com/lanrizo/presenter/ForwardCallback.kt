/*
 * Runs whichever lambda the shared ObjectRef holds when invoked, not when built.
 */
package tw.com.lanrizo.presenter

import kotlin.jvm.internal.Ref

class ForwardCallback(private val callback: Ref.ObjectRef<() -> Unit>) : () -> Unit {
    override fun invoke() = callback.element.invoke()
}
