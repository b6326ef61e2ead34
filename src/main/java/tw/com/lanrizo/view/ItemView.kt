package tw.com.lanrizo.view

import tw.com.lanrizo.model.LabelValue

/**
 * Implementers must handle showItem(LabelValue) plus the inherited refreshView().
 */
interface ItemView : BaseView {
    fun showItem(item: LabelValue)
    /** Sets the screen's layout and its views' first state. */
    fun initLayout()
}
