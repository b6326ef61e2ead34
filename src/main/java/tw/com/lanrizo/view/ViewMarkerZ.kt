package tw.com.lanrizo.view

/** The corporation home screen as its presenter sees it. */
interface ViewMarkerZ : BaseView {
    fun setContentLayout()
}
