/*
 * Drives a screen that shows point exchange items split across three statuses, with a header of
 * point totals. On creation it asks the view to refresh, then loads point info from
 * MyTaskRepository and hands the point, last-month and maturity values back to the view. Each of
 * the three list loaders sends a status code of "1", "2" or "3" and the caller's sort order to
 * ExchangeData. It turns the JSON reply into a sorted list of PromoDetail items plus a Bundle of
 * paging values, and passes both to the caller's callback through a one-step CompletionTracker.
 * The loaders share no state: every call builds its own Bundle and list.
 */
package tw.com.lanrizo.presenter

import tw.com.lanrizo.adapter.rank
import android.os.Bundle
import java.util.Collections
import org.json.JSONObject
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.model.ExchangeStatus
import tw.com.lanrizo.model.Slot2 as ItemPublicV2
import tw.com.lanrizo.model.PromoDetail
import tw.com.lanrizo.itemcount.ExchangeData
import tw.com.lanrizo.itemcount.MyTaskRepository
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.sort.TaskPointChangeComparator
import tw.com.lanrizo.util.CompletionTracker
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewMyTaskPointChange
import tw.com.lanrizo.view.ViewMyTaskPointChangeActivity

/**
 * The constructor argument is stored in view and a new ExchangeData becomes model. The loaders
 * cast model back to ExchangeData, so assigning any other ProfileListContract to model makes them
 * throw ClassCastException.
 */
class MyTaskPointChangePresenter(value: BaseView): MainTabPresenter{
    /**
     * onCreate casts this to ViewMyTaskPointChange and requestMaturityInfo casts it to
     * ViewMyTaskPointChangeActivity, so the object passed in must be an instance of both types for
     * onCreate to finish.
     */
    lateinit var view: BaseView
    lateinit var model:ProfileListContract
    private var lastMessage = ""

    init {
        this.view = value
        this.model = ExchangeData()
    }

    /**
     * The refresh runs before the point-info request. The request's answer comes back through a
     * callback, so setPointInfo runs whenever the repository invokes it rather than at a fixed
     * point inside this method.
     */
    override fun onCreate(bundle: Bundle?) {
        (view as ViewMyTaskPointChange).refreshView()
        requestMaturityInfo()
    }

    override fun onStop() {

    }

    override fun onDestroy() {

    }

    /**
     * Each call creates a new MyTaskRepository. Its callback writes point, lastMonth and
     * maturity_ymd straight to the view without any checks, so calling this again simply
     * overwrites the header values.
     */
    fun requestMaturityInfo() {
        MyTaskRepository().loadMyPointInfo(
            callback = { point, lastMonth, maturity_ymd ->
                (view as ViewMyTaskPointChangeActivity).setPointInfo(point, lastMonth, maturity_ymd)
            }
        )
    }

