/*
 * Screen contract adding refItemsToView, whose isAdd flag defaults to false.
 */
package tw.com.lanrizo.view

import java.util.ArrayList
import tw.com.lanrizo.model.Record2

interface ItemListView : BaseView {
    fun refItemsToView(items: ArrayList<Record2>,isAdd: Boolean = false)
}
