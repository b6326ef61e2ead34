/*
 * Adds nothing to BaseView; its single requirement is refreshView().
 */
package tw.com.lanrizo.view

interface ViewRefreshCallback : BaseView {
}
