package tw.com.lanrizo.util

import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes.PostDataCodes

internal class UnreadCountHandler(private val callback: (JSONObject) -> Unit) : (JSONObject) -> Unit {

    override fun invoke(it: JSONObject) {
        val postDataCode = it.optInt("postDataCode")
        val (msgNoReadCount, consultantNoReadCount, serviceNoReadCount, subjectNoReadCount) = when (postDataCode) {
            PostDataCodes.failure(), PostDataCodes.networkError(), PostDataCodes.noData() -> UnreadCount(0, 0, 0, 0)
            PostDataCodes.success() -> {
                UnreadCount(
                        msgNoReadCount = JSONObject(it.optString("data").toString()).optInt("msg_no_read_count"),
                        consultantNoReadCount = JSONObject(it.optString("data").toString()).optInt("consultant_no_read_count"),
                        serviceNoReadCount = JSONObject(it.optString("data").toString()).optInt("service_no_read_count"),
                        subjectNoReadCount = JSONObject(it.optString("data").toString()).optInt("post_subject_notice_no_read_count")
                )
            }

            else -> UnreadCount(0, 0, 0, 0)
        }

        val responseObject = JSONObject().apply {
            put("msg_no_read_count", msgNoReadCount)
            put("consultant_no_read_count", consultantNoReadCount)
            put("service_no_read_count", serviceNoReadCount)
            put("post_subject_notice_no_read_count", subjectNoReadCount)
        }

        callback(responseObject)
    }

    data class UnreadCount(
            val msgNoReadCount: Int,
            val consultantNoReadCount: Int,
            val serviceNoReadCount: Int,
            val subjectNoReadCount: Int
    )
}
