/*
 * No members of its own; implementers supply BaseView's refreshView() only.
 */
package tw.com.lanrizo.view

interface ViewKeyCallback : BaseView {
}
