package tw.com.lanrizo.view

/**
 * Empty interface; its whole contract is the inherited refreshView().
 */
interface ViewMatchmaking : BaseView {
}
