package tw.com.lanrizo.view

/**
 * The post home screen as its presenter sees it: refreshView sets up the header's buttons, and
 * applyLayout registers the screen's layout again (on every resume).
 */
interface PostSubjectHomeInfoView : BaseView {
    fun applyLayout()
}
