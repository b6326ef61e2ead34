/*
 * Maps a promo-card response onto UserProfile fields, keyed by the JSON names read below. Error
 * codes give an empty profile. Codes that match none of the listed values produce no callback.
 */
package tw.com.lanrizo.util

import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes.PostDataCodes
import tw.com.lanrizo.model.UserProfile

class PromoCardCallback(private val callback: (UserProfile) -> Unit) : (JSONObject) -> Unit {

    override fun invoke(response: JSONObject) {
        when (response.optInt("postDataCode")) {
            PostDataCodes.failure(),
            PostDataCodes.noData(),
            PostDataCodes.networkError() -> {
                callback(UserProfile())
            }

            PostDataCodes.success() -> {
                val profile = UserProfile()
                // Each line parses "data" again; all five values come from the same object.
                profile.name = JSONObject(response.optString("data")).optString("type")
                profile.email = JSONObject(response.optString("data")).optString("title")
                profile.phone = JSONObject(response.optString("data")).optString("descri")
                profile.address = JSONObject(response.optString("data")).optString("name")
                profile.avatar = JSONObject(response.optString("data")).optString("pic_link")

                callback(profile)
            }
        }
    }
}
