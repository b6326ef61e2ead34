/*
 * Drives paged loading for one tab's list of works. As the RecyclerView scrolls, the listener
 * records the first and last fully visible positions on the shared section. When the list can no
 * longer scroll down, it asks the presenter for the next page. The section's isSelected flag
 * guards against overlapping requests: it is set before each request and cleared at the end of
 * each callback. The callback appends entries to the section's adapter, updates the header and
 * last entries, and copies paging keys onto the pager's section at itemPosition. It then toggles
 * the loading, list and no-data views under rootView and asks the activity to load pictures; the
 * section hint picks which presenter call and picture loader run.
 */
package tw.com.lanrizo.adapter

import android.os.Handler
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.model.ListEntry
import tw.com.lanrizo.model.Section3
import tw.com.lanrizo.presenter.StudioWorksPresenter
import tw.com.lanrizo.view.ViewStudioWorksAllListActivity

/**
 * Reads the section through a Ref.ObjectRef, so every access goes through the getter below and
 * sees the element the ref holds at that moment. itemPosition indexes pagerAdapter.items for the
 * paging keys written after each load.
 */
class WorksScrollListener(
    private val rootView: View,
    private val pagerAdapter: StudioWorksTabPagerAdapter,
    private val sectionRef: Ref.ObjectRef<Section3>,
    private val itemPosition: Int
) : RecyclerView.OnScrollListener() {

    /**
     * The pager hands over the section itself.
     */
    constructor(rootView: View, pagerAdapter: StudioWorksTabPagerAdapter, section: Section3, itemPosition: Int) :
        this(rootView, pagerAdapter, Ref.ObjectRef<Section3>().apply { element = section }, itemPosition)

    /**
     * Set from the sign of the last dy seen in onScrolled; a dy of 0 leaves it false.
     */
    private var scrollingDown = false
    /**
     * True after any state change except SCROLL_STATE_IDLE, which resets it to false.
     */
    private var scrolling = false

    /**
     * Reads sectionRef.element on each access, so the section is updated in place and shared with
     * whoever holds the same object.
     */
    private val section: Section3
        get() = sectionRef.element

    /**
     * Runs for every scroll step and only stores the current window on the section; it never
     * starts a request.
     */
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        val rvLayoutManager = recyclerView.layoutManager as LinearLayoutManager
        rvLayoutManager.itemCount
        // position gets the first fully visible index and count the last fully visible index. With
        // items 3 to 8 fully on screen, position = 3 and count = 8; LinearLayoutManager reports -1
        // for both when no item is fully visible.
        section.position = rvLayoutManager.findFirstCompletelyVisibleItemPosition()
        section.count = rvLayoutManager.findLastCompletelyVisibleItemPosition()

        if (dy > 0) {
            val visibleItemCount: Int = section.count
        }

        if (dy < 0) {
            val pastVisiblesItems: Int = section.position
        }

        scrollingDown = dy > 0
    }

    /**
     * Also runs when a fling or drag settles into idle, so the positions are refreshed and the
     * end-of-list check below runs after every state change, not only while dragging.
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)

        val rvLayoutManager = recyclerView.layoutManager as LinearLayoutManager

        section.position = rvLayoutManager.findFirstCompletelyVisibleItemPosition()
        section.count = rvLayoutManager.findLastCompletelyVisibleItemPosition()

        scrolling = true

        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            scrolling = false
        }

        recyclerView.canScrollVertically(-1)

        // Reached the end of the list: request the next page
        if (!recyclerView.canScrollVertically(1) && !section.isSelected && section.hint != "_3dspace") {
            // A request is made only when canScrollVertically(1) is false, the section is not
            // already loading, and its hint is not "_3dspace". The flag is set before the call so
            // repeated state changes at the bottom are ignored until the callback clears it.
            section.isSelected = true

            // The hint "_is_lc" routes to loadPhotographyRefresh followed by loadLcPics. Any other
            // hint uses loadUntaggedWorks followed by loadDefaultPics.
            when (section.hint) {
                "_is_lc" -> {
                    ((pagerAdapter.activity as ViewStudioWorksAllListActivity).presenter as StudioWorksPresenter).apply {
                        // info is read both by key and through getString. data is cast to a list
                        // of ListEntry in the ok and notData branches. A missing dataStatus key or
                        // an unknown value changes nothing except clearing isSelected.
                        loadPhotographyRefresh(section) { info, data ->
                            if (info.containsKey("dataStatus")) {
                                val dataStatus = info["dataStatus"]

                                when (dataStatus) {
                                    "ok" -> {
                                        // The section must already own an adapter; the !! throws
                                        // otherwise. target_id and menu_key must also be present,
                                        // or their !! throws.
                                        val adapter = section.adapter!!

                                        adapter.headerText = info.getString("target_id")!!
                                        adapter.listType = info.getString("menu_key")!!
                                        adapter.showTitle = false

                                        // New entries are appended after the existing items, so
                                        // items[0] stays the header entry that is relabeled just
                                        // below.
                                        val photographyCoords = data as ArrayList<ListEntry>

                                        for (photographyCoord in photographyCoords) {
                                            adapter.addItem(photographyCoord)
                                        }

                                        (adapter.items[0] as ListEntry).run {
                                            // The title joins a fixed prefix, total_count and a
                                            // fixed suffix. A missing total_count becomes the text
                                            // null through string concatenation.
                                            title = "共" + info.getString("total_count") + "張"
                                            subtitle = info.getString("photography_count_title")!!
                                        }

                                        // An npk that is present but empty marks the final page.
                                        // The last entry is then made inactive and pinned, which
                                        // is the same state the dataBottom branch sets.
                                        if (info.containsKey("npk")) {
                                            if (info.getString("npk") == "") {
                                                (adapter.items[adapter.itemCount - 1] as ListEntry).active =
                                                    false
                                                (adapter.items[adapter.itemCount - 1] as ListEntry).apply {
                                                    pinned = true
                                                }
                                            }
                                        }

                                        (pagerAdapter.items[itemPosition] as Section3).run {
                                            // String templates turn each value into text, so with
                                            // npk = 20 the pager section's sortKey becomes "20",
                                            // and an absent key becomes "null". These values are
                                            // stored on the pager's copy at itemPosition, which
                                            // may be a different object from the section this
                                            // listener reads.
                                            title = "${info["lpk"]}"
                                            sortKey = "${info["npk"]}"
                                            subtitle = "${info["nowpk"]}"
                                            minValue = "${info["total_count"]}"
                                            maxValue = "${info["total_count_n"]}"
                                        }

                                        // Redraws the whole list once, after the appended entries,
                                        // header and last entry are all updated.
                                        adapter.notifyDataSetChanged()

                                        rootView.findViewById<RecyclerView>(ResourceIds.ViewIds.rv_studio_works_all_list).apply {
                                            visibility = View.VISIBLE
                                        }

                                        rootView.findViewById<View>(ResourceIds.ViewIds.il_loading)
                                            .apply {
                                                visibility = View.GONE
                                            }

                                        // Starts picture loading 500 ms later. Handler() with no
                                        // arguments binds to the current thread's looper, so this
                                        // callback must arrive on a thread that has one, such as
                                        // the main thread.
                                        Handler().postDelayed({
                                            (pagerAdapter.activity as ViewStudioWorksAllListActivity).loadLcPics()
                                        }, 500)
                                    }

                                    "notData" -> {
                                        val adapter = section.adapter!!
                                        // items[0] is relabeled below, so the adapter or data must
                                        // hold at least one entry by then.
                                        val photographyCoords = data as ArrayList<ListEntry>

                                        for (photographyCoord in photographyCoords) {
                                            adapter.addItem(photographyCoord)
                                        }

                                        (adapter.items[0] as ListEntry).run {
                                            title = "店家尚未上傳作品"
                                            subtitle = ""
                                        }

                                        // The itemCount - 1 >= 0 check skips the last-entry update
                                        // on an empty list. Here the last entry is made inactive
                                        // and unpinned.
                                        if (adapter.itemCount - 1 >= 0) {
                                            (adapter.items[adapter.itemCount - 1] as ListEntry).active =
                                                false
                                        }

                                        if (adapter.itemCount - 1 >= 0) {
                                            (adapter.items[adapter.itemCount - 1] as ListEntry).pinned =
                                                false
                                        }

                                        // Reassigns the section's adapter to the list view before
                                        // showing it.
                                        rootView.findViewById<RecyclerView>(ResourceIds.ViewIds.rv_studio_works_all_list).apply {
                                            this.adapter = adapter

                                            visibility = View.VISIBLE
                                        }

                                        rootView.findViewById<View>(ResourceIds.ViewIds.il_loading)
                                            .apply {
                                                visibility = View.GONE
                                            }

                                        // The no-data panel is shown alongside the list. In this
                                        // branch loadLcPics runs at once rather than after the 500
                                        // ms delay used on ok.
                                        rootView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_no_data)
                                            .apply {
                                                visibility = View.VISIBLE
                                            }

                                        (pagerAdapter.activity as ViewStudioWorksAllListActivity).loadLcPics()
                                    }

                                    "dataBottom" -> {
                                        // Appends nothing. It only marks the existing last entry
                                        // inactive and pinned, then redraws, so the adapter must
                                        // hold at least one item.
                                        val adapter = section.adapter!!

                                        (adapter.items[adapter.itemCount - 1] as ListEntry).active = false
                                        (adapter.items[adapter.itemCount - 1] as ListEntry).apply {
                                            pinned = true
                                        }

                                        adapter.notifyDataSetChanged()
                                    }
                                }
                            }

                            // Cleared after every response, whatever dataStatus was, so the next
                            // time the list reaches the bottom another page can be requested.
                            section.isSelected = false
                        }
                    }
                }
                else -> {
                    ((pagerAdapter.activity as ViewStudioWorksAllListActivity).presenter as StudioWorksPresenter).apply {
                        // Follows the same flow as the "_is_lc" branch, but also requires
                        // works_title and works_descri and copies them to the adapter and the
                        // header entry.
                        loadUntaggedWorks(section) { info, data ->
                            if (info.containsKey("dataStatus")) {
                                val dataStatus = info["dataStatus"]

                                when (dataStatus) {
                                    "ok" -> {
                                        val adapter = section.adapter!!

                                        adapter.headerText = info.getString("target_id")!!
                                        adapter.listType = info.getString("menu_key")!!
                                        // works_title and works_descri are read with !!, so an ok
                                        // response lacking either throws here.
                                        adapter.title = info.getString("works_title")!!
                                        adapter.description = info.getString("works_descri")!!
                                        adapter.showTitle = false

                                        val photographyCoords = data as ArrayList<ListEntry>

                                        for (photographyCoord in photographyCoords) {
                                            adapter.addItem(photographyCoord)
                                        }

                                        (adapter.items[0] as ListEntry).run {
                                            title = "共" + info.getString("total_count")!! + "張"
                                            subtitle = info.getString("works_title")!!
                                            // On ok the header's hint takes works_descri. The
                                            // notData branch below clears title, subtitle and hint
                                            // instead.
                                            hint = info.getString("works_descri")!!
                                        }

                                        if (info.containsKey("npk")) {
                                            if (info.getString("npk") == "") {
                                                (adapter.items[adapter.itemCount - 1] as ListEntry).active =
                                                    false
                                                (adapter.items[adapter.itemCount - 1] as ListEntry).apply {
                                                    pinned = true
                                                }
                                            }
                                        }

                                        (pagerAdapter.items[itemPosition] as Section3).run {
                                            // Writes the same five paging keys to the pager's
                                            // section as the "_is_lc" branch does.
                                            title = "${info["lpk"]}"
                                            sortKey = "${info["npk"]}"
                                            subtitle = "${info["nowpk"]}"
                                            minValue = "${info["total_count"]}"
                                            maxValue = "${info["total_count_n"]}"
                                        }

                                        adapter.notifyDataSetChanged()

                                        rootView.findViewById<RecyclerView>(ResourceIds.ViewIds.rv_studio_works_all_list).apply {
                                            visibility = View.VISIBLE
                                        }

                                        rootView.findViewById<View>(ResourceIds.ViewIds.il_loading)
                                            .apply {
                                                visibility = View.GONE
                                            }

                                        // Both ok and notData in this branch delay loadDefaultPics
                                        // by 500 ms on the calling thread's looper.
                                        Handler().postDelayed({
                                            (pagerAdapter.activity as ViewStudioWorksAllListActivity).loadDefaultPics()
                                        }, 500)
                                    }

                                    "notData" -> {
                                        val adapter = section.adapter!!
                                        val photographyCoords = data as ArrayList<ListEntry>

                                        for (photographyCoord in photographyCoords) {
                                            adapter.addItem(photographyCoord)
                                        }

                                        (adapter.items[0] as ListEntry).run {
                                            title = "店家尚未上傳作品"
                                            subtitle = ""
                                            hint = ""
                                        }

                                        // The guards skip the last-entry update when no entries
                                        // exist. Otherwise the last entry ends inactive and
                                        // unpinned.
                                        if (adapter.itemCount - 1 >= 0) {
                                            (adapter.items[adapter.itemCount - 1] as ListEntry).active =
                                                false
                                        }

                                        if (adapter.itemCount - 1 >= 0) {
                                            (adapter.items[adapter.itemCount - 1] as ListEntry).pinned =
                                                false
                                        }

                                        // Attaches the adapter to the list view and shows it,
                                        // hides the loading view, then reveals the no-data panel.
                                        rootView.findViewById<RecyclerView>(ResourceIds.ViewIds.rv_studio_works_all_list).apply {
                                            this.adapter = adapter

                                            visibility = View.VISIBLE
                                        }

                                        rootView.findViewById<View>(ResourceIds.ViewIds.il_loading)
                                            .apply {
                                                visibility = View.GONE
                                            }

                                        rootView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_no_data)
                                            .apply {
                                                visibility = View.VISIBLE
                                            }

                                        Handler().postDelayed({
                                            (pagerAdapter.activity as ViewStudioWorksAllListActivity).loadDefaultPics()
                                        }, 500)
                                    }

                                    "dataBottom" -> {
                                        // Only the current last entry is changed, to inactive and
                                        // pinned, and the list is redrawn. The data passed in is
                                        // not read here.
                                        val adapter = section.adapter!!

                                        (adapter.items[adapter.itemCount - 1] as ListEntry).active =
                                            false
                                        (adapter.items[adapter.itemCount - 1] as ListEntry).apply {
                                            pinned = true
                                        }

                                        adapter.notifyDataSetChanged()
                                    }
                                }
                            }

                            // Releases the in-flight guard for this section after any outcome of
                            // loadUntaggedWorks, so scrolling to the bottom again can trigger
                            // another request.
                            section.isSelected = false
                        }
                    }
                }
            }
        }
    }
}
