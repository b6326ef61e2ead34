/*
 * Turns scroll events on one page's list into header/footer updates and next-page loads for that
 * page's search state. onScrolled records the first and last completely visible positions into the
 * shared SearchState, toggles the post-list adapter's expanded flag and asks the pager adapter to
 * refresh. onScrollStateChanged marks a scroll-in-progress flag on the active list adapter and
 * clears it when the list goes idle. When the list can no longer scroll toward its end, it
 * requests the next page from HomeListPresenter; the exact field acts as a busy flag so that only
 * one request runs at a time. The reply's status then decides whether items are appended, the
 * footer is closed or the empty view is shown.
 */
package tw.com.lanrizo.adapter

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.R
import tw.com.lanrizo.model.ConfigState
import tw.com.lanrizo.model.ReaderConfig
import tw.com.lanrizo.model.SearchState
import tw.com.lanrizo.presenter.HomeListPresenter
import tw.com.lanrizo.presenter.loadTopicList
import tw.com.lanrizo.presenter.loadPostSubjectListOnly
import tw.com.lanrizo.presenter.loadPostSubjectListWithAdvert
import tw.com.lanrizo.scrollview.NoConflictRecyclerView
import tw.com.lanrizo.view.ViewMainTabActivity

/**
 * Listens to one page of RaidersPagerAdapter; ref wraps the SearchState that both callbacks read
 * and mutate, and position is the index in adapter.items whose SearchState receives the pagination
 * keys from each successful load.
 */
