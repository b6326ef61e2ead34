package tw.com.lanrizo.model

/**
 * 風格配置資料
 *
 * lineStyle、height 與 lineCount 預設為 1，其餘數值預設為 0，字串預設為空字串。
 */
class StyleConfig : Record2 {
    var style: Int = 0
    var fontName: String = ""
    /**
     * Colors are kept as raw text, empty until assigned; nothing here parses or validates them.
     */
    @JvmField
    var fontColor: String = ""
    fun setFontColor(v: String) { fontColor = v }
    @JvmField
    var bgColor: String = ""
    fun setBgColor(v: String) { bgColor = v }
    @JvmField
    var borderColor: String = ""
    fun setBorderColor(v: String) { borderColor = v }
    @JvmField
    var hoverColor: String = ""
    fun setHoverColor(v: String) { hoverColor = v }
    @JvmField
    var activeColor: String = ""
    fun setActiveColor(v: String) { activeColor = v }
    @JvmField
    var focusColor: String = ""
    fun setFocusColor(v: String) { focusColor = v }
    @JvmField
    var disabledColor: String = ""
    fun setDisabledColor(v: String) { disabledColor = v }
    @JvmField
    var pressedColor: String = ""
    fun setPressedColor(v: String) { pressedColor = v }
    @JvmField
    var opacity: Float = 0f
    fun setOpacity(v: Float) { opacity = v }
    /**
     * The four insets are independent; none is derived from margin, padding or gap.
     */
    var leftInset: Int = 0
    var topInset: Int = 0
    var rightInset: Int = 0
    var bottomInset: Int = 0
    var minSize: Int = 0
    var lineStyle: Int = 1
    @JvmField
    var hint: String = ""
    fun setHint(v: String) { hint = v }
    @JvmField
    var text: String = ""
    fun setText(v: String) { text = v }
    @JvmField
    var caption: String = ""
    fun setCaption(v: String) { caption = v }
    @JvmField
    var subtext: String = ""
    fun setSubtext(v: String) { subtext = v }
    var tooltip: String = ""
    var iconText: String = ""
    var label: String = ""
    var badge: String = ""
    var footnote: String = ""
    var prefix: String = ""
    var spacing: Float = 0f
    var margin: Int = 0
    var padding: Int = 0
    var gap: Int = 0
    var offset: Int = 0
    var width: Int = 0
    var height: Int = 1
    var summary: String = ""
    var header: String = ""
    var footer: String = ""
    var extra: String = ""
    var note: String = ""
    var detail: String = ""
    var status: String = ""
    var message: String = ""
    var description: String = ""
    var title: String = ""
    var weight: Float = 0f
    /**
     * columns and rows start at 0, and cellWidth and cellHeight are not computed from width or
     * height.
     */
    var columns: Int = 0
    var rows: Int = 0
    var cellWidth: Int = 0
    var cellHeight: Int = 0
    var depth: Int = 0
    var lineCount: Int = 1
    var subheading: String = ""
    var subtitle: String = ""
    var tagline: String = ""
    var footerText: String = ""
}
