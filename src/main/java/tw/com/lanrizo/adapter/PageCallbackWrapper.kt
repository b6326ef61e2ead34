/*
 * Wraps a no-argument callback as a function object; invoking it runs the callback, and Java
 * callers can call invokeCallback.
 */
package tw.com.lanrizo.adapter

class PageCallbackWrapper(private val callback: () -> Unit): () -> Unit {

    override fun invoke() {
        invokeCallback()
    }

    @JvmName("invokeCallback")
    fun invokeCallback() {
        callback.invoke()
    }

}
