/*
 * Adds no members; its whole contract is BaseView's refreshView().
 */
package tw.com.lanrizo.view

interface ViewVoteCallback : BaseView {
}
