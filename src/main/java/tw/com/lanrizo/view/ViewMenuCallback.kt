/*
 * Screen contract with no own methods beyond BaseView's refreshView().
 */
package tw.com.lanrizo.view

interface ViewMenuCallback : BaseView {
}
