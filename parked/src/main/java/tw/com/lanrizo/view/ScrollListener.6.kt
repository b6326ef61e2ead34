package tw.com.lanrizo.view

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ScrollListener : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val layoutManager: LinearLayoutManager
        // Throws ClassCastException unless the RecyclerView uses a LinearLayoutManager, as
        // showItems installs.
        layoutManager = recyclerView.layoutManager as LinearLayoutManager
        layoutManager.findFirstCompletelyVisibleItemPosition()
        layoutManager.findLastCompletelyVisibleItemPosition()
    }
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
    }
}
