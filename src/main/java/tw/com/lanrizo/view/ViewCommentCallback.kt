/*
 * Declares no members of its own; only BaseView's refreshView() applies.
 */
package tw.com.lanrizo.view

interface ViewCommentCallback : BaseView {
}
