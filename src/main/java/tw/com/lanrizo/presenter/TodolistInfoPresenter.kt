package tw.com.lanrizo.presenter

import android.os.Bundle
import tw.com.lanrizo.model.PromoBanner
import tw.com.lanrizo.itemcount.TodoListRepositoryImpl
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewTodolistInfoActivity

class TodolistInfoPresenter(value: BaseView) : MainTabPresenter {
    lateinit var view: BaseView

    lateinit var model: ProfileListContract

    @JvmField
    var todolistId: String
    fun getTodolistId() = todolistId
    var type: String

    init {
        view = value
        model = TodoListRepositoryImpl()
        todolistId = ""
        type = ""
    }

    override fun onCreate(bundle: Bundle?) {
        (view as ViewTodolistInfoActivity).refreshView()

        if (bundle != null) {
            if (bundle.containsKey("target_todolist_id"))
                // If the key is present but maps to null, the !! throws.
                todolistId = bundle.getString("target_todolist_id")!!
        }

        if (bundle != null) {
            if (bundle.containsKey("type"))
                type = bundle.getString("type")!!
        }

        // An empty id means no existing entry is loaded, so the view shows type info instead.
        if (todolistId != "") {
            loadItem(todolistId) {
                (view as ViewTodolistInfoActivity).fillForm(it)
            }
        } else {
            (view as ViewTodolistInfoActivity).showTypeInfo()
        }
    }

    override fun onStart() {

    }

    override fun onStop() {

    }

    /**
     * 儲存更新備忘錄詳細內容
     */
    fun saveItem(item: PromoBanner, f: (Boolean) -> Unit) {
        (model as TodoListRepositoryImpl).addTodoList(item) { f(it) }
    }

    /**
     * 刪除備忘錄詳細內容
     */
    fun deleteItem(todo_list_id: String, f: (Boolean) -> Unit) {
        (model as TodoListRepositoryImpl).deleteTodoList(todo_list_id) { f(it) }
    }

    /**
     * 更新備忘錄詳細內容
     */
    fun updateItem(todo_list_id: String, item: PromoBanner, f: (Boolean) -> Unit) {
        (model as TodoListRepositoryImpl).updateTodoList(todo_list_id, item) { f(it) }
    }

    /**
     * 載入備忘錄詳細內容
     */
    fun loadItem(todo_list_id: String, f: (PromoBanner) -> Unit) {
        (model as TodoListRepositoryImpl).getTodoListInfo(todo_list_id) { f(it) }
    }
}
