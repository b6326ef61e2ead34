package tw.com.lanrizo.view

/**
 * BaseView's refreshView() and the layout the screen sets up again on each resume.
 */
interface ViewFooterCallback : BaseView {
    fun applyLayout()
}
