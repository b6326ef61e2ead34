/*
 * Fills one section of the studio works pager once its pictures arrive, driven by a Bundle of
 * status and paging values plus a list of Slot2 rows. Every call first refreshes the activity's
 * bottom info, marks the Section3 at position as expanded and stops the pull-to-refresh spinner.
 * Only then does it read "dataStatus". On "ok" it loads the rows into the section's
 * AdapterStudioWorksPicListV2, sets its header, list type and first-entry texts, copies the paging
 * keys and counts onto the Section3, and shows the list. On "notData" it shows an empty-state
 * entry together with the no-data layout. Both branches then schedule loadLcPics on the activity
 * after 500 ms unless the activity reports those pictures as loaded.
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
 * Fills the works list of one section once its pictures have been loaded,
 * depending on the "dataStatus" reported in [Bundle] info.
 */
internal class StudioWorksAllListCallback(
    private val root: View,
    private val adapter: StudioWorksTabPagerAdapter,
    private val position: Int,
    private val ref:  Ref.ObjectRef<Section3>
) : (Bundle, ArrayList<Slot2>) -> Unit {

    /**
     * The pager hands over the section itself.
     */
    constructor(root: View, adapter: StudioWorksTabPagerAdapter, position: Int, section: Section3) :
        this(root, adapter, position, Ref.ObjectRef<Section3>().apply { element = section })

    /**
     * The section is read through ref.element on each call, so whatever the ObjectRef holds at
     * that moment is the section that gets updated.
     */
    override fun invoke(info: Bundle, data: ArrayList<Slot2>){
        (adapter.activity as ViewStudioWorksAllListActivity).bindBottomInfo()

        (adapter.items[position] as Section3).isExpanded = true

        // The spinner is stopped before the status check, so it ends even for a bundle with no
        // status, "dataBottom" or an unknown status.
        root.findViewById<SwipeRefreshLayout>(R.id.srl_studio_works_all_list)
            .isRefreshing = false

        // Without "dataStatus" the method stops after the steps above, and the list, loading and
        // no-data views keep their current visibility.
        if (!info.containsKey("dataStatus")){
            return
        }

        // Bundle.get returns Any?, and each branch is picked by equality with a string literal, so
        // a missing or non-String value falls through to else; "dataBottom" and else change
        // nothing further.
        when (info.get("dataStatus")){
            "ok" -> {
                (ref.element.adapter as AdapterStudioWorksPicListV2).showTitle = false
                (ref.element.adapter as AdapterStudioWorksPicListV2).refreshItems(data)

                (ref.element.adapter as AdapterStudioWorksPicListV2).headerText = info.getString("target_id")!!
                (ref.element.adapter as AdapterStudioWorksPicListV2).listType = info.getString("menu_key")!!

                ((ref.element.adapter as AdapterStudioWorksPicListV2).items[0] as ListEntry).title = "共" + info.getString("total_count")!! + "張"
                ((ref.element.adapter as AdapterStudioWorksPicListV2).items[0] as ListEntry).subtitle = info.getString("photography_count_title")!!

                // No next page: mark the last item accordingly
                if (info.containsKey("npk") &&
                    info.getString("npk").equals("")
                ) {
                    ((ref.element.adapter as AdapterStudioWorksPicListV2).items[(ref.element.adapter as AdapterStudioWorksPicListV2).itemCount -1] as ListEntry).active = false
                    ((ref.element.adapter as AdapterStudioWorksPicListV2).items[(ref.element.adapter as AdapterStudioWorksPicListV2).itemCount -1] as ListEntry).pinned = true
                }

                (adapter.items[position] as Section3).sortKey = info.get("lpk").toString()
                (adapter.items[position] as Section3).nextSortKey = info.get("npk").toString()
                (adapter.items[position] as Section3).title = info.get("nowpk").toString()
                (adapter.items[position] as Section3).minValue = info.get("total_count").toString()
                (adapter.items[position] as Section3).maxValue = info.get("total_count_n").toString()

                // The shared RecyclerView is given this section's adapter, then shown with the
                // loading and no-data views hidden. Earlier in this branch the paging keys were
                // copied with toString(), so an absent "npk" or "lpk" becomes the text "null".
                root.findViewById<RecyclerView>(R.id.rv_studio_works_all_list).adapter = ref.element.adapter as AdapterStudioWorksPicListV2
                root.findViewById<RecyclerView>(R.id.rv_studio_works_all_list).visibility = View.VISIBLE
                root.findViewById<View>(R.id.il_loading).visibility = View.GONE
                root.findViewById<LinearLayout>(R.id.ll_no_data).visibility = View.GONE
                // Scrolling to 0 puts the newly bound section at its top rather than at the
                // previous scroll offset.
                root.findViewById<RecyclerView>(R.id.rv_studio_works_all_list).scrollToPosition(0)

                // The activity's isLcPicsLoaded check skips the extra load once it reports true.
                // Until then, each callback posts its own delayed call.
                if (!(adapter.activity as ViewStudioWorksAllListActivity).isLcPicsLoaded()) {
                    // Handler() binds to the current thread's Looper, so loadLcPics runs on that
                    // thread 500 ms later.
                    Handler().postDelayed({
                        (adapter.activity as ViewStudioWorksAllListActivity).loadLcPics()
                    }, 500)
                }

            }
            "notData" -> {
                (ref.element.adapter as AdapterStudioWorksPicListV2).refreshItems(data)

                ((ref.element.adapter as AdapterStudioWorksPicListV2).items[0] as ListEntry).title = "店家尚未上傳作品"
                ((ref.element.adapter as AdapterStudioWorksPicListV2).items[0] as ListEntry).subtitle = ""


                // The last-entry flags are written only when itemCount is at least 1. With a
                // single entry, index itemCount - 1 = 0 is the same entry whose title was just
                // set.
                if ((ref.element.adapter as AdapterStudioWorksPicListV2).itemCount -1 >= 0) {
                    ((ref.element.adapter as AdapterStudioWorksPicListV2).items[(ref.element.adapter as AdapterStudioWorksPicListV2).itemCount -1] as ListEntry).active = false
                }
                if ((ref.element.adapter as AdapterStudioWorksPicListV2).itemCount -1 >= 0) {
                    ((ref.element.adapter as AdapterStudioWorksPicListV2).items[(ref.element.adapter as AdapterStudioWorksPicListV2).itemCount -1] as ListEntry).pinned = false
                }

                root.findViewById<RecyclerView>(R.id.rv_studio_works_all_list).adapter = ref.element.adapter as AdapterStudioWorksPicListV2
                root.findViewById<RecyclerView>(R.id.rv_studio_works_all_list).visibility = View.VISIBLE
                root.findViewById<View>(R.id.il_loading).visibility = View.GONE
                // Unlike "ok", the no-data layout is made visible while the list also stays
                // visible. The empty-state entry and the no-data view therefore appear together.
                root.findViewById<LinearLayout>(R.id.ll_no_data).visibility = View.VISIBLE
                root.findViewById<RecyclerView>(R.id.rv_studio_works_all_list).scrollToPosition(0)

                // This repeats the same deferred load as in the "ok" branch, so the activity's
                // pictures are requested even when the section has no works.
                if (!(adapter.activity as ViewStudioWorksAllListActivity).isLcPicsLoaded()) {
                    Handler().postDelayed({
                        (adapter.activity as ViewStudioWorksAllListActivity).loadLcPics()
                    }, 500)
                }
            }
            "dataBottom" ->{}
            else -> {}
        }
    }
}
