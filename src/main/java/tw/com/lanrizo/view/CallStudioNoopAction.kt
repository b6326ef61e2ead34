/*
 * A shared Function0 that does nothing, passed to logClickEvent by ToCallClickListener.
 */
package tw.com.lanrizo.view

internal object CallStudioNoopAction : Function0<Unit> {
    override fun invoke() = doNothing()
    fun doNothing() {
        // no-op
    }
}
