package tw.com.lanrizo.view

/**
 * Empty extension; only refreshView() needs implementing.
 */
interface ViewAlertCallback : BaseView {
}
