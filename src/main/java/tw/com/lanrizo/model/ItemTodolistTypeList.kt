package tw.com.lanrizo.model

import tw.com.lanrizo.config.ViewTypes
import java.util.ArrayList

class ItemTodolistTypeList : Slot2 {
    override var index: Int = 0
    var count: Int = 0
    var position: Int = 0
    var total: Int = 0
    /**
     * The type header's view type, while each ItemTodolistList in items uses the item type.
     */
    override var kind: Int = ViewTypes.UserSession.typeTop()
    var label: String = ""
    var hint: String = ""
    var items: ArrayList<ItemTodolistList> = ArrayList()

    /** "sort_id": the section's order (TodolistTypeListComparator); index counts the done rows. */
    var rank: Int
        get() = position
        set(v) { position = v }
    /** The section's type key ("type" in the response), the one its rows carry as subtitle. */
    val type: String
        get() = label
    /** The count of done (status 2) rows. */
    var index8: Int
        get() = index
        set(v) { index = v }
}
