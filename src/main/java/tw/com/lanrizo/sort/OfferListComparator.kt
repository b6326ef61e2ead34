/*
 * Sorts ItemOfferList entries by index using the index's compareTo, ascending under firstFlag and
 * descending under secondFlag, with order kept as a public var.
 */
package tw.com.lanrizo.sort

import java.util.Comparator
import tw.com.lanrizo.model.ItemOfferList

class OfferListComparator(var order: Int = tw.com.lanrizo.config.Flags.FlagValues.firstFlag) : Comparator<ItemOfferList?> {
    override fun compare(o1: ItemOfferList?, o2: ItemOfferList?): Int = compareByOrder(o1, o2)
    private fun compareByOrder(o1: ItemOfferList?, o2: ItemOfferList?): Int {
        try {
            return when (order) {
                tw.com.lanrizo.config.Flags.FlagValues.firstFlag -> {
                    (o1 as ItemOfferList).index.compareTo((o2 as ItemOfferList).index) //小到大
                }
                tw.com.lanrizo.config.Flags.FlagValues.secondFlag -> {
                    (o2 as ItemOfferList).index.compareTo((o1 as ItemOfferList).index) //大到小
                }
                else -> 0
            }
        } catch (e: Exception) {
            // Exceptions, such as from casting a null entry, are printed and the pair is treated
            // as equal rather than ending the sort.
            e.printStackTrace()
            return 0
        }
    }
}
