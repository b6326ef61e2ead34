package tw.com.lanrizo.view

/**
 * The matchmaking screen: its layout call and the inherited refreshView().
 */
interface ViewMatchmaking : BaseView {
    /** Registers the screen with its layout. */
    fun applyLayout()
}
