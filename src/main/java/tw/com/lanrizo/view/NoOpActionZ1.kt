/*
 * Public no-argument function object whose call does nothing and returns.
 */
package tw.com.lanrizo.view

object NoOpActionZ1 : () -> Unit {
    override fun invoke() {
        //no-op
    }
}
