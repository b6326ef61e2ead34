/*
 * Groups text contact fields with three ContentItem slots, each a separate empty instance from
 * construction.
 */
package tw.com.lanrizo.model

class Contact : Record2 {
    var name: String = ""
    var phone: String = ""
    var address: String = ""
    var remark: String = ""
    var enabled = false
    var primaryItem: ContentItem = ContentItem()
    var secondaryItem: ContentItem = ContentItem()
    var tertiaryItem: ContentItem = ContentItem()
}
