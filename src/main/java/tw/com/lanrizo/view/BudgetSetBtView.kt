package tw.com.lanrizo.view

/** The budget screen of one business type as its presenter sees it. */
interface BudgetSetBtView : BaseView {
    fun setContentLayout()
}

/** The screen itself, which setContentLayout has made the current one, for its studio pager. */
internal fun ViewBudgetSetBtActivity.instance(): ViewBudgetSetBtActivity = this
