package tw.com.lanrizo.view

import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.presenter.BusinessWorksListPresenter2

/**
 * Follows the works list's scroll offset and, when the list reaches its bottom while a next page
 * exists, asks the presenter for that page. One page is requested at a time.
 */
class WorksScrollListener(private val activity: ViewBusinessWorksListV2Activity) : RecyclerView.OnScrollListener() {

    private var loadingPage = false

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        activity.scrollOffsetX += dx
        activity.scrollOffsetY += dy

        // Only a downward scroll that can go no further loads more. An empty next key means the
        // last page has been shown.
        if (dy > 0 && !recyclerView.canScrollVertically(1) && !loadingPage) {
            val presenter = activity.presenter as BusinessWorksListPresenter2
            if (presenter.nextPageKey != "" && presenter.nextPageKey != "first") {
                loadingPage = true
                presenter.loadWorksPage {
                    loadingPage = false
                }
            }
        }
    }
}
