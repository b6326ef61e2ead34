package tw.com.lanrizo.view

/** The budget add screen as its presenter sees it. */
interface PresenterView : BaseView {
    fun applyLayout()
}
