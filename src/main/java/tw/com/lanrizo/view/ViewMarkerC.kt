package tw.com.lanrizo.view

/** The add-reservation screen as its presenter sees it. */
interface ViewMarkerC : BaseView {
    /** Registers the screen with its layout. */
    fun setContentLayout()

    /** Wires the screen's listeners. */
    fun bindEvents()

    /** What the presenter asks for once the screen is up: its listeners. */
    override fun refreshView() = bindEvents()
}
