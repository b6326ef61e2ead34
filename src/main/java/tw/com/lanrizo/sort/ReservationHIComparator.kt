package tw.com.lanrizo.sort

import java.util.Comparator
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.model.CounterRecord

/**
 * Orders the reservation time slots by amount, where their sort_id is kept: firstFlag puts the
 * lower first, secondFlag the higher, equal keys give 0. A null item throws and compares as 0, as
 * does any other sortOrder.
 */
class ReservationHIComparator(var sortOrder: Int = Flags.FlagValues.firstFlag) : Comparator<CounterRecord> {

    override fun compare(o1: CounterRecord?, o2: CounterRecord?): Int {
        return compareItems(o1, o2)
    }

    fun compareItems(o1: CounterRecord?, o2: CounterRecord?): Int {
        try {
            if (o1!!.amount == o2!!.amount) return 0
            if (sortOrder == Flags.FlagValues.firstFlag) {
                return if (o1!!.amount < o2!!.amount) -1 else 1
            } else if (sortOrder == Flags.FlagValues.secondFlag) {
                return if (o1!!.amount > o2!!.amount) -1 else 1
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0
    }
}
