package tw.com.lanrizo.view

/**
 * A BaseView reference may not be a ViewAdapter; check with is.
 */
interface ViewAdapter : BaseView
