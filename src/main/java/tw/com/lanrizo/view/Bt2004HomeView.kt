package tw.com.lanrizo.view

/**
 * The venue home tab (ViewBt2004HomeFragment) as its presenter sees it: only the inherited
 * refreshView().
 */
interface Bt2004HomeView : BaseView
