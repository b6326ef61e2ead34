/*
 * A single shared String callback that ignores its argument and does nothing.
 */
package tw.com.lanrizo.view

internal object TopicIgnoreStringCallbackThree : (String) -> Unit {
    override fun invoke(it: String) {
    }
}
