/*
 * Shared empty callback usable wherever a () -> Unit is required.
 */
package tw.com.lanrizo.view

object NoOpActionT1 : () -> Unit {
    override fun invoke() {
        //no - op
    }
}
