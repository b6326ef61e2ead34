package tw.com.lanrizo.model

/**
 * Article model whose setters store values as given, with no validation: empty strings and any Int
 * or Float are kept.
 */
class ArticleItem : Record2 {
    private var name: String = ""
    fun getName(): String { return name }
    fun setName(value: String) { name = value }
    private var code: String = ""
    fun getCode(): String { return code }
    fun setCode(value: String) { code = value }
    /**
     * sortOrder starts at 1 and weight at 0f; count, width, height and depth start at 0.
     */
    private var sortOrder: Int = 1
    fun setSortOrder(value: Int) { sortOrder = value }
    private var title: String = ""
    fun getTitle(): String { return title }
    fun setTitle(value: String) { title = value }
    private var weight: Float = 0f
    fun setWeight(value: Float) { weight = value }
    fun getWeight(): Float { return weight }
    private var count: Int = 0
    fun setCount(value: Int) { count = value }
    private var subtitle: String = ""
    fun setSubtitle(value: String) { subtitle = value }
    private var imageUrl: String = ""
    fun getImageUrl(): String { return imageUrl }
    fun setImageUrl(value: String) { imageUrl = value }
    private var iconUrl: String = ""
    fun setIconUrl(value: String) { iconUrl = value }
    private var linkUrl: String = ""
    fun getLinkUrl(): String { return linkUrl }
    fun setLinkUrl(value: String) { linkUrl = value }
    private var coverUrl: String = ""
    fun getCoverUrl(): String { return coverUrl }
    fun setCoverUrl(value: String) { coverUrl = value }
    private var tag: String = ""
    fun getTag(): String { return tag }
    fun setTag(value: String) { tag = value }
    private var label: String = ""
    fun setLabel(value: String) { label = value }
    private var remark: String = ""
    fun getRemark(): String { return remark }
    fun setRemark(value: String) { remark = value }
    private var color: String = ""
    fun getColor(): String { return color }
    fun setColor(value: String) { color = value }
    private var size: String = ""
    fun getSize(): String { return size }
    fun setSize(value: String) { size = value }
    private var width: Int = 0
    fun setWidth(value: Int) { width = value }
    private var height: Int = 0
    fun setHeight(value: Int) { height = value }
    private var depth: Int = 0
    fun setDepth(value: Int) { depth = value }
    fun getDepth(): Int { return depth }
    /**
     * brand, model, origin and material have no accessors, so they hold "" on every instance.
     */
    private var brand: String = ""
    private var model: String = ""
    private var origin: String = ""
    private var material: String = ""
}
