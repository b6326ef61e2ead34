/*
 * Callback with an empty body, given to openAdvertTarget as its first argument.
 */
package tw.com.lanrizo.adapter


internal object TipsDialogConfirmCallback : Function0<Unit> {

    override fun invoke() = run()

    private fun run() {}
}
