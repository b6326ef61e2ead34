/*
 * Builds a callback for one page of a pager: the outer lambda takes the page's root view, the
 * pager adapter, the page index and a ref holding the page's status item, and returns a function
 * that takes a status Bundle and a list of Slot2 rows. Each call stops the refresh spinner and
 * marks the page item visible. It then branches on the "dataStatus" value. "notData" fills the
 * list and shows it together with a no-data panel whose button opens ViewMyTaskStoreActivity. "ok"
 * fills the list and copies fields from the bundle into the page item. Both branches cast
 * ref.element.adapter to AdapterTaskPointChangeStatus1List, so it must hold that adapter type
 * before the callback runs.
 */
package tw.com.lanrizo.adapter

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.R
import tw.com.lanrizo.config.UserSession
import tw.com.lanrizo.model.PromoDetail as ItemTaskPointChange
import tw.com.lanrizo.model.ExchangeStatus as ItemTaskPointChangeMain
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.scrollview.NoConflictRecyclerView
import tw.com.lanrizo.scrollview.VerticalSwipeRefreshLayout
import tw.com.lanrizo.util.EventTracker
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.view.ViewMyTaskStoreActivity

/**
 * The returned Function2 reads pagerAdapter.items[position] and ref.element again on every call,
 * so assigning a new element to the ref between calls changes which adapter gets filled.
 */
