/*
 * Orders ProductItem entries by their own getSortOrder value, which is separate from this
 * comparator's sortOrder field; the order is ascending for Flags.FlagValues.firstFlag and
 * descending for secondFlag.
 */
package tw.com.lanrizo.sort

import java.util.Comparator
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.model.ProductItem

/**
 * Business _ WorksList Item Comparator
 * */

class BusinessWorksListItemComparator(var sortOrder: Int = Flags.FlagValues.firstFlag) : Comparator<ProductItem> {

    override fun compare(o1: ProductItem?, o2: ProductItem?): Int {
        return compareItems(o1, o2)
    }

    fun compareItems(o1: ProductItem?, o2: ProductItem?): Int {
        try {
            if (sortOrder == Flags.FlagValues.firstFlag) {
                val key01 = o1!!.getSortOrder()
                val key02 = o2!!.getSortOrder()
                // Equality is tested second, so only keys that are neither smaller nor equal reach
                // 1; keys 2 and 7 give -1.
                return if (key01 < key02!!) -1 else if (key01 == key02) 0 else 1
            } else if (sortOrder == Flags.FlagValues.secondFlag) {
                val key01 = o1!!.getSortOrder()
                val key02 = o2!!.getSortOrder()
                // Same shape with > tested first: keys 2 and 7 give 1 here, so 7 sorts ahead.
                return if (key01 > key02!!) -1 else if (key01 == key02) 0 else 1
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return 0
    }
}
