/*
 * Sorts Slot2 rows by the sortKey extension declared above, ascending when sortOrder equals
 * Flags.FlagValues.firstFlag and descending when it equals secondFlag, through the key's
 * compareTo.
 */
package tw.com.lanrizo.sort

import java.util.Comparator
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.model.StudioItem2
import tw.com.lanrizo.model.Slot2

// The lists this sorts hold Slot2 rows; a studio row's index is its sort_id.
private val Slot2.sortKey get() = index

/**
 * Business _ StudioListV2 Comparator
 * */

class BusinessStudioListV2Comparator(var sortOrder: Int = Flags.FlagValues.firstFlag) : Comparator<Slot2> {

    override fun compare(o1: Slot2?, o2: Slot2?): Int {
        return compareItems(o1, o2)
    }

    fun compareItems(o1: Slot2?, o2: Slot2?): Int {
        try {
            if (sortOrder == Flags.FlagValues.firstFlag) {
                val key01 = o1!!.sortKey
                val key02 = o2!!.sortKey
                // Indices 0 and 3 give a negative value, so index 0 comes first.
                return key01!!.compareTo(key02!!)
            } else if (sortOrder == Flags.FlagValues.secondFlag) {
                val key01 = o1!!.sortKey
                val key02 = o2!!.sortKey
                return key02!!.compareTo(key01!!)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Reached for an unmatched sortOrder, or after a null row or index threw; 0 leaves the
        // pair treated as equal.
        return 0
    }
}
