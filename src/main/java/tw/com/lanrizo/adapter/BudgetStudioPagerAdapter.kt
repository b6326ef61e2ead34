/*
 * Shows one swipeable page per entry of items, each holding a RecyclerView of studios that is
 * filled through the BudgetSetBtPresenter of the hosting ViewBudgetSetBtActivity. inflatePages
 * builds every page view up front into pageViews, index-aligned with items. instantiateItem reuses
 * the view for that position. On a page's first visits it builds a StudioListAdapter, shows the
 * loading view and asks the presenter for the first page of either the recommend list (isFeatured)
 * or the budget list. The callback fills the adapter, sets header and footer flags on the first
 * and last rows, and writes paging values back into the ListingState. A scroll listener asks for
 * further pages when the list reaches its bottom, with the entry's isSponsored flag keeping one
 * such request in flight at a time.
 */
package tw.com.lanrizo.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds.ViewIds
import tw.com.lanrizo.model.ListingState
import tw.com.lanrizo.model.Record2
import tw.com.lanrizo.model.StudioItem2
import tw.com.lanrizo.presenter.BudgetSetBtPresenter
import tw.com.lanrizo.view.ViewBudgetSetBtActivity

/**
 * Keeps each page's loaded adapter and view alive across destroy and re-instantiate cycles,
 * because the views live in pageViews and the per-page state lives on the ListingState entries.
 */
class BudgetStudioPagerAdapter(act: AppCompatActivity) : PagerAdapter() {
    /**
     * Every element is cast to ListingState in instantiateItem and its callbacks, so entries that
     * are plain Record2 objects throw ClassCastException when their page is shown.
     */
    lateinit var items: ArrayList<Record2>
    /**
     * Serves as context for inflation and layout managers, and is cast to ViewBudgetSetBtActivity
     * whenever a page requests data, so the constructor argument must be that activity for any
     * page to load.
     */
    lateinit var activity: AppCompatActivity
    /**
     * Becomes the first row's header text whenever a budget request answers with dataStatus
     * notData; that header is also hidden at the same time.
     */
    val budgetEmptyMessage = "未有符合預算店家，請重新輸入吧~"
    /**
     * Counterpart of budgetEmptyMessage, used when a recommend request answers with dataStatus
     * notData.
     */
    val recommendEmptyMessage = "未有符合推薦店家，請重新輸入吧~"
    /**
     * Only used for the budget list's first page. Its {total_count} placeholder is replaced by the
     * response's total_count, e.g. a template "Found {total_count}" with total_count 12 gives
     * "Found 12". It defaults to empty until the setter runs.
     */
    @JvmField
    var budgetCountTemplate = ""
    fun setBudgetCountTemplate(v: String) { budgetCountTemplate = v }
    /**
     * Recommend counterpart of budgetCountTemplate, filled the same way on the recommend list's
     * first page; next pages build their header from a fixed literal instead.
     */
    @JvmField
    var recommendCountTemplate = ""
    fun setRecommendCountTemplate(v: String) { recommendCountTemplate = v }
    /**
     * Holds one prebuilt view per entry in items, in the same order; it is only appended to, so a
     * view and its attached adapter survive ViewPager destroying the page.
     */
    private val pageViews = ArrayList<View>()

    /**
     * Ties the adapter to the given activity and starts with no pages, so getCount returns 0 until
     * inflatePages runs.
     */
    init {
        activity = act
        items = ArrayList()
    }

