/*
 * Orders ServiceItem rows, imported under the alias BusinessServiceItem, by the private sortKey
 * extension, ascending for Flags.FlagValues.firstFlag and descending for secondFlag; compare
 * forwards to compareItems.
 */
package tw.com.lanrizo.sort

import java.util.Comparator
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.model.ServiceItem as BusinessServiceItem

// Rows are ordered by their sort_id.
private val BusinessServiceItem.sortKey get() = sortId

/**
 * Business _ ServiceListV2 Comparator
 * */

class BusinessServiceListV2Comparator(var sortOrder: Int = Flags.FlagValues.firstFlag) : Comparator<BusinessServiceItem> {

    override fun compare(o1: BusinessServiceItem?, o2: BusinessServiceItem?): Int {
        return compareItems(o1, o2)
    }

    fun compareItems(o1: BusinessServiceItem?, o2: BusinessServiceItem?): Int {
        try {
            if (sortOrder == Flags.FlagValues.firstFlag) {
                val key01 = o1!!.sortKey
                val key02 = o2!!.sortKey
                // A null row or null key throws; the catch prints the stack trace and the pair
                // counts as equal.
                return key01!!.compareTo(key02!!)
            } else if (sortOrder == Flags.FlagValues.secondFlag) {
                val key01 = o1!!.sortKey
                val key02 = o2!!.sortKey
                // Keys 5 and 8 give a positive value here, so 8 is placed before 5.
                return key02!!.compareTo(key01!!)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return 0
    }
}
