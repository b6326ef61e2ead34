package tw.com.lanrizo.view

/**
 * Adds nothing to BaseView; only refreshView() must be implemented.
 */
interface ViewDataListener : BaseView {
    /** Registers the screen with its layout. */
    fun setLayout()
}
