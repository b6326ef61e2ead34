/*
 * Stateless Function0 whose invoke() returns Unit without doing anything.
 */
package tw.com.lanrizo.adapter


internal object StudioServiceEmptyCallback : Function0<Unit> {

    override fun invoke() = run()

    private fun run() {}
}
