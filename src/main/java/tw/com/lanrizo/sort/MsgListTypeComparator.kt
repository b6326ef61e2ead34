/*
 * Sorts ItemMessage entries, aliased as ItemMsgListType, by index in the direction chosen by
 * order: ascending for firstFlag, descending for secondFlag.
 */
package tw.com.lanrizo.sort

import java.util.Comparator
import tw.com.lanrizo.model.ItemMessage as ItemMsgListType

class MsgListTypeComparator(order: Int = tw.com.lanrizo.config.Flags.FlagValues.firstFlag) : Comparator<ItemMsgListType?> {
    var order: Int = order

    override fun compare(o1: ItemMsgListType?, o2: ItemMsgListType?): Int = compareByOrder(o1, o2)

    private fun compareByOrder(o1: ItemMsgListType?, o2: ItemMsgListType?): Int {
        try {
            when (order) {
                tw.com.lanrizo.config.Flags.FlagValues.firstFlag -> return (o1 as ItemMsgListType).index.compareTo((o2 as ItemMsgListType).index) //小到大

                tw.com.lanrizo.config.Flags.FlagValues.secondFlag -> return (o2 as ItemMsgListType).index.compareTo((o1 as ItemMsgListType).index) //大到小
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Also the result when a null item makes a cast throw. The exception is printed and the
        // pair counts as equal, so sorting goes on instead of failing.
        return 0
    }
}
