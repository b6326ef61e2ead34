package tw.com.lanrizo.view

/**
 * Empty extension of BaseView; implementers supply refreshView() alone.
 */
interface ViewActionListener : BaseView {
    /** Registers the screen with its layout. */
    fun initToolbar()
}
