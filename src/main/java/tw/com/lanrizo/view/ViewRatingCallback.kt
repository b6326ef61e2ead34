/*
 * Declares no methods itself; only the inherited refreshView() must be implemented.
 */
package tw.com.lanrizo.view

interface ViewRatingCallback : BaseView {
}
