package tw.com.lanrizo.view

/**
 * No extra members; BaseView's refreshView() is the only requirement.
 */
interface ViewMsgList : BaseView {
}
