/*
 * Declares get, update, delete and add operations on to-do lists held as PromoBanner items. Each
 * operation hands its result to a listener instead of returning it, so callers must act inside the
 * callback.
 */
package tw.com.lanrizo.itemcount

import tw.com.lanrizo.model.PromoBanner

interface TodoListRepository : ProfileListContract {
    fun getTodoListInfo(todoListID: String, listener: (item: PromoBanner) -> Unit)
    fun updateTodoList(todoListID: String, item: PromoBanner, listener: (success: Boolean) -> Unit)
    fun deleteTodoList(todoListID: String, listener: (success: Boolean) -> Unit)
    fun addTodoList(item: PromoBanner, listener: (success: Boolean) -> Unit)
}
