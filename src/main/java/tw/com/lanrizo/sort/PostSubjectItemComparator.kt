/*
 * Sorts Record2 entries as BookInfo (aliased ItemPostSubjectItem) by index. The mutable order
 * field chooses ascending (firstFlag) or descending (secondFlag) results of -1 or 1.
 */
package tw.com.lanrizo.sort

import java.util.Comparator
import tw.com.lanrizo.model.BookInfo as ItemPostSubjectItem
import tw.com.lanrizo.model.Record2

class PostSubjectItemComparator(order: Int = tw.com.lanrizo.config.Flags.FlagValues.firstFlag) : Comparator<Record2?> {
    var order: Int = order

    override fun compare(o1: Record2?, o2: Record2?): Int = compareByOrder(o1, o2)

    private fun compareByOrder(o1: Record2?, o2: Record2?): Int {
        try {
            if ((o1 as ItemPostSubjectItem).index == (o2 as ItemPostSubjectItem).index) return 0
            when (order) {
                tw.com.lanrizo.config.Flags.FlagValues.firstFlag -> return if ((o1 as ItemPostSubjectItem).index < (o2 as ItemPostSubjectItem).index) -1 else 1 //小到大

                tw.com.lanrizo.config.Flags.FlagValues.secondFlag -> return if ((o1 as ItemPostSubjectItem).index > (o2 as ItemPostSubjectItem).index) -1 else 1 //大到小
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached for order values matching neither flag, and after a caught exception such as a
        // null entry or a Record2 of another subtype, so those pairs tie.
        return 0
    }
}
