/*
 * Sorts ReadingState entries, imported under the alias ItemMsgDetailV2, by index. The order
 * property, set in the constructor or later, picks ascending for firstFlag and descending for
 * secondFlag.
 */
package tw.com.lanrizo.sort

import java.util.Comparator
import tw.com.lanrizo.model.ReadingState as ItemMsgDetailV2

class MsgDetailV2Comparator(var order: Int = tw.com.lanrizo.config.Flags.FlagValues.firstFlag) : Comparator<ItemMsgDetailV2?> {

    override fun compare(o1: ItemMsgDetailV2?, o2: ItemMsgDetailV2?): Int = compareByOrder(o1, o2)

    private fun compareByOrder(o1: ItemMsgDetailV2?, o2: ItemMsgDetailV2?): Int {
        try {
            when (order) {
                tw.com.lanrizo.config.Flags.FlagValues.firstFlag -> return (o1 as ItemMsgDetailV2).index.compareTo((o2 as ItemMsgDetailV2).index) //小到大

                tw.com.lanrizo.config.Flags.FlagValues.secondFlag -> return (o2 as ItemMsgDetailV2).index.compareTo((o1 as ItemMsgDetailV2).index) //大到小
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Order values other than the two flags, and null items caught by the cast, fall through
        // to here and make every pair equal.
        return 0
    }

}
