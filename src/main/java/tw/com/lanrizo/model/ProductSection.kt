package tw.com.lanrizo.model

import tw.com.lanrizo.config.ViewTypes

/**
 * Slot holding a product list; getIndex returns viewType and getKind returns spanSize.
 */
class ProductSection : Slot2 {
    private var viewType: Int = 0
    fun setViewType(value: Int) { viewType = value }
    override val index: Int get() { return viewType }
    private var spanSize: Int = ViewTypes.UserSession.defaultKind()
    fun setSpanSize(value: Int) { spanSize = value }
    override val kind: Int get() { return spanSize }
    private var items: ArrayList<ProductItem> = ArrayList()
    /**
     * setItems keeps the list passed in, not a copy, so later changes by the caller show through
     * getItems.
     */
    fun setItems(value: ArrayList<ProductItem>) { items = value }
    fun getItems(): ArrayList<ProductItem> { return items }
    private var title: String = ""
    fun setTitle(value: String) { title = value }
    fun getTitle(): String { return title }
    private var visible: Boolean = true
    fun setVisible(value: Boolean) { visible = value }
    fun isVisible(): Boolean { return visible }
    private var enabled: Boolean = true
    fun setEnabled(value: Boolean) { enabled = value }
    fun isEnabled(): Boolean { return enabled }
    private var selected: Boolean = false
    fun setSelected(value: Boolean) { selected = value }
    fun isSelected(): Boolean { return selected }
    private var subtitle: String = ""
    fun setSubtitle(value: String) { subtitle = value }
    private var iconUrl: String = ""
    fun setIconUrl(value: String) { iconUrl = value }
    private var linkUrl: String = ""
    fun setLinkUrl(value: String) { linkUrl = value }
    private var thumbnailUrl: String = ""
    private var coverUrl: String = ""
    private var bannerUrl: String = ""
    private var shareUrl: String = ""
    /**
     * itemMap has no setter; it is filled through the map getItemMap returns and is not kept in
     * step with items.
     */
    private var itemMap: HashMap<Int, ProductItem> = HashMap()
    fun getItemMap(): HashMap<Int, ProductItem> { return itemMap }
    /**
     * code starts as "123" rather than empty, so an unset section still carries that value.
     */
    private var code: String = "123"
    fun setCode(value: String) { code = value }
    fun getCode(): String { return code }
    private var remark: String = ""
    private var columns: Int = 1
    private var label: String = ""
    /**
     * pageSize starts at 0 here, unlike ThemeItem where it starts at 1.
     */
    private var pageSize: Int = 0
    fun setPageSize(value: Int) { pageSize = value }
    fun getPageSize(): Int { return pageSize }
}
