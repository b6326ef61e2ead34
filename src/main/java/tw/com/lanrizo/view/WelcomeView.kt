package tw.com.lanrizo.view

/**
 * Implementers supply both welcome methods plus the inherited refreshView().
 */
interface WelcomeView : BaseView {
    fun showWelcomeMessage()
    /**
     * Overrides inherit the empty-string default, because Kotlin forbids redeclaring it.
     */
    fun setWelComeTitle(title: String = "")
    /** Sets the screen's layout; runs before onCreate and again on resume. */
    fun applyContentLayout()
}
