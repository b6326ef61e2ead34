/*
 * Connects the password-change view to its model: onCreate redraws the view, and changePwd passes
 * the old and new passwords to the model.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import tw.com.lanrizo.model.ModelMyselfPwdImpl
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewMyselfPwd

open class PwdPresenter(value: BaseView): MainTabPresenter {

    lateinit var view: BaseView
    lateinit var model: ProfileListContract

    init {
        this.view = value
        this.model = ModelMyselfPwdImpl()
    }

    override fun onCreate(bundle: Bundle?) {

        (view as ViewMyselfPwd).refreshView()
    }

    override fun onResume() {
    }

    override fun onPause() {
    }

    fun changePwd(old_pwd: String, pwd: String, f: () -> Unit) {
        (model as ModelMyselfPwdImpl).changePwd(old_pwd, pwd) {
            // f runs only on a true result, so callers get no callback when the change fails.
            if (it)
                f()
        }
    }
}
