package tw.com.lanrizo.view

/**
 * The voucher screen: refreshView() and its layout step.
 */
interface ViewMyTaskPointChange : BaseView {
    fun applyLayout()
}
