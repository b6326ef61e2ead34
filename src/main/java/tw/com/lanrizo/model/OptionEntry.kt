/*
 * Rank, label and value record with an extra count, all starting at zero or empty.
 */
package tw.com.lanrizo.model

class OptionEntry : Record2 {

    var rank = 0
    var label = ""
    var value = ""
    var count = 0

}
