package tw.com.lanrizo.view

/**
 * Empty extension; implementers provide just the inherited refreshView().
 */
interface ViewMyInvitationShare : BaseView {
    /** Registers the screen with its layout. */
    fun initLayout()
}
