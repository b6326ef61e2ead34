/*
 * Stateless no-op callback shared by every caller as one object.
 */
package tw.com.lanrizo.presenter

object NoOpCallback : () -> Unit {
    override fun invoke() {}
}
