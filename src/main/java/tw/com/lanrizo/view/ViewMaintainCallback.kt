package tw.com.lanrizo.view

/**
 * The maintenance page's view as its presenter sees it: only the inherited refreshView().
 */
interface ViewMaintainCallback : BaseView
