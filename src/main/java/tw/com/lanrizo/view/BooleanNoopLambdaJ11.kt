/*
 * A shared one-argument callback that accepts a Boolean and ignores it.
 */
package tw.com.lanrizo.view

internal object BooleanNoopLambdaJ11 : Function1<Boolean, Unit> {
    override fun invoke(value: Boolean) {
    }
}
