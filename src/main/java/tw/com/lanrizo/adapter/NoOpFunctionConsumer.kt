/*
 * Takes a completion callback and ignores it, so that callback never runs.
 */
package tw.com.lanrizo.adapter

object NoOpFunctionConsumer : (() -> Unit) -> Unit {
    override fun invoke(onComplete: () -> Unit) {
        // no-op
    }
}
