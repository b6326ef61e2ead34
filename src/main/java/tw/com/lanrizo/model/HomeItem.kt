/*
 * Carries one entry's text, links, media addresses, counters and category data as a mutable record
 * implementing Record2. Fields marked @JvmField are public, so callers can assign them directly or
 * through the setters; the rest are private and reachable only through the accessor methods. No
 * setter checks or converts its value, and every field has a non-null default, so an unfilled item
 * reads as empty text, zero, or "no".
 */
package tw.com.lanrizo.model

class HomeItem : Record2 {
    /**
     * Private with a getter but no setter, and nothing here assigns it, so getSortIndex returns 0
     * for every instance.
     */
    private var sortIndex: Int = 0
    fun getSortIndex(): Int { return sortIndex }
    private var count: Int = 0
    private var width: Int = 0
    private var height: Int = 0
    private var viewCount: Int = 0
    private var position: Int = 0
    private var typeId: Int = 0
    @JvmField var categoryId: Int = 0
    /**
     * Starts at 1, while the other numeric fields start at 0.
     */
    @JvmField var pageIndex: Int = 1
    /**
     * Each instance gets its own NamedRecord, and setExtraInfo stores the given reference itself
     * rather than a copy, so later changes to that object show through getExtraInfo.
     */
    private var extraInfo: NamedRecord = NamedRecord()
    private var title: String = ""
    /**
     * enabled and status are text flags defaulting to "no", not Booleans, so callers compare
     * strings and any other spelling counts as a different value.
     */
    @JvmField var enabled: String = "no"
    private var subtitle: String = ""
    @JvmField var iconUrl: String = ""
    private var linkUrl: String = ""
    @JvmField var imageUrl: String = ""
    private var description: String = ""
    private var date: String = ""
    private var place: String = ""
    private var price: String = ""
    private var author: String = ""
    private var remark: String = ""
    @JvmField var tag: String = ""
    private var videoUrl: String = ""
    @JvmField var status: String = "no"
    @JvmField var extra: String = ""
    @JvmField var keyword: String = ""
    @JvmField var brand: String = ""
    private var color: String = ""
    private var size: String = ""
    private var material: String = ""
    private var style: String = ""
    private var scene: String = ""
    /**
     * category is text while categoryId is a separate Int; no setter keeps the two in step.
     */
    @JvmField var category: String = ""
    fun setTitle(value: String) { title = value }
    fun getTitle(): String { return title }
    fun setEnabled(value: String) { enabled = value }
    fun getEnabled(): String { return enabled }
    fun setSubtitle(value: String) { subtitle = value }
    fun getSubtitle(): String { return subtitle }
    fun setIconUrl(value: String) { iconUrl = value }
    fun getIconUrl(): String { return iconUrl }
    fun setLinkUrl(value: String) { linkUrl = value }
    fun getLinkUrl(): String { return linkUrl }
    fun setCount(value: Int) { count = value }
    fun getCount(): Int { return count }
    fun setImageUrl(value: String) { imageUrl = value }
    fun getImageUrl(): String { return imageUrl }
    fun setDescription(value: String) { description = value }
    fun getDescription(): String { return description }
    fun setDate(value: String) { date = value }
    fun getDate(): String { return date }
    fun setPlace(value: String) { place = value }
    fun getPlace(): String { return place }
    fun setPrice(value: String) { price = value }
    fun getPrice(): String { return price }
    fun setAuthor(value: String) { author = value }
    fun getAuthor(): String { return author }
    fun setRemark(value: String) { remark = value }
    fun getRemark(): String { return remark }
    fun setTag(value: String) { tag = value }
    fun getTag(): String { return tag }
    /**
     * width and height can be set but have no getters, so nothing outside the class reads them
     * back.
     */
    fun setWidth(value: Int) { width = value }
    fun setHeight(value: Int) { height = value }
    fun setViewCount(value: Int) { viewCount = value }
    fun getViewCount(): Int { return viewCount }
    fun setVideoUrl(value: String) { videoUrl = value }
    fun getVideoUrl(): String { return videoUrl }
    fun setStatus(value: String) { status = value }
    fun getStatus(): String { return status }
    fun setPosition(value: Int) { position = value }
    fun getPosition(): Int { return position }
    fun setExtra(value: String) { extra = value }
    fun getExtra(): String { return extra }
    fun setPageIndex(value: Int) { pageIndex = value }
    fun getPageIndex(): Int { return pageIndex }
    fun setKeyword(value: String) { keyword = value }
    fun getKeyword(): String { return keyword }
    fun setTypeId(value: Int) { typeId = value }
    fun getTypeId(): Int { return typeId }
    fun setCategoryId(value: Int) { categoryId = value }
    fun getCategoryId(): Int { return categoryId }
    fun setExtraInfo(value: NamedRecord) { extraInfo = value }
    fun getExtraInfo(): NamedRecord { return extraInfo }
    fun setBrand(value: String) { brand = value }
    fun getBrand(): String { return brand }
    fun getColor(): String { return color }
    fun setColor(value: String) { color = value }
    fun getSize(): String { return size }
    fun setSize(value: String) { size = value }
    fun getMaterial(): String { return material }
    fun setMaterial(value: String) { material = value }
    fun getStyle(): String { return style }
    fun setStyle(value: String) { style = value }
    fun getScene(): String { return scene }
    fun setScene(value: String) { scene = value }
    fun getCategory(): String { return category }
    fun setCategory(value: String) { category = value }
}
