package tw.com.lanrizo.model

/**
 * The live stream tip of a page (live_stream_info): defaults when the page has none.
 */
class LiveStreamTips : Record2 {
    private var id: String = ""
    @JvmField var link: String = ""
    @JvmField var type: Int = 0
    @JvmField var title: String = ""
    private var buttonTitle: String = ""
    private var autoReplace: Int = 0
    private var autoSecond: Int = 0

    fun getId(): String { return id }
    fun setId(value: String) { id = value }
    fun getLink(): String { return link }
    fun setLink(value: String) { link = value }
    fun getType(): Int { return type }
    fun setType(value: Int) { type = value }
    fun getTitle(): String { return title }
    fun setTitle(value: String) { title = value }
    fun getButtonTitle(): String { return buttonTitle }
    fun setButtonTitle(value: String) { buttonTitle = value }
    fun getAutoReplace(): Int { return autoReplace }
    fun setAutoReplace(value: Int) { autoReplace = value }
    fun getAutoSecond(): Int { return autoSecond }
    fun setAutoSecond(value: Int) { autoSecond = value }
}
