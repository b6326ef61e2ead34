/*
 * Empty completion action, passed to ServerApi.logEventWithBundle when nothing should follow.
 */
package tw.com.lanrizo.util

object LoginCallbackNoop : () -> Unit {
    override fun invoke() {}
}
