/*
 * Mutable record of a promotion group: ordering numbers, text and link fields, and three lists of
 * child rows. The numbers and most text fields are @JvmField with hand-written setters, while hint
 * and note are plain properties with generated accessors.
 */
package tw.com.lanrizo.model

import java.util.ArrayList

class PromoGroup : Record2 {
    @JvmField
    var priority: Int = 0
    fun setPriority(v: Int) { priority = v }
    @JvmField
    var weight: Int = 0
    fun setWeight(v: Int) { weight = v }
    @JvmField
    var sortOrder: Int = 0
    fun setSortOrder(v: Int) { sortOrder = v }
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
    var hint: String = ""
    @JvmField
    var footer: String = ""
    fun setFooter(v: String) { footer = v }
    @JvmField
    var icon: String = ""
    fun setIcon(v: String) { icon = v }
    @JvmField
    var label: String = ""
    fun setLabel(v: String) { label = v }
    var note: String = ""
    /**
     * Products and promotions are out-projected, so a list of any subtype can be assigned, but
     * nothing can be added through these properties. Offers is a plain Slot2 list and accepts
     * adds.
     */
    var products: ArrayList<out Record2> = ArrayList()
    var offers: ArrayList<Slot2> = ArrayList()
    var promotions: ArrayList<out Slot2> = ArrayList()
}
