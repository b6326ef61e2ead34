package tw.com.lanrizo.itemcount

import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes
import tw.com.lanrizo.util.ApiTools

class TodoListRemote : TodoListDataSource {
    override fun fetchTodoListItems(f: (JSONObject) -> Unit) {
        ApiTools.sendRequest(
            "my",
            "todo_list_items",
            hashMapOf()
        ) {
            when (it.optInt("postDataCode")) {
                ApiCodes.PostDataCodes.networkError(),
                ApiCodes.PostDataCodes.noData(),
                ApiCodes.PostDataCodes.failure() -> {
                    // Failures still reach f, with notData true, so the caller can tell a failed
                    // load from loaded data; dataBottom stays false in both branches.
                    it.put("notData", true)
                    it.put("dataBottom", false)
                    f(it)
                }
                ApiCodes.PostDataCodes.success() -> {
                    it.put("notData", false)
                    it.put("dataBottom", false)
                    f(it)
                }
            }
        }
    }

    override fun saveTodoListStatus(todo_list_id: String, status: Int, f: (Boolean) -> Unit) {
        ApiTools.sendRequest(
            "my",
            "save_todo_list_status",
            hashMapOf<String, String>().also { m ->
                m["target_todo_list_id"] = todo_list_id.toString()
                m["status"] = status.toString()
            }
        ) {
            when (it.optInt("postDataCode")) {
                ApiCodes.PostDataCodes.networkError(),
                ApiCodes.PostDataCodes.noData(),
                ApiCodes.PostDataCodes.failure() -> {
                    f(false)
                }
                ApiCodes.PostDataCodes.success() -> {
                    val jData = JSONObject(it.optString("data"))
                    // True only when the nested data reports update_status "ok"; any other value,
                    // or a failure code, gives false.
                    f(jData.optString("update_status")=="ok")
                }
            }
        }
    }
}
