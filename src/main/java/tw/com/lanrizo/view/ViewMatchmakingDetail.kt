package tw.com.lanrizo.view

/**
 * Declares no members; implementers need refreshView() from BaseView only.
 */
interface ViewMatchmakingDetail : BaseView {
    /** Registers the screen with its layout. */
    fun setLayout()
}
