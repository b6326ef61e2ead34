package tw.com.lanrizo.view

import tw.com.lanrizo.model.Slot2

/** The own matchmaking list screen as its presenter sees it: its items, or none. */
interface ViewMarker : BaseView {
    fun setContentLayout()
    fun showEmptyList()
    fun showItems(items: ArrayList<Slot2>)
}
