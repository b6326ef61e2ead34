/*
 * Adapts a three-argument callback to take just a Slot, supplying the stored Widget2 and key name
 * itself.
 */
package tw.com.lanrizo.presenter

import tw.com.lanrizo.model.Slot
import tw.com.lanrizo.model.Widget2

class ItemCallback(private val f_result: (Widget2, String, Slot) -> Unit, private val old_item_tmp: Widget2, private val key_name: String): (Slot) -> Unit {
    override fun invoke(it: Slot) {
        f_result(old_item_tmp, key_name, it)
    }
}
