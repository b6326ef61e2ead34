/*
 * Sorts Slot2 entries as BookState (aliased ItemPointStoreList) by index, ascending under
 * firstFlag and descending under secondFlag, and returns only -1, 0 or 1.
 */
package tw.com.lanrizo.sort

import java.util.Comparator
import tw.com.lanrizo.model.BookState as ItemPointStoreList
import tw.com.lanrizo.model.Slot2

class PointStoreListComparator(order: Int = tw.com.lanrizo.config.Flags.FlagValues.firstFlag) : Comparator<Slot2?> {
    var order: Int = order

    override fun compare(o1: Slot2?, o2: Slot2?): Int = compareByOrder(o1, o2)

    private fun compareByOrder(o1: Slot2?, o2: Slot2?): Int {
        try {
            // Ties are settled before the switch. For indexes 8 and 2, firstFlag returns 1 and
            // secondFlag returns -1, so 8 leads in the descending sort.
            if ((o1 as ItemPointStoreList).index == (o2 as ItemPointStoreList).index) return 0
            when (order) {
                tw.com.lanrizo.config.Flags.FlagValues.firstFlag -> return if ((o1 as ItemPointStoreList).index < (o2 as ItemPointStoreList).index) -1 else 1 //小到大

                tw.com.lanrizo.config.Flags.FlagValues.secondFlag -> return if ((o1 as ItemPointStoreList).index > (o2 as ItemPointStoreList).index) -1 else 1 //大到小
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0
    }
}
