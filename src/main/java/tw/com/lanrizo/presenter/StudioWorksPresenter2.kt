/*
 * Presenter for a studio works page that loads one author's work pictures page by page. start
 * reads the author and work ids from the bundle, records a view unless the logged-in member is
 * that author, then calls requestData. requestData sends the nextPk cursor to StudioWorksApi, and
 * the callback copies the page's fields into this presenter. It sorts the parsed pictures, groups
 * them three at a time into Catalog2 rows and appends those rows to the view. The view is cast to
 * both ViewStudioWorks and ViewStudioWorksActivity, so it must be both.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import java.util.Collections
import org.json.JSONObject
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.itemcount.StudioWorksApi
import tw.com.lanrizo.model.Catalog2
import tw.com.lanrizo.model.Item
import tw.com.lanrizo.model.Record2
import tw.com.lanrizo.sort.StudioWorksPicComparator
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewStudioWorks
import tw.com.lanrizo.view.ViewStudioWorksActivity

/**
 * 工作室作品頁面.
 */
class StudioWorksPresenter2(value: BaseView) : MainTabPresenter {
    /**
     * Assigned once in init from the constructor argument; a view of any other type throws
     * ClassCastException at the first cast.
     */
    lateinit var view: BaseView
    /**
     * Always a StudioWorksApi, which start and requestData cast back to call its specific methods.
     */
    lateinit var model: ProfileListContract
    /**
     * prevPk and nowPk come from the latest page and are copied into every Item and Catalog2 built
     * from that page.
     */
    var prevPk = ""
    var nowPk = ""
    @JvmField
    var nextPk = "first"
    fun getNextPk() = nextPk
    fun setNextPk(v: String) { nextPk = v }
    @JvmField
    var totalCount = "0"
    fun getTotalCount() = totalCount
    var totalCountN = "0"
    @JvmField
    var worksTitle = ""
    fun getWorksTitle() = worksTitle
    @JvmField
    var worksDescription = ""
    fun getWorksDescription() = worksDescription
    @JvmField
    var studioName = ""
    fun getStudioName() = studioName
    @JvmField
    var studioIsAsk = ""
    fun getStudioIsAsk() = studioIsAsk
    @JvmField
    var studioCoverLink = ""
    fun getStudioCoverLink() = studioCoverLink
    var studioBusinessType = ""
    var callsTxt = ""
    @JvmField
    var callsDial = ""
    fun getCallsDial() = callsDial
    var mobileTxt = ""
    @JvmField
    var mobileDial = ""
    fun getMobileDial() = mobileDial
    @JvmField
    var evaluateStar = 0F
    fun getEvaluateStar() = evaluateStar
    @JvmField
    var evaluateCount = 0
    fun getEvaluateCount() = evaluateCount
    /** 作者 id. */
    @JvmField
    var targetId = ""
    fun getTargetId() = targetId
    /** 被點擊的作品 id. */
    var targetWId = ""

    init {
        view = value
        model = StudioWorksApi()
    }

    override fun start(bundle: Bundle?) {
        (view as ViewStudioWorks).refreshView()
        if (bundle != null && bundle.containsKey("target_id")) {
            // The !! throws if the key is present but maps to null.
            targetId = bundle.getString("target_id")!!
        }
        if (bundle != null && bundle.containsKey("target_w_id")) {
            targetWId = bundle.getString("target_w_id")!!
        }
        /** 目前登入者不是作者本人時才呼叫. */
        if (PreferenceStore.loadSetting("login_data", "m_id_encode") != targetId) {
            (model as StudioWorksApi).recordWorksView(targetId, targetWId)
        }
        // Passes a no-op callback, so nothing runs after the first page beyond handleResponse
        // itself.
        requestData {}
    }

    override fun onPause() {
    }

    override fun onDestroy() {
    }

