/*
 * Empty callback; invoking it has no effect and returns Unit.
 */
package tw.com.lanrizo.view

internal val NoOpCallbackAlt: () -> Unit = {}
