package tw.com.lanrizo.model

import tw.com.lanrizo.config.ViewTypes

/**
 * Element type of ItemTodolistTypeList.items; enabled starts false, visible true, and level 1.
 */
class ItemTodolistList : Slot2 {
    override var index: Int = 0
    @JvmField
    var enabled: Boolean = false
    fun setEnabled(v: Boolean) { enabled = v }
    override var kind: Int = ViewTypes.itemViewType()
    @JvmField
    var visible: Boolean = true
    fun setVisible(v: Boolean) { visible = v }
    var title: String = ""
    var subtitle: String = ""
    var description: String = ""
    var level: Int = 1
    var imageUrl: String = ""
    var linkUrl: String = ""
    var code: String = ""
    var hint: String = ""
    var footer: String = ""
    var note: String = ""
    var extra: String = ""
    var tag: String = ""

    fun setViewKind(v: Int) { kind = v }
    /** "sort_id": the row's order (the comparators sort by index). */
    var rank: Int
        get() = index
        set(v) { index = v }
    val isVisible: Boolean
        get() = visible
    val isEnabled: Boolean
        get() = enabled
}
