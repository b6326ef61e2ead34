/*
 * Holds a flat set of mutable layout numbers and display strings for a Record2 implementation.
 * Every field starts at zero or an empty string, so unset values read as 0 or "" and never as
 * null.
 */
package tw.com.lanrizo.model

class AdvertLinkData : Record2 {
    var width: Int = 0
    var height: Int = 0
    var margin: Int = 0
    var padding: Int = 0
    var spacing: Int = 0
    var title: String = ""
    var description: String = ""
    var color: String = ""
    var size: String = ""
    var weight: String = ""
    var font: String = ""
    var background: String = ""
    var border: String = ""
    var shadow: String = ""
    var icon: String = ""
    var badge: String = ""
    var label: String = ""
    var hint: String = ""
    var tooltip: String = ""
    var prefix: String = ""
    var suffix: String = ""
    var unit: String = ""
    var placeholder: String = ""
}