    /**
     * f runs after handleResponse in every branch, including dataBottom and notData, so callers
     * can chain work such as ending a load-more indicator.
     */
    fun requestData(f: () -> Unit) {
        fun handleResponse(response: JSONObject) {
            // dataBottom is checked before notData. Reaching the bottom only clears nextPk, and
            // notData binds an empty header; neither touches the other fields.
            if (response.optBoolean("dataBottom")) {
                nextPk = ""
            } else if (response.optBoolean("notData")) {
                (view as ViewStudioWorksActivity).bindListHeader(arrayListOf())
            } else {
                // Each field re-parses the data string. A missing key gives "" from optString.
                prevPk = JSONObject(response.optString("data")).optString("lpk")
                nextPk = JSONObject(response.optString("data")).optString("npk")
                nowPk = JSONObject(response.optString("data")).optString("nowpk")
                totalCount = JSONObject(response.optString("data")).optString("total_count")
                totalCountN = JSONObject(response.optString("data")).optString("total_count_n")
                worksTitle = JSONObject(response.optString("data")).optString("works_title")
                worksDescription = JSONObject(response.optString("data")).optString("works_descri")
                studioName = JSONObject(response.optString("data")).optString("studio_name")
                studioIsAsk = JSONObject(response.optString("data")).optString("studio_is_ask")
                // A literal text of null, which is also what a JSON null yields here, is stored as
                // "2".
                studioIsAsk = if (studioIsAsk == "null") "2" else studioIsAsk
                studioCoverLink = JSONObject(response.optString("data")).optString("studio_cover_link")
                studioBusinessType = JSONObject(response.optString("data")).optString("studio_business_type")
                callsTxt = JSONObject(response.optString("data")).optString("calls_txt")
                callsDial = JSONObject(response.optString("data")).optString("calls_dial")
                mobileTxt = JSONObject(response.optString("data")).optString("mobile_txt")
                mobileDial = JSONObject(response.optString("data")).optString("mobile_dial")
                // A missing evaluate_star makes optDouble return NaN, so evaluateStar becomes NaN
                // rather than 0.
                evaluateStar = JSONObject(response.optString("data")).optDouble("evaluate_star").toFloat()
                evaluateCount = JSONObject(response.optString("data")).optInt("evaluate_count")
                /** 解析作者的作品圖列表. */
                val item = JSONObject(JSONObject(response.optString("data")).optString("item"))
                val items = arrayListOf<Item>()
                // Key iteration order is not meaningful; the sort below sets the display order.
                for (key in item.keys()) {
                    val node = JSONObject(item.optString(key))
                    val itemTmp = Item()
                    itemTmp.rank = node.optInt("sort_id")  // 排序
                    itemTmp.code = nowPk
                    itemTmp.description = prevPk
                    itemTmp.unit = nextPk
                    itemTmp.name = targetId  // 作者 id
                    itemTmp.symbol = targetWId  // 作品 id
                    itemTmp.pattern = node.optString("pic_id")  // 作品圖 id
                    itemTmp.suffix = node.optString("title")  // 作品圖標題
                    itemTmp.prefix = node.optString("pic_link")  // 作品圖網址
                    itemTmp.weight = node.optInt("pic_width")  // 作品圖寬
                    itemTmp.width = node.optInt("pic_height")  // 作品圖高
                    itemTmp.depth = node.optInt("is_like")  // 作品圖是否已按讚過
                    items.add(itemTmp)
                }
                /** 依排序設定排列作品圖. */
                Collections.sort(items, StudioWorksPicComparator(Flags.FlagValues.firstFlag))
                val pageItems = arrayListOf<Record2>()
                var pageItem = Catalog2()
                // index drives the modulo-3 grouping. index2 is reset at every group start, so
                // entry keys within a group are always 0, 1, 2.
                var index = 0  // 已處理的作品圖數量.
                var index2 = 0  // 目前群組內的位置.
                for (item2 in items) {
                    val sourceTmp = Item()
                    sourceTmp.name = item2.name  // 作者 id
                    sourceTmp.symbol = item2.symbol  // 作品 id
                    sourceTmp.pattern = item2.pattern  // 作品圖 id
                    sourceTmp.prefix = item2.prefix  // 作品圖網址
                    sourceTmp.suffix = item2.suffix  // 作品圖標題
                    sourceTmp.weight = item2.weight  // 作品圖寬
                    sourceTmp.width = item2.width  // 作品圖高
                    sourceTmp.depth = item2.depth  // 作品圖是否已按讚過
                    /** 每三張作品圖組成一個群組. */
                    when (index % 3) {  // 依據 index 判斷要放到第幾個pos(3分點), 存到ArrayList並分割多個
                        0 -> {
                            pageItem = Catalog2()
                            // A row takes the rank of its first, lowest-sorted picture and the
                            // page's cursors.
                            pageItem.kind = item2.rank
                            pageItem.label = nowPk
                            pageItem.hint = prevPk
                            pageItem.unit = nextPk
                            index2 = 0
                            pageItem.entries.put(index2, sourceTmp)
                        }
                        1 -> pageItem.entries.put(index2, sourceTmp)
                        2 -> {
                            pageItem.entries.put(index2, sourceTmp)
                            pageItems.add(pageItem)
                        }
                    }
                    index ++
                    index2 ++
                }
                // Adds a final partial group. With zero items 0 % 3 is 0, so nothing is added and
                // an empty list is appended.
                if (items.size % 3 != 0) {
                    pageItems.add(pageItem)
                }
                (view as ViewStudioWorksActivity).appendPicItems(pageItems)
            }
            f()
        }
        // Wraps handleResponse as the function object the API invokes with the response.
        val requestCallback = object : (JSONObject) -> Unit {
            override fun invoke(p1: JSONObject) {
                handleResponse(p1)
            }
        }
        (model as StudioWorksApi).loadWorksPicPage(targetId, targetWId, nextPk, requestCallback)
    }
}
