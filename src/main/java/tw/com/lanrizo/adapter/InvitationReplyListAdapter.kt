package tw.com.lanrizo.adapter

/**
 * The attendance reply list adapter stands as InvitationReplyAdapter and the blessing list adapter
 * as BlessingListAdapter; the pager, scroll listener and loader name them these ways.
 */
typealias InvitationReplyListAdapter = InvitationReplyAdapter
typealias AdapterInvitationReplyList = InvitationReplyAdapter
typealias InvitationBlessingListAdapter = BlessingListAdapter
