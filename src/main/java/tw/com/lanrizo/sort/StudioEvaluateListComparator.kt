package tw.com.lanrizo.sort

import java.util.Comparator
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.model.ItemStudioEvaluateList
import tw.com.lanrizo.model.Record2

/**
 * Orders a studio's reviews by sort id: firstFlag puts the lower first, secondFlag the higher;
 * rows that are not reviews, and any other order, compare as equal.
 */
class StudioEvaluateListComparator(var sortOrder: Int = Flags.FlagValues.firstFlag) : Comparator<Record2> {

    override fun compare(o1: Record2, o2: Record2): Int {
        if (o1 !is ItemStudioEvaluateList || o2 !is ItemStudioEvaluateList) return 0
        return when (sortOrder) {
            Flags.FlagValues.firstFlag -> o1.sortId.compareTo(o2.sortId)
            Flags.FlagValues.secondFlag -> o2.sortId.compareTo(o1.sortId)
            else -> 0
        }
    }
}
