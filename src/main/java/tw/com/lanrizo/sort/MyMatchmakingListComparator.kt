/*
 * Sorts Slot2 entries, each cast to MatchmakingItem (aliased ItemMyMatchmakingList), by index. The
 * result is ascending under firstFlag, descending under secondFlag, and 0 for any other order.
 */
package tw.com.lanrizo.sort

import java.util.Comparator
import tw.com.lanrizo.model.MatchmakingItem as ItemMyMatchmakingList
import tw.com.lanrizo.model.Slot2

class MyMatchmakingListComparator(var order: Int = tw.com.lanrizo.config.Flags.FlagValues.firstFlag): Comparator<Slot2?> {


    override fun compare(o1: Slot2?, o2: Slot2?): Int = compareByOrder(o1, o2)

    private fun compareByOrder(o1: Slot2?, o2: Slot2?): Int {
        try {
            return when (order) {
                tw.com.lanrizo.config.Flags.FlagValues.firstFlag -> {
                    (o1 as ItemMyMatchmakingList).index.compareTo((o2 as ItemMyMatchmakingList).index) //小到大
                }
                tw.com.lanrizo.config.Flags.FlagValues.secondFlag -> {
                    (o2 as ItemMyMatchmakingList).index.compareTo((o1 as ItemMyMatchmakingList).index) //大到小
                }
                else -> 0
            }
        } catch (e: Exception) {
            // A null entry, or a Slot2 of another subtype, fails the cast. The trace is printed
            // and the pair compares equal.
            e.printStackTrace()
            return 0
        }
    }
}
