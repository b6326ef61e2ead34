/*
 * Wraps a Boolean callback; the no-argument constructor runs its action only when invoked with
 * true.
 */
package tw.com.lanrizo.presenter

class BooleanCallback(private val f_result: (Boolean) -> Unit): (Boolean) -> Unit {
    constructor(callback: () -> Unit) : this({ hasChecked: Boolean ->
        if (hasChecked) {
            callback()
        }
    })

    override fun invoke(it: Boolean) {
        f_result(it)
    }
}
