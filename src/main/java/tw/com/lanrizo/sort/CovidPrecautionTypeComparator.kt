/*
 * Gives a sort order for Badge values, imported as ItemCovidPrecautionType, by their index;
 * sortOrder picks ascending or descending, and compare passes each pair on to compareItems.
 */
package tw.com.lanrizo.sort

import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.model.Badge as ItemCovidPrecautionType

class CovidPrecautionTypeComparator(var sortOrder: Int = Flags.FlagValues.firstFlag) : Comparator<ItemCovidPrecautionType> {

    override fun compare(o1: ItemCovidPrecautionType?, o2: ItemCovidPrecautionType?): Int {
        return this.compareItems(o1, o2)
    }

    // A null item fails the cast, is caught and compares as 0
    fun compareItems(o1: ItemCovidPrecautionType?, o2: ItemCovidPrecautionType?): Int {
        try {

            if (this.sortOrder == Flags.FlagValues.firstFlag) {
                // Equal indices compare as 0.
                return (o1 as ItemCovidPrecautionType).index.compareTo((o2 as ItemCovidPrecautionType).index)
            }

            // Operands swapped for descending order: index 5 sorts before 2.
            if (this.sortOrder == Flags.FlagValues.secondFlag) {
                return (o2 as ItemCovidPrecautionType).index.compareTo((o1 as ItemCovidPrecautionType).index)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Any sortOrder other than the two flags makes all items equal here.
        return 0
    }
}
