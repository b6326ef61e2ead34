/*
 * Wraps one studio works row and exposes its main linear layout, found once at construction, as a
 * Java field and as a getter method.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.ResourceIds.ViewIds

class StudioWorksPicHolder(view: View) : RecyclerView.ViewHolder(view) {
    @JvmField
    val studioWorksLayout = itemView.findViewById<LinearLayout>(ViewIds.ll_studio_works_pic_list_by_3dspace_main)
    fun getStudioWorksLayout() = studioWorksLayout
    private val rootView = view
}
