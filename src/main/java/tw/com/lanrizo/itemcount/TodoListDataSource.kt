/*
 * Fetches to-do list items as raw JSON and saves one item's Int status, reporting the outcome as a
 * Boolean.
 */
package tw.com.lanrizo.itemcount

import org.json.JSONObject

interface TodoListDataSource : ProfileListContract {
    fun fetchTodoListItems(f: (JSONObject) -> Unit)
    fun saveTodoListStatus(todo_list_id: String, status: Int, f: (Boolean) -> Unit)
}
