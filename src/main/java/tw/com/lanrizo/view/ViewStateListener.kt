package tw.com.lanrizo.view

/**
 * Declares no members. refreshView() from BaseView is the only requirement.
 */
interface ViewStateListener : BaseView {
}
