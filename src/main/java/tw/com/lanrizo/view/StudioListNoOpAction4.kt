/*
 * Stateless singleton () -> Unit whose invoke returns at once, doing nothing.
 */
package tw.com.lanrizo.view

object StudioListNoOpAction4 : () -> Unit {

    override fun invoke() {
        // NOOP
    }
}
