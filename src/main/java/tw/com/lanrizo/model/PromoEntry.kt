/*
 * Mutable list row for a promotion entry. It overrides index and kind from Slot2, exposes index
 * again as rank, and keeps the picture size in limit and weight. Weight and every text field are
 * @JvmField with a hand-written setter, so Java code reads the field directly and writes through
 * setX.
 */
package tw.com.lanrizo.model

import tw.com.lanrizo.config.ViewTypes

class PromoEntry : Slot2 {
    override var index: Int = 0
    var selected: Boolean = false
    var enabled: Boolean = false
    var priority: Int = 0
    @JvmField
    var weight: Int = 0
    fun setWeight(v: Int) { weight = v }
    /**
     * Starts as the item view type; other view kinds must be set explicitly.
     */
    override var kind: Int = ViewTypes.itemViewType()

    /** "sort_id": the list order (the comparators sort by index). */
    var rank: Int
        get() = index
        set(v) { index = v }
    /** "pic_width" of the picture, beside weight ("pic_height"). */
    var limit: Int = 0
    @JvmField
    var title: String = ""
    fun setTitle(v: String) { title = v }
    @JvmField
    var subtitle: String = ""
    fun setSubtitle(v: String) { subtitle = v }
    @JvmField
    var description: String = ""
    fun setDescription(v: String) { description = v }
    @JvmField
    var imageUrl: String = ""
    fun setImageUrl(v: String) { imageUrl = v }
    @JvmField
    var linkUrl: String = ""
    fun setLinkUrl(v: String) { linkUrl = v }
    @JvmField
    var code: String = ""
    fun setCode(v: String) { code = v }
    @JvmField
    var hint: String = ""
    fun setHint(v: String) { hint = v }
    @JvmField
    var footer: String = ""
    fun setFooter(v: String) { footer = v }
}
