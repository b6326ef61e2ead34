/*
 * Sorts Record2 entries, cast to ItemMyselfSystemNoticeList, by index in the direction given by
 * order, answering only -1, 0 or 1.
 */
package tw.com.lanrizo.sort

import java.util.Comparator
import tw.com.lanrizo.model.ItemMyselfSystemNoticeList
import tw.com.lanrizo.model.Record2

class MyselfSystemNoticeListComparator(var order: Int = tw.com.lanrizo.config.Flags.FlagValues.firstFlag) : Comparator<Record2?> {

    override fun compare(o1: Record2?, o2: Record2?): Int = compareByOrder(o1, o2)

    private fun compareByOrder(o1: Record2?, o2: Record2?): Int {
        try {
            // Equal indexes return 0 before the direction is checked. After that, indexes 4 and 9
            // give -1 with firstFlag and 1 with secondFlag.
            if ((o1 as ItemMyselfSystemNoticeList).index == (o2 as ItemMyselfSystemNoticeList).index) return 0
            when (order) {
                tw.com.lanrizo.config.Flags.FlagValues.firstFlag -> return if ((o1 as ItemMyselfSystemNoticeList).index < (o2 as ItemMyselfSystemNoticeList).index) -1 else 1 //小到大

                tw.com.lanrizo.config.Flags.FlagValues.secondFlag -> return if ((o1 as ItemMyselfSystemNoticeList).index > (o2 as ItemMyselfSystemNoticeList).index) -1 else 1 //大到小
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0
    }

}
