/*
 * A private singleton function object whose invocation does nothing.
 */
package tw.com.lanrizo.view

private object NoOpActionM : () -> Unit { override fun invoke() {} }
