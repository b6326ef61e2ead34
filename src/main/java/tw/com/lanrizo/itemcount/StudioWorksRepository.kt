/*
 * Fetches studio work lists and single picture details from the remote API and hands them to a
 * callback as ProductItem lists or an ArticleItem. Each load method builds a parameter map with
 * "ers" set to "2" plus one key, then sends it through ApiTools.sendRequest to a module and action
 * pair. The reply's postDataCode then picks the branch: the failure, no-data and network-error
 * codes yield an empty list or a blank ArticleItem, and the success code runs the matching parse
 * method. Any other code invokes no callback at all. The list parsers also sort their result
 * before returning it.
 */
package tw.com.lanrizo.itemcount

import java.util.Collections
import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.model.ArticleItem
import tw.com.lanrizo.model.ProductItem
import tw.com.lanrizo.sort.BusinessWorksListItemComparator
import tw.com.lanrizo.util.ApiTools

/**
 * Holds no fields, so each call is independent and the parse methods can be called directly on any
 * reply JSON of the matching shape.
 */
class StudioWorksRepository : StudioWorksSource {

    /**
     * Queries business/works_items for the works keyed by "nowpk"; loadNpkWorks and loadLpkWorks
     * below differ only in the name of that key.
     */
    override fun loadNowpkWorks(nowpk: String, callback: (ArrayList<ProductItem>) -> Unit) {
        val dataMap = HashMap<String, String>()
        dataMap.put("ers", "2")
        dataMap.put("nowpk", nowpk)
        ApiTools.sendRequest("business", "works_items", dataMap) { response ->
            val postCode = response.optInt("postDataCode")
            // Callers waiting on the callback must allow for a reply code outside these four,
            // since that case falls through both branches silently.
            if (postCode == ApiCodes.PostDataCodes.failure() || postCode == ApiCodes.PostDataCodes.noData() || postCode == ApiCodes.PostDataCodes.networkError()) {
                val tryResult = ArrayList<ProductItem>()
                callback(tryResult)
            } else if (postCode == ApiCodes.PostDataCodes.success()) {
                val result = parseWorkItems(response)
                callback(result)
            }
        }
    }

    override fun loadNpkWorks(npk: String, callback: (ArrayList<ProductItem>) -> Unit) {
        val dataMap = HashMap<String, String>()
        dataMap.put("ers", "2")
        dataMap.put("npk", npk)
        ApiTools.sendRequest("business", "works_items", dataMap) { response ->
            val postCode = response.optInt("postDataCode")
            if (postCode == ApiCodes.PostDataCodes.failure() || postCode == ApiCodes.PostDataCodes.noData() || postCode == ApiCodes.PostDataCodes.networkError()) {
                val tryResult = ArrayList<ProductItem>()
                callback(tryResult)
            } else if (postCode == ApiCodes.PostDataCodes.success()) {
                val result = parseWorkItems(response)
                callback(result)
            }
        }
    }

    override fun loadLpkWorks(lpk: String, callback: (ArrayList<ProductItem>) -> Unit) {
        val dataMap = HashMap<String, String>()
        dataMap.put("ers", "2")
        dataMap.put("lpk", lpk)
        ApiTools.sendRequest("business", "works_items", dataMap) { response ->
            val postCode = response.optInt("postDataCode")
            if (postCode == ApiCodes.PostDataCodes.failure() || postCode == ApiCodes.PostDataCodes.noData() || postCode == ApiCodes.PostDataCodes.networkError()) {
                val tryResult = ArrayList<ProductItem>()
                callback(tryResult)
            } else if (postCode == ApiCodes.PostDataCodes.success()) {
                val result = parseWorkItems(response)
                callback(result)
            }
        }
    }

