package tw.com.lanrizo.view

import tw.com.lanrizo.model.Slot2

/** The my-matchmaking list screen as its presenter drives it. */
interface MatchmakingListView : BaseView {
    /** Registers the screen with its layout. */
    fun setContentLayout()
    fun showEmptyList()
    fun showItems(items: ArrayList<Slot2>)

    // The presenter's names for the same states; a logged-out member gets the empty list
    fun showNoData() = showEmptyList()
    fun showMatchmakingList(items: ArrayList<out Slot2>) = showItems(ArrayList<Slot2>(items))
    fun showUnavailable() = showEmptyList()
}
