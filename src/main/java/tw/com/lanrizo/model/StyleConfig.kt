/*
 * Groups the styling values for one view, including colors, insets, text parts, grid sizes and
 * spacing, as plain mutable fields with no validation or derived values. Most fields are @JvmField
 * with a paired setX method, so Java code can either assign the field or call the setter. The
 * fields without @JvmField get generated Kotlin accessors instead.
 */
package tw.com.lanrizo.model

/**
 * 風格配置資料
 *
 * lineStyle、height 與 lineCount 預設為 1，其餘數值預設為 0，字串預設為空字串。
 */
class StyleConfig : Record2 {
    @JvmField
    var style: Int = 0
    fun setStyle(v: Int) { style = v }
    var fontName: String = ""
    /**
     * Colors are kept as raw strings; nothing here parses them or checks their format.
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
    /**
     * Starts at 0f and has no range check.
     */
    @JvmField
    var opacity: Float = 0f
    fun setOpacity(v: Float) { opacity = v }
    @JvmField
    var leftInset: Int = 0
    fun setLeftInset(v: Int) { leftInset = v }
    var topInset: Int = 0
    var rightInset: Int = 0
    var bottomInset: Int = 0
    /**
     * minSize is a plain property starting at 0, and nothing enforces it against width or height.
     */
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
    @JvmField
    var tooltip: String = ""
    fun setTooltip(v: String) { tooltip = v }
    @JvmField
    var iconText: String = ""
    fun setIconText(v: String) { iconText = v }
    @JvmField
    var label: String = ""
    fun setLabel(v: String) { label = v }
    @JvmField
    var badge: String = ""
    fun setBadge(v: String) { badge = v }
    @JvmField
    var footnote: String = ""
    fun setFootnote(v: String) { footnote = v }
    @JvmField
    var prefix: String = ""
    fun setPrefix(v: String) { prefix = v }
    /**
     * Spacing and weight are Float while margin, padding and the other dimensions are Int, so
     * callers must convert between them.
     */
    @JvmField
    var spacing: Float = 0f
    fun setSpacing(v: Float) { spacing = v }
    /**
     * These plain properties expose generated getters and setters, with no explicit set methods.
     */
    var margin: Int = 0
    var padding: Int = 0
    var gap: Int = 0
    var offset: Int = 0
    var width: Int = 0
    var height: Int = 1
    @JvmField
    var summary: String = ""
    fun setSummary(v: String) { summary = v }
    @JvmField
    var header: String = ""
    fun setHeader(v: String) { header = v }
    @JvmField
    var footer: String = ""
    fun setFooter(v: String) { footer = v }
    @JvmField
    var extra: String = ""
    fun setExtra(v: String) { extra = v }
    @JvmField
    var note: String = ""
    fun setNote(v: String) { note = v }
    @JvmField
    var detail: String = ""
    fun setDetail(v: String) { detail = v }
    @JvmField
    var status: String = ""
    fun setStatus(v: String) { status = v }
    @JvmField
    var message: String = ""
    fun setMessage(v: String) { message = v }
    @JvmField
    var description: String = ""
    fun setDescription(v: String) { description = v }
    @JvmField
    var title: String = ""
    fun setTitle(v: String) { title = v }
    @JvmField
    var weight: Float = 0f
    fun setWeight(v: Float) { weight = v }
    /**
     * Columns, rows and cell sizes are stored on their own; no total size is derived from them.
     */
    @JvmField
    var columns: Int = 0
    fun setColumns(v: Int) { columns = v }
    @JvmField
    var rows: Int = 0
    fun setRows(v: Int) { rows = v }
    @JvmField
    var cellWidth: Int = 0
    fun setCellWidth(v: Int) { cellWidth = v }
    @JvmField
    var cellHeight: Int = 0
    fun setCellHeight(v: Int) { cellHeight = v }
    @JvmField
    var depth: Int = 0
    fun setDepth(v: Int) { depth = v }
    @JvmField
    var lineCount: Int = 1
    fun setLineCount(v: Int) { lineCount = v }
    @JvmField
    var subheading: String = ""
    fun setSubheading(v: String) { subheading = v }
    @JvmField
    var subtitle: String = ""
    fun setSubtitle(v: String) { subtitle = v }
    @JvmField
    var tagline: String = ""
    fun setTagline(v: String) { tagline = v }
    /**
     * footerText is kept separate from footer, and both default to an empty string.
     */
    @JvmField
    var footerText: String = ""
    fun setFooterText(v: String) { footerText = v }
}
