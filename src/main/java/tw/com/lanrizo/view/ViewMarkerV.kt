package tw.com.lanrizo.view

/** The works list (v2) screen as its presenter sees it: only the inherited refreshView(). */
interface ViewMarkerV : BaseView
