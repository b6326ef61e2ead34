/*
 * Accepts a callback and drops it; the passed function is never called.
 */
package tw.com.lanrizo.adapter

object NoOpCallbackConsumer : (() -> Unit) -> Unit {
    override fun invoke(callback: () -> Unit) {
    }
}
