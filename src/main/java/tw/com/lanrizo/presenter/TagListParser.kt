/*
 * Turns a tag list reply into sorted LabelEntry items for the callback. A dataBottom or notData
 * flag yields an empty list; otherwise each entry under data.item becomes a LabelEntry and the
 * list is sorted with TopicTagComparator.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import org.json.JSONObject
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.model.LabelEntry
import tw.com.lanrizo.sort.TopicTagComparator

class TagListParser(private val callback: (ArrayList<LabelEntry>) -> Unit) : (JSONObject) -> Unit {
    override fun invoke(json: JSONObject) {
        when {
            // dataBottom is checked first, so a reply with both flags takes this branch; either
            // way the callback gets an empty list rather than nothing.
            json.optBoolean("dataBottom") -> {
                val ib = Bundle().apply {
                    putString("dataStatus", "dataBottom")
                }
                callback(arrayListOf())
            }

            json.optBoolean("notData") -> {
                val ib = Bundle().apply { putString("dataStatus", "notData") }
                callback(arrayListOf())
            }

            else -> {
                // data is a JSON string holding item, itself a JSON string, so each level is
                // parsed in turn; each entry value is parsed once more in the loop.
                val itemJSON = JSONObject(JSONObject(json.optString("data")).optString("item"))
                val list = arrayListOf<LabelEntry>()
                val keys = itemJSON.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    val itemObj = JSONObject(itemJSON.optString(key))
                    val itemObject = LabelEntry().apply {
                        // sort_id becomes the rank, title the label and tag_id the value; missing
                        // keys give 0 or an empty string.
                        setRank(itemObj.optInt("sort_id"))
                        setLabel(itemObj.optString("title"))
                        setValue(itemObj.optString("tag_id"))
                    }
                    list.add(itemObject)
                }
                // The comparator is built from firstFlag as it stands at this call.
                val topicTagComparator = TopicTagComparator(Flags.FlagValues.firstFlag)
                list.sortWith(topicTagComparator)
                callback(list)
            }
        }
    }
}

// A tag's id.
private fun LabelEntry.setValue(v: String) { value = v }
