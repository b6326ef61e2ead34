/*
 * Empty completion callback passed with the store-eval ok event log.
 */
package tw.com.lanrizo.view

internal val StoreEvalOkCallback: () -> Unit = {}
