/*
 * Supplies a Function0 callback whose invoke does nothing and returns Unit.
 */
package tw.com.lanrizo.view

internal object EmptyCallbackA {
    @JvmStatic
    fun getInstance(): Function0<Unit> {
        return {}
    }
}
