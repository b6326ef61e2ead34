/*
 * Singleton () -> Unit callback with no state and an empty invoke body.
 */
package tw.com.lanrizo.view

object WhereAdvancedNoOpAction4 : () -> Unit {

    override fun invoke() {}
}
