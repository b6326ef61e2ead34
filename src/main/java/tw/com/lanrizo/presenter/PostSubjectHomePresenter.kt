/*
 * Loads one member's post home as a chain of requests: profile info, then the first page of posts,
 * then, on one's own home only, the unread notice count and the first page of favourites, and only
 * after the last of these does the screen render. Each list has its own PageHolder, which every
 * reply overwrites with the new paging keys and rows. The next-page calls read npk from that
 * holder, so they depend on a first page having loaded. isSelf and targetMemberId are set in
 * onCreate before any request goes out.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import org.json.JSONObject
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.config.ViewTypes
import tw.com.lanrizo.itemcount.HomeInfoRepository
import tw.com.lanrizo.itemcount.SubjectRepository
import tw.com.lanrizo.model.BookInfo
import tw.com.lanrizo.model.ContentInfo
import tw.com.lanrizo.model.ReaderConfig
import tw.com.lanrizo.model.ResponseHolder
import tw.com.lanrizo.model.ItemPostSubjectItemDescri
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.sort.PostSubjectItemComparator
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewPostSubjectHomeInfoActivity

/**
 * Presenter of a member's post home (ViewPostSubjectHomeInfoActivity). Extra target_m_id names the
 * member; it is the signed-in member's own home (isSelf) when it equals login_data/m_id_encode.
 * Profile counts come from "post","home_info"; the posts page and, on one's own home, the
 * favourites page from "post","subject_items" (target_m_id, is_favorites=1), paged by npk.
 */
class PostSubjectHomePresenter(value: BaseView) : MainTabPresenter {

    /**
     * One list page: info holds the paging keys of its last reply (dataStatus, lpk, npk, nowpk,
     * total_count, total_count_n) and items its rows; summary hands both to the page's ListState.
     * obop is the list order sent (ob/op).
     */
    class PageHolder {
        /**
         * Sent as obop in every request for this holder's list.
         */
        var obop = "00"
        /**
         * Replaced, not merged, on each reply, so after a next page it holds only that page's
         * keys.
         */
        var info: Bundle = Bundle()
        /**
         * Holds only the latest page's rows, not the whole list; the screen must append them
         * itself.
         */
        var items: ArrayList<Slot2> = ArrayList()
        /**
         * Builds a new Pair on each read from whatever info and items hold at that moment.
         */
        val summary: Pair<Bundle, ArrayList<Slot2>>
            get() = Pair(info, items)
    }

    var view: BaseView = value
    private val infoSource = HomeInfoRepository()
    private val subjectSource = SubjectRepository()

    /**
     * Set only in onCreate; favourites and the notice count are loaded only when it is true.
     */
    var isSelf = false
    var targetMemberId = ""
    /**
     * Stays 0 on another member's home, where the count is never fetched.
     */
    var unreadNoticeCount = 0
    var infoHolder = ResponseHolder()
    var subjectHolder = PageHolder()
    var favoritesHolder = PageHolder()

    override fun onCreate(bundle: Bundle?) {
        if (bundle != null && bundle.containsKey("target_m_id")) {
            // Without the extra, targetMemberId stays "" and every request is sent with that
            // value.
            targetMemberId = bundle.getString("target_m_id") ?: ""
        }
        val self = PreferenceStore.loadSetting("login_data", "m_id_encode")
        // The self != "" test stops a signed-out user, whose stored id is "", from matching a
        // missing target_m_id.
        isSelf = self != "" && self == targetMemberId
        // The screen is set up before any reply can reach renderPage.
        view.refreshView()
        loadData {}
    }

    /** Profile, then the first page of each list; the screen is drawn once all are in. */
    fun loadData(f: () -> Unit) {
        // Each step starts inside the previous step's callback, so if one request never answers,
        // renderPage and f never run.
        loadHomeInfo {
            loadPage(subjectHolder, false, "first") {
                if (isSelf) {
                    subjectSource.loadNoticeUnreadCount { count ->
                        unreadNoticeCount = count
                        loadPage(favoritesHolder, true, "first") {
                            (view as ViewPostSubjectHomeInfoActivity).renderPage()
                            f()
                        }
                    }
                } else {
                    (view as ViewPostSubjectHomeInfoActivity).renderPage()
                    f()
                }
            }
        }
    }

    fun loadHomeInfo(f: (ContentInfo) -> Unit) {
        infoSource.loadHomeInfo(targetMemberId) { info ->
            infoHolder.content = info
            f(info)
        }
    }

