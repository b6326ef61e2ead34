/*
 * A zero-argument function that does nothing and returns Unit when invoked.
 */
package tw.com.lanrizo.adapter

object NoOpActionTwo3: Function0<Unit> {
	override fun invoke() {
	}
}