    // Loads the exchange items of one status and passes the paging info and the sorted items to f
    fun loadStatus1List(info: ExchangeStatus,f:(res:Bundle, promoList: ArrayList<ItemPublicV2>) -> Unit){
        // result and promoList are captured by the tracker callback and filled by the response
        // handler, so f receives exactly the objects the handler wrote to.
        val result = Bundle()
        val promoList = ArrayList<ItemPublicV2>()

        // Threshold 1 matches the single complete call at the end of the response handler. If
        // loadExchangeItems never invokes its handler, f is never called.
        val completionTracker = CompletionTracker().apply {
            threshold = 1
            callback = { f(result,promoList) }
        }

        // Only the status key goes into paramIn; the sort order travels as its own argument.
        val paramIn2 = Bundle().apply {
            putString("status","1")
        }
        (model as ExchangeData).loadExchangeItems(
            paramIn = paramIn2,
            sortOrder = info.sortOrder,
            f = { responseJSONObject ->
                when {
                    // optBoolean yields false for a missing key, so a reply with neither flag
                    // falls through to parsing. dataBottom is tested first and wins if both flags
                    // are true. In both flag cases the Bundle holds only dataStatus and promoList
                    // stays empty.
                    responseJSONObject.optBoolean("dataBottom") -> {
                        result.putString("dataStatus", "dataBottom")
                    }
                    responseJSONObject.optBoolean("notData") -> {
                        result.putString("dataStatus", "notData")
                    }
                    else -> {
                        // The data field is a JSON string that is parsed again for each value
                        // read. optString returns an empty string when data is missing, and
                        // JSONObject then throws JSONException out of the handler, so complete and
                        // f are never reached.
                        val lpk = JSONObject(responseJSONObject.optString("data"))
                          .optString("lpk")
                        val npk = JSONObject(responseJSONObject.optString("data"))
                            .optString("npk")
                        val nowpk = JSONObject(responseJSONObject.optString("data"))
                            .optString("nowpk")
                        // total_count and total_count_n are kept as the strings sent; no number
                        // parsing happens here, and a missing key becomes an empty string.
                        val total_count = JSONObject(responseJSONObject.optString("data"))
                            .optString("total_count")
                        val total_count_n =  JSONObject(responseJSONObject.optString("data"))
                            .optString("total_count_n")
                        // item is read as an object keyed by arbitrary names, not as an array.
                        // Each value is fetched with optString and parsed, so it works whether the
                        // server nests an object or a JSON text string.
                        val itemJSON = JSONObject(
                            JSONObject(responseJSONObject.optString("data"))
                            .optString("item")
                        )

                        itemJSON.keys().forEach { key ->
                            val item = JSONObject(itemJSON.optString(key))
                            // Each reply key lands in a PromoDetail property with a different
                            // name, and this mapping is the only link between them. For example,
                            // url holds exchange_id and level holds status. Missing int keys
                            // become 0 and missing string keys become an empty string.
                            val promo = PromoDetail().apply {
                                rank = item.optInt("sort_id")
                                imageUrl = item.optString("title")
                                linkUrl = item.optString("descri")
                                url = item.optString("exchange_id")
                                icon = item.optString("store_product_id")
                                note = item.optString("studio_name")
                                extra = item.optString("studio_m_id")
                                count = item.optInt("type")
                                index = item.optInt("notice_status")
                                weight = item.optInt("winning_status")
                                score = item.optInt("use_status")
                                level = item.optInt("status")
                                title = item.optString("use_e_ymd")
                                subtitle = item.optString("lottery_ymd")
                                description = item.optString("pic_link")
                            }
                            promoList.add(promo)
                        }
                        // Sorting after the loop sets the final order, independent of itemJSON's
                        // key iteration order. Collections.sort is stable, so items the comparator
                        // ties keep their loop order. The comparator's mode is read from
                        // Flags.FlagValues.firstFlag on each call.
                        val idExchangeComparator = TaskPointChangeComparator(Flags.FlagValues.firstFlag)
                        Collections.sort(promoList, idExchangeComparator)
                        // dataStatus is set to ok only after the loop and the sort have finished,
                        // so a caller that sees ok receives a fully built and ordered list.
                        result.putString("dataStatus", "ok")
                        result.putString("lpk",lpk)
                        result.putString("npk",npk)
                        result.putString("nowpk",nowpk)
                        result.putString("total_count",total_count)
                        result.putString("total_count_n",total_count_n)
                    }
                }
                completionTracker.complete("task_point_change_status_1_list_get_data", true)
            }
        )
    }

    /**
     * Same flow as loadStatus1List, but it requests status "2" and completes under its own tracker
     * key. The three loaders differ only in those two strings, so any change to parsing, mapping
     * or sorting must be made in all three.
     */
    fun loadStatus2List(info: ExchangeStatus,f:(res:Bundle, promoList: ArrayList<ItemPublicV2>) -> Unit){
        val result = Bundle()
        val promoList = ArrayList<ItemPublicV2>()

        val completionTracker = CompletionTracker().apply {
            threshold = 1
            callback = { f(result,promoList) }
        }
        val paramIn2 = Bundle().apply {
            putString("status","2")
        }
        (model as ExchangeData).loadExchangeItems(
            paramIn = paramIn2,
            sortOrder = info.sortOrder,
            f = { responseJSONObject ->
                when {
                    // Same flag precedence as status 1: dataBottom beats notData, and either one
                    // leaves promoList empty and sets no paging keys.
                    responseJSONObject.optBoolean("dataBottom") -> {
                        result.putString("dataStatus", "dataBottom")
                    }
                    responseJSONObject.optBoolean("notData") -> {
                        result.putString("dataStatus", "notData")
                    }
                    else -> {
                        // Worked case: data of {"lpk":"10","npk":"30","nowpk":"20","item":{}}
                        // gives dataStatus ok, those three strings in the Bundle, empty strings
                        // for both counts, and an empty list, because the loop has no keys.
                        val lpk = JSONObject(responseJSONObject.optString("data"))
                            .optString("lpk")
                        val npk = JSONObject(responseJSONObject.optString("data"))
                            .optString("npk")
                        val nowpk = JSONObject(responseJSONObject.optString("data"))
                            .optString("nowpk")
                        val total_count = JSONObject(responseJSONObject.optString("data"))
                            .optString("total_count")
                        val total_count_n = JSONObject(responseJSONObject.optString("data"))
                            .optString("total_count_n")
                        val itemJSON = JSONObject(
                            JSONObject(responseJSONObject.optString("data"))
                                .optString("item")
                        )

                        itemJSON.keys().forEach { key ->
                            val item = JSONObject(itemJSON.optString(key))
                            // This is an identical key-to-property mapping to status 1, so rows
                            // from different statuses can share one display path.
                            val promo = PromoDetail().apply {
                                rank = item.optInt("sort_id")
                                imageUrl = item.optString("title")
                                linkUrl = item.optString("descri")
                                url = item.optString("exchange_id")
                                icon = item.optString("store_product_id")
                                note = item.optString("studio_name")
                                extra = item.optString("studio_m_id")
                                count = item.optInt("type")
                                index = item.optInt("notice_status")
                                weight = item.optInt("winning_status")
                                score = item.optInt("use_status")
                                level = item.optInt("status")
                                title = item.optString("use_e_ymd")
                                subtitle = item.optString("lottery_ymd")
                                description = item.optString("pic_link")
                            }
                            promoList.add(promo)
                        }
                        // A new comparator is built on every reply, so a change to firstFlag
                        // between requests affects the next sort.
                        val idExchangeComparator = TaskPointChangeComparator(Flags.FlagValues.firstFlag)
                        Collections.sort(promoList, idExchangeComparator)
                        result.putString("dataStatus", "ok")
                        result.putString("lpk",lpk)
                        result.putString("npk",npk)
                        result.putString("nowpk",nowpk)
                        result.putString("total_count",total_count)
                        result.putString("total_count_n",total_count_n)
                    }
                }
                completionTracker.complete("task_point_change_status_2_list_get_data", true)
            }
        )
    }

