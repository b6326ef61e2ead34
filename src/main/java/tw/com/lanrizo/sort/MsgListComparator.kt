/*
 * Sorts Record2 entries by the index of ItemMsgList, ascending for firstFlag and descending for
 * secondFlag. order can be read and changed after construction.
 */
package tw.com.lanrizo.sort

import java.util.Comparator
import tw.com.lanrizo.model.ItemMsgList
import tw.com.lanrizo.model.Record2

class MsgListComparator(order: Int = tw.com.lanrizo.config.Flags.FlagValues.firstFlag) : Comparator<Record2?> {
    var order: Int = order

    override fun compare(o1: Record2?, o2: Record2?): Int = compareByOrder(o1, o2)

    private fun compareByOrder(o1: Record2?, o2: Record2?): Int {
        try {
            when (order) {
                tw.com.lanrizo.config.Flags.FlagValues.firstFlag -> return (o1 as ItemMsgList).index.compareTo((o2 as ItemMsgList).index) //小到大

                // Swapping the operands reverses the sign of the ascending result, so the larger
                // index sorts first.
                tw.com.lanrizo.config.Flags.FlagValues.secondFlag -> return (o2 as ItemMsgList).index.compareTo((o1 as ItemMsgList).index) //大到小
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0
    }
}
