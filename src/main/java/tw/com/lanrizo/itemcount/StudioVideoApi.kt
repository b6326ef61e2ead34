/*
 * Fetches one studio video's details and its related items through ApiTools.sendRequest under the
 * "studio" module, then branches on the response's postDataCode. loadVideoInfo turns a successful
 * response into a LabelValue through parseVideoInfo and gives every failure kind an empty
 * LabelValue. loadVideoMoreItems passes the raw response on, tagged with notData and dataBottom
 * flags. A postDataCode that matches none of the listed codes reaches no branch, so the caller's
 * callback is not invoked.
 */
package tw.com.lanrizo.itemcount

import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes.PostDataCodes
import tw.com.lanrizo.model.LabelValue
import tw.com.lanrizo.util.ApiTools

class StudioVideoApi : StudioVideoDataSource {
    override fun loadVideoInfo(target_id: String, target_v_id: String, callback: (LabelValue) -> Unit) {
        val params = HashMap<String, String>()
        params["target_id"] = target_id
        params["target_v_id"] = target_v_id

        ApiTools.sendRequest(
            "studio",
            "video_info",
            params,
            callback = {
                when (it.optInt("postDataCode")) {
                    // No-data, network-error and failure are handled alike, so the caller cannot
                    // tell them apart; it only receives a LabelValue built with the no-argument
                    // constructor and nothing filled in.
                    PostDataCodes.noData(),
                    PostDataCodes.networkError(),
                    PostDataCodes.failure() -> {
                        callback(LabelValue())
                    }
                    PostDataCodes.success() -> {
                        callback(parseVideoInfo(it))
                    }
                }
            }
        )
    }

    override fun loadVideoMoreItems(target_id: String, target_v_id: String, callback: (JSONObject) -> Unit) {
        val params = HashMap<String, String>()
        params["target_id"] = target_id
        params["target_v_id"] = target_v_id

        ApiTools.sendRequest(
            "studio",
            "video_more_items",
            params,
            callback = {
                when (it.optInt("postDataCode")) {
                    PostDataCodes.noData(),
                    PostDataCodes.networkError(),
                    PostDataCodes.failure() -> {
                        // The response object itself is tagged and passed on; dataBottom stays
                        // false on both paths because this call sends no npk cursor.
                        it.put("notData", true)
                        it.put("dataBottom", false)
                        callback(it)
                    }
                    PostDataCodes.success() -> {
                        it.put("notData", false)
                        it.put("dataBottom", false)
                        callback(it)
                    }
                }
            }
        )
    }

    /**
     * Reads the "data" field as text and parses it as a second JSON object; if "data" is absent or
     * is not valid JSON text, the JSONObject constructor throws JSONException.
     */
    fun parseVideoInfo(it: JSONObject): LabelValue {
        val data = it.optString("data")
        val json = JSONObject(data)
        val mainVideo = LabelValue()

        // optString returns an empty string for an absent key, so every string slot below is
        // always assigned rather than left at its previous value.
        json.optString("m_id").let { mainVideo.label = it }
        json.optString("studio_name").let { mainVideo.value = it }
        json.optString("studio_is_ask").let { mainVideo.hint = it }
        json.optString("studio_cover_link").let { mainVideo.icon = it }

        json.optString("calls_txt").let { mainVideo.unit = it }
        json.optString("calls_dial").let { mainVideo.group = it }
        json.optString("mobile_txt").let { mainVideo.tint = it }
        json.optString("mobile_dial").let { mainVideo.note = it }

        // A missing evaluate_star gives NaN from optDouble, which is carried into ratio as Float
        // NaN; a missing evaluate_count gives 0.
        json.optDouble("evaluate_star").toFloat().let { mainVideo.ratio = it }
        json.optInt("evaluate_count").let { mainVideo.count = it }

        json.optString("v_id").let { mainVideo.kind = it }
        json.optString("title").let { mainVideo.tagline = it }
        json.optString("descri").let { mainVideo.motto = it }
        json.optString("descri_show").let { mainVideo.subtitle = it }
        json.optString("pic_link").let { mainVideo.description = it }
        json.optString("iframe_link").let { mainVideo.footnote = it }

        return mainVideo
    }
}

// The video's own id ("v_id"), kept in the code slot
private var LabelValue.kind: String
    get() = code
    set(v) { code = v }
