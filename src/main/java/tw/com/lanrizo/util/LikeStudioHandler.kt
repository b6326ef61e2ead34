/*
 * Wraps a callback for a studio like toggle. On a success code it records the target id and its
 * new like_status under refData, keeps a running like_count under tmpData, and logs an add or
 * cancel event to the current activity's analytics and to Flurry. It then passes the parsed data
 * object to the callback. Any other code is dropped with no toast and no callback.
 */
package tw.com.lanrizo.util

import com.flurry.android.FlurryAgent
import org.json.JSONObject
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.ApiCodes

class LikeStudioHandler(private val targetMid: String, private val callback: (JSONObject) -> Unit) : (JSONObject) -> Unit {

    override fun invoke(it: JSONObject) {
        val resultCode = it.optInt("postDataCode")
        if (resultCode != ApiCodes.PostDataCodes.networkError() && resultCode != ApiCodes.PostDataCodes.noData() && resultCode != ApiCodes.PostDataCodes.failure()
            && resultCode == ApiCodes.PostDataCodes.success()) {
            val js = JSONObject(it.optString("data"))
            PreferenceStore.saveSetting("refData", "is_ref_data_business_studio_list", "1")
            PreferenceStore.saveSetting("refData", "ref_data_business_studio_list_target_m_id", targetMid)
            PreferenceStore.saveSetting("refData", "ref_data_business_studio_list_target_m_id_like_status", js.optInt("like_status").toString())
            // Any like_status other than 1 counts as a cancel, including a missing field, which
            // optInt reads as 0.
            if (js.optInt("like_status") == 1) {
                val likeCountTmp = PreferenceStore.loadSetting("tmpData", "like_count")
                if (!likeCountTmp.equals("")) {
                    // Example: a stored "4" becomes "5"; when no count is stored yet it starts at
                    // "1".
                    val likeCountTmpInt = (likeCountTmp.toInt()) + 1
                    PreferenceStore.saveSetting("tmpData", "like_count", likeCountTmpInt.toString())
                } else {
                    PreferenceStore.saveSetting("tmpData", "like_count", "1")
                }
                (ServerApi.currentActivity as ActivityAppCompat).analytics().logEvent("likeStudio_add", null)
                FlurryAgent.logEvent("likeStudio_add")
            } else {
                val likeCountTmp = PreferenceStore.loadSetting("tmpData", "like_count")
                if (!likeCountTmp.equals("")) {
                    // The decrement is floored at zero, so "0" stays "0"; when no count is stored,
                    // nothing is written.
                    var likeCountTmpInt = (likeCountTmp.toInt()) - 1
                    if (likeCountTmpInt < 0) {
                        likeCountTmpInt = 0
                    }
                    PreferenceStore.saveSetting("tmpData", "like_count", likeCountTmpInt.toString())
                }
                (ServerApi.currentActivity as ActivityAppCompat).analytics().logEvent("likeStudio_cancel", null)
                FlurryAgent.logEvent("likeStudio_cancel")
            }
            this.callback(js)
        }
    }
}
