package tw.com.lanrizo.model

class BookRecord : Record2 {

    var rows = 0

    var columns = 0

    var index = 0

    var left = 0

    var right = 0

    val name = ""

    var title = ""

    var author = ""

    var publisher = ""

    var year = ""

    /**
     * status starts as the text "no", while every other text field starts empty.
     */
    var status = "no"

    var language = ""

    var genre = ""

    var isbn = ""

    var edition = ""

    var series = ""

    val volume = ""

    var pages = ""

    var cover = ""

    var format = ""

    var size = ""

    var color = ""

    var weight = ""

    var origin = ""

    var notes = ""
}
