/*
 * Turns one advert API response into a single HomeItem and hands it to the callback. The error
 * codes produce a blank HomeItem, the success code produces a filled one, and any other code calls
 * nothing. Fields come from the nested data object, except the store evaluation record, which is
 * read from the top-level response.
 */
package tw.com.lanrizo.util

import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes
import tw.com.lanrizo.model.HomeItem
import tw.com.lanrizo.model.NamedRecord

class AdItemParser(
    private val callback: (HomeItem) -> Unit,
    private val title: String
) {

    /**
     * On success the data field must hold parseable JSON text, otherwise the JSONObject
     * constructor throws. Missing keys fall back to the empty string from optString and to 0 from
     * optInt.
     */
    fun parseItem(json: JSONObject) {
        val code = json.optInt("postDataCode")
        // Failure is reported as a blank item rather than a skipped callback, so callers still
        // receive an object for these three codes.
        if (code == ApiCodes.PostDataCodes.failure()
            || code == ApiCodes.PostDataCodes.networkError()
            || code == ApiCodes.PostDataCodes.noData()
        ) {
            callback(HomeItem())
        } else if (code == ApiCodes.PostDataCodes.success()) {
            val data = JSONObject(json.optString("data"))
            val item = HomeItem()
            // Setter names do not follow the JSON keys. Every key that AdListParser also reads
            // goes to the same setter here, but unlike that parser no status filtering is done.
            item.setTitle(title)
            item.setEnabled(data.optString("status"))
            item.setSubtitle(data.optString("type"))
            item.setIconUrl(data.optString("title"))
            item.setLinkUrl(data.optString("link"))
            item.setCount(data.optInt("topic_id"))
            item.setTag(data.optString("pic"))
            item.setWidth(data.optInt("pic_width"))
            item.setHeight(data.optInt("pic_height"))
            item.setVideoUrl(data.optString("advert_id"))
            item.setViewCount(data.optInt("close_day"))
            item.setStatus(data.optString("link_open_new"))
            item.setTypeId(data.optInt("a_id"))
            item.setCategoryId(data.optInt("show_close"))
            item.setImageUrl(data.optString("s_id_e"))
            item.setDescription(data.optString("m_id_e"))
            item.setDate(data.optString("w_id_e"))
            item.setPlace(data.optString("pt_id_e"))
            item.setPrice(data.optString("target_name"))
            item.setAuthor(data.optString("target_pic_link"))
            item.setRemark(data.optString("w_bt"))
            item.setBrand(data.optString("tag_title"))
            item.setCategory(data.optString("cltk"))
            item.setColor(data.optString("recommend_data"))
            item.setSize(data.optString("recommend_title"))
            item.setMaterial(data.optString("theme_pavilion_id"))
            item.setStyle(data.optString("post_subject_type"))
            item.setScene(data.optString("corporation_flagship_id"))
            item.setPosition(data.optInt("need_login"))
            item.setExtra(data.optString("descri"))
            item.setPageIndex(data.optInt("is_click"))
            item.setKeyword(data.optString("bt_title"))

            // These three values sit beside data in the wrapper, not inside it, so they are read
            // from json.
            val storeEval = NamedRecord()
            storeEval.kind = json.optInt("show_store_eval")
            storeEval.name = json.optString("store_eval_info_title")
            storeEval.subtitle = json.optString("store_eval_info_body")
            item.setExtraInfo(storeEval)
            callback(item)
        }
    }
}
