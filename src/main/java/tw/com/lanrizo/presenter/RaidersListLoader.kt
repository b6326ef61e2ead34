/*
 * Each load builds a Bundle of filters from the page's SearchState, sends it with item.order to
 * its remote source, and passes the reply through raidersPageInfo to get a status and paging keys.
 * Item rows are parsed only when that status is "ok"; otherwise the list stays empty, but f is
 * still called. Topic rows are filled straight into ConfigState. Post rows are first built as
 * BookInfo with picture segments, sorted, and then wrapped in ReaderConfig rows.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import java.util.Collections
import org.json.JSONObject
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.config.ViewTypes
import tw.com.lanrizo.itemcount.SubjectRepository
import tw.com.lanrizo.itemcount.TopicRemote
import tw.com.lanrizo.model.BookInfo
import tw.com.lanrizo.model.ConfigState
import tw.com.lanrizo.model.ReaderConfig
import tw.com.lanrizo.model.SearchState
import tw.com.lanrizo.model.ItemPostSubjectItemDescri
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.sort.PostSubjectItemComparator
import tw.com.lanrizo.sort.TopicComparator

// The loads of the raiders tab's two pages (adapter/RaidersPagerAdapter, RaidersScrollListener),
// made through the main tab's presenter. A page's SearchState holds its filter and cursor: topics
// filter on scope (w_bt, "all" for none) and endTime (kwds); posts on region (post_type) and city
// (kwds). order is the next-page key ("first" for the first page). f gets the reply's paging keys
// (dataStatus ok | notData | dataBottom, lpk, npk, nowpk, total_count, total_count_n) and the rows.

fun HomeListPresenter.loadTopicList(item: SearchState, f: (Bundle, ArrayList<Slot2>) -> Unit) {
    val where = Bundle()
    // "", "0" and "all" all mean no scope filter, so w_bt is left out. For example, scope "3"
    // sends w_bt=3.
    if (item.scope != "" && item.scope != "0" && item.scope != "all") where.putString("w_bt", item.scope)
    if (item.endTime != "") where.putString("kwds", item.endTime)
    where.putString("obop", "00")
    TopicRemote().fetchTopicItems(where, item.order) { json ->
        val info = raidersPageInfo(json)
        val rows = ArrayList<Slot2>()
        // For dataBottom or notData the loop is skipped, and f gets the status Bundle with an
        // empty rows list.
        if (info.getString("dataStatus") == "ok") {
            val data = JSONObject(json.optString("data"))
            // A missing item field falls back to "{}", so the loop below runs zero times.
            val jsonItem = JSONObject(data.optString("item", "{}"))
            for (key in jsonItem.keys()) {
                val row = JSONObject(jsonItem.optString(key))
                val g = ConfigState()
                g.kind = row.optInt("sort_id")
                // Every row copies the same page-level nowpk, lpk and npk values, not values of
                // its own.
                g.name = data.optString("nowpk")
                g.subtitle = data.optString("lpk")
                g.description = data.optString("npk")
                // The row's key in the item object is kept as a number. A non-numeric key gives 0.
                g.columnCount = key.toIntOrNull() ?: 0
                g.url = row.optString("title")
                g.imageUrl = row.optString("detail_link")
                g.thumbUrl = row.optString("pic_link")
                g.width = row.optInt("pic_width")
                g.height = row.optInt("pic_height")
                g.price = row.optString("view_count")
                g.code = row.optString("share_count")
                g.label = row.optString("author_name")
                g.rowCount = row.optInt("is_like")
                g.address = row.optString("tag")
                g.region = row.optString("cltk")
                rows.add(g)
            }
            Collections.sort(rows, TopicComparator(Flags.FlagValues.firstFlag))
            // sorted by sort_id (kept in kind), then kind is the row's view type for TopicListAdapter
            rows.forEach { (it as ConfigState).kind = ViewTypes.UserSession.topicV2() }
        }
        // This runs once per reply whatever its status, so the caller can always read the paging
        // keys or status from info.
        f(info, rows)
    }
}

/** The posts page; its list has no advert header of its own, so this is the plain post load. */
fun HomeListPresenter.loadPostSubjectListWithAdvert(item: SearchState, f: (Bundle, ArrayList<Slot2>) -> Unit) =
    loadPostSubjectListOnly(item, f)

fun HomeListPresenter.loadPostSubjectListOnly(item: SearchState, f: (Bundle, ArrayList<Slot2>) -> Unit) {
    val where = Bundle()
    // Like the topic scope, "" and "all" both leave post_type out.
    if (item.region != "" && item.region != "all") where.putString("post_type", item.region)
    if (item.city != "") where.putString("kwds", item.city)
    where.putInt("post_subject_count", 60)
    SubjectRepository().loadSubjectItems(where, item.order) { json ->
        val info = raidersPageInfo(json)
        val rows = ArrayList<Slot2>()
        if (info.getString("dataStatus") == "ok") {
            val data = JSONObject(json.optString("data"))
            val jsonItem = JSONObject(data.optString("item", "{}"))
            val books = ArrayList<BookInfo>()
            for (key in jsonItem.keys()) {
                val row = JSONObject(jsonItem.optString(key))
                val book = BookInfo()
                // index holds sort_id, which the comparator below and the wrapped row rely on.
                book.index = row.optInt("sort_id")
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
                // A pic_item of "null" or "" means the post has no pictures, and its segments are
                // left untouched.
                if (pics != "null" && pics != "") {
                    val picsJson = JSONObject(pics)
                    for (picKey in picsJson.keys()) {
                        val pic = JSONObject(picsJson.optString(picKey))
                        val segment = ItemPostSubjectItemDescri()
                        // Each picture becomes an "image" segment. Its width is stored in
                        // startTime and its height in endTime.
                        segment.name = "image"
                        segment.url = pic.optString("pic_link")
                        segment.startTime = pic.optInt("pic_width")
                        segment.endTime = pic.optInt("pic_height")
                        book.segments.add(segment)
                    }
                }
                books.add(book)
            }
            // Sorting happens on the BookInfo list before wrapping, so the rows are added in
            // comparator order.
            books.sortWith(PostSubjectItemComparator(Flags.FlagValues.firstFlag))
            for (book in books) {
                val row = ReaderConfig()
                // All post rows get the same view type, unlike topics, whose kind first carries
                // sort_id.
                row.kind = ViewTypes.itemType()
                row.index = book.index
                row.fontFamily = book.coverUrl
                row.colorScheme = book.description
                // The whole BookInfo travels as layout. fontFamily and colorScheme carry the
                // page's nowpk and lpk.
                row.layout = book
                rows.add(row)
            }
        }
        f(info, rows)
    }
}

/**
 * dataBottom is checked before notData, so a reply with both flags reports "dataBottom". Only the
 * "ok" case stores paging keys, so for the other two statuses getString("lpk") and the like return
 * null.
 */
private fun raidersPageInfo(json: JSONObject): Bundle {
    val info = Bundle()
    when {
        json.optBoolean("dataBottom") -> info.putString("dataStatus", "dataBottom")
        json.optBoolean("notData") -> info.putString("dataStatus", "notData")
        else -> {
            // A reply with neither flag and no data field is still "ok". Its keys are then empty
            // strings.
            val data = JSONObject(json.optString("data", "{}"))
            info.putString("dataStatus", "ok")
            info.putString("lpk", data.optString("lpk"))
            info.putString("npk", data.optString("npk"))
            info.putString("nowpk", data.optString("nowpk"))
            info.putString("total_count", data.optString("total_count"))
            info.putString("total_count_n", data.optString("total_count_n"))
        }
    }
    return info
}
