/*
 * A callback-taking function object that ignores the callback and never runs it.
 */
package tw.com.lanrizo.adapter

internal object EmptyCallbackAction : ((() -> Unit) -> Unit) {
  override fun invoke(it: (() -> Unit)) {}
}
