package tw.com.lanrizo.sort

import java.util.Comparator
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.model.DepthRecord

/**
 * Orders the studio badges by depth, where their sort_id is kept: firstFlag puts the lower first,
 * secondFlag the higher, equal keys give 0. A null item throws and compares as 0, as does any
 * other sortOrder.
 */
class StudioBadgeComparator(var sortOrder: Int = Flags.FlagValues.firstFlag) : Comparator<DepthRecord> {

    override fun compare(o1: DepthRecord?, o2: DepthRecord?): Int {
        return compareItems(o1, o2)
    }

    fun compareItems(o1: DepthRecord?, o2: DepthRecord?): Int {
        try {
            if (o1!!.depth == o2!!.depth) return 0
            if (sortOrder == Flags.FlagValues.firstFlag) {
                return if (o1!!.depth < o2!!.depth) -1 else 1
            } else if (sortOrder == Flags.FlagValues.secondFlag) {
                return if (o1!!.depth > o2!!.depth) -1 else 1
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0
    }
}
