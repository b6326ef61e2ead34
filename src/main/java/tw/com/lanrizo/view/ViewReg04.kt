package tw.com.lanrizo.view

/**
 * Empty interface whose sole obligation is the inherited refreshView().
 */
interface ViewReg04 : BaseView {
}
