package tw.com.lanrizo.view

/**
 * Adds nothing to BaseView; refreshView() alone must be implemented.
 */
interface ViewMyInvitationReply : BaseView {
}
