/*
 * Singleton zero-argument function that returns Unit and does nothing when invoked.
 */
package tw.com.lanrizo.adapter

internal object NoOpAction19: Function0<Unit> {
    override fun invoke() {
        //do nothing
    }
}
