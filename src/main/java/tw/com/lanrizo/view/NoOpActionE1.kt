/*
 * Provides a module-internal function object whose invocation does nothing at all.
 */
package tw.com.lanrizo.view

internal object NoOpActionE1 : () -> Unit {
    override fun invoke() {
        //no-op
    }
}
