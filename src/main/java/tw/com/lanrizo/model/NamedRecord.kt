/*
 * Plain holder for a kind number, a name and a subtitle.
 */
package tw.com.lanrizo.model

class NamedRecord : Record2 {

    var kind = 0

    var name = ""

    var subtitle = ""
}
