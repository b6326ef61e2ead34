/*
 * A single shared Function0 whose invoke does nothing and returns Unit.
 */
package tw.com.lanrizo.view

internal object NoopActionEpsilon : Function0<Unit> {
    override fun invoke() = doNothing()
    fun doNothing() {
        // no-op
    }
}