    /**
     * Third copy of the flow, for status "3" with its own tracker key. Each loader is independent,
     * so calling all three at once gives three separate callbacks in whatever order the replies
     * arrive.
     */
    fun loadStatus3List(info: ExchangeStatus,f:(res:Bundle, promoList: ArrayList<ItemPublicV2>) -> Unit){
        val result = Bundle()
        val promoList = ArrayList<ItemPublicV2>()

        val completionTracker = CompletionTracker().apply {
            threshold = 1
            callback = { f(result,promoList) }
        }
        val paramIn2 = Bundle().apply {
            putString("status","3")
        }
        (model as ExchangeData).loadExchangeItems(
            paramIn = paramIn2,
            sortOrder = info.sortOrder,
            f = { responseJSONObject ->
                when {
                    // A reply flagged dataBottom or notData still reaches complete, so f always
                    // runs with a dataStatus set unless parsing throws.
                    responseJSONObject.optBoolean("dataBottom") -> {
                        result.putString("dataStatus", "dataBottom")
                    }
                    responseJSONObject.optBoolean("notData") -> {
                        result.putString("dataStatus", "notData")
                    }
                    else -> {
                        val lpk = JSONObject(responseJSONObject.optString("data"))
                            .optString("lpk")
                        val npk = JSONObject(responseJSONObject.optString("data"))
                            .optString("npk")
                        val nowpk = JSONObject(responseJSONObject.optString("data"))
                            .optString("nowpk")
                        val total_count = JSONObject(responseJSONObject.optString("data"))
                            .optString("total_count")
                        val total_count_n = JSONObject(responseJSONObject.optString("data"))
                            .optString("total_count_n")
                        val itemJSON = JSONObject(
                            JSONObject(responseJSONObject.optString("data"))
                                .optString("item")
                        )

                        // The keys in itemJSON are used only to look up values and are not stored
                        // on the PromoDetail, so two keys holding the same content produce two
                        // list entries.
                        itemJSON.keys().forEach { key ->
                            val item = JSONObject(itemJSON.optString(key))
                            val promo = PromoDetail().apply {
                                rank = item.optInt("sort_id")
                                imageUrl = item.optString("title")
                                linkUrl = item.optString("descri")
                                url = item.optString("exchange_id")
                                icon = item.optString("store_product_id")
                                note = item.optString("studio_name")
                                extra = item.optString("studio_m_id")
                                count = item.optInt("type")
                                index = item.optInt("notice_status")
                                weight = item.optInt("winning_status")
                                score = item.optInt("use_status")
                                level = item.optInt("status")
                                title = item.optString("use_e_ymd")
                                subtitle = item.optString("lottery_ymd")
                                description = item.optString("pic_link")
                            }
                            promoList.add(promo)
                        }
                        // The sort works in place on the list that f later receives, so no copy is
                        // made before the callback.
                        val idExchangeComparator = TaskPointChangeComparator(Flags.FlagValues.firstFlag)
                        Collections.sort(promoList, idExchangeComparator)
                        result.putString("dataStatus", "ok")
                        result.putString("lpk",lpk)
                        result.putString("npk",npk)
                        result.putString("nowpk",nowpk)
                        result.putString("total_count",total_count)
                        result.putString("total_count_n",total_count_n)
                    }
                }
                completionTracker.complete("task_point_change_status_3_list_get_data", true)
            }
        )
    }
}
