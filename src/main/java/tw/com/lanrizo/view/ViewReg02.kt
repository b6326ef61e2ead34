package tw.com.lanrizo.view

/**
 * Register step 2 (mobile): its layout step and the previous and next steps.
 */
interface ViewReg02 : BaseView {
    fun setContentLayout()
    fun goToPrevStep()
    fun goToNextStep()
}
