/*
 * An empty () -> Unit for places that demand a callback.
 */
package tw.com.lanrizo.view

object NestedNoOpAction : () -> Unit {
    override fun invoke() {
        doNothing()
    }

    fun doNothing() {

    }
}
