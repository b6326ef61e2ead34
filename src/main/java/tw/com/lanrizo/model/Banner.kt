/*
 * Slot2 banner whose index is always 0 and whose kind is read once at construction, carrying child
 * slots and attached views.
 */
package tw.com.lanrizo.model

import android.view.View
import java.util.ArrayList
import tw.com.lanrizo.config.ViewTypes

class Banner : Slot2{
    override val index = 0
    private val type = ViewTypes.UserSession.defaultType()
    override val kind :Int get() { return type }
    val brandName = "品牌旗艦館"
    @JvmField
    var items =ArrayList<Slot2>()
    /**
     * Replaces the list reference outright, so later changes to v show up in items.
     */
    fun setItems(v: ArrayList<Slot2>) { items = v }
    var views =ArrayList<View>()
}
