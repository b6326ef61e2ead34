/*
 * Completion callback passed with the like-result log event; it does nothing.
 */
package tw.com.lanrizo.adapter

object LikeStudioResultNoOp : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
