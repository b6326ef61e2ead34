/*
 * Orders ListRecord rows by kind, ascending when sortOrder equals Flags.FlagValues.firstFlag and
 * descending when it equals secondFlag; compare just forwards to compareItems, so both give the
 * same result.
 */
package tw.com.lanrizo.sort

import java.util.Comparator
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.model.ListRecord

/**
 * Bt _ 2004 [ Group ] Comparator
 * */

class Bt2004HomeGroupComparator(var sortOrder: Int = Flags.FlagValues.firstFlag) : Comparator<ListRecord> {

    override fun compare(o1: ListRecord?, o2: ListRecord?): Int {
        return compareItems(o1, o2)
    }

    fun compareItems(o1: ListRecord?, o2: ListRecord?): Int {
        try {
            if (sortOrder == Flags.FlagValues.firstFlag) {
                val key01 = o1!!.kind
                val key02 = o2!!.kind
                // Kinds 3 and 5 give -1 here and 1 in the descending branch below; equal kinds
                // give 0.
                return if (key01 < key02) -1 else if (key01 > key02) 1 else 0
            } else if (sortOrder == Flags.FlagValues.secondFlag) {
                val key01 = o1!!.kind
                val key02 = o2!!.kind
                return if (key01 > key02) -1 else if (key01 < key02) 1 else 0
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Reached for any other sortOrder, or after a null row threw at !! and was caught; the
        // pair then counts as equal.
        return 0
    }
}
