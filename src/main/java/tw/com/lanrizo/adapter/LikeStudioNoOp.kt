/*
 * Completion callback passed with the like-click log event; it does nothing.
 */
package tw.com.lanrizo.adapter

object LikeStudioNoOp : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
