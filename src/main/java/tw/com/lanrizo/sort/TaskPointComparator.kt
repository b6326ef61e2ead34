package tw.com.lanrizo.sort

import java.util.Comparator
import tw.com.lanrizo.adapter.rank
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.model.PromoItem
import tw.com.lanrizo.model.Slot2

/**
 * Orders the point record entries (PromoItem) by rank, where their sort_id is kept: firstFlag puts
 * the lower first, secondFlag the higher, equal keys give 0. A null item throws and compares as 0,
 * as does any other sortOrder.
 */
class TaskPointComparator(var sortOrder: Int = Flags.FlagValues.firstFlag) : Comparator<Slot2> {

    override fun compare(o1: Slot2?, o2: Slot2?): Int {
        return compareItems(o1, o2)
    }

    fun compareItems(o1: Slot2?, o2: Slot2?): Int {
        try {
            if ((o1 as PromoItem).rank == (o2 as PromoItem).rank) return 0
            if (sortOrder == Flags.FlagValues.firstFlag) {
                return if (o1.rank < o2.rank) -1 else 1
            } else if (sortOrder == Flags.FlagValues.secondFlag) {
                return if (o1.rank > o2.rank) -1 else 1
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0
    }
}
