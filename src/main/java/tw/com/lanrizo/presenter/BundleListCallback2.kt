/*
 * Holds shared Bundle and list references and, when invoked, passes their current contents to the
 * callback.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.model.Slot2 as ItemPublicV2

class BundleListCallback2(
    private val callback: (Bundle, ArrayList<ItemPublicV2>) -> Unit,
    private val bundle: Ref.ObjectRef<Bundle>,
    private val items: Ref.ObjectRef<ArrayList<ItemPublicV2>?>
) : () -> Unit {
    /**
     * Both elements are read now, not at construction; a null list makes the cast throw.
     */
    override fun invoke() = callback(bundle.element, items.element as ArrayList<ItemPublicV2>)
}
