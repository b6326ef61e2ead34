package tw.com.lanrizo.model

import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.util.ApiTools

/**
 * The settings screen's data: the member's three push-notice switches (system notices, topic
 * notices, post notices; "1" on, "2" off) and the app's latest version name, read with
 * "member"-"get_notice_setting" and each switch written with "member"-"set_notice_setting".
 */
class ModelSettingImpl : ProfileListContract {

    /** f(on, ver_name) for the system notice switch. */
    fun loadSystemNotice(f: (Boolean, String) -> Unit) = loadNotice("system_notice", f)

    fun loadTopicNotice(f: (Boolean, String) -> Unit) = loadNotice("topic_notice", f)

    fun loadPostSubjectNotice(f: (Boolean, String) -> Unit) = loadNotice("post_subject_notice", f)

    /** f(true) once the server has stored the value ("1" on, "2" off). */
    fun updateSystemNotice(value: String, f: (Boolean) -> Unit) = updateNotice("system_notice", value, f)

    fun updateTopicNotice(value: String, f: (Boolean) -> Unit) = updateNotice("topic_notice", value, f)

    fun updatePostSubjectNotice(value: String, f: (Boolean) -> Unit) = updateNotice("post_subject_notice", value, f)

    /** No callback unless the request succeeds. */
    private fun loadNotice(key: String, f: (Boolean, String) -> Unit) {
        ApiTools.sendRequest("member", "get_notice_setting") { result ->
            if (result.optInt("postDataCode") == ApiCodes.PostDataCodes.success()) {
                val data = JSONObject(result.optString("data"))
                f(data.optString(key) == "1", data.optString("ver_name"))
            }
        }
    }

    private fun updateNotice(key: String, value: String, f: (Boolean) -> Unit) {
        val params = hashMapOf(key to value)
        ApiTools.sendRequest("member", "set_notice_setting", params) { result ->
            if (result.optInt("postDataCode") == ApiCodes.PostDataCodes.success()) {
                f(JSONObject(result.optString("data")).optString("set_status") == "ok")
            } else {
                f(false)
            }
        }
    }
}
