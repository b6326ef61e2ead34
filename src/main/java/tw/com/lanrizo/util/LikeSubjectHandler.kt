/*
 * Wraps a callback for a post-subject like toggle. Network-error, no-data and failure codes show a
 * toast only for an input_error or ban_error status. A success code logs an add or cancel event to
 * analytics and Flurry and hands the parsed data object to the callback. Codes matching none of
 * these do nothing.
 */
package tw.com.lanrizo.util

import com.flurry.android.FlurryAgent
import org.json.JSONObject
import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.ApiCodes

class LikeSubjectHandler(private val callback: (JSONObject) -> Unit) : (JSONObject) -> Unit {

    override fun invoke(it: JSONObject) {
        val resultCode = it.optInt("postDataCode")
        if (resultCode == ApiCodes.PostDataCodes.networkError() || resultCode == ApiCodes.PostDataCodes.noData() || resultCode == ApiCodes.PostDataCodes.failure()) {
            val status = it.optString("status")
            when (status) {
                "input_error" -> ToastTools.helper.showToast(StringResolver.getString2(R.string.api_input_error))
                "ban_error" -> ToastTools.helper.showToast(StringResolver.getString2(R.string.api_ban_error))
            }
        } else if (resultCode == ApiCodes.PostDataCodes.success()) {
            val js = JSONObject(it.optString("data"))
            // A set_status of 1 means the like was added; any other value, or a missing one read
            // as 0, logs a cancel.
            if (js.optInt("set_status") == 1) {
                (ServerApi.currentActivity as ActivityAppCompat).analytics().logEvent("likePostSubject_add", null)
                FlurryAgent.logEvent("likePostSubject_add")
            } else {
                (ServerApi.currentActivity as ActivityAppCompat).analytics().logEvent("likePostSubject_cancel", null)
                FlurryAgent.logEvent("likePostSubject_cancel")
            }
            this.callback(js)
        }
    }
}
