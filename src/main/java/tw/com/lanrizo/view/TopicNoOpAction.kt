/*
 * A single shared no-argument callback that does nothing when invoked.
 */
package tw.com.lanrizo.view

internal object TopicNoOpAction : () -> Unit {
    override fun invoke() { }
}
