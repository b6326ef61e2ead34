/*
 * Fetches topic items filtered by a Bundle plus an npk value, and the hot tags, both as raw JSON.
 */
package tw.com.lanrizo.itemcount

import android.os.Bundle
import org.json.JSONObject

interface TopicDataSource : ProfileListContract {
    fun fetchTopicItems(where: Bundle, npk: String, f: (JSONObject) -> Unit)
    fun fetchHotTags(f: (JSONObject) -> Unit)
}
