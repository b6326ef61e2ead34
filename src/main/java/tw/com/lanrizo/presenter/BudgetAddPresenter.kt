/*
 * Drives the budget-add screen: onCreate refreshes the view, then loadBudget requests a login
 * token and a budget list and hands both to the view in one call. The two results go into local
 * variables captured by the request callbacks. A completion tracker with a threshold of two gates
 * the display call.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import tw.com.lanrizo.itemcount.BudgetListFetcher
import tw.com.lanrizo.itemcount.ContactSelfInfoLoader
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.model.TitleInfo
import tw.com.lanrizo.util.CompletionTracker
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewBudgetAddActivity

class BudgetAddPresenter(value: BaseView) : MainTabPresenter {
    lateinit var view: BaseView
    lateinit var model: ProfileListContract

    private var tracker = CompletionTracker()

    init {
        view = value
        model = BudgetListFetcher()
    }


    override fun onCreate(bundle: Bundle?) {
        (view as ViewBudgetAddActivity).refreshView()
        loadBudget()
    }

    fun loadBudget() {
        var loginToken = ""
        var btInfo = TitleInfo()

        // Shows the budget once both requests below have finished
        val completion = CompletionTracker()
        // The threshold of 2 matches the two setFlag calls below, one per request, so adding a
        // request means raising it.
        completion.setThreshold(2)
        completion.setCallback {
            (view as ViewBudgetAddActivity).showBudgetInfo(btInfo, loginToken)
        }

        ContactSelfInfoLoader().loadToken {
            // Each callback stores its result before setting its flag, so the tracker callback
            // reads the filled locals rather than their empty defaults.
            loginToken = it
            completion.setFlag("budget_add_get_login_token", true)
        }

        (model as BudgetListFetcher).fetchBudgetList {
            btInfo = it
            completion.setFlag("budget_add_get_budget_bt_list", true)
        }
    }

    override fun onPause() {
    }

    override fun onDestroy() {
    }
}
