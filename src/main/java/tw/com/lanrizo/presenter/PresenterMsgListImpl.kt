package tw.com.lanrizo.presenter

/**
 * The presenter of the message list under the name the chat socket (SessionManager) casts it to.
 */
typealias PresenterMsgListImpl = MsgListPresenter
