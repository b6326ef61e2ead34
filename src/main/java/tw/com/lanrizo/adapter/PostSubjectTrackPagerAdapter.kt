/*
 * Turns a list of page records into swipeable pages, each holding a vertical list of track or fan
 * entries that loads more entries as the user scrolls. bindItems runs first and inflates one view
 * per record into pageViews. instantiateItem then picks that view by position, fills its list
 * adapter once from the record's state and slots, and attaches a PageScrollListener. That listener
 * asks the hosting activity's presenter for the next page and edits the same record's adapter. The
 * record's ready and active flags persist across page rebuilds and keep the first load and each
 * next-page request from running twice.
 */
package tw.com.lanrizo.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import kotlinx.android.synthetic.main.item_post_subject_track_list_page.view.*
import tw.com.lanrizo.R
import tw.com.lanrizo.model.ItemPostSubjectTrackList
import tw.com.lanrizo.model.ItemPostSubjectTrackListData
import tw.com.lanrizo.model.Record2
import tw.com.lanrizo.presenter.PresenterPostSubjectTrackListImpl
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.view.ViewPostSubjectTrackListActivity

/**
 * 展示追蹤清單
 * 追蹤/粉絲
 */
class PostSubjectTrackPagerAdapter(act: AppCompatActivity) : PagerAdapter() {

    /**
     * Host activity, assigned in init; later cast to ViewPostSubjectTrackListActivity to reach its
     * presenter, so other activity types fail there.
     */
    lateinit var act: AppCompatActivity
    private var pageCallback = { -> }
    /**
     * Page records, read by position in getCount, instantiateItem and the scroll callbacks;
     * replaced wholesale by bindItems.
     */
    lateinit var items: ArrayList<Record2>
    /**
     * One inflated view per record, indexed like items, so pageViews[position] and items[position]
     * describe the same page. Views are kept after destroyItem and reused.
     */
    private var pageViews: ArrayList<View> = ArrayList()


    /**
     * Starts with an empty list so getCount returns 0 until bindItems supplies data.
     */
    init {
        this.act = act
        items = ArrayList()
    }

