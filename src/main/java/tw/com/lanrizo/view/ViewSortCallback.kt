/*
 * Declares no new methods; implementing it requires refreshView() only.
 */
package tw.com.lanrizo.view

interface ViewSortCallback : BaseView {
}
