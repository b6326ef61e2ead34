/*
 * Extends BaseView and adds nothing, leaving refreshView() as its contract.
 */
package tw.com.lanrizo.view

interface ViewLikeCallback : BaseView {
}
