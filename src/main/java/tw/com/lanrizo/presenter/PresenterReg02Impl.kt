package tw.com.lanrizo.presenter

import android.os.Bundle
import tw.com.lanrizo.itemcount.MobileDoubleCheckContract
import tw.com.lanrizo.itemcount.MobileDoubleChecker
import tw.com.lanrizo.view.BaseView

/**
 * Register step 2 (mobile): asks whether the number is already registered
 * ("member","mobile_check_double"); the answer is "ok", "double" or "error".
 */
open class PresenterReg02Impl(value: BaseView) : MainTabPresenter {
    open lateinit var view: BaseView
    open lateinit var model: MobileDoubleCheckContract

    init {
        view = value
        model = MobileDoubleChecker()
    }

    override fun onCreate(bundle: Bundle?) {
        view.refreshView()
    }

    open fun checkMobile(mobile: String, f: (String) -> Unit) {
        model.checkDouble(mobile, f)
    }
}
