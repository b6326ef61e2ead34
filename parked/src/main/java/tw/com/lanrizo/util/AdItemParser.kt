package tw.com.lanrizo.util

import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes
import tw.com.lanrizo.model.HomeItem
import tw.com.lanrizo.model.NamedRecord

/**
 * Turns one ad response into a HomeItem and hands it to callback. The title passed in is copied
 * onto the item.
 */
class AdItemParser(
    private val callback: (HomeItem) -> Unit,
    private val title: String
) {

    fun parseItem(json: JSONObject) {
        // A missing postDataCode reads as 0. A code that matches none of the four constants never
        // invokes callback.
        val code = json.optInt("postDataCode")
        if (code == ApiCodes.PostDataCodes.failure()
            || code == ApiCodes.PostDataCodes.networkError()
            || code == ApiCodes.PostDataCodes.noData()
        ) {
            // On failure the callback still receives a blank HomeItem rather than null, so callers
            // must detect failure from its empty fields.
            callback(HomeItem())
        } else if (code == ApiCodes.PostDataCodes.success()) {
            // Throws JSONException if data is missing or is not a JSON object, because optString
            // then returns "".
            val data = JSONObject(json.optString("data"))
            val item = HomeItem()
            item.title = title
            item.enabled = data.optString("status")
            item.subtitle = data.optString("type")
            item.iconUrl = data.optString("title")
            item.linkUrl = data.optString("link")
            item.count = data.optInt("topic_id")
            item.tag = data.optString("pic")
            item.width = data.optInt("pic_width")
            item.height = data.optInt("pic_height")
            item.videoUrl = data.optString("advert_id")
            item.viewCount = data.optInt("close_day")
            item.status = data.optString("link_open_new")
            item.typeId = data.optInt("a_id")
            item.categoryId = data.optInt("show_close")
            item.imageUrl = data.optString("s_id_e")
            item.description = data.optString("m_id_e")
            item.date = data.optString("w_id_e")
            item.place = data.optString("pt_id_e")
            item.price = data.optString("target_name")
            item.author = data.optString("target_pic_link")
            item.remark = data.optString("w_bt")
            item.brand = data.optString("tag_title")
            item.category = data.optString("cltk")
            item.color = data.optString("recommend_data")
            item.size = data.optString("recommend_title")
            item.material = data.optString("theme_pavilion_id")
            item.style = data.optString("post_subject_type")
            item.scene = data.optString("corporation_flagship_id")
            item.position = data.optInt("need_login")
            item.extra = data.optString("descri")
            item.pageIndex = data.optInt("is_click")
            item.keyword = data.optString("bt_title")

            // These three fields come from the top-level response, not from data.
            val storeEval = NamedRecord()
            storeEval.kind = json.optInt("show_store_eval")
            storeEval.name = json.optString("store_eval_info_title")
            storeEval.subtitle = json.optString("store_eval_info_body")
            item.extraInfo = storeEval
            callback(item)
        }
    }
}
