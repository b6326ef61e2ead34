/*
 * Singleton no-argument function that does nothing when invoked, returning Unit.
 */
package tw.com.lanrizo.view

object ServiceNoOpN : () -> Unit {
    override fun invoke() {
    }
}
