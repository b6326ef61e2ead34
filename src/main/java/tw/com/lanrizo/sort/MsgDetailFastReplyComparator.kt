/*
 * Sorts Slot2 entries by the index of ItemMsgDetailFastReply, ascending under firstFlag and
 * descending under secondFlag. The direction is read from the mutable order field on each compare.
 */
package tw.com.lanrizo.sort

import java.util.Comparator
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.model.ItemMsgDetailFastReply
import tw.com.lanrizo.model.Slot2

class MsgDetailFastReplyComparator(order: Int = Flags.FlagValues.firstFlag) : Comparator<Slot2?> {
    var order: Int = order
    override fun compare(o1: Slot2?, o2: Slot2?): Int = compareByOrder(o1, o2)

    private fun compareByOrder(o1: Slot2?, o2: Slot2?): Int {
        try {
            when (order) {
                // Every Slot2 must be an ItemMsgDetailFastReply. Any other subtype, or null,
                // throws here, and the pair compares as 0.
                Flags.FlagValues.firstFlag -> return (o1 as ItemMsgDetailFastReply).index.compareTo((o2 as ItemMsgDetailFastReply).index) //小到大

                Flags.FlagValues.secondFlag -> return (o2 as ItemMsgDetailFastReply).index.compareTo((o1 as ItemMsgDetailFastReply).index) //大到小
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0
    }
}
