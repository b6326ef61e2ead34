/*
 * A no-argument function object whose invocation does nothing at all.
 */
package tw.com.lanrizo.adapter

internal object EmptyUnitAction : () -> Unit {
  override fun invoke() {}
}
