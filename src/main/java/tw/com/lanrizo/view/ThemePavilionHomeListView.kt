package tw.com.lanrizo.view

/**
 * The theme pavilion tab as its presenter sees it: it sets its listeners (refreshView) and drops
 * the views it keeps when its own view goes.
 */
interface ThemePavilionHomeListView : BaseView {
    fun clearViewCache()
}
