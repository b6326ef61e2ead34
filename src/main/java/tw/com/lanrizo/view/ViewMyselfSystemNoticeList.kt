package tw.com.lanrizo.view

/**
 * Empty marker; the only required member is refreshView() from BaseView.
 */
interface ViewMyselfSystemNoticeList : BaseView {
}
