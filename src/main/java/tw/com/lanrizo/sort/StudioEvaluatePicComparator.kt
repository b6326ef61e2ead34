package tw.com.lanrizo.sort

import java.util.Comparator
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.model.EvaluatePhoto

/**
 * Orders a review's photos by sort id, then by id: firstFlag puts the lower first, secondFlag the
 * higher; any other order leaves them as they are.
 */
class StudioEvaluatePicComparator(var sortOrder: Int = Flags.FlagValues.firstFlag) : Comparator<EvaluatePhoto> {

    override fun compare(o1: EvaluatePhoto, o2: EvaluatePhoto): Int {
        val c = if (o1.sortId != o2.sortId) o1.sortId.compareTo(o2.sortId) else o1.id.compareTo(o2.id)
        return when (sortOrder) {
            Flags.FlagValues.firstFlag -> c
            Flags.FlagValues.secondFlag -> -c
            else -> 0
        }
    }
}
