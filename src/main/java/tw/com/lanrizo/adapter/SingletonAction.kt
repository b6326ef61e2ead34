/*
 * A shared action that does nothing when invoked, usable wherever a () -> Unit is required.
 */
package tw.com.lanrizo.adapter

internal object SingletonAction :
    Function0<Unit> {
    override fun invoke() {
        noop()
    }

    private fun noop() {}
}
