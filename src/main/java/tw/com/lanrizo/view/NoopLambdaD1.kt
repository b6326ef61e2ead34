/*
 * A shared no-argument callback that returns at once without doing anything.
 */
package tw.com.lanrizo.view

internal object NoopLambdaD1 : Function0<Unit> {
    override fun invoke() {
    }
}
