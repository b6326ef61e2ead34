/*
 * Reports filtered service and studio item counts as strings, with the filter keys taken from a
 * Bundle.
 */
package tw.com.lanrizo.itemcount

import android.os.Bundle

interface ItemCountSource : ProfileListContract {
    fun reportServiceItemsCount(where: Bundle, callback: (String)->Unit)
    fun reportStudioItemsCount(where: Bundle, callback: (String)->Unit)
}
