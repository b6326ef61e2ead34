/*
 * Singleton no-argument callback that does nothing, passed as ServerApi.logEventWithBundle's last
 * argument.
 */
package tw.com.lanrizo.adapter

internal object NoOpAction24 : () -> Unit {
    override fun invoke() {
        doNothing()
    }

    fun doNothing() {
    }
}
