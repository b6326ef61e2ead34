package tw.com.lanrizo.view

/**
 * The login/register chooser: its layout step besides refreshView().
 */
interface ViewLoginAndReg : BaseView {
    fun setContentLayout()
}
