/*
 * Extends BaseView with no additions; implementers provide just refreshView().
 */
package tw.com.lanrizo.view

interface ViewScrollCallback : BaseView {
}
