package tw.com.lanrizo.view

/**
 * Empty marker; only refreshView(), inherited from BaseView, is required.
 */
interface ViewBusinessWhereOb : BaseView {
    /** Sets this screen's layout as the one in front. */
    fun applyLayout()
}
