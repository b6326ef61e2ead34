package tw.com.lanrizo.sort

import java.util.Comparator
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.model.ItemStudioHomeServiceList

/**
 * Orders a studio home's services by sort id: firstFlag puts the lower first, secondFlag the
 * higher; any other order leaves them as they are.
 */
class StudioHomeServiceListComparator(var sortOrder: Int = Flags.FlagValues.firstFlag) : Comparator<ItemStudioHomeServiceList> {

    override fun compare(o1: ItemStudioHomeServiceList, o2: ItemStudioHomeServiceList): Int {
        return when (sortOrder) {
            Flags.FlagValues.firstFlag -> o1.sortId.compareTo(o2.sortId)
            Flags.FlagValues.secondFlag -> o2.sortId.compareTo(o1.sortId)
            else -> 0
        }
    }
}
