/*
 * Holds a no-argument callback value whose body performs no work.
 */
package tw.com.lanrizo.view

val emptyCallback: () -> Unit = {}
