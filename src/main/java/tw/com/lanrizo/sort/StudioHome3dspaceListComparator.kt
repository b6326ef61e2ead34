package tw.com.lanrizo.sort

import java.util.Comparator
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.model.SpaceItem

/**
 * Orders the venue 3D spaces by id, where their sort_id is kept: firstFlag puts the lower first,
 * secondFlag the higher, equal keys give 0. A null item throws and compares as 0, as does any
 * other sortOrder.
 */
class StudioHome3dspaceListComparator(var sortOrder: Int = Flags.FlagValues.firstFlag) : Comparator<SpaceItem> {

    override fun compare(o1: SpaceItem?, o2: SpaceItem?): Int {
        return compareItems(o1, o2)
    }

    fun compareItems(o1: SpaceItem?, o2: SpaceItem?): Int {
        try {
            if (o1!!.id == o2!!.id) return 0
            if (sortOrder == Flags.FlagValues.firstFlag) {
                return if (o1!!.id < o2!!.id) -1 else 1
            } else if (sortOrder == Flags.FlagValues.secondFlag) {
                return if (o1!!.id > o2!!.id) -1 else 1
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0
    }
}
