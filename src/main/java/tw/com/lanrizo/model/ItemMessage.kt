package tw.com.lanrizo.model

/**
 * A message type row (presenter/ItemListParser): its view type, place (sort_id), type (type_id)
 * and title. MsgListTypeComparator orders rows by index.
 */
class ItemMessage {
    @JvmField var viewType = 0
    fun setUserId(v: Int) { viewType = v }
    @JvmField var index = 0
    fun setSortId(v: Int) { index = v }
    @JvmField var typeId = ""
    fun setTypeId(v: String) { typeId = v }
    @JvmField var title = ""
    fun setTitle(v: String) { title = v }
}
