/*
 * Click listener that opens the studio 3D space through Navigator using the bundle's m_id,
 * iframe_link and title strings.
 */
package tw.com.lanrizo.adapter

import android.os.Bundle
import android.view.View
import kotlin.jvm.internal.Ref.ObjectRef
import tw.com.lanrizo.util.Navigator

class Space3dClick(val itemRef: ObjectRef<Any?>) : View.OnClickListener {
    constructor(item: Bundle?) : this(objectRef<Any?>(item))

    /**
     * A null bundle or any missing key throws at click time.
     */
    override fun onClick(v: View?) {
        Navigator.openStudio3dSpace(
            (itemRef.element as Bundle?)!!.getString("m_id")!!,
            (itemRef.element as Bundle?)!!.getString("iframe_link")!!,
            (itemRef.element as Bundle?)!!.getString("title")!!
        )
    }
}
