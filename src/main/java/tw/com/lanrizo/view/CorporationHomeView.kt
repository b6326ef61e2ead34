package tw.com.lanrizo.view

/** The corporation home screen as its presenter sees it. */
interface CorporationHomeView : BaseView {
    fun setContentLayout()
}
