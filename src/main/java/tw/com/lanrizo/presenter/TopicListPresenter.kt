/*
 * Drives a paged topic list. The filter fields set on the presenter are packed into a Bundle and
 * passed, with the current page cursor npk, to TopicRemote.fetchTopicItems, and the JSON reply
 * becomes ConfigState items shown by ViewTopicListActivity. onCreate restores the filters from
 * saved state and then loads the first page, while loadNextPage later appends further pages
 * instead of replacing them. Each reply that carries data overwrites lpk, npk, nowpk and both
 * totals, so every request uses the cursor left by the one before. The callback given to either
 * load method runs once the reply has been handled.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import org.json.JSONObject
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.config.ViewTypes
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.itemcount.TopicRemote
import tw.com.lanrizo.model.ConfigState
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.sort.TopicComparator
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewTopicListActivity
import java.util.Collections

/**
 * The view passed in must be a ViewTopicListActivity and the model stays a TopicRemote, because
 * every call below casts to those types.
 */
class TopicListPresenter(value: BaseView) : MainTabPresenter {
    lateinit var view: BaseView
    lateinit var model: ProfileListContract

    /**
     * Sent as ra only when above zero, so the default 0 leaves the rank filter out of the request.
     */
    var rank = 0
    /**
     * Sent as top_id only when above zero; it can be set only by restoring saved state in
     * onCreate.
     */
    private var topId = 0
    /**
     * The where* strings are filters that are sent only when non-empty; outside this class, only
     * whereBt can be set.
     */
    var whereBt = ""
    var whereSl = ""
        private set
    var whereSlTitle = ""
        private set
    private var whereSlIdTopList = ""
    var whereTg = ""
        private set
    var whereMie = ""
        private set
    var whereTa = ""
        private set
    /**
     * Sort code sent as obop on every request, including when it still holds its default "00".
     */
    var obop = "00"

    /**
     * Paging cursors: npk starts as "first", is sent with every fetch, is replaced by each data
     * reply and becomes empty once the server reports dataBottom.
     */
    var lpk = ""
    var nowpk = ""
    var npk = "first"

    /**
     * Totals are kept as the strings the server sent and are overwritten on each reply that
     * carries data.
     */
    var totalCount = "0"
    var totalCountN = "0"

    init {
        this.view = value

        this.model = TopicRemote()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        (view as ViewTopicListActivity).refreshView()

        // Each value is restored only if its key is present; the !! throws if a key was saved with
        // a null string.
        if (savedInstanceState != null && savedInstanceState.containsKey("w_bt")) { whereBt = savedInstanceState.getString("w_bt")!! }
        if (savedInstanceState != null && savedInstanceState.containsKey("w_sl")) { whereSl = savedInstanceState.getString("w_sl")!! }
        if (savedInstanceState != null && savedInstanceState.containsKey("w_sl_title")) { whereSlTitle = savedInstanceState.getString("w_sl_title")!! }
        if (savedInstanceState != null && savedInstanceState.containsKey("w_sl_id_top_list")) { whereSlIdTopList = savedInstanceState.getString("w_sl_id_top_list")!! }
        if (savedInstanceState != null && savedInstanceState.containsKey("w_tg")) { whereTg = savedInstanceState.getString("w_tg")!! }
        if (savedInstanceState != null && savedInstanceState.containsKey("w_mie")) { whereMie = savedInstanceState.getString("w_mie")!! }
        if (savedInstanceState != null && savedInstanceState.containsKey("w_ta")) { whereTa = savedInstanceState.getString("w_ta")!! }
        if (savedInstanceState != null && savedInstanceState.containsKey("obop")) { obop = savedInstanceState.getString("obop")!! }
        // Missing integer keys keep 0, which later means the filter is left out.
        if (savedInstanceState != null && savedInstanceState.containsKey("ra")) { rank = savedInstanceState.getInt("ra") }
        if (savedInstanceState != null && savedInstanceState.containsKey("top_id")) { topId = savedInstanceState.getInt("top_id") }

        // Uses whatever npk the presenter holds, which for a fresh instance is "first".
        loadFirstPage {}
    }

    override fun onStart() {}

    override fun onStop() {}

