/*
 * Takes a Badge and does nothing with it, returning Unit.
 */
package tw.com.lanrizo.adapter

internal object AcceptItemNoOpConsumer : kotlin.jvm.functions.Function1<tw.com.lanrizo.model.Badge, Unit> {
    override fun invoke(it: tw.com.lanrizo.model.Badge): Unit {
    }
}
