package tw.com.lanrizo.itemcount

import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes
import tw.com.lanrizo.model.PromoBanner
import tw.com.lanrizo.util.ApiTools

class TodoListRepositoryImpl: TodoListRepository {

    override fun getTodoListInfo(
        todoListID: String,
        listener: (item: PromoBanner) -> Unit
    ) {
        val pData = HashMap<String, String>()
        // target_todo_list_id names the list to read; updateTodoList and deleteTodoList send the
        // same key.
        pData["target_todo_list_id"] = todoListID

        ApiTools.sendRequest(
            module = "my",
            action = "todo_list_info",
            data = pData
        ) { data ->
            when (data.optInt("postDataCode")) {
                ApiCodes.PostDataCodes.noData(),
                ApiCodes.PostDataCodes.failure(),
                ApiCodes.PostDataCodes.networkError(),
                -> {
                    // On the error codes the listener gets a blank PromoBanner, not null.
                    listener.invoke(PromoBanner())
                }

                ApiCodes.PostDataCodes.success() -> {

                    val todoList = PromoBanner().apply {

                        // Parsed inside apply, so the assignments below land on the new
                        // PromoBanner.
                        val itemData = JSONObject(data.optString("data"))

                        // Fields take keys unlike their names, for example title holds def_key and
                        // level holds status. Only subtitle, description and imageUrl are sent
                        // back by the write calls.
                        subtitle = itemData.optString("type")
                        level = itemData.optInt("status")
                        title = itemData.optString("def_key")
                        description = itemData.optString("title")
                        imageUrl = itemData.optString("descri")
                        linkUrl = itemData.optString("time_show")
                        hint = itemData.optString("start_time_show")
                        label = itemData.optString("end_time_show")

                    }

                    listener.invoke(todoList)
                }
            }
        }
    }


    /**
     * Sends the id plus the three editable fields; def_key, status and the time fields are never
     * sent.
     */
    override fun updateTodoList(todoListID: String, item: PromoBanner, listener: (success: Boolean) -> Unit) {

        val pData = HashMap<String, String>()
        pData["target_todo_list_id"] = todoListID
        pData["type"] = item.subtitle
        pData["title"] = item.description
        pData["descri"] = item.imageUrl

        ApiTools.sendRequest(
            module = "my",
            action = "update_todo_list",
            data = pData
        ) { data ->

            when (data.optInt("postDataCode")) {
                ApiCodes.PostDataCodes.noData(),
                ApiCodes.PostDataCodes.failure(),
                ApiCodes.PostDataCodes.networkError(),
                -> {
                    // Transport and server failures become false, the same value as a reply whose
                    // status is not "ok", so the caller cannot tell the two apart.
                    listener.invoke(false)
                }

                ApiCodes.PostDataCodes.success() -> {
                    val itemData = JSONObject(data.optString("data"))
                    // A success code alone is not enough: for example, an update_status of "fail"
                    // under the success code still reports false.
                    val success = itemData.optString("update_status") == "ok"
                    listener.invoke(success)
                }

            }
        }
    }


    /**
     * Needs only the id; it reports true only when del_status is "ok".
     */
    override fun deleteTodoList(todoListID: String, listener: (success: Boolean) -> Unit) {

        val pData = HashMap<String, String>()
        pData["target_todo_list_id"] = todoListID


        ApiTools.sendRequest(
            module = "my",
            action = "del_todo_list",
            data = pData
        ) { data ->

            when (data.optInt("postDataCode")) {
                ApiCodes.PostDataCodes.noData(),
                ApiCodes.PostDataCodes.failure(),
                ApiCodes.PostDataCodes.networkError(),
                -> {
                    listener.invoke(false)
                }

                ApiCodes.PostDataCodes.success() -> {
                    val itemData = JSONObject(data.optString("data"))
                    val success = itemData.optString("del_status") == "ok"
                    listener.invoke(success)
                }

            }
        }

    }


    /**
     * Sends the same three fields as updateTodoList but no target_todo_list_id; it reports true
     * only when add_status is "ok".
     */
    override fun addTodoList(item: PromoBanner, listener: (success: Boolean) -> Unit) {

        val pData = HashMap<String, String>()
        pData["type"] = item.subtitle
        pData["title"] = item.description
        pData["descri"] = item.imageUrl

        ApiTools.sendRequest(
            module = "my",
            action = "add_todo_list",
            data = pData
        ) { data ->

            when (data.optInt("postDataCode")) {
                ApiCodes.PostDataCodes.noData(),
                ApiCodes.PostDataCodes.failure(),
                ApiCodes.PostDataCodes.networkError(),
                -> {
                    listener.invoke(false)
                }

                ApiCodes.PostDataCodes.success() -> {
                    val itemData = JSONObject(data.optString("data"))
                    val success = itemData.optString("add_status") == "ok"
                    listener.invoke(success)
                }
            }
        }
    }
}