    /**
     * 載入頁面資料並為每一頁建立 view
     */
    fun bindItems(items: ArrayList<Record2>) {
        // Stores the new list, then appends one view per entry; with 3 records, pageViews gains 3
        // views at indexes 0 to 2.
        this.items = items
        this.items.forEachIndexed { _, _ ->
            val view = LayoutInflater.from(act.applicationContext).inflate(R.layout.item_post_subject_track_list_page, null, false)
            // Inflating with a null root leaves the view without layout params, so they are set
            // here to fill the pager page.
            view.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT,0f)
            // Appends rather than replaces, so the view for record n is at index n only while
            // bindItems has run once for this adapter.
            pageViews.add(view)

        }
    }

    /**
     * Builds or rebuilds one page: fetches its stored view, fills its list on the first visit,
     * wires infinite scroll and adds the view to the pager.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Every record must be an ItemPostSubjectTrackListData, or the cast throws.
        val session: ItemPostSubjectTrackListData = items[position] as ItemPostSubjectTrackListData
        PreferenceStore.loadSetting("setting", "inc")
        // The same view object is reused each time this page is rebuilt, so its list keeps its
        // adapter and scroll position.
        val v: View = pageViews[position]
        /**
         * 設定當頁資料
         */
        val pageLayoutManager = LinearLayoutManager(act)
        // A fresh LinearLayoutManager is set on every instantiation; the scroll listener casts to
        // this type.
        v.rv_post_subject_track_list.layoutManager = pageLayoutManager

        // 尚未載入過資料時，執行載入資料
        if(!session.ready) {

            // The list adapter lives on the record, not the view, so it survives pages being
            // destroyed and rebuilt.
            session.account = AdapterPostSubjectTrack(act)
            // Shows the loading indicator and hides the list and empty state until the dataStatus
            // branch below decides what to show.
            v.rv_post_subject_track_list.setVisibility(View.GONE)
            v.il_loading.setVisibility(View.VISIBLE)
            v.ll_no_data.setVisibility(View.GONE)

            // state carries the flags (dataStatus, is_track, npk) and slots carries the rows for
            // this page.
            val npSlots = session.state
            val slots = session.slots
            // Set before parsing, so the next instantiation of this page skips the first load even
            // if no dataStatus branch matches.
            session.ready = true

            // Without a dataStatus entry, or for "dataBottom", nothing is loaded and the loading
            // indicator stays shown.
            if(npSlots.containsKey("dataStatus")) {
                when (npSlots.get("dataStatus")) {
                    "notData" -> {
                        (session.account as AdapterPostSubjectTrack).loadItems(slots)
                        // 第0筆設定visible
                        ((session.account as AdapterPostSubjectTrack).items[0] as ItemPostSubjectTrackList).visible=false

                        if(npSlots.containsKey("is_track") && (npSlots.getBoolean("is_track"))) {
                            ((session.account as AdapterPostSubjectTrack).items[0] as ItemPostSubjectTrackList).title="很可惜！目前還沒有追蹤名單"
                            v.tv_no_data_title.setText("很可惜！目前還沒有追蹤名單")
                        }
                        else {
                            ((session.account as AdapterPostSubjectTrack).items[0] as ItemPostSubjectTrackList).title="很可惜！目前還沒有粉絲名單"
                            v.tv_no_data_title.setText("很可惜！目前還沒有粉絲名單")
                        }

                        // 最後一筆設定enabled
                        if((session.account as AdapterPostSubjectTrack).itemCount-1>=0) {
                            ((session.account as AdapterPostSubjectTrack).items[(session.account as AdapterPostSubjectTrack).itemCount-1] as ItemPostSubjectTrackList).enabled=false
                        }
                        // 最後一筆設定hidden
                        if((session.account as AdapterPostSubjectTrack).itemCount-1>=0) {
                            ((session.account as AdapterPostSubjectTrack).items[(session.account as AdapterPostSubjectTrack).itemCount-1] as ItemPostSubjectTrackList).hidden=false
                        }
                        // Ends with the empty-state layout shown and the list hidden, so only the
                        // title set in tv_no_data_title is visible.
                        v.rv_post_subject_track_list.setAdapter(session.account as AdapterPostSubjectTrack)
                        v.rv_post_subject_track_list.setVisibility(View.VISIBLE)
                        v.il_loading.setVisibility(View.GONE)
                        v.ll_no_data.setVisibility(View.VISIBLE)
                        v.rv_post_subject_track_list.setVisibility(View.GONE)
                        v.rv_post_subject_track_list.scrollToPosition(0)
                    }
                    "dataBottom" -> {
                        // 已到底，不需處理
                    }
                    "ok" -> {
                        (session.account as AdapterPostSubjectTrack).loadItems(slots)
                        // 第0筆設定visible
                        ((session.account as AdapterPostSubjectTrack).items[0] as ItemPostSubjectTrackList).visible=false
                        ((session.account as AdapterPostSubjectTrack).items[0] as ItemPostSubjectTrackList).title=""
                        ((session.account as AdapterPostSubjectTrack).items[0] as ItemPostSubjectTrackList).maxLength=5

                        // 沒有下一頁時，最後一筆設定enabled / hidden
                        if(npSlots.containsKey("npk") && npSlots.getString("npk").equals("")) {
                            ((session.account as AdapterPostSubjectTrack).items[(session.account as AdapterPostSubjectTrack).itemCount-1] as ItemPostSubjectTrackList).enabled=false
                            ((session.account as AdapterPostSubjectTrack).items[(session.account as AdapterPostSubjectTrack).itemCount-1] as ItemPostSubjectTrackList).hidden=false
                        }

                        // Writes the parsed state back onto the record; the scroll listener later
                        // reads is_track from it to choose which presenter call to make.
                        session.state=npSlots

                        // Attaches the filled adapter, swaps the loading indicator for the list
                        // and returns to the top.
                        v.rv_post_subject_track_list.setAdapter(session.account as AdapterPostSubjectTrack)
                        v.rv_post_subject_track_list.setVisibility(View.VISIBLE)
                        v.il_loading.setVisibility(View.GONE)
                        v.rv_post_subject_track_list.scrollToPosition(0)
                    }
                }
            }
        }

        /**
         * 設定分頁 infinite scroll
         */
        val pageScrollListener = PageScrollListener(v, this, session, position)
        // Pages are rebuilt often because getItemPosition returns POSITION_NONE; clearing first
        // keeps only one listener per list, so each scroll event triggers one request.
        v.rv_post_subject_track_list.clearOnScrollListeners()
        v.rv_post_subject_track_list.addOnScrollListener(pageScrollListener)

        // The view was removed from its parent in destroyItem, which lets it be added again here
        // without a parent conflict.
        container.addView(v)



        return v

    }

    /**
     * Removes only the view from the pager; the view stays in pageViews and the record keeps its
     * adapter for reuse.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    /**
     * One page per record passed to bindItems.
     */
    override fun getCount(): Int {
        return items.size
    }

    /**
     * instantiateItem returns the page view itself, so the key and the view are the same object.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    /**
     * Watches one page's list, keeps the record's visible range current and, at the bottom, asks
     * the presenter for the next page. The results go into that record's adapter and into the
     * page's view.
     */
    class PageScrollListener(private val v: View, private val entry: PostSubjectTrackPagerAdapter, private val session: ItemPostSubjectTrackListData,private val position : Int) : RecyclerView.OnScrollListener() {

        private var isScrolling: Boolean = false
        private var scrollingDown: Boolean = false

        /**
         * Runs on every scroll step. It stores the range of fully visible rows and tells the
         * record which way the user moved.
         */
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            layoutManager.itemCount
            // step and retries hold the first and last fully visible positions; if rows 2 through
            // 7 are fully visible, step is 2 and retries is 7.
            session.step = layoutManager.findFirstCompletelyVisibleItemPosition()
            session.retries = layoutManager.findLastCompletelyVisibleItemPosition()

            // A positive dy means the content moved up (scrolling down); dy of 0 calls neither
            // record method.
            if (dy > 0) {
                session.onScrollDown()
            } else if (dy < 0) {
                session.onScrollUp()
            }
            if (dy > 0) {
                scrollingDown = true
            } else if (dy < 0) {
                scrollingDown = false
            } else {
                scrollingDown = false
            }
        }

        /**
         * Runs on each drag, settle and idle change, so the bottom check below can fire several
         * times for one gesture.
         */
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager


            // Refreshes the visible range here as well, since a fling can settle without a final
            // onScrolled.
            session.step = layoutManager.findFirstCompletelyVisibleItemPosition()
            session.retries = layoutManager.findLastCompletelyVisibleItemPosition()
            this.isScrolling = true
            // isScrolling is true for dragging and settling and false only at idle.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                this.isScrolling = false

            }

            // first
            recyclerView.canScrollVertically(-1)
            // last
            if (!recyclerView.canScrollVertically(1)) {

                // active marks a request in flight; it is raised before the call and cleared at
                // the end of the callback, so repeated bottom hits make one request at a time.
                if(!session.active) {

                    // If the presenter never invokes the callback, active stays true and this page
                    // requests no further pages.
                    session.active=true

                    // 載入下一頁
                    if(session.state.containsKey("is_track") && (session.state.getBoolean("is_track"))) {
                        // is_track in the stored state picks the follow list (loadTrackNextPage);
                        // otherwise the fan list is loaded (loadFavoritesNextPage).
                        val presenterPostTrackWrite = (entry.act as ViewPostSubjectTrackListActivity).presenter as PresenterPostSubjectTrackListImpl
                        // The callback gets info, holding dataStatus and npk, and data, holding
                        // the new rows.
                        presenterPostTrackWrite.loadTrackNextPage { info, data ->
                            /**
                             * set the view
                             */
                            if(info.containsKey("dataStatus")) {
                                // "dataBottom" flags the last row and refreshes; "notData"
                                // replaces every row and shows the empty state; "ok" appends rows
                                // and stores info as the page's state.
                                when (info.get("dataStatus")) {
                                    "dataBottom" -> {
                                        ((session.account as AdapterPostSubjectTrack).items[(session.account as AdapterPostSubjectTrack).itemCount - 1] as ItemPostSubjectTrackList).enabled = false
                                        ((session.account as AdapterPostSubjectTrack).items[(session.account as AdapterPostSubjectTrack).itemCount - 1] as ItemPostSubjectTrackList).hidden = true
                                        (session.account as AdapterPostSubjectTrack).refresh()
                                    }
                                    "notData" -> {
                                        (session.account as AdapterPostSubjectTrack).loadItems(data)
                                        // 第0筆設定visible
                                        ((session.account as AdapterPostSubjectTrack).items[0] as ItemPostSubjectTrackList).visible = false
                                        ((session.account as AdapterPostSubjectTrack).items[0] as ItemPostSubjectTrackList).title = "很可惜！沒有找到適合的貼文"

                                        // 最後一筆設定enabled
                                        if((session.account as AdapterPostSubjectTrack).itemCount-1>=0) {
                                            ((session.account as AdapterPostSubjectTrack).items[(session.account as AdapterPostSubjectTrack).itemCount-1] as ItemPostSubjectTrackList).enabled=false
                                        }
                                        // 最後一筆設定hidden
                                        if((session.account as AdapterPostSubjectTrack).itemCount-1>=0) {
                                            ((session.account as AdapterPostSubjectTrack).items[(session.account as AdapterPostSubjectTrack).itemCount-1] as ItemPostSubjectTrackList).hidden=false
                                        }
                                        // Reattaching the adapter makes the list draw the replaced
                                        // rows; the empty-state layout is then shown over them.
                                        v.rv_post_subject_track_list.setAdapter(session.account as AdapterPostSubjectTrack)
                                        v.rv_post_subject_track_list.setVisibility(View.VISIBLE)
                                        v.il_loading.setVisibility(View.GONE)
                                        v.ll_no_data.setVisibility(View.VISIBLE)

                                    }
                                    "ok" -> {
                                        // Appends in the order received, so existing rows keep
                                        // their positions and the user's place in the list is
                                        // unchanged.
                                        data.forEach { item2 ->
                                            (session.account as AdapterPostSubjectTrack).appendItem(item2)
                                        }
                                        // 第0筆設定visible
                                        ((session.account as AdapterPostSubjectTrack).items[0] as ItemPostSubjectTrackList).visible = false
                                        ((session.account as AdapterPostSubjectTrack).items[0] as ItemPostSubjectTrackList).title = ""

                                        // 沒有下一頁時，最後一筆設定enabled / hidden
                                        if(info.containsKey("npk") && (info.getString("npk").equals(""))) {
                                            ((session.account as AdapterPostSubjectTrack).items[(session.account as AdapterPostSubjectTrack).itemCount-1] as ItemPostSubjectTrackList).enabled=false
                                            ((session.account as AdapterPostSubjectTrack).items[(session.account as AdapterPostSubjectTrack).itemCount-1] as ItemPostSubjectTrackList).hidden=true

                                        }

                                        // refresh
                                        (entry.items[position] as ItemPostSubjectTrackListData)
                                                .state = info
                                        (session.account as AdapterPostSubjectTrack).refresh()

                                    }
                                }
                            }
                            // Cleared after any dataStatus, including an unmatched one, so the
                            // next bottom hit can request again.
                            session.active = false
                        }
                    }
                    else {
                        val presenterPostTrackWrite = (entry.act as ViewPostSubjectTrackListActivity).presenter as PresenterPostSubjectTrackListImpl
                        // Same handling as the follow branch, using the presenter's fan-list call.
                        presenterPostTrackWrite.loadFavoritesNextPage { info, data ->
                            /**
                             * set the view
                             */
                            if(info.containsKey("dataStatus")) {
                                // The branches match the follow list case, so changes to one
                                // usually need the same change in the other.
                                when (info.get("dataStatus")) {
                                    "dataBottom" -> {
                                        ((session.account as AdapterPostSubjectTrack).items[(session.account as AdapterPostSubjectTrack).itemCount - 1] as ItemPostSubjectTrackList).enabled = false
                                        ((session.account as AdapterPostSubjectTrack).items[(session.account as AdapterPostSubjectTrack).itemCount - 1] as ItemPostSubjectTrackList).hidden = true
                                        (session.account as AdapterPostSubjectTrack).refresh()
                                    }
                                    "notData" -> {
                                        (session.account as AdapterPostSubjectTrack).loadItems(data)
                                        // 第0筆設定visible
                                        ((session.account as AdapterPostSubjectTrack).items[0] as ItemPostSubjectTrackList).visible = false
                                        ((session.account as AdapterPostSubjectTrack).items[0] as ItemPostSubjectTrackList).title = "很可惜！沒有找到適合的貼文"

                                        // 最後一筆設定enabled
                                        if((session.account as AdapterPostSubjectTrack).itemCount-1>=0) {
                                            ((session.account as AdapterPostSubjectTrack).items[(session.account as AdapterPostSubjectTrack).itemCount-1] as ItemPostSubjectTrackList).enabled=false
                                        }
                                        // 最後一筆設定hidden
                                        if((session.account as AdapterPostSubjectTrack).itemCount-1>=0) {
                                            ((session.account as AdapterPostSubjectTrack).items[(session.account as AdapterPostSubjectTrack).itemCount-1] as ItemPostSubjectTrackList).hidden=false
                                        }
                                        v.rv_post_subject_track_list.setAdapter(session.account as AdapterPostSubjectTrack)
                                        v.rv_post_subject_track_list.setVisibility(View.VISIBLE)
                                        v.il_loading.setVisibility(View.GONE)
                                        v.ll_no_data.setVisibility(View.VISIBLE)

                                    }
                                    "ok" -> {
                                        // Appends each new row to the same adapter, then updates
                                        // row 0, the last row and the stored state.
                                        data.forEach { item2 ->
                                            (session.account as AdapterPostSubjectTrack).appendItem(item2)
                                        }
                                        // 第0筆設定visible
                                        ((session.account as AdapterPostSubjectTrack).items[0] as ItemPostSubjectTrackList).visible = false
                                        ((session.account as AdapterPostSubjectTrack).items[0] as ItemPostSubjectTrackList).title = ""
                                        // 沒有下一頁時，最後一筆設定enabled / hidden
                                        if(info.containsKey("npk") && (info.getString("npk").equals(""))) {
                                            ((session.account as AdapterPostSubjectTrack).items[(session.account as AdapterPostSubjectTrack).itemCount-1] as ItemPostSubjectTrackList).enabled=false
                                            ((session.account as AdapterPostSubjectTrack).items[(session.account as AdapterPostSubjectTrack).itemCount-1] as ItemPostSubjectTrackList).hidden=true

                                        }

                                        // refresh
                                        (entry.items[position] as ItemPostSubjectTrackListData)
                                                .state = info
                                        (session.account as AdapterPostSubjectTrack).refresh()

                                    }
                                }
                            }
                            // Releases the in-flight guard once this response is handled.
                            session.active = false
                        }
                    }


                }

            }


        }
    }
    /**
     * Returning POSITION_NONE on a data-set change makes the pager destroy and re-instantiate
     * every page. The ready flag and the stored adapter keep a rebuilt page from reloading its
     * rows.
     */
    override fun getItemPosition(obj: Any): Int {
        return PagerAdapter.POSITION_NONE
    }



}
