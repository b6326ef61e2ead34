/*
 * No-op function for call sites that require a completion callback.
 */
package tw.com.lanrizo.util

object EmptyAction {
    fun doNothing() {
    }
}