val TaskPointChangeUpdater: (View, TaskPointChangePagerAdapter, Int, Ref.ObjectRef<ItemTaskPointChangeMain>) -> (Bundle, ArrayList<Slot2>) -> Unit = { root: View, pagerAdapter: TaskPointChangePagerAdapter, position: Int, ref: Ref.ObjectRef<ItemTaskPointChangeMain> ->
        object : Function2<Bundle, ArrayList<Slot2>, Unit> {
            override fun invoke(info: Bundle, data: ArrayList<Slot2>) {
                (pagerAdapter.items[position] as ItemTaskPointChangeMain).visible = true
                // This runs before the status check, so the spinner stops even when "dataStatus"
                // is missing or has a value no branch handles.
                root.findViewById<VerticalSwipeRefreshLayout>(R.id.srl_task_point_change_list).isRefreshing = false

                // Without this key, and for "dataBottom" or any unlisted value, the list and its
                // views stay as they were.
                if (info.containsKey("dataStatus")) {
                    when (info.get("dataStatus")) {
                        "dataBottom" -> {
                            // nothing more to show
                        }
                        "notData" -> {
                            (ref.element.adapter as AdapterTaskPointChangeStatus1List).loadItems(data)

                            ((ref.element.adapter as AdapterTaskPointChangeStatus1List).items[0] as ItemTaskPointChange).maxCount = 0

                            // The guard keeps the last-index lookup from becoming -1 when
                            // loadItems leaves the adapter empty; with itemCount 3, items[2] is
                            // hidden.
                            if ((ref.element.adapter as AdapterTaskPointChangeStatus1List).itemCount - 1 >= 0) {
                                ((ref.element.adapter as AdapterTaskPointChangeStatus1List).items[(ref.element.adapter as AdapterTaskPointChangeStatus1List).itemCount - 1] as ItemTaskPointChange).visible = false
                            }
                            // Same guard, applied to the selection flag of that last row.
                            if ((ref.element.adapter as AdapterTaskPointChangeStatus1List).itemCount - 1 >= 0) {
                                ((ref.element.adapter as AdapterTaskPointChangeStatus1List).items[(ref.element.adapter as AdapterTaskPointChangeStatus1List).itemCount - 1] as ItemTaskPointChange).selected = false
                            }

                            // The adapter is attached on each call, so the RecyclerView shows the
                            // freshly loaded rows even if it had no adapter before.
                            root.findViewById<NoConflictRecyclerView>(R.id.rv_task_point_change_list).adapter = (ref.element.adapter as AdapterTaskPointChangeStatus1List)
                            root.findViewById<NoConflictRecyclerView>(R.id.rv_task_point_change_list).visibility = View.VISIBLE

                            // The loading overlay is hidden only after the list has been made
                            // visible.
                            root.findViewById<View>(R.id.il_loading).visibility = View.GONE

                            // The no-data panel is shown alongside the list rather than replacing
                            // it, and the list then returns to the top.
                            root.findViewById<LinearLayout>(R.id.ll_no_data).visibility = View.VISIBLE
                            root.findViewById<NoConflictRecyclerView>(R.id.rv_task_point_change_list).scrollToPosition(0)

                            // Each "notData" call sets a new listener, which replaces the previous
                            // one, so the button keeps a single handler.
                            root.findViewById<Button>(R.id.tv_no_data_title2).setOnClickListener(
                                object : View.OnClickListener {
                                    override fun onClick(view: View) {
                                        // The event is logged with an empty bundle and a no-op
                                        // callback before navigating.
                                        ServerApi.logEventWithBundle(
                                            "my_task_change",
                                            "go_my_store",
                                            Bundle(),
                                            { })

                                        // The intent uses the application context, but
                                        // pagerAdapter.act starts it; the extras bundle is empty.
                                        var intent = Intent(pagerAdapter.act.applicationContext, ViewMyTaskStoreActivity::class.java)
                                        intent.putExtras(Bundle())
                                        pagerAdapter.act.startActivity(intent)
                                        EventTracker.track(UserSession.currentUser())
                                    }
                                }
                            )

                        }
                        "ok" -> {
                            (ref.element.adapter as AdapterTaskPointChangeStatus1List).loadItems(data)
                            ((ref.element.adapter as AdapterTaskPointChangeStatus1List).items[0] as ItemTaskPointChange).maxCount = 0

                            ((ref.element.adapter as AdapterTaskPointChangeStatus1List).items[0] as ItemTaskPointChange).enabled = false
                            ((ref.element.adapter as AdapterTaskPointChangeStatus1List).items[0] as ItemTaskPointChange).label = ""

                            // The last row is hidden and deselected only when "npk" is present and
                            // equal to the empty string; any other value leaves it shown.
                            if (info.containsKey("npk") && info.getString("npk") == "") {
                                ((ref.element.adapter as AdapterTaskPointChangeStatus1List).items[(ref.element.adapter as AdapterTaskPointChangeStatus1List).itemCount - 1] as ItemTaskPointChange).visible = false
                                ((ref.element.adapter as AdapterTaskPointChangeStatus1List).items[(ref.element.adapter as AdapterTaskPointChangeStatus1List).itemCount - 1] as ItemTaskPointChange).selected = false
                            }

                            (pagerAdapter.items[position] as ItemTaskPointChangeMain).hint = info["lpk"].toString()
                            (pagerAdapter.items[position] as ItemTaskPointChangeMain).sortOrder = info["npk"].toString()
                            (pagerAdapter.items[position] as ItemTaskPointChangeMain).label = info["nowpk"].toString()
                            (pagerAdapter.items[position] as ItemTaskPointChangeMain).startIndex = info["total_count"].toString()
                            (pagerAdapter.items[position] as ItemTaskPointChangeMain).endIndex = info["total_count_n"].toString()

                            // The five page fields above are read through toString, so a missing
                            // key becomes the text "null" instead of keeping the old value.
                            root.findViewById<NoConflictRecyclerView>(R.id.rv_task_point_change_list).adapter = (ref.element.adapter as AdapterTaskPointChangeStatus1List)
                            root.findViewById<NoConflictRecyclerView>(R.id.rv_task_point_change_list).visibility = View.VISIBLE

                            // Unlike "notData", this branch leaves the no-data panel and the
                            // list's scroll position unchanged.
                            root.findViewById<View>(R.id.il_loading).visibility = View.GONE
                        }
                    }
                }
            }
        }
    }
