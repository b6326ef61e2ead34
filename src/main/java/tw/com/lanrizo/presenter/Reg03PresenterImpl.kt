package tw.com.lanrizo.presenter

import android.os.Bundle
import org.json.JSONObject
import tw.com.lanrizo.itemcount.MobileVerifier
import tw.com.lanrizo.itemcount.MobileVerifyContract
import tw.com.lanrizo.view.BaseView

/**
 * Register step 3 (SMS code): sends the register code ("member","mobile_verify_send_reg", answer
 * {status, send_time}) and checks the typed code ("member","mobile_verify_code_check_reg").
 */
open class Reg03PresenterImpl(value: BaseView) : MainTabPresenter {
    open lateinit var view: BaseView
    open lateinit var model: MobileVerifyContract

    init {
        view = value
        model = MobileVerifier()
    }

    override fun onCreate(bundle: Bundle?) {
        view.refreshView()
    }

    open fun sendVerifyCode(mobile: String, f: (JSONObject) -> Unit) {
        model.sendRegisterCode(mobile, f)
    }

    open fun verifyCode(mobile: String, code: String, f: (String) -> Unit) {
        model.verifyCode(mobile, code, f)
    }
}
