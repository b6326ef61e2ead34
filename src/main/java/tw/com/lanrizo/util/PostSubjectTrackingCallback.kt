/*
 * Handles the response to a track or untrack request on a post subject. Failure codes may show a
 * toast chosen by the status field and never call the callback. On success, it logs an add or
 * cancel event to both the current activity's analytics and Flurry, then passes the parsed data to
 * the callback. Unknown codes do nothing.
 */
package tw.com.lanrizo.util

import com.flurry.android.FlurryAgent
import org.json.JSONObject
import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.ApiCodes.PostDataCodes

class PostSubjectTrackingCallback(private val callback: (JSONObject) -> Unit) : (JSONObject) -> Unit {
    override fun invoke(json: JSONObject) {
        handleResponse(json)
    }

    fun handleResponse(json: JSONObject) {
        val postDataCode = json.optInt("postDataCode")

        if (postDataCode == PostDataCodes.networkError() ||
            postDataCode == PostDataCodes.noData() ||
            postDataCode == PostDataCodes.failure()
        ) {
            // Only "ban_error" and "input_error" produce a toast. Any other status, including a
            // missing one (an empty string from optString), shows nothing.
            when (json.optString("status")) {
                "ban_error" -> {
                    ToastTools.helper.showToast(StringResolver.getString2(R.string.api_ban_error))
                }
                "input_error" -> {
                    ToastTools.helper.showToast(StringResolver.getString2(R.string.api_input_error))
                }
            }
        } else if (postDataCode == PostDataCodes.success()) {
            val jsonString = json.optString("data")
            val data = JSONObject(jsonString)

            // set_status 1 counts as an add. Any other value counts as a cancel, including a
            // missing field, which optInt reads as 0.
            if (data.optInt("set_status") == 1) {
                // Requires the activity held in ServerApi.currentActivity to be an
                // ActivityAppCompat. The cast throws for anything else, null included.
                val currentActivity = ServerApi.currentActivity as ActivityAppCompat
                currentActivity.analytics.logEvent("trackPostSubject_add", null)
                FlurryAgent.logEvent("trackPostSubject_add")

            } else {
                val currentActivity = ServerApi.currentActivity as ActivityAppCompat
                currentActivity.analytics.logEvent("trackPostSubject_cancel", null)
                FlurryAgent.logEvent("trackPostSubject_cancel")
            }
            // Called after the event is logged, with the same data in both the add and cancel
            // cases.
            callback(data)
        }
    }
}
