/*
 * Defines a shared no-argument lambda that does nothing when called.
 */
package tw.com.lanrizo.view

val emptyAction: () -> Unit = {}
