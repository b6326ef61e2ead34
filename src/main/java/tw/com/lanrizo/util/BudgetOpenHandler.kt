/*
 * Routes a TitleInfo tap to one of two budget screens: a nonzero count fetches the login token and
 * opens the hosted budget table in ViewUrlOpenActivity, while zero opens ViewBudgetAddActivity
 * with an empty bundle. Both branches start the activity from Navigator.activity and then record
 * the current session route with EventTracker.
 */
package tw.com.lanrizo.util

import android.content.Intent
import android.os.Bundle
import tw.com.lanrizo.itemcount.ContactSelfInfoLoader
import tw.com.lanrizo.model.TitleInfo
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.view.ViewBudgetAddActivity
import tw.com.lanrizo.view.ViewUrlOpenActivity

object BudgetOpenHandler {

    // Opens the budget detail page when a budget exists, otherwise the page to add one
    fun open(it: TitleInfo) {
        if (it.count != 0) {
            // The detail page starts only inside this token callback, so nothing opens until
            // loadToken delivers the token. Any count other than 0, negative ones included, takes
            // this path.
            ContactSelfInfoLoader().loadToken { login_token ->
                val link =
                    "https://www.wedplanner.example/budget-detail.html?is_app_into=1&is_new=0&login_token=$login_token"
                val intent = Intent(
                    ApiTools.activity.applicationContext,
                    ViewUrlOpenActivity::class.java
                )
                val bundle = Bundle()
                bundle.putString("link", link)
                bundle.putString("title", "婚禮預算表")
                bundle.putString("type", "link")
                bundle.putString("share_link", it.title)
                bundle.putBoolean("is_budget", true)
                intent.putExtras(bundle)
                Navigator.activity.startActivity(intent)
                EventTracker.track(Routes.UserSession.current())
            }
        } else {
            val intent = Intent(
                Navigator.activity.applicationContext,
                ViewBudgetAddActivity::class.java
            )
            val bundle = Bundle()
            intent.putExtras(bundle)
            Navigator.activity.startActivity(intent)
            EventTracker.track(Routes.UserSession.current())
        }
    }
}
