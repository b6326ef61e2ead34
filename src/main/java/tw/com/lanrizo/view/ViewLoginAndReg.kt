package tw.com.lanrizo.view

/**
 * The login/register chooser: its layout step besides refreshView().
 */
interface ViewLoginAndReg : ViewLogin {
    fun setContentLayout()
}
