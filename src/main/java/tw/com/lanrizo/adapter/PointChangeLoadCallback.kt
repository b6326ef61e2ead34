/*
 * Handles the result of loading point change records for one pager page. It first marks the page's
 * ExchangeStatus item as loaded and stops the pull-to-refresh spinner, and then acts on the
 * "dataStatus" string in the info Bundle. For "notData" it fills the list adapter, hides the last
 * record's bottom decorations, and shows the no-data layout with a button that logs an event and
 * opens ViewMyTaskStoreActivity. For "ok" it fills the list, stores the paging keys from the
 * Bundle on the page item, and shows the list. The list adapter is reached through itemRef, so the
 * callback uses whatever listAdapter the referenced item holds when it is invoked.
 */
package tw.com.lanrizo.adapter

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.R
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.model.PromoDetail as ItemTaskPointChange
import tw.com.lanrizo.model.ExchangeStatus as ItemTaskPointChangeMain
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.scrollview.NoConflictRecyclerView
import tw.com.lanrizo.scrollview.VerticalSwipeRefreshLayout
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.EventTracker
import tw.com.lanrizo.view.ViewMyTaskStoreActivity

/**
 * Receives a loaded page of point change records for the page at [position]
 * and updates its list, loading and empty views.
 */
internal class PointChangeLoadCallback(
    val rootView: View,
    val adapter: TaskPointChangePagerAdapter,
    val position: Int,
    val itemRef: Ref.ObjectRef<ItemTaskPointChangeMain>
) : (Bundle, ArrayList<Slot2>) -> Unit {
    /**
     * Marking the page loaded and stopping the refresh both come before any status check, so they
     * happen on every call, even when the status is missing or "dataBottom".
     */
    override fun invoke(info: Bundle, data: ArrayList<Slot2>) {
        (adapter.items[position] as ItemTaskPointChangeMain).isLoaded = true
        val refreshLayout: VerticalSwipeRefreshLayout = rootView.findViewById(R.id.srl_task_point_change_list)
        refreshLayout.isRefreshing = false
        // Only "notData" and "ok" change the list. A Bundle without "dataStatus", or with
        // "dataBottom" or any other value, leaves the views unchanged apart from the refresh
        // state.
        if (info.containsKey("dataStatus")) {
            val dataStatus = info.get("dataStatus")
            if (dataStatus != "dataBottom") {
                // For this status the received data still replaces the adapter's items, and the
                // first item is given index 0.
                if (dataStatus == "notData") {
                    (itemRef.element.listAdapter as AdapterTaskPointChangeStatus3List).updateItems(data)
                    ((itemRef.element.listAdapter as AdapterTaskPointChangeStatus3List).items[0] as ItemTaskPointChange).index = 0
                    // The guard keeps the index itemCount - 1 from being -1. For example, with 3
                    // items the record at position 2 loses its bottom marker.
                    if ((itemRef.element.listAdapter as AdapterTaskPointChangeStatus3List).itemCount - 1 >= 0) {
                        val list = (itemRef.element.listAdapter as AdapterTaskPointChangeStatus3List).items
                        (list[(itemRef.element.listAdapter as AdapterTaskPointChangeStatus3List).itemCount - 1] as ItemTaskPointChange).showBottom = false
                    }
                    // This is the same guard, repeated on its own, and here it hides the divider
                    // line of the last record.
                    if ((itemRef.element.listAdapter as AdapterTaskPointChangeStatus3List).itemCount - 1 >= 0) {
                        val list = (itemRef.element.listAdapter as AdapterTaskPointChangeStatus3List).items
                        (list[(itemRef.element.listAdapter as AdapterTaskPointChangeStatus3List).itemCount - 1] as ItemTaskPointChange).showLine = false
                    }
                    // Assigning the adapter to the RecyclerView makes it render the items that
                    // were just updated.
                    val recyclerView: NoConflictRecyclerView = rootView.findViewById(R.id.rv_task_point_change_list)
                    recyclerView.adapter = itemRef.element.listAdapter as AdapterTaskPointChangeStatus3List
                    val shownRecyclerView: NoConflictRecyclerView = rootView.findViewById(R.id.rv_task_point_change_list)
                    shownRecyclerView.visibility = View.VISIBLE
                    val loadingView: View = rootView.findViewById(R.id.il_loading)
                    loadingView.visibility = View.GONE
                    val noDataLayout: LinearLayout = rootView.findViewById(R.id.ll_no_data)
                    // The list and the no-data layout both end up visible, while the loading
                    // placeholder is hidden.
                    noDataLayout.visibility = View.VISIBLE
                    // Scrolls back to the top so that the first of the freshly loaded records is
                    // in view.
                    rootView.findViewById<NoConflictRecyclerView>(R.id.rv_task_point_change_list)
                        .scrollToPosition(0)
                    // The listener is set again on every "notData" result and replaces any earlier
                    // listener on the same button.
                    rootView.findViewById<Button>(R.id.tv_no_data_title2)
                        .setOnClickListener {
                            val bundle = Bundle()
                            // Logs the store navigation with an empty Bundle before leaving the
                            // page.
                            ServerApi.logEventWithBundle("my_task_change", "go_my_store", bundle, NoOpAction24)
                            // The application context is used to build the Intent's target, and
                            // the adapter's context starts the activity. The only extras added are
                            // an empty Bundle.
                            val intent = Intent(adapter.context.applicationContext, ViewMyTaskStoreActivity::class.java)
                            intent.putExtras(Bundle())
                            adapter.context.startActivity(intent)
                            // The route is tracked only after startActivity has returned.
                            EventTracker.track(Routes.myTaskStore())
                        }
                } else if (dataStatus == "ok") {
                    (itemRef.element.listAdapter as AdapterTaskPointChangeStatus3List).updateItems(data)
                    ((itemRef.element.listAdapter as AdapterTaskPointChangeStatus3List).items[0] as ItemTaskPointChange).index = 0
                    ((itemRef.element.listAdapter as AdapterTaskPointChangeStatus3List).items[0] as ItemTaskPointChange).showTop = false
                    ((itemRef.element.listAdapter as AdapterTaskPointChangeStatus3List).items[0] as ItemTaskPointChange).topText = ""
                    // No further page: hide the bottom decorations of the last record
                    if (info.containsKey("npk") && info.getString("npk").equals("")) {
                        // Calling equals("") on the String? returned by getString is false when
                        // npk is null, so only a present, empty key enters this block.
                        val list = (itemRef.element.listAdapter as AdapterTaskPointChangeStatus3List).items
                        (list[(itemRef.element.listAdapter as AdapterTaskPointChangeStatus3List).itemCount - 1] as ItemTaskPointChange).showBottom = false
                        val list1 = (itemRef.element.listAdapter as AdapterTaskPointChangeStatus3List).items
                        (list1[(itemRef.element.listAdapter as AdapterTaskPointChangeStatus3List).itemCount - 1] as ItemTaskPointChange).showLine = false
                    }
                    (adapter.items[position] as ItemTaskPointChangeMain).lastPk = info.get("lpk").toString()
                    (adapter.items[position] as ItemTaskPointChangeMain).nextPk = info.get("npk").toString()
                    (adapter.items[position] as ItemTaskPointChangeMain).nowPk = info.get("nowpk").toString()
                    (adapter.items[position] as ItemTaskPointChangeMain).totalCount = info.get("total_count").toString()
                    (adapter.items[position] as ItemTaskPointChangeMain).totalCountN = info.get("total_count_n").toString()
                    // The keys stored just above come from Bundle.get(...).toString(), so an
                    // absent key is stored as the text "null" and not as null. After that, the
                    // list is reattached and shown.
                    val recyclerView: NoConflictRecyclerView = rootView.findViewById(R.id.rv_task_point_change_list)
                    recyclerView.adapter = itemRef.element.listAdapter as AdapterTaskPointChangeStatus3List
                    val shownRecyclerView: NoConflictRecyclerView = rootView.findViewById(R.id.rv_task_point_change_list)
                    shownRecyclerView.visibility = View.VISIBLE
                    // Unlike the "notData" branch, this one leaves the visibility of the no-data
                    // layout unchanged.
                    val loadingView: View = rootView.findViewById(R.id.il_loading)
                    loadingView.visibility = View.GONE
                }
            }
        }
    }
}