    /**
     * Uses the studio/works_pic_items action and parsePicWorkItems, so items carry studio fields
     * from the reply's top level rather than from each entry.
     */
    override fun loadNowpkPicWorks(nowpk: String, callback: (ArrayList<ProductItem>) -> Unit) {
        val dataMap = HashMap<String, String>()
        dataMap.put("ers", "2")
        dataMap.put("nowpk", nowpk)
        ApiTools.sendRequest("studio", "works_pic_items", dataMap) { response ->
            val postCode = response.optInt("postDataCode")
            if (postCode == ApiCodes.PostDataCodes.failure() || postCode == ApiCodes.PostDataCodes.noData() || postCode == ApiCodes.PostDataCodes.networkError()) {
                val tryResult = ArrayList<ProductItem>()
                callback(tryResult)
            } else if (postCode == ApiCodes.PostDataCodes.success()) {
                val result = parsePicWorkItems(response)
                callback(result)
            }
        }
    }

    override fun loadLpkPicWorks(lpk: String, callback: (ArrayList<ProductItem>) -> Unit) {
        val dataMap = HashMap<String, String>()
        dataMap.put("ers", "2")
        dataMap.put("lpk", lpk)
        ApiTools.sendRequest("studio", "works_pic_items", dataMap) { response ->
            val postCode = response.optInt("postDataCode")
            if (postCode == ApiCodes.PostDataCodes.failure() || postCode == ApiCodes.PostDataCodes.noData() || postCode == ApiCodes.PostDataCodes.networkError()) {
                val tryResult = ArrayList<ProductItem>()
                callback(tryResult)
            } else if (postCode == ApiCodes.PostDataCodes.success()) {
                val result = parsePicWorkItems(response)
                callback(result)
            }
        }
    }

    /**
     * The picture id travels as "target_id"; an error reply yields an ArticleItem with only its
     * default field values.
     */
    override fun loadPicInfo(picId: String, callback: (ArticleItem) -> Unit) {
        val dataMap = HashMap<String, String>()
        dataMap.put("target_id", picId)
        dataMap.put("ers", "2")
        ApiTools.sendRequest("studio", "works_pic_info", dataMap) { response ->
            val postCode = response.optInt("postDataCode")
            if (postCode == ApiCodes.PostDataCodes.failure() || postCode == ApiCodes.PostDataCodes.noData() || postCode == ApiCodes.PostDataCodes.networkError()) {
                val tryResult = ArticleItem()
                callback(tryResult)
            } else if (postCode == ApiCodes.PostDataCodes.success()) {
                val result = parsePicInfo(response)
                callback(result)
            }
        }
    }

    /**
     * 解析作品列表
     */
    fun parseWorkItems(response: JSONObject): ArrayList<ProductItem> {

        // "data" and "item" are read as strings and parsed again, so a reply whose data is missing
        // or not an object makes the constructor throw JSONException, which nothing here catches.
        val dataJSON = JSONObject(response.optString("data"))
        val itemJSON = JSONObject(dataJSON.optString("item"))
        val result = ArrayList<ProductItem>()
        // Each value under "item" is itself parsed as an object; the order of keys does not matter
        // because the list is sorted afterwards.
        for (key in itemJSON.keys()) {
            val item = JSONObject(itemJSON.optString(key))

            val p = ProductItem()
            // ProductItem fields act as generic slots filled from differently named keys, so
            // readers must follow this mapping: for example, the picture id lands in price, its
            // width in minCount and its height in maxCount.
            p.sortOrder = item.optInt("sort_id")
            p.title = item.optString("m_id")
            p.code = item.optString("studio_name")
            p.columns = item.optInt("studio_is_ask")
            p.subtitle = item.optString("studio_cover_link")
            // optDouble returns NaN for a missing key, so ratio becomes NaN rather than zero when
            // evaluate_star is absent.
            p.ratio = item.optDouble("evaluate_star").toFloat()
            p.brand = item.optString("works_id")
            p.price = item.optString("pic_id")
            p.style = item.optString("pic_title")
            p.size = item.optString("pic_link")
            p.minCount = item.optInt("pic_width")
            p.maxCount = item.optInt("pic_height")
            p.stock = item.optInt("pic_is_like")
            p.unit = item.optString("title")
            // These three values come from the top-level data object, so every item in one reply
            // carries the same lpk, npk and nowpk.
            p.label = JSONObject(response.optString("data")).optString("lpk")
            p.color = JSONObject(response.optString("data")).optString("npk")
            p.tag = JSONObject(response.optString("data")).optString("nowpk")
            result.add(p)
        }

        // Sorting happens after all items are built, so any key-based order from the reply is
        // replaced by the comparator's order.
        Collections.sort(result, BusinessWorksListItemComparator(Flags.FlagValues.firstFlag))
        return result
    }

