package tw.com.lanrizo.view

/**
 * The studio works all-list screen as its presenter sees it: it wires its views in refreshView and
 * applies its layout in setContentLayout.
 */
interface StudioWorksAllListView : BaseView {
    fun setContentLayout()
}
