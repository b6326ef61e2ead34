/*
 * Holds one theme entry's name, flags, image and link addresses and a MoreInfo, reported through
 * Slot2, with index returning viewType and kind reading and writing spanSize. Several fields are
 * private with only a setter, so outside code can store them but never read them back; the
 * @JvmField fields can be read and written directly. Fresh instances are enabled and clickable but
 * not loaded, selected, pinned or expanded.
 */
package tw.com.lanrizo.model

import tw.com.lanrizo.config.ViewTypes

class ThemeItem : Slot2 {
    /**
     * Private with no getter, so its only outside reader is index.
     */
    private var viewType: Int = 0
    override val index: Int get() { return viewType }
    fun setViewType(value: Int) { viewType = value }
    private var spanSize: Int = ViewTypes.UserSession.defaultKind()
    /**
     * The kind setter and setSpanSize both write spanSize, so either path changes what kind
     * returns.
     */
    override var kind: Int get() { return spanSize }
        set(value) { spanSize = value }
    fun setSpanSize(value: Int) { spanSize = value }
    /**
     * visible, like subtitle, imageUrl, linkUrl, targetUrl, pinned, expanded, label and pageSize,
     * has a setter but no getter.
     */
    private var visible: Boolean = false; fun setVisible(value: Boolean) { visible = value }
    private var selected: Boolean = false
    fun setSelected(value: Boolean) { selected = value }
    fun isSelected(): Boolean { return selected }
    @JvmField var name: String = ""
    fun setName(value: String) { name = value }
    fun getName(): String { return name }
    @JvmField var enabled: Boolean = true
    fun setEnabled(value: Boolean) { enabled = value }
    fun isEnabled(): Boolean { return enabled }
    @JvmField var clickable: Boolean = true
    fun setClickable(value: Boolean) { clickable = value }
    fun isClickable(): Boolean { return clickable }
    @JvmField var loaded: Boolean = false
    fun setLoaded(value: Boolean) { loaded = value }
    fun isLoaded(): Boolean { return loaded }
    private var subtitle: String = ""
    fun setSubtitle(value: String) { subtitle = value }
    private var imageUrl: String = ""
    fun setImageUrl(value: String) { imageUrl = value }
    private var linkUrl: String = ""
    fun setLinkUrl(value: String) { linkUrl = value }
    /**
     * The URL fields from iconUrl through actionUrl are public and have both accessors, so they
     * can be read back, unlike imageUrl and linkUrl.
     */
    @JvmField var iconUrl: String = ""
    fun setIconUrl(value: String) { iconUrl = value }
    fun getIconUrl(): String { return iconUrl }
    @JvmField var thumbnailUrl: String = ""
    fun setThumbnailUrl(value: String) { thumbnailUrl = value }
    fun getThumbnailUrl(): String { return thumbnailUrl }
    @JvmField var coverUrl: String = ""
    fun setCoverUrl(value: String) { coverUrl = value }
    fun getCoverUrl(): String { return coverUrl }
    @JvmField var bannerUrl: String = ""
    fun setBannerUrl(value: String) { bannerUrl = value }
    fun getBannerUrl(): String { return bannerUrl }
    @JvmField var detailUrl: String = ""
    fun setDetailUrl(value: String) { detailUrl = value }
    fun getDetailUrl(): String { return detailUrl }
    @JvmField var shareUrl: String = ""
    fun setShareUrl(value: String) { shareUrl = value }
    fun getShareUrl(): String { return shareUrl }
    @JvmField var actionUrl: String = ""
    fun setActionUrl(value: String) { actionUrl = value }
    fun getActionUrl(): String { return actionUrl }
    private var targetUrl: String = ""
    fun setTargetUrl(value: String) { targetUrl = value }
    private var pinned: Boolean = false
    fun setPinned(value: Boolean) { pinned = value }
    private var expanded: Boolean = false
    fun setExpanded(value: Boolean) { expanded = value }
    private var label: String = ""
    fun setLabel(value: String) { label = value }
    /**
     * Starts at 1, while ProductSection.pageSize starts at 0.
     */
    private var pageSize: Int = 1
    fun setPageSize(value: Int) { pageSize = value }
    @JvmField var remark: String = ""
    fun setRemark(value: String) { remark = value }
    fun getRemark(): String { return remark }
    /**
     * Each instance starts with its own MoreInfo; setOptions stores the given object rather than a
     * copy.
     */
    @JvmField var options: MoreInfo = MoreInfo()
    fun setOptions(value: MoreInfo) { options = value }
    fun getOptions(): MoreInfo { return options }
}
