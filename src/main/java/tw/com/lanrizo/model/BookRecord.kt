/*
 * Holds one book's details as five integers and a long run of strings, nearly all writable both as
 * public fields and through set* methods.
 */
package tw.com.lanrizo.model

class BookRecord : Record2 {

    @JvmField
    var rows = 0
    fun setRows(v: Int) { rows = v }

    @JvmField
    var columns = 0
    fun setColumns(v: Int) { columns = v }

    @JvmField
    var index = 0
    fun setIndex(v: Int) { index = v }

    @JvmField
    var left = 0
    fun setLeft(v: Int) { left = v }

    @JvmField
    var right = 0
    fun setRight(v: Int) { right = v }

    /**
     * A plain val with no setter, so nothing here can change it; volume below is the same.
     */
    val name = ""

    @JvmField
    var title = ""
    fun setTitle(v: String) { title = v }

    @JvmField
    var author = ""
    fun setAuthor(v: String) { author = v }

    @JvmField
    var publisher = ""
    fun setPublisher(v: String) { publisher = v }

    @JvmField
    var year = ""
    fun setYear(v: String) { year = v }

    /**
     * The only string that starts non-empty: status is "no" until setStatus changes it.
     */
    @JvmField
    var status = "no"
    fun setStatus(v: String) { status = v }

    @JvmField
    var language = ""
    fun setLanguage(v: String) { language = v }

    @JvmField
    var genre = ""
    fun setGenre(v: String) { genre = v }

    @JvmField
    var isbn = ""
    fun setIsbn(v: String) { isbn = v }

    @JvmField
    var edition = ""
    fun setEdition(v: String) { edition = v }

    @JvmField
    var series = ""
    fun setSeries(v: String) { series = v }

    val volume = ""

    @JvmField
    var pages = ""
    fun setPages(v: String) { pages = v }

    @JvmField
    var cover = ""
    fun setCover(v: String) { cover = v }

    @JvmField
    var format = ""
    fun setFormat(v: String) { format = v }

    @JvmField
    var size = ""
    fun setSize(v: String) { size = v }

    @JvmField
    var color = ""
    fun setColor(v: String) { color = v }

    @JvmField
    var weight = ""
    fun setWeight(v: String) { weight = v }

    @JvmField
    var origin = ""
    fun setOrigin(v: String) { origin = v }

    @JvmField
    var notes = ""
    fun setNotes(v: String) { notes = v }
}
