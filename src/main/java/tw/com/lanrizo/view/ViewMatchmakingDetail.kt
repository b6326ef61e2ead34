package tw.com.lanrizo.view

/**
 * Declares no members; implementers need refreshView() from BaseView only.
 */
interface ViewMatchmakingDetail : BaseView {
}
