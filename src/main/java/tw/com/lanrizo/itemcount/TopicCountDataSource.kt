/*
 * Fetches an item count, returned as a String, for the conditions packed in a Bundle.
 */
package tw.com.lanrizo.itemcount

import android.os.Bundle

interface TopicCountDataSource : ProfileListContract {
    fun fetchItemCount(where: Bundle, f: (String) -> Unit)
}
