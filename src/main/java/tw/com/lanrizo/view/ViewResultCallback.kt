package tw.com.lanrizo.view

/**
 * The main tab's view as its presenter sees it: it sets its layout and, once given the extras,
 * its listeners. A view that has neither keeps the empty defaults.
 */
interface ViewResultCallback : BaseView {
    fun setMainView() {}
    fun setListeners() {}
}
