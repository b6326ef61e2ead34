/*
 * Record2 profile whose @JvmField fields each have an explicit getter, giving Java callers
 * getName-style methods beside direct field access.
 */
package tw.com.lanrizo.model

class Profile : Record2 {
    @JvmField
    var name =""
    fun getName() = name
    @JvmField
    var code =""
    fun getCode() = code
    @JvmField
    var label =""
    fun getLabel() = label
    @JvmField
    var description = ""
    fun getDescription() = description
    var url =""
    @JvmField
    var icon =""
    fun getIcon() = icon
    @JvmField
    var image =""
    fun getImage() = image
    @JvmField
    var count = 0
    fun getCount() = count

}
