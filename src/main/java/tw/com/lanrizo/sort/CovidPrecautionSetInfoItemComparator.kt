/*
 * Ranks ItemCovidPrecautionSetInfoItem objects by index in the direction sortOrder selects;
 * compare delegates to compareItems, which returns from the first flag that matches.
 */
package tw.com.lanrizo.sort

import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.model.ItemCovidPrecautionSetInfoItem

class CovidPrecautionSetInfoItemComparator(var sortOrder: Int = Flags.FlagValues.firstFlag) : Comparator<ItemCovidPrecautionSetInfoItem> {

    override fun compare(o1: ItemCovidPrecautionSetInfoItem?, o2: ItemCovidPrecautionSetInfoItem?): Int {
        return this.compareItems(o1, o2)
    }

    // A null item fails the cast, is caught and compares as 0
    fun compareItems(o1: ItemCovidPrecautionSetInfoItem?, o2: ItemCovidPrecautionSetInfoItem?): Int {
        try {

            if (this.sortOrder == Flags.FlagValues.firstFlag) {
                // A tie on index returns 0.
                return (o1 as ItemCovidPrecautionSetInfoItem).index.compareTo((o2 as ItemCovidPrecautionSetInfoItem).index)
            }

            // Descending: o2 is the receiver, so index 4 sorts ahead of 1.
            if (this.sortOrder == Flags.FlagValues.secondFlag) {
                return (o2 as ItemCovidPrecautionSetInfoItem).index.compareTo((o1 as ItemCovidPrecautionSetInfoItem).index)
            }

        } catch (e: Exception) {
            // The trace prints once per failed comparison, so a list holding one null may print it
            // many times during a single sort.
            e.printStackTrace()
        }

        return 0
    }
}
