package tw.com.lanrizo.sort

import java.util.Comparator
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.model.ItemServiceDescriptionPic

/**
 * Orders a service description's pictures by their sort_id: firstFlag puts the lower first, secondFlag the higher; any other
 * order leaves them as they are.
 */
class StudioServicePicComparator(var sortOrder: Int = Flags.FlagValues.firstFlag) : Comparator<ItemServiceDescriptionPic> {

    override fun compare(o1: ItemServiceDescriptionPic, o2: ItemServiceDescriptionPic): Int {
        val c = o1.sortId.compareTo(o2.sortId)
        return when (sortOrder) {
            Flags.FlagValues.firstFlag -> c
            Flags.FlagValues.secondFlag -> -c
            else -> 0
        }
    }
}
