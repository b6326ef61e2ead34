package tw.com.lanrizo.model

/**
 * One conversation of the message list: the member on the other side (target) and the last
 * message. MsgListPresenter, ConsultantPresenter and ContactParser fill it, under their own
 * setter names; MsgListAdapter shows it and MsgListComparator orders it by sort_id.
 */
class ItemMsgList : Record2, Slot2 {
    @JvmField var sortId = 0
    @JvmField var targetMId = ""
    @JvmField var targetPicLink = ""
    @JvmField var targetName = ""
    @JvmField var targetRole = ""
    @JvmField var targetBusinessType = ""
    @JvmField var targetOnline = ""
    @JvmField var lastDescri = ""
    @JvmField var lastDescriTime = ""
    @JvmField var noReadCount = 0
    @JvmField var targetNotice = 0

    fun setSortId(v: Int) { sortId = v }
    fun setTargetMId(v: String) { targetMId = v }
    fun setTargetId(v: String) { targetMId = v }
    fun setTargetPicLink(v: String) { targetPicLink = v }
    fun setPicLink(v: String) { targetPicLink = v }
    fun setTargetName(v: String) { targetName = v }
    fun setName(v: String) { targetName = v }
    fun setTargetRole(v: String) { targetRole = v }
    fun setRole(v: String) { targetRole = v }
    fun setTargetBusinessType(v: String) { targetBusinessType = v }
    fun setBusinessType(v: String) { targetBusinessType = v }
    fun setTargetOnline(v: String) { targetOnline = v }
    fun setOnline(v: String) { targetOnline = v }
    fun setLastDescri(v: String) { lastDescri = v }
    fun setLastDescriTime(v: String) { lastDescriTime = v }
    fun setNoReadCount(v: Int) { noReadCount = v }
    fun setTargetNotice(v: Int) { targetNotice = v }

    // The names the message list adapter and comparator read them under (kind 2: the chat is muted).
    override val index get() = sortId
    override val kind get() = targetNotice
    val id get() = targetMId
    val name get() = targetName
    val coverUrl get() = targetPicLink
    val status get() = targetRole
    val businessTypeKey get() = targetBusinessType
    val online get() = targetOnline
    val lastDescription get() = lastDescri
    val lastTime get() = lastDescriTime
    val onlineStatus get() = targetOnline
    val lastMessage get() = lastDescri
    val lastMessageTime get() = lastDescriTime
    var unreadCount
        get() = noReadCount
        set(v) { noReadCount = v }
}
