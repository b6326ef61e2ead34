/*
 * A Function0 whose invoke() does nothing, passed where a callback is required.
 */
package tw.com.lanrizo.adapter


internal object StudioCenterEmptyCallback : Function0<Unit> {

    override fun invoke() = run()

    private fun run() {}
}
