package tw.com.lanrizo.view

/**
 * Declares no methods of its own; only refreshView() is required.
 */
interface ViewTabCallback : BaseView {
}
