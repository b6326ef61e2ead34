package tw.com.lanrizo.view

/**
 * No members of its own; implementers write refreshView() only.
 */
interface ViewStudioWorks : BaseView {
}
