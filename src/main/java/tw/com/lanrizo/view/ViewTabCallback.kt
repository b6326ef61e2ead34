package tw.com.lanrizo.view

/**
 * Declares no methods of its own; only refreshView() is required.
 */
interface ViewTabCallback : BaseView {
    /** Registers the screen with its layout. */
    fun setContentLayout()
}
