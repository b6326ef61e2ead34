/*
 * Presenter for the end-of-registration screen: onCreate redraws the view, then asks
 * ServerApi.fetchAdvert for the "reg_result" key and passes what comes back to the view's
 * showBudget, casting the view to ViewRegEnd each time.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import tw.com.lanrizo.itemcount.AuthGateway
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewRegEnd

open class RegEndPresenter(value: BaseView) : MainTabPresenter {
    open lateinit var view: BaseView
    open lateinit var model: ProfileListContract

    init {
        view = value
        model = AuthGateway()
    }

    override fun onCreate(bundle: Bundle?) {
        (view as ViewRegEnd).refreshView()

        // Deliver the registration result to the view once it arrives
        ServerApi.fetchAdvert("reg_result") {
            (view as ViewRegEnd).showBudget(it)
        }
    }

    override fun onStart() {
    }

    override fun onStop() {
    }
}