    /**
     * Replaces items with the given list and appends one inflated page layout per entry, so that
     * pageViews[i] belongs to items[i].
     */
    fun inflatePages(items: ArrayList<Record2>) {
        this.items = items
        for (unit in this.items) {
            // Inflated with no parent and without attaching, so the layout gets no params from a
            // container; they are set explicitly below.
            val layout = LayoutInflater.from(activity.applicationContext).inflate(
                R.layout.item_budget_set_bt_studio_list_page,
                null,
                false
            )
            // Each page fills the pager in both directions; the weight of 0 has no effect unless a
            // LinearLayout parent uses weights.
            layout.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT,
                0f
            )
            // instantiateItem later reads this list by position, so the order of appends must
            // match the order of items.
            pageViews.add(layout)
        }
    }

    /**
     * The page count follows items, not pageViews; callers must keep the two the same length or
     * instantiateItem indexes past pageViews.
     */
    override fun getCount(): Int = items.size

    /**
     * The object returned by instantiateItem is the page view itself, so a plain equality check is
     * enough to match view and key.
     */
    override fun isViewFromObject(v: View, obj: Any): Boolean = (v == obj)

    /**
     * Removes the view from the pager only; it stays in pageViews with its adapter and listener
     * and is added back on the next instantiateItem.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) =
        container.removeView(obj as View)

    /**
     * Returns the prebuilt view for this position after making sure it has a layout manager,
     * starting its first-page request if none has answered yet, and attaching a fresh scroll
     * listener for further pages.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // item and items[position] are the same object, so writes through either name, such as
        // isPremium in the callbacks, are seen by both.
        val item = items[position] as ListingState
        val layout = pageViews[position]
        // Created on every call, but only used when the RecyclerView has no manager yet, so a
        // reused view keeps its existing manager.
        val listState = LinearLayoutManager(activity)
        val rv = layout.findViewById<RecyclerView>(ViewIds.rv_budget_set_bt_studio_list)
        if (rv.layoutManager == null) rv.layoutManager = listState

        // isPremium turns true only when a first-page response arrives, so until then every
        // instantiation of this page builds a new adapter and starts another request.
        if (!item.isPremium) {
            // The new adapter takes its settings directly from the entry: title, subtitle and
            // isFeatured are copied into year, searchKeyword and filterActive.
            item.adapter = StudioListAdapter(activity)
            (item.adapter as StudioListAdapter).year = item.title
            (item.adapter as StudioListAdapter).searchKeyword = item.subtitle
            (item.adapter as StudioListAdapter).filterActive = item.isFeatured

            // Loading state: the list and the no-data view stay hidden and the loading view shows
            // until a response is handled.
            val rv = layout.findViewById<RecyclerView>(ViewIds.rv_budget_set_bt_studio_list)
            rv.visibility = View.GONE
            val pb = layout.findViewById<View>(ViewIds.il_loading)
            pb.visibility = View.VISIBLE
            val tv = layout.findViewById<NestedScrollView>(ViewIds.ll_no_data)
            tv.visibility = View.GONE
            // isFeatured picks between the recommend and budget requests; both answer with the
            // same five values and are handled the same way apart from texts.
            if ((items[position] as ListingState).isFeatured) {
                ((activity as ViewBudgetSetBtActivity).getPresenter() as BudgetSetBtPresenter)
                    .requestRecommendFirstPage({ jsonObject, data, studioListActiveInfo, moreInfo, otherInfo ->
                        (items[position] as ListingState).isPremium = true
                        // A response without dataStatus only marks the entry as loaded; the page
                        // then keeps showing its loading view.
                        if (jsonObject.containsKey("dataStatus")) {
                            val status = jsonObject["dataStatus"]
                            // notData: the adapter is filled with whatever data came back, and the
                            // first row's header is hidden while carrying the empty message. This
                            // step expects populateItems to leave at least one row, since items[0]
                            // is read without a check.
                            if (status == "notData") {
                                (item.adapter as StudioListAdapter).moreInfo = moreInfo
                                (item.adapter as StudioListAdapter).filterState = otherInfo
                                (item.adapter as StudioListAdapter).populateItems(data)
                                ((item.adapter as StudioListAdapter).items[0] as StudioItem2).headerVisible = false
                                ((item.adapter as StudioListAdapter).items[0] as StudioItem2).headerText =
                                    recommendEmptyMessage
                                // An empty adapter gives itemCount - 1 = -1, so the footer flags
                                // are only touched when at least one row exists.
                                if ((item.adapter as StudioListAdapter).itemCount - 1 >= 0) {
                                    ((item.adapter as StudioListAdapter).items[(item.adapter as StudioListAdapter).itemCount - 1] as StudioItem2).footerVisible =
                                        false
                                }
                                if ((item.adapter as StudioListAdapter).itemCount - 1 >= 0) {
                                    ((item.adapter as StudioListAdapter).items[(item.adapter as StudioListAdapter).itemCount - 1] as StudioItem2).footerActive =
                                        false
                                }
                                // The adapter is attached only after its rows and flags are set,
                                // and the list is shown together with the no-data view.
                                val rv = layout.findViewById<RecyclerView>(ViewIds.rv_budget_set_bt_studio_list)
                                rv.adapter = (item.adapter as StudioListAdapter)
                                val rv1 = layout.findViewById<RecyclerView>(ViewIds.rv_budget_set_bt_studio_list)
                                rv1.visibility = View.VISIBLE
                                val pb1 = layout.findViewById<View>(ViewIds.il_loading)
                                pb1.visibility = View.GONE
                                val tv1 = layout.findViewById<NestedScrollView>(ViewIds.ll_no_data)
                                tv1.visibility = View.VISIBLE
                            } else if (status == "dataBottom") {

                            } else if (status == "ok") {
                                (item.adapter as StudioListAdapter).activeInfo = studioListActiveInfo
                                (item.adapter as StudioListAdapter).moreInfo = moreInfo
                                (item.adapter as StudioListAdapter).filterState = otherInfo
                                (item.adapter as StudioListAdapter).populateItems(data)
                                ((item.adapter as StudioListAdapter).items[0] as StudioItem2).headerVisible = true
                                ((item.adapter as StudioListAdapter).items[0] as StudioItem2).headerText =
                                    recommendCountTemplate.replace(
                                        "{total_count}",
                                        jsonObject["total_count"].toString()
                                    )
                                // An empty npk means there is no further page: the last row's
                                // footer is hidden but marked active. A missing npk key leaves
                                // both flags as populateItems set them.
                                if (jsonObject.containsKey("npk") && jsonObject.getString("npk").equals(
                                        ""
                                    )
                                ) {
                                    ((item.adapter as StudioListAdapter).items[(item.adapter as StudioListAdapter).itemCount - 1] as StudioItem2).footerVisible =
                                        false
                                    ((item.adapter as StudioListAdapter).items[(item.adapter as StudioListAdapter).itemCount - 1] as StudioItem2).footerActive =
                                        true
                                }

                                (items[position] as ListingState).category = jsonObject["lpk"].toString()
                                (items[position] as ListingState).sortOrder = jsonObject["npk"].toString()
                                (items[position] as ListingState).tag = jsonObject["nowpk"].toString()
                                (items[position] as ListingState).minPrice = jsonObject["total_count"].toString()
                                (items[position] as ListingState).maxPrice = jsonObject["total_count_n"].toString()

                                (item.adapter as StudioListAdapter).moreAction = { }

                                // Replaces any earlier layout manager with a new
                                // LinearLayoutManager, so the list starts again at the top. The
                                // scroll listener's cast to LinearLayoutManager still holds.
                                val rv = layout.findViewById<RecyclerView>(ViewIds.rv_budget_set_bt_studio_list)
                                rv.layoutManager = object : androidx.recyclerview.widget.LinearLayoutManager(activity) {}
                                val rv1 = layout.findViewById<RecyclerView>(ViewIds.rv_budget_set_bt_studio_list)
                                // Keeps up to 20 off-screen row views before they are recycled.
                                rv1.setItemViewCacheSize(20)
                                val rv2 = layout.findViewById<RecyclerView>(ViewIds.rv_budget_set_bt_studio_list)
                                // Attached after the manager is replaced so the new manager lays
                                // out the filled list.
                                rv2.adapter = (item.adapter as StudioListAdapter)
                                val rv3 = layout.findViewById<RecyclerView>(ViewIds.rv_budget_set_bt_studio_list)
                                rv3.visibility = View.VISIBLE
                                val pb2 = layout.findViewById<View>(ViewIds.il_loading)
                                // The no-data view stays hidden in the ok case, as it was set
                                // before the request.
                                pb2.visibility = View.GONE
                            }
                        }
                    })
            } else {
                ((activity as ViewBudgetSetBtActivity).getPresenter() as BudgetSetBtPresenter)
                    .requestBudgetFirstPage({ jsonObject, data, studioListActiveInfo, moreInfo, otherInfo ->
                        (items[position] as ListingState).isPremium = true
                        // Budget counterpart of the recommend callback above; the steps are the
                        // same, with budgetEmptyMessage and budgetCountTemplate in place of the
                        // recommend texts.
                        if (jsonObject.containsKey("dataStatus")) {
                            val status = jsonObject["dataStatus"]
                            // notData for the budget list: rows are filled, and the first row's
                            // header is hidden and carries budgetEmptyMessage.
                            if (status == "notData") {
                                (item.adapter as StudioListAdapter).moreInfo = moreInfo
                                (item.adapter as StudioListAdapter).filterState = otherInfo
                                (item.adapter as StudioListAdapter).populateItems(data)
                                ((item.adapter as StudioListAdapter).items[0] as StudioItem2).headerVisible = false
                                ((item.adapter as StudioListAdapter).items[0] as StudioItem2).headerText =
                                    budgetEmptyMessage
                                // Same empty-list guard as in the recommend branch, keeping the
                                // last-row index non-negative.
                                if ((item.adapter as StudioListAdapter).itemCount - 1 >= 0) {
                                    ((item.adapter as StudioListAdapter).items[(item.adapter as StudioListAdapter).itemCount - 1] as StudioItem2).footerVisible =
                                        false
                                }
                                if ((item.adapter as StudioListAdapter).itemCount - 1 >= 0) {
                                    ((item.adapter as StudioListAdapter).items[(item.adapter as StudioListAdapter).itemCount - 1] as StudioItem2).footerActive =
                                        false
                                }
                                // The list is attached and shown along with the no-data view, and
                                // loading is hidden.
                                val rv = layout.findViewById<RecyclerView>(ViewIds.rv_budget_set_bt_studio_list)
                                rv.adapter = (item.adapter as StudioListAdapter)
                                val rv1 = layout.findViewById<RecyclerView>(ViewIds.rv_budget_set_bt_studio_list)
                                rv1.visibility = View.VISIBLE
                                val pb1 = layout.findViewById<View>(ViewIds.il_loading)
                                pb1.visibility = View.GONE
                                val tv1 = layout.findViewById<NestedScrollView>(ViewIds.ll_no_data)
                                tv1.visibility = View.VISIBLE
                            } else if (status == "dataBottom") {

                            } else if (status == "ok") {
                                (item.adapter as StudioListAdapter).activeInfo = studioListActiveInfo
                                (item.adapter as StudioListAdapter).moreInfo = moreInfo
                                (item.adapter as StudioListAdapter).filterState = otherInfo
                                (item.adapter as StudioListAdapter).populateItems(data)

                                ((item.adapter as StudioListAdapter).items[0] as StudioItem2).headerVisible = true
                                ((item.adapter as StudioListAdapter).items[0] as StudioItem2).headerText =
                                    budgetCountTemplate.replace(
                                        "{total_count}",
                                        jsonObject["total_count"].toString()
                                    )
                                // Same end-of-data rule: an empty npk hides the last row's footer
                                // while marking it active.
                                if (jsonObject.containsKey("npk") && jsonObject.getString("npk").equals(
                                        ""
                                    )
                                ) {
                                    ((item.adapter as StudioListAdapter).items[(item.adapter as StudioListAdapter).itemCount - 1] as StudioItem2).footerVisible =
                                        false
                                    ((item.adapter as StudioListAdapter).items[(item.adapter as StudioListAdapter).itemCount - 1] as StudioItem2).footerActive =
                                        true
                                }

                                (items[position] as ListingState).category = jsonObject["lpk"].toString()
                                (items[position] as ListingState).sortOrder = jsonObject["npk"].toString()
                                (items[position] as ListingState).tag = jsonObject["nowpk"].toString()
                                (items[position] as ListingState).minPrice = jsonObject["total_count"].toString()
                                (items[position] as ListingState).maxPrice = jsonObject["total_count_n"].toString()

                                (item.adapter as StudioListAdapter).moreAction = { }

                                // Fresh LinearLayoutManager again, so the budget list also opens
                                // at its first row.
                                val rv = layout.findViewById<RecyclerView>(ViewIds.rv_budget_set_bt_studio_list)
                                rv.layoutManager = object : androidx.recyclerview.widget.LinearLayoutManager(activity) {}
                                val rv1 = layout.findViewById<RecyclerView>(ViewIds.rv_budget_set_bt_studio_list)
                                // Same 20-view cache as the recommend list.
                                rv1.setItemViewCacheSize(20)
                                val rv2 = layout.findViewById<RecyclerView>(ViewIds.rv_budget_set_bt_studio_list)
                                rv2.adapter = (item.adapter as StudioListAdapter)
                                val rv3 = layout.findViewById<RecyclerView>(ViewIds.rv_budget_set_bt_studio_list)
                                rv3.visibility = View.VISIBLE
                                val pb2 = layout.findViewById<View>(ViewIds.il_loading)
                                // Loading view hidden last; the no-data view stays gone for a list
                                // with results.
                                pb2.visibility = View.GONE
                            }
                        }
                    })
            }
        }
        // Listeners are cleared first because the same view is instantiated again after each
        // destroy, and without this every visit would add one more listener and one more next-page
        // request.
        val rv2 = layout.findViewById<RecyclerView>(ViewIds.rv_budget_set_bt_studio_list)
        rv2.clearOnScrollListeners()
        // Added even when the first page is already loaded, so a reused page keeps paging after
        // being shown again.
        rv2.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Records the direction of the latest onScrolled call: true for downward movement,
            // false for upward or none.
            private var scrollingDown = false

            private var notIdle = false

            // Stores the first and last completely visible row positions into item.total and
            // item.page on every scroll step; LinearLayoutManager returns -1 for these when no row
            // is fully visible.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val ly = recyclerView.layoutManager as androidx.recyclerview.widget.LinearLayoutManager
                ly.itemCount
                // item.total holds the first fully visible position, not a count.
                item.total = ly.findFirstCompletelyVisibleItemPosition()
                item.page = ly.findLastCompletelyVisibleItemPosition()
                if (dy > 0) {
                    item.page
                }

                if (dy < 0) {
                    item.total
                }

                // dy above 0 means content moved up, i.e. the user scrolled down; 0 comes from
                // layout passes without movement.
                if (dy > 0) {
                    // We're scrolling down
                    scrollingDown = true
                } else if (dy < 0) {
                    // We're scrolling up
                    scrollingDown = false
                } else {
                    // No scroll
                    scrollingDown = false
                }
            }

            // Runs on each change between dragging, settling and idle; it refreshes the stored
            // visible positions and then checks for the list bottom.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val ly = recyclerView.layoutManager as androidx.recyclerview.widget.LinearLayoutManager
                item.total = ly.findFirstCompletelyVisibleItemPosition()
                item.page = ly.findLastCompletelyVisibleItemPosition()

                // notIdle ends up false only for SCROLL_STATE_IDLE and true for every other state.
                notIdle = true
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    notIdle = false
                }

                recyclerView.canScrollVertically(-1)
                // Reached the bottom and no next page is loading yet
                if (!recyclerView.canScrollVertically(1) && !item.isSponsored) {
                    // Set before the request so state changes that arrive while waiting are
                    // ignored.
                    item.isSponsored = true
                    // The next-page request follows the same isFeatured choice as the first page,
                    // so one list never mixes recommend and budget pages.
                    if ((items[position] as ListingState).isFeatured) {
                        ((activity as ViewBudgetSetBtActivity).getPresenter() as BudgetSetBtPresenter)
                            .requestRecommendNextPage({ jsonObject, data, moreInfo ->
                                if (jsonObject.containsKey("dataStatus")) {
                                    val status = jsonObject["dataStatus"]
                                    // notData on a next page replaces the adapter's contents
                                    // through populateItems and re-attaches the adapter, rather
                                    // than appending.
                                    if (status == "notData") {
                                        (item.adapter as StudioListAdapter).moreInfo = moreInfo
                                        (item.adapter as StudioListAdapter).populateItems(data)
                                        ((item.adapter as StudioListAdapter).items[0] as StudioItem2).headerVisible = false
                                        ((item.adapter as StudioListAdapter).items[0] as StudioItem2).headerText =
                                            recommendEmptyMessage
                                        // Same guard as on the first page, so an empty adapter
                                        // never indexes row -1.
                                        if ((item.adapter as StudioListAdapter).itemCount - 1 >= 0) {
                                            ((item.adapter as StudioListAdapter).items[(item.adapter as StudioListAdapter).itemCount - 1] as StudioItem2).footerVisible =
                                                false
                                        }
                                        if ((item.adapter as StudioListAdapter).itemCount - 1 >= 0) {
                                            ((item.adapter as StudioListAdapter).items[(item.adapter as StudioListAdapter).itemCount - 1] as StudioItem2).footerActive =
                                                false
                                        }
                                        // Re-attaching the adapter makes the list redraw its
                                        // replaced rows.
                                        val rv = layout.findViewById<RecyclerView>(ViewIds.rv_budget_set_bt_studio_list)
                                        rv.adapter = (item.adapter as StudioListAdapter)
                                        val rv1 = layout.findViewById<RecyclerView>(ViewIds.rv_budget_set_bt_studio_list)
                                        rv1.visibility = View.VISIBLE
                                        val pb1 = layout.findViewById<View>(ViewIds.il_loading)
                                        pb1.visibility = View.GONE
                                        val tv = layout.findViewById<NestedScrollView>(ViewIds.ll_no_data)
                                        tv.visibility = View.VISIBLE
                                    } else if (status == "dataBottom") {
                                        ((item.adapter as StudioListAdapter).items[(item.adapter as StudioListAdapter).itemCount - 1] as StudioItem2).footerVisible = false
                                        ((item.adapter as StudioListAdapter).items[(item.adapter as StudioListAdapter).itemCount - 1] as StudioItem2).footerActive = true
                                        (item.adapter as StudioListAdapter).notifyItemChanged((item.adapter as StudioListAdapter).itemCount - 1)
                                    } else if (status == "ok") {
                                        (item.adapter as StudioListAdapter).itemCount
                                        (item.adapter as StudioListAdapter).moreInfo = moreInfo
                                        // Appends the new rows after the existing ones, flagging
                                        // the first and last row of this batch; the header text
                                        // below comes from a fixed literal with total_count, not
                                        // from recommendCountTemplate.
                                        data.forEachIndexed { index, studio ->
                                            (item.adapter as StudioListAdapter).addItem(
                                                studio,
                                                index == 0,
                                                index == data.size - 1
                                            )
                                        }
                                        ((item.adapter as StudioListAdapter).items[0] as StudioItem2).headerVisible = true
                                        ((item.adapter as StudioListAdapter).items[0] as StudioItem2).headerText =
                                            "為你推薦${jsonObject["total_count"]}間熱門店家"
                                        // An empty npk marks the end of the recommend list: the
                                        // last row's footer is hidden but marked active.
                                        if (jsonObject.containsKey("npk") && jsonObject.getString("npk").equals(
                                                ""
                                            )
                                        ) {
                                            ((item.adapter as StudioListAdapter).items[(item.adapter as StudioListAdapter).itemCount - 1] as StudioItem2).footerVisible =
                                                false
                                            ((item.adapter as StudioListAdapter).items[(item.adapter as StudioListAdapter).itemCount - 1] as StudioItem2).footerActive =
                                                true
                                        }

                                        (items[position] as ListingState).category = jsonObject["lpk"].toString()
                                        (items[position] as ListingState).sortOrder = jsonObject["npk"].toString()
                                        (items[position] as ListingState).tag = jsonObject["nowpk"].toString()
                                        (items[position] as ListingState).minPrice = jsonObject["total_count"].toString()
                                        (items[position] as ListingState).maxPrice = jsonObject["total_count_n"].toString()
                                        (item.adapter as StudioListAdapter).notifyItemRangeInserted(
                                            (item.adapter as StudioListAdapter).itemCount - data.size - 1,
                                            data.size
                                        )
                                    }
                                    // Reset only when the response carries dataStatus, which lets
                                    // the next arrival at the bottom request another page.
                                    item.isSponsored = false
                                }
                            })
                    } else {
                        ((activity as ViewBudgetSetBtActivity).getPresenter() as BudgetSetBtPresenter)
                            .requestBudgetNextPage({ jsonObject, data, moreInfo ->
                                if (jsonObject.containsKey("dataStatus")) {
                                    val status = jsonObject["dataStatus"]
                                    // Budget next-page notData: contents are replaced and the
                                    // header carries budgetEmptyMessage.
                                    if (status == "notData") {
                                        (item.adapter as StudioListAdapter).moreInfo = moreInfo
                                        (item.adapter as StudioListAdapter).populateItems(data)

                                        ((item.adapter as StudioListAdapter).items[0] as StudioItem2).headerVisible = false
                                        ((item.adapter as StudioListAdapter).items[0] as StudioItem2).headerText =
                                            budgetEmptyMessage
                                        // Empty-list guard for the last-row index, as in the other
                                        // branches.
                                        if ((item.adapter as StudioListAdapter).itemCount - 1 >= 0) {
                                            ((item.adapter as StudioListAdapter).items[(item.adapter as StudioListAdapter).itemCount - 1] as StudioItem2).footerVisible =
                                                false
                                        }
                                        if ((item.adapter as StudioListAdapter).itemCount - 1 >= 0) {
                                            ((item.adapter as StudioListAdapter).items[(item.adapter as StudioListAdapter).itemCount - 1] as StudioItem2).footerActive =
                                                false
                                        }
                                        // Re-attach, show the list and the no-data view, and hide
                                        // loading, as in the other notData branches.
                                        val rv = layout.findViewById<RecyclerView>(ViewIds.rv_budget_set_bt_studio_list)
                                        rv.adapter = (item.adapter as StudioListAdapter)
                                        val rv1 = layout.findViewById<RecyclerView>(ViewIds.rv_budget_set_bt_studio_list)
                                        rv1.visibility = View.VISIBLE
                                        val pb1 = layout.findViewById<View>(ViewIds.il_loading)
                                        pb1.visibility = View.GONE
                                        val tv = layout.findViewById<NestedScrollView>(ViewIds.ll_no_data)
                                        tv.visibility = View.VISIBLE
                                    } else if (status == "dataBottom") {
                                        ((item.adapter as StudioListAdapter).items[(item.adapter as StudioListAdapter).itemCount - 1] as StudioItem2).footerVisible = false
                                        ((item.adapter as StudioListAdapter).items[(item.adapter as StudioListAdapter).itemCount - 1] as StudioItem2).footerActive = true
                                        (item.adapter as StudioListAdapter).notifyItemChanged((item.adapter as StudioListAdapter).itemCount - 1)
                                    } else if (status == "ok") {
                                        (item.adapter as StudioListAdapter).itemCount
                                        (item.adapter as StudioListAdapter).moreInfo = moreInfo
                                        // Appends the budget batch after existing rows, flagging
                                        // its first and last entries; the header text is again a
                                        // fixed literal with total_count.
                                        data.forEachIndexed { index, studio ->
                                            (item.adapter as StudioListAdapter).addItem(
                                                studio,
                                                index == 0,
                                                index == data.size - 1
                                            )
                                        }
                                        ((item.adapter as StudioListAdapter).items[0] as StudioItem2).headerVisible = true
                                        ((item.adapter as StudioListAdapter).items[0] as StudioItem2).headerText =
                                            "有${jsonObject["total_count"]}間店家符合你的預算"
                                        // An empty npk ends the budget list the same way as the
                                        // recommend list.
                                        if (jsonObject.containsKey("npk") && jsonObject.getString("npk").equals(
                                                ""
                                            )
                                        ) {
                                            ((item.adapter as StudioListAdapter).items[(item.adapter as StudioListAdapter).itemCount - 1] as StudioItem2).footerVisible =
                                                false
                                            ((item.adapter as StudioListAdapter).items[(item.adapter as StudioListAdapter).itemCount - 1] as StudioItem2).footerActive =
                                                true
                                        }

                                        (items[position] as ListingState).category = jsonObject["lpk"].toString()
                                        (items[position] as ListingState).sortOrder = jsonObject["npk"].toString()
                                        (items[position] as ListingState).tag = jsonObject["nowpk"].toString()
                                        (items[position] as ListingState).minPrice = jsonObject["total_count"].toString()
                                        (items[position] as ListingState).maxPrice = jsonObject["total_count_n"].toString()
                                        (item.adapter as StudioListAdapter).notifyItemRangeInserted(
                                            (item.adapter as StudioListAdapter).itemCount - data.size - 1,
                                            data.size
                                        )
                                    }
                                    // Clears the in-flight flag for the budget list under the same
                                    // dataStatus condition.
                                    item.isSponsored = false
                                }
                            })
                    }
                }
            }
        })
        // The view is added to the pager each time the page is instantiated; destroyItem removed
        // it earlier, so it has no parent here.
        container.addView(layout)
        // Returning the view itself makes it the key that isViewFromObject compares and
        // destroyItem casts back to View.
        return layout

    }

    /**
     * POSITION_NONE makes the pager destroy and re-instantiate every page on notifyDataSetChanged.
     * Pages whose entry already has isPremium set keep their adapter and only get a fresh scroll
     * listener.
     */
    override fun getItemPosition(obj: Any): Int {
        return POSITION_NONE
    }
}
