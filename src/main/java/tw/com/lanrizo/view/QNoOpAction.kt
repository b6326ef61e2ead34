/*
 * An empty callback that returns at once, for required action parameters.
 */
package tw.com.lanrizo.view

object QNoOpAction : () -> Unit {
    override fun invoke() {
        doNothing()
    }

    fun doNothing() {

    }
}
