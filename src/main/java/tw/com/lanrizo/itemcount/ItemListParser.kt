/*
 * Turns a list response into ItemAskMultipleStudioList entries, one for each value of the nested
 * item object. It sorts them with AskMultipleStudioListComparator, built from
 * Flags.FlagValues.firstFlag, and then passes the list to the callback. Because the class is
 * itself a JSONObject consumer, an instance can be handed to anything that expects a response
 * callback.
 */
package tw.com.lanrizo.itemcount

import java.util.Collections
import org.json.JSONObject
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.model.ItemAskMultipleStudioList
import tw.com.lanrizo.sort.AskMultipleStudioListComparator

/**
 * Builds ItemAskMultipleStudioList entries from a list response and hands them to the callback already sorted.
 */
class ItemListParser(
    private val callback: (ArrayList<ItemAskMultipleStudioList>) -> Unit
) : (JSONObject) -> Unit {

    override operator fun invoke(response: JSONObject) {
        parseItems(response)
    }

    private fun parseItems(response: JSONObject) {
        val items = ArrayList<ItemAskMultipleStudioList>()
        // optInt reads a missing or non-numeric item_count as 0, so for zero, negative or absent
        // counts nothing is parsed and the callback is never called; an empty list is never
        // delivered.
        if (response.optInt("item_count") > 0) {
            // "item" holds a JSON object whose values are the single entries
            val jsonItem = JSONObject(response.optString("item"))
            val idIteration = jsonItem.keys()
            while (idIteration.hasNext()) {
                val key = idIteration.next()
                val oneStudio = JSONObject(jsonItem.optString(key))
                val askStudio = ItemAskMultipleStudioList()
                askStudio.setSortId(oneStudio.optInt("sort_id"))
                askStudio.setEvaluateCount(oneStudio.optInt("evaluate_count"))
                askStudio.setTargetId(oneStudio.optString("target_id"))
                askStudio.setTargetName(oneStudio.optString("target_name"))
                askStudio.setTargetBusinessType(oneStudio.optString("target_business_type"))
                askStudio.setTargetPicLink(oneStudio.optString("target_pic_link"))
                items.add(askStudio)
            }
            // Sorting after collection makes the delivered order independent of the order in which
            // keys() returns the entries.
            val comparator = AskMultipleStudioListComparator(Flags.FlagValues.firstFlag)
            Collections.sort(items, comparator)
            callback(items)
        }
    }
}
