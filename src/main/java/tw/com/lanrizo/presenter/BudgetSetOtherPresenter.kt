/*
 * Presenter for the budget-set-other screen: when created, it refreshes the view and fetches the
 * amount data for the view's budget name, then a CompletionTracker with threshold 1 passes the
 * result to the view's showBudget. Updates and deletes go to the same fetcher, and its success
 * flag is forwarded to the caller's callback. Every method casts the view to
 * ViewBudgetSetOtherActivity and the model to IdAmountFetcher.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import tw.com.lanrizo.itemcount.IdAmountFetcher
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.model.ProfileInfo
import tw.com.lanrizo.util.CompletionTracker
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewBudgetSetOtherActivity

class BudgetSetOtherPresenter constructor(view: BaseView) : MainTabPresenter {
    lateinit var view : BaseView
    lateinit var model: ProfileListContract

    private val store = CompletionTracker()

    init {
        this.view = view
        this.model = IdAmountFetcher()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        (view as ViewBudgetSetOtherActivity).refreshView()
        loadBudgetItems()
    }

    override fun onStop() {

    }

    override fun onDestroy() {

    }

    fun loadBudgetItems() {
        var budget = ProfileInfo()

        val store = CompletionTracker().apply {
            threshold = 1
            callback = {
                (view as ViewBudgetSetOtherActivity).showBudget(budget)
            }
        }

        (model as IdAmountFetcher).getIdAmount((view as ViewBudgetSetOtherActivity).budget.name) { datas ->
            budget = datas
            // budget is assigned before setFlag because the tracker's callback captures the
            // variable itself, so it shows the fetched data and not the empty ProfileInfo.
            store.setFlag("budget_set_other_amount", true)
        }
    }

    fun updateItem(id_e: String, group_type: String, title: String, amount: String, f: (Boolean) -> Unit) {
        (model as IdAmountFetcher).setIdAmount(id_e, group_type, title, amount) { success ->
            f(success)
        }
    }

    fun deleteItem(id_e: String, f: (Boolean) -> Unit) {
        (model as IdAmountFetcher).deleteIdAmount(id_e) { success ->
            f(success)
        }
    }

}
