/*
 * Holds one article's text, link and image addresses, tag, color and size as a mutable record
 * implementing the Record2 interface. Each public field carries @JvmField, so callers may assign
 * it directly or through its setter, and some fields also have a getter; no path checks or
 * converts values. Strings start empty and numbers at zero, except sortOrder, so an untouched item
 * reads as blank rather than null.
 */
package tw.com.lanrizo.model

class ArticleItem : Record2 {
    @JvmField var name: String = ""
    fun getName(): String { return name }
    fun setName(value: String) { name = value }
    @JvmField var code: String = ""
    fun getCode(): String { return code }
    fun setCode(value: String) { code = value }
    /**
     * Starts at 1, not 0; with no getter, readers use the field directly.
     */
    @JvmField var sortOrder: Int = 1
    fun setSortOrder(value: Int) { sortOrder = value }
    @JvmField var title: String = ""
    fun getTitle(): String { return title }
    fun setTitle(value: String) { title = value }
    @JvmField var weight: Float = 0f
    fun setWeight(value: Float) { weight = value }
    fun getWeight(): Float { return weight }
    @JvmField var count: Int = 0
    fun setCount(value: Int) { count = value }
    @JvmField var subtitle: String = ""
    fun setSubtitle(value: String) { subtitle = value }
    @JvmField var imageUrl: String = ""
    fun getImageUrl(): String { return imageUrl }
    fun setImageUrl(value: String) { imageUrl = value }
    @JvmField var iconUrl: String = ""
    fun setIconUrl(value: String) { iconUrl = value }
    @JvmField var linkUrl: String = ""
    fun getLinkUrl(): String { return linkUrl }
    fun setLinkUrl(value: String) { linkUrl = value }
    @JvmField var coverUrl: String = ""
    fun getCoverUrl(): String { return coverUrl }
    fun setCoverUrl(value: String) { coverUrl = value }
    @JvmField var tag: String = ""
    fun getTag(): String { return tag }
    fun setTag(value: String) { tag = value }
    @JvmField var label: String = ""
    fun setLabel(value: String) { label = value }
    @JvmField var remark: String = ""
    fun getRemark(): String { return remark }
    fun setRemark(value: String) { remark = value }
    @JvmField var color: String = ""
    fun getColor(): String { return color }
    fun setColor(value: String) { color = value }
    @JvmField var size: String = ""
    fun getSize(): String { return size }
    fun setSize(value: String) { size = value }
    /**
     * width and height have setters but no getters, unlike depth, which has both.
     */
    @JvmField var width: Int = 0
    fun setWidth(value: Int) { width = value }
    @JvmField var height: Int = 0
    fun setHeight(value: Int) { height = value }
    @JvmField var depth: Int = 0
    fun setDepth(value: Int) { depth = value }
    fun getDepth(): Int { return depth }
    /**
     * These four are private with no accessors, so no code outside this class can set or read
     * them.
     */
    private var brand: String = ""
    private var model: String = ""
    private var origin: String = ""
    private var material: String = ""
}
