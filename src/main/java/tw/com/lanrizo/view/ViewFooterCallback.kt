package tw.com.lanrizo.view

/**
 * Declares nothing beyond BaseView's single refreshView() method.
 */
interface ViewFooterCallback : BaseView {
}
