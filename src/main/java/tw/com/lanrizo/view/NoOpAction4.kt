/*
 * Singleton no-argument callback whose invoke does nothing and returns Unit.
 */
package tw.com.lanrizo.view

internal object NoOpAction4 : kotlin.jvm.functions.Function0<kotlin.Unit> {
    private fun doNothing() {}

    override fun invoke() {
        doNothing()
    }
}
