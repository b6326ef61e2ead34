/*
 * Pairs a header ProductItem and a MoreInfo with a list of ProductItem entries for one section,
 * exposed through Slot2, where index returns viewType and kind returns spanSize.
 */
package tw.com.lanrizo.model

import tw.com.lanrizo.config.ViewTypes

class SectionWithHeader : Slot2 {
    @JvmField var viewType: Int = 0
    fun setViewType(value: Int) { viewType = value }
    override val index: Int get() { return viewType }
    /**
     * Set from ViewTypes.UserSession.defaultKind() as each instance is built; setSpanSize or the
     * public field changes it afterwards.
     */
    @JvmField var spanSize: Int = ViewTypes.UserSession.defaultKind()
    fun setSpanSize(value: Int) { spanSize = value }
    override val kind: Int get() { return spanSize }
    private var visible: Boolean = false
    fun setVisible(value: Boolean) { visible = value }
    private var selected: Boolean = false
    fun setSelected(value: Boolean) { selected = value }
    fun isSelected(): Boolean { return selected }
    @JvmField var loaded: Boolean = false
    fun setLoaded(value: Boolean) { loaded = value }
    fun isLoaded(): Boolean { return loaded }
    /**
     * No setter exists, so this is always the list created with the instance; callers fill it
     * through the reference getItems returns.
     */
    private var items: ArrayList<ProductItem> = ArrayList()
    fun getItems(): ArrayList<ProductItem> { return items }
    @JvmField var title: String = ""
    fun setTitle(value: String) { title = value }
    fun getTitle(): String { return title }
    @JvmField var enabled: Boolean = true
    fun setEnabled(value: Boolean) { enabled = value }
    fun isEnabled(): Boolean { return enabled }
    @JvmField var clickable: Boolean = true
    fun setClickable(value: Boolean) { clickable = value }
    fun isClickable(): Boolean { return clickable }
    @JvmField var subtitle: String = ""
    fun setSubtitle(value: String) { subtitle = value }
    @JvmField var imageUrl: String = ""
    fun setImageUrl(value: String) { imageUrl = value }
    private var linkUrl: String = ""
    /**
     * header and options start as fresh objects, so their getters never return null, and the
     * setters store the given references.
     */
    @JvmField var header: ProductItem = ProductItem()
    fun setHeader(value: ProductItem) { header = value }
    fun getHeader(): ProductItem { return header }
    @JvmField var options: MoreInfo = MoreInfo()
    fun setOptions(value: MoreInfo) { options = value }
    fun getOptions(): MoreInfo { return options }
}
