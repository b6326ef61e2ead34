/*
 * Wraps a callback for liking a reply to a post subject. Network-error, no-data and failure codes
 * toast only for an input_error or ban_error status. A success code logs a reply add or cancel
 * event to analytics and Flurry and passes the parsed data object on. The callback never runs for
 * a failure.
 */
package tw.com.lanrizo.util

import com.flurry.android.FlurryAgent
import org.json.JSONObject
import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.ApiCodes

class LikeSubjectReplyHandler(private val callback: (JSONObject) -> Unit) : (JSONObject) -> Unit {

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
            // A set_status of 1 logs an add; any other value, including a missing field read as 0,
            // logs a cancel.
            if (js.optInt("set_status") == 1) {
                (ServerApi.currentActivity as ActivityAppCompat).analytics().logEvent("likePostSubjectReply_add", null)
                FlurryAgent.logEvent("likePostSubjectReply_add")
            } else {
                (ServerApi.currentActivity as ActivityAppCompat).analytics().logEvent("likePostSubjectReply_cancel", null)
                FlurryAgent.logEvent("likePostSubjectReply_cancel")
            }
            this.callback(js)
        }
    }
}
