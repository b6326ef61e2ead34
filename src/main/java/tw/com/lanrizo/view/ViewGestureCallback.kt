/*
 * Extends BaseView without adding any method; refreshView() is its whole contract.
 */
package tw.com.lanrizo.view

interface ViewGestureCallback : BaseView {
}
