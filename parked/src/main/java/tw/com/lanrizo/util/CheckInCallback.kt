package tw.com.lanrizo.util

import java.util.Collections
import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes.PostDataCodes
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.model.Store
import tw.com.lanrizo.model.StoreItem
import tw.com.lanrizo.sort.CheckDayTaskItemComparator

/**
 * Failure codes get an empty Store; unknown codes produce no callback. On success, check-in fields
 * are stored in Store setters whose names don't match the keys.
 */
class CheckInCallback(private val callback: (Store) -> Unit) : (JSONObject) -> Unit {

    override fun invoke(response: JSONObject) {
        when {
            response.optInt("postDataCode") == PostDataCodes.failure() ||
                    response.optInt("postDataCode") == PostDataCodes.noData() ||
                    response.optInt("postDataCode") == PostDataCodes.networkError() -> {
                callback(Store())
            }

            response.optInt("postDataCode") == PostDataCodes.success() -> {
                val data = JSONObject(response.optString("data"))
                val dataObject = Store()
                // Only 1 means already checked in today; missing reads as 0, so false.
                dataObject.setEnabled(data.optInt("is_today_check") == 1)
                dataObject.setPhone(data.optString("check_day_task_count"))
                dataObject.setName(data.optString("check_day_task_count_title"))
                dataObject.setCode(data.optString("check_day_task_count_title_color"))
                dataObject.setEmail(data.optString("main_title"))
                dataObject.setWebsite(data.optString("main_title_color"))
                dataObject.setFax(data.optString("bg_pic_link"))
                dataObject.setHours(data.optString("btn_title"))
                dataObject.setNote(data.optString("btn_pic_link"))
                dataObject.setRegion(data.optString("default_bg_pic_link"))
                dataObject.setDistrict(data.optString("selected_bg_pic_link"))
                dataObject.setStreet(data.optString("efficient_text_color"))
                dataObject.setZip(data.optString("invalid_text_color"))
                dataObject.setCountry(data.optString("check_ok_pic_link"))

                val checkDayTaskItems = data.optString("check_day_task_items")
                // Only an explicit JSON null is skipped, since optString renders it as the text
                // "null". The Store then keeps whatever items it starts with.
                if (checkDayTaskItems != "null") {
                    val JSONV = JSONObject(data.optString("check_day_task_items"))
                    val taskItems = ArrayList<tw.com.lanrizo.model.StoreItem>()
                    // Each value under check_day_task_items is one task, keyed by an arbitrary id.
                    for (key in JSONV.keys()) {
                        val JSONV_Inside = JSONObject(JSONV.optString(key))
                        val taskItem = StoreItem()
                        taskItem.setOrder(JSONV_Inside.optInt("sort_id"))
                        taskItem.setLabel(JSONV_Inside.optString("title"))
                        taskItem.setQuantity(JSONV_Inside.optInt("point"))
                        // is_check and is_today become booleans only when exactly 1.
                        taskItem.setChecked(JSONV_Inside.optInt("is_check") == 1)
                        taskItem.setEnabled(JSONV_Inside.optInt("is_today") == 1)
                        taskItems.add(taskItem)
                    }
                    // Key iteration order can't be relied on for display, so items are ordered by
                    // the comparator using the configured sort order, e.g. sort_id 3,1,2 becomes
                    // 1,2,3 if ascending.
                    Collections.sort(taskItems, CheckDayTaskItemComparator(Flags.FlagValues.firstFlag))
                    dataObject.setItems(taskItems)
                }

                callback(dataObject)
            }
        }
    }
}
