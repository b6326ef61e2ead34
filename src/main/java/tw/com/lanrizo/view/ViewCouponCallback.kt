package tw.com.lanrizo.view

/**
 * Empty over BaseView; refreshView() is the entire contract.
 */
interface ViewCouponCallback : BaseView {
}
