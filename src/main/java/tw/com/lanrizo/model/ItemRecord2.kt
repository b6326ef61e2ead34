/*
 * Plain mutable holder: level, title, description, icon and one extra string.
 */
package tw.com.lanrizo.model

class ItemRecord2 : Record2 {

    var level = 0

    var title = ""

    var description = ""

    var icon = ""

    var extra = ""
}
