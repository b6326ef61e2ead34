/*
 * Builds a LiveStreamTips from the "live_stream_info" part of a response and hands it on. Error
 * codes, and a success with no usable info, both deliver a default instance. Codes that match no
 * branch produce no callback.
 */
package tw.com.lanrizo.util

import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes.PostDataCodes
import tw.com.lanrizo.model.LiveStreamTips

class LiveStreamCallback(private val callback: (LiveStreamTips) -> Unit) : (JSONObject) -> Unit {

    override fun invoke(response: JSONObject) {
        when {
            response.optInt("postDataCode") == PostDataCodes.failure() ||
                    response.optInt("postDataCode") == PostDataCodes.noData() ||
                    response.optInt("postDataCode") == PostDataCodes.networkError() -> {
                callback(LiveStreamTips())
            }

            response.optInt("postDataCode") == PostDataCodes.success() -> {
                val tips = LiveStreamTips()

                val liveStreamTips = JSONObject(response.optString("data")).optString("live_stream_info")

                // A missing key yields "" and a JSON null yields "null"; both leave tips
                // untouched.
                if (liveStreamTips != "null" && liveStreamTips.isNotEmpty()) {

                    val liveStreamJSONV = JSONObject(JSONObject(response.optString("data")).optString("live_stream_info"))

                    tips.setId(liveStreamJSONV.optString("id_e"))
                    tips.setLink(liveStreamJSONV.optString("link"))
                    tips.setType(liveStreamJSONV.optInt("type"))
                    tips.setTitle(liveStreamJSONV.optString("title"))
                    tips.setButtonTitle(liveStreamJSONV.optString("btn_title"))
                    // Example: when auto_replace is null, the setter is skipped and the default
                    // stays. When the key is missing, optString gives "", which passes this check,
                    // so optInt sets 0.
                    if (liveStreamJSONV.optString("auto_replace") != "null") {
                        tips.setAutoReplace(liveStreamJSONV.optInt("auto_replace"))
                    }
                    // A missing auto_second is stored as 0.
                    tips.setAutoSecond(liveStreamJSONV.optInt("auto_second"))
                }

                callback(tips)
            }
        }
    }
}
