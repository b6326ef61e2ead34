package tw.com.lanrizo.view

/**
 * Contributes no methods; only the inherited refreshView() must exist.
 */
interface ViewAdCallback : BaseView {
}
