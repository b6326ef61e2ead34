package tw.com.lanrizo.model

/**
 * One device of a studio's venue; groupId is the key of the device group it is listed under.
 */
class DeviceItem : Record2 {
    @JvmField
    var sortId = 0
    fun setSortId(v: Int) { sortId = v }
    @JvmField
    var id = ""
    fun getId() = id
    fun setId(v: String) { id = v }
    @JvmField
    var title = ""
    fun setTitle(v: String) { title = v }
    @JvmField
    var groupId = ""
    fun setGroupId(v: String) { groupId = v }
    /** The device group's key, as BasicInfoLoader names it: the same field as groupId. */
    var categoryKey: String
        get() = groupId
        set(v) { groupId = v }
    @JvmField
    var inUse = false
    fun setInUse(v: Boolean) { inUse = v }
}
