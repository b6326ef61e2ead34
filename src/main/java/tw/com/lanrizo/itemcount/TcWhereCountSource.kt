/*
 * Declares four item counts for a filter Bundle; TcWhereCounts answers each with the server's
 * total_count as a String, or "0" on failure.
 */
package tw.com.lanrizo.itemcount

import android.os.Bundle

interface TcWhereCountSource : ProfileListContract {
    fun countBusinessItems(where: Bundle, callback: (String?) -> Unit)
    fun countStudioItems(where: Bundle, callback: (String?) -> Unit)
    fun countServiceItems(where: Bundle, callback: (String?) -> Unit)
    fun countVideoItems(where: Bundle, callback: (String?) -> Unit)
}
