/*
 * A shared empty callback for places that need a () -> Unit but should do nothing.
 */
package tw.com.lanrizo.adapter

internal val NoOpCallback: () -> Unit = {}
