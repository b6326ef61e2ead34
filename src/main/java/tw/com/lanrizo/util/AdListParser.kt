/*
 * Turns an advert list response into an ordered list of HomeItems and hands it to the callback. On
 * success each entry under data.item becomes a HomeItem. Entries whose status is not "ok" are
 * dropped, the rest are sorted with AdvertComparator, and the first element is appended again at
 * the end. The error codes deliver an empty list, and any other code calls nothing.
 */
package tw.com.lanrizo.util

import java.util.Collections
import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.model.HomeItem
import tw.com.lanrizo.sort.AdvertComparator

class AdListParser(
    private val callback: (List<HomeItem>) -> Unit,
    private val title: String
) {

    /**
     * On success data, data.item and every value under item must hold parseable JSON text,
     * otherwise the JSONObject constructor throws.
     */
    fun parseItemList(json: JSONObject) {
        val items = mutableListOf<HomeItem>()
        val code = json.optInt("postDataCode")
        if (code == ApiCodes.PostDataCodes.failure()
            || code == ApiCodes.PostDataCodes.networkError()
            || code == ApiCodes.PostDataCodes.noData()
        ) {
            callback(items)
        } else if (code == ApiCodes.PostDataCodes.success()) {
            val data = JSONObject(json.optString("data"))
            val dataItem = JSONObject(data.optString("item"))
            // The keys themselves are discarded: only their values become items, and the final
            // order comes from the sort below.
            val adSet = dataItem.keys()
            while (adSet.hasNext()) {
                val key = adSet.next()
                val advert = JSONObject(dataItem.optString(key))
                val item = HomeItem()
                item.setTitle(title)
                item.setEnabled(advert.optString("status"))
                item.setSubtitle(advert.optString("type"))
                item.setIconUrl(advert.optString("title"))
                item.setLinkUrl(advert.optString("link"))
                item.setCount(advert.optInt("topic_id"))
                item.setDescription(advert.optString("m_id_e"))
                item.setDate(advert.optString("w_id_e"))
                item.setImageUrl(advert.optString("s_id_e"))
                item.setRemark(advert.optString("w_bt"))
                item.setTag(advert.optString("pic"))
                item.setWidth(advert.optInt("pic_width"))
                item.setHeight(advert.optInt("pic_height"))
                item.setVideoUrl(advert.optString("advert_id"))
                item.setViewCount(advert.optInt("close_day"))
                item.setPlace(advert.optString("pt_id_e"))
                item.setStatus(advert.optString("link_open_new"))
                item.setTypeId(advert.optInt("a_id"))
                item.setCategoryId(advert.optInt("show_close"))
                item.setImageUrl(advert.optString("s_id_e"))
                item.setDescription(advert.optString("m_id_e"))
                item.setDate(advert.optString("w_id_e"))
                item.setPrice(advert.optString("target_name"))
                item.setAuthor(advert.optString("target_pic_link"))
                item.setRemark(advert.optString("w_bt"))
                item.setBrand(advert.optString("tag_title"))
                item.setCategory(advert.optString("cltk"))
                item.setStyle(advert.optString("post_subject_type"))
                item.setScene(advert.optString("corporation_flagship_id"))
                item.setColor(advert.optString("recommend_data"))
                item.setSize(advert.optString("recommend_title"))
                item.setMaterial(advert.optString("theme_pavilion_id"))
                item.setPosition(advert.optInt("need_login"))

                // Only adverts whose own status string equals "ok" exactly are kept. For example,
                // three entries with statuses ok, off and ok yield two items.
                if (advert.optString("status") == "ok") {
                    items.add(item)
                }
            }

            // The sort order depends on AdvertComparator and the flag it is built with.
            val advertComparator = AdvertComparator(Flags.FlagValues.firstFlag)
            Collections.sort(items, advertComparator)

            // 將第一筆複製到最後
            if (items.isNotEmpty()) {
                // The same instance is appended, not a copy, so a sorted [A, B, C] becomes [A, B,
                // C, A] and changing the last item also changes the first. An empty list stays
                // empty.
                items.add(items[0])
            }
            callback(items)
        }
    }
}
