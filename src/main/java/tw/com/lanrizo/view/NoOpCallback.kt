/*
 * A function that does nothing, usable where a callback is required.
 */
package tw.com.lanrizo.view

internal val NoOpCallback: () -> Unit = {}
