package tw.com.lanrizo.view

/**
 * Adds nothing to BaseView; refreshView() alone must be implemented.
 */
interface ViewMyInvitationReply : BaseView {
    /** Registers the screen with its layout. */
    fun applyLayout()
}
