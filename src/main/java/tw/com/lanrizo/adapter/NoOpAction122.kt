/*
 * Singleton no-argument callback whose invoke runs doNothing, which has an empty body.
 */
package tw.com.lanrizo.adapter

internal object NoOpAction122 : () -> Unit {
    override fun invoke() {
        doNothing()
    }

    fun doNothing() {
    }
}
