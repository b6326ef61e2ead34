package tw.com.lanrizo.view

import tw.com.lanrizo.model.Slot2

/** The to-do list screen, as its presenter drives it. */
interface TodolistListView : BaseView {
    fun setContentLayout()
    fun showTodolistItems(items: ArrayList<out Slot2>)
    fun setListeners()
    fun resetEmptyList()
}
