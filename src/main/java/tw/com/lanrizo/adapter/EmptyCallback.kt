/*
 * Singleton no-op usable as a zero-argument callback or one ignoring its action.
 */
package tw.com.lanrizo.adapter

object EmptyCallback : () -> Unit, (() -> Unit) -> Unit {
    override fun invoke() = doNothing()

    fun doNothing() {}

    override fun invoke(action: () -> Unit) {}

    val instance get() = this
}
