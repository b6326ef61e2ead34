/*
 * Maps a feedback-task response onto a Catalog whose lines come from the "items" object. Error
 * codes give an empty Catalog. On success each entry under "items" becomes a Line holding its sort
 * id, title and point value. Codes that match no branch produce no callback.
 */
package tw.com.lanrizo.util

import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes.PostDataCodes
import tw.com.lanrizo.model.Catalog
import tw.com.lanrizo.model.Line

class FeedbackTaskCallback(private val callback: (Catalog) -> Unit) : (JSONObject) -> Unit {

    override fun invoke(response: JSONObject) {
        when {
            response.optInt("postDataCode") == PostDataCodes.failure() ||
                    response.optInt("postDataCode") == PostDataCodes.noData() ||
                    response.optInt("postDataCode") == PostDataCodes.networkError() -> {
                callback(Catalog())
            }

            response.optInt("postDataCode") == PostDataCodes.success() -> {
                val data = JSONObject(response.optString("data"))
                val currentCatalog = Catalog()
                val currentItems = data.optString("items")
                // A JSON null under "items" reads as the text "null", so lines keeps the Catalog
                // default.
                if (currentItems != "null") {
                    val currentItemsJSONV = JSONObject(data.optString("items"))
                    val expItems = ArrayList<Line>()
                    // No sort is applied here, unlike in CheckInCallback, so list order follows
                    // keys() iteration.
                    for (k in currentItemsJSONV.keys()) {
                        val currentItemJSONV = JSONObject(currentItemsJSONV.optString(k))
                        val currentItem = Line()
                        // sort_id is only stored in position; nothing in this method orders by it.
                        currentItem.position = currentItemJSONV.optInt("sort_id")
                        currentItem.text = currentItemJSONV.optString("title")
                        currentItem.count = currentItemJSONV.optInt("point")
                        expItems.add(currentItem)
                    }
                    currentCatalog.lines = expItems
                }
                callback(currentCatalog)
            }
        }
    }
}
