/*
 * Stores book details for a Record2 as plain strings; date and isbn are free text, and nothing
 * checks their format.
 */
package tw.com.lanrizo.model

class Book : Record2 {
    var title: String = ""
    var author: String = ""
    var publisher: String = ""
    var date: String = ""
    var language: String = ""
    var isbn: String = ""
    var genre: String = ""
    var summary: String = ""
}
