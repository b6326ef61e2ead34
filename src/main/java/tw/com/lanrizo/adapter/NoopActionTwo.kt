/*
 * Stateless () -> Unit whose invoke does nothing, usable wherever a callback is required.
 */
package tw.com.lanrizo.adapter

internal object NoopActionTwo : () -> Unit {
    override fun invoke() = noop()

    fun noop() {}

}
