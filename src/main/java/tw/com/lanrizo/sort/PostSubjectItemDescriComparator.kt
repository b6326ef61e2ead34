/*
 * Sorts ItemPostSubjectItemDescri entries by index. Equal indexes give 0; otherwise the result is
 * -1 or 1 in the direction set by the order field.
 */
package tw.com.lanrizo.sort

import java.util.Comparator
import tw.com.lanrizo.model.ItemPostSubjectItemDescri

class PostSubjectItemDescriComparator(order: Int = tw.com.lanrizo.config.Flags.FlagValues.firstFlag) : Comparator<ItemPostSubjectItemDescri?> {
    var order: Int = order

    override fun compare(o1: ItemPostSubjectItemDescri?, o2: ItemPostSubjectItemDescri?): Int = compareByOrder(o1, o2)

    private fun compareByOrder(o1: ItemPostSubjectItemDescri?, o2: ItemPostSubjectItemDescri?): Int {
        try {
            // Both casts happen here, so a null entry throws before any comparison and ends up
            // returning 0 through the catch.
            if ((o1 as ItemPostSubjectItemDescri).index == (o2 as ItemPostSubjectItemDescri).index) return 0
            when (order) {
                tw.com.lanrizo.config.Flags.FlagValues.firstFlag -> return if ((o1 as ItemPostSubjectItemDescri).index < (o2 as ItemPostSubjectItemDescri).index) -1 else 1 //小到大

                // Under secondFlag, indexes 6 and 1 give -1, so the larger index comes first.
                tw.com.lanrizo.config.Flags.FlagValues.secondFlag -> return if ((o1 as ItemPostSubjectItemDescri).index > (o2 as ItemPostSubjectItemDescri).index) -1 else 1 //大到小
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0
    }
}
