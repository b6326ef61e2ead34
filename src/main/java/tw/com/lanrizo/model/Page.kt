/*
 * Record2 for a named page with a link and an initially empty item list.
 */
package tw.com.lanrizo.model

class Page : Record2 {
    var name: String = ""
    var description: String = ""
    var link: String = ""
    var items = arrayListOf<ItemCovidPrecautionSetInfoItem>()
}
