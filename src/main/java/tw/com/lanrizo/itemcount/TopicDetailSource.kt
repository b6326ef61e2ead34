/*
 * Fetches one topic's detail from the topic module's item_detail call and turns the reply into a
 * ConfigState, including a sorted list of studio entries (ScreenState, imported as StudioInfo).
 * fetchItemDetail sends the id and routes on postDataCode, while parseItemDetail does the mapping
 * and can be called alone on any reply whose data field holds the detail object. No-data, failure
 * and network-error codes give an empty ConfigState. Codes other than these and success call
 * nothing back.
 */
package tw.com.lanrizo.itemcount

import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.model.ConfigState
import tw.com.lanrizo.model.ScreenState as StudioInfo
import tw.com.lanrizo.sort.TopicBasicInfoComparator as StudioHomeBasicInfoComparator
import tw.com.lanrizo.util.ApiTools

class TopicDetailSource  : ProfileListContract{
    fun fetchItemDetail(topicId: Int, f: (config: ConfigState) -> Unit) {
        val dataMap = HashMap<String, String>()
        dataMap["topic_id"] = topicId.toString()

        ApiTools.sendRequest("topic", "item_detail", dataMap) {
            val postDataCode = it.optInt("postDataCode")
            if (postDataCode == ApiCodes.PostDataCodes.noData() || postDataCode == ApiCodes.PostDataCodes.failure() || postDataCode == ApiCodes.PostDataCodes.networkError()) {
                f.invoke(ConfigState())
            } else if (postDataCode == ApiCodes.PostDataCodes.success()) {
                val result = parseItemDetail(it)
                f.invoke(result)
            }
        }
    }

    fun parseItemDetail(it: JSONObject): ConfigState {
        val responseData = it.optString("data")
        val dataJSON = JSONObject(responseData)
        val topicInfo = ConfigState()
        // topic_id arrives as text, and toInt throws NumberFormatException if it is missing or not
        // a number, so a bad id fails the whole parse and f is not called.
        topicInfo.columnCount = dataJSON.optString("topic_id").toInt()
        topicInfo.rowCount = dataJSON.optInt("is_like")
        topicInfo.url = dataJSON.optString("topic_title")
        topicInfo.pageNumber = dataJSON.optInt("bottom_more_type")
        topicInfo.keyword = dataJSON.optString("bottom_more_title").toString()
        topicInfo.category = dataJSON.optString("bottom_more_body").toString()

        // A literal "null" text skips the studio block and leaves comments unset. A missing key
        // gives an empty string, which passes this check and then fails in the JSONObject
        // constructor.
        if (!dataJSON.optString("bottom_more_studio").equals("null")) {
            val topicStudioData = JSONObject(dataJSON.optString("bottom_more_studio"))
            val topicStudioList = ArrayList<StudioInfo>()

            // Each key maps to one studio object given as text. Flags are true only when the value
            // is exactly 1, and a missing evaluate_star becomes NaN.
            val topicStudioDataKeys = topicStudioData.keys()
            while (topicStudioDataKeys.hasNext()) {
                val key = topicStudioDataKeys.next()
                val value = topicStudioData.optString(key)
                val topicStudioItem = JSONObject(value)

                val topicStudio = StudioInfo()
                topicStudio.sortId = topicStudioItem.optInt("sort_id")
                topicStudio.mId = topicStudioItem.optString("m_id")
                topicStudio.studioName = topicStudioItem.optString("studio_name")
                topicStudio.businessType = topicStudioItem.optString("studio_business_type")
                topicStudio.coverLink = topicStudioItem.optString("studio_cover_link")
                topicStudio.isAsk = topicStudioItem.optInt("studio_is_ask") == 1
                topicStudio.isLike = topicStudioItem.optInt("is_like") == 1
                topicStudio.callsTxt = topicStudioItem.optString("calls_txt")
                topicStudio.callsDial = topicStudioItem.optString("calls_dial")
                topicStudio.mobileTxt = topicStudioItem.optString("mobile_txt")
                topicStudio.mobileDial = topicStudioItem.optString("mobile_dial")
                topicStudio.evaluateStar = topicStudioItem.optDouble("evaluate_star").toFloat()
                topicStudio.evaluateCount = topicStudioItem.optInt("evaluate_count")
                topicStudio.timesLocStr = topicStudioItem.optString("times_loc_str")
                topicStudio.subLocStr = topicStudioItem.optString("sub_loc_str")

                topicStudioList.add(topicStudio)
            }

            // Key order is not relied on, because the list is sorted with the comparator built
            // from Flags.FlagValues.firstFlag before it is stored.
            val fileLoc = Flags.FlagValues.firstFlag
            Collections.sort(topicStudioList, StudioHomeBasicInfoComparator(fileLoc))
            topicInfo.comments = topicStudioList
        }

        return topicInfo
    }
}
