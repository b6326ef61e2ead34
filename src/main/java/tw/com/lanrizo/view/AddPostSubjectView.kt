package tw.com.lanrizo.view

/**
 * The new-post screen (ViewAddPostSubjectActivity) as AddPostSubjectPresenter sees it;
 * setContentLayout registers the screen's layout.
 */
interface AddPostSubjectView : BaseView {
    fun setContentLayout()
}

/** The reply screen (ViewAddPostSubjectReplyActivity) as ReplyPresenter sees it. */
interface AddPostSubjectReplyView : BaseView

/**
 * The edit-post screen (ViewEditPostSubjectActivity) as EditPostSubjectPresenter sees it: the post
 * to edit arrives in showSubject; applyLayout registers the screen's layout again on resume.
 */
interface EditPostSubjectView : BaseView {
    fun showSubject(item: tw.com.lanrizo.model.BookInfo)
    fun applyLayout()
}
