package tw.com.lanrizo.sort

import java.util.Comparator
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.model.PostImage

/**
 * Orders pictures by their sort_id (sortId): firstFlag puts the lower first, secondFlag the
 * higher, equal keys give 0. A null item throws and compares as 0, as does any other sortOrder.
 */
class PicComparator(var sortOrder: Int = Flags.FlagValues.firstFlag) : Comparator<PostImage> {

    override fun compare(o1: PostImage?, o2: PostImage?): Int {
        try {
            if (o1!!.sortId == o2!!.sortId) return 0
            if (sortOrder == Flags.FlagValues.firstFlag) {
                return if (o1!!.sortId < o2!!.sortId) -1 else 1
            } else if (sortOrder == Flags.FlagValues.secondFlag) {
                return if (o1!!.sortId > o2!!.sortId) -1 else 1
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0
    }
}
