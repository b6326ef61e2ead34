/*
 * A callback that does nothing, passed where the fans click event needs one.
 */
package tw.com.lanrizo.view

internal object FansClickCallback: () -> Unit { override fun invoke() = Unit }
