/*
 * Title with a count, starting empty and zero.
 */
package tw.com.lanrizo.model

class TitleInfo : Record2 {

    var title = ""
    var count = 0
}
