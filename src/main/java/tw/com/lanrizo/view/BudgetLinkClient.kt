package tw.com.lanrizo.view

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import tw.com.lanrizo.config.RequestCodes

/**
 * The budget sheet's web page (ViewUrlOpenActivity with is_budget) links to the app's own budget
 * screens: a business type's budget (budget-set_bt.html?bt=&bt_name=&total_amount=&amount=) and
 * one of the member's own items (budget-set_other.html?id_e=&title=&amount=), opened for a
 * result with the link's values as their extras. Other links stay in the page.
 */
class BudgetLinkClient(private val activity: Activity) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        val uri = Uri.parse(url)
        val (target, request) = when (uri.lastPathSegment) {
            "budget-set_bt.html" -> ViewBudgetSetBtActivity::class.java to RequestCodes.budgetSetBtResult()
            "budget-set_other.html" -> ViewBudgetSetOtherActivity::class.java to RequestCodes.budgetSetOtherResult()
            else -> return false
        }
        val bundle = Bundle()
        for (key in uri.queryParameterNames) {
            val value = uri.getQueryParameter(key) ?: ""
            // The screens read the amounts as numbers
            if (key == "amount" || key == "total_amount") bundle.putInt(key, value.toIntOrNull() ?: 0) else bundle.putString(key, value)
        }
        activity.startActivityForResult(Intent(activity, target).putExtras(bundle), request)
        return true
    }
}
