package tw.com.lanrizo.sort

import tw.com.lanrizo.model.Slot2

/**
 * Orders a studio's offers by their sort id: firstFlag small to large, secondFlag large to small,
 * any other order leaves them as they are.
 */
class StudioOfferListComparator(var order: Int = tw.com.lanrizo.config.Flags.FlagValues.firstFlag) : Comparator<Slot2?> {
    override fun compare(o1: Slot2?, o2: Slot2?): Int {
        if (o1 == null || o2 == null) return 0
        return when (order) {
            tw.com.lanrizo.config.Flags.FlagValues.firstFlag -> o1.index.compareTo(o2.index)
            tw.com.lanrizo.config.Flags.FlagValues.secondFlag -> o2.index.compareTo(o1.index)
            else -> 0
        }
    }
}
