/*
 * Internal singleton callback; calling invoke has no side effects whatsoever.
 */
package tw.com.lanrizo.view

internal object NoOpActionY1 : () -> Unit {
    override fun invoke() {
        //no-op
    }
}
