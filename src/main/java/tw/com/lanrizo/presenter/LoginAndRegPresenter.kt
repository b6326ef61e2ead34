package tw.com.lanrizo.presenter

import android.os.Bundle
import tw.com.lanrizo.itemcount.RegView
import tw.com.lanrizo.itemcount.RegViewImpl
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewLoginAndRegActivity

/**
 * Presenter of the login/register chooser: it keeps the screen's extras, shows the advert banner
 * and logs in with account and password through RegViewImpl ("member","login").
 */
open class LoginAndRegPresenter(value: BaseView) : MainTabPresenter {
    open lateinit var view: BaseView
    open lateinit var model: RegView
    // The extras the screen was opened with; the accessors take other JVM names than setExtras,
    // the extras step of MainTabPresenter
    @get:JvmName("extrasOf")
    @set:JvmName("keepExtras")
    var extras: Bundle? = null

    init {
        view = value
        model = RegViewImpl()
    }

    override fun onCreate(bundle: Bundle?) {
        extras = bundle
        view.refreshView()

        // The banner shows only on the chooser screen
        if (view is ViewLoginAndRegActivity) {
            ServerApi.fetchAdvert("login_and_reg") {
                (view as ViewLoginAndRegActivity).showAdvert(it)
            }
        }
    }

    fun login(account: String, pwd: String, f: (String) -> Unit) {
        model.login(account, pwd, f)
    }
}
