/*
 * Callback object whose invoke() has an empty body and returns Unit.
 */
package tw.com.lanrizo.adapter


internal object StudioCenterNoopCallback : Function0<Unit> {

    override fun invoke() = run()

    private fun run() {}
}
