package tw.com.lanrizo.view

/**
 * Register step 1 (nickname): its layout step, back to login and on to step 2.
 */
interface ViewReg01 : BaseView {
    fun applyLayout()
    fun goToLogin()
    fun goToReg02()
}
