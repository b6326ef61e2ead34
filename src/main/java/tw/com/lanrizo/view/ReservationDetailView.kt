package tw.com.lanrizo.view

/** The reservation detail screen as its presenter sees it. */
interface ReservationDetailView : BaseView
