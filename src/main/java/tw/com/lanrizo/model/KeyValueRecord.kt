/*
 * Plain mutable holder for an indexed key, value, unit and label.
 */
package tw.com.lanrizo.model

class KeyValueRecord : Record2 {

    var index = 0

    var key = ""

    var value = ""

    var unit = ""

    var label = ""
}
