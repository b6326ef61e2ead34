/*
 * Adds a budget item to show and a layout step to BaseView.
 */
package tw.com.lanrizo.view

import tw.com.lanrizo.model.HomeItem

interface ViewRegEnd : BaseView {
    fun showBudget(budget: HomeItem)
    fun applyLayout()
}
