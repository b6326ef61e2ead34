package tw.com.lanrizo.view

/**
 * Any ViewCallback can be passed wherever a BaseView is expected.
 */
interface ViewBusinessWherePr : BaseView {
    /** Sets this screen's layout as the one in front. */
    fun setContentLayout()
}
