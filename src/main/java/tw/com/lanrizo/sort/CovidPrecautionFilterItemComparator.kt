/*
 * Sorts ItemCovidPrecautionFilterItem objects by index, ascending or descending per sortOrder;
 * compare delegates each pair to compareItems, where the first matching flag branch decides the
 * result.
 */
package tw.com.lanrizo.sort

import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.model.ItemCovidPrecautionFilterItem

/**
 * sortOrder is mutable, so change it only between sorts, since a switch mid-sort gives the sorter
 * inconsistent answers.
 */
class CovidPrecautionFilterItemComparator(var sortOrder: Int = Flags.FlagValues.firstFlag) : Comparator<ItemCovidPrecautionFilterItem> {

    override fun compare(o1: ItemCovidPrecautionFilterItem?, o2: ItemCovidPrecautionFilterItem?): Int {
        return this.compareItems(o1, o2)
    }

    // A null item fails the cast, is caught and compares as 0
    fun compareItems(o1: ItemCovidPrecautionFilterItem?, o2: ItemCovidPrecautionFilterItem?): Int {
        try {

            // Ascending: index 3 against 5 gives a negative value, so 3 comes first.
            if (this.sortOrder == Flags.FlagValues.firstFlag) {
                return (o1 as ItemCovidPrecautionFilterItem).index.compareTo((o2 as ItemCovidPrecautionFilterItem).index)
            }

            if (this.sortOrder == Flags.FlagValues.secondFlag) {
                // Descending: index 5 sorts before 3; a tie gives 0.
                return (o1 as ItemCovidPrecautionFilterItem).let { a -> (o2 as ItemCovidPrecautionFilterItem).index.compareTo(a.index) }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return 0
    }
}
