/*
 * Stateless callback for the bt2004_tips_2 log call; invoke() does nothing.
 */
package tw.com.lanrizo.adapter


internal object TipsTwoEmptyCallback : Function0<Unit> {

    override fun invoke() = run()

    private fun run() {}
}
