package tw.com.lanrizo.view

/**
 * Empty screen interface whose contract is the inherited refreshView() alone.
 */
interface ViewHelpCallback : BaseView {
}
