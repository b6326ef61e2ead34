/*
 * A shared zero-argument callback whose invoke returns Unit and does nothing.
 */
package tw.com.lanrizo.adapter

object NoopActionD : Function0<Unit> {
    override fun invoke() = doNothing()
    private fun doNothing() {}
}
