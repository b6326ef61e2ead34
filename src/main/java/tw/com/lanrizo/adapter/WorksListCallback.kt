/*
 * Handles the result of loading one tab of the studio works pager: the status string in the Bundle
 * picks a branch that refills the tab's picture grid with the list, writes header text into its
 * first row and footer flags into its last, and, on "ok", copies paging values onto the pager's
 * Section3. Each branch then binds the grid to the RecyclerView, shows either the grid alone or
 * the grid with the no-data panel, and asks the activity to load its default pictures. The
 * Section3 in the reference supplies the grid adapter. The private extensions at the end map the
 * names used here onto the adapter's and row's own fields.
 */
package tw.com.lanrizo.adapter

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.R
import tw.com.lanrizo.model.ListEntry
import tw.com.lanrizo.model.Section3
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.view.ViewStudioWorksAllListActivity

/**
 * Implemented as a plain function type, so the loader can call it as callback(bundle, list).
 */
class WorksListCallback(
    private val view: View,
    private val pagerAdapter: StudioWorksTabPagerAdapter,
    private val position: Int,
    private val ref: Ref.ObjectRef<Section3>
) : (Bundle, ArrayList<Slot2>) -> Unit {

    /**
     * The pager hands over the section itself.
     */
    constructor(view: View, pagerAdapter: StudioWorksTabPagerAdapter, position: Int, section: Section3) :
        this(view, pagerAdapter, position, Ref.ObjectRef<Section3>().apply { element = section })

    override fun invoke(data: Bundle, list: ArrayList<Slot2>) {
        val view = this.view
        val adapterFromFactory = pagerAdapter
        val adapterPosition = position
        val refFromFactory = ref
        // The pager's activity must be a ViewStudioWorksAllListActivity, or this cast throws
        // before anything is updated.
        val activity = adapterFromFactory.activity as ViewStudioWorksAllListActivity
        activity.bindBottomInfo()
        // Runs before the status is read, so every call, even one with no or an unknown status,
        // marks the pager section expanded and stops the refresh spinner.
        val section = adapterFromFactory.items[adapterPosition] as Section3
        section.isExpanded = true

        val refreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.srl_studio_works_all_list)
        refreshLayout.isRefreshing = false

        // Without "dataStatus" the call ends here, leaving the grid and visibility as they were.
        if (data.containsKey("dataStatus")) {
            // Matched by equals against the strings below; "dataBottom" and any other value change
            // nothing further.
            when (data.get("dataStatus")) {
                "notData" -> {
                    (refFromFactory.element.adapter as WorksPicListAdapter).refreshItems(list)
                    ((refFromFactory.element.adapter as WorksPicListAdapter).items[0] as ListEntry).title =
                        "店家尚未上傳作品"
                    ((refFromFactory.element.adapter as WorksPicListAdapter).items[0] as ListEntry).subtitle = ""
                    ((refFromFactory.element.adapter as WorksPicListAdapter).items[0] as ListEntry).hint = ""

                    // Touches the last row only when the grid has at least one row; after
                    // refreshItems with one entry, rows 0 and last are the same row.
                    if ((refFromFactory.element.adapter as WorksPicListAdapter).itemCount - 1 >= 0) {
                        ((refFromFactory.element.adapter as WorksPicListAdapter).items[
                            (refFromFactory.element.adapter as WorksPicListAdapter).itemCount - 1] as ListEntry).isActive =
                            false
                    }
                    if ((refFromFactory.element.adapter as WorksPicListAdapter).itemCount - 1 >= 0) {
                        ((refFromFactory.element.adapter as WorksPicListAdapter).items[
                            (refFromFactory.element.adapter as WorksPicListAdapter).itemCount - 1] as ListEntry).isPinned =
                            false
                    }

                    view.findViewById<RecyclerView>(R.id.rv_studio_works_all_list).adapter =
                        refFromFactory.element.adapter as WorksPicListAdapter
                    view.findViewById<RecyclerView>(R.id.rv_studio_works_all_list).visibility =
                        View.VISIBLE
                    view.findViewById<View>(R.id.il_loading).visibility = View.GONE
                    // Unlike "ok", this branch leaves the grid visible and shows the no-data panel
                    // beside it.
                    view.findViewById<LinearLayout>(R.id.ll_no_data).visibility = View.VISIBLE
                    view.findViewById<RecyclerView>(R.id.rv_studio_works_all_list)
                        .scrollToPosition(0)

                    val activity =
                        adapterFromFactory.activity as ViewStudioWorksAllListActivity
                    // If the activity reports its picture list unloaded, loading is retried once
                    // after 500 ms on the thread this Handler is bound to.
                    if (!activity.isPicListLoaded()) {
                        Handler().postDelayed({
                            (adapterFromFactory.activity as ViewStudioWorksAllListActivity).loadDefaultPics()
                        }, 500)
                    }
                }
                "ok" -> {
                    (refFromFactory.element.adapter as WorksPicListAdapter).isShowTitle = false
                    (refFromFactory.element.adapter as WorksPicListAdapter).refreshItems(list)
                    (refFromFactory.element.adapter as WorksPicListAdapter).setHeaderText(
                        data.getString("target_id")!!
                    )
                    (refFromFactory.element.adapter as WorksPicListAdapter).listType =
                        data.getString("menu_key")!!
                    (refFromFactory.element.adapter as WorksPicListAdapter).setTitle(
                        data.getString("works_title")!!
                    )
                    (refFromFactory.element.adapter as WorksPicListAdapter).description =
                        data.getString("works_descri")!!
                    (refFromFactory.element.adapter as WorksPicListAdapter).tagTitle =
                        data.getString("works_tag_title")!!
                    // With total_count "12" the first row's title becomes "共12張".
                    val sb1 = StringBuilder()
                    sb1.append('共')
                    sb1.append(data.getString("total_count")!!)
                    sb1.append('張')
                    ((refFromFactory.element.adapter as WorksPicListAdapter).items[0] as ListEntry).title =
                        sb1.toString()
                    // getInt returns 0 for a missing key, so without a like count the title stays
                    // "共12張"; with 3 it becomes "12張 / 3 人收藏".
                    if (data.getInt("works_like_count") > 0) {
                        val sb2 = StringBuilder()
                        sb2.append(data.getString("total_count")!!)
                        sb2.append("張 / ")
                        sb2.append(data.getInt("works_like_count"))
                        sb2.append(" 人收藏")
                        ((refFromFactory.element.adapter as WorksPicListAdapter).items[0] as ListEntry).title =
                            sb2.toString()
                    }
                    ((refFromFactory.element.adapter as WorksPicListAdapter).items[0] as ListEntry).subtitle =
                        data.getString("works_title")!!
                    ((refFromFactory.element.adapter as WorksPicListAdapter).items[0] as ListEntry).hint =
                        data.getString("works_descri")!!

                    // an empty "npk" means there is no next page
                    if (data.containsKey("npk") && data.getString("npk").equals("")) {
                        ((refFromFactory.element.adapter as WorksPicListAdapter).items[
                            (refFromFactory.element.adapter as WorksPicListAdapter).itemCount - 1] as ListEntry).isActive =
                            false
                        ((refFromFactory.element.adapter as WorksPicListAdapter).items[
                            (refFromFactory.element.adapter as WorksPicListAdapter).itemCount - 1] as ListEntry).isPinned =
                            true
                    }

                    // append(Object) writes the text "null" for a missing key, so these section
                    // fields become "null" rather than staying null when a paging value is absent.
                    val sb3 = StringBuilder()
                    sb3.append(data.get("lpk"))
                    section.title = sb3.toString()
                    val sb4 = StringBuilder()
                    sb4.append(data.get("npk"))
                    // The next-page key is kept on the section's sortKey field, where later page
                    // loads can read it.
                    section.sortKey = sb4.toString()
                    val sb5 = StringBuilder()
                    sb5.append(data.get("nowpk"))
                    section.subtitle = sb5.toString()
                    val sb6 = StringBuilder()
                    sb6.append(data.get("total_count"))
                    // total_count and total_count_n are stored as strings in minValue and
                    // maxValue, whatever their type in the Bundle.
                    section.minValue = sb6.toString()
                    val sb7 = StringBuilder()
                    sb7.append(data.get("total_count_n"))
                    section.maxValue = sb7.toString()

                    view.findViewById<RecyclerView>(R.id.rv_studio_works_all_list).adapter =
                        refFromFactory.element.adapter as WorksPicListAdapter
                    view.findViewById<RecyclerView>(R.id.rv_studio_works_all_list).visibility =
                        View.VISIBLE
                    view.findViewById<View>(R.id.il_loading).visibility = View.GONE
                    // Hides the no-data panel that an earlier "notData" result may have shown.
                    view.findViewById<LinearLayout>(R.id.ll_no_data).visibility = View.GONE
                    view.findViewById<RecyclerView>(R.id.rv_studio_works_all_list)
                        .scrollToPosition(0)

                    val activity =
                        adapterFromFactory.activity as ViewStudioWorksAllListActivity
                    // The pictures of the tab on screen, whichever tab it is, make the picture panel's list.
                    if (adapterPosition == activity.now_works_all_position) activity.loadDefaultPics()
                    // This check runs even after the direct call above, so for the on-screen tab
                    // loadDefaultPics can run twice if the list still reports unloaded.
                    if (!activity.isPicListLoaded()) {
                        Handler().postDelayed({
                            (adapterFromFactory.activity as ViewStudioWorksAllListActivity).loadDefaultPics()
                        }, 500)
                    }
                }
                "dataBottom" -> {
                }
            }
        }
    }
}

/**
 * The studio works grid, as this callback calls it.
 */
typealias WorksPicListAdapter = StudioWorksTabPicAdapter

// A row's footer flags under the names this callback sets them by.
private var ListEntry.isActive: Boolean
    get() = active
    set(value) { active = value }
/**
 * Both flags are set on the last row: "notData" clears both, and an empty next-page key clears
 * active and sets pinned.
 */
private var ListEntry.isPinned: Boolean
    get() = pinned
    set(value) { pinned = value }

// The grid's header fields under the accessor names this callback sets them by.
private var WorksPicListAdapter.isShowTitle: Boolean
    get() = showTitle
    set(value) { showTitle = value }
/**
 * Forwards to the adapter's headerText field, which "ok" fills from target_id.
 */
private fun WorksPicListAdapter.setHeaderText(value: String) { headerText = value }
/**
 * Forwards to the adapter's title field, which "ok" fills from works_title; the same text also
 * goes into the first row's subtitle.
 */
private fun WorksPicListAdapter.setTitle(value: String) { title = value }
