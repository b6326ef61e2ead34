/*
 * Compares ItemCovidPrecautionInfoItem objects by index for sorting, with sortOrder choosing
 * ascending or descending order; compare forwards to compareItems, which tests the two flags in
 * turn.
 */
package tw.com.lanrizo.sort

import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.model.ItemCovidPrecautionInfoItem

class CovidPrecautionInfoItemComparator(var sortOrder: Int = Flags.FlagValues.firstFlag) : Comparator<ItemCovidPrecautionInfoItem> {

    override fun compare(o1: ItemCovidPrecautionInfoItem?, o2: ItemCovidPrecautionInfoItem?): Int {
        return this.compareItems(o1, o2)
    }

    // A null item fails the cast, is caught and compares as 0
    fun compareItems(o1: ItemCovidPrecautionInfoItem?, o2: ItemCovidPrecautionInfoItem?): Int {
        try {

            if (this.sortOrder == Flags.FlagValues.firstFlag) {
                // Ascending: index 2 before 7. Equal indices give 0.
                return (o1 as ItemCovidPrecautionInfoItem).index.compareTo((o2 as ItemCovidPrecautionInfoItem).index)
            }

            // Swapped operands reverse the order: with o1 at 2 and o2 at 7 the result is positive,
            // so 7 sorts first.
            if (this.sortOrder == Flags.FlagValues.secondFlag) {
                return (o2 as ItemCovidPrecautionInfoItem).index.compareTo((o1 as ItemCovidPrecautionInfoItem).index)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Also the result when sortOrder matches neither flag, so every pair ties.
        return 0
    }
}
