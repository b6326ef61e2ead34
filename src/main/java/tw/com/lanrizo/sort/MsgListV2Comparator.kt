/*
 * Sorts ItemMsgListV2 entries by index, ascending under firstFlag and descending under secondFlag.
 * Since order is a public var, changing it between sorts flips the direction without a new
 * comparator.
 */
package tw.com.lanrizo.sort

import java.util.Comparator
import tw.com.lanrizo.item.ItemMsgListV2

class MsgListV2Comparator(order: Int = tw.com.lanrizo.config.Flags.FlagValues.firstFlag) : Comparator<ItemMsgListV2?> {
    var order: Int = order

    override fun compare(o1: ItemMsgListV2?, o2: ItemMsgListV2?): Int = compareByOrder(o1, o2)

    private fun compareByOrder(o1: ItemMsgListV2?, o2: ItemMsgListV2?): Int {
        try {
            when (order) {
                tw.com.lanrizo.config.Flags.FlagValues.firstFlag -> return (o1 as ItemMsgListV2).index.compareTo((o2 as ItemMsgListV2).index) //小到大

                tw.com.lanrizo.config.Flags.FlagValues.secondFlag -> return (o2 as ItemMsgListV2).index.compareTo((o1 as ItemMsgListV2).index) //大到小
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Any other order value gives 0 for every pair.
        return 0
    }
}
