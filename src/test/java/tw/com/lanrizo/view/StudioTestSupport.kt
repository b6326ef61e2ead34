package tw.com.lanrizo.view

import android.widget.AbsListView

/** The studio family's test helpers: a logged-in member, the reservation settings, the stub's tables. */
object StudioTestSupport {

    /**
     * Starts the app (the splash stores the screen size and the config, with seed-studio.json's
     * review, reservation and offer keys) and logs the seeded member in through the login screen.
     */
    fun login(mId: String = "m9001") {
        AccountSteps.logInAs(mId)
    }

    /** Scrolls a list to its last row and lets it settle, as a user's fling does. */
    fun scrollToEnd(list: AbsListView) {
        list.setSelection(list.count - 1)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        val field = AbsListView::class.java.getDeclaredField("mOnScrollListener")
        field.isAccessible = true
        val listener = field.get(list) as AbsListView.OnScrollListener
        listener.onScroll(list, list.firstVisiblePosition, list.childCount, list.count)
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
    }
}