    /**
     * 解析作品圖片列表
     */
    fun parsePicWorkItems(response: JSONObject): ArrayList<ProductItem> {

        val dataJSON = JSONObject(response.optString("data"))
        val itemJSON = JSONObject(dataJSON.optString("item"))
        val result = ArrayList<ProductItem>()
        for (key in itemJSON.keys()) {
            val item = JSONObject(itemJSON.optString(key))

            val p = ProductItem()
            p.sortOrder = item.optInt("sort_id")
            // Unlike parseWorkItems, studio and work fields come from the top-level data object
            // and repeat on every item; only the picture fields vary per entry.
            p.title = JSONObject(response.optString("data")).optString("m_id")
            p.code = JSONObject(response.optString("data")).optString("studio_name")
            p.columns = JSONObject(response.optString("data")).optInt("studio_is_ask")
            p.subtitle = JSONObject(response.optString("data")).optString("studio_cover_link")
            p.ratio = JSONObject(response.optString("data")).optDouble("evaluate_star").toFloat()
            // Only this parser fills rowCount, from evaluate_count.
            p.rowCount = JSONObject(response.optString("data")).optInt("evaluate_count")
            p.brand = JSONObject(response.optString("data")).optString("works_id")
            p.price = item.optString("pic_id")
            // The per-item "title" key fills style here, where parseWorkItems reads "pic_title".
            p.style = item.optString("title")
            p.size = item.optString("pic_link")
            p.minCount = item.optInt("pic_width")
            p.maxCount = item.optInt("pic_height")
            p.stock = item.optInt("pic_is_like")
            p.unit = JSONObject(response.optString("data")).optString("works_title")
            p.label = JSONObject(response.optString("data")).optString("lpk")
            p.color = JSONObject(response.optString("data")).optString("npk")
            p.tag = JSONObject(response.optString("data")).optString("nowpk")
            result.add(p)
        }

        Collections.sort(result, BusinessWorksListItemComparator(Flags.FlagValues.firstFlag))
        return result
    }

    /**
     * 解析作品圖片資訊
     */
    fun parsePicInfo(response: JSONObject): ArticleItem {

        // Reads one flat data object with no item loop; a missing or non-object data field throws
        // JSONException, as in the list parsers.
        val dataJSON = JSONObject(response.optString("data"))
        val a = ArticleItem()
        // Fields are generic slots here too: for example, works_id goes to coverUrl, the picture
        // size to width and height, and pic_is_like to depth.
        a.name = dataJSON.optString("m_id")
        a.code = dataJSON.optString("studio_name")
        a.sortOrder = dataJSON.optInt("studio_is_ask")
        a.title = dataJSON.optString("studio_cover_link")
        // A missing evaluate_star gives NaN, as in the list parsers.
        a.weight = dataJSON.optDouble("evaluate_star").toFloat()
        a.count = dataJSON.optInt("evaluate_count")
        a.subtitle = dataJSON.optString("calls_txt")
        a.imageUrl = dataJSON.optString("calls_dial")
        a.iconUrl = dataJSON.optString("mobile_txt")
        a.linkUrl = dataJSON.optString("mobile_dial")
        a.coverUrl = dataJSON.optString("works_id")
        a.tag = dataJSON.optString("pic_id")
        a.label = dataJSON.optString("business_style")
        a.remark = dataJSON.optString("business_type")
        a.color = dataJSON.optString("pic_title")
        a.size = dataJSON.optString("pic_link")
        a.width = dataJSON.optInt("pic_width")
        a.height = dataJSON.optInt("pic_height")
        a.depth = dataJSON.optInt("pic_is_like")
        return a
    }
}
