/*
 * A singleton callback that takes no arguments and does nothing when invoked.
 */
package tw.com.lanrizo.adapter

object NoOpCallback5 : () -> Unit {
    override fun invoke() {
        doNothing()
    }

    fun doNothing() {
        // Do nothing.
    }
}
