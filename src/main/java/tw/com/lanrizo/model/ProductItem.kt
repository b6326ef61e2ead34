/*
 * Describes one product as a mutable record implementing Record2: text such as title, code, price
 * and brand, layout numbers such as columns, ratio and rowCount, stock counters, and visible and
 * checked flags. Most fields are public through @JvmField and also have a setter and getter, so
 * both paths write the same storage; weight and quantity are private and go only through their
 * methods. No setter checks ranges or relations between fields.
 */
package tw.com.lanrizo.model

class ProductItem : Record2 {
    @JvmField var sortOrder: Int = 0
    fun getSortOrder(): Int { return sortOrder }
    fun setSortOrder(value: Int) { sortOrder = value }
    @JvmField var title: String = ""
    fun getTitle(): String { return title }
    fun setTitle(value: String) { title = value }
    @JvmField var code: String = ""
    fun setCode(value: String) { code = value }
    fun getCode(): String { return code }
    /**
     * Has a getter but no setter, so it can only be written by assigning the field directly.
     */
    @JvmField var description: String = ""
    fun getDescription(): String { return description }
    /**
     * columns starts at 1 rather than 0; ratio and rowCount start at zero.
     */
    @JvmField var columns: Int = 1
    fun setColumns(value: Int) { columns = value }
    fun getColumns(): Int { return columns }
    @JvmField var subtitle: String = ""
    fun setSubtitle(value: String) { subtitle = value }
    fun getSubtitle(): String { return subtitle }
    @JvmField var ratio: Float = 0f
    fun setRatio(value: Float) { ratio = value }
    fun getRatio(): Float { return ratio }
    @JvmField var rowCount: Int = 0
    fun setRowCount(value: Int) { rowCount = value }
    fun getRowCount(): Int { return rowCount }
    @JvmField var note: String = ""
    fun setNote(value: String) { note = value }
    fun getNote(): String { return note }
    @JvmField var imageUrl: String = ""
    fun setImageUrl(value: String) { imageUrl = value }
    fun getImageUrl(): String { return imageUrl }
    @JvmField var iconUrl: String = ""
    fun setIconUrl(value: String) { iconUrl = value }
    fun getIconUrl(): String { return iconUrl }
    @JvmField var linkUrl: String = ""
    fun setLinkUrl(value: String) { linkUrl = value }
    fun getLinkUrl(): String { return linkUrl }
    @JvmField var tag: String = ""
    fun setTag(value: String) { tag = value }
    fun getTag(): String { return tag }
    @JvmField var label: String = ""
    fun setLabel(value: String) { label = value }
    fun getLabel(): String { return label }
    @JvmField var color: String = ""
    fun setColor(value: String) { color = value }
    fun getColor(): String { return color }
    @JvmField var unit: String = ""
    fun setUnit(value: String) { unit = value }
    fun getUnit(): String { return unit }
    /**
     * Price is stored as text, not a number, so any arithmetic needs the caller to parse it, and
     * an empty string means unset.
     */
    @JvmField var price: String = ""
    fun setPrice(value: String) { price = value }
    fun getPrice(): String { return price }
    @JvmField var brand: String = ""
    fun setBrand(value: String) { brand = value }
    fun getBrand(): String { return brand }
    @JvmField var size: String = ""
    fun setSize(value: String) { size = value }
    fun getSize(): String { return size }
    @JvmField var style: String = ""
    fun setStyle(value: String) { style = value }
    fun getStyle(): String { return style }
    /**
     * minCount, maxCount, stock and sold are stored as given; nothing compares them, so a maxCount
     * below minCount or a negative stock is accepted.
     */
    @JvmField var minCount: Int = 0
    fun setMinCount(value: Int) { minCount = value }
    fun getMinCount(): Int { return minCount }
    @JvmField var maxCount: Int = 0
    fun setMaxCount(value: Int) { maxCount = value }
    fun getMaxCount(): Int { return maxCount }
    @JvmField var stock: Int = 0
    fun setStock(value: Int) { stock = value }
    fun getStock(): Int { return stock }
    @JvmField var sold: Int = 0
    fun setSold(value: Int) { sold = value }
    fun getSold(): Int { return sold }
    @JvmField var rating: Int = 0
    fun setRating(value: Int) { rating = value }
    fun getRating(): Int { return rating }
    /**
     * weight and quantity default to 1 and are private, so Java callers see only the get and set
     * methods.
     */
    private var weight: Int = 1
    fun setWeight(value: Int) { weight = value }
    fun getWeight(): Int { return weight }
    private var quantity: Int = 1
    fun getQuantity(): Int { return quantity }
    fun setQuantity(value: Int) { quantity = value }
    @JvmField var limit: Int = 0
    fun getLimit(): Int { return limit }
    fun setLimit(value: Int) { limit = value }
    /**
     * Both flags start false, so a new item counts as hidden and unchecked until set.
     */
    @JvmField var visible: Boolean = false
    fun isVisible(): Boolean { return visible }
    fun setVisible(value: Boolean) { visible = value }
    @JvmField var checked: Boolean = false
    fun isChecked(): Boolean { return checked }
    fun setChecked(value: Boolean) { checked = value }
    @JvmField var model: String = ""
    fun getModel(): String { return model }
    fun setModel(value: String) { model = value }
    /**
     * Starts at 1, like columns, weight and quantity; the other Int fields start at 0.
     */
    @JvmField var version: Int = 1
    fun getVersion(): Int { return version }
    fun setVersion(value: Int) { version = value }
    /**
     * material can be set but has no getter, so readers use the public field.
     */
    @JvmField var material: String = ""
    fun setMaterial(value: String) { material = value }
    @JvmField var origin: String = ""
    fun getOrigin(): String { return origin }
    fun setOrigin(value: String) { origin = value }
    @JvmField var feature: String = ""
    fun getFeature(): String { return feature }
    fun setFeature(value: String) { feature = value }
    @JvmField var warranty: String = ""
    fun getWarranty(): String { return warranty }
    fun setWarranty(value: String) { warranty = value }
}
