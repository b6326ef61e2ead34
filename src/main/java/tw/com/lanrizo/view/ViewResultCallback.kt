package tw.com.lanrizo.view

/**
 * A screen that sets its layout (setMainView) and binds its click listeners (setListeners) on
 * request; both do nothing unless the screen overrides them.
 */
interface ViewResultCallback : BaseView {
    fun setMainView() {}
    fun setListeners() {}
}
