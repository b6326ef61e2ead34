package tw.com.lanrizo.view

/**
 * The change-password screen: refreshView() and its layout step.
 */
interface ViewMyselfPwd : BaseView {
    fun initLayout()
}
