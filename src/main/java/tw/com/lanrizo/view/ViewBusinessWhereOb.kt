package tw.com.lanrizo.view

/**
 * Empty marker; only refreshView(), inherited from BaseView, is required.
 */
interface ViewBusinessWhereOb : BaseView {
}
