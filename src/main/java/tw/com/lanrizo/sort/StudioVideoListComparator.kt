package tw.com.lanrizo.sort

import java.util.Comparator
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.model.ItemStudioVideoList
import tw.com.lanrizo.model.Record2

/**
 * Orders the studio videos by code, where their sort_id is kept: firstFlag puts the lower first,
 * secondFlag the higher, equal keys give 0. A null item or one that is not an ItemStudioVideoList fails its cast
 * and compares as 0, as does any other sortOrder.
 */
class StudioVideoListComparator(var sortOrder: Int = Flags.FlagValues.firstFlag) : Comparator<Record2> {

    override fun compare(o1: Record2?, o2: Record2?): Int {
        return compareItems(o1, o2)
    }

    fun compareItems(o1: Record2?, o2: Record2?): Int {
        try {
            if ((o1 as ItemStudioVideoList).code == (o2 as ItemStudioVideoList).code) return 0
            if (sortOrder == Flags.FlagValues.firstFlag) {
                return if (o1.code < o2.code) -1 else 1
            } else if (sortOrder == Flags.FlagValues.secondFlag) {
                return if (o1.code > o2.code) -1 else 1
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0
    }
}
