/*
 * Orders StoreItem entries by their order value, ascending when sortOrder equals
 * Flags.FlagValues.firstFlag and descending when it equals secondFlag; compare just forwards to
 * compareItems.
 */
package tw.com.lanrizo.sort

import java.util.Comparator
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.model.StoreItem

/**
 * CheckDayTask _ Item Comparator
 * */

class CheckDayTaskItemComparator(var sortOrder: Int = Flags.FlagValues.firstFlag) : Comparator<StoreItem> {

    override fun compare(o1: StoreItem?, o2: StoreItem?): Int {
        return compareItems(o1, o2)
    }

    fun compareItems(o1: StoreItem?, o2: StoreItem?): Int {
        try {
            if (sortOrder == Flags.FlagValues.firstFlag) {
                val key01 = o1!!.order
                val key02 = o2!!.order
                // Values 1 and 1 give 0, and 3 and 8 give -1; a null second order throws at !!.
                return if (key01 < key02!!) -1 else if (key01 == key02) 0 else 1
            } else if (sortOrder == Flags.FlagValues.secondFlag) {
                val key01 = o1!!.order
                val key02 = o2!!.order
                // In descending order, 3 and 8 give 1 here, so 8 comes first.
                return if (key01 > key02!!) -1 else if (key01 == key02) 0 else 1
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Any other sortOrder, or a caught exception after a null, ends here with 0.
        return 0
    }
}
