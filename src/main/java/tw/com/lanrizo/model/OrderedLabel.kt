/*
 * Order number plus title, label, caption and tooltip texts.
 */
package tw.com.lanrizo.model

class OrderedLabel : Record2 {

    var order = 0

    var title = ""

    var label = ""

    var caption = ""

    var tooltip = ""
}
