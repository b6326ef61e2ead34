/*
 * Turns a check-in API response into a Store and passes it to the wrapped callback. Failure,
 * no-data and network-error codes produce an empty Store. On success the code parses the "data"
 * object and copies each JSON key into the Store property assigned below. It then builds a sorted
 * StoreItem list from "check_day_task_items". A postDataCode that matches none of the four codes
 * gets no callback at all.
 */
package tw.com.lanrizo.util

import java.util.Collections
import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes.PostDataCodes
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.model.Store
import tw.com.lanrizo.model.StoreItem
import tw.com.lanrizo.sort.CheckDayTaskItemComparator

/**
 * Implements (JSONObject) -> Unit, so an instance can be passed wherever a raw response handler is
 * expected and then forward a typed Store.
 */
class CheckInCallback(private val callback: (Store) -> Unit) : (JSONObject) -> Unit {

    override fun invoke(response: JSONObject) {
        when {
            // optInt yields 0 for a missing or non-numeric "postDataCode", so such a response
            // falls into whichever branch has a code equal to 0, or into neither.
            response.optInt("postDataCode") == PostDataCodes.failure() ||
                    response.optInt("postDataCode") == PostDataCodes.noData() ||
                    response.optInt("postDataCode") == PostDataCodes.networkError() -> {
                callback(Store())
            }

            response.optInt("postDataCode") == PostDataCodes.success() -> {
                // A success response must carry "data" as JSON object text; otherwise this
                // constructor throws a JSONException and the callback is never reached.
                val data = JSONObject(response.optString("data"))
                val dataObject = Store()
                // Only the value 1 sets enabled; 0, any other number or a missing key gives false.
                dataObject.enabled = data.optInt("is_today_check") == 1
                // optString returns "" for a missing key, so these properties get empty strings
                // rather than null.
                dataObject.phone = data.optString("check_day_task_count")
                dataObject.name = data.optString("check_day_task_count_title")
                dataObject.code = data.optString("check_day_task_count_title_color")
                dataObject.email = data.optString("main_title")
                dataObject.website = data.optString("main_title_color")
                dataObject.fax = data.optString("bg_pic_link")
                dataObject.hours = data.optString("btn_title")
                dataObject.note = data.optString("btn_pic_link")
                dataObject.region = data.optString("default_bg_pic_link")
                dataObject.district = data.optString("selected_bg_pic_link")
                dataObject.street = data.optString("efficient_text_color")
                dataObject.zip = data.optString("invalid_text_color")
                dataObject.country = data.optString("check_ok_pic_link")

                val checkDayTaskItems = data.optString("check_day_task_items")
                // optString renders a JSON null as the text "null"; in that case item parsing is
                // skipped and items keeps the Store default.
                if (checkDayTaskItems != "null") {
                    val JSONV = JSONObject(data.optString("check_day_task_items"))
                    val taskItems = ArrayList<tw.com.lanrizo.model.StoreItem>()
                    // Each value under a key must itself be JSON object text, because it is parsed
                    // again below.
                    for (key in JSONV.keys()) {
                        val JSONV_Inside = JSONObject(JSONV.optString(key))
                        val taskItem = StoreItem()
                        taskItem.order = JSONV_Inside.optInt("sort_id")
                        taskItem.label = JSONV_Inside.optString("title")
                        taskItem.quantity = JSONV_Inside.optInt("point")
                        taskItem.checked = JSONV_Inside.optInt("is_check") == 1
                        taskItem.enabled = JSONV_Inside.optInt("is_today") == 1
                        taskItems.add(taskItem)
                    }
                    // Sorting after collection makes the final order independent of keys()
                    // iteration; the ordering rule lives in CheckDayTaskItemComparator.
                    Collections.sort(taskItems, CheckDayTaskItemComparator(Flags.FlagValues.firstFlag))
                    dataObject.items = taskItems
                }

                callback(dataObject)
            }
        }
    }
}
