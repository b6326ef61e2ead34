/*
 * Wraps a String callback and forwards each value to it unchanged.
 */
package tw.com.lanrizo.presenter

class StringCallback(private val f_result: (String) -> Unit): (String) -> Unit {
    override fun invoke(it: String) {
        f_result(it)
    }
}
