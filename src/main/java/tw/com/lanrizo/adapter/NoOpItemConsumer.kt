/*
 * Accepts a Badge and ignores it; invoking it has no effect.
 */
package tw.com.lanrizo.adapter

import tw.com.lanrizo.model.Badge

object NoOpItemConsumer : (Badge) -> Unit {
    override fun invoke(item: Badge) {
        // no-op
    }
}
