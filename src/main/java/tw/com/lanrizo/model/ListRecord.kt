/*
 * A titled entry with a kind number and a mutable list of child Record2 items.
 */
package tw.com.lanrizo.model

class ListRecord : Record2 {

    var kind = 0

    var title = ""

    var summary = ""

    var note = ""

    var hint = ""

    var children: ArrayList<Record2> = arrayListOf()
}
