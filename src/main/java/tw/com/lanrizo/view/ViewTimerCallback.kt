/*
 * Screen contract adding onTimeout() to the refreshView() inherited from BaseView.
 */
package tw.com.lanrizo.view

interface ViewTimerCallback : BaseView {
    fun onTimeout()
}
