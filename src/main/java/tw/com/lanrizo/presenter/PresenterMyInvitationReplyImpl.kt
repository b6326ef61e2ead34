package tw.com.lanrizo.presenter

/** The reply screen's presenter stands as InvitationReplyPresenter. */
typealias PresenterMyInvitationReplyImpl = InvitationReplyPresenter
