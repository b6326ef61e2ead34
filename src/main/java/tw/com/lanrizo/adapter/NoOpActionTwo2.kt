/*
 * Empty no-argument action; invoking it has no effect.
 */
package tw.com.lanrizo.adapter

internal object NoOpActionTwo2: () -> Unit {
    override fun invoke() {

    }
}
