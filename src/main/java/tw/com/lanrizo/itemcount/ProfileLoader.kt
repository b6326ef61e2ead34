/*
 * Declares two filtered, paged member lists, track items and fans items, each answered as JSON.
 */
package tw.com.lanrizo.itemcount

import android.os.Bundle
import org.json.JSONObject

interface ProfileLoader : ProfileListContract {
    fun loadTrackItems(where: Bundle, npk: String, f: (JSONObject) -> Unit)
    fun loadFansItems(where: Bundle, npk: String, f: (JSONObject) -> Unit)
}
