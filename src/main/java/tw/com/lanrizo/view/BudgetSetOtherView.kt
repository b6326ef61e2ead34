package tw.com.lanrizo.view

/** The budget "other" settings screen as its presenter sees it. */
interface BudgetSetOtherView : BaseView {
    fun applyLayout()
}
