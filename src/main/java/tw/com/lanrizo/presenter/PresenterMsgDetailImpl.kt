package tw.com.lanrizo.presenter

/**
 * The presenter of the v1 chat under the name the chat socket (SessionManager) casts it to.
 */
typealias PresenterMsgDetailImpl = MsgDetailPresenter
