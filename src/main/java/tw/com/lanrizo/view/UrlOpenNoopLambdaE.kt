/*
 * A stateless no-argument callback whose invoke does nothing at all.
 */
package tw.com.lanrizo.view

internal object UrlOpenNoopLambdaE : Function0<Unit> {
    override fun invoke() {
    }
}
