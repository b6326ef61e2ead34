/*
 * Handles the response to a favorite toggle. For error codes it may show a toast chosen by
 * "status" and never calls the callback. On success it logs an add or cancel event to both the
 * activity's analytics and Flurry, based on "set_status". It then passes the parsed data object
 * on.
 */
package tw.com.lanrizo.util

import com.flurry.android.FlurryAgent
import org.json.JSONObject
import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.ApiCodes.PostDataCodes

class FavoriteSubjectCallback(private val callback: (JSONObject) -> Unit) : (JSONObject) -> Unit {

    override fun invoke(response: JSONObject) {
        when {
            response.optInt("postDataCode") == PostDataCodes.failure() ||
                    response.optInt("postDataCode") == PostDataCodes.noData() ||
                    response.optInt("postDataCode") == PostDataCodes.networkError() -> {
                // Only "input_error" and "ban_error" show a toast; any other status is silent.
                when (response.optString("status")) {
                    "input_error" -> ToastTools.helper.showToast(StringResolver.getString2(R.string.api_input_error))
                    "ban_error" -> ToastTools.helper.showToast(StringResolver.getString2(R.string.api_ban_error))
                }
            }

            response.optInt("postDataCode") == PostDataCodes.success() -> {
                val data = JSONObject(response.optString("data"))
                // Only 1 counts as an add; any other value, including a missing key read as 0,
                // logs a cancel.
                when (data.optInt("set_status")) {
                    // The unchecked cast requires ServerApi.currentActivity to be an
                    // ActivityAppCompat at the moment the response arrives.
                    1 -> {
                        (ServerApi.currentActivity as ActivityAppCompat).getAnalytics().logEvent("favoritesPostSubject_add", null)
                        // Flurry
                        FlurryAgent.logEvent("favoritesPostSubject_add")
                    }
                    else -> {
                        (ServerApi.currentActivity as ActivityAppCompat).getAnalytics().logEvent("favoritesPostSubject_cancel", null)
                        // Flurry
                        FlurryAgent.logEvent("favoritesPostSubject_cancel")
                    }
                }
                callback(data)
            }
        }
    }
}
