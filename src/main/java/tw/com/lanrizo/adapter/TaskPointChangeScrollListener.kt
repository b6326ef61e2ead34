/*
 * Drives scroll-based paging for one page of a pager that lists exchange items in one of three
 * statuses. Each scroll event copies the first and last completely visible positions into the
 * shared ExchangeStatus held by statusRef and reports the scroll direction to it. Each
 * scroll-state change toggles a flag on the adapter that matches the status. Once the list can no
 * longer scroll down, the listener asks the activity's presenter for the next batch. The presenter
 * callback reads "dataStatus" and does one of three things: marks the last row, switches to the
 * no-data layout with a button that opens the store screen, or appends rows and copies paging keys
 * into the pager item at position. The enabled field on the shared status stops a second request
 * for that status from starting while one is pending.
 */
package tw.com.lanrizo.adapter

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.R
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.model.ExchangeStatus
import tw.com.lanrizo.model.PromoDetail as ItemTaskPointChange
import tw.com.lanrizo.presenter.MyTaskPointChangePresenter
import tw.com.lanrizo.scrollview.NoConflictRecyclerView
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.EventTracker
import tw.com.lanrizo.view.ViewMyTaskPointChangeActivity
import tw.com.lanrizo.view.ViewMyTaskStoreActivity

/**
 * rootView holds the list, loading and no-data views. pager supplies the activity and the item
 * list. statusRef is a Ref.ObjectRef, so this listener and whoever built it read and write the
 * same ExchangeStatus element. position is the index into pager.items of the entry whose paging
 * fields are updated after a successful load.
 */
