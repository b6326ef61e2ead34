/*
 * Singleton no-argument callback whose invoke just calls an empty doNothing.
 */
package tw.com.lanrizo.adapter

internal object NoOpCallback142 : () -> Unit {
    override fun invoke() {
        doNothing()
    }

    fun doNothing() {
    }
}
