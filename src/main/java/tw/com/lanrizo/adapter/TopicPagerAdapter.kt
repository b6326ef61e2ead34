/*
 * Builds one swipe-to-refresh topic list page per entry in items for a ViewPager, and each page is
 * driven by the FilterState at the same index. loadItems inflates every page view up front.
 * instantiateItem wires the refresh gesture and attaches the view. When the state is not pinned,
 * it also creates a TopicListAdapter and asks the activity's HomeListPresenter for the first page,
 * then copies the reply's paging values back onto the state. TopicScrollListener asks for more
 * when the list reaches its bottom and appends the rows. Refresh and the reset methods clear the
 * state and call notifyDataSetChanged, and because getItemPosition returns POSITION_NONE the pager
 * rebuilds its pages, so the cleared pinned flag leads to a fresh first load.
 */
package tw.com.lanrizo.adapter

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.PagerAdapter

import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds.ViewIds
import tw.com.lanrizo.model.ConfigState
import tw.com.lanrizo.model.FilterState
import tw.com.lanrizo.model.Record2
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.model.SearchState
import tw.com.lanrizo.presenter.HomeListPresenter
import tw.com.lanrizo.presenter.loadTopicList
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.view.ViewMainTabActivity

class TopicPagerAdapter(var activity: AppCompatActivity) :
    PagerAdapter() {
    /**
     * Every entry is cast to FilterState by the reset methods, instantiateItem and the scroll
     * listener, so any other Record2 subtype here throws ClassCastException.
     */
    var items = ArrayList<Record2>()
    /**
     * Handed to each new TopicListAdapter through setCurrentPage, so only adapters created after
     * setPosition see the new value.
     */
    private var position = 0
    /**
     * One inflated view per entry, read by instantiateItem as pages[index], so it has to line up
     * index by index with items; loadItems appends to it.
     */
    private val pages = ArrayList<View>()
    fun setPosition(position: Int) {
        this.position = position
    }

    /**
     * Keeps the given list itself rather than a copy, so changes the caller makes to that list
     * also change what the pager shows and counts.
     */
    fun loadItems(items: ArrayList<Record2>) {
        this.items = items
        for (item in this.items) {
            val rowView =
                LayoutInflater.from(activity.applicationContext).inflate(
                    R.layout.item_topic_list_page,
                    null,
                    false
                )
            // Inflating with a null root drops the layout's own root parameters, so MATCH_PARENT
            // parameters are set here to make each page fill the pager.
            rowView.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT,
                0.0f
            )
            pages.add(rowView)
        }
    }

    /**
     * The page count follows items, not pages.
     */
    override fun getCount(): Int {
        return items.size
    }

    /**
     * instantiateItem returns the page view itself as its key, so comparing the view with the key
     * is enough.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    /**
     * Only detaches the view. It stays in pages and its FilterState keeps its adapter and pinned
     * flag, so a later instantiateItem on a pinned page reuses the RecyclerView with its old
     * adapter instead of reloading.
     */
    override fun destroyItem(container: ViewGroup, index: Int, obj: Any) {
        container.removeView(obj as View)
    }

    /**
     * Puts the state at index back to its unloaded values, with nextPage "first", counts "0", a
     * cleared position range and pinned false. notifyDataSetChanged then makes the pager recreate
     * the page, and instantiateItem loads it again from the start. The refresh listener calls this
     * 400 ms after a pull begins.
     */
    fun resetItem(index: Int) {
        (this.items[index] as FilterState).active = (false)
        (this.items[index] as FilterState).loading = ("")
        (this.items[index] as FilterState).nowPage = ("")
        (this.items[index] as FilterState).nextPage = ("first")
        (this.items[index] as FilterState).totalCount = ("0")
        (this.items[index] as FilterState).totalCountN = ("0")
        (this.items[index] as FilterState).pinned = (false)
        (this.items[index] as FilterState).resultCount = (0)
        (this.items[index] as FilterState).offset = (0)
        notifyDataSetChanged()
    }

    /**
     * Applies the same reset to every state. With an empty list, size - 1 is -1, so the loop body
     * never runs and only the pager is notified.
     */
    fun resetAllItems() {
        var index = 0
        while (index <= this.items.size - 1) {
            (this.items[index] as FilterState).active = false
            (this.items[index] as FilterState).loading = ""
            (this.items[index] as FilterState).nowPage = ""
            (this.items[index] as FilterState).nextPage = "first"
            (this.items[index] as FilterState).totalCount = "0"
            (this.items[index] as FilterState).totalCountN = "0"
            (this.items[index] as FilterState).pinned = false
            (this.items[index] as FilterState).resultCount = 0
            (this.items[index] as FilterState).offset = 0
            // Stops at the last index before the increment, the same point where the while
            // condition would end the loop.
            if (index == this.items.size - 1) {
                break
            }
            ++index
        }
        notifyDataSetChanged()
    }

    override fun instantiateItem(container: ViewGroup, index: Int): Any {
        val filter = items[index] as FilterState
        val view = pages[index] as View
        // The same view object is reused across rebuilds, so a spinner left running by an earlier
        // refresh is turned off here.
        view.findViewById<SwipeRefreshLayout>(ViewIds.srl_topic_list).setRefreshing(false)
        // The spinner starts 60 dp from the top and comes to rest 100 dp down, with both values
        // converted to pixels for the current screen density.
        view.findViewById<SwipeRefreshLayout>(ViewIds.srl_topic_list).setProgressViewOffset(
            false,
            DensityTools.helper.dpToPx(60f).toInt(),
            DensityTools.helper.dpToPx(100f).toInt()
        )
        view.findViewById<SwipeRefreshLayout>(ViewIds.srl_topic_list).setColorSchemeResources(
            android.R.color.holo_red_light, // 顏色
            android.R.color.holo_blue_light, // 顏色
            android.R.color.holo_green_light, // 顏色
            android.R.color.holo_orange_light // 顏色
        )
        // A pull shows the spinner and, after 400 ms, resets this page's state. The rebuild that
        // follows reloads the page, and the spinner is switched off in the load callback or at the
        // top of instantiateItem.
        view.findViewById<SwipeRefreshLayout>(ViewIds.srl_topic_list)
            .setOnRefreshListener { // Start showing the refresh animation.
                view.findViewById<SwipeRefreshLayout>(ViewIds.srl_topic_list)
                    .setRefreshing(true)
                Handler().postDelayed({
                    resetItem(index)
                }, 400)
            }

        // A new LinearLayoutManager is set on every instantiation; the scroll listener relies on
        // the manager being a LinearLayoutManager when it casts it.
        val layoutManager = LinearLayoutManager(activity)

        view.findViewById<RecyclerView>(ViewIds.rv_topic_list).layoutManager = layoutManager

        // Only an unpinned state loads data, which means first use or after a reset; a pinned page
        // keeps the rows already held by its reused RecyclerView.
        if (filter.pinned == false) {
            // The new adapter takes its section from query, its topic id from minArea and its
            // current page from the pager's stored position.
            filter.adapter = TopicListAdapter(activity)
            (filter.adapter as TopicListAdapter).setSection(filter.query)
            (filter.adapter as TopicListAdapter).setTopicId(filter.minArea)
            (filter.adapter as TopicListAdapter).setCurrentPage(position)

            // Hides the list and shows the loading layout until the reply arrives.
            view.findViewById<RecyclerView>(ViewIds.rv_topic_list).visibility =
                View.GONE
            view.findViewById<View>(ViewIds.il_loading).visibility =
                View.VISIBLE
            view.findViewById<LinearLayout>(ViewIds.ll_no_data).visibility =
                View.GONE

            // Load the first page of topics
            ((activity as ViewMainTabActivity).presenter as HomeListPresenter).loadTopicList(
                filter
            ) { info: Bundle, data: ArrayList<Slot2> ->
                (items[index] as FilterState).pinned = (true)
                // The state was marked pinned just above, so later rebuilds of this page do not
                // load it again.
                view.findViewById<SwipeRefreshLayout>(ViewIds.srl_topic_list).setRefreshing(false)

                // "dataBottom" changes nothing here, "notData" shows the empty state and "ok"
                // fills the list. If the key is missing or holds another value, the loading layout
                // stays visible and the list stays hidden.
                if (info.containsKey("dataStatus")) {
                    if (info.get("dataStatus") == "dataBottom") {
                    } else if (info.get("dataStatus") == "notData") {
                        (filter.adapter as TopicListAdapter).setTopicItems(data)
                        ((filter.adapter as TopicListAdapter).items[0] as ConfigState).setShowHeader(false)
                        ((filter.adapter as TopicListAdapter).items[0] as ConfigState).setTitle("很可惜！沒有找到適合的文章")
                        // The last row carries the footer; its footer is switched off and its
                        // hidden flag cleared only when the adapter holds at least one row.
                        if ((filter.adapter as TopicListAdapter).itemCount - 1 >= 0) {
                            ((filter.adapter as TopicListAdapter).items[(filter.adapter as TopicListAdapter).itemCount - 1] as ConfigState).setShowFooter(
                                false
                            )
                        }
                        if ((filter.adapter as TopicListAdapter).itemCount - 1 >= 0) {
                            ((filter.adapter as TopicListAdapter).items[(filter.adapter as TopicListAdapter).itemCount - 1] as ConfigState).setHidden(
                                false
                            )
                        }

                        // The adapter is attached to the RecyclerView only inside this callback,
                        // so the list shows nothing before the first reply.
                        view.findViewById<RecyclerView>(ViewIds.rv_topic_list)
                            .adapter = filter.adapter as TopicListAdapter
                        view.findViewById<RecyclerView>(ViewIds.rv_topic_list)
                            .visibility = View.VISIBLE
                        view.findViewById<View>(ViewIds.il_loading)
                            .visibility = View.GONE
                        view.findViewById<LinearLayout>(ViewIds.ll_no_data)
                            .visibility = View.VISIBLE
                        // Scrolls to the top so a reused view does not keep the offset from its
                        // earlier content.
                        view.findViewById<RecyclerView>(ViewIds.rv_topic_list)
                            .scrollToPosition(0)
                    } else if (info.get("dataStatus") == "ok") {
                        (filter.adapter as TopicListAdapter).setTopicItems(data)
                        // && binds tighter than ||, so the header shows when query is a real
                        // filter (not "0", "" or "all"), or minPrice is neither "0" nor "", or
                        // maxPrice is not empty. For example, query "all", minPrice "0" and
                        // maxPrice "" give no header and an empty title, while query "3" gives a
                        // header built from total_count.
                        if (filter.query != "0" && filter.query != "" && filter.query != "all" || filter.minPrice != "0" && filter.minPrice != "" || filter.maxPrice != "") {
                            ((filter.adapter as TopicListAdapter).items[0] as ConfigState).setShowHeader(true)
                            ((filter.adapter as TopicListAdapter).items[0] as ConfigState).setTitle("你的篩選結果有" + info.get("total_count") + "筆文章")
                        } else {
                            ((filter.adapter as TopicListAdapter).items[0] as ConfigState).setShowHeader(false)
                            ((filter.adapter as TopicListAdapter).items[0] as ConfigState).setTitle("")
                        }
                        // An empty npk means there is no next page, so the footer on the last row
                        // is switched off. The paging values are then copied onto the state, and
                        // java.lang.String.valueOf turns a missing key into the text "null".
                        if (info.containsKey("npk") && info.getString("npk")
                                .equals("")
                        ) {
                            ((filter.adapter as TopicListAdapter).items[(filter.adapter as TopicListAdapter).itemCount - 1] as ConfigState).setShowFooter(
                                false
                            )
                            ((filter.adapter as TopicListAdapter).items[(filter.adapter as TopicListAdapter).itemCount - 1] as ConfigState).setHidden(
                                false
                            )
                        }

                        (items[index] as FilterState).loading =
                            java.lang.String.valueOf(
                                info.get(
                                    "lpk"
                                )
                            )
                        (items[index] as FilterState).nextPage =
                            java.lang.String.valueOf(
                                info.get(
                                    "npk"
                                )
                            )
                        (items[index] as FilterState).nowPage =
                            java.lang.String.valueOf(
                                info.get(
                                    "nowpk"
                                )
                            )
                        (items[index] as FilterState).totalCount =
                            java.lang.String.valueOf(
                                info.get(
                                    "total_count"
                                )
                            )
                        (items[index] as FilterState).totalCountN =
                            java.lang.String.valueOf(
                                info.get(
                                    "total_count_n"
                                )
                            )
                        view.findViewById<RecyclerView>(ViewIds.rv_topic_list)
                            .adapter = filter.adapter as TopicListAdapter
                        view.findViewById<RecyclerView>(ViewIds.rv_topic_list)
                            .visibility = View.VISIBLE
                        view.findViewById<View>(ViewIds.il_loading)
                            .visibility = View.GONE
                        view.findViewById<RecyclerView>(ViewIds.rv_topic_list)
                            .scrollToPosition(0)
                    }
                }
            }
        }

        // The same view is instantiated again after every rebuild, so the old listeners are
        // cleared first to keep only one active listener per page.
        view.findViewById<RecyclerView>(ViewIds.rv_topic_list).clearOnScrollListeners()
        view.findViewById<RecyclerView>(ViewIds.rv_topic_list)
            .addOnScrollListener(TopicScrollListener(view, this, filter, index))
        // addView needs a view with no parent; destroyItem detaches the view before the pager asks
        // for the page again.
        container.addView(view)
        return view
    }

    /**
     * Returning POSITION_NONE makes the pager destroy and recreate every page on
     * notifyDataSetChanged, which is how a reset reaches instantiateItem.
     */
    override fun getItemPosition(obj: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    /**
     * Bound to one page's view, state and index; it holds the pager to reach the activity's
     * presenter and the shared items list.
     */
    class TopicScrollListener(
        private val view: View,
        private val pager: TopicPagerAdapter,
        private val filter: FilterState,
        private val index: Int
    ) : RecyclerView.OnScrollListener() {
        private var scrolledDown = false
        private var scrolling = false
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            layoutManager.itemCount
            // Records the range of fully visible rows on the state, first in resultCount and last
            // in offset; each is -1 when no row is fully visible.
            filter.resultCount = layoutManager.findFirstCompletelyVisibleItemPosition()
            filter.offset = layoutManager.findLastCompletelyVisibleItemPosition()
            // dy is positive when the list moves toward its end and negative when it moves back
            // toward the top.
            if (dy > 0) {
                filter.onScrollDown()
            }
            if (dy < 0) {
                filter.onScrollUp()
            }
            if (dy > 0) {
                scrolledDown = true
            } else if (dy < 0) {
                scrolledDown = false
            } else {
                scrolledDown = false
            }
        }

        /**
         * The bottom check runs here, so a fetch is started only when the scroll state changes
         * (drag, settle, idle), not on every scrolled pixel.
         */
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            filter.resultCount = layoutManager.findFirstCompletelyVisibleItemPosition()
            filter.offset = layoutManager.findLastCompletelyVisibleItemPosition()
            scrolling = true
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                scrolling = false
            }
            if (!recyclerView.canScrollVertically(-1)) {
                //scroll to top
            }
            // If the list cannot scroll further down, it is at its bottom. active works as an
            // in-flight flag: it is set before the request and cleared after the reply is handled,
            // so a second bottom hit during a load starts no duplicate fetch.
            if (!recyclerView.canScrollVertically(1) && !filter.active) {
                //scroll to bottom
                filter.active = true
                ((pager.activity as ViewMainTabActivity).presenter as HomeListPresenter).fetchTopicList(
                    filter
                ) { info: Bundle, data: ArrayList<Slot2> ->

                    if (info.containsKey("dataStatus")) {
                        // At the end of the data, the last row's footer is switched off and marked
                        // hidden, then showFooter redraws it through refreshItems.
                        if (info.get("dataStatus") == "dataBottom") {
                            ((filter.adapter as TopicListAdapter).items[(filter.adapter as TopicListAdapter).itemCount - 1] as ConfigState).setShowFooter(
                                false
                            )
                            ((filter.adapter as TopicListAdapter).items[(filter.adapter as TopicListAdapter).itemCount - 1] as ConfigState).setHidden(
                                true
                            )
                            (filter.adapter as TopicListAdapter).showFooter()
                        } else if (info.get("dataStatus") == "notData") {
                            (filter.adapter as TopicListAdapter).setTopicItems(data)
                            ((filter.adapter as TopicListAdapter).items[0] as ConfigState).setShowHeader(false)
                            ((filter.adapter as TopicListAdapter).items[0] as ConfigState).setTitle("很可惜！沒有找到適合的貼文")
                            // The empty-state checks repeat those of the first load: the footer
                            // row is changed only when the adapter holds at least one row.
                            if ((filter.adapter as TopicListAdapter).itemCount - 1 >= 0) {
                                ((filter.adapter as TopicListAdapter).items[(filter.adapter as TopicListAdapter).itemCount - 1] as ConfigState).setShowFooter(
                                    false
                                )
                            }
                            if ((filter.adapter as TopicListAdapter).itemCount - 1 >= 0) {
                                ((filter.adapter as TopicListAdapter).items[(filter.adapter as TopicListAdapter).itemCount - 1] as ConfigState).setHidden(
                                    false
                                )
                            }
                            view.findViewById<RecyclerView>(ViewIds.rv_topic_list)
                                .adapter = filter.adapter as TopicListAdapter
                            view.findViewById<RecyclerView>(ViewIds.rv_topic_list)
                                .visibility = View.VISIBLE
                            view.findViewById<View>(ViewIds.il_loading)
                                .visibility = View.GONE
                            view.findViewById<LinearLayout>(ViewIds.ll_no_data)
                                .visibility = View.VISIBLE
                        } else if (info.get("dataStatus") == "ok") {
                            // Unlike the first load, which replaces rows with setTopicItems, the
                            // new rows are appended one by one.
                            for (item2 in data) {
                                (filter.adapter as TopicListAdapter).addItem(item2)
                            }
                            // Same header rule as the first load, with the title taken from this
                            // reply's total_count.
                            if (filter.query != "0" && filter.query != "" && filter.query != "all" || filter.minPrice != "0" && filter.minPrice != "" || filter.maxPrice != "") {
                                ((filter.adapter as TopicListAdapter).items[0] as ConfigState).setShowHeader(true)
                                ((filter.adapter as TopicListAdapter).items[0] as ConfigState).setTitle("你的篩選結果有" + info.get("total_count") + "筆文章")
                            } else {
                                ((filter.adapter as TopicListAdapter).items[0] as ConfigState).setShowHeader(false)
                                ((filter.adapter as TopicListAdapter).items[0] as ConfigState).setTitle("")
                            }
                            // With no next page, the last row's footer is switched off and marked
                            // hidden.
                            if (info.containsKey("npk") && info.getString("npk")
                                    .equals("")
                            ) {
                                ((filter.adapter as TopicListAdapter).items[(filter.adapter as TopicListAdapter).itemCount - 1] as ConfigState).setShowFooter(
                                    false
                                )
                                ((filter.adapter as TopicListAdapter).items[(filter.adapter as TopicListAdapter).itemCount - 1] as ConfigState).setHidden(
                                    true
                                )
                            }
                            (pager.items[index] as FilterState).loading =
                                java.lang.String.valueOf(
                                    info.get(
                                        "lpk"
                                    )
                                )
                            (pager.items[index] as FilterState).nextPage =
                                java.lang.String.valueOf(
                                    info.get(
                                        "npk"
                                    )
                                )
                            (pager.items[index] as FilterState).nowPage =
                                java.lang.String.valueOf(
                                    info.get(
                                        "nowpk"
                                    )
                                )
                            (pager.items[index] as FilterState).totalCount =
                                java.lang.String.valueOf(
                                    info.get(
                                        "total_count"
                                    )
                                )
                            (pager.items[index] as FilterState).totalCountN =
                                java.lang.String.valueOf(
                                    info.get(
                                        "total_count_n"
                                    )
                                )
                            (filter.adapter as TopicListAdapter).showFooter()
                        }
                    }

                    // Cleared whatever the status, so the next time the list reaches its bottom it
                    // can fetch again.
                    filter.active = false
                }
            }
        }
    }
}

