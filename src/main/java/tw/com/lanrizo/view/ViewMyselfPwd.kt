package tw.com.lanrizo.view

/**
 * Declares nothing new; the inherited refreshView() is the entire contract.
 */
interface ViewMyselfPwd : BaseView {
}
