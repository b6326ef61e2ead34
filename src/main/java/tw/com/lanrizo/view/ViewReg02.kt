package tw.com.lanrizo.view

import tw.com.lanrizo.util.PreferenceStore

/**
 * Register step 2 (mobile): its layout step and the previous and next steps.
 */
interface ViewReg02 : BaseView {
    fun setContentLayout()
    fun goToPrevStep()
    fun goToNextStep()

    // The screen keeps a flag across its steps in the app's stored "tmp_data"
    fun appPrefs(): RegPrefs = RegPrefs

    object RegPrefs {
        fun putBoolean(key: String, value: Boolean) {
            PreferenceStore.saveSetting("tmp_data", key, value.toString())
        }
    }
}
