/*
 * Describes one section of ProductItem entries and reports it through the Slot2 interface: index
 * returns viewType and kind returns spanSize, so setViewType and setSpanSize decide what Slot2
 * code sees.
 */
package tw.com.lanrizo.model

import tw.com.lanrizo.config.ViewTypes

class ProductSection : Slot2 {
    @JvmField var viewType: Int = 0
    fun setViewType(value: Int) { viewType = value }
    override val index: Int get() { return viewType }
    /**
     * Filled from ViewTypes.UserSession.defaultKind() once, when each section is constructed.
     */
    private var spanSize: Int = ViewTypes.UserSession.defaultKind()
    fun setSpanSize(value: Int) { spanSize = value }
    override val kind: Int get() { return spanSize }
    /**
     * getItems returns this list itself and setItems swaps the reference, so callers' edits change
     * the section; itemMap is a separate map that nothing here keeps in step with items.
     */
    @JvmField var items: ArrayList<ProductItem> = ArrayList()
    fun setItems(value: ArrayList<ProductItem>) { items = value }
    fun getItems(): ArrayList<ProductItem> { return items }
    @JvmField var title: String = ""
    fun setTitle(value: String) { title = value }
    fun getTitle(): String { return title }
    @JvmField var visible: Boolean = true
    fun setVisible(value: Boolean) { visible = value }
    fun isVisible(): Boolean { return visible }
    @JvmField var enabled: Boolean = true
    fun setEnabled(value: Boolean) { enabled = value }
    fun isEnabled(): Boolean { return enabled }
    @JvmField var selected: Boolean = false
    fun setSelected(value: Boolean) { selected = value }
    fun isSelected(): Boolean { return selected }
    @JvmField var subtitle: String = ""
    fun setSubtitle(value: String) { subtitle = value }
    @JvmField var iconUrl: String = ""
    fun setIconUrl(value: String) { iconUrl = value }
    @JvmField var linkUrl: String = ""
    fun setLinkUrl(value: String) { linkUrl = value }
    /**
     * These four addresses are private with no accessors.
     */
    private var thumbnailUrl: String = ""
    private var coverUrl: String = ""
    private var bannerUrl: String = ""
    private var shareUrl: String = ""
    @JvmField var itemMap: HashMap<Int, ProductItem> = HashMap()
    fun getItemMap(): HashMap<Int, ProductItem> { return itemMap }
    /**
     * Starts non-empty, unlike the other text fields, which start empty.
     */
    @JvmField var code: String = "123"
    fun setCode(value: String) { code = value }
    fun getCode(): String { return code }
    private var remark: String = ""
    private var columns: Int = 1
    private var label: String = ""
    @JvmField var pageSize: Int = 0
    fun setPageSize(value: Int) { pageSize = value }
    fun getPageSize(): Int { return pageSize }
}
