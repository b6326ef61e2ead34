/*
 * Slot2 entry holding one book's reading state, with kind from ViewTypes.UserSession.defaultType()
 * and a fresh HomeItem in chapter.
 */
package tw.com.lanrizo.model

import tw.com.lanrizo.config.ViewTypes

class BookState : Slot2 {
    override var index: Int = 0

    override var kind: Int = ViewTypes.UserSession.defaultType()

    var autoScroll: Boolean = true
    var nightMode: Boolean = false

    var title: String = ""
    var fontSize: Int = 0
    var author: String = ""
    var coverUrl: String = ""
    var summary: String = ""
    var language: String = ""
    /**
     * price, discount and rating are strings defaulting to "0", not numbers, so any arithmetic on
     * them needs parsing first.
     */
    var price: String = "0"
    var discount: String = "0"
    var rating: String = "0"
    var pageCount: Int = 0
    var footer: String = ""
    var progress: Int = 0
    var note: String = ""
    var lastRead: Int = 0
    var duration: Int = 0
    var finished: Boolean = false
    var chapter: HomeItem = HomeItem()
}
