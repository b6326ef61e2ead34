/*
 * Callback with an empty body, given to openAdvertTarget as its second argument.
 */
package tw.com.lanrizo.adapter


internal object TipsDialogCancelCallback : Function0<Unit> {

    override fun invoke() = run()

    private fun run() {}
}
