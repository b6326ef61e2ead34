package tw.com.lanrizo.view

/**
 * The add-reservation screen as its presenter drives it: the presenter has it wire its inputs
 * (bindEvents) when it starts, which is also what refreshing it means.
 */
interface AddReservationView : BaseView {
    /** Registers the screen with its layout. */
    fun setContentLayout()
    fun bindEvents()
    override fun refreshView() = bindEvents()
}
