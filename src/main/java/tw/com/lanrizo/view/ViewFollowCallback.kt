/*
 * Screen interface with no own members beyond inherited refreshView().
 */
package tw.com.lanrizo.view

interface ViewFollowCallback : BaseView {
}
