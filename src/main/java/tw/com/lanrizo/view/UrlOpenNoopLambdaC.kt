/*
 * A shared no-argument callback that does nothing when it is invoked.
 */
package tw.com.lanrizo.view

internal object UrlOpenNoopLambdaC : Function0<Unit> {
    override fun invoke() {
    }
}
