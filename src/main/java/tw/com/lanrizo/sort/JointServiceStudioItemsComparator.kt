package tw.com.lanrizo.sort

import java.util.Comparator
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.model.ArticleConfig

/**
 * Orders the joint service studios by rank, where their sort_id is kept: firstFlag puts the lower
 * first, secondFlag the higher, equal keys give 0. A null item throws and compares as 0, as does
 * any other sortOrder.
 */
class JointServiceStudioItemsComparator(var sortOrder: Int = Flags.FlagValues.firstFlag) : Comparator<ArticleConfig> {

    override fun compare(o1: ArticleConfig?, o2: ArticleConfig?): Int {
        return compareItems(o1, o2)
    }

    fun compareItems(o1: ArticleConfig?, o2: ArticleConfig?): Int {
        try {
            if (sortOrder == Flags.FlagValues.firstFlag) {
                return o1!!.rank.compareTo(o2!!.rank)
            } else if (sortOrder == Flags.FlagValues.secondFlag) {
                return o2!!.rank.compareTo(o1!!.rank)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0
    }
}
