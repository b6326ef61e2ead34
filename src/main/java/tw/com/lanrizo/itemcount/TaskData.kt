package tw.com.lanrizo.itemcount

import java.util.Collections
import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.model.HeadInfo
import tw.com.lanrizo.model.TaskItem
import tw.com.lanrizo.model.Store
import tw.com.lanrizo.model.StoreItem
import tw.com.lanrizo.sort.CheckDayTaskItemComparator
import tw.com.lanrizo.sort.TaskItemComparator
import tw.com.lanrizo.util.ApiTools

class TaskData : TaskContract {

    override fun loadTaskIndex(callback: (HeadInfo) -> Unit) {
        val postData = HashMap<String, String>()

        ApiTools.sendRequest("my_task", "index", postData) { jsonObject ->
            val responseCode = jsonObject.optInt("postDataCode")
            if (responseCode == ApiCodes.PostDataCodes.noData() || responseCode == ApiCodes.PostDataCodes.failure() || responseCode == ApiCodes.PostDataCodes.networkError() ){
                callback(HeadInfo())
            } else if (responseCode == ApiCodes.PostDataCodes.success()) {
                val data = jsonObject.optString("data")
                val jData = JSONObject(data)
                val headInfo = HeadInfo()
                val store = Store()

                headInfo.points = jData.optInt("m_points")
                // Server flags arrive as ints and count as true only when equal to 1; 2 or a
                // missing field reads as false.
                headInfo.checkDayPointNotice = jData.optInt("check_day_point_notice") == 1

                store.enabled = (jData.optInt("is_today_check") == 1)
                // Store fields are reused: phone holds the check-in task count and name its title
                // text.
                store.phone = jData.optString("check_day_task_count")
                store.name = jData.optString("check_day_task_count_title")

                // A JSON null field reads as the text "null", which skips the block; the Store is
                // attached to headInfo only inside it, so without check-in items headInfo.store
                // keeps whatever HeadInfo sets by default.
                if (jData.optString("check_day_task_items") != "null") {
                    val jCheckItems = JSONObject(jData.optString("check_day_task_items"))
                    val items = ArrayList<StoreItem>()
                    jCheckItems.keys().forEach {
                        // Each value under the object's keys is itself JSON object text, parsed
                        // once per key.
                        val jItem = JSONObject(jCheckItems.optString(it))
                        val item = StoreItem()

                        item.order = jItem.optInt("sort_id")
                        item.label = jItem.optString("title")
                        item.quantity = jItem.optInt("point")
                        item.checked = jItem.optInt("is_check") == 1
                        item.enabled = jItem.optInt("is_today") == 1

                        items.add(item)
                    }
                    // Keys are visited in the object's own order, so the items are sorted
                    // afterwards with the check-day comparator.
                    Collections.sort(items, CheckDayTaskItemComparator(Flags.FlagValues.firstFlag))
                    store.items = items

                    headInfo.store = store
                }

                // Same null rule as the check-in items: a null all_task_items leaves taskItems
                // unset.
                if (jData.optString("all_task_items") != "null") {
                    val jTaskItems = JSONObject(jData.optString("all_task_items"))
                    val items = ArrayList<TaskItem>()
                    jTaskItems.keys().forEach {
                        val jItem = JSONObject(jTaskItems.optString(it))
                        val item = TaskItem()

                        item.order = jItem.optInt("sort_id")
                        item.title = jItem.optString("type")
                        item.summary = jItem.optString("key_name")
                        item.subtitle = jItem.optString("title")
                        item.footer = jItem.optString("descri")
                        // TaskItem fields are reused here: weight carries task_id and height the
                        // point value. The out_position values spread over tag, caption, link,
                        // label and note.
                        item.weight = jItem.optInt("task_id")
                        item.height = jItem.optInt("point")
                        item.active = jItem.optInt("is_completed") == 1
                        item.tag = jItem.optString("out_position")
                        item.caption = jItem.optString("out_position_post_subject_id")
                        item.link = jItem.optString("out_position_corporation_flagship_id")
                        item.label = jItem.optString("out_position_link")
                        item.note = jItem.optString("out_position_share_link")

                        items.add(item)
                    }
                    // Sorted after parsing for the same reason as the check-in list.
                    Collections.sort(items, TaskItemComparator(Flags.FlagValues.firstFlag))
                    headInfo.taskItems = items
                }

                callback(headInfo)
            }
        }
    }

    override fun setCheckDayPointNotice(
        check_day_point_notice: String,
        callback: (Boolean) -> Unit
    ) {
        val postData = HashMap<String, String>()
        // The notice value goes to the server as the caller's string, with no conversion.
        postData["notice"] = check_day_point_notice

        ApiTools.sendRequest("my_task", "set_check_day_point_notice", postData) { jsonObject ->
            val responseCode = jsonObject.optInt("postDataCode")
            if (responseCode == ApiCodes.PostDataCodes.noData() || responseCode == ApiCodes.PostDataCodes.failure() || responseCode == ApiCodes.PostDataCodes.networkError() ){
                callback(false)
            } else if (responseCode == ApiCodes.PostDataCodes.success()) {
                val data = jsonObject.optString("data")
                val jData = JSONObject(data)
                val updateStatus = jData.optString("update_status")

                // True only for update_status "ok"; error codes give false.
                callback( updateStatus == "ok")
            }
        }
    }


    /**
     * Marks one task done; unlike the other setter this is not an override, and it reads
     * set_status rather than update_status from the reply.
     */
    fun setTaskCompleted(
        task_id: String,
        callback: (Boolean) -> Unit
    ) {
        val postData = HashMap<String, String>()
        postData["task_id"] = task_id

        ApiTools.sendRequest("my_task", "set_task_completed", postData) { jsonObject ->
            val responseCode = jsonObject.optInt("postDataCode")

            if (responseCode == ApiCodes.PostDataCodes.noData() || responseCode == ApiCodes.PostDataCodes.failure() || responseCode == ApiCodes.PostDataCodes.networkError() ){
                callback(false)
            } else if (responseCode == ApiCodes.PostDataCodes.success()) {
                val data = jsonObject.optString("data")
                val jData = JSONObject(data)
                val updateStatus = jData.optString("set_status")

                // A set_status of "done" or a missing field gives false.
                callback(updateStatus == "ok")
            }
        }
    }

}
