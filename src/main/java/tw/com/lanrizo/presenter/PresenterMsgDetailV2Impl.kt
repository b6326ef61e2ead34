package tw.com.lanrizo.presenter

/**
 * The presenter of the chat screen (v2) under the name the chat socket (SessionManager) casts it to.
 */
typealias PresenterMsgDetailV2Impl = MsgDetailPresenter2
