/*
 * Loads a studio's work pictures one page at a time for a business works list screen and groups
 * them into rows of three. onCreate takes the target id from the bundle and starts the first load;
 * each later loadPicList call sends the current pageToken, which the response advances, so loads
 * must run in sequence. A response is parsed into Item objects, sorted with
 * StudioWorksPicComparator, copied into Catalog2 rows and sent to the view, while the page keys
 * and counts stay in public fields for the screen to read.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import org.json.JSONObject
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.itemcount.WorkPicLoader
import tw.com.lanrizo.model.Catalog2
import tw.com.lanrizo.model.Item
import tw.com.lanrizo.model.Record2
import tw.com.lanrizo.sort.StudioWorksPicComparator
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewBusinessWorksPicList
import tw.com.lanrizo.view.ViewBusinessWorksPicListActivity

open class PicListPresenter(value: BaseView) : MainTabPresenter {
    open lateinit var view: BaseView
    open lateinit var model: ProfileListContract
    var lastPk: String = ""
    var nowPk: String = ""
    /**
     * Starts as "first"; each loaded page replaces it with the response's npk, and a dataBottom
     * response sets it to "".
     */
    @JvmField
    var pageToken: String = "first"
    fun getPageToken() = pageToken
    fun setPageToken(v: String) { pageToken = v }
    var totalCount: String = "0"
    var totalCountN: String = "0"
    @JvmField
    var photographyCount: String = "0"
    fun getPhotographyCount() = photographyCount
    var photographyCountN: String = "0"
    var photographyCountTitle: String = ""
    /**
     * Set only from the target_lc_id bundle entry in onCreate; it stays "" if that entry is absent
     * and is sent with every load.
     */
    var lcId: String = ""
        private set
    var lcName: String = ""

    init {
        view = value
        model = WorkPicLoader()
    }

    override fun onCreate(bundle: Bundle?) {
        (view as ViewBusinessWorksPicList).refreshView()
        bundle?.let {
            if (it.containsKey("target_lc_id")) {
                lcId = it.getString("target_lc_id")!!
            }
        }
        loadPicList { }
    }

    open fun loadPicList(f: () -> Unit) {
        (model as WorkPicLoader)
            .loadWorkPics(lcId, pageToken) {
                // Checked first: dataBottom clears the page token and shows nothing, a notData
                // response shows the empty state, and only other responses are parsed.
                if (it.optBoolean("dataBottom")) {
                    pageToken = ""
                } else if (!it.optBoolean("notData")) {
                    val picLists0 = ArrayList<Item>()
                    // Each of these lines parses the same data string again; data that is not JSON
                    // object text throws JSONException here, before any view update.
                    lastPk = JSONObject(it.optString("data")).optString("lpk")
                    pageToken = JSONObject(it.optString("data")).optString("npk")
                    nowPk = JSONObject(it.optString("data")).optString("nowpk")
                    totalCount = JSONObject(it.optString("data")).optString("total_count")
                    totalCountN = JSONObject(it.optString("data")).optString("total_count_n")
                    photographyCount =
                        JSONObject(it.optString("data")).optString("photography_count")
                    photographyCountN =
                        JSONObject(it.optString("data")).optString("photography_count_n")
                    photographyCountTitle =
                        JSONObject(it.optString("data")).optString("photography_count_title")
                    lcName = JSONObject(it.optString("data")).optString("lc_name")
                    val itemsObject =
                        JSONObject(JSONObject(it.optString("data")).optString("item"))
                    val itr = itemsObject.keys()
                    while (itr.hasNext()) {
                        val key = itr.next() as String
                        val item = JSONObject(itemsObject.optString(key))
                        val it0 = Item()
                        it0.rank = item.optInt("sort_id")
                        // Every item carries the page keys of the response; unit gets the
                        // already-updated pageToken, so it holds the next page's key, not the one
                        // just requested.
                        it0.code = nowPk
                        it0.description = lastPk
                        it0.unit = pageToken
                        // defaults to 2 when the field is missing or null
                        var l = 2
                        val studioIsAsk = item.optInt("studio_is_ask")
                        // isNull is true both for a missing key and an explicit JSON null, whereas
                        // optInt gives 0 there; so {"studio_is_ask":1} gives level 1 and an absent
                        // field gives 2.
                        if (!item.isNull("studio_is_ask")) {
                            l = studioIsAsk
                        }
                        it0.title = item.optString("studio_name")
                        it0.tip = item.optString("studio_business_type")
                        it0.level = l
                        it0.note = item.optString("studio_cover_link")
                        it0.caption = item.optString("calls_txt")
                        it0.link = item.optString("calls_dial")
                        it0.alias = item.optString("mobile_txt")
                        it0.tag = item.optString("mobile_dial")
                        // optDouble gives NaN when evaluate_star is absent or not numeric, and
                        // that NaN carries into ratio.
                        it0.ratio = item.optDouble("evaluate_star").toFloat()
                        it0.score = item.optInt("evaluate_count")
                        it0.name = item.optString("m_id")
                        it0.symbol = item.optString("works_id")
                        it0.format = item.optString("works_title")
                        it0.pattern = item.optString("pic_id")
                        it0.suffix = item.optString("title")
                        it0.prefix = item.optString("pic_link")
                        it0.weight = item.optInt("pic_width")
                        it0.width = item.optInt("pic_height")
                        it0.depth = item.optInt("is_like")
                        picLists0.add(it0)
                    }
                    // Sorting happens before grouping, so row membership follows the comparator's
                    // order, not the order of the keys in the JSON.
                    picLists0.sortWith(StudioWorksPicComparator(Flags.FlagValues.firstFlag))
                    val picLists1 = ArrayList<Record2>()
                    var catalog2 = Catalog2()
                    var index = 0
                    var subIndex = 0
                    // group the sorted pictures into rows of three
                    for (pic0 in picLists0) {
                        // A fresh Item is built for each row slot; rank and the page keys in code,
                        // description and unit are not copied, as the row's kind, label, hint and
                        // unit hold those values.
                        val item1 = Item()
                        item1.name = pic0.name
                        item1.symbol = pic0.symbol
                        item1.format = pic0.format
                        item1.pattern = pic0.pattern
                        item1.prefix = pic0.prefix
                        item1.suffix = pic0.suffix
                        item1.weight = pic0.weight
                        item1.width = pic0.width
                        item1.depth = pic0.depth
                        item1.title = pic0.title
                        item1.tip = pic0.tip
                        item1.level = pic0.level
                        item1.note = pic0.note
                        item1.caption = pic0.caption
                        item1.link = pic0.link
                        item1.alias = pic0.alias
                        item1.tag = pic0.tag
                        item1.ratio = pic0.ratio
                        item1.score = pic0.score
                        // index counts pictures and subIndex the slot within a row: with seven
                        // pictures, rows are completed at index 2 and 5 with keys 0, 1 and 2, and
                        // the seventh picture starts a third row holding only key 0.
                        when (index % 3) {
                            0 -> {
                                catalog2 = Catalog2()
                                // The row takes its kind from the rank of its first picture.
                                catalog2.kind = pic0.rank
                                catalog2.label = nowPk
                                catalog2.hint = lastPk
                                catalog2.unit = pageToken
                                catalog2.entries.put(0, item1)
                                subIndex = 0
                                index++
                                subIndex++
                            }
                            1 -> {
                                catalog2.entries.put(subIndex, item1)
                                subIndex++
                                index++
                            }
                            else -> {
                                catalog2.entries.put(subIndex, item1)
                                // A row is added to the list only when its third slot is filled.
                                picLists1.add(catalog2)
                                index++
                                subIndex++
                            }
                        }
                    }
                    // Adds the last, partly filled row: 7 % 3 = 1, so the one-picture row is
                    // appended; with a multiple of three or no pictures nothing is added, and an
                    // empty list still goes to showPicList.
                    if (picLists0.size % 3 != 0) {
                        picLists1.add(catalog2)
                    }
                    (view as ViewBusinessWorksPicListActivity).showPicList(picLists1)
                } else {
                    (view as ViewBusinessWorksPicListActivity).showEmptyState(ArrayList<Record2>())
                }
                // Runs after every branch, including the end-of-data and empty cases.
                f()
            }
    }

    override fun onStop() {
    }

    override fun onDestroy() {
    }
}
