/*
 * Sorts ItemAskMultipleStudioList entries by getSortId(), ascending under firstFlag and descending
 * under secondFlag. compare simply delegates to compareByOrder, which reads the mutable order
 * field on every call.
 */
package tw.com.lanrizo.sort

import java.util.Comparator
import tw.com.lanrizo.model.ItemAskMultipleStudioList

class AskMultipleStudioListComparator(order: Int = tw.com.lanrizo.config.Flags.FlagValues.firstFlag) : Comparator<ItemAskMultipleStudioList?> {

    var order: Int = order

    override fun compare(o1: ItemAskMultipleStudioList?, o2: ItemAskMultipleStudioList?): Int = compareByOrder(o1, o2)

    private fun compareByOrder(o1: ItemAskMultipleStudioList?, o2: ItemAskMultipleStudioList?): Int {
        try {
            when (order) {
                tw.com.lanrizo.config.Flags.FlagValues.firstFlag -> return (o1 as ItemAskMultipleStudioList).getSortId().compareTo((o2 as ItemAskMultipleStudioList).getSortId()) //小到大

                tw.com.lanrizo.config.Flags.FlagValues.secondFlag -> return (o2 as ItemAskMultipleStudioList).getSortId().compareTo((o1 as ItemAskMultipleStudioList).getSortId()) //大到小
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached when order matches neither flag, or when a null item or a failed cast was
        // caught. Such pairs tie and get no defined order.
        return 0
    }
}
