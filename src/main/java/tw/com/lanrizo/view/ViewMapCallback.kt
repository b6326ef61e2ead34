package tw.com.lanrizo.view

/**
 * Empty interface; its only requirement is BaseView's refreshView().
 */
interface ViewMapCallback : BaseView {
}
