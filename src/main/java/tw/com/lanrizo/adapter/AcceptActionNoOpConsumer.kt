/*
 * Accepts a no-argument action and ignores it, never running the action it receives.
 */
package tw.com.lanrizo.adapter

internal object AcceptActionNoOpConsumer : kotlin.jvm.functions.Function1<kotlin.jvm.functions.Function0<Unit>, Unit> {
    override fun invoke(it: kotlin.jvm.functions.Function0<Unit>): Unit {
    }
}
