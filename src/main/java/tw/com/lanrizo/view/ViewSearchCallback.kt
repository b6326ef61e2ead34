/*
 * Empty interface; its only method is refreshView() from BaseView.
 */
package tw.com.lanrizo.view

interface ViewSearchCallback : BaseView {
}
