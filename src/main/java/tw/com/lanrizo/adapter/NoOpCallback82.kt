/*
 * Singleton no-argument callback; invoking it only calls the empty doNothing.
 */
package tw.com.lanrizo.adapter

internal object NoOpCallback82 : () -> Unit {
    override fun invoke() {
        doNothing()
    }

    fun doNothing() {
    }
}