class RaidersScrollListener (val view: View
                             ,val adapter: RaidersPagerAdapter
                             ,val ref: Ref.ObjectRef<SearchState>,val position: Int) :RecyclerView.OnScrollListener() {
    /**
     * Wraps a plain SearchState in a new ObjectRef, so the listener holds that same object rather
     * than a copy.
     */
    constructor(view: View, adapter: RaidersPagerAdapter, item: SearchState, position: Int) : this(view, adapter, Ref.ObjectRef<SearchState>().also { it.element = item }, position)


    /**
     * Set to true only after a callback whose dy is positive; zero or negative dy sets it back to
     * false.
     */
    private var scrollingDown: Boolean = false
    /**
     * True from the start of each state change until the idle check below; it is mirrored into the
     * active list adapter's scrolling flag.
     */
    private var loadPending: Boolean = false

    /**
     * Runs for every scroll delta, so the work here repeats many times during a single fling.
     */
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Assumes the list uses a LinearLayoutManager; any other layout manager makes this cast
        // throw.
        val lm = recyclerView.layoutManager as LinearLayoutManager
        lm.itemCount
        // pageSize and pageCount are reused here as the first and last fully visible positions,
        // and each is -1 when no item is fully visible.
        ref.element.pageSize = lm.findFirstCompletelyVisibleItemPosition()
        ref.element.pageCount = lm.findLastCompletelyVisibleItemPosition()
        if (dy > 0) {//列表向上滾動
            ref.element.pageCount
        }
        if (dy < 0) {//列表向下滾動
            ref.element.pageSize
        }
        if (ref.element.adapter != null) {

            // Expanded is true only when scrolling toward the start, on the post_subject topic,
            // with pageSize at most 0. For example, first fully visible 0 gives 0+1 <= 1, which is
            // true, and -1 also passes; first fully visible 3 gives 4, which is false, so the flag
            // clears.
            ref.element.adapter!!.expanded = (dy < 0
                    && (ref.element.pageSize+1) <= 1
                    && ref.element.topic == "post_subject")
        }

        if (dy > 0) {
            scrollingDown = true

            // 判斷列表向下滾動
        } else if (dy < 0) {
            // 修改開關為未向下滾動
            scrollingDown = false
            // else無捲動
        } else {
            scrollingDown = false
        }

        // Called on every scroll callback, whatever the direction or size of dy.
        adapter.refreshList("scroll")
    }

    /**
     * Fires on each change among idle, dragging and settling, and also drives loading when the
     * list has reached its bottom.
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        val lm = recyclerView.layoutManager as LinearLayoutManager
        // Refreshes the same visible-range fields as onScrolled, so they are current even if no
        // scroll delta arrived.
        ref.element.pageSize = lm.findFirstCompletelyVisibleItemPosition()
        ref.element.pageCount = lm.findLastCompletelyVisibleItemPosition()
        loadPending = true

        // Only the topic and post_subject topics carry a flag; for any other topic nothing is set,
        // and filter or adapter must be non-null for its topic or the !! throws.
        when(ref.element.topic) {
            "topic" -> {
                ref.element.filter!!.scrolling = loadPending
            }
            "post_subject" -> {
                ref.element.adapter!!.let { it ->
                    it.autoScroll =  loadPending
                }
            }
        }

        //0.list is idle, 1.list is dragging, 2.list is settling
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // On idle the flag drops back to false, so the adapter sees true only while dragging
            // or settling.
            loadPending = false
            when(ref.element.topic) {
                "topic" -> {
                    ref.element.filter!!.scrolling = loadPending
                }
                "post_subject" -> {
                    ref.element.adapter!!.let { it ->
                        it.autoScroll =  loadPending
                    }
                }
            }
        }
        recyclerView.canScrollVertically(-1)
        // False means the list cannot move any further toward its end, which is treated as
        // reaching the bottom.
        val down: Boolean = recyclerView.canScrollVertically(1)

        // 最底部停了下來
        if (!down) {
            // This check runs on every state change, so a drag that starts at the bottom can also
            // trigger a load.
            when(ref.element.topic) {
                "topic" -> {
                    // exact is set before the request and cleared only inside its callback, so
                    // further bottom hits cannot start a second topic request until the reply
                    // arrives.
                    if(  !ref.element.exact)   {
                        ref.element.exact = true //避免重覆呼叫

                        ((adapter.activity as ViewMainTabActivity).presenter as HomeListPresenter).loadTopicList(ref.element
                        ) { item, list ->
                            if (item.containsKey("dataStatus")) {
                                // A reply without dataStatus, or with an unlisted status, changes
                                // nothing except clearing exact.
                                when (item.get("dataStatus")) {
                                    "dataBottom" -> {
                                        // dataBottom means no more pages: the last item, the
                                        // footer, stops showing and is hidden. This assumes the
                                        // filter list is not empty.
                                        ref.element.filter!!.items[ref.element.filter!!.itemCount - 1].let { item ->
                                            (item as ConfigState).apply {
                                                item.showFooter = false //已經到底停用footer|last view
                                            }
                                        }
                                        ref.element.filter!!.items[ref.element.filter!!.itemCount-1].let { item-> (item as ConfigState).apply { item.hidden = true } }
                                        // Redraws the filter list so the footer change becomes
                                        // visible.
                                        ref.element.filter!!.refreshItems()
                                    }
                                    "notData" -> {
                                        // notData replaces the topic items with the returned list
                                        // and swaps the view to the empty state.
                                        ref.element.filter!!.topicItems = list

                                        // Item 0 serves as the header row; here it is turned off
                                        // and given the no-results message.
                                        ref.element.filter!!.items[0].let { it ->
                                            (it as ConfigState).apply {
                                                it.showHeader = false //停用header|first view
                                                it.title = "很可惜！沒有找到適合的貼文"
                                            }
                                        }
                                        // Guards against an empty list, where itemCount - 1 would
                                        // be -1.
                                        if (ref.element.filter!!.itemCount -1 >= 0) {
                                            ref.element.filter!!.items[ref.element.filter!!.itemCount-1].let { item-> (item as ConfigState).apply { item.showFooter = false } }//已經到底停用footer|last view
                                        }
                                        if (ref.element.filter!!.itemCount -1 >= 0) ref.element.filter!!.items[ref.element.filter!!.itemCount-1].let { item-> (item as ConfigState).apply { item.hidden = false } }
                                        // Reattaches the filter adapter to rv_raiders_list, shows
                                        // the list, hides the loading view and shows the no-data
                                        // layout.
                                        view.findViewById<NoConflictRecyclerView>(R.id.rv_raiders_list).adapter = ref.element.filter!!
                                        view.findViewById<NoConflictRecyclerView>(R.id.rv_raiders_list).visibility = View.VISIBLE
                                        view.findViewById<View>(R.id.il_loading).visibility = View.GONE
                                        view.findViewById<LinearLayout>(R.id.ll_no_data).visibility = View.VISIBLE
                                    }
                                    "ok" -> {
                                        // ok appends the new page after the existing items rather
                                        // than replacing them.
                                        for (fav in list) {
                                            ref.element.filter!!.addItem(fav)
                                        }

                                        // The count header shows only when a real scope or an end
                                        // time is set. For example, scope "all" with an empty
                                        // endTime clears the header, while scope "3" shows it with
                                        // total_count.
                                        if ((ref.element.scope !="0" && ref.element.scope != "" && ref.element.scope != "all")
                                            || ref.element.endTime != ""
                                        )  {
                                            ref.element.filter!!.items[0].let { it ->
                                                (it as ConfigState).apply {
                                                    it.showHeader = true
                                                    it.title = "你的篩選結果有${item.get("total_count")}筆文章"
                                                }
                                            }
                                        } else {
                                            ref.element.filter!!.items[0].let { it ->
                                                (it as ConfigState).apply {
                                                    it.showHeader = false
                                                    it.title = ""
                                                }
                                            }
                                        }
                                        // An empty npk marks the last page, so the footer is
                                        // closed here just as it is for dataBottom.
                                        if(item.containsKey("npk")) {
                                            if (item.getString("npk").equals("")) {
                                                ref.element.filter!!.items[ref.element.filter!!.itemCount-1].let { item-> (item as ConfigState).apply { item.showFooter = false } }//已經到底停用footer|last view
                                                ref.element.filter!!.items[ref.element.filter!!.itemCount-1].let { item-> (item as ConfigState).apply { item.hidden = true } }
                                            }
                                        }
                                        (adapter.items[position] as SearchState).street = "${item["lpk"]}"
                                        (adapter.items[position] as SearchState).order = "${item["npk"]}"
                                        (adapter.items[position] as SearchState).district = "${item["nowpk"]}"
                                        (adapter.items[position] as SearchState).lowPrice = "${item["total_count"]}"
                                        (adapter.items[position] as SearchState).highPrice = "${item["total_count_n"]}"

                                        // The keys lpk, npk, nowpk, total_count and total_count_n
                                        // were just copied into the page's SearchState fields. A
                                        // missing key becomes the text "null" through string
                                        // interpolation.
                                        ref.element.filter!!.refreshItems()//刷新
                                    }
                                }
                            }
                            // Cleared after every reply, whatever its status, so the next bottom
                            // hit can load again.
                            ref.element.exact = false
                        }
                    }
                }
                "post_subject" -> {
                    if ( !ref.element.exact ) {

                        // Same guard as the topic branch, but the post list lives in
                        // ref.element.adapter and its items are ReaderConfig.
                        ref.element.exact = true

                        ((adapter.activity as ViewMainTabActivity).presenter as HomeListPresenter).loadPostSubjectListOnly(ref.element
                        ) { item, list ->
                            if (item.containsKey("dataStatus")) {
                                // Statuses mirror the topic branch; the footer fields here are
                                // visible and ready instead of showFooter and hidden.
                                when (item.get("dataStatus")) {
                                    "dataBottom" -> {
                                        // At the bottom, the footer is made invisible and marked
                                        // ready; this assumes the adapter has at least one item.
                                        ref.element.adapter!!.items[ref.element.adapter!!.itemCount-1].let { item-> (item as ReaderConfig).apply { item.visible = false } }//已經到底停用footer|last view
                                        ref.element.adapter!!.items[ref.element.adapter!!.itemCount-1].let { item-> (item as ReaderConfig).apply { item.ready = true}  }
                                        ref.element.adapter!!.refreshItems()
                                    }
                                    "notData" -> {
                                        // updateItems swaps in the returned list before the header
                                        // and footer rows are edited.
                                        ref.element.adapter!!.updateItems(list)

                                        ref.element.adapter!!.items[0].let { it ->
                                            (it as ReaderConfig).apply {
                                                it.animated = false //停用header|first view
                                                it.label = "很可惜！沒有找到適合的貼文"
                                            }
                                        }
                                        // Same empty-list guard as in the topic branch.
                                        if (ref.element.adapter!!.itemCount -1 >= 0) {
                                            ref.element.adapter!!.items[ref.element.adapter!!.itemCount-1].let { item-> (item as ReaderConfig).apply { item.visible = false } }//已經到底停用footer|last view
                                        }
                                        if (ref.element.adapter!!.itemCount -1 >= 0) ref.element.adapter!!.items[ref.element.adapter!!.itemCount-1].let { item-> (item as ReaderConfig).apply { item.ready = false}  }
                                        // Shows the post adapter in rv_raiders_list alongside the
                                        // no-data layout, and hides the loading view.
                                        view.findViewById<NoConflictRecyclerView>(R.id.rv_raiders_list).adapter = ref.element.adapter!!

                                        view.findViewById<NoConflictRecyclerView>(R.id.rv_raiders_list).visibility = View.VISIBLE
                                        view.findViewById<View>(R.id.il_loading).visibility = View.GONE
                                        view.findViewById<LinearLayout>(R.id.ll_no_data).visibility = View.VISIBLE
                                    }
                                    "ok" -> {
                                        // Appends each returned post to the existing list.
                                        for (fav in list) {
                                            ref.element.adapter!!.addItem(fav)
                                        }

                                        // Header rule for posts: a region other than "0", "" or
                                        // "all", or a non-empty city, shows the count line;
                                        // otherwise the header is disabled and its label cleared.
                                        if ((ref.element.region !="0" && ref.element.region != "" && ref.element.region != "all")
                                            || ref.element.city != ""
                                        )  {
                                            ref.element.adapter!!.items[0].let { it ->
                                                (it as ReaderConfig).apply {
                                                    it.animated = true
                                                    it.label = "你的篩選結果有${item.get("total_count")}本貼文"
                                                }
                                            }
                                        } else {
                                            ref.element.adapter!!.items[0].let { it ->
                                                (it as ReaderConfig).apply {
                                                    it.animated = false
                                                    it.label = ""
                                                }
                                            }
                                        }
                                        // An empty npk ends paging: the footer is made invisible
                                        // and marked ready. The same pagination keys are then
                                        // written back into the SearchState at position.
                                        if(item.containsKey("npk")) {
                                            if (item.getString("npk").equals("")) {
                                                ref.element.adapter!!.items[ref.element.adapter!!.itemCount-1].let { item-> (item as ReaderConfig).apply { item.visible = false } }//已經到底停用footer|last view
                                                ref.element.adapter!!.items[ref.element.adapter!!.itemCount-1].let { item-> (item as ReaderConfig).apply { item.ready = true}  }
                                            }
                                        }
                                        (adapter.items[position] as SearchState).street = "${item["lpk"]}"
                                        (adapter.items[position] as SearchState).order = "${item["npk"]}"
                                        (adapter.items[position] as SearchState).district = "${item["nowpk"]}"
                                        (adapter.items[position] as SearchState).lowPrice = "${item["total_count"]}"
                                        (adapter.items[position] as SearchState).highPrice = "${item["total_count_n"]}"

                                        ref.element.adapter!!.refreshItems()//刷新
                                    }
                                }
                            }
                            // Releases the busy flag so that a later state change at the bottom
                            // can request the next page.
                            ref.element.exact = false
                        }
                    }
                }
            }
        }//down

    }
}
