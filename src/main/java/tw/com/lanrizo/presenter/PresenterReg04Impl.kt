/*
 * Presenter for a registration screen that redraws its view on create and hands sign-up details to
 * a RegisterService model. The view and model are held as base types and cast on each use, so a
 * view that is not a ViewReg04 fails in onCreate.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import tw.com.lanrizo.itemcount.RegisterService
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewReg04

open class PresenterReg04Impl(value: BaseView) : MainTabPresenter {
    open lateinit var view: BaseView
    open lateinit var model: ProfileListContract

    init {
        view = value
        model = RegisterService()
    }

    override fun onCreate(bundle: Bundle?) {
        (view as ViewReg04).refreshView()
    }

    /**
     * register forwards here, so both names reach the same model call, and the string the service
     * reports is passed unchanged to f.
     */
    open fun registerUser(nick_name: String, mobile: String, pwd: String, code :String, f: (String) -> Unit) {
        (model as RegisterService).register(nick_name, mobile, pwd, code) {
            f(it)
        }
    }

    // The screen's name for the same step
    open fun register(nick_name: String, mobile: String, pwd: String, code: String, f: (String) -> Unit) = registerUser(nick_name, mobile, pwd, code, f)

    override fun onStart() {
    }

    override fun onStop() {
    }
}
