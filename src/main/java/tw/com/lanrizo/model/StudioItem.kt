package tw.com.lanrizo.model

/**
 * A studio taking part in a matchmaking (matchmaking active_items and active_info): the studio,
 * its reply to the matchmaking with the texts of the reply buttons, whether it is a candidate,
 * and the plans (services) and works it offers. Filled through set* calls and property writes;
 * the screens read the same values under their own names, at the end.
 */
class StudioItem : Record2 {
    @JvmField var id = 0
    @JvmField var sortId = 0
    @JvmField var name = ""
    @JvmField var businessType = ""
    @JvmField var studioMId = ""
    @JvmField var studioName = ""
    @JvmField var studioCoverLink = ""
    @JvmField var matchmakingActiveId = 0
    @JvmField var title = ""
    @JvmField var description = ""
    @JvmField var btnTitle = ""
    @JvmField var btnCancelTitle = ""
    @JvmField var isCandidate = 0
    @JvmField var replyStatus = 0
    @JvmField var matchmakingStatus = 0
    @JvmField var serviceItems = ArrayList<ServiceItem>()
    @JvmField var worksItems = ArrayList<Grid>()
    @JvmField var rightPadding = 0
    @JvmField var link = ""
    @JvmField var reportKey = ""

    fun setId(v: Int) { id = v; matchmakingActiveId = v }
    fun setSortId(v: Int) { sortId = v }
    fun setName(v: String) { name = v; studioName = v }
    fun setBusinessType(v: String) { businessType = v }
    fun setStudioMId(v: String) { studioMId = v }
    fun setTitle(v: String) { title = v }
    fun setDescription(v: String) { description = v }
    fun setBtnTitle(v: String) { btnTitle = v }
    fun setBtnCancelTitle(v: String) { btnCancelTitle = v }
    fun setIsCandidate(v: Int) { isCandidate = v }
    fun setReplyStatus(v: Int) { replyStatus = v }
    fun setMatchmakingStatus(v: Int) { matchmakingStatus = v }
    fun setServiceItems(v: ArrayList<ServiceItem>) { serviceItems = v }
    fun setWorksItems(v: ArrayList<Grid>) { worksItems = v }

    // The names the matchmaking screens read it by
    val activeId get() = matchmakingActiveId
    val studioId get() = studioMId
    val coverUrl get() = studioCoverLink
    var candidate
        get() = isCandidate
        set(v) { isCandidate = v }
    val candidateEnabled get() = matchmakingStatus
    val replyOkText get() = btnTitle
    val replyCancelText get() = btnCancelTitle
    val plans get() = serviceItems
    val works get() = worksItems
}
