package tw.com.lanrizo.view

/**
 * The page's view as its presenter sees it: only the inherited refreshView().
 */
interface ViewBusinessWhereTc : BaseView
