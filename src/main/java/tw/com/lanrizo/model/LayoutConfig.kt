/*
 * Holds layout settings for one view as mutable fields. Most fields carry @JvmField, so Java reads
 * and writes them directly, and each has a matching setX method that does the same assignment
 * through a call. Title and summary are ordinary properties with generated accessors instead.
 */
package tw.com.lanrizo.model

/**
 * 版面配置資料
 *
 * @property countText 預設為 "0"
 * @property totalText 預設為 "0"
 */
class LayoutConfig : Record2 {
    @JvmField
    var level: Int = 0
    fun setLevel(v: Int) { level = v }
    var title: String = ""
    var summary: String = ""
    @JvmField
    var notes: String = ""
    fun setNotes(v: String) { notes = v }
    @JvmField
    var hint: String = ""
    fun setHint(v: String) { hint = v }
    @JvmField
    var label: String = ""
    fun setLabel(v: String) { label = v }
    @JvmField
    var tag: String = ""
    fun setTag(v: String) { tag = v }
    @JvmField
    var columns: Int = 0
    fun setColumns(v: Int) { columns = v }
    @JvmField
    var rows: Int = 0
    fun setRows(v: Int) { rows = v }
    @JvmField
    var code: String = ""
    fun setCode(v: String) { code = v }
    /**
     * Stored as text rather than a number, so callers must parse it before doing arithmetic.
     */
    @JvmField
    var countText: String = "0"
    fun setCountText(v: String) { countText = v }
    @JvmField
    var totalText: String = "0"
    fun setTotalText(v: String) { totalText = v }
    @JvmField
    var maxLength: Int = 0
    /**
     * No rule here ties maxLength to minLength; either can be set to any Int.
     */
    fun setMaxLength(v: Int) { maxLength = v }
    @JvmField
    var minLength: Int = 0
    fun setMinLength(v: Int) { minLength = v }
}
