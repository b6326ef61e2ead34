package tw.com.lanrizo.view

/** The to-do item screen, as its presenter drives it. */
interface TodolistInfoView : BaseView {
    fun applyLayout()
}
