/*
 * A shared callback object whose invoke runs an empty method and returns.
 */
package tw.com.lanrizo.adapter

object NoOpCallback2 : () -> Unit {
    override fun invoke() {
        doNothing()
    }

    fun doNothing() {
        // Do nothing.
    }
}
