package tw.com.lanrizo.view

import java.util.ArrayList
import tw.com.lanrizo.model.ItemRecord

interface ItemListView : BaseView {
    /**
     * isAdd defaults to false. Overriding methods inherit that default and cannot change it.
     */
    fun refItemsToView(items: ArrayList<ItemRecord>,isAdd: Boolean = false)
}
