/*
 * Empty no-argument action; invoking it has no effect.
 */
package tw.com.lanrizo.adapter

internal object NoOpActionFour4: () -> Unit {
    override fun invoke() {

    }
}
