/*
 * Function object whose invoke does nothing, for callers that need a () -> Unit.
 */
package tw.com.lanrizo.adapter

internal object NoopAction : () -> Unit {
    override fun invoke() = noop()

    fun noop() {}

}
