package tw.com.lanrizo.view

/**
 * No members here; implementing refreshView() satisfies the whole contract.
 */
interface ViewMyTaskPointChange : BaseView {
}
