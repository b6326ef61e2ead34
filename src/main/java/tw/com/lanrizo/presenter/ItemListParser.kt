/*
 * Parses a reply whose data field nests an item object keyed by entry, builds one ItemMessage per
 * key, sorts them with MsgListTypeComparator and passes the sorted list to the callback. When item
 * is the text null, nothing is delivered, so the callback may never run.
 */
package tw.com.lanrizo.presenter

import org.json.JSONObject
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.config.ViewTypes
import tw.com.lanrizo.model.ItemMessage
import tw.com.lanrizo.sort.MsgListTypeComparator

class ItemListParser(private val callback: (ArrayList<ItemMessage>) -> Unit) : (JSONObject) -> Unit {
    override fun invoke(json: JSONObject) {
        // optString renders a JSON null as the text null, which is why the check compares against
        // that string.
        if (JSONObject(json.optString("data")).optString("item") != "null") {
            val itemJSON = JSONObject(JSONObject(json.optString("data")).optString("item"))
            val list = arrayListOf<ItemMessage>()
            if (!itemJSON.equals("null")) {
                val keys = itemJSON.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    val item = ItemMessage().apply {
                        // Each entry's value is serialized JSON, read back as an object; a missing
                        // sort_id becomes 0.
                        val msgJSON = JSONObject(itemJSON.optString(key))
                        setUserId(ViewTypes.UserSession.getUserId())
                        setSortId(msgJSON.optInt("sort_id"))
                        setTypeId(msgJSON.optString("type_id"))
                        setTitle(msgJSON.optString("title"))
                    }
                    list.add(item)
                }
                // The comparator is built on each call from the current
                // Flags.FlagValues.firstFlag, so the same reply can sort differently if that flag
                // changes.
                val msgListTypeComparator = MsgListTypeComparator(Flags.FlagValues.firstFlag)
                list.sortWith(msgListTypeComparator)
                callback(list)
            }
        }
    }
}

// A message type row's view type.
private fun ViewTypes.UserSession.getUserId() = msgViewType()
