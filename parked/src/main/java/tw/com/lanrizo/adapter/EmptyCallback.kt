package tw.com.lanrizo.adapter

/**
 * A shared no-op for any () -> Unit callback slot.
 */
object EmptyCallback : () -> Unit {
    override fun invoke() = doNothing()

    fun doNothing() {}
}
