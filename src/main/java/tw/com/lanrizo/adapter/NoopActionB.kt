/*
 * A shared zero-argument callback whose invoke does nothing; ThemePavilionAdapter passes it to
 * ServerApi.
 */
package tw.com.lanrizo.adapter

object NoopActionB : Function0<Unit> {
    override fun invoke() = doNothing()
    private fun doNothing() {}
}
