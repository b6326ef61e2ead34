/*
 * A no-argument action whose invoke does nothing and returns Unit.
 */
package tw.com.lanrizo.adapter

internal object EmptyUnitActionA : kotlin.jvm.functions.Function0<Unit> {
    override fun invoke(): Unit {
    }
}
