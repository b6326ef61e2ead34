/*
 * A singleton function object whose invoke does nothing and returns Unit.
 */
package tw.com.lanrizo.adapter

object NoOpActionFive3 : Function0<Unit> {
    override fun invoke() = doNothing()

    private fun doNothing() {
        // No-op action
    }
}
