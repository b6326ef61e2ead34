package tw.com.lanrizo.model

/**
 * The "other_info" block of a list response: the title of the edit-filter link and the tips shown
 * above the list. The parsers set it and the list adapters read it under the names below.
 */
class OtherInfo {
    @JvmField var editWhereTitle = ""
    @JvmField var tipsTitle = ""
    @JvmField var tipsDescri = ""

    fun setEditWhereTitle(v: String) { editWhereTitle = v }
    fun setTipsTitle(v: String) { tipsTitle = v }
    fun setTipsDescri(v: String) { tipsDescri = v }
    fun setTipsDescription(v: String) { tipsDescri = v }

    var tipsDescription
        get() = tipsDescri
        @JvmName("assignTipsDescription") set(v) { tipsDescri = v }
    val countWhere get() = editWhereTitle
    val findWhereTitle get() = editWhereTitle
    val headerTipsTitle get() = tipsTitle
    val headerTipsDescri get() = tipsDescri
    val title get() = tipsTitle
    val descri get() = tipsDescri
}