/*
 * A topic page's FilterState: its paging keys as the reply gives them (lpk in city, nowpk in
 * district, npk in sortBy, total_count and total_count_n in minRating and maxRating), and its
 * filter (query the business type w_bt, maxPrice the keywords), loaded as the raiders tab loads
 * its topics.
 */
private var FilterState.loading: String
    get() = city
    set(value) { city = value }
private var FilterState.nowPage: String
    get() = district
    set(value) { district = value }
/**
 * Reset stores "first" here, and loadTopicList sends this value as the request's order, so a fresh
 * page asks for its first page. After an "ok" reply the stored npk is sent instead, which is what
 * moves paging forward.
 */
private var FilterState.nextPage: String
    get() = sortBy
    set(value) { sortBy = value }
private var FilterState.totalCount: String
    get() = minRating
    set(value) { minRating = value }
private var FilterState.totalCountN: String
    get() = maxRating
    set(value) { maxRating = value }

// The scroll listener keeps the direction itself (scrolledDown).
private fun FilterState.onScrollDown() {}
private fun FilterState.onScrollUp() {}

/**
 * Builds a new SearchState for each call, with scope set from query, endTime from maxPrice and
 * order from nextPage, and passes it together with the callback to the presenter's
 * SearchState-based loadTopicList.
 */
private fun HomeListPresenter.loadTopicList(filter: FilterState, f: (Bundle, ArrayList<Slot2>) -> Unit) =
    loadTopicList(SearchState().also { it.scope = filter.query; it.endTime = filter.maxPrice; it.order = filter.nextPage }, f)
/**
 * Sends the same request as the first load; which page it fetches depends only on nextPage, and
 * the caller decides whether the rows replace or extend the list.
 */
private fun HomeListPresenter.fetchTopicList(filter: FilterState, f: (Bundle, ArrayList<Slot2>) -> Unit) = loadTopicList(filter, f)

/** The footer's new state is drawn. */
private fun TopicListAdapter.showFooter() = refreshItems()
