package tw.com.lanrizo.presenter

import android.os.Bundle
import org.json.JSONObject
import tw.com.lanrizo.config.ViewTypes
import tw.com.lanrizo.itemcount.PostNoticeRepository
import tw.com.lanrizo.itemcount.NoticeSource
import tw.com.lanrizo.model.SlotItem
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.PostSubjectNoticeListView

/**
 * The post notice list: pages of notices through PostNoticeRepository, marking them all read. The
 * page token starts as "first" and becomes each page's "npk"; an empty token means there is no
 * further page.
 */
class PostNoticeListPresenter(value: BaseView) : MainTabPresenter {
    var view: BaseView = value
    var model: NoticeSource = PostNoticeRepository()
    private var pageToken = "first"
    private var loading = false
    private val afterLoad = ArrayList<() -> Unit>()

    fun getPageToken(): String {
        return pageToken
    }

    /** The screen is set up and the first page requested once the extras are bound. */
    override fun onCreate(bundle: Bundle?) {
        view.refreshView()
        loadNotices("first")
    }

    /**
     * Loads the page npk names ("first" for the opening page). The opening page replaces the
     * list, or shows the empty state when there are no notices; later pages are appended.
     */
    fun loadNotices(npk: String) {
        val isFirst = npk == "first"
        if (isFirst) pageToken = "first"
        loading = true
        model.loadNotices(Bundle(), npk) { json ->
            if (json.optBoolean("dataBottom")) {
                // No further page: the token stays empty and nothing is added.
                pageToken = ""
            } else if (json.optBoolean("notData")) {
                if (isFirst) (view as PostSubjectNoticeListView).showEmptyState()
            } else {
                val data = JSONObject(json.optString("data"))
                pageToken = data.optString("npk")
                val items = parseNotices(data)
                if (isFirst) {
                    (view as PostSubjectNoticeListView).showNotices(items)
                } else {
                    (view as PostSubjectNoticeListView).appendNotices(items)
                }
            }
            loading = false
            val waiting = ArrayList(afterLoad)
            afterLoad.clear()
            for (f in waiting) f()
        }
    }

    /** One notice row per entry of "item", in sort_id order. */
    private fun parseNotices(data: JSONObject): ArrayList<Slot2> {
        val notices = ArrayList<SlotItem>()
        if (data.optString("item") != "null" && data.optString("item") != "") {
            val itemJson = JSONObject(data.optString("item"))
            val keys = itemJson.keys()
            while (keys.hasNext()) {
                val json = JSONObject(itemJson.optString(keys.next()))
                val notice = SlotItem()
                notice.kind = ViewTypes.itemType()
                notice.index = json.optInt("sort_id")
                notice.title = json.optString("title")
                notice.label = json.optString("notice_id")
                notice.url = json.optString("notice_link")
                notice.note = json.optString("time_show")
                notice.level = json.optInt("is_read")
                notices.add(notice)
            }
            notices.sortBy { it.index }
        }
        return ArrayList<Slot2>(notices)
    }

    /** The next page, if there is one; f runs once it has arrived (at once when there is none). */
    fun loadMore(f: () -> Unit) {
        if (pageToken == "" || pageToken == "first") {
            f()
            return
        }
        afterLoad.add(f)
        loadNotices(pageToken)
    }

    /** f runs when the reload in progress has finished, or at once if none is. */
    fun onRefresh(f: () -> Unit) {
        if (loading) {
            afterLoad.add(f)
        } else {
            f()
        }
    }

    fun markAllRead(f: (Boolean) -> Unit) {
        model.markAllNoticesRead(f)
    }
}
