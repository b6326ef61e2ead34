package tw.com.lanrizo.sort

import java.util.Comparator
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.model.TextEntry

/**
 * Orders the venue w_tg entries by rank, where their sort_id is kept: firstFlag puts the lower
 * first, secondFlag the higher, equal keys give 0. A null item throws and compares as 0, as does
 * any other sortOrder.
 */
class WTgComparator(var sortOrder: Int = Flags.FlagValues.firstFlag) : Comparator<TextEntry> {

    override fun compare(o1: TextEntry?, o2: TextEntry?): Int {
        return compareItems(o1, o2)
    }

    fun compareItems(o1: TextEntry?, o2: TextEntry?): Int {
        try {
            if (o1!!.rank == o2!!.rank) return 0
            if (sortOrder == Flags.FlagValues.firstFlag) {
                return if (o1!!.rank < o2!!.rank) -1 else 1
            } else if (sortOrder == Flags.FlagValues.secondFlag) {
                return if (o1!!.rank > o2!!.rank) -1 else 1
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0
    }
}
