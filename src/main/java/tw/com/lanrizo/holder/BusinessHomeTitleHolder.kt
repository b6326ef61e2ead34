/*
 * Caches the title text, icon and tap area of a section header row, found once when the holder is
 * made. The fields are nullable, so callers must handle a layout that lacks an id.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.ResourceIds

class BusinessHomeTitleHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {

    val titleText: TextView? = rootView.findViewById(
        ResourceIds.ViewIds.tv_business_home_list_title_01_title
    )
    val icon: ImageView? = rootView.findViewById(
        ResourceIds.ViewIds.iv_business_home_list_title_01_icon
    )
    val toListLayout: ConstraintLayout? = rootView.findViewById(
        ResourceIds.ViewIds.cl_business_home_list_title_01_to_list
    )
}
