/*
 * Loads one page of up to 30 notices from the "system" notice_items endpoint and returns the
 * response JSON through the caller's callback, with notData and dataBottom flags added. The npk
 * argument drives paging: an empty value means the end was already reached, "first" asks for the
 * first page, and any other value is sent to the server as the cursor.
 */
package tw.com.lanrizo.itemcount

import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes
import tw.com.lanrizo.util.ApiTools

class NoticeRepository : NoticeApi {

    override fun loadNotices(
        npk: String,
        callback: (JSONObject) -> Unit
    ) {

        // An empty cursor returns at once with dataBottom true and makes no request, so the list
        // can stop asking for more pages.
        if (npk == "") {
            val data = JSONObject()
            data.put("dataBottom", true)
            callback(data)
            return
        }

        val params = HashMap<String, String>()

        params["notice_count"] = 30.toString()
        if (npk != "" && npk != "first") params["npk"] = npk

        ApiTools.sendRequest(
            "system",
            "notice_items",
            params,
            callback = {

                if (it.optInt("postDataCode") == ApiCodes.PostDataCodes.noData()) {

                    it.put("notData", true)
                    it.put("dataBottom", false)
                    callback(it)

                } else if (it.optInt("postDataCode") == ApiCodes.PostDataCodes.failure()) {

                    it.put("notData", true)
                    it.put("dataBottom", false)
                    callback(it)

                } else if (it.optInt("postDataCode") == ApiCodes.PostDataCodes.success()) {

                    // Only success clears notData; noData, failure and networkError all set it,
                    // and a postDataCode outside these four leaves the callback uncalled.
                    it.put("notData", false)
                    it.put("dataBottom", false)
                    callback(it)

                } else if (it.optInt("postDataCode") == ApiCodes.PostDataCodes.networkError()) {

                    it.put("notData", true)
                    it.put("dataBottom", false)
                    callback(it)

                }

            })
    }
}
