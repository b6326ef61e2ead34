/*
 * Handles the result of a point-change list load for one pager page, which arrives as a Bundle of
 * status and paging values plus a list of Slot2 rows. PointChangeCallback is called as a
 * two-argument function. It marks the page's ExchangeStatus in TaskPointChangePagerAdapter visible
 * and stops the page's pull-to-refresh spinner. For an "ok" or "notData" status, it reloads the
 * list adapter held through the shared ObjectRef and swaps the loading view for the list. The
 * "notData" branch also shows an empty-state panel whose button logs an event and opens
 * ViewMyTaskStoreActivity.
 */
package tw.com.lanrizo.adapter

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import kotlin.jvm.internal.Ref.ObjectRef
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.model.ExchangeStatus
import tw.com.lanrizo.model.PromoDetail
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.scrollview.NoConflictRecyclerView
import tw.com.lanrizo.scrollview.VerticalSwipeRefreshLayout
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.EventTracker
import tw.com.lanrizo.view.ViewMyTaskStoreActivity

/**
 * The view is the page's root and is searched for every child view. The ref is read only when
 * invoke runs, so the list adapter comes from whatever ExchangeStatus it holds at that moment.
 */
internal class PointChangeCallback(
    private val view: View,
    private val adapter: TaskPointChangePagerAdapter,
    private val position: Int,
    private val ref: ObjectRef<ExchangeStatus>
) : Function2<Bundle, java.util.ArrayList<Slot2>, Unit> {
    /**
     * The visibility flag and the spinner stop happen on every call. When dataStatus is absent or
     * matches neither branch, nothing else changes.
     */
    override fun invoke(info: Bundle, data: java.util.ArrayList<Slot2>) {
        (adapter.items[position] as ExchangeStatus).isVisible = true
        view.findViewById<VerticalSwipeRefreshLayout>(ResourceIds.ViewIds.srl_task_point_change_list)
            .setRefreshing(false)
        if (info.containsKey("dataStatus")) {
            // The value is compared with == against strings, so any non-string or unknown value
            // falls through both branches.
            val status = info.get("dataStatus")
            when {
                // After the rows are replaced, the first row gets a zero count, is disabled and
                // gets an empty label. The paging values are then copied into the page's
                // ExchangeStatus through toString, so a key missing from the Bundle is stored as
                // the text null: with no total_count, startIndex becomes "null".
                status == "ok" -> {
                    (ref.element.getListAdapter() as AdapterTaskPointChangeStatus2List).replaceItemsWithFrame(data)
                    ((ref.element.getListAdapter() as AdapterTaskPointChangeStatus2List).items[0] as PromoDetail).maxCount = 0
                    ((ref.element.getListAdapter() as AdapterTaskPointChangeStatus2List).items[0] as PromoDetail).isEnabled = false
                    ((ref.element.getListAdapter() as AdapterTaskPointChangeStatus2List).items[0] as PromoDetail).label = ""
                    // No next page key: the trailing item is the last one
                    if (info.containsKey("npk") && info.getString("npk") == "") {
                        ((ref.element.getListAdapter() as AdapterTaskPointChangeStatus2List).items[(ref.element.getListAdapter() as AdapterTaskPointChangeStatus2List).itemCount - 1] as PromoDetail).isVisible =
                            false
                        ((ref.element.getListAdapter() as AdapterTaskPointChangeStatus2List).items[(ref.element.getListAdapter() as AdapterTaskPointChangeStatus2List).itemCount - 1] as PromoDetail).isSelected =
                            false
                    }
                    (adapter.items[position] as ExchangeStatus).hint =
                        info.get("lpk").toString()
                    (adapter.items[position] as ExchangeStatus).sortOrder =
                        info.get("npk").toString()
                    (adapter.items[position] as ExchangeStatus).label =
                        info.get("nowpk").toString()
                    (adapter.items[position] as ExchangeStatus).startIndex =
                        info.get("total_count").toString()
                    (adapter.items[position] as ExchangeStatus).endIndex =
                        info.get("total_count_n").toString()
                    // The adapter is attached again after its rows change so the RecyclerView
                    // binds the new list. Then the list is shown and the loading include is
                    // hidden.
                    view.findViewById<NoConflictRecyclerView>(ResourceIds.ViewIds.rv_task_point_change_list)
                        .setAdapter(ref.element.getListAdapter() as AdapterTaskPointChangeStatus2List)
                    view.findViewById<NoConflictRecyclerView>(ResourceIds.ViewIds.rv_task_point_change_list)
                        .setVisibility(View.VISIBLE)
                    view.findViewById<View>(ResourceIds.ViewIds.il_loading)
                        .setVisibility(View.GONE)
                }
                // Unlike "ok", this branch leaves the ExchangeStatus paging fields unchanged, and
                // the first row keeps its enabled state and label.
                status == "notData" -> {
                    (ref.element.getListAdapter() as AdapterTaskPointChangeStatus2List).replaceItemsWithFrame(data)
                    ((ref.element.getListAdapter() as AdapterTaskPointChangeStatus2List).items[0] as PromoDetail).maxCount = 0
                    // These guards skip the last-row changes when the adapter reports no items.
                    if ((ref.element.getListAdapter() as AdapterTaskPointChangeStatus2List).itemCount - 1 >= 0) {
                        ((ref.element.getListAdapter() as AdapterTaskPointChangeStatus2List).items[(ref.element.getListAdapter() as AdapterTaskPointChangeStatus2List).itemCount - 1] as PromoDetail).isVisible =
                            false
                    }
                    if ((ref.element.getListAdapter() as AdapterTaskPointChangeStatus2List).itemCount - 1 >= 0) {
                        ((ref.element.getListAdapter() as AdapterTaskPointChangeStatus2List).items[(ref.element.getListAdapter() as AdapterTaskPointChangeStatus2List).itemCount - 1] as PromoDetail).isSelected =
                            false
                    }
                    view.findViewById<NoConflictRecyclerView>(ResourceIds.ViewIds.rv_task_point_change_list)
                        .setAdapter(ref.element.getListAdapter() as AdapterTaskPointChangeStatus2List)
                    view.findViewById<NoConflictRecyclerView>(ResourceIds.ViewIds.rv_task_point_change_list)
                        .setVisibility(View.VISIBLE)
                    view.findViewById<View>(ResourceIds.ViewIds.il_loading)
                        .setVisibility(View.GONE)
                    // The empty-state panel is shown while the list stays visible, and scrolling
                    // to position 0 returns the list to its top.
                    view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_no_data)
                        .setVisibility(View.VISIBLE)
                    view.findViewById<NoConflictRecyclerView>(ResourceIds.ViewIds.rv_task_point_change_list)
                        .scrollToPosition(0)
                    // Setting the listener on each notData result replaces any earlier one, so a
                    // single handler stays attached.
                    view.findViewById<Button>(ResourceIds.ViewIds.tv_no_data_title2)
                        .setOnClickListener {
                            val eventParams = Bundle()
                            // The event is logged with an empty parameter Bundle and a no-op
                            // completion, and navigation goes ahead without waiting for it.
                            ServerApi.logEventWithBundle(
                                "my_task_change",
                                "go_my_store",
                                eventParams,
                                { }
                            )
                            // The intent is built from the application context but started through
                            // adapter.act, and its extras Bundle is empty.
                            val intent = Intent(
                                adapter.act.applicationContext,
                                ViewMyTaskStoreActivity::class.java
                            )
                            val bundle = Bundle()
                            intent.putExtras(bundle)
                            adapter.act.startActivity(intent)
                            // Tracking is called after startActivity returns, with whatever route
                            // Routes.UserSession reports at that point.
                            EventTracker.track(Routes.UserSession.currentRoute())
                        }
                }
            }
        }
    }

}
