/*
 * Adds no members; implementing it means implementing BaseView's refreshView() alone.
 */
package tw.com.lanrizo.view

interface ViewFocusCallback : BaseView {
}
