/*
 * A shared Function0 that does nothing, passed to logClickEvent by CallStudioClickListener.
 */
package tw.com.lanrizo.view

internal object DefaultCallAction : Function0<Unit> {
    override fun invoke() = doNothing()
    fun doNothing() {
        // no-op
    }
}
