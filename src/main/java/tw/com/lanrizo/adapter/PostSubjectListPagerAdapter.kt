/*
 * Shows one pull-to-refresh post list per ViewPager page, one page for each Record2 entry, which
 * is always cast to ListState. populatePages inflates every page view up front, and
 * instantiateItem reuses those cached views by position. On each instantiation, if the entry's
 * isHasMore is false, it builds a new PostSubjectAdapter and asks HomeListPresenter for the first
 * page. A scroll listener then fetches further pages whenever the list cannot scroll down. Each
 * ListState holds the paging cursors and flags shared by the presenter callbacks, the scroll
 * listener and resetItem/resetAll; those resets work because getItemPosition returns
 * POSITION_NONE, so notifyDataSetChanged rebuilds the pages and refetches.
 */
package tw.com.lanrizo.adapter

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
import tw.com.lanrizo.model.ListState
import tw.com.lanrizo.model.ReaderConfig
import tw.com.lanrizo.model.Record2
import tw.com.lanrizo.presenter.HomeListPresenter
import tw.com.lanrizo.util.DEBUG
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.view.ViewMainTabActivity
import tw.com.lanrizo.view.ViewPostSubjectFragment

/**
 * The activity must be a ViewMainTabActivity whose presenter is a HomeListPresenter and whose
 * currentFragment() is a ViewPostSubjectFragment, or the casts in instantiateItem and the scroll
 * listener throw ClassCastException.
 */
class PostSubjectListPagerAdapter(act: AppCompatActivity) : PagerAdapter() {
    /**
     * Every element must also be a ListState, because each access casts it with `as`. getCount
     * reports this list's size, so the pager asks for as many pages as there are entries.
     */
    var items = ArrayList<Record2>()
    var activity: AppCompatActivity = act
    /**
     * Indexed in step with items: instantiateItem reads pageViews[position], so this list needs at
     * least items.size entries before the pager shows any page.
     */
    val pageViews = ArrayList<View>()

