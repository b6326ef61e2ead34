/*
 * A callback that does nothing when invoked, for callers needing one.
 */
package tw.com.lanrizo.view

object NoOpAction : () -> Unit {
    override fun invoke() {
        doNothing()
    }

    fun doNothing() {

    }
}
