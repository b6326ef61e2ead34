/*
 * Photo record holding width, height, size, path, caption, rank, author, date, location and URL,
 * all starting at zero or empty.
 */
package tw.com.lanrizo.model

class PhotoInfo : Record2 {

    var width = 0
    var height = 0
    var size = 0
    var path = ""
    var caption = ""
    var rank = 0
    var author = ""
    var date = ""
    var location = ""
    var url = ""

}
