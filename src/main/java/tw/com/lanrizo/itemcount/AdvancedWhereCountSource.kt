/*
 * Each query takes a filter Bundle and hands the matching count, as a String, to its callback
 * instead of returning it.
 */
package tw.com.lanrizo.itemcount

import android.os.Bundle

interface AdvancedWhereCountSource : ProfileListContract {
    fun queryWorksCount(where: Bundle, callback: (String) -> Unit)
    fun queryStudiosCount(where: Bundle, callback: (String) -> Unit)
    fun queryServicesCount(where: Bundle, callback: (String) -> Unit)
    fun queryVideosCount(where: Bundle, callback: (String) -> Unit)
}
