/*
 * Opens the studio 3D space on click with the m_id, iframe_link and title strings of the Bundle
 * the reference holds at that moment; a null Bundle or a missing key throws.
 */
package tw.com.lanrizo.adapter

import android.os.Bundle
import android.view.View
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.util.Navigator

class ThreeDSpaceClickListener(
    private val ref: Ref.ObjectRef<Bundle?>
) : View.OnClickListener {

    override fun onClick(view: View) {
        val data = this.ref.element!!
        Navigator.openStudio3dSpace(
            data.getString("m_id")!!,
            data.getString("iframe_link")!!,
            data.getString("title")!!
        )
    }
}
