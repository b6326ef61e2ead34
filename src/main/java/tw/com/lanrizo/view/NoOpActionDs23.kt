/*
 * A singleton () -> Unit callback; invoking it does nothing at all.
 */
package tw.com.lanrizo.view

internal object NoOpActionDs23 : Function0<Unit> {
    fun runAction() {
    }

    override fun invoke() {
        runAction()
    }
}
