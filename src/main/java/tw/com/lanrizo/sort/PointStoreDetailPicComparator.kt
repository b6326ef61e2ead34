package tw.com.lanrizo.sort

import java.util.Comparator
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.model.ItemPointStoreDetailPicList

/**
 * Orders the store product pictures by fontSize, where their sort_id is kept: firstFlag puts the
 * lower first, secondFlag the higher, equal keys give 0. A null item throws and compares as 0, as
 * does any other sortOrder.
 */
class PointStoreDetailPicComparator(var sortOrder: Int = Flags.FlagValues.firstFlag) : Comparator<ItemPointStoreDetailPicList> {

    override fun compare(o1: ItemPointStoreDetailPicList?, o2: ItemPointStoreDetailPicList?): Int {
        return compareItems(o1, o2)
    }

    fun compareItems(o1: ItemPointStoreDetailPicList?, o2: ItemPointStoreDetailPicList?): Int {
        try {
            if (o1!!.fontSize == o2!!.fontSize) return 0
            if (sortOrder == Flags.FlagValues.firstFlag) {
                return if (o1!!.fontSize < o2!!.fontSize) -1 else 1
            } else if (sortOrder == Flags.FlagValues.secondFlag) {
                return if (o1!!.fontSize > o2!!.fontSize) -1 else 1
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0
    }
}