    /**
     * populate View of page
     */
    fun populatePages(items: ArrayList<Record2>) {
        this.items = items
        for (item in this.items) {
            // The view is inflated with a null parent, so the root's XML layout params are not
            // kept, and the next line sets MATCH_PARENT explicitly. The `!!` throws if inflate
            // returns null.
            val page = LayoutInflater.from(activity.applicationContext).inflate(R.layout.item_post_subject_list_page, null, false)!!
            page.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0f)
            this.pageViews.add(page)
        }
    }

    /**
     * How many pages the PagerAdapter has
     */
    override fun getCount(): Int = items.count()

    /**
     * return whether the page view is the given object
     */
    override fun isViewFromObject(view: View, any: Any): Boolean {
        // instantiateItem returns the page view itself as the key object, so identity of view and
        // key is the whole test.
        return view == any
    }

    // 頁面被移出時, 從容器中移除該頁面
    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        // The view stays cached in pageViews and is added again by a later instantiateItem.
        // Detaching it here matters because addView throws IllegalStateException for a view that
        // still has a parent.
        container.removeView(any as View)
    }

    /**
     * reset an item state
     */
    fun resetItem(position: Int) {
        // 讀取並設置狀態
        val listState = items[position] as ListState
        // These values mark the page as never loaded. isHasMore = false is what makes the next
        // instantiateItem rebuild the adapter and call loadFirstPage; sortMode becomes "first" and
        // both ids become "0". An out-of-range position throws IndexOutOfBoundsException.
        listState.isLoading   = false       // 現在正在呼叫網路?
        listState.tag         = ""
        listState.category    = ""
        listState.sortMode    = "first"
        listState.startId     = "0"
        listState.endId       = "0"
        listState.isHasMore   = false
        listState.page        = 0
        listState.pageSize    = 0

        // Since getItemPosition returns POSITION_NONE, this makes the pager destroy and
        // re-instantiate its pages, which runs the first-page load for the reset entry.
        notifyDataSetChanged()
    }

    /**
     * All page reset
     */
    fun resetAll() {
        // state for every page
        for (position in items.indices) {
            // 讀取並設置狀態
            val listState = items[position] as ListState
            // Applies the same field values as resetItem to every entry, then makes one
            // notifyDataSetChanged call for all of them.
            listState.isLoading   = false       // 現在正在呼叫網路?
            listState.tag         = ""
            listState.category    = ""
            listState.sortMode    = "first"
            listState.startId     = "0"
            listState.endId       = "0"
            listState.isHasMore   = false
            listState.page        = 0
            listState.pageSize    = 0
        }

        notifyDataSetChanged()
    }


    /**
     * create a page View and return it
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // 讀取並設置狀態
        val listState = items[position] as ListState

        DEBUG.track("setting", "inc")


        // The cached view is reused rather than inflated here, so a RecyclerView keeps whatever
        // adapter an earlier instantiation gave it.
        val view = pageViews[position]
        val refreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.srl_post_subject_list)

        // Clears a spinner that may still be showing from an earlier instantiation of this same
        // view.
        refreshLayout.setRefreshing(false)
        // Places the refresh indicator between 40dp and 60dp from the top; dpToPx results are
        // truncated to whole pixels.
        refreshLayout.setProgressViewOffset(false, DensityTools.helper.dpToPx(40f).toInt(), DensityTools.helper.dpToPx(60f).toInt())
        refreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_blue_light, android.R.color.holo_green_light, android.R.color.holo_orange_light)
        // Replaces any listener from an earlier instantiation, so each refresh triggers only one
        // reset.
        refreshLayout.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
            refreshLayout.setRefreshing(true) // 突顯動畫

            // Handler() binds to the calling thread's Looper, here the UI thread. After 400 ms,
            // resetItem clears this page's state and re-instantiation starts loadFirstPage, whose
            // callback turns the spinner off again.
            val handler = Handler()
            handler.postDelayed({
                resetItem(position)
            }, 400) // 0.4秒
        })


        // new列表
        val layoutManager = LinearLayoutManager(activity)
        // A new LinearLayoutManager is set on every instantiation; the scroll listener below casts
        // rv.layoutManager to this type.
        val recyclerView = view.findViewById<RecyclerView>(R.id.rv_post_subject_list)
        recyclerView.layoutManager = layoutManager

        // isHasMore is false only before the first load or after a reset. When it is true, the
        // page keeps its existing adapter and items, because the view is reused.
        if (!listState.isHasMore) {
            // 清空RV內容
            listState.adapter = PostSubjectAdapter(activity)
            (listState.adapter as PostSubjectAdapter).orderType = listState.keyword // 加上過濾條件提示
            (listState.adapter as PostSubjectAdapter).lastSeenId = listState.sortKey // 加上最後ID


            // While loading, only the shimmer is shown: the list and the empty-state layout are
            // hidden until the callback chooses what to show.
            recyclerView.visibility = View.GONE
            val shimmerLayout = view.findViewById<View>(R.id.il_loading)
            shimmerLayout.visibility = View.VISIBLE
            val emptyLayout = view.findViewById<LinearLayout>(R.id.ll_no_data)
            emptyLayout.visibility = View.GONE
            // Hides the fragment's new-items notice, because this page is about to show fresh
            // data.
            val fragment = (activity as ViewMainTabActivity).currentFragment() as ViewPostSubjectFragment
            fragment.hideNewItems() // 該分頁重新整理資料, 隱藏通知新資料的函式

            // 呼叫網路
            val presenter = (activity as ViewMainTabActivity).presenter as HomeListPresenter
            // The callback sets isHasMore to true before checking status, so even a failed or
            // "dataBottom" reply stops refetching until a reset. A reply with no "dataStatus", or
            // with "dataBottom", leaves the shimmer up and the list hidden.
            presenter.loadFirstPage(listState) {map, list ->
                // 設定狀態
                (items[position] as ListState).isHasMore = true

                // 關掉下滑啟動動畫
                refreshLayout.setRefreshing(false)

                // Only "notData" and "ok" change the page here; any other value of dataStatus
                // makes no visible change.
                if (map.containsKey("dataStatus") && map["dataStatus"] != "dataBottom") {
                    // No matching posts: the item at index 0 is treated as a header ReaderConfig
                    // and gets a static label, while the last item is a footer ReaderConfig that
                    // is hidden and marked not ready.
                    if (map["dataStatus"] == "notData") {
                        (listState.adapter as PostSubjectAdapter).updateItems(list)
                        ((listState.adapter as PostSubjectAdapter).items[0] as ReaderConfig).animated = false
                        ((listState.adapter as PostSubjectAdapter).items[0] as ReaderConfig).label = "很可惜！沒有找到適合的貼文"
                        // Guards the footer lookups against an empty adapter, where itemCount - 1
                        // would be -1.
                        if ((listState.adapter as PostSubjectAdapter).itemCount -1 >= 0) {
                            ((listState.adapter as PostSubjectAdapter).items[(listState.adapter as PostSubjectAdapter).itemCount-1] as ReaderConfig).visible = false
                        }
                        if ((listState.adapter as PostSubjectAdapter).itemCount -1 >= 0) {
                            ((listState.adapter as PostSubjectAdapter).items[(listState.adapter as PostSubjectAdapter).itemCount-1] as ReaderConfig).ready = false
                        }


                        // The adapter is attached only now, after its items are filled. The list
                        // and the empty layout are both made visible, with the header label above
                        // the empty message.
                        val recyclerView2 = view.findViewById<RecyclerView>(R.id.rv_post_subject_list)
                        recyclerView2.adapter = listState.adapter as PostSubjectAdapter
                        recyclerView2.visibility = View.VISIBLE
                        view.findViewById<View>(R.id.il_loading).visibility = View.GONE
                        view.findViewById<LinearLayout>(R.id.ll_no_data).visibility = View.VISIBLE
                        recyclerView2.scrollToPosition(0)
                    }
                    else if (map["dataStatus"] == "ok") {
                        (listState.adapter as PostSubjectAdapter).updateItems(list)
                        // A keyword of "0" or "" means no filter, so the header label is blank.
                        // With a filter and total_count 12, the label reads "你的篩選結果有12則貼文" ("Your
                        // filter matched 12 posts").
                        if (listState.keyword != "0" && listState.keyword != "") {
                            ((listState.adapter as PostSubjectAdapter).items[0] as ReaderConfig).animated = true
                            ((listState.adapter as PostSubjectAdapter).items[0] as ReaderConfig).label = "你的篩選結果有" + map["total_count"] +"則貼文"
                        }
                        else {
                            ((listState.adapter as PostSubjectAdapter).items[0] as ReaderConfig).animated = false
                            ((listState.adapter as PostSubjectAdapter).items[0] as ReaderConfig).label = ""
                        }

                        // An empty "npk" is taken to mean no next page: the footer is hidden and
                        // set not ready. The same case in loadNextPage sets ready to true instead.
                        if (map.containsKey("npk") && map.getString("npk") == "") {
                            ((listState.adapter as PostSubjectAdapter).items[(listState.adapter as PostSubjectAdapter).itemCount-1] as ReaderConfig).visible = false
                            ((listState.adapter as PostSubjectAdapter).items[(listState.adapter as PostSubjectAdapter).itemCount-1] as ReaderConfig).ready = false
                        }


                        (items[position] as ListState).tag       = map["lpk"].toString()
                        (items[position] as ListState).sortMode  = map["npk"].toString()
                        (items[position] as ListState).category  = map["nowpk"].toString()
                        (items[position] as ListState).startId   = map["total_count"].toString()
                        (items[position] as ListState).endId     = map["total_count_n"].toString()


                        // By this point the reply's lpk, npk, nowpk, total_count and total_count_n
                        // have been copied into tag, sortMode, category, startId and endId of the
                        // ListState that loadNextPage later receives. A missing key becomes the
                        // text "null".
                        val recyclerView2 = view.findViewById<RecyclerView>(R.id.rv_post_subject_list)
                        recyclerView2.adapter = listState.adapter as PostSubjectAdapter
                        recyclerView2.visibility = View.VISIBLE
                        view.findViewById<View>(R.id.il_loading).visibility = View.GONE
                        recyclerView2.scrollToPosition(0)
                    }
                }
            }

        } // end: if (!items[position].isHasMore)
        
        /**
         * 滾動監聽器
         */
        recyclerView.clearOnScrollListeners()
        // Listeners left from earlier instantiations of this reused view were cleared just before,
        // so only this one reacts to scrolling.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            /**
             * 是否往下滾動
             */
            private var scrolledDown = false
            /**
             * 是否被拖動
             */
            private var dragging     = false

            override fun onScrolled(rv:RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(rv, dx, dy)
                val lm: LinearLayoutManager = rv.layoutManager as LinearLayoutManager
                lm.itemCount
                // page and pageSize store the first and last fully visible positions;
                // LinearLayoutManager gives RecyclerView.NO_POSITION (-1) when no item is fully
                // visible.
                listState.page        = lm.findFirstCompletelyVisibleItemPosition()
                listState.pageSize    = lm.findLastCompletelyVisibleItemPosition()
                // 向底下滾動?
                if (dy > 0) {
                    listState.pageSize
                }
                // 向上滾動?
                else if (dy < 0) {
                    listState.page
                }


                // Records the direction of the latest scroll step; a step with dy = 0 counts as
                // not scrolling down.
                if (dy > 0) { // 往下滾動
                    scrolledDown = true
                }
                else if (dy < 0) { // 往上滾動
                    scrolledDown = false
                }
                else {
                    scrolledDown = false // 卡在原地
                }
            }

            override fun onScrollStateChanged(rv:RecyclerView, newState: Int) {
                super.onScrollStateChanged(rv, newState)

                // 記錄用的變數
                val lm: LinearLayoutManager = rv.layoutManager as LinearLayoutManager
                listState.page        = lm.findFirstCompletelyVisibleItemPosition()
                listState.pageSize    = lm.findLastCompletelyVisibleItemPosition()

                // dragging stays true for every state except IDLE, which clears it below.
                dragging = true

                // 變數狀態
                when (newState) {
                    // The fragment's add button is hidden while the user drags and shown again
                    // once scrolling stops; SETTLING leaves it as it is.
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        dragging = false
                        val fragment = (activity as ViewMainTabActivity).currentFragment() as ViewPostSubjectFragment
                        fragment.showAddButton()
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING    -> {
                        val fragment = (activity as ViewMainTabActivity).currentFragment() as ViewPostSubjectFragment
                        fragment.hideAddButton()
                    }
                    RecyclerView.SCROLL_STATE_SETTLING    -> {}
                }


                // 觸底
                rv.canScrollVertically(-1)
                // canScrollVertically(1) is false at the bottom of the list, and isLoading acts as
                // a lock so that repeated state changes start only one request. If the list is
                // shorter than the screen, the first touch already triggers the next-page load.
                if (!rv.canScrollVertically(1) && !listState.isLoading) {
                    listState.isLoading = true // 呼叫鎖頭


                    // 呼叫網路
                    val presenter = (activity as ViewMainTabActivity).presenter as HomeListPresenter
                    // The lock is released at the end of this callback, whatever dataStatus was;
                    // it stays set only while a reply is pending.
                    presenter.loadNextPage(listState) {map, list ->
                        if (map.containsKey("dataStatus")) {
                            // End of the data: the footer is hidden but marked ready, and
                            // refreshFooter redraws it without touching the other items.
                            if (map["dataStatus"] == "dataBottom") {
                                ((listState.adapter as PostSubjectAdapter).items[(listState.adapter as PostSubjectAdapter).itemCount-1] as ReaderConfig).visible = false
                                ((listState.adapter as PostSubjectAdapter).items[(listState.adapter as PostSubjectAdapter).itemCount-1] as ReaderConfig).ready = true
                                (listState.adapter as PostSubjectAdapter).refreshFooter()
                            }
                            else if (map["dataStatus"] == "notData") {
                                (listState.adapter as PostSubjectAdapter).updateItems(list)
                                ((listState.adapter as PostSubjectAdapter).items[0] as ReaderConfig).animated = false
                                ((listState.adapter as PostSubjectAdapter).items[0] as ReaderConfig).label = "很可惜！沒有找到適合的貼文"
                                // These two checks are the same guard against an empty adapter as
                                // in the first-page path.
                                if ((listState.adapter as PostSubjectAdapter).itemCount -1 >= 0) {
                                    ((listState.adapter as PostSubjectAdapter).items[(listState.adapter as PostSubjectAdapter).itemCount-1] as ReaderConfig).visible = false
                                }
                                if ((listState.adapter as PostSubjectAdapter).itemCount -1 >= 0) {
                                    ((listState.adapter as PostSubjectAdapter).items[(listState.adapter as PostSubjectAdapter).itemCount-1] as ReaderConfig).ready = false
                                }


                                // The same adapter is attached again and the empty-state layout is
                                // shown, as in the first-page "notData" case.
                                val recyclerView2 = view.findViewById<RecyclerView>(R.id.rv_post_subject_list)
                                recyclerView2.adapter = listState.adapter as PostSubjectAdapter
                                recyclerView2.visibility = View.VISIBLE
                                view.findViewById<View>(R.id.il_loading).visibility = View.GONE
                                view.findViewById<LinearLayout>(R.id.ll_no_data).visibility = View.VISIBLE
                            }
                            else if (map["dataStatus"] == "ok") {
                                // Appends the new page item by item after the existing ones; the
                                // header label is then recomputed from this reply's total_count.
                                for (item in list) {
                                    (listState.adapter as PostSubjectAdapter).addItem(item)
                                }

                                if (listState.keyword != "0" && listState.keyword != "") {
                                    ((listState.adapter as PostSubjectAdapter).items[0] as ReaderConfig).animated = true
                                    ((listState.adapter as PostSubjectAdapter).items[0] as ReaderConfig).label = "你的篩選結果有" + map["total_count"] +"則貼文"
                                }
                                else {
                                    ((listState.adapter as PostSubjectAdapter).items[0] as ReaderConfig).animated = false
                                    ((listState.adapter as PostSubjectAdapter).items[0] as ReaderConfig).label = ""
                                }


                                // When "npk" is empty, the footer is hidden but marked ready,
                                // unlike the first-page path, which marks it not ready.
                                if (map.containsKey("npk") && map.getString("npk") == "") {
                                    ((listState.adapter as PostSubjectAdapter).items[(listState.adapter as PostSubjectAdapter).itemCount-1] as ReaderConfig).visible = false
                                    ((listState.adapter as PostSubjectAdapter).items[(listState.adapter as PostSubjectAdapter).itemCount-1] as ReaderConfig).ready = true
                                }





                                (items[position] as ListState).tag       = map["lpk"].toString()
                                (items[position] as ListState).sortMode  = map["npk"].toString()
                                (items[position] as ListState).category  = map["nowpk"].toString()
                                (items[position] as ListState).startId   = map["total_count"].toString()
                                (items[position] as ListState).endId     = map["total_count_n"].toString()

                                (listState.adapter as PostSubjectAdapter).refreshFooter()
                            }

                        }

                        // Clears the lock so that the next time the bottom is reached, another
                        // page can be requested.
                        listState.isLoading = false // 解開呼叫鎖頭
                    }
                }



            }
        })
        // Attaches the cached view; it must have been detached by destroyItem, or this call
        // throws.
        container.addView(view)
        return view
    }


    /**
     * 重新整理頁面
     */
    override fun getItemPosition(any: Any): Int {
        // Reports every page as gone, so notifyDataSetChanged makes the pager call destroyItem and
        // then instantiateItem for each page, which is how resets reload.
        return POSITION_NONE
    }

}
