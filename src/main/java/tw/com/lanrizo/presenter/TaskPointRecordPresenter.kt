/*
 * Loads point records for the task point screen and hands them to the view. onCreate refreshes the
 * view and requests the remaining-point summary, which is shown on the activity when it arrives.
 * loadPointList and loadPointUseList take the same path: they fetch from PointRepository, parse
 * nested JSON into list items and a metadata Bundle, sort the list, and report both through a
 * CompletionTracker. Each call builds its own Bundle, list and tracker.
 */
package tw.com.lanrizo.presenter

import tw.com.lanrizo.adapter.rank
import android.os.Bundle
import org.json.JSONObject
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.itemcount.MyTaskRepository
import tw.com.lanrizo.itemcount.PointRepository
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.model.Slot2 as ItemPublicV2
import tw.com.lanrizo.model.PointExchangeStatus
import tw.com.lanrizo.model.PromoItem
import tw.com.lanrizo.model.PromoSummary
import tw.com.lanrizo.sort.TaskPointComparator
import tw.com.lanrizo.sort.TaskPointUseComparator
import tw.com.lanrizo.util.CompletionTracker
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewMyTaskPointRecordActivity
import tw.com.lanrizo.view.ViewToastCallback
import java.util.Collections

class TaskPointRecordPresenter(view: BaseView) : MainTabPresenter {

    lateinit var model: ProfileListContract
    lateinit var view: BaseView
    private var cachedKey: String = ""


    init {
        this.view = view
        model = PointRepository()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        (this.view as ViewToastCallback).refreshView()
        observeMaturity()
    }

    /**
     * Uses a new MyTaskRepository rather than model. It casts view to
     * ViewMyTaskPointRecordActivity inside the result callback, so the view must be that activity
     * or the cast throws when the data arrives.
     */
    fun observeMaturity() {
        MyTaskRepository().loadMyPointInfo { remainingPoint, remainingPointN, maturityText ->
            (this.view as ViewMyTaskPointRecordActivity).showPointValue(remainingPoint, remainingPointN, maturityText)
        }

    }

    override fun onPause() {
    }



    override fun onDestroy() {
    }



    /**
     * 取得積分記錄列表
     * @param pointExchangeStatus
     * @param callback
     */
    fun loadPointList(pointExchangeStatus: PointExchangeStatus, callback: (Bundle, ArrayList<ItemPublicV2>) -> Unit) {
        val resultMeta = Bundle()
        val resultList = ArrayList<PromoItem>()
        // The threshold is one and markDone is called once, at the end of the response handler, so
        // the caller's callback is reached through the tracker with the filled Bundle and list.
        val tracker = CompletionTracker().apply {
            setThreshold(1)
            setCallback { callback(resultMeta, resultList as ArrayList<ItemPublicV2>) }
        }
        // Left empty: no paging key or other parameter is added. Only the sort order from
        // pointExchangeStatus varies between requests.
        val requestParams = Bundle()

        (model as PointRepository).loadPointItems(requestParams, pointExchangeStatus.sortOrder) {
            // dataBottom is checked before notData, so a response with both set reports
            // dataBottom. In either case the list stays empty and only dataStatus is set.
            if (it.optBoolean("dataBottom")) {
                resultMeta.putString("dataStatus", "dataBottom")
            } else if (it.optBoolean("notData")) {
                resultMeta.putString("dataStatus", "notData")
            } else {
                // data and each item value arrive as JSON text and are parsed again. optString
                // gives an empty string for a missing field, and the JSONObject constructor
                // rejects that with a JSONException, so markDone is then not reached.
                val data = JSONObject(it.optString("data"))
                val lastKey = data.optString("lpk")
                val nextKey = data.optString("npk")
                val nowKey = data.optString("nowpk")
                val totalA = data.optString("total_count")
                val totalN = data.optString("total_count_n")
                val items = JSONObject(data.optString("item"))
                for (key in items.keys()) {
                    val item = JSONObject(items.optString(key))
                    // Fields map to PromoItem properties by position rather than by name: for
                    // example, title goes into url, point into index and end_ymd into extra.
                    val promoItem = PromoItem().apply {
                        rank = item.optInt("sort_id")
                        count = item.optInt("task_id")
                        url = item.optString("title")
                        icon = item.optString("descri")
                        index = item.optInt("point")
                        note = item.optString("key_name")
                        extra = item.optString("end_ymd")
                        tag = item.optString("end_tag")
                    }
                    resultList.add(promoItem)
                }
                // Sorting after the loop gives the list the comparator's order, whatever order
                // keys() yields.
                Collections.sort(resultList, TaskPointComparator(Flags.FlagValues.firstFlag))
                resultMeta.putString("dataStatus", "ok")
                resultMeta.putString("lpk", lastKey)
                resultMeta.putString("npk", nextKey)
                resultMeta.putString("nowpk", nowKey)
                resultMeta.putString("total_count", totalA)
                resultMeta.putString("total_count_n", totalN)
            }
            tracker.markDone("task_point_list_get_data", true)
        }
    }

    /**
     * 取得積分使用記錄列表
     * @param pointExchangeStatus
     * @param callback
     */
    fun loadPointUseList(pointExchangeStatus: PointExchangeStatus, callback: (Bundle, ArrayList<ItemPublicV2>) -> Unit) {
        val resultMeta = Bundle()
        // Same flow as loadPointList, but for point usage: items become PromoSummary and are
        // sorted with TaskPointUseComparator.
        val resultList = ArrayList<PromoSummary>()
        val tracker = CompletionTracker().apply {
            setThreshold(1)
            setCallback { callback(resultMeta, resultList as ArrayList<ItemPublicV2>) }
        }
        val requestParams = Bundle()

        (model as PointRepository).loadPointUseItems(requestParams, pointExchangeStatus.sortOrder) {
            if (it.optBoolean("dataBottom")) {
                resultMeta.putString("dataStatus", "dataBottom")
            } else if (it.optBoolean("notData")) {
                resultMeta.putString("dataStatus", "notData")
            } else {
                val data = JSONObject(it.optString("data"))
                val lastKey = data.optString("lpk")
                val nextKey = data.optString("npk")
                val nowKey = data.optString("nowpk")
                val totalA = data.optString("total_count")
                val totalN = data.optString("total_count_n")
                val items = JSONObject(data.optString("item"))
                for (key in items.keys()) {
                    val item = JSONObject(items.optString(key))
                    // Here status goes into count, store_product_id into url, title into icon,
                    // use_point into index and use_ymd into tag.
                    val promoSummary = PromoSummary().apply {
                        rank = item.optInt("sort_id")
                        count = item.optInt("status")
                        url = item.optString("store_product_id")
                        icon = item.optString("title")
                        note = item.optString("descri")
                        extra = item.optString("pic_link")
                        index = item.optInt("use_point")
                        tag = item.optString("use_ymd")
                    }
                    resultList.add(promoSummary)
                }
                Collections.sort(resultList, TaskPointUseComparator(Flags.FlagValues.firstFlag))
                resultMeta.putString("dataStatus", "ok")
                resultMeta.putString("lpk", lastKey)
                resultMeta.putString("npk", nextKey)
                resultMeta.putString("nowpk", nowKey)
                resultMeta.putString("total_count", totalA)
                resultMeta.putString("total_count_n", totalN)
            }
            // The key differs from the one in loadPointList, and each tracker is local to its own
            // call.
            tracker.markDone("task_point_use_list_get_data", true)
        }
    }
}
