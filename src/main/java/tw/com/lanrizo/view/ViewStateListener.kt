package tw.com.lanrizo.view

/**
 * The guide page: builds its pages, sets its layout, and leaves for the next screen when done.
 */
interface ViewStateListener : BaseView {
    fun buildGuidePages()
    fun navigateAfterGuide()
    fun setContentLayout()
}