class TaskPointChangeScrollListener(
    private val rootView: View,
    private val pager: TaskPointChangePagerAdapter,
    private val statusRef: Ref.ObjectRef<ExchangeStatus>,
    private val position: Int
) : RecyclerView.OnScrollListener() {

    /**
     * Holds the last vertical direction seen in onScrolled: true only after a positive dy, and
     * false after an upward move or a zero delta.
     */
    private var scrolledDown: Boolean = false
    /**
     * Set true at the start of every scroll-state change and set back to false only when the new
     * state is idle. Each time it changes, its value is passed to the adapter that matches the
     * current status.
     */
    private var loading: Boolean = false

    /**
     * Runs once for each scroll delta. A positive dy means the content moved toward the end of the
     * list. For example, dy = 12 calls onScrollDown and sets scrolledDown to true, dy = -5 calls
     * onScrollUp, and dy = 0 calls neither and leaves scrolledDown false.
     */
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // The cast requires a LinearLayoutManager or a subclass such as GridLayoutManager. Any
        // other layout manager throws ClassCastException here.
        val temp = recyclerView.layoutManager as LinearLayoutManager

        temp.itemCount

        // count receives the first completely visible position and total the last. For example, if
        // rows 3 through 8 are fully on screen, count = 3 and total = 8. Either value becomes
        // RecyclerView.NO_POSITION (-1) when no row is fully visible.
        statusRef.element.count = temp.findFirstCompletelyVisibleItemPosition()
        statusRef.element.total = temp.findLastCompletelyVisibleItemPosition()

        // The direction callbacks fire only for nonzero dy, so a zero-delta layout pass reports no
        // direction.
        if (dy > 0) {
            statusRef.element.onScrollDown()
        }
        if (dy < 0) {
            statusRef.element.onScrollUp()
        }

        when {
            // The else branch covers dy == 0, which the existing note marks as the list being
            // still.
            dy > 0 -> scrolledDown = true
            dy < 0 -> scrolledDown = false
            else -> scrolledDown = false//表示静止
        }
    }

    /**
     * Runs on every transition between dragging, settling and idle. The bottom check below runs on
     * each of these transitions, not only when the list becomes idle.
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)


        val temp0 = recyclerView.layoutManager as LinearLayoutManager

        // The visible range is refreshed here as well, so count and total also hold the range seen
        // at each state change, including the final idle one.
        statusRef.element.count = temp0.findFirstCompletelyVisibleItemPosition()
        statusRef.element.total = temp0.findLastCompletelyVisibleItemPosition()

        //滾動中
        this.loading = true

        // The adapter field depends on the status: adapter for "exchange_items_status_1",
        // listAdapter for the second status and gridAdapter for the third. A field holding a
        // different adapter type throws on the cast. A status outside these three strings skips
        // the flag update.
        when (statusRef.element.status) {
            "exchange_items_status_1" -> (statusRef.element.adapter as AdapterTaskPointChangeStatus1List).setFlag(loading)
            "exchange_items_status_2" -> (statusRef.element.listAdapter as AdapterTaskPointChangeStatus2List).setLoading(loading)
            "exchange_items_status_3" -> (statusRef.element.gridAdapter as AdapterTaskPointChangeStatus3List).setHasMore(loading)
        }


        //當清單瀏動暫停時
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // The net effect is that the adapter sees true during DRAGGING and SETTLING. On IDLE
            // it first receives true and then false within the same call.
            this.loading = false

            when (statusRef.element.status) {
                "exchange_items_status_1" -> (statusRef.element.adapter as AdapterTaskPointChangeStatus1List).setFlag(loading)
                "exchange_items_status_2" -> (statusRef.element.listAdapter as AdapterTaskPointChangeStatus2List).setLoading(loading)
                "exchange_items_status_3" -> (statusRef.element.gridAdapter as AdapterTaskPointChangeStatus3List).setHasMore(loading)
            }

        }

        recyclerView.canScrollVertically(-1)
        //無法再向下滑動時，按照換售狀態讀取下一頁資料
        if (!recyclerView.canScrollVertically(1)) {

            // canScrollVertically(1) returns false at the bottom, and also when the content is
            // shorter than the list. Because this runs on each state change, it can fire several
            // times at the bottom; the enabled check in each branch admits only the first call
            // until the callback resets it.
            when (statusRef.element.status) {
                "exchange_items_status_1" -> {
                    //確認有沒有呼叫過
                    if (statusRef.element.enabled == false) {
                        //每次呼叫後進行限制性
                        statusRef.element.enabled = true

                        // pager.act must be a ViewMyTaskPointChangeActivity whose presenter is a
                        // MyTaskPointChangePresenter. Otherwise the cast throws before any request
                        // is made.
                        val taskPointChangeActivity: ViewMyTaskPointChangeActivity = pager.act as ViewMyTaskPointChangeActivity
                        val myTaskPointChangePresenter = taskPointChangeActivity.presenter as MyTaskPointChangePresenter
                        // The presenter receives the shared status and later calls back with
                        // information, a string-keyed container, and data1, the rows that were
                        // fetched. Everything in the callback runs only when the presenter invokes
                        // it.
                        myTaskPointChangePresenter.loadStatus1List(statusRef.element) { information, data1 ->
                            if (information.containsKey("dataStatus")) {
                                // Three values are handled: "dataBottom" marks the current last
                                // row, "notData" loads data1 and shows the no-data layout, and
                                // "ok" appends data1. A missing key or any other value leaves the
                                // list unchanged, but enabled is still reset below.
                                val status = information["dataStatus"]
                                // 假設所有數據已加載完成
                                if (status == "dataBottom") {
                                    ((statusRef.element.adapter as AdapterTaskPointChangeStatus1List).items[(statusRef.element.adapter as AdapterTaskPointChangeStatus1List).itemCount - 1] as ItemTaskPointChange).setVisible(false)

                                    ((statusRef.element.adapter as AdapterTaskPointChangeStatus1List).items[(statusRef.element.adapter as AdapterTaskPointChangeStatus1List).itemCount - 1] as ItemTaskPointChange).setSelected(true)

                                    (statusRef.element.adapter as AdapterTaskPointChangeStatus1List).notifyDataSetChanged()
                                } else if (status == "notData") {

                                    (statusRef.element.adapter as AdapterTaskPointChangeStatus1List).loadItems(data1)

                                    // This guard skips the last-row update when loadItems leaves
                                    // the adapter empty. For example, with itemCount = 0 the index
                                    // would be -1.
                                    if ((statusRef.element.adapter as AdapterTaskPointChangeStatus1List).itemCount - 1 >= 0) {
                                        ((statusRef.element.adapter as AdapterTaskPointChangeStatus1List).items[(statusRef.element.adapter as AdapterTaskPointChangeStatus1List).itemCount - 1] as ItemTaskPointChange).setVisible(false)
                                    }

                                    // After "notData" the last row ends up hidden and not
                                    // selected. After "dataBottom" it ends up hidden and selected.
                                    if ((statusRef.element.adapter as AdapterTaskPointChangeStatus1List).itemCount - 1 >= 0) {
                                        ((statusRef.element.adapter as AdapterTaskPointChangeStatus1List).items[(statusRef.element.adapter as AdapterTaskPointChangeStatus1List).itemCount - 1] as ItemTaskPointChange).setSelected(false)
                                    }


                                    //到底時顯示
                                    val rl_task_point_change_list = rootView.findViewById<NoConflictRecyclerView>(R.id.rv_task_point_change_list)
                                    // The adapter is reattached to the list. The list stays
                                    // visible and the loading view is hidden, while the no-data
                                    // layout is shown next to the list.
                                    rl_task_point_change_list.adapter = statusRef.element.adapter as AdapterTaskPointChangeStatus1List
                                    val rl_task_point_change_list2 = rootView.findViewById<NoConflictRecyclerView>(R.id.rv_task_point_change_list)
                                    rl_task_point_change_list2.visibility = View.VISIBLE
                                    val il_loading = rootView.findViewById<View>(R.id.il_loading)
                                    il_loading.visibility = View.GONE
                                    val ll_no_data = rootView.findViewById<LinearLayout>(R.id.ll_no_data)
                                    ll_no_data.visibility = View.VISIBLE
                                    val tv_no_data_title2 = rootView.findViewById<Button>(R.id.tv_no_data_title2)
                                    // setOnClickListener replaces any earlier listener, so
                                    // repeated "notData" responses leave a single handler on the
                                    // button. A click logs the "go_my_store" event, opens the
                                    // store screen and then tracks the current user id.
                                    tv_no_data_title2.setOnClickListener {
                                        val bundle = Bundle()

                                        //埋點
                                        ServerApi.logEventWithBundle("my_task_change", "go_my_store", bundle) { }
                                        // pager.act is read when the button is clicked, not when
                                        // the response arrives. The !! throws if act is null at
                                        // that moment.
                                        val intent = Intent(pager.act!!.applicationContext, ViewMyTaskStoreActivity::class.java)

                                        //intent 帶參數到下一頁
                                        val bundle2 = Bundle()

                                        // bundle2 has no entries added, so this path starts the
                                        // store screen with an empty extras bundle.
                                        intent.putExtras(bundle2)

                                        pager.act!!.startActivity(intent)

                                        //追蹤器
                                        val userId = Routes.UserSession.getUserId()
                                        // The user id is fetched at click time, after
                                        // startActivity has returned.
                                        EventTracker.track(userId)
                                    }
                                } else if (status == "ok") {
                                    //更新資料
                                    for (dt1 in data1) {
                                        (statusRef.element.adapter as AdapterTaskPointChangeStatus1List).addItem(dt1)
                                    }

                                    ((statusRef.element.adapter as AdapterTaskPointChangeStatus1List).items[0] as ItemTaskPointChange).setEnabled(false)

                                    //第一次出來 Label 進行設置為空
                                    ((statusRef.element.adapter as AdapterTaskPointChangeStatus1List).items[0] as ItemTaskPointChange).setLabel("")

                                    // The "ok" branch reads items[0], so it relies on at least one
                                    // row existing after the append. An empty "npk" marks the last
                                    // row hidden and selected, the same as "dataBottom". The five
                                    // paging fields are then copied into pager.items[position] as
                                    // strings. A key missing from information becomes the text
                                    // "null", because toString on a null value yields "null".
                                    if (information.containsKey("npk") && information.getString("npk") == "") {
                                        ((statusRef.element.adapter as AdapterTaskPointChangeStatus1List).items[(statusRef.element.adapter as AdapterTaskPointChangeStatus1List).itemCount - 1] as ItemTaskPointChange).setVisible(false)
                                        ((statusRef.element.adapter as AdapterTaskPointChangeStatus1List).items[(statusRef.element.adapter as AdapterTaskPointChangeStatus1List).itemCount - 1] as ItemTaskPointChange).setSelected(true)
                                    }

                                    (pager.items[position] as ExchangeStatus).hint = information["lpk"].toString()
                                    (pager.items[position] as ExchangeStatus).sortOrder = information["npk"].toString()
                                    (pager.items[position] as ExchangeStatus).label = information["nowpk"].toString()
                                    (pager.items[position] as ExchangeStatus).startIndex = information["total_count"].toString()
                                    (pager.items[position] as ExchangeStatus).endIndex = information["total_count_n"].toString()
                                    (statusRef.element.adapter as AdapterTaskPointChangeStatus1List).notifyDataSetChanged()
                                }
                            }
                            // enabled is reset after every callback, whatever its status, so the
                            // next time the list reaches the bottom it can request again. If the
                            // presenter never calls back, enabled stays true and this status makes
                            // no further requests.
                            statusRef.element.enabled = false
                        }
                    }
                }
                "exchange_items_status_2" -> {
                    // This is the same single-request guard as the first status, and it uses the
                    // shared enabled field.
                    if (statusRef.element.enabled == false) {
                        statusRef.element.enabled = true


                        val taskPointChangeActivity: ViewMyTaskPointChangeActivity = pager.act as ViewMyTaskPointChangeActivity
                        val myTaskPointChangePresenter = taskPointChangeActivity.presenter as MyTaskPointChangePresenter
                        // This branch follows the same flow as the first status, but on
                        // listAdapter. Here "notData" calls replaceItemsWithFrame and "ok" adds
                        // rows with appendItem.
                        myTaskPointChangePresenter.loadStatus2List(statusRef.element) { information, data1 ->
                            if (information.containsKey("dataStatus")) {
                                val status = information["dataStatus"]
                                //假設所有數據已加載完成
                                if (status == "dataBottom") {
                                    ((statusRef.element.listAdapter as AdapterTaskPointChangeStatus2List).items[(statusRef.element.listAdapter as AdapterTaskPointChangeStatus2List).itemCount - 1] as ItemTaskPointChange).setVisible(false)

                                    ((statusRef.element.listAdapter as AdapterTaskPointChangeStatus2List).items[(statusRef.element.listAdapter as AdapterTaskPointChangeStatus2List).itemCount - 1] as ItemTaskPointChange).setSelected(true)

                                    (statusRef.element.listAdapter as AdapterTaskPointChangeStatus2List).notifyDataSetChanged()
                                } else if (status == "notData") {

                                    (statusRef.element.listAdapter as AdapterTaskPointChangeStatus2List).replaceItemsWithFrame(data1)

                                    // This guard skips the last-row update when
                                    // replaceItemsWithFrame leaves itemCount at 0.
                                    if ((statusRef.element.listAdapter as AdapterTaskPointChangeStatus2List).itemCount - 1 >= 0) {
                                        ((statusRef.element.listAdapter as AdapterTaskPointChangeStatus2List).items[(statusRef.element.listAdapter as AdapterTaskPointChangeStatus2List).itemCount - 1] as ItemTaskPointChange).setVisible(false)
                                    }

                                    if ((statusRef.element.listAdapter as AdapterTaskPointChangeStatus2List).itemCount - 1 >= 0) {
                                        ((statusRef.element.listAdapter as AdapterTaskPointChangeStatus2List).items[(statusRef.element.listAdapter as AdapterTaskPointChangeStatus2List).itemCount - 1] as ItemTaskPointChange).setSelected(false)
                                    }

                                    //到底時顯示
                                    val rl_task_point_change_list = rootView.findViewById<NoConflictRecyclerView>(R.id.rv_task_point_change_list)
                                    // The list adapter is reattached, and the list and no-data
                                    // layout are both shown while the loading view is hidden.
                                    rl_task_point_change_list.adapter = statusRef.element.listAdapter as AdapterTaskPointChangeStatus2List
                                    val rl_task_point_change_list2 = rootView.findViewById<NoConflictRecyclerView>(R.id.rv_task_point_change_list)
                                    rl_task_point_change_list2.visibility = View.VISIBLE
                                    val il_loading = rootView.findViewById<View>(R.id.il_loading)
                                    il_loading.visibility = View.GONE
                                    val ll_no_data = rootView.findViewById<LinearLayout>(R.id.ll_no_data)
                                    ll_no_data.visibility = View.VISIBLE
                                    val tv_no_data_title2 = rootView.findViewById<Button>(R.id.tv_no_data_title2)
                                    // The handler replaces any earlier one and performs the same
                                    // log, navigation and tracking as the first status.
                                    tv_no_data_title2.setOnClickListener {
                                        val bundle = Bundle()

                                        //埋點
                                        ServerApi.logEventWithBundle("my_task_change", "go_my_store", bundle) { }
                                        val intent = Intent(pager.act!!.applicationContext, ViewMyTaskStoreActivity::class.java)

                                        //intent 帶參數到下一頁
                                        val bundle2 = Bundle()

                                        intent.putExtras(bundle2)

                                        pager.act!!.startActivity(intent)

                                        //追蹤器
                                        val userId = Routes.UserSession.getUserId()
                                        EventTracker.track(userId)
                                    }
                                } else if (status == "ok") {
                                    //更新資料
                                    for (dt1 in data1) {
                                        (statusRef.element.listAdapter as AdapterTaskPointChangeStatus2List).appendItem(dt1)
                                    }

                                    ((statusRef.element.listAdapter as AdapterTaskPointChangeStatus2List).items[0] as ItemTaskPointChange).setEnabled(false)

                                    //第一次出來 Label 進行設置為空
                                    ((statusRef.element.listAdapter as AdapterTaskPointChangeStatus2List).items[0] as ItemTaskPointChange).setLabel("")

                                    // An empty "npk" hides and selects the last row. The paging
                                    // fields for position are then copied from information in the
                                    // same way as the first status.
                                    if (information.containsKey("npk") && information.getString("npk") == "") {
                                        ((statusRef.element.listAdapter as AdapterTaskPointChangeStatus2List).items[(statusRef.element.listAdapter as AdapterTaskPointChangeStatus2List).itemCount - 1] as ItemTaskPointChange).setVisible(false)

                                        ((statusRef.element.listAdapter as AdapterTaskPointChangeStatus2List).items[(statusRef.element.listAdapter as AdapterTaskPointChangeStatus2List).itemCount - 1] as ItemTaskPointChange).setSelected(true)
                                    }

                                    (pager.items[position] as ExchangeStatus).hint = information["lpk"].toString()
                                    (pager.items[position] as ExchangeStatus).sortOrder = information["npk"].toString()
                                    (pager.items[position] as ExchangeStatus).label = information["nowpk"].toString()
                                    (pager.items[position] as ExchangeStatus).startIndex = information["total_count"].toString()
                                    (pager.items[position] as ExchangeStatus).endIndex = information["total_count_n"].toString()
                                    (statusRef.element.listAdapter as AdapterTaskPointChangeStatus2List).notifyDataSetChanged()
                                }
                            }
                            // The reset runs after every callback from loadStatus2List, so the
                            // next bottom hit can send a new request.
                            statusRef.element.enabled = false
                        }
                    }
                }
                "exchange_items_status_3" -> {
                    // This is the single-request guard for the third status, which uses
                    // gridAdapter.
                    if (statusRef.element.enabled == false) {
                        statusRef.element.enabled = true

                        val taskPointChangeActivity: ViewMyTaskPointChangeActivity = pager.act as ViewMyTaskPointChangeActivity
                        val myTaskPointChangePresenter = taskPointChangeActivity.presenter as MyTaskPointChangePresenter
                        // This branch follows the same flow, but "notData" calls updateItems and
                        // "ok" adds rows with addItem on the grid adapter.
                        myTaskPointChangePresenter.loadStatus3List(statusRef.element) { information, data1 ->
                            if (information.containsKey("dataStatus")) {
                                val status = information["dataStatus"]
                                //假設所有數據已加載完成
                                if (status == "dataBottom") {
                                    ((statusRef.element.gridAdapter as AdapterTaskPointChangeStatus3List).items[(statusRef.element.gridAdapter as AdapterTaskPointChangeStatus3List).itemCount - 1] as ItemTaskPointChange).setVisible(false)

                                    ((statusRef.element.gridAdapter as AdapterTaskPointChangeStatus3List).items[(statusRef.element.gridAdapter as AdapterTaskPointChangeStatus3List).itemCount - 1] as ItemTaskPointChange).setSelected(true)

                                    (statusRef.element.gridAdapter as AdapterTaskPointChangeStatus3List).notifyDataSetChanged()
                                } else if (status == "notData") {

                                    (statusRef.element.gridAdapter as AdapterTaskPointChangeStatus3List).updateItems(data1)

                                    // This guard skips the index -1 case when updateItems leaves
                                    // the grid empty.
                                    if ((statusRef.element.gridAdapter as AdapterTaskPointChangeStatus3List).itemCount - 1 >= 0) {
                                        ((statusRef.element.gridAdapter as AdapterTaskPointChangeStatus3List).items[(statusRef.element.gridAdapter as AdapterTaskPointChangeStatus3List).itemCount - 1] as ItemTaskPointChange).setVisible(false)
                                    }

                                    if ((statusRef.element.gridAdapter as AdapterTaskPointChangeStatus3List).itemCount - 1 >= 0) {
                                        ((statusRef.element.gridAdapter as AdapterTaskPointChangeStatus3List).items[(statusRef.element.gridAdapter as AdapterTaskPointChangeStatus3List).itemCount - 1] as ItemTaskPointChange).setSelected(false)
                                    }

                                    //到底時顯示
                                    val rl_task_point_change_list = rootView.findViewById<NoConflictRecyclerView>(R.id.rv_task_point_change_list)
                                    // The grid adapter is reattached, and the list and no-data
                                    // layout are both shown while the loading view is hidden.
                                    rl_task_point_change_list.adapter = statusRef.element.gridAdapter as AdapterTaskPointChangeStatus3List
                                    val rl_task_point_change_list2 = rootView.findViewById<NoConflictRecyclerView>(R.id.rv_task_point_change_list)
                                    rl_task_point_change_list2.visibility = View.VISIBLE
                                    val il_loading = rootView.findViewById<View>(R.id.il_loading)
                                    il_loading.visibility = View.GONE
                                    val ll_no_data = rootView.findViewById<LinearLayout>(R.id.ll_no_data)
                                    ll_no_data.visibility = View.VISIBLE
                                    val tv_no_data_title2 = rootView.findViewById<Button>(R.id.tv_no_data_title2)
                                    // Clicking performs the same log, store navigation and
                                    // tracking as the other two statuses.
                                    tv_no_data_title2.setOnClickListener {
                                        val bundle = Bundle()

                                        //埋點
                                        ServerApi.logEventWithBundle("my_task_change", "go_my_store", bundle) { }
                                        val intent = Intent(pager.act!!.applicationContext, ViewMyTaskStoreActivity::class.java)

                                        //intent 帶參數到下一頁
                                        val bundle2 = Bundle()

                                        intent.putExtras(bundle2)

                                        pager.act!!.startActivity(intent)

                                        //追蹤器
                                        val userId = Routes.UserSession.getUserId()
                                        EventTracker.track(userId)
                                    }
                                } else if (status == "ok") {
                                    //更新資料
                                    for (dt1 in data1) {
                                        (statusRef.element.gridAdapter as AdapterTaskPointChangeStatus3List).addItem(dt1)
                                    }

                                    ((statusRef.element.gridAdapter as AdapterTaskPointChangeStatus3List).items[0] as ItemTaskPointChange).setEnabled(false)


                                    //第一次出來 Label 進行設置為空
                                    ((statusRef.element.gridAdapter as AdapterTaskPointChangeStatus3List).items[0] as ItemTaskPointChange).setLabel("")


                                    // An empty "npk" marks the last grid item hidden and selected.
                                    // The paging fields for position are then filled from
                                    // information, with missing keys stored as "null".
                                    if (information.containsKey("npk") && information.getString("npk") == "") {
                                        ((statusRef.element.gridAdapter as AdapterTaskPointChangeStatus3List).items[(statusRef.element.gridAdapter as AdapterTaskPointChangeStatus3List).itemCount - 1] as ItemTaskPointChange).setVisible(false)

                                        ((statusRef.element.gridAdapter as AdapterTaskPointChangeStatus3List).items[(statusRef.element.gridAdapter as AdapterTaskPointChangeStatus3List).itemCount - 1] as ItemTaskPointChange).setSelected(true)
                                    }

                                    (pager.items[position] as ExchangeStatus).hint = information["lpk"].toString()
                                    (pager.items[position] as ExchangeStatus).sortOrder = information["npk"].toString()
                                    (pager.items[position] as ExchangeStatus).label = information["nowpk"].toString()
                                    (pager.items[position] as ExchangeStatus).startIndex = information["total_count"].toString()
                                    (pager.items[position] as ExchangeStatus).endIndex = information["total_count_n"].toString()
                                    (statusRef.element.gridAdapter as AdapterTaskPointChangeStatus3List).notifyDataSetChanged()
                                }
                            }
                            // enabled is reset after each loadStatus3List callback, which allows
                            // the next request for this status.
                            statusRef.element.enabled = false
                        }
                    }
                }
            }
        }
    }
}
