/*
 * Requests studio evaluation data through ApiTools.sendRequest, keyed by a target id and a target
 * r id. fetchEvaluateInfo gives its callback parseStudioEvaluate's result on success and an empty
 * StudioEvaluate on network error, failure or no data. fetchEvaluateView takes no callback.
 * parseStudioEvaluate copies the fields of the response's data object onto a StudioEvaluate and
 * builds its sorted photo list.
 */
package tw.com.lanrizo.itemcount

import java.util.Collections
import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.model.EvaluatePhoto
import tw.com.lanrizo.model.StudioEvaluate
import tw.com.lanrizo.sort.StudioEvaluatePicComparator
import tw.com.lanrizo.util.ApiTools

/**
 * スタジオ評価ページの API 呼び出し実装。
 * StudioEvaluateContract インターフェースを実装する。
 */
class StudioEvaluateApi : StudioEvaluateContract {

    override fun fetchEvaluateView(targetId: String, targetRId: String) {
        val map = HashMap<String, String>()
        map["target_id"] = targetId
        map["target_r_id"] = targetRId

        ApiTools.sendRequest("studio", "evaluate_info_view", map) {
            val postDataCode = it.optInt("postDataCode")
            if (postDataCode == ApiCodes.PostDataCodes.networkError() || postDataCode == ApiCodes.PostDataCodes.failure() || postDataCode == ApiCodes.PostDataCodes.noData()) {
                // エラー
            } else if (postDataCode == ApiCodes.PostDataCodes.success()) {
                // 成功
            }
        }
    }

    /**
     * The callback runs once per response whose code matches: with a blank StudioEvaluate on the
     * three error codes, or with a parsed one on success.
     */
    override fun fetchEvaluateInfo(targetId: String, targetRId: String, f: (StudioEvaluate) -> Unit) {
        val map = HashMap<String, String>()
        map["target_id"] = targetId
        map["target_r_id"] = targetRId

        ApiTools.sendRequest("studio", "evaluate_info", map) { it ->
            val postDataCode = it.optInt("postDataCode")
            if (postDataCode == ApiCodes.PostDataCodes.networkError() || postDataCode == ApiCodes.PostDataCodes.failure() || postDataCode == ApiCodes.PostDataCodes.noData()) {
                f(StudioEvaluate())
            } else if (postDataCode == ApiCodes.PostDataCodes.success()) {
                f(parseStudioEvaluate(it))
            }
        }
    }

    /**
     * Expects "data" to hold a JSON object as text; string keys that are absent come back from
     * optString as empty strings.
     */
    fun parseStudioEvaluate(it: JSONObject): StudioEvaluate {
        val dataJsonObj = JSONObject(it.optString("data"))
        val studioEvaluate = StudioEvaluate()
        studioEvaluate.mId = dataJsonObj.optString("m_id")
        studioEvaluate.studioName = dataJsonObj.optString("studio_name")
        studioEvaluate.studioIsAsk = dataJsonObj.optString("studio_is_ask")
        studioEvaluate.studioCoverLink = dataJsonObj.optString("studio_cover_link")
        studioEvaluate.callsTxt = dataJsonObj.optString("calls_txt")
        studioEvaluate.callsDial = dataJsonObj.optString("calls_dial")
        studioEvaluate.mobileTxt = dataJsonObj.optString("mobile_txt")
        studioEvaluate.mobileDial = dataJsonObj.optString("mobile_dial")
        // optDouble yields NaN for a missing or non-numeric value, and toFloat keeps it as Float
        // NaN.
        studioEvaluate.evaluateStar = dataJsonObj.optDouble("evaluate_star").toFloat()
        studioEvaluate.evaluateCount = dataJsonObj.optInt("evaluate_count")
        studioEvaluate.rId = dataJsonObj.optString("r_id")
        studioEvaluate.title = dataJsonObj.optString("title")
        studioEvaluate.userPicLink = dataJsonObj.optString("user_pic_link")
        studioEvaluate.userName = dataJsonObj.optString("user_name")
        studioEvaluate.descri = dataJsonObj.optString("descri")
        studioEvaluate.descriShow = dataJsonObj.optString("descri_show")
        studioEvaluate.isFromFacebook = dataJsonObj.optString("is_from_facebook")
        studioEvaluate.star = dataJsonObj.optDouble("star").toFloat()
        studioEvaluate.timeShow = dataJsonObj.optString("time_show")
        studioEvaluate.time = dataJsonObj.optString("time")
        studioEvaluate.descri = dataJsonObj.optString("descri")
        studioEvaluate.descriShow = dataJsonObj.optString("descri_show")

        // picList is assigned only inside the branch, so when pic_list is the text "null" the
        // StudioEvaluate keeps its default list.
        val iItem = ArrayList<EvaluatePhoto>()
        if (!dataJsonObj.optString("pic_list").equals("null")) {
            val jsonObj2 = JSONObject(dataJsonObj.optString("pic_list"))
            // pic_list is an object with arbitrary keys, not an array; keys come in whatever order
            // the JSONObject yields, so the sort below sets the final order.
            val iterator = jsonObj2.keys()
            while (iterator.hasNext()) {
                val key = iterator.next()
                val obj3 = JSONObject(jsonObj2.optString(key))
                val evaluatePhoto = EvaluatePhoto()
                evaluatePhoto.id = obj3.optInt("id")
                // Each photo takes m_id and r_id from the outer evaluation, not from its own
                // entry.
                evaluatePhoto.mId = dataJsonObj.optString("m_id")
                evaluatePhoto.rId = dataJsonObj.optString("r_id")
                evaluatePhoto.picLink = obj3.optString("pic_link")
                evaluatePhoto.picWidth = obj3.optInt("pic_width")
                evaluatePhoto.picHeight = obj3.optInt("pic_height")
                iItem.add(evaluatePhoto)
            }
            // The list is sorted in place with the comparator built from
            // Flags.FlagValues.firstFlag, then attached to the result.
            Collections.sort(iItem, StudioEvaluatePicComparator(Flags.FlagValues.firstFlag))
            studioEvaluate.picList = iItem
        }
        return studioEvaluate
    }
}
