package tw.com.lanrizo.util

import com.flurry.android.FlurryAgent
import org.json.JSONObject
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.ApiCodes.PostDataCodes

internal class LikeWorksPicHandler(private val callback: (JSONObject) -> Unit) : (JSONObject) -> Unit {

    override fun invoke(it: JSONObject) {
        var responseData: JSONObject
        val postDataCode = it.optInt("postDataCode")
        if (postDataCode == PostDataCodes.failure() || postDataCode == PostDataCodes.networkError() || postDataCode == PostDataCodes.noData()) {
            return
        } else if (postDataCode == PostDataCodes.success()) {
            responseData = JSONObject(it.optString("data"))
            val likeStatus = responseData.optInt("like_status") == 1

            if (likeStatus) {
                val likeCountStr: String = PreferenceStore.loadSetting("tmpData", "like_count")
                if (likeCountStr != "") {
                    var likeCount = (Integer.parseInt(likeCountStr) + 1)
                    PreferenceStore.saveSetting("tmpData", "like_count", likeCount.toString())
                } else {
                    PreferenceStore.saveSetting("tmpData", "like_count", "1")
                }
                (ServerApi.currentActivity as ActivityAppCompat).getAnalytics().logEvent("likeWorksPic_add", null)
                FlurryAgent.logEvent("likeWorksPic_add")
            } else {
                val likeCountStr: String = PreferenceStore.loadSetting("tmpData", "like_count")
                if (likeCountStr != "") {
                    var likeCount = Integer.parseInt(likeCountStr) - 1
                    if (likeCount < 0) {
                        likeCount = 0
                    }
                    PreferenceStore.saveSetting("tmpData", "like_count", likeCount.toString())
                }
                (ServerApi.currentActivity as ActivityAppCompat).getAnalytics().logEvent("likeWorksPic_cancel", null)
                FlurryAgent.logEvent("likeWorksPic_cancel")
            }
            callback(responseData)
        }
    }
}
