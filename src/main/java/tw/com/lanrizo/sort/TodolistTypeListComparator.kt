package tw.com.lanrizo.sort

import java.util.Comparator
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.model.ItemTodolistTypeList
import tw.com.lanrizo.model.Slot2

/**
 * Orders the to-do sections by index, where their sort_id is kept: firstFlag puts the lower first,
 * secondFlag the higher, equal keys give 0. A null item throws and compares as 0, as does any
 * other sortOrder.
 */
class TodolistTypeListComparator(var sortOrder: Int = Flags.FlagValues.firstFlag) : Comparator<Slot2> {

    override fun compare(o1: Slot2?, o2: Slot2?): Int {
        return compareItems(o1, o2)
    }

    /** A section's sort_id (its rank; its index holds the count of done rows). */
    private fun key(o: Slot2): Int = if (o is ItemTodolistTypeList) o.rank else o.index

    fun compareItems(o1: Slot2?, o2: Slot2?): Int {
        try {
            if (key(o1!!) == key(o2!!)) return 0
            if (sortOrder == Flags.FlagValues.firstFlag) {
                return if (key(o1!!) < key(o2!!)) -1 else 1
            } else if (sortOrder == Flags.FlagValues.secondFlag) {
                return if (key(o1!!) > key(o2!!)) -1 else 1
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0
    }
}
