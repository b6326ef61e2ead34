/*
 * No-argument callback that returns at once with no effect.
 */
package tw.com.lanrizo.presenter

object NoOpAction3 : () -> Unit {
    override fun invoke() {}
}
