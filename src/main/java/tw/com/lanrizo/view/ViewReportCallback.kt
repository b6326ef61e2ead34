/*
 * Screen interface declaring no members beyond inherited refreshView() from BaseView.
 */
package tw.com.lanrizo.view

interface ViewReportCallback : BaseView {
}
