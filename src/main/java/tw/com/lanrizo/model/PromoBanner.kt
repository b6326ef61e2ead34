/*
 * Plain record of a banner's text, picture and link fields, with level starting at 1.
 */
package tw.com.lanrizo.model

class PromoBanner : Record2 {
    var code: String = ""
    var level: Int = 1
    var title: String = ""
    var subtitle: String = ""
    var description: String = ""
    var imageUrl: String = ""
    var linkUrl: String = ""
    var footer: String = ""
    var hint: String = ""
    var label: String = ""
}
