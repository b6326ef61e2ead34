/*
 * Empty completion callback passed with the store-eval cancel event log.
 */
package tw.com.lanrizo.view

internal val StoreEvalCancelCallback: () -> Unit = {}
