package tw.com.lanrizo.sort

import java.util.Comparator
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.model.StyleConfig

/**
 * Orders the liked works by style, where their sort_id is kept: firstFlag puts the lower first,
 * secondFlag the higher, equal keys give 0. A null item throws and compares as 0, as does any
 * other sortOrder.
 */
class LikeHomeList02Comparator(var sortOrder: Int = Flags.FlagValues.firstFlag) : Comparator<StyleConfig> {

    override fun compare(o1: StyleConfig?, o2: StyleConfig?): Int {
        return compareItems(o1, o2)
    }

    fun compareItems(o1: StyleConfig?, o2: StyleConfig?): Int {
        try {
            if (sortOrder == Flags.FlagValues.firstFlag) {
                return if (o1!!.style == o2!!.style) 0 else if (o1.style < o2.style) -1 else 1
            } else if (sortOrder == Flags.FlagValues.secondFlag) {
                return if (o1!!.style == o2!!.style) 0 else if (o1.style > o2.style) -1 else 1
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0
    }
}
