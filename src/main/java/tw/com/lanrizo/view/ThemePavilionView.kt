package tw.com.lanrizo.view

/** The theme pavilion screen as its presenter sees it. */
interface ThemePavilionView : BaseView {
    fun setContentLayout()
}
