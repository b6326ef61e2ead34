/*
 * A Boolean function-type class whose invoke hands its argument to the wrapped lambda.
 */
package tw.com.lanrizo.presenter

class BooleanCallbackH( private val callback: (Boolean) -> Unit ): (Boolean) -> (Unit) {
    override fun invoke(p1: Boolean) = callback(p1)
}
