package tw.com.lanrizo.sort

import java.util.Comparator
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.model.HomeItem

/**
 * Orders the adverts by getSortIndex, where their sort_id is kept: firstFlag puts the lower first,
 * secondFlag the higher, equal keys give 0. A null item throws and compares as 0, as does any
 * other sortOrder.
 */
class AdvertComparator(var sortOrder: Int = Flags.FlagValues.firstFlag) : Comparator<HomeItem> {

    override fun compare(o1: HomeItem?, o2: HomeItem?): Int {
        return compareItems(o1, o2)
    }

    fun compareItems(o1: HomeItem?, o2: HomeItem?): Int {
        try {
            if (sortOrder == Flags.FlagValues.firstFlag) {
                return if (o1!!.getSortIndex() < o2!!.getSortIndex()) -1 else if (o1.getSortIndex() > o2.getSortIndex()) 1 else 0
            } else if (sortOrder == Flags.FlagValues.secondFlag) {
                return if (o1!!.getSortIndex() > o2!!.getSortIndex()) -1 else if (o1.getSortIndex() < o2.getSortIndex()) 1 else 0
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0
    }
}
