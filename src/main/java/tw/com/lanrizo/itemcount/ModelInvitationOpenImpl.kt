package tw.com.lanrizo.itemcount

/**
 * The template preview makes no request of its own: the page it shows comes as a link with the
 * template. Its presenter still holds a model, this one.
 */
class ModelInvitationOpenImpl : ProfileListContract
