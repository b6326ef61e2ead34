package tw.com.lanrizo.sort

import java.util.Comparator
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.model.AdapterTaskPointChangeStatus1List

/**
 * Orders a studio home's topics by sort id: firstFlag puts the lower first, secondFlag the higher;
 * any other order leaves them as they are.
 */
class StudioHomeTopicListComparator(var sortOrder: Int = Flags.FlagValues.firstFlag) : Comparator<AdapterTaskPointChangeStatus1List> {

    override fun compare(o1: AdapterTaskPointChangeStatus1List, o2: AdapterTaskPointChangeStatus1List): Int {
        return when (sortOrder) {
            Flags.FlagValues.firstFlag -> o1.sortId.compareTo(o2.sortId)
            Flags.FlagValues.secondFlag -> o2.sortId.compareTo(o1.sortId)
            else -> 0
        }
    }
}