    /** The member's next page of posts. */
    fun loadNextPage(f: (Bundle, ArrayList<Slot2>) -> Unit) {
        // After a dataBottom or notData reply, info has no npk, so "" is sent as the page key.
        loadPage(subjectHolder, false, subjectHolder.info.getString("npk", "")) {
            f(subjectHolder.info, subjectHolder.items)
        }
    }

    /** The next page of one's favourite posts. */
    fun loadFavoritesNextPage(f: (Bundle, ArrayList<Slot2>) -> Unit) {
        loadPage(favoritesHolder, true, favoritesHolder.info.getString("npk", "")) {
            f(favoritesHolder.info, favoritesHolder.items)
        }
    }

    private fun loadPage(holder: PageHolder, favorites: Boolean, npk: String, f: () -> Unit) {
        val where = Bundle()
        where.putString("target_m_id", targetMemberId)
        where.putString("obop", holder.obop)
        // The favourites list differs from the posts list only by this flag.
        if (favorites) where.putString("is_favorites", "1")
        subjectSource.loadSubjectItems(where, npk) { response ->
            val info = Bundle()
            val rows = ArrayList<Slot2>()
            when {
                // dataBottom is checked before notData; either way no rows are kept and info holds
                // only dataStatus.
                response.optBoolean("dataBottom") -> info.putString("dataStatus", "dataBottom")
                response.optBoolean("notData") -> info.putString("dataStatus", "notData")
                else -> {
                    val data = JSONObject(response.optString("data"))
                    info.putString("dataStatus", "ok")
                    info.putString("lpk", data.optString("lpk"))
                    info.putString("npk", data.optString("npk"))
                    info.putString("nowpk", data.optString("nowpk"))
                    info.putString("total_count", data.optString("total_count"))
                    info.putString("total_count_n", data.optString("total_count_n"))
                    rows.addAll(parseRows(data))
                }
            }
            // Both fields are replaced before f runs, so callers read the page that just arrived.
            holder.info = info
            holder.items = rows
            f()
        }
    }

    /** The same post rows as the post list (PostSubjectPresenter), ordered by the list order. */
    private fun parseRows(data: JSONObject): ArrayList<Slot2> {
        // A missing item gives "{}" and so an empty list.
        val item = JSONObject(data.optString("item", "{}"))
        val books = ArrayList<BookInfo>()
        item.keys().forEach {
            val row = JSONObject(item.optString(it))
            val book = BookInfo()
            book.index = row.optInt("sort_id")
            // Every row carries the page-level nowpk, lpk and npk, so all rows of one page share
            // the same three values.
            book.coverUrl = data.optString("nowpk")
            book.description = data.optString("lpk")
            book.category = data.optString("npk")
            book.author = row.optString("ps_id")
            book.publisher = row.optString("m_id")
            book.subtitle = row.optString("title")
            book.title = row.optString("post_subject_type")
            book.level = row.optInt("is_like")
            book.chapterCount = row.optInt("view_count")
            book.wordCount = row.optInt("like_count")
            book.viewCount = row.optInt("reply_count")
            book.summary = row.optString("target_name")
            book.tagline = row.optString("target_pic_link")
            book.language = row.optString("c_time_str")
            book.format = row.optString("descri_text_show")
            book.premium = row.optInt("is_official") == 1
            book.edition = row.optString("cltk")
            val pics = row.optString("pic_item")
            if (pics != "null" && pics != "") {
                val picsJson = JSONObject(pics)
                // Each picture becomes an "image" segment, with its width stored in startTime and
                // its height in endTime.
                picsJson.keys().forEach { key ->
                    val pic = JSONObject(picsJson.optString(key))
                    val segment = ItemPostSubjectItemDescri()
                    segment.name = "image"
                    segment.url = pic.optString("pic_link")
                    segment.startTime = pic.optInt("pic_width")
                    segment.endTime = pic.optInt("pic_height")
                    book.segments.add(segment)
                }
            }
            books.add(book)
        }
        // Rows are sorted by the comparator, so their order does not follow the keys of item.
        books.sortWith(PostSubjectItemComparator(Flags.FlagValues.firstFlag))
        val rows = ArrayList<Slot2>()
        for (book in books) {
            // Each post is wrapped in a list row that keeps its sort_id as index and the page's
            // nowpk and lpk, with the BookInfo itself in layout.
            val row = ReaderConfig()
            row.kind = ViewTypes.itemType()
            row.index = book.index
            row.fontFamily = book.coverUrl
            row.colorScheme = book.description
            row.layout = book
            rows.add(row)
        }
        return rows
    }
}
