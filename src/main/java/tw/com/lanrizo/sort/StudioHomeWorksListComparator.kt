package tw.com.lanrizo.sort

import java.util.Comparator
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.model.WorkItem

/**
 * Orders a studio home's works by sort id: firstFlag puts the lower first, secondFlag the higher;
 * any other order leaves them as they are.
 */
class StudioHomeWorksListComparator(var sortOrder: Int = Flags.FlagValues.firstFlag) : Comparator<WorkItem> {

    override fun compare(o1: WorkItem, o2: WorkItem): Int {
        return when (sortOrder) {
            Flags.FlagValues.firstFlag -> o1.sortId.compareTo(o2.sortId)
            Flags.FlagValues.secondFlag -> o2.sortId.compareTo(o1.sortId)
            else -> 0
        }
    }
}
