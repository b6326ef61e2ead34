package tw.com.lanrizo.view

/** The add-evaluation screen as its presenter sees it: only the inherited refreshView(). */
interface StudioAddEvaluateView : BaseView
