package tw.com.lanrizo.view

/** The reservation detail screen as its presenter sees it. */
interface ReservationDetailView : BaseView {
    /** Registers the screen with its layout. */
    fun applyLayout()
}
