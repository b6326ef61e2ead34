/*
 * Stateless callback for the bt2004_tips_3 log call; invoke() does nothing.
 */
package tw.com.lanrizo.adapter


internal object TipsThreeEmptyCallback : Function0<Unit> {

    override fun invoke() = run()

    private fun run() {}
}
