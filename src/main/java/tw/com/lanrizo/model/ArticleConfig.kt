/*
 * Holds one article's rank, title, author, date, rating, view count, link, line count and note as
 * mutable fields.
 */
package tw.com.lanrizo.model

/**
 * 文章資訊的設定資料 (ArticleConfig)
 */
class ArticleConfig : Record2 {
    var rank: Int = 0
    var title: String = ""
    var author: String = ""
    var date: String = ""
    var rating: Float = 0f
    var views: Int = 0
    var url: String = ""
    var lines: Int = 0
    /**
     * Each instance starts with its own empty list, and callers add ServiceItem entries to it in
     * place.
     */
    var items: ArrayList<ServiceItem> = ArrayList()
    var note: String = ""
}
