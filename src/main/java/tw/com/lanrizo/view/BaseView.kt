/*
 * Root screen contract with one refreshView() call; each view interface here extends it.
 */
package tw.com.lanrizo.view

interface BaseView {
    fun refreshView()
}
