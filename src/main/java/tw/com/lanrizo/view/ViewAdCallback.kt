package tw.com.lanrizo.view

/**
 * The venue table screen: refreshView() from BaseView and the layout step.
 */
interface ViewAdCallback : BaseView {
    /** Sets the screen's layout. */
    fun setLayoutResource()
}
