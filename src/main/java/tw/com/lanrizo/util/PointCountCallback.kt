/*
 * Reduces a postData response to the integer point field for the callback. The three failure codes
 * report 0. A code matching none of the four returns without calling back.
 */
package tw.com.lanrizo.util

import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes.PostDataCodes

class PointCountCallback(private val callback: (Int) -> Unit) : (JSONObject) -> Unit {
    override fun invoke(json: JSONObject) {
        handleResponse(json)
    }

    fun handleResponse(json: JSONObject) {
        val postDataCode = json.optInt("postDataCode")

        if (postDataCode == PostDataCodes.networkError() ||
            postDataCode == PostDataCodes.noData() ||
            postDataCode == PostDataCodes.failure()
        ) {
            // Failure codes still invoke the callback, with zero points rather than no call.
            callback(0)
        } else if (postDataCode == PostDataCodes.success()) {
            val dataString = json.optString("data")

            val data = JSONObject(dataString)
            // optInt gives 0 for a missing or non-numeric point, so data {"point":12} passes 12
            // and {} passes 0.
            val pointCount = data.optInt("point")
            callback(pointCount)
        }
    }
}
