package tw.com.lanrizo.view

/**
 * Contributes nothing past BaseView; implementers define refreshView() only.
 */
interface ViewResultCallback : BaseView {
}
