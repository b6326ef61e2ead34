/*
 * A stateless () -> Unit singleton; calling invoke has no effect.
 */
package tw.com.lanrizo.adapter

object NoOpActionFour2 : () -> Unit{
    override fun invoke() {
        // no-op
    }
}
