package tw.com.lanrizo.view

/**
 * Register step 3 (SMS code): its layout step, back, and sending the code.
 */
interface ViewReg03 : BaseView {
    fun setLayout()
    fun goBack()
    fun submitCode()
}
