/*
 * No own members; the contract is BaseView's refreshView() alone.
 */
package tw.com.lanrizo.view

interface ViewSettingsCallback : BaseView {
}
