package tw.com.lanrizo.view

/**
 * Declares nothing beyond BaseView, so refreshView() is the whole contract.
 */
interface ViewLikeHomeList : BaseView {
}
