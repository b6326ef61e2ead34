/*
 * Screen contract adding nothing beyond the refreshView() it inherits.
 */
package tw.com.lanrizo.view

interface ViewClickCallback : BaseView {
}
