/*
 * Sorts ItemMyBasicInfoBt entries by index and returns only -1, 0 or 1. Equal indexes tie first,
 * then order picks ascending (firstFlag) or descending (secondFlag).
 */
package tw.com.lanrizo.sort

import java.util.Comparator
import tw.com.lanrizo.item.ItemMyBasicInfoBt

class MyBasicInfoBtComparator(var order: Int = tw.com.lanrizo.config.Flags.FlagValues.firstFlag): Comparator<ItemMyBasicInfoBt?> {

    override fun compare(o1: ItemMyBasicInfoBt?, o2: ItemMyBasicInfoBt?): Int = compareByOrder(o1, o2)

    private fun compareByOrder(o1: ItemMyBasicInfoBt?, o2: ItemMyBasicInfoBt?): Int {
        try {
            // This check runs before the direction switch, so equal indexes give 0 whatever order
            // holds, and the branches below never see a tie.
            if ((o1 as ItemMyBasicInfoBt).index == (o2 as ItemMyBasicInfoBt).index) return 0
            return when (order) {
                tw.com.lanrizo.config.Flags.FlagValues.firstFlag -> {
                    if ((o1 as ItemMyBasicInfoBt).index < (o2 as ItemMyBasicInfoBt).index) -1 else 1 //小到大
                }
                tw.com.lanrizo.config.Flags.FlagValues.secondFlag -> {
                    // Indexes 3 and 5 give 1 here, placing 5 ahead of 3.
                    if ((o1 as ItemMyBasicInfoBt).index > (o2 as ItemMyBasicInfoBt).index) -1 else 1 //大到小
                }
                else -> 0
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return 0
        }
    }
}