    fun loadFirstPage(f: () -> Unit) {
        val _where = Bundle()
        // Only non-empty filters become keys, so empty values never reach the request.
        if (whereBt != "") { _where.putString("w_bt", whereBt) }
        if (whereSl != "") { _where.putString("w_sl", whereSl) }
        if (whereSlIdTopList != "") { _where.putString("w_sl_id_top_list", whereSlIdTopList) }
        if (whereTg != "") { _where.putString("w_tg", whereTg) }
        // whereMie and whereTa share the key w_pr, so when both are set the later put leaves
        // whereTa's value.
        if (whereMie != "") { _where.putString("w_pr", whereMie) }
        if (whereTa != "") { _where.putString("w_pr", whereTa) }
        if (rank > 0) { _where.putInt("ra", rank) }
        if (topId > 0) { _where.putInt("top_id", topId) }

        _where.putString("obop", obop)

        (model as TopicRemote).fetchTopicItems(_where, npk) {
            // dataBottom is checked before notData; on dataBottom the cursor is cleared, the last
            // item is marked and no items are parsed.
            if (it.optBoolean("dataBottom")) {
                npk = ""
                (view as ViewTopicListActivity).markLastItem()
            } else if (it.optBoolean("notData")) {
                (view as ViewTopicListActivity).showNoResult()
            } else {
                // data is a JSON string that is parsed again for each field, and a malformed
                // string throws JSONException inside this callback.
                this.lpk = JSONObject(it.optString("data")).optString("lpk")
                this.npk = JSONObject(it.optString("data")).optString("npk")
                this.nowpk = JSONObject(it.optString("data")).optString("nowpk")

                this.totalCount = JSONObject(it.optString("data")).optString("total_count")
                this.totalCountN = JSONObject(it.optString("data")).optString("total_count_n")

                val list: MutableList<Slot2> = ArrayList()
                // item is an object keyed by number strings, with each value holding one topic as
                // a JSON string.
                val jsonItem = JSONObject(JSONObject(it.optString("data")).optString("item"))

                for (key in jsonItem.keys()) {
                    val jsonSort = JSONObject(jsonItem.optString(key))
                    val g = ConfigState()
                    g.kind = jsonSort.optInt("sort_id")
                    // Every item from one reply carries that reply's three cursors.
                    g.name = this.nowpk
                    g.subtitle = this.lpk
                    g.description = this.npk
                    // The key must parse as an integer or toInt throws; for example, key "3" gives
                    // columnCount 3.
                    g.columnCount = key.toInt()
                    g.url = jsonSort.optString("title")
                    g.imageUrl = jsonSort.optString("detail_link")
                    g.thumbUrl = jsonSort.optString("pic_link")
                    g.width = jsonSort.optInt("pic_width")
                    g.height = jsonSort.optInt("pic_height")
                    g.price = jsonSort.optString("view_count")
                    g.code = jsonSort.optString("share_count")
                    g.label = jsonSort.optString("author_name")
                    g.rowCount = jsonSort.optInt("is_like")
                    g.address = jsonSort.optString("tag")
                    g.region = jsonSort.optString("cltk")

                    list.add(g)
                }

                // The sort runs while kind still holds each item's sort_id, and the next line then
                // overwrites kind on every item with the topic view type.
                Collections.sort(list, TopicComparator(Flags.FlagValues.firstFlag))
                list.forEach { (it as ConfigState).kind = ViewTypes.UserSession.topicV2() }
                (view as ViewTopicListActivity).showTopics(items = list)
            }

            // Runs after any of the three branches, including dataBottom and notData, but not if
            // parsing threw first.
            f.invoke()
        }
    }

    /**
     * Builds the same request and parses the reply the same way as loadFirstPage, but appends the
     * items. It relies on npk from the previous reply, so calling it again after dataBottom sends
     * an empty npk.
     */
    fun loadNextPage(f: () -> Unit) {
        val _where = Bundle()
        if (whereBt != "") { _where.putString("w_bt", whereBt) }
        if (whereSl != "") { _where.putString("w_sl", whereSl) }
        if (whereSlIdTopList != "") { _where.putString("w_sl_id_top_list", whereSlIdTopList) }
        if (whereTg != "") { _where.putString("w_tg", whereTg) }
        if (whereMie != "") { _where.putString("w_pr", whereMie) }
        if (whereTa != "") { _where.putString("w_pr", whereTa) }
        if (rank > 0) { _where.putInt("ra", rank) }
        if (topId > 0) { _where.putInt("top_id", topId) }

        _where.putString("obop", obop)

        (model as TopicRemote).fetchTopicItems(_where, npk) {
            if (it.optBoolean("dataBottom")) {
                npk = ""
                (view as ViewTopicListActivity).markLastItem()
            } else if (it.optBoolean("notData")) {
                (view as ViewTopicListActivity).showNoResult()
            } else {
                this.lpk = JSONObject(it.optString("data")).optString("lpk")
                this.npk = JSONObject(it.optString("data")).optString("npk")
                this.nowpk = JSONObject(it.optString("data")).optString("nowpk")

                this.totalCount = JSONObject(it.optString("data")).optString("total_count")
                this.totalCountN = JSONObject(it.optString("data")).optString("total_count_n")

                val list: MutableList<Slot2> = ArrayList()
                val jsonItem = JSONObject(JSONObject(it.optString("data")).optString("item"))

                for (key in jsonItem.keys()) {
                    val jsonSort = JSONObject(jsonItem.optString(key))

                    val g = ConfigState()
                    g.kind = jsonSort.optInt("sort_id")
                    g.name = this.nowpk
                    g.subtitle = this.lpk
                    g.description = this.npk
                    g.columnCount = key.toInt()
                    g.url = jsonSort.optString("title")
                    g.imageUrl = jsonSort.optString("detail_link")
                    g.thumbUrl = jsonSort.optString("pic_link")
                    g.width = jsonSort.optInt("pic_width")
                    g.height = jsonSort.optInt("pic_height")
                    g.price = jsonSort.optString("view_count")
                    g.code = jsonSort.optString("share_count")
                    g.label = jsonSort.optString("author_name")
                    g.rowCount = jsonSort.optInt("is_like")
                    g.address = jsonSort.optString("tag")
                    g.region = jsonSort.optString("cltk")

                    list.add(g)
                }

                Collections.sort(list, TopicComparator(Flags.FlagValues.firstFlag))
                list.forEach { (it as ConfigState).kind = ViewTypes.UserSession.topicV2() }
                (view as ViewTopicListActivity).appendTopics(items = list)
            }

            f.invoke()
        }
    }
}
