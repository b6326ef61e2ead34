/*
 * Orders ThemeItem entries by index, ascending for Flags.FlagValues.firstFlag and descending for
 * secondFlag; the comparison uses < and > and returns exactly -1, 0 or 1.
 */
package tw.com.lanrizo.sort

import java.util.Comparator
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.model.ThemeItem

/**
 * Business _ VideoListV2 Comparator
 * */

class BusinessVideoListV2Comparator(var sortOrder: Int = Flags.FlagValues.firstFlag) : Comparator<ThemeItem> {

    override fun compare(o1: ThemeItem?, o2: ThemeItem?): Int {
        return compareItems(o1, o2)
    }

    fun compareItems(o1: ThemeItem?, o2: ThemeItem?): Int {
        try {
            if (sortOrder == Flags.FlagValues.firstFlag) {
                val key01 = o1!!.index
                val key02 = o2!!.index
                // Only the second index is forced non-null here; indices 4 and 6 give -1.
                return if (key01 < key02!!) -1 else if (key01 > key02) 1 else 0
            } else if (sortOrder == Flags.FlagValues.secondFlag) {
                val key01 = o1!!.index
                val key02 = o2!!.index
                // The tests are swapped for descending order: indices 4 and 6 give 1, putting 6
                // first.
                return if (key01 > key02!!) -1 else if (key01 < key02) 1 else 0
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return 0
    }
}
