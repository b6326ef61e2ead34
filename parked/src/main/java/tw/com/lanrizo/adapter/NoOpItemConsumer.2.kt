package tw.com.lanrizo.adapter

import tw.com.lanrizo.model.Badge

/**
 * Function object that takes a Badge and does nothing with it.
 */
object NoOpItemConsumer : (Badge) -> Unit {
    override fun invoke(item: Badge) {
    }
}
