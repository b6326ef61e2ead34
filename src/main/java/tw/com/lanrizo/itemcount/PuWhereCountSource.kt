/*
 * Declares service and studio item counts for a filter Bundle, each delivered as a String.
 */
package tw.com.lanrizo.itemcount

import android.os.Bundle

interface PuWhereCountSource : ProfileListContract {
    fun fetchServiceItemCount(where: Bundle, f: ((String) -> Unit))
    fun fetchStudioItemCount(where: Bundle, f: ((String) -> Unit))
}
