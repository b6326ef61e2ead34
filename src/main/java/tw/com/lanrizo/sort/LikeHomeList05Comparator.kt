package tw.com.lanrizo.sort

import java.util.Comparator
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.model.LayoutConfig
import tw.com.lanrizo.model.Record2

/**
 * Orders the liked topics by level, where their sort_id is kept: firstFlag puts the lower first,
 * secondFlag the higher, equal keys give 0. A null item or one that is not a LayoutConfig fails
 * its cast and compares as 0, as does any other sortOrder.
 */
class LikeHomeList05Comparator(var sortOrder: Int = Flags.FlagValues.firstFlag) : Comparator<Record2> {

    override fun compare(o1: Record2?, o2: Record2?): Int {
        return compareItems(o1, o2)
    }

    fun compareItems(o1: Record2?, o2: Record2?): Int {
        try {
            if (sortOrder == Flags.FlagValues.firstFlag) {
                return (o1 as LayoutConfig).level.compareTo((o2 as LayoutConfig).level)
            } else if (sortOrder == Flags.FlagValues.secondFlag) {
                return (o2 as LayoutConfig).level.compareTo((o1 as LayoutConfig).level)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0
    }
}
