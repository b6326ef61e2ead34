/*
 * Refresh callback whose invoke only calls doNothing, an empty method.
 */
package tw.com.lanrizo.adapter

object NoOpRefreshAction : () -> Unit {
    override fun invoke() {
        doNothing()
    }
    fun doNothing() {

    }
}
